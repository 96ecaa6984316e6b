/*
 * Types for the table of contents screen: a row per page with its progress, the navigation and
 * submit-progress events the view model sends, the screen's argument, and the action to a page.
 * toPage writes the keys PageFragmentArgs.fromBundle reads: bookId, pageId and pageNumber.
 */
package com.garnodex.quest.tableofcontents

import android.os.Bundle
import androidx.core.os.bundleOf
import androidx.navigation.NavArgs
import androidx.navigation.NavDirections
import com.garnodex.quest.R

/** A page of the questionnaire: how many answers the draft holds for it, and how many required ones it lacks. */
data class TableOfContentsItem(val pageId: String, val title: String, val position: Int, val answered: Int, val missing: Int) {
    /**
     * missing is checked first, so a page with no required question left open counts as complete
     * even when answered is 0. Answered 0 with missing 2 is not started, and answered 1 with
     * missing 1 is in progress.
     */
    val state: Int
        get() = when {
            missing == 0 -> R.string.quest_page_complete
            answered == 0 -> R.string.quest_page_not_started
            else -> R.string.quest_page_in_progress
        }
}

interface NavigationEvent

data class OpenPageEvent(val pageId: String) : NavigationEvent

object SubmitFailedEvent : NavigationEvent

interface ProgressEvent

object ShowProgressEvent : ProgressEvent

object HideProgressEvent : ProgressEvent

object ProgressErrorEvent : ProgressEvent

/** Hand-written stand-in for what safe-args generates; navArgs() calls fromBundle by reflection. */
data class TableOfContentsArgs(val questId: String) : NavArgs {
    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle) = TableOfContentsArgs(bundle.getString("questId")!!)
    }
}

object TableOfContentsDirections {
    /** The page screen reads the questionnaire as bookId, and the page's place in the list, counted from 1. */
    fun toPage(questId: String, pageId: String, pageIds: Array<String>): NavDirections = object : NavDirections {
        override fun getActionId() = R.id.to_page
        // A pageId absent from pageIds gives indexOf -1, so pageNumber becomes 0.
        override fun getArguments() =
            bundleOf("bookId" to questId, "pageId" to pageId, "pageNumber" to pageIds.indexOf(pageId) + 1)
    }
}
