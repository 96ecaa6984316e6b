/*
 * Negative action of the permission dialog: an empty listener, so the click only closes the dialog
 * without opening settings.
 */
package com.garnodex.servicerequest.presentation.ui.documentupload;

import android.content.DialogInterface;

final class SettingsCancelListener implements DialogInterface.OnClickListener {
    public static final SettingsCancelListener INSTANCE = new SettingsCancelListener();

    @Override
    public final void onClick(DialogInterface dialog, int which) {
    }

    private SettingsCancelListener() {
    }
}
