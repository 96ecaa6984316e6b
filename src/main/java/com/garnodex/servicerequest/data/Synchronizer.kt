/*
 * Copies the server's cases into the local database. synchronize downloads the whole list, then
 * store writes each case and its messages, matching rows by their server ids. send turns a
 * Retrofit call into a blocking one that returns the body or throws.
 */
package com.garnodex.servicerequest.data

import com.garnodex.servicerequest.adapter.database.ServiceRequestDatabase
import com.garnodex.servicerequest.data.api.RemoteCase
import com.garnodex.servicerequest.data.api.ServiceRequestApi
import com.garnodex.servicerequest.domain.entity.Case
import com.garnodex.servicerequest.domain.entity.Message
import com.garnodex.servicerequest.domain.entity.SyncStatus
import retrofit2.Call
import java.io.IOException
import javax.inject.Inject

/** Brings the member's cases and their messages from the server into the database. */
class Synchronizer @Inject constructor(private val database: ServiceRequestDatabase, private val api: ServiceRequestApi) {

    /** Blocks until done; throws when the server cannot be reached or refuses. */
    fun synchronize() {
        // The download completes before the transaction opens, so a network or HTTP error throws
        // here and leaves the database untouched.
        val cases = api.getCases().send()
        // All cases are stored in one transaction, so an exception in any store undoes every write
        // of this run. Local cases missing from the server's list are left as they are.
        database.runInTransaction(Runnable {
            cases.forEach { store(it, database.caseDao.findByServiceRequestId(it.id)) }
        })
    }

    /** Writes a server case over its local row (a new row when there is none), with its messages. */
    fun store(remote: RemoteCase, local: Case?) {
        // remote.updated fills both localUpdate and serverUpdate. Id 0 marks a new row, which
        // CaseDaoImpl's insert turns into a database-assigned id.
        val case = Case(local?.id ?: 0, remote.id, remote.caseNumber, remote.areaOfPractice, remote.areaOfPracticeCode,
            remote.updated, remote.updated, SyncStatus.SYNCED, remote.dateClosed)
        // insert returns the new row's id, which the messages need as their caseId; an existing
        // row keeps its id.
        val caseId = if (local == null) database.caseDao.insert(case) else case.id.also { database.caseDao.update(case) }
        for (message in remote.messages) {
            val known = database.messageDao.findByRemoteId(message.id)
            // Messages are matched by server id alone. The read flag carries over from the known
            // row, and a new message starts unread.
            val stored = Message(known?.id ?: 0, message.id, caseId, message.content, message.updated, message.updated,
                known?.isRead ?: false, SyncStatus.SYNCED, message.name, message.avatarUrl)
            if (known == null) database.messageDao.insert(stored) else database.messageDao.update(stored)
        }
    }
}

/** Runs the call on this thread and gives its body; throws on a network error or an error answer. */
fun <T> Call<T>.send(): T {
    val response = execute()
    if (!response.isSuccessful) {
        throw IOException("HTTP ${response.code()}")
    }
    // A successful answer without a body throws NullPointerException here.
    return response.body()!!
}
