/*
 * Shows a one-button AlertDialog whose texts and behavior travel in the fragment's arguments.
 * Because of this, a dialog recreated by the FragmentManager shows the same thing. Build it
 * through create, since onCreateDialog reads the arguments with requireArguments, which throws
 * when none were set.
 */
package com.garnodex.quest.views

import android.app.AlertDialog
import android.app.Dialog
import android.os.Bundle
import androidx.core.os.bundleOf
import androidx.fragment.app.DialogFragment

/** A message with one button; with leaveScreen, the button also leaves the screen below, as back does. */
class MessageDialog : DialogFragment() {
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val args = requireArguments()
        return AlertDialog.Builder(requireContext())
            .setMessage(args.getString(MESSAGE))
            .setPositiveButton(args.getString(BUTTON)) { _, _ ->
                if (args.getBoolean(LEAVE_SCREEN)) requireActivity().onBackPressed()
            }
            .create()
    }

    companion object {
        private const val MESSAGE = "message"
        private const val BUTTON = "button"
        private const val LEAVE_SCREEN = "leaveScreen"

        /**
         * With leaveScreen set, the button calls the activity's onBackPressed, on top of closing
         * the dialog as any AlertDialog button does.
         */
        fun create(message: String, buttonText: String, leaveScreen: Boolean): DialogFragment = MessageDialog().apply {
            arguments = bundleOf(MESSAGE to message, BUTTON to buttonText, LEAVE_SCREEN to leaveScreen)
        }
    }
}
