/*
 * Holds the page screen's state; load must set the questionnaire id before setPage or next runs.
 * Both do their work inside repository.background. There, show refreshes draft and pages, which
 * next later relies on, and posts the page's questions together with their TableOfContentsItem
 * summary.
 */
package com.garnodex.quest.page

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import core.android.lifecycle.event.EventLiveData
import com.garnodex.quest.data.Draft
import com.garnodex.quest.data.QuestRepository
import com.garnodex.quest.entities.Page
import com.garnodex.quest.tableofcontents.TableOfContentsItem

/**
 * One page of a questionnaire at a time. Next saves the page's answers in the draft, then shows the
 * errors, the following page, or, after the last one, goes back to the table of contents.
 */
class PageViewModel(private val repository: QuestRepository) : ViewModel() {
    val tableOfContents = MutableLiveData<TableOfContentsItem>()
    val questions = MutableLiveData<List<QuestionViewEntity>>()
    val events = EventLiveData<PageEvent>()

    /** The page shown, counted from 1, of pageCount. */
    var pageNumber = 0
        private set
    var pageCount = 0
        private set

    private lateinit var questId: String
    private lateinit var draft: Draft
    private var pages = emptyList<Page>()

    fun load(questId: String) {
        this.questId = questId
    }

    fun setPage(pageId: String, pageNumber: Int) = repository.background { show(pageId, pageNumber) }

    fun next() {
        val shown = questions.value ?: return
        // map validates every question before all reads the results, so every row gets its error;
        // all on its own would stop at the first failure.
        val valid = shown.map { it.validate() }.all { it }
        repository.background {
            val now = System.currentTimeMillis()
            // Answers are saved even when some are invalid, so the draft keeps what the member
            // typed.
            repository.saveAnswers(shown.map { it.toSavedAnswer(draft, now) })
            when {
                !valid -> questions.postValue(shown)
                // pageNumber counts from 1, so pages[pageNumber] is the following page. On page 2
                // of 3 it shows pages[2] as page 3; on page 3 of 3 the else branch sends Back.
                pageNumber < pages.size -> show(pages[pageNumber].id, pageNumber + 1)
                else -> {
                    events.postValue(PageEvent.Back)
                    return@background
                }
            }
            events.postValue(PageEvent.ScrollToTop)
        }
    }

    // on the I/O thread
    private fun show(pageId: String, number: Int) {
        // Without a draft nothing is posted. With an unknown pageId, draft and pages are already
        // refreshed, but nothing is posted either.
        draft = repository.draft(questId) ?: return
        pages = repository.pages(questId)
        val page = pages.firstOrNull { it.id == pageId } ?: return
        val saved = repository.answers(draft).associateBy { it.questionId }
        val shown = repository.questions(pageId).map { QuestionViewEntity(it, saved[it.id]) }
        pageNumber = number
        pageCount = pages.size
        tableOfContents.postValue(TableOfContentsItem(page.id, page.title, page.position,
            shown.count { it.answer != null }, shown.count { it.question.required && it.answer == null }))
        questions.postValue(shown)
    }
}
