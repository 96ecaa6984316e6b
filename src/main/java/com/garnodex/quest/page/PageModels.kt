/*
 * Holds the page screen's types: the one-shot events PageViewModel sends, the arguments read from
 * the navigation bundle, and QuestionViewEntity. QuestionViewEntity carries one question's
 * editable answer and error between its list row and the draft. PageViewModel builds these
 * entities from saved answers, validates them on Next and turns them back into SavedAnswer rows.
 * PageState is a fragment that draws a touch-blocking progress overlay.
 */
package com.garnodex.quest.page

import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ProgressBar
import androidx.fragment.app.Fragment
import androidx.navigation.NavArgs
import com.garnodex.quest.LayoutIds
import com.garnodex.quest.R
import com.garnodex.quest.data.Draft
import com.garnodex.quest.entities.Question
import com.garnodex.quest.entities.SavedAnswer
import java.util.UUID

sealed class PageEvent {
    object ScrollToTop : PageEvent()
    object Back : PageEvent()
}

/** Hand-written stand-in for what safe-args generates; navArgs() calls fromBundle by reflection. */
data class PageFragmentArgs(val bookId: String, val pageId: String, val pageNumber: Int) : NavArgs {
    companion object {
        /**
         * A missing bookId or pageId throws NullPointerException through !!, while a missing
         * pageNumber reads as 0.
         */
        @JvmStatic
        fun fromBundle(bundle: Bundle) =
            PageFragmentArgs(bundle.getString("bookId")!!, bundle.getString("pageId")!!, bundle.getInt("pageNumber"))
    }
}

/** A question as its row shows it: the member's answer, and the error the last check found (0 for none). */
class QuestionViewEntity(val question: Question, private val saved: SavedAnswer?) {
    /**
     * Starts from the saved value, so an earlier answer shows again; it is null when nothing was
     * saved.
     */
    var answer: String? = saved?.value
    var error = 0

    /**
     * Any type other than the five named here, short_text included, gets the short answer layout.
     */
    val layoutId: Int
        get() = when (question.type) {
            "checkbox" -> LayoutIds.itemCheckboxAnswer
            "date" -> LayoutIds.itemDateAnswer
            "drop_down" -> LayoutIds.itemDropDown
            "long_text" -> LayoutIds.itemLongAnswer
            "radio" -> LayoutIds.itemRadioAnswer
            else -> LayoutIds.itemShortAnswer
        }

    /** A required question needs an answer; an answer must match the question's pattern, if it has one. */
    fun validate(): Boolean {
        val value = answer
        // Example: a required question answered "  " gets quest_answer_required, while an optional
        // one with the same answer gets 0 and passes. A non-blank answer must fit the pattern as a
        // whole, because Regex.matches is used. A question without a pattern passes, since null
        // compared with false is not equal.
        error = when {
            value.isNullOrBlank() -> if (question.required) R.string.quest_answer_required else 0
            question.validation?.let { Regex(it).matches(value) } == false -> R.string.quest_answer_invalid
            else -> 0
        }
        return error == 0
    }

    /**
     * Keeps the saved row's id and createdAt, so the answer keeps its identity; a first answer
     * gets a random UUID and createdAt now. A blank answer is stored as null, which
     * PageViewModel.show then counts as unanswered.
     */
    fun toSavedAnswer(draft: Draft, now: Long) = SavedAnswer(
        saved?.id ?: UUID.randomUUID().toString(), draft.response.id, question.id,
        answer?.takeUnless { it.isBlank() }, saved?.createdAt ?: now, now, draft.questionnaire.versionId
    )
}

/** The busy overlay the table of contents lays over the screen while it loads. */
class PageState : Fragment() {
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        FrameLayout(inflater.context).apply {
            // Clickable, so the overlay takes taps instead of the views beneath it.
            isClickable = true
            // The literal is above Int.MAX_VALUE and is therefore a Long in Kotlin; toInt keeps
            // its low 32 bits as the ARGB color.
            setBackgroundColor(0x80000000.toInt())
            addView(ProgressBar(context), FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER))
        }
}
