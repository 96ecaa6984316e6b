/*
 * Holds the resource ids of this package's layouts: one activity, the fragments, the list rows and
 * some small views. The last six fields are aliases that copy another field's value.
 */
package com.garnodex.quest;

/** Stands in for R.layout in this package; the screens' names are the mapper's layouts under other names. */
public final class LayoutIds {
    public static final int activityQuest = R.layout.activity_quest;
    public static final int fragmentPage = R.layout.fragment_page;
    public static final int fragmentQuestOptions = R.layout.fragment_quest_options;
    public static final int fragmentTableOfContents = R.layout.fragment_table_of_contents;
    public static final int itemCheckboxAnswer = R.layout.item_checkbox_answer;
    public static final int itemDateAnswer = R.layout.item_date_answer;
    public static final int itemDropDown = R.layout.item_drop_down;
    public static final int itemLongAnswer = R.layout.item_long_answer;
    public static final int itemPageSummary = R.layout.item_page_summary;
    public static final int itemQuestOption = R.layout.item_quest_option;
    public static final int itemRadioAnswer = R.layout.item_radio_answer;
    public static final int itemShortAnswer = R.layout.item_short_answer;
    public static final int questToolbar = R.layout.quest_toolbar;
    public static final int viewButtonNext = R.layout.view_button_next;
    public static final int viewErrorText = R.layout.view_error_text;
    public static final int viewPageSummary = R.layout.view_page_summary;
    public static final int viewSubmitToProvider = R.layout.view_submit_to_provider;
    /**
     * Each alias is the same int as its target, so questSelection and fragmentQuestOptions inflate
     * the same layout. Pointing an alias elsewhere changes only the callers that use that name.
     */
    public static final int questSelection = fragmentQuestOptions;
    public static final int questTypeItem = itemQuestOption;
    public static final int tableOfContents = fragmentTableOfContents;
    public static final int tocItem = itemPageSummary;
    public static final int submit = viewSubmitToProvider;

    private LayoutIds() {
    }
}
