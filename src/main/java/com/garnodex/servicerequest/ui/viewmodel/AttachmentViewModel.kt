/*
 * Uploads documents on the io executor and keeps the list of documents the server accepted. It
 * reads the document type and the busy flag from the owning DocumentUploadViewModel and hands
 * every result back to it.
 */
package com.garnodex.servicerequest.ui.viewmodel

import androidx.lifecycle.MutableLiveData
import com.garnodex.servicerequest.data.api.ServiceRequestApi
import com.garnodex.servicerequest.data.model.DocumentItem
import com.garnodex.servicerequest.data.model.UploadRequest
import okhttp3.MediaType
import okhttp3.RequestBody
import retrofit2.Response
import java.io.File
import java.io.IOException
import java.util.concurrent.Executor

/** The documents sent from the upload screen, and the sending. */
class AttachmentViewModel(
    private val api: ServiceRequestApi,
    private val io: Executor,
    private val owner: DocumentUploadViewModel
) {
    /** The documents the server has received, in the order they were sent. */
    val items = MutableLiveData<List<DocumentItem>>(emptyList())

    /** Sends a file from its path, or its bytes with their name, as the chosen document type. */
    fun upload(request: UploadRequest) {
        // Read on the caller's thread before sending starts, so a type picked during the upload
        // does not affect it. An unset type falls back to OTHER.
        val type = owner.documentType.value ?: DocumentType.OTHER
        owner.busy.value = true
        io.execute {
            val response: Response<DocumentItem>? = try {
                val file = request.path?.let { File(it) }
                // Given bytes win over the path, and a given name wins over the file's name.
                val body = RequestBody.create(MediaType.parse(request.mimeType), request.bytes ?: file!!.readBytes())
                api.upload(request.name ?: file!!.name, type.name, body).execute()
            } catch (e: IOException) {
                null
            }
            owner.onUploaded(request, response)
        }
    }

    internal fun add(item: DocumentItem) {
        items.postValue(items.value.orEmpty() + item)
    }
}
