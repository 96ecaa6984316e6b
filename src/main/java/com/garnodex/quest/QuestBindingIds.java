/*
 * Gives BR ids names that fit their use. optionVariable and itemVariable are both BR.item (1), and
 * the three view model names are all BR.viewModel (4).
 */
package com.garnodex.quest;

/** Stands in for BR where the screens name variables by their use. */
public final class QuestBindingIds {
    public static final int optionVariable = BR.item;
    public static final int pageViewModelVariable = BR.viewModel;
    public static final int itemVariable = BR.item;
    public static final int itemViewModelVariable = BR.viewModel;
    public static final int submitViewModelVariable = BR.viewModel;

    private QuestBindingIds() {
    }
}
