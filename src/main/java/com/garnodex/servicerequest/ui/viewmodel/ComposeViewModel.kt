/*
 * Stores a new case or a reply in Room on the io executor, then enqueues the matching background
 * job and posts ResultSuccess with the local case id. setCaseId chooses the mode: -1 means a new
 * case, and any other value is the local id of the case being answered.
 */
package com.garnodex.servicerequest.ui.viewmodel

import android.content.Context
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.garnodex.servicerequest.R
import com.garnodex.servicerequest.adapter.database.ServiceRequestDatabase
import com.garnodex.servicerequest.domain.entity.Case
import com.garnodex.servicerequest.domain.entity.Message
import com.garnodex.servicerequest.domain.entity.SyncStatus
import com.garnodex.servicerequest.model.job.SendMessageRequest
import com.garnodex.servicerequest.model.job.SubmitCaseRequest
import com.garnodex.servicerequest.worker.ServiceRequestJobs
import java.util.concurrent.Executor
import javax.inject.Inject
import javax.inject.Named

/** A new request, or a reply to a case: stored here, then sent by a background job. */
class ComposeViewModel @Inject constructor(
    private val context: Context,
    private val database: ServiceRequestDatabase,
    private val jobs: ServiceRequestJobs,
    @Named("io") private val io: Executor
) : ViewModel() {
    /** The text being written; the layout's input keeps it. */
    val message = MutableLiveData<String>()
    private val uiState = MutableLiveData<UiState>()
    private var caseId = -1L

    /** The local case to reply to; -1 starts a new case. */
    fun setCaseId(caseId: Long) {
        this.caseId = caseId
    }

    fun getTitle(): CharSequence = context.getText(if (caseId == -1L) R.string.sr_compose_new_title else R.string.sr_compose_reply_title)

    fun getUiState(): LiveData<UiState> = uiState

    fun submit() {
        // Null or whitespace-only text, such as "  ", trims to empty, so nothing is stored or
        // posted.
        val text = message.value?.trim().orEmpty()
        if (text.isEmpty()) {
            return
        }
        // Copied before the executor runs, so a later setCaseId cannot change which case this
        // message goes to.
        val replyTo = caseId
        io.execute {
            val now = System.currentTimeMillis()
            // The case is inserted before the message because Message's foreign key needs an
            // existing case id.
            val localCaseId = if (replyTo != -1L) replyTo else database.caseDao.insert(
                Case(0, null, null, context.getString(R.string.sr_compose_area_of_practice), null, now, null, SyncStatus.PENDING, null))
            val messageId = database.messageDao.insert(
                Message(0, null, localCaseId, text, now, null, true, SyncStatus.PENDING, context.getString(R.string.sr_compose_author), null))
            // Enqueued only after both rows exist, so the worker can load them by id.
            if (replyTo == -1L) {
                jobs.submitCase(SubmitCaseRequest(localCaseId, messageId))
            } else {
                jobs.sendMessage(SendMessageRequest(localCaseId, messageId))
            }
            uiState.postValue(ResultSuccess(localCaseId))
        }
    }
}
