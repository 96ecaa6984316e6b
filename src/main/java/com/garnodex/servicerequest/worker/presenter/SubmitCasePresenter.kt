/*
 * Loads the stored case and its first message and creates the case on the server. On success it
 * stores the server's version through Synchronizer; on failure it marks both rows FAILED.
 */
package com.garnodex.servicerequest.worker.presenter

import com.garnodex.servicerequest.adapter.database.ServiceRequestDatabase
import com.garnodex.servicerequest.data.Synchronizer
import com.garnodex.servicerequest.data.api.NewCase
import com.garnodex.servicerequest.data.api.ServiceRequestApi
import com.garnodex.servicerequest.data.send
import com.garnodex.servicerequest.domain.entity.SyncStatus
import com.garnodex.servicerequest.model.job.SubmitCaseRequest
import java.io.IOException
import javax.inject.Inject

/** Sends a new case with its first message; the stored case takes the server's ids. */
class SubmitCasePresenter @Inject constructor(
    private val database: ServiceRequestDatabase,
    private val api: ServiceRequestApi,
    private val synchronizer: Synchronizer
) : AttemptPresenter<SubmitCaseRequest> {

    override fun attempt(data: SubmitCaseRequest): Boolean {
        // If either row is missing, the attempt returns false and changes nothing.
        val case = database.caseDao.getCase(data.caseId) ?: return false
        val message = database.messageDao.getMessage(data.messageId) ?: return false
        val remote = try {
            // Sends the case's area of practice and its code together with the message text. The
            // reply carries the new case and its messages.
            api.createCase(NewCase(case.areaOfPractice, case.areaOfPracticeCode, message.content)).send()
        } catch (e: IOException) {
            database.caseDao.update(case.copy(syncStatus = SyncStatus.FAILED))
            database.messageDao.update(message.copy(syncStatus = SyncStatus.FAILED))
            return false
        }
        // The server's first message is this one: it takes the server's id, so storing the case updates it.
        database.runInTransaction(Runnable {
            database.messageDao.update(message.copy(remoteId = remote.messages[0].id))
            // Inside the transaction, so the message's server id and the stored case commit
            // together or not at all.
            synchronizer.store(remote, case)
        })
        return true
    }
}
