/*
 * Loads the home tiles on the io executor and turns taps on them into events that the home screen
 * observes. Results from background work are posted to the main thread and then emitted like taps,
 * so every event passes through emit. A tile that carries a question is held in confirming until
 * onConfirmed opens it.
 */
package app.shared.core.presentation.home

import androidx.arch.core.executor.ArchTaskExecutor
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.shared.core.presentation.ui.paywall.PaywallDetails
import com.garnodex.core.data.HomeApi
import com.garnodex.core.data.ServerMessage
import com.garnodex.memberships.data.entity.User
import java.io.IOException
import java.util.concurrent.Executor
import javax.inject.Inject
import javax.inject.Named

/**
 * The home screen: the member's tiles from the server, and what a tap on one raises. Each event
 * reaches the screen once; None then stands, so a recreated screen replays nothing.
 */
class CoreHomeViewModel @Inject constructor(
    private val api: HomeApi,
    @Named("io") private val io: Executor
) : ViewModel() {
    private val tileList = MutableLiveData<List<HomeTile>>(emptyList())
    private val events = MutableLiveData<Event>(Event.None)
    /**
     * The tile waiting for the member's answer; a newer confirmation replaces it.
     */
    private var confirming: HomeTile? = null

    /**
     * A snapshot for callers that do not observe; it is empty before the first load.
     */
    fun tiles(): List<HomeTile> = tileList.value.orEmpty()

    /** The tiles as they change; fragment_core_home binds its list to it. */
    fun tileList(): LiveData<List<HomeTile>> = tileList

    fun events(): LiveData<Event> = events

    fun refresh() = io.execute {
        try {
            val response = api.tiles().execute()
            // The list goes out with postValue from the io thread; an error goes through post, so
            // it is emitted like any other event.
            if (response.isSuccessful) tileList.postValue(response.body()) else post(Event.ShowError(ServerMessage.of(response)))
        } catch (e: IOException) {
            // An exception without a message shows as an empty string.
            post(Event.ShowError(e.message.orEmpty()))
        }
    }

    fun onTileClicked(tile: HomeTile) {
        val question = tile.confirm
        if (question == null) {
            open(tile)
        } else {
            confirming = tile
            emit(Event.ShowConfirmation(tile.title, question))
        }
    }

    fun onConfirmed() {
        // Cleared before opening, so a second confirm does nothing.
        confirming?.let {
            confirming = null
            open(it)
        }
    }

    private fun open(tile: HomeTile) {
        // For example, a message action with no text gives ShowMessage with the tile's title and
        // an empty message; an action not listed gives None, so the tap shows nothing.
        emit(when (tile.action) {
            "chatbot" -> Event.NavigateToDetail
            "questionnaires" -> Event.NavigateToGlobalDestination
            "memberships" -> Event.OpenMembershipsTab
            "requests" -> Event.OpenRequestsTab
            "upload" -> Event.UploadDocument
            "snap" -> Event.SnapDocument
            "forms" -> Event.ShowForms
            "support" -> Event.DialSupport
            "member_services" -> Event.DialMemberServices
            "after_hours" -> Event.DialAfterHours
            "website" -> Event.OpenWebsite
            "help" -> Event.ShowHomeDialog
            "message" -> Event.ShowMessage(tile.title, tile.text.orEmpty())
            "notice" -> Event.ShowDismissibleMessage(tile.title, tile.text.orEmpty())
            "paywall" -> Event.ShowPaywall(PaywallDetails(tile.title, tile.text.orEmpty()))
            "profile" -> return loadProfile()
            else -> Event.None
        })
    }

    /**
     * Reached only from a profile tile; it fetches the user off the main thread and posts
     * EditProfile or ShowError back.
     */
    private fun loadProfile() = io.execute {
        try {
            val response = api.user().execute()
            post(if (response.isSuccessful) Event.EditProfile(response.body()!!) else Event.ShowError(ServerMessage.of(response)))
        } catch (e: IOException) {
            post(Event.ShowError(e.message.orEmpty()))
        }
    }

    /**
     * emit uses setValue, which must run on the main thread, so background results move there
     * first.
     */
    private fun post(event: Event) = ArchTaskExecutor.getInstance().postToMainThread { emit(event) }

    private fun emit(event: Event) {
        // Active observers receive the event during this setValue; resetting to None straight
        // after means an observer that subscribes later, such as a recreated screen, sees only
        // None.
        events.value = event
        events.value = Event.None
    }

    sealed class Event {
        object None : Event()
        object NavigateToDetail : Event()
        object NavigateToGlobalDestination : Event()
        object OpenMembershipsTab : Event()
        object OpenRequestsTab : Event()
        object UploadDocument : Event()
        object SnapDocument : Event()
        object ShowForms : Event()
        object DialSupport : Event()
        object DialMemberServices : Event()
        object DialAfterHours : Event()
        object OpenWebsite : Event()
        object ShowHomeDialog : Event()
        data class ShowConfirmation(val title: String, val message: String) : Event()
        data class ShowMessage(val title: String, val message: String) : Event()
        data class ShowDismissibleMessage(val title: String, val message: String) : Event()
        data class ShowError(val message: String) : Event()
        data class EditProfile(val profile: User) : Event()
        data class ShowPaywall(val details: PaywallDetails) : Event()
    }
}
