/*
 * Drives the upload screen through one state LiveData. The view shows a chooser, the camera, the
 * file picker or a dialog, or closes, depending on the DocumentUploadState it receives. Permission
 * results, read failures and upload results come back in as calls. Each failure that can be
 * retried stores the action to repeat, and retry() runs it. The nested AttachmentViewModel does
 * the sending, sets busy while it runs, and reports through onUploaded.
 */
package com.garnodex.servicerequest.ui.viewmodel

import android.content.Context
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.garnodex.servicerequest.R
import com.garnodex.servicerequest.data.api.ServiceRequestApi
import com.garnodex.servicerequest.data.model.DocumentItem
import com.garnodex.servicerequest.data.model.UploadRequest
import com.garnodex.servicerequest.ui.viewmodel.DocumentUploadViewModel.DocumentUploadState.CameraState
import com.garnodex.servicerequest.ui.viewmodel.DocumentUploadViewModel.DocumentUploadState.ChoiceState
import com.garnodex.servicerequest.ui.viewmodel.DocumentUploadViewModel.DocumentUploadState.CloseState
import com.garnodex.servicerequest.ui.viewmodel.DocumentUploadViewModel.DocumentUploadState.DeniedState
import com.garnodex.servicerequest.ui.viewmodel.DocumentUploadViewModel.DocumentUploadState.FinishState
import com.garnodex.servicerequest.ui.viewmodel.DocumentUploadViewModel.DocumentUploadState.PermissionState
import com.garnodex.servicerequest.ui.viewmodel.DocumentUploadViewModel.DocumentUploadState.PickFileState
import com.garnodex.servicerequest.ui.viewmodel.DocumentUploadViewModel.DocumentUploadState.RetryState
import retrofit2.Response
import java.util.concurrent.Executor
import javax.inject.Inject
import javax.inject.Named

/**
 * The document upload and ticket snap screen: the document type, the camera and the file picker
 * (through the states the screen acts on), and what went wrong.
 */
class DocumentUploadViewModel @Inject constructor(
    private val context: Context,
    api: ServiceRequestApi,
    @Named("io") io: Executor
) : ViewModel() {
    /**
     * Gets this instance as its owner, so it reads documentType and busy and calls onUploaded.
     */
    val attachmentViewModel = AttachmentViewModel(api, io, this)
    /** The type the next document is sent as. */
    val documentType = MutableLiveData<DocumentType>()
    private val state = MutableLiveData<DocumentUploadState>()
    internal val busy = MutableLiveData(false)
    /**
     * Set by init, and decides which dialog onPermissionDenied shows.
     */
    private var isSnap = false
    /**
     * Does nothing until a failure stores an action. Each new failure replaces it, so retry
     * repeats only the latest one.
     */
    private var retryAction: () -> Unit = {}

    fun init(isSnap: Boolean) {
        this.isSnap = isSnap
        // Only when unset, so a type already chosen survives a second init on the same ViewModel,
        // such as after the screen is recreated.
        if (documentType.value == null) {
            documentType.value = if (isSnap) DocumentType.TRAFFIC_TICKET else DocumentType.OTHER
        }
    }

    fun getState(): LiveData<DocumentUploadState> = state

    fun isBusy(): LiveData<Boolean> = busy

    fun onChooseType() {
        val types = DocumentType.values().asList()
        // The labels and the types are in the same order, so the index the member picks in items
        // selects the entry at that index in documentTypes.
        state.value = ChoiceState(text(R.string.sr_document_type_title), types.map { text(it.label) }.toTypedArray(), types)
    }

    fun onTakePhoto() {
        // These use setValue and so must be called on the main thread. offerRetry posts instead,
        // because uploads fail on the io thread.
        state.value = CameraState
    }

    fun onPickFile() {
        state.value = PickFileState
    }

    fun onClose() {
        state.value = CloseState
    }

    /**
     * Granted permission leads straight to the camera state, the same as onTakePhoto.
     */
    fun onCameraPermissionGranted() = onTakePhoto()

    fun onStoragePermissionGranted() = onPickFile()

    /** A ticket cannot be snapped without the camera; documents wait for the member to allow access in the settings. */
    fun onPermissionDenied() {
        state.value = if (isSnap) {
            DeniedState(text(R.string.sr_permission_title), text(R.string.sr_permission_denied_message), text(R.string.sr_ok), text(R.string.sr_close))
        } else {
            PermissionState(text(R.string.sr_permission_title), text(R.string.sr_permission_message), text(R.string.sr_settings), text(R.string.sr_not_now))
        }
    }

    fun onCaptureFailed() = offerRetry(R.string.sr_capture_failed_message) { onTakePhoto() }

    /** A photo or picked document that could not be read; trying again takes or picks another. */
    fun onReadFailed(fromCamera: Boolean) = offerRetry(R.string.sr_read_failed_message) { if (fromCamera) onTakePhoto() else onPickFile() }

    fun retry() = retryAction()

    /** From the upload's thread: the server's answer, or null when it could not be reached. */
    internal fun onUploaded(request: UploadRequest, response: Response<DocumentItem>?) {
        busy.postValue(false)
        // isSuccessful covers codes 200 to 299, and the body is the accepted document.
        if (response != null && response.isSuccessful) {
            attachmentViewModel.add(response.body()!!)
        } else if (response != null && response.code() < 500) {
            state.postValue(FinishState(text(R.string.sr_upload_failed_title), text(R.string.sr_upload_refused_message), text(R.string.sr_close)))
        } else {
            // Retrying sends the same request again, with whatever document type is current at
            // that moment.
            offerRetry(R.string.sr_upload_failed_message) { attachmentViewModel.upload(request) }
        }
    }

    private fun offerRetry(message: Int, action: () -> Unit) {
        retryAction = action
        state.postValue(RetryState(text(R.string.sr_upload_failed_title), text(message), text(R.string.sr_retry), text(R.string.cancel)))
    }

    private fun text(id: Int): CharSequence = context.getText(id)

    sealed class DocumentUploadState {
        // The dialog states share a title, a message and the positive button's text. All of them
        // except FinishState add a negative button.
        abstract class ErrorState(val title: CharSequence, val message: CharSequence, val buttonText: CharSequence) : DocumentUploadState()

        /** The button, or any dismissal, closes the screen. */
        class FinishState(title: CharSequence, message: CharSequence, buttonText: CharSequence) : ErrorState(title, message, buttonText)

        class RetryState(title: CharSequence, message: CharSequence, buttonText: CharSequence, val negativeText: CharSequence) :
            ErrorState(title, message, buttonText)

        /** The negative button closes the screen. */
        class DeniedState(title: CharSequence, message: CharSequence, buttonText: CharSequence, val negativeText: CharSequence) :
            ErrorState(title, message, buttonText)

        /** The button opens the app's settings. */
        class PermissionState(title: CharSequence, message: CharSequence, buttonText: CharSequence, val negativeText: CharSequence) :
            ErrorState(title, message, buttonText)

        class ChoiceState(val title: CharSequence, val items: Array<CharSequence>, val documentTypes: List<DocumentType>) : DocumentUploadState()

        object CameraState : DocumentUploadState()

        object PickFileState : DocumentUploadState()

        object CloseState : DocumentUploadState()
    }
}
