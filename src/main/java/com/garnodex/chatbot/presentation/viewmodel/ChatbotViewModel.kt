/*
 * Holds the chatbot screen's state and does its work. Database and network calls run on the io
 * executor, and each change they make to the message list is posted back to the main thread, where
 * the adapter's callback turns it into row updates. send lists the question as soon as it is
 * stored; if an answer arrives, it swaps in a persisted copy and appends the answer, and loading
 * spans that whole round trip. loadHistory and reset read or delete rows under the member id taken
 * from the stored access token.
 */
package com.garnodex.chatbot.presentation.viewmodel

import android.os.Handler
import android.os.Looper
import androidx.databinding.ObservableArrayList
import androidx.databinding.ObservableList
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.garnodex.auth.local.AuthDatabase
import com.garnodex.chatbot.data.local.ChatbotDatabase
import com.garnodex.chatbot.data.remote.ChatbotApi
import com.garnodex.chatbot.domain.entity.TextResponse
import com.garnodex.chatbot.domain.entity.UserRequest
import java.io.IOException
import java.util.concurrent.Executor
import javax.inject.Inject
import javax.inject.Named

/** Emitted when the conversation has been reset. */
object ChatbotResetEvent

/**
 * The member's conversation with the chatbot. Questions and answers are stored under the member's
 * id; a question stays marked unsent (persisted = false) until the server has answered it.
 */
class ChatbotViewModel @Inject constructor(
    private val database: ChatbotDatabase,
    private val api: ChatbotApi,
    private val authDatabase: AuthDatabase,
    @Named("io") private val io: Executor
) : ViewModel() {
    /** The question being typed, bound both ways to the input field. */
    val query = MutableLiveData<String>()
    /**
     * Changes made by io work are posted to main, because this list's callbacks update the
     * RecyclerView.
     */
    private val messages = ObservableArrayList<Any>()
    private val loading = MutableLiveData<Boolean>()
    private val events = MutableLiveData<Any>()
    private val main = Handler(Looper.getMainLooper())

    /** What the screen lists, oldest first: UserRequest and TextResponse items. */
    fun messages(): ObservableList<Any> = messages

    /** True while an answer is awaited. */
    fun isLoading(): LiveData<Boolean> = loading

    /**
     * Carries one-off signals; reset sets ChatbotResetEvent.
     */
    fun events(): LiveData<Any> = events

    /** Lists the member's stored conversation. */
    fun loadHistory() {
        io.execute {
            val dao = database.chatDao
            val userId = userId()
            // a question is stored before its answer, so on equal times it stays first
            val history = (dao.getRequests(userId) + dao.getResponses(userId))
                .sortedBy { if (it is UserRequest) it.createdAt else (it as TextResponse).createdAt }
            // Replaces the whole list on the main thread, dropping anything shown before.
            main.post {
                messages.clear()
                messages.addAll(history)
            }
        }
    }

    /** Empties the list on screen; the stored conversation stays. */
    fun clearHistory() {
        messages.clear()
    }

    /** Stores the typed question, asks the server, then stores and lists its answer. */
    fun send() {
        val text = query.value?.trim()
        // Example: "  hi " sends "hi". Blank text, or a send while an answer is awaited, does
        // nothing.
        if (text.isNullOrEmpty() || loading.value == true) return
        query.value = ""
        loading.value = true
        io.execute {
            val dao = database.chatDao
            val userId = userId()
            val unsent = UserRequest(query = text, createdAt = System.currentTimeMillis(), persisted = false, userId = userId)
            // The returned row id goes into the copy, so markPersisted and the later indexOf refer
            // to this row.
            val request = unsent.copy(id = dao.insertRequest(unsent))
            main.post { messages.add(request) }
            val answer = try {
                // A non-2xx reply gives a null body, and the catch turns a network failure into
                // null. Either way the question stays unsent and no answer is stored.
                api.send(request).execute().body()
            } catch (e: IOException) {
                null
            }
            val response = answer?.let { TextResponse(message = it.message, userId = userId, createdAt = System.currentTimeMillis()) }
            if (response != null) {
                // The question is marked persisted only together with its stored answer.
                database.runInTransaction {
                    dao.markPersisted(request.id)
                    dao.insertResponse(response)
                }
            }
            main.post {
                loading.value = false
                // If the request is no longer listed, for example after reset, index is -1 and the
                // list is left as it is.
                val index = messages.indexOf(request)
                if (response != null && index >= 0) {
                    messages[index] = request.copy(persisted = true)
                    messages.add(response)
                }
            }
        }
    }

    /** Deletes the member's conversation and empties the screen. */
    fun reset() {
        messages.clear()
        events.value = ChatbotResetEvent
        io.execute {
            val userId = userId()
            database.runInTransaction {
                database.chatDao.deleteRequests(userId)
                database.chatDao.deleteResponses(userId)
            }
        }
    }

    /**
     * null when no access token is stored.
     */
    private fun userId(): String? = authDatabase.accessTokenDao().token?.subjectId
}
