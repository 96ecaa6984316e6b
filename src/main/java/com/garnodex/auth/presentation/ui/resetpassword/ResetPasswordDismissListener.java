/*
 * Provides one shared listener that does nothing, used for the OK button of the password-reset
 * message dialog, so the click only closes the dialog.
 */
package com.garnodex.auth.presentation.ui.resetpassword;

import android.content.DialogInterface;

final class ResetPasswordDismissListener implements DialogInterface.OnClickListener {
    public static final ResetPasswordDismissListener instance = new ResetPasswordDismissListener();

    ResetPasswordDismissListener() {
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int which) {
    }
}
