/*
 * A shared, stateless click listener that does nothing, used where a dialog button only needs to
 * dismiss.
 */
package com.garnodex.agreements.presentation.ui;

import android.content.DialogInterface;

final class NoOpClickListener implements DialogInterface.OnClickListener {

    public static final NoOpClickListener INSTANCE = new NoOpClickListener();

    @Override
    public final void onClick(DialogInterface dialog, int which) {
    }
}
