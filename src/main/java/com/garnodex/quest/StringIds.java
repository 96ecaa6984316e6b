/*
 * Holds string resource ids for the questionnaire title and the submit outcome messages. Each
 * field is an id, not text, so showing it needs a Context or a setText overload that takes a
 * resource id.
 */
package com.garnodex.quest;

/** Stands in for R.string in this package. */
public final class StringIds {
    public static final int questionnaireTitle = R.string.quest_questionnaire_title;
    public static final int submitSuccessBody = R.string.quest_submit_success_body;
    public static final int submitSuccessButton = R.string.quest_submit_success_button;
    public static final int submitFailedMessage = R.string.quest_submit_failed_message;
    public static final int retryLabel = R.string.quest_retry_label;
    public static final int submitErrorMessage = R.string.quest_submit_error_message;

    private StringIds() {
    }
}
