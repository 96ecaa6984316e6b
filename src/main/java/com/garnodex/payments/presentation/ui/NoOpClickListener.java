/*
 * Shared dialog button listener whose click handler does nothing, so pressing that button only
 * closes the dialog.
 */
package com.garnodex.payments.presentation.ui;

import android.content.DialogInterface;

final class NoOpClickListener implements DialogInterface.OnClickListener {
    public static final NoOpClickListener INSTANCE = new NoOpClickListener();

    NoOpClickListener() {
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
    }
}
