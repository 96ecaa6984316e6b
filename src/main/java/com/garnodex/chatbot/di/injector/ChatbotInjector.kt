/*
 * Reaches the app component through the application context and stores its chatbot view model
 * factory on the fragment. Must run before the fragment uses viewModelFactory.
 */
package com.garnodex.chatbot.di.injector

import com.garnodex.chatbot.presentation.ui.ChatbotFragment
import com.garnodex.legalshield.LegalShieldApplication

/** Gives the chatbot screen its objects from the app's graph. */
object ChatbotInjector {
    fun inject(fragment: ChatbotFragment) {
        val component = (fragment.requireContext().applicationContext as LegalShieldApplication).component
        fragment.viewModelFactory = component.chatbotViewModelFactory()
    }
}
