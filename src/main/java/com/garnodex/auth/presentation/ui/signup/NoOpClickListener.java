/*
 * Provides one shared dialog button listener that does nothing on click, for buttons whose only
 * job is to let the dialog close.
 */
package com.garnodex.auth.presentation.ui.signup;

import android.content.DialogInterface;

final class NoOpClickListener implements DialogInterface.OnClickListener {
    public static final NoOpClickListener INSTANCE = new NoOpClickListener();

    NoOpClickListener() {
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
    }
}
