/*
 * Wraps AgreementsApi calls in blocking methods and keeps AgreementsDatabase's agreement table in
 * step with the server. refresh replaces the table, accept updates one row from the server's
 * reply, and nextPending reads the next agreement still owed an answer. Every call goes through
 * body, which returns a non-null body or throws.
 */
package com.garnodex.agreements.data

import com.garnodex.agreements.data.room.AgreementsDatabase
import com.garnodex.agreements.data.room.entity.AgreementModel
import com.garnodex.agreements.data.room.entity.ConsentRecord
import org.json.JSONObject
import retrofit2.Call
import java.io.IOException
import javax.inject.Inject

/**
 * Server calls and the stored agreements. Every method blocks: callers run them on the I/O
 * executor. A refused call throws an IOException with the server's message.
 */
class AgreementsRepository @Inject constructor(
    private val api: AgreementsApi,
    private val database: AgreementsDatabase
) {
    /** Replaces the stored agreements with the server's. */
    fun refresh() {
        val agreements = body(api.agreements())
        // The delete and insert share one transaction, so a reader never finds the table empty
        // between them. The fetch happens first, so a failed fetch leaves the stored agreements as
        // they were.
        database.runInTransaction {
            database.agreementDao.deleteAll()
            database.agreementDao.insertAll(agreements)
        }
    }

    fun nextPending(): AgreementModel? = database.agreementDao.nextPending

    /** Accepts the agreement's version on the server and stores the agreement as it now stands. */
    fun accept(agreement: AgreementModel): AgreementModel {
        // The server's reply is stored, not the local copy, so nextPending sees the server's
        // updated state for this agreement.
        val saved = body(api.respond(agreement.slug, AgreementResponse(agreement.versionId, true)))
        database.agreementDao.insertAll(listOf(saved))
        return saved
    }

    fun consents(): List<ConsentRecord> = body(api.consents())

    fun saveConsents(leadId: String?, consents: List<ConsentRecord>): List<ConsentRecord> =
        body(api.saveConsents(ConsentUpdate(leadId, consents)))

    /**
     * The token goes into a Bearer Authorization header for this call only.
     */
    fun createLead(userToken: String): Lead = body(api.createLead("Bearer $userToken"))

    private fun <T> body(call: Call<T>): T {
        val response = call.execute()
        val body = response.body()
        // A successful status with an empty body also counts as a failure.
        if (response.isSuccessful && body != null) {
            return body
        }
        val error = response.errorBody()?.string()
        // The message is the error body's "message" field, or the whole error body when that field
        // is absent. An empty error body falls back to the HTTP reason phrase.
        throw IOException(if (error.isNullOrEmpty()) response.message() else JSONObject(error).optString("message", error))
    }
}
