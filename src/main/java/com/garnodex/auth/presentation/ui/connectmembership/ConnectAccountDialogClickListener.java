/*
 * Does nothing when the connect-account dialog's OK button is tapped, so the tap only closes the
 * dialog. One shared instance is reused.
 */
package com.garnodex.auth.presentation.ui.connectmembership;

import android.content.DialogInterface;

final class ConnectAccountDialogClickListener implements DialogInterface.OnClickListener {
    public static final ConnectAccountDialogClickListener INSTANCE = new ConnectAccountDialogClickListener();

    @Override
    public final void onClick(DialogInterface dialog, int which) {
    }
}
