/*
 * Keeps the view id of the pages container as a constant.
 */
package com.garnodex.quest;

/** Stands in for R.id in this package. */
public final class QuestViewIds {
    public static final int pagesContainer = R.id.pages_container;

    private QuestViewIds() {
    }
}
