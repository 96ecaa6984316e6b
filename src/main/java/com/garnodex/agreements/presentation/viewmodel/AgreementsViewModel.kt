/*
 * Runs the agreements flow over LiveData. load refreshes the repository, then either finishes or
 * shows the next pending agreement. accept saves the agreement on screen and shows the next one.
 * finishConsents sends the toggled consents once nothing is pending. All repository work goes
 * through run, which raises loading, makes the blocking call on the io executor and delivers the
 * result on the main thread. Screens learn where to go from events; current holds the model on the
 * detail, and leadId, set by createLead, is sent along with the consents.
 */
package com.garnodex.agreements.presentation.viewmodel

import android.content.Context
import androidx.arch.core.executor.ArchTaskExecutor
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.garnodex.agreements.R
import com.garnodex.agreements.data.AgreementsRepository
import com.garnodex.agreements.data.room.entity.AgreementModel
import com.garnodex.agreements.data.room.entity.ConsentRecord
import java.util.concurrent.Executor
import javax.inject.Inject
import javax.inject.Named

/**
 * Shared by AgreementsActivity and its screens. The member accepts each required agreement whose
 * current version they have not accepted, then gives their consents; with nothing left to accept
 * the activity finishes at once.
 */
class AgreementsViewModel @Inject constructor(
    private val repository: AgreementsRepository,
    @Named("io") private val io: Executor,
    private val context: Context
) : ViewModel() {
    private val loading = MutableLiveData(false)
    private val agreement = MutableLiveData<AgreementDetailState>()
    private var current: AgreementModel? = null
    private var leadId: String? = null

    /** One-off events; a screen that handles one may clear it. */
    val events = MutableLiveData<AgreementsEvent?>()
    val consents = MutableLiveData<List<ConsentRecord>>(emptyList())

    /** AgreementsActivity has no toolbar of its own: its screens show the wrapper's. */
    val useWrappedLayout = true

    fun isLoading(): LiveData<Boolean> = loading

    fun events(): LiveData<AgreementsEvent?> = events

    fun agreement(): LiveData<AgreementDetailState> = agreement

    /** Nothing to show on the detail (the load failed): no toolbar, no actions. */
    fun isHidden() = current == null

    /**
     * A failed load still navigates to the detail, which isHidden then shows without actions, and
     * raises the error dialog over it.
     */
    fun load() = run({
        repository.refresh()
        Pair(repository.consents(), repository.nextPending())
    }, failed = {
        events.value = AgreementsEvent.NavigateToDetail
        showError(it)
    }) { (records, next) ->
        consents.value = records
        if (next == null) events.value = AgreementsEvent.Finish else showDetail(next)
    }

    /** Accepts the agreement shown; the next one to accept takes its place. */
    fun accept() {
        val model = current ?: return
        run({
            val saved = repository.accept(model)
            // With nothing left pending, the saved model replaces the one on screen; otherwise the
            // next pending agreement takes its place, with no navigation because the detail is
            // already showing.
            repository.nextPending() ?: saved
        }) { show(it) }
    }

    fun showHelp() {
        events.value = AgreementsEvent.NavigateToHelp
    }

    fun acknowledgeError() {
        events.value = null
    }

    fun toggle(record: ConsentRecord) {
        // Flips only the record with a matching id and builds a new list so observers see a
        // change. For example, toggling b in [a:false, b:false] gives [a:false, b:true]. An
        // unknown id leaves the contents unchanged.
        consents.value = consents.value.orEmpty().map { if (it.id == record.id) it.copy(accepted = !it.accepted) else it }
    }

    /** Sends the consents once every agreement is accepted; until then shows the next one to accept. */
    fun finishConsents() {
        // Read on the main thread before the work moves to io, so toggles made during the save are
        // not sent.
        val records = consents.value.orEmpty()
        run({
            // Checked again first: while an agreement is still pending, the consents are not saved
            // and the member is sent back to that agreement's detail.
            repository.nextPending().also { if (it == null) repository.saveConsents(leadId, records) }
        }) { next ->
            if (next == null) events.value = AgreementsEvent.Completed else showDetail(next)
        }
    }

    /** The consents given next are recorded for this lead too. */
    fun createLead(userToken: String) = run({ repository.createLead(userToken) }) { leadId = it.id }

    fun finish() {
        events.value = AgreementsEvent.Finish
    }

    private fun showDetail(model: AgreementModel) {
        show(model)
        events.value = AgreementsEvent.NavigateToDetail
    }

    private fun show(model: AgreementModel) {
        current = model
        // Needs both the flag and a response to this exact version. For example, isAccepted true
        // with respondedVersionId v1 and versionId v2 shows Accept again.
        agreement.value = AgreementDetailState(model.title, model.description, model.body,
            model.isAccepted && model.respondedVersionId == model.versionId)
    }

    private fun showError(error: Throwable) {
        events.value = AgreementsEvent.ShowErrorDialog(context.getString(R.string.agreements_error_title), error.message ?: error.toString())
    }

    /** Runs work on the I/O executor, then done (or failed) on the main thread. */
    private fun <T> run(work: () -> T, failed: (Throwable) -> Unit = ::showError, done: (T) -> Unit) {
        loading.value = true
        io.execute {
            // runCatching turns any exception thrown by work into a call to failed, so loading is
            // always cleared.
            val result = runCatching(work)
            // LiveData values may be set only on the main thread, hence the post.
            ArchTaskExecutor.getInstance().postToMainThread {
                loading.value = false
                result.fold(done, failed)
            }
        }
    }

    abstract class AgreementsEvent {
        object Finish : AgreementsEvent()
        object NavigateToDetail : AgreementsEvent()
        object NavigateToHelp : AgreementsEvent()
        object Completed : AgreementsEvent()

        class ShowErrorDialog(private val title: String, private val message: String) : AgreementsEvent() {
            fun title() = title

            fun message() = message
        }
    }
}
