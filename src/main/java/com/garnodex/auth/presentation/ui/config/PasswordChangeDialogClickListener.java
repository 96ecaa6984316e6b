/*
 * Does nothing when the button on the password-change error dialog is tapped, so the tap only
 * closes the dialog. One shared instance is reused.
 */
package com.garnodex.auth.presentation.ui.config;

import android.content.DialogInterface;

final class PasswordChangeDialogClickListener implements DialogInterface.OnClickListener {
    public static final PasswordChangeDialogClickListener INSTANCE = new PasswordChangeDialogClickListener();

    @Override
    public final void onClick(DialogInterface dialog, int which) {
    }
}
