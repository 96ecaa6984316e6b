/*
 * Lets ViewModelProvider create ChatbotViewModel by asking the injected Provider for an instance.
 */
package com.garnodex.chatbot.factory

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.garnodex.chatbot.presentation.viewmodel.ChatbotViewModel
import javax.inject.Inject
import javax.inject.Provider

class ChatbotViewModelFactory @Inject constructor(
    private val chatbotViewModel: Provider<ChatbotViewModel>
) : ViewModelProvider.Factory {
    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        // Any class that ChatbotViewModel is not assignable to, such as another view model, throws
        // IllegalArgumentException.
        require(modelClass.isAssignableFrom(ChatbotViewModel::class.java)) { "Unknown view model: $modelClass" }
        return chatbotViewModel.get() as T
    }
}
