/*
 * Retrofit calls for agreements, consents and leads, together with their request and response
 * bodies. AgreementsRepository executes each Call synchronously and unwraps it. Gson names the
 * JSON fields after SerializedName, so AgreementResponse is sent as version_id and accepted.
 */
package com.garnodex.agreements.data

import com.garnodex.agreements.data.room.entity.AgreementModel
import com.garnodex.agreements.data.room.entity.ConsentRecord
import com.google.gson.annotations.SerializedName
import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Path

/** The server's agreements, consents and leads, for the signed-in member. */
interface AgreementsApi {
    @GET("agreements")
    fun agreements(): Call<List<AgreementModel>>

    /** Records the member's answer to one version of an agreement; answers the agreement as it now stands. */
    @POST("agreements/{slug}/responses")
    fun respond(@Path("slug") slug: String, @Body response: AgreementResponse): Call<AgreementModel>

    @GET("consents")
    fun consents(): Call<List<ConsentRecord>>

    @PUT("consents")
    fun saveConsents(@Body update: ConsentUpdate): Call<List<ConsentRecord>>

    /** A lead for the user the token was issued to; the token authorizes this call. */
    @POST("leads")
    fun createLead(@Header("Authorization") authorization: String): Call<Lead>
}

/**
 * Body of respond: which version of the agreement is answered, and whether it was accepted. The
 * repository only ever sends accepted = true.
 */
data class AgreementResponse(
    @SerializedName("version_id") val versionId: String,
    val accepted: Boolean
)

/**
 * When leadId is null, Gson leaves lead_id out of the JSON by default.
 */
data class ConsentUpdate(
    @SerializedName("lead_id") val leadId: String?,
    val consents: List<ConsentRecord>
)

data class Lead(val id: String)
