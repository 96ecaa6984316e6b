/*
 * Dismiss listener that calls dismiss on the dialog it is handed.
 */
package com.garnodex.core.presentation.ui.hub.home

import android.content.DialogInterface

object DismissDismissListener : DialogInterface.OnDismissListener {
    override fun onDismiss(dialog: DialogInterface) {
        dialog.dismiss()
    }
}
