/*
 * Button listener that does nothing; AlertDialog still dismisses the dialog on click, so the
 * button simply closes it.
 */
package com.garnodex.servicerequest.presentation.ui.documentupload;

import android.content.DialogInterface;

final class NoOpPositiveListener implements DialogInterface.OnClickListener {
    public static final NoOpPositiveListener INSTANCE = new NoOpPositiveListener();

    @Override
    public final void onClick(DialogInterface dialog, int which) {
    }

    private NoOpPositiveListener() {
    }
}
