/*
 * Lets a caller build an already attached progress view directly, through ProgressView's protected
 * constructor.
 */
package com.garnodex.presentation.components;

import android.app.Activity;

/** A ProgressView attached to its activity from the start. */
public class ProgressOverlay extends ProgressView {
    public ProgressOverlay(Activity activity) {
        super(activity);
    }
}
