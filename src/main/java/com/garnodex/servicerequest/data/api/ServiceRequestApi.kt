/*
 * Declares the server's service request and document calls as Retrofit Calls, which the caller
 * runs, as Synchronizer does through send. Paths are relative to the Retrofit instance's base URL.
 * The classes below it are the bodies read and sent.
 */
package com.garnodex.servicerequest.data.api

import com.garnodex.servicerequest.data.model.DocumentItem
import okhttp3.RequestBody
import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query

/** The server's service requests (cases with their messages) and documents of the signed-in member. */
interface ServiceRequestApi {
    @GET("service-requests")
    fun getCases(): Call<List<RemoteCase>>

    @POST("service-requests")
    fun createCase(@Body body: NewCase): Call<RemoteCase>

    /**
     * serviceRequestId replaces {id} in the path, URL-encoded by Retrofit.
     */
    @POST("service-requests/{id}/messages")
    fun postMessage(@Path("id") serviceRequestId: String, @Body body: NewMessage): Call<RemoteMessage>

    /**
     * Call<Void>, since the answer carries no body to read.
     */
    @DELETE("service-requests/{id}")
    fun deleteCase(@Path("id") serviceRequestId: String): Call<Void>

    /** The file's bytes are the body, sent with its MIME type. */
    @POST("documents")
    fun upload(@Query("name") name: String, @Query("documentType") documentType: String, @Body file: RequestBody): Call<DocumentItem>
}

/** Times are epoch milliseconds; dateClosed is null while the case is open. */
class RemoteCase(
    val id: String,
    val caseNumber: String?,
    val areaOfPractice: String,
    val areaOfPracticeCode: String?,
    val updated: Long,
    val dateClosed: Long?,
    val messages: List<RemoteMessage>
)

/**
 * Synchronizer matches a message to its local row by id and writes updated as both of the local
 * message's times.
 */
class RemoteMessage(val id: String, val content: String, val name: String, val avatarUrl: String?, val updated: Long)

class NewCase(val areaOfPractice: String, val areaOfPracticeCode: String?, val message: String)

class NewMessage(val content: String)
