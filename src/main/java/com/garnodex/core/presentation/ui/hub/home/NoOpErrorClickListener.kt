/*
 * OK listener for the error dialog that does nothing; the default button handling closes it.
 */
package com.garnodex.core.presentation.ui.hub.home

import android.content.DialogInterface

object NoOpErrorClickListener : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface?, which: Int) {
        //do nothing
    }
}
