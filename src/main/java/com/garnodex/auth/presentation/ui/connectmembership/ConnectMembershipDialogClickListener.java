/*
 * Does nothing when the connect-membership message dialog's OK button is tapped, so the tap only
 * closes the dialog. One shared instance is reused.
 */
package com.garnodex.auth.presentation.ui.connectmembership;

import android.content.DialogInterface;

final class ConnectMembershipDialogClickListener implements DialogInterface.OnClickListener {
    public static final ConnectMembershipDialogClickListener INSTANCE = new ConnectMembershipDialogClickListener();

    @Override
    public final void onClick(DialogInterface dialog, int which) {
    }
}
