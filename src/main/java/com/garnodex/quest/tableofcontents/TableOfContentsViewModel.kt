/*
 * Loads a questionnaire's draft for the table of contents and submits it. loadPages fetches the
 * draft in the background and posts its title, its details and the draft itself. The private draft
 * feeds pages through switchMap, so rows appear only once a draft arrives, and each new draft
 * swaps in the repository's LiveData for it. submit reports through progressEvents, and on FAILED
 * it also sends SubmitFailedEvent.
 */
package com.garnodex.quest.tableofcontents

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Transformations
import androidx.lifecycle.ViewModel
import core.android.lifecycle.event.EventLiveData
import com.garnodex.quest.data.Draft
import com.garnodex.quest.data.QuestRepository
import com.garnodex.quest.data.SubmitResult

/** A questionnaire's pages with the state of the member's draft, and its submission to the provider. */
class TableOfContentsViewModel(private val repository: QuestRepository) : ViewModel() {
    val isBusy = MutableLiveData<Boolean>()
    val title = MutableLiveData<String>()
    val details = MutableLiveData<String>()
    private val draft = MutableLiveData<Draft>()

    // Room's LiveData: a page's state follows the answers saved on it.
    val pages: LiveData<List<TableOfContentsItem>> = Transformations.switchMap(draft) { repository.tableOfContents(it) }

    val events = EventLiveData<NavigationEvent>()
    val progressEvents = EventLiveData<ProgressEvent>()

    fun loadPages(questId: String) {
        // setValue needs the main thread, so loadPages must be called there. The background work
        // posts false whether or not a draft was found.
        isBusy.value = true
        repository.background {
            // A null draft leaves title, details and pages as they were.
            repository.fetchDraft(questId)?.let {
                title.postValue(it.questionnaire.title)
                details.postValue(it.questionnaire.details)
                draft.postValue(it)
            }
            isBusy.postValue(false)
        }
    }

    fun openPage(item: TableOfContentsItem) {
        events.value = OpenPageEvent(item.pageId)
    }

    fun submit() {
        // Does nothing until loadPages has delivered a draft.
        val draft = draft.value ?: return
        progressEvents.value = ShowProgressEvent
        repository.background {
            when (repository.submit(draft)) {
                SubmitResult.SENT -> progressEvents.postValue(HideProgressEvent)
                SubmitResult.REJECTED -> progressEvents.postValue(ProgressErrorEvent)
                SubmitResult.FAILED -> {
                    // the error hides the progress; the retry offer follows it
                    progressEvents.postValue(ProgressErrorEvent)
                    events.postValue(SubmitFailedEvent)
                }
            }
        }
    }
}
