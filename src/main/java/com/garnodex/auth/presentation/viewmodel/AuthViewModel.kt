/*
 * initialize must run before onContentReady, or firstRun stays false and welcome is skipped; the
 * started flag lets the first three calls do their work only before the first check. check runs as
 * a task on the io executor, picks at most one route, and hands it to the main thread through a
 * Handler. A failed check stores an ErrorState instead of a route, and onErrorActionClicked clears
 * it and checks again with retry set.
 */
package com.garnodex.auth.presentation.viewmodel

import android.content.Context
import android.os.Handler
import android.os.Looper
import androidx.lifecycle.ViewModel
import com.garnodex.auth.R
import com.garnodex.auth.data.AuthException
import com.garnodex.auth.data.AuthRepository
import core.android.lifecycle.event.EventLiveData
import java.util.concurrent.Executor
import javax.inject.Inject
import javax.inject.Named
import lib.core.common.data.Resource

/**
 * Decides the first screen: the update screen when the server asks for a newer app, welcome on
 * the first run, sign-in without a valid stored token or when the server refuses it; otherwise the
 * start destination loads the account. A failed check leaves an error with a retry, which has the
 * account loaded again once the server answers.
 */
class AuthViewModel @Inject constructor(
    private val repository: AuthRepository,
    private val context: Context,
    @Named("io") private val io: Executor
) : ViewModel() {
    sealed class Event {
        data class ShowDialog(val title: String, val message: String) : Event()
        object HideDialog : Event()
        object NavigateToSignIn : Event()
        object NavigateToWelcome : Event()
        object NavigateToUpdate : Event()
    }

    class ErrorState(val message: String)

    val events = EventLiveData<Event>()

    /**
     * Written inside the io executor's task and read from other threads, hence volatile.
     */
    @Volatile
    var error: ErrorState? = null
        private set
    private var firstRun = false
    private var started = false
    private val main = Handler(Looper.getMainLooper())

    fun initialize() {
        if (!started) firstRun = repository.isFirstRun()
    }

    fun prepare() {
        if (!started) showChecking()
    }

    fun onContentReady() {
        if (!started) {
            started = true
            check()
        }
    }

    fun onErrorActionClicked() {
        error = null
        showChecking()
        check(retry = true)
    }

    private fun showChecking() {
        events.value = Event.ShowDialog(context.getString(R.string.auth_checking_title), context.getString(R.string.auth_checking_message))
    }

    private fun check(retry: Boolean = false) = io.execute {
        val route = try {
            when {
                repository.isUpdateRequired() -> Event.NavigateToUpdate
                // markWelcomed runs as the welcome route is chosen, so a later start of the app
                // reads isFirstRun as false.
                firstRun -> Event.NavigateToWelcome.also { repository.markWelcomed() }
                repository.validToken() == null -> Event.NavigateToSignIn
                // the server may no longer know the stored sign-in
                else -> {
                    repository.call(repository.api.user())
                    null
                }
            }
        } catch (e: AuthException) {
            // A 401 from any step, including the user call, gives the sign-in route instead of an
            // error.
            if (e.status == 401) Event.NavigateToSignIn else {
                error = ErrorState(e.message!!)
                null
            }
        }
        // Only a retry that ends with the user call succeeding posts accountReloads, which makes
        // AccountLoadingViewModel load the account again.
        if (retry && route == null && error == null) repository.accountReloads.postValue(Resource(Unit))
        // Both events are set on the main thread in one posted block, so HideDialog always comes
        // first and the route, when there is one, follows it.
        main.post {
            events.value = Event.HideDialog
            route?.let { events.value = it }
        }
    }
}
