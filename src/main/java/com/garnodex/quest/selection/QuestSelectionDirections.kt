/*
 * Builds the navigation action from the questionnaire list to one questionnaire. It passes the id
 * under questId, the key TableOfContentsArgs.fromBundle reads.
 */
package com.garnodex.quest.selection

import androidx.core.os.bundleOf
import androidx.navigation.NavDirections
import com.garnodex.quest.R

/** Hand-written stand-in for what safe-args generates. */
object QuestSelectionDirections {
    fun toQuest(questId: String): NavDirections = object : NavDirections {
        override fun getActionId() = R.id.to_quest
        override fun getArguments() = bundleOf("questId" to questId)
    }
}
