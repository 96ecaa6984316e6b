/*
 * Provides one shared button listener that does nothing, used for the negative button of the
 * sign-in screen's action dialog. The click only closes the dialog.
 */
package com.garnodex.auth.presentation.ui.login;

import android.content.DialogInterface;

final class LoginCancelListener implements DialogInterface.OnClickListener {
    public static final LoginCancelListener instance = new LoginCancelListener();

    LoginCancelListener() {
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int which) {
    }
}
