/*
 * Holds the view models of the smaller auth screens. Most only turn clicks into one-shot events,
 * while the account loading, password reset and password change models call the server on the io
 * executor and post the outcome back. AccountLoadingViewModel also listens to
 * repository.accountReloads, which AuthViewModel posts after a retried check succeeds, so the
 * loading screen loads again without a tap.
 */
package com.garnodex.auth.presentation.viewmodel

import android.content.Context
import androidx.lifecycle.ViewModel
import com.garnodex.auth.R
import com.garnodex.auth.data.AuthException
import com.garnodex.auth.data.AuthRepository
import core.android.lifecycle.event.EventLiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import java.util.concurrent.Executor
import javax.inject.Inject
import javax.inject.Named

/** Sign-in help: where each of its three buttons leads. */
class AccountHelpViewModel @Inject constructor() : ViewModel() {
    sealed class Event {
        object NavigateToForgotUsername : Event()
        object NavigateToForgotPassword : Event()
        object NavigateToContactUs : Event()
    }

    val events = EventLiveData<Event>()

    fun onForgotUsernameClicked() = events.setValue(Event.NavigateToForgotUsername)

    fun onForgotPasswordClicked() = events.setValue(Event.NavigateToForgotPassword)

    fun onContactUsClicked() = events.setValue(Event.NavigateToContactUs)
}

/** A forgotten email: customer service looks it up on the phone. */
class ForgotEmailViewModel @Inject constructor(private val context: Context) : ViewModel() {
    sealed class Event {
        object DialCustomerService : Event()
    }

    val event = EventLiveData<Event>()

    /**
     * Rebuilt on each read, with the customer service number passed as the description's format
     * argument.
     */
    val description: CharSequence
        get() = context.getString(R.string.auth_forgot_email_description, context.getString(R.string.customer_service_number))

    fun onPhoneNumberClicked() = event.setValue(Event.DialCustomerService)
}

/** Create account: the in-app sign-up, or joining online. */
class CreateAccountViewModel @Inject constructor() : ViewModel() {
    sealed class Event {
        object Navigate : Event()
        object OpenLink : Event()
    }

    val event = EventLiveData<Event>()

    fun onSignUpClicked() = event.setValue(Event.Navigate)

    fun onJoinOnlineClicked() = event.setValue(Event.OpenLink)
}

/** Loads the signed-in member's record; success hands over to the app. */
class AccountLoadingViewModel @Inject constructor(
    private val repository: AuthRepository,
    @Named("io") private val io: Executor
) : ViewModel() {
    sealed class State {
        object Loading : State()
        object Success : State()
        object Failure : State()
    }

    /**
     * Starts as Loading so the screen shows progress before loadAccount is first called.
     */
    val state = MediatorLiveData<State>().apply {
        value = State.Loading
        // Only a resource whose data is non-null triggers a load.
        addSource(repository.accountReloads) { if (it.data != null) loadAccount() }
    }

    fun loadAccount() {
        // setValue needs the main thread, so loadAccount must be called from it; the server work
        // then runs on the io executor.
        state.value = State.Loading
        io.execute {
            try {
                // the auth screen routes to update or sign-in instead
                if (repository.validToken() == null || repository.isUpdateRequired()) return@execute
                repository.call(repository.api.user())
                state.postValue(State.Success)
            } catch (e: AuthException) {
                // a refused sign-in is forgotten, and the auth screen routes to sign-in instead
                if (e.status != 401) state.postValue(State.Failure)
            }
        }
    }

    fun onPhoneNumberClicked() = state.setValue(State.Failure)
}

/** Asks the server to send a password reset link to the email. */
class ResetPasswordViewModel @Inject constructor(
    private val repository: AuthRepository,
    private val context: Context,
    @Named("io") private val io: Executor
) : ViewModel() {
    sealed class Event {
        data class ShowMessage(val title: String, val message: String) : Event()
    }

    val email = MutableLiveData<String>()
    val events = EventLiveData<Event>()

    fun onSubmitClicked() {
        val address = email.value?.trim().orEmpty()
        // An email that is empty or only spaces stops before any request.
        if (address.isEmpty()) {
            events.value = Event.ShowMessage(context.getString(R.string.auth_reset_failed), context.getString(R.string.auth_enter_email))
            return
        }
        io.execute {
            events.postValue(try {
                // The server's answer is read for its "message" field, which becomes the dialog
                // text under the reset title.
                val answer = repository.call(repository.api.resetPassword(mapOf("email" to address)))!!
                Event.ShowMessage(context.getString(R.string.auth_reset_title), answer.get("message").asString)
            } catch (e: AuthException) {
                Event.ShowMessage(context.getString(R.string.auth_reset_failed), e.message!!)
            })
        }
    }
}

/** Changes the signed-in member's password. */
class PasswordChangeViewModel @Inject constructor(
    private val repository: AuthRepository,
    private val context: Context,
    @Named("io") private val io: Executor
) : ViewModel() {
    sealed class Event {
        data class ShowMessage(val messageRes: Int) : Event()
        data class ShowError(val title: String, val message: String) : Event()
    }

    val oldPassword = MutableLiveData<String>()
    val newPassword = MutableLiveData<String>()
    val events = EventLiveData<Event>()

    fun onSubmitClicked() {
        // Both passwords are read when the button is tapped, before the work moves to the io
        // executor.
        val old = oldPassword.value.orEmpty()
        val new = newPassword.value.orEmpty()
        io.execute {
            events.postValue(try {
                repository.call(repository.api.changePassword(com.garnodex.auth.domain.entity.UpdatedPassword(old, new)))
                // The repository learns the new password only after the server accepts the change;
                // a failure skips this step.
                repository.passwordChanged(new)
                // The success event carries a string resource id, while errors carry the resolved
                // server text.
                Event.ShowMessage(R.string.auth_password_changed)
            } catch (e: AuthException) {
                Event.ShowError(context.getString(R.string.auth_password_change_failed), e.message!!)
            })
        }
    }
}
