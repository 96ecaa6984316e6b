/*
 * Builds a one-button alert dialog for the hub's home screen from string resources, themed with
 * AlertDialogTheme. Because the dialog is made in onCreateDialog, the DialogFragment builds it
 * afresh whenever the fragment recreates its dialog, such as after a configuration change.
 */
package com.garnodex.core.presentation.ui.hub.home

import android.app.Dialog
import android.os.Bundle
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import com.garnodex.core.library.R

/** Tells the member what the home screen's tiles are for. */
class HomeDialogFragment : DialogFragment() {
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog =
        AlertDialog.Builder(requireActivity(), R.style.AlertDialogTheme)
            .setTitle(R.string.core_home_dialog_title)
            .setMessage(R.string.core_home_dialog_message)
            .setPositiveButton(R.string.ok, NoOpOkClickListener)
            .create()
}
