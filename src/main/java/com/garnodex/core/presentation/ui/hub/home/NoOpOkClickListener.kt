/*
 * Empty OK listener for message dialogs; the click still closes the dialog.
 */
package com.garnodex.core.presentation.ui.hub.home

import android.content.DialogInterface

object NoOpOkClickListener : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface?, which: Int) {
    }
}
