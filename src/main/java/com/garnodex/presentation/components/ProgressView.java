/*
 * Shows a blocking spinner by adding one FrameLayout to the activity's content view and switching
 * its visibility. The overlay is built on the first show and reused after that. attach moves to
 * another activity and drops the old overlay. The no-argument constructor leaves the view
 * unattached, so attach must run before show, which otherwise throws IllegalStateException.
 */
package com.garnodex.presentation.components;

import android.app.Activity;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import javax.inject.Inject;

/**
 * A spinner over the whole content of an activity. While it shows, it takes the touches meant for
 * the screen below.
 */
public class ProgressView {
    public enum Style { CLEAR_BG, DARKEN_BG }

    private Activity activity;
    private FrameLayout overlay;

    @Inject
    public ProgressView() {
    }

    protected ProgressView(Activity activity) {
        this.activity = activity;
    }

    public void attach(Activity activity) {
        hide();
        this.activity = activity;
        this.overlay = null;
    }

    public void show() {
        show(Style.CLEAR_BG);
    }

    public void show(Style style) {
        if (activity == null) {
            throw new IllegalStateException("ProgressView is not attached to an activity");
        }
        if (overlay == null) {
            overlay = new FrameLayout(activity);
            // Being clickable, the overlay consumes every touch that lands on it, so the views
            // beneath get none while it is visible.
            overlay.setClickable(true);
            overlay.addView(new ProgressBar(activity), new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        }
        // setContentView empties the content view, so the overlay is added again when it was dropped
        if (overlay.getParent() == null) {
            ViewGroup content = activity.findViewById(android.R.id.content);
            content.addView(overlay, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        }
        // DARKEN_BG gives the overlay ARGB black with alpha 0x80; CLEAR_BG keeps only the touch
        // blocking.
        overlay.setBackgroundColor(style == Style.DARKEN_BG ? 0x80000000 : Color.TRANSPARENT);
        // Keeps the overlay above views added to the content after it.
        overlay.bringToFront();
        overlay.setVisibility(View.VISIBLE);
    }

    public void hide() {
        if (overlay != null) {
            // The overlay stays attached while hidden, so the next show reuses it.
            overlay.setVisibility(View.GONE);
        }
    }
}
