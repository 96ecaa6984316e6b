/*
 * Provides one shared listener that does nothing, used for the OK button of the sign-in screen's
 * message dialog, which the click alone closes.
 */
package com.garnodex.auth.presentation.ui.login;

import android.content.DialogInterface;

final class LoginDismissListener implements DialogInterface.OnClickListener {
    public static final LoginDismissListener instance = new LoginDismissListener();

    LoginDismissListener() {
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int which) {
    }
}
