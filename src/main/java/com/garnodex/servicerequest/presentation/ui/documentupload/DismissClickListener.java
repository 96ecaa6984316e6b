/*
 * Shared, stateless button listener that dismisses the dialog it was clicked in; the document-type
 * dialog uses it for cancel.
 */
package com.garnodex.servicerequest.presentation.ui.documentupload;

import android.content.DialogInterface;

final class DismissClickListener implements DialogInterface.OnClickListener {
    public static final DismissClickListener INSTANCE = new DismissClickListener();

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }

    private DismissClickListener() {
    }
}
