/*
 * Keeps the divider drawable's resource id as a constant.
 */
package com.garnodex.quest;

/** Stands in for R.drawable in this package. */
public final class DrawableIds {
    public static final int divider = R.drawable.quest_divider;

    private DrawableIds() {
    }
}
