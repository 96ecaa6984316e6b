/*
 * Drives the questionnaire list. options follows the repository's questionnaires, cut down to what
 * a row shows. loadOptions asks the repository to refresh them in the background. A tapped row
 * becomes an OpenQuestEvent carrying the questionnaire's id.
 */
package com.garnodex.quest.selection

import androidx.lifecycle.LiveData
import androidx.lifecycle.Transformations
import androidx.lifecycle.ViewModel
import core.android.lifecycle.event.EventLiveData
import com.garnodex.quest.data.QuestRepository

/** A questionnaire the member can pick. */
data class QuestTypeViewEntity(val id: String, val title: String, val details: String?, val pagesCount: Int)

interface QuestSelectionEvent

data class OpenQuestEvent(val questId: String) : QuestSelectionEvent

/** The questionnaires kept in QuestDatabase, refreshed from the server; a tapped row opens one. */
class QuestSelectionViewModel(private val repository: QuestRepository) : ViewModel() {
    /**
     * Transformations.map re-runs on every list the repository emits, and only while options has
     * an active observer.
     */
    val options: LiveData<List<QuestTypeViewEntity>> = Transformations.map(repository.questionnaires()) { list ->
        list.map { QuestTypeViewEntity(it.id, it.title, it.details, it.pagesCount) }
    }

    val events = EventLiveData<QuestSelectionEvent>()

    /**
     * Returns nothing to the caller; the screen sees results only through options.
     */
    fun loadOptions() = repository.background { repository.refreshQuestionnaires() }

    fun onOptionSelected(option: QuestTypeViewEntity) {
        events.value = OpenQuestEvent(option.id)
    }
}
