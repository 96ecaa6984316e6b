/*
 * Dialog button listener that closes its dialog when the button is clicked.
 */
package com.garnodex.core.presentation.ui.hub.home

import android.content.DialogInterface

object DismissClickListener : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface, which: Int) {
        dialog.dismiss()
    }
}
