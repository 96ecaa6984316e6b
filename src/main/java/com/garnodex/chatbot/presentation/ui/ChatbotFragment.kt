/*
 * Chat screen that gets its view-model factory injected on attach, inflates a data-bound layout
 * and wires a RecyclerView whose adapter reads from the view model. Loading-state changes and
 * reset events from the view model drive the adapter. History is loaded on every start and cleared
 * on every stop, and the list scrolls toward its end after each layout pass.
 */
package com.garnodex.chatbot.presentation.ui

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.garnodex.chatbot.BR
import com.garnodex.chatbot.R
import com.garnodex.chatbot.databinding.FragmentChatbotBinding
import com.garnodex.chatbot.di.injector.ChatbotInjector
import com.garnodex.chatbot.factory.ChatbotViewModelFactory
import com.garnodex.chatbot.presentation.viewmodel.ChatbotResetEvent
import com.garnodex.chatbot.presentation.viewmodel.ChatbotViewModel
import com.garnodex.presentation.BindingHelper
import com.garnodex.presentation.ScreenTracker
import com.garnodex.presentation.ViewUtils
import javax.inject.Inject

class ChatbotFragment : Fragment() {
    /**
     * Filled by ChatbotInjector.inject in onAttach; reading it earlier throws
     * UninitializedPropertyAccessException.
     */
    @Inject
    lateinit var viewModelFactory: ChatbotViewModelFactory
    /**
     * Built on first read and then cached, scoped to this fragment through ViewModelProviders.
     */
    private val chatbotViewModel: ChatbotViewModel by lazy {
        ViewModelProviders.of(this, viewModelFactory).get(ChatbotViewModel::class.java)
    }
    /**
     * Assigned in onCreateView; the observers and the scroll listener all assume it is set.
     */
    private lateinit var chatbotAdapter: ChatbotAdapter

    // Keeps the newest message in view whenever the list is laid out again
    private class ScrollToBottomListener(
        private val recyclerView: RecyclerView,
        private val fragment: ChatbotFragment
    ) : View.OnLayoutChangeListener {
        /**
         * Runs on every layout pass and ignores all of the bound arguments.
         */
        override fun onLayoutChange(
            view: View?,
            left: Int,
            top: Int,
            right: Int,
            bottom: Int,
            oldLeft: Int,
            oldTop: Int,
            oldRight: Int,
            oldBottom: Int
        ) {
            // Uses the message count as the target, so with 3 messages it asks for position 3, one
            // past the last message index.
            recyclerView.smoothScrollToPosition(fragment.chatbotViewModel.messages().size)
        }

    }

    private fun observeViewModel() {
        // Scoped to viewLifecycleOwner, so the observer is dropped when the view is destroyed and
        // does not stack when onCreateView runs again.
        chatbotViewModel.isLoading().observe(viewLifecycleOwner, Observer { isLoading ->
            when (isLoading) {
                true -> {
                    chatbotAdapter.isLoading = true
                    // Only the true branch notifies the adapter, passing the current message
                    // count; false just clears the flag.
                    chatbotAdapter.notifyMessagesChanged(chatbotViewModel.messages().size)
                }
                false -> {
                    chatbotAdapter.isLoading = false
                }
            }
        })
        chatbotViewModel.events().observe(viewLifecycleOwner, Observer { event ->
            when (event) {
                is ChatbotResetEvent -> {
                    // Only ChatbotResetEvent is handled; any other event is ignored.
                    chatbotAdapter.reset()
                }
            }
        })
    }

    override fun onStop() {
        super.onStop()
        // History is cleared on every stop and is loaded again in onStart.
        chatbotViewModel.clearHistory()
    }

    override fun onStart() {
        super.onStart()
        // Pairs with clearHistory in onStop, so each visible period starts from freshly loaded
        // history.
        chatbotViewModel.loadHistory()
    }

    override fun onAttach(context: Context) {
        // Must run before chatbotViewModel is first read, in onCreateView: its lazy getter uses
        // viewModelFactory, which throws until injected.
        ChatbotInjector.inject(this)
        super.onAttach(context)
        // Recorded under "Chatbot" on every attach.
        ScreenTracker.track(this, "Chatbot")
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val inflated = BindingHelper.inflate(this, R.layout.fragment_chatbot, container)
        // The chatbot_name string is formatted into the chatbot_name_title pattern.
        BindingHelper.setTitle(
            inflated.toolbar,
            String.format(
                resources.getString(R.string.chatbot_name_title),
                resources.getString(R.string.chatbot_name)
            )
        )
        // Throws ClassCastException if the layout's binding is not FragmentChatbotBinding.
        val binding = inflated.dataBinding as FragmentChatbotBinding
        // First read of the lazy view model, which is why injection must already have happened.
        binding.setVariable(BR.viewModel, chatbotViewModel)
        ViewUtils.prepare(binding.root)
        binding.inputField.requestFocus()
        // A new adapter is made each time the view is created.
        chatbotAdapter = ChatbotAdapter(chatbotViewModel)
        val messageList = binding.messageList
        messageList.adapter = chatbotAdapter
        messageList.layoutManager = LinearLayoutManager(messageList.context)
        // Also added to each new RecyclerView when the view is recreated.
        messageList.addOnLayoutChangeListener(ScrollToBottomListener(messageList, this))

        // Called after the adapter is assigned because both observers use chatbotAdapter.
        observeViewModel()
        return inflated.view
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
