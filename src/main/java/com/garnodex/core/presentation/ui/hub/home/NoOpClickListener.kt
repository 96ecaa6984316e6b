/*
 * Stateless button listener that does nothing, though the dialog still closes by default.
 */
package com.garnodex.core.presentation.ui.hub.home

import android.content.DialogInterface

object NoOpClickListener : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface?, which: Int) {
        // No op
    }
}
