/*
 * Each questionnaire fragment calls inject with itself to receive its viewModelFactory from the
 * application's component. The overloads differ only in the fragment type they write to, and every
 * one gets a factory from the same component method.
 */
package com.garnodex.quest.injection

import androidx.fragment.app.Fragment
import com.garnodex.legalshield.LegalShieldApplication
import com.garnodex.quest.page.PageFragment
import com.garnodex.quest.selection.QuestSelectionFragment
import com.garnodex.quest.tableofcontents.TableOfContentsFragment

/** Gives the questionnaire screens their view model factory from the app's graph. */
object QuestInjector {
    fun inject(fragment: QuestSelectionFragment) {
        fragment.viewModelFactory = factory(fragment)
    }

    fun inject(fragment: TableOfContentsFragment) {
        fragment.viewModelFactory = factory(fragment)
    }

    fun inject(fragment: PageFragment) {
        fragment.viewModelFactory = factory(fragment)
    }

    /**
     * requireContext throws until the fragment is attached, so inject works only from onAttach
     * onward. The application must be a LegalShieldApplication, or the cast throws
     * ClassCastException.
     */
    private fun factory(fragment: Fragment) =
        (fragment.requireContext().applicationContext as LegalShieldApplication).component.questViewModelFactory()
}
