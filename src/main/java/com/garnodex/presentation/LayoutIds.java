/*
 * Keeps the carousel card layout's resource id as a constant; no instance can be made.
 */
package com.garnodex.presentation;

import com.legalshield.MembersOnly.R;

/** Stands in for R.layout in this package. */
public final class LayoutIds {
    public static final int viewCarouselCard = R.layout.view_carousel_card;

    private LayoutIds() {
    }
}
