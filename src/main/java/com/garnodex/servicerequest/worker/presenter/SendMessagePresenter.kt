/*
 * Loads the stored reply and its case, posts the text to the server under the case's server id,
 * and writes the server's copy back into the message row. A failure marks the row FAILED.
 */
package com.garnodex.servicerequest.worker.presenter

import com.garnodex.servicerequest.adapter.database.ServiceRequestDatabase
import com.garnodex.servicerequest.data.api.NewMessage
import com.garnodex.servicerequest.data.api.ServiceRequestApi
import com.garnodex.servicerequest.data.send
import com.garnodex.servicerequest.domain.entity.SyncStatus
import com.garnodex.servicerequest.model.job.SendMessageRequest
import java.io.IOException
import javax.inject.Inject

/** Sends a reply to a case the server knows; the stored message takes the server's id. */
class SendMessagePresenter @Inject constructor(
    private val database: ServiceRequestDatabase,
    private val api: ServiceRequestApi
) : AttemptPresenter<SendMessageRequest> {

    override fun attempt(data: SendMessageRequest): Boolean {
        // A deleted message ends the attempt without touching any row.
        val message = database.messageDao.getMessage(data.messageId) ?: return false
        val serviceRequestId = database.caseDao.getCase(data.caseId)?.serviceRequestId
        val remote = try {
            // A case with no server id, or no case row at all, raises the same IOException as a
            // failed send, so the message is marked FAILED.
            api.postMessage(serviceRequestId ?: throw IOException("The case has not reached the server"), NewMessage(message.content)).send()
        } catch (e: IOException) {
            database.messageDao.update(message.copy(syncStatus = SyncStatus.FAILED))
            return false
        }
        database.messageDao.update(message.copy(remoteId = remote.id, serverUpdate = remote.updated, syncStatus = SyncStatus.SYNCED,
            name = remote.name, avatarUrl = remote.avatarUrl))
        return true
    }
}
