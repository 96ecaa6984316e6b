/*
 * Shared do-nothing dialog button listener; pressing the button only closes the dialog.
 */
package com.garnodex.core.presentation.ui.hub.settings;

import android.content.DialogInterface;

final class NoOpClickListener implements DialogInterface.OnClickListener {
    public static final NoOpClickListener INSTANCE = new NoOpClickListener();

    @Override
    public final void onClick(DialogInterface dialog, int which) {
    }
}
