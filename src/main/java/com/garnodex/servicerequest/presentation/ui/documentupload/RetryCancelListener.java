/*
 * Retry dialog's negative action: an empty listener, so the click only closes the dialog and
 * triggers no retry.
 */
package com.garnodex.servicerequest.presentation.ui.documentupload;

import android.content.DialogInterface;

final class RetryCancelListener implements DialogInterface.OnClickListener {
    public static final RetryCancelListener INSTANCE = new RetryCancelListener();

    @Override
    public final void onClick(DialogInterface dialog, int which) {
    }

    private RetryCancelListener() {
    }
}
