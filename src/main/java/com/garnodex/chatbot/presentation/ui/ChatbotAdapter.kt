/*
 * Shows the view model's message list as RecyclerView rows. Questions and answers use their own
 * layouts, and a trailing typing row appears while isLoading is true. The adapter follows the list
 * through an ObservableList callback registered while attached, so rows update as the view model
 * posts changes. The caller announces the typing row's appearance through notifyMessagesChanged,
 * and the isLoading setter announces its removal.
 */
package com.garnodex.chatbot.presentation.ui

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.databinding.ObservableList
import androidx.databinding.ViewDataBinding
import androidx.recyclerview.widget.RecyclerView
import com.garnodex.chatbot.BR
import com.garnodex.chatbot.R
import com.garnodex.chatbot.databinding.ChatbotTextResponseBinding
import com.garnodex.chatbot.domain.entity.UserRequest
import com.garnodex.chatbot.presentation.viewmodel.ChatbotViewModel

/**
 * The conversation: a row per message of the view model, then, while an answer is awaited, a
 * row that says the chatbot is typing.
 */
class ChatbotAdapter(private val viewModel: ChatbotViewModel) : RecyclerView.Adapter<ChatbotAdapter.Holder>() {
    /** Set to false, the typing row goes; set to true, notifyMessagesChanged announces it. */
    var isLoading = false
        set(value) {
            // The typing row sits at index messages().size, so going from true to false removes
            // that position; for example, with 3 messages the row at 3 goes. Other transitions
            // announce nothing here.
            if (field && !value) notifyItemRemoved(viewModel.messages().size)
            field = value
        }

    /**
     * Forwards list edits with unchanged positions, since messages fill indexes 0 to size - 1
     * before the typing row. Moves and whole-list changes redraw everything.
     */
    private val listChanges = object : ObservableList.OnListChangedCallback<ObservableList<Any>>() {
        override fun onChanged(sender: ObservableList<Any>) = notifyDataSetChanged()
        override fun onItemRangeChanged(sender: ObservableList<Any>, start: Int, count: Int) = notifyItemRangeChanged(start, count)
        override fun onItemRangeInserted(sender: ObservableList<Any>, start: Int, count: Int) = notifyItemRangeInserted(start, count)
        override fun onItemRangeMoved(sender: ObservableList<Any>, from: Int, to: Int, count: Int) = notifyDataSetChanged()
        override fun onItemRangeRemoved(sender: ObservableList<Any>, start: Int, count: Int) = notifyItemRangeRemoved(start, count)
    }

    /** The typing row has appeared after [count] messages. */
    fun notifyMessagesChanged(count: Int) = notifyItemInserted(count)

    /** Shows the emptied conversation, with no typing row. */
    fun reset() {
        isLoading = false
        notifyDataSetChanged()
    }

    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) = viewModel.messages().addOnListChangedCallback(listChanges)

    override fun onDetachedFromRecyclerView(recyclerView: RecyclerView) = viewModel.messages().removeOnListChangedCallback(listChanges)

    override fun getItemCount() = viewModel.messages().size + if (isLoading) 1 else 0

    /**
     * TYPING is 0, which no layout resource id equals, so it cannot clash with the two layout ids
     * used as view types.
     */
    override fun getItemViewType(position: Int) = when {
        position == viewModel.messages().size -> TYPING
        viewModel.messages()[position] is UserRequest -> R.layout.chatbot_message_query
        else -> R.layout.chatbot_text_response
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Holder {
        val layout = if (viewType == TYPING) R.layout.chatbot_text_response else viewType
        return Holder(DataBindingUtil.inflate(LayoutInflater.from(parent.context), layout, parent, false))
    }

    override fun onBindViewHolder(holder: Holder, position: Int) {
        val typing = position == viewModel.messages().size
        // executePendingBindings applies the null at once and clears the dirty flag, so the typing
        // text set afterwards is not overwritten by the scheduled rebind.
        holder.binding.setVariable(BR.message, if (typing) null else viewModel.messages()[position])
        holder.binding.executePendingBindings()
        if (typing) (holder.binding as ChatbotTextResponseBinding).responseText.setText(R.string.chatbot_typing)
    }

    class Holder(val binding: ViewDataBinding) : RecyclerView.ViewHolder(binding.root)

    private companion object {
        const val TYPING = 0
    }
}
