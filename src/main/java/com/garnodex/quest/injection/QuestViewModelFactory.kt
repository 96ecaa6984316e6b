/*
 * Builds the three questionnaire view models when a ViewModelProvider asks for one. All of them
 * share the single injected QuestRepository.
 */
package com.garnodex.quest.injection

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.garnodex.quest.data.QuestRepository
import com.garnodex.quest.page.PageViewModel
import com.garnodex.quest.selection.QuestSelectionViewModel
import com.garnodex.quest.tableofcontents.TableOfContentsViewModel
import javax.inject.Inject

/** Makes the questionnaire screens' view models. */
class QuestViewModelFactory @Inject constructor(private val repository: QuestRepository) : ViewModelProvider.Factory {
    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T = when (modelClass) {
        QuestSelectionViewModel::class.java -> QuestSelectionViewModel(repository)
        TableOfContentsViewModel::class.java -> TableOfContentsViewModel(repository)
        PageViewModel::class.java -> PageViewModel(repository)
        else -> throw IllegalArgumentException("Unknown view model $modelClass")
    } as T
}
