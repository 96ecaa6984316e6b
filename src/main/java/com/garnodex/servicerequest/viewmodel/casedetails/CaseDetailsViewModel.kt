/*
 * Merges one case and its messages from Room into list rows, and turns the header's reply and
 * delete buttons into events for the screen. deleteCase works on the last case that loadCase
 * observed, so loadCase must run first.
 */
package com.garnodex.servicerequest.viewmodel.casedetails

import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModel
import com.garnodex.servicerequest.adapter.database.ServiceRequestDatabase
import com.garnodex.servicerequest.data.api.ServiceRequestApi
import com.garnodex.servicerequest.domain.entity.Case
import com.garnodex.servicerequest.presentation.ui.casedetails.CaseItemViewEntity
import java.io.IOException
import java.util.concurrent.Executor
import javax.inject.Inject
import javax.inject.Named

/** What the case details screen is asked to do. */
sealed class CaseDetailsEvent

object NavigateToCompose : CaseDetailsEvent()

object ShowConfirmDialog : CaseDetailsEvent()

/** A case and its messages from the database; the header row's buttons reply and delete. */
class CaseDetailsViewModel @Inject constructor(
    private val database: ServiceRequestDatabase,
    private val api: ServiceRequestApi,
    @Named("io") private val io: Executor
) : ViewModel() {
    val items = MediatorLiveData<List<CaseItemViewEntity>>()
    private val eventData = MutableLiveData<CaseDetailsEvent>()
    val events: LiveData<CaseDetailsEvent> get() = eventData
    private var case: Case? = null

    fun loadCase(id: Long) {
        val case = database.caseDao.observeCase(id)
        val messages = database.messageDao.observeMessages(id)
        // Shared by both sources, so whichever one emits rebuilds the whole list: the header first
        // if the case exists, then the messages. Null messages count as empty, so a missing case
        // with two messages gives just two rows.
        val update = Observer<Any?> {
            this.case = case.value
            items.value = listOfNotNull(case.value?.let { CaseItemViewEntity.Header(it) }) +
                messages.value.orEmpty().map { CaseItemViewEntity.MessageItem(it) }
        }
        items.addSource(case, update)
        items.addSource(messages, update)
    }

    fun onReply() {
        eventData.value = NavigateToCompose
    }

    fun onDelete() {
        eventData.value = ShowConfirmDialog
    }

    /** Deletes the case on the server, then here with its messages; a case the server never got goes at once. */
    fun deleteCase() {
        // Returns silently when no case has been observed yet or the case row is gone.
        val case = case ?: return
        io.execute {
            val deleted = case.serviceRequestId?.let {
                try {
                    val response = api.deleteCase(it).execute()
                    // A 404 is treated like success and the local row is removed. Any other
                    // failure, or an IOException, keeps the local case.
                    response.isSuccessful || response.code() == 404
                } catch (e: IOException) {
                    false
                }
            } ?: true
            if (deleted) {
                database.caseDao.delete(case.id)
            }
        }
    }
}
