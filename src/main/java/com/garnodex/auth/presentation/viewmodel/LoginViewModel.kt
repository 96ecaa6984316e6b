/*
 * Every sign-in route ends in signIn, which exchanges a grant request for a token on the io
 * executor and decides what follows. Only a password sign-in passes its credentials, so only it
 * can keep them or lead to the fingerprint offer. onScreenAttached refreshes biometricStatus, and
 * onViewReady and signIn read it; until that first refresh it reports no hardware, so neither the
 * prompt nor the offer appears. offered holds the pair between the offer and onConfirmationResult,
 * and prompted limits the automatic prompt to once per view model.
 */
package com.garnodex.auth.presentation.viewmodel

import android.content.Context
import android.provider.Settings
import androidx.biometric.BiometricManager
import androidx.biometric.BiometricPrompt
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.facebook.FacebookException
import com.garnodex.auth.R
import com.garnodex.auth.data.AuthException
import com.garnodex.auth.data.AuthRepository
import com.garnodex.auth.domain.entity.AccessTokenReq
import core.android.lifecycle.event.EventLiveData
import java.util.Date
import java.util.concurrent.Executor
import javax.inject.Inject
import javax.inject.Named

/**
 * Sign-in with email and password, Google, Facebook or a fingerprint. After a password sign-in on
 * a device that can, it offers fingerprint sign-in (or, turned on in the settings, takes it at once);
 * accepted, the email and password are kept and a later fingerprint success signs in with them.
 */
class LoginViewModel @Inject constructor(
    private val repository: AuthRepository,
    private val context: Context,
    @Named("io") private val io: Executor
) : ViewModel() {
    sealed class Event {
        object NavigateNext : Event()
        object StartGoogleSignIn : Event()
        object StartFacebookLogin : Event()
        object NavigateAlternate : Event()
        data class ShowMessage(val title: String, val message: String) : Event()
        data class ShowConfirmation(val title: String, val message: String, val positiveText: String, val negativeText: String) : Event()
        data class ShowBiometricPrompt(val title: String, val subtitle: String, val negativeButtonText: String) : Event()
        data class ShowActionDialog(val message: String, val positiveText: String, val negativeText: String) : Event()
        data class LaunchIntent(val action: String) : Event()
    }

    sealed class GoogleSignInFailure {
        object Cancelled : GoogleSignInFailure()
        data class ApiError(val statusCode: Int) : GoogleSignInFailure()
    }

    val email = MutableLiveData<String>()
    val password = MutableLiveData<String>()
    val events = EventLiveData<Event>()
    val busy = MutableLiveData(false)
    private var biometricStatus = BiometricManager.BIOMETRIC_ERROR_NO_HARDWARE
    private var prompted = false
    private var offered: Pair<String, String>? = null

    private fun text(id: Int, vararg args: Any) = context.getString(id, *args)

    fun onSignInClicked() {
        // The email is trimmed; the password is taken exactly as typed.
        val address = email.value?.trim().orEmpty()
        val secret = password.value.orEmpty()
        if (address.isEmpty() || secret.isEmpty()) {
            events.value = Event.ShowMessage(text(R.string.auth_sign_in_failed), text(R.string.auth_enter_credentials))
            return
        }
        signIn(repository.passwordGrant(address, secret), address to secret, false)
    }

    fun onGoogleClicked() = events.setValue(Event.StartGoogleSignIn)

    fun onFacebookClicked() = events.setValue(Event.StartFacebookLogin)

    fun onHelpClicked() = events.setValue(Event.NavigateAlternate)

    fun onGoogleServerAuthCode(code: String) = signIn(repository.googleGrant(code), null, false)

    fun onGoogleSignInFailure(failure: GoogleSignInFailure) {
        // A cancelled Google sign-in shows nothing; only an API error reports its status code.
        if (failure is GoogleSignInFailure.ApiError) {
            events.value = Event.ShowMessage(text(R.string.auth_sign_in_failed), text(R.string.auth_google_failed, failure.statusCode))
        }
    }

    fun onFacebookLogin(token: String, expires: Date) = signIn(repository.facebookGrant(token, expires), null, false)

    fun onFacebookError(exception: FacebookException) {
        // Facebook's own message is preferred, with a fixed text when it has none.
        events.value = Event.ShowMessage(text(R.string.auth_sign_in_failed), exception.message ?: text(R.string.auth_facebook_failed))
    }

    /** The device's fingerprint state may have changed while the screen was away. */
    fun onScreenAttached() {
        biometricStatus = BiometricManager.from(context).canAuthenticate(BiometricManager.Authenticators.BIOMETRIC_WEAK)
    }

    /** With fingerprint sign-in on, asks for the fingerprint once, or to set one up again. */
    fun onViewReady() {
        // With no kept credentials there is nothing a fingerprint could sign in with, so nothing
        // is shown.
        if (prompted || repository.biometricCredentials() == null) return
        // Set before the status is checked, so a device without a usable fingerprint is also asked
        // only once.
        prompted = true
        if (biometricStatus == BiometricManager.BIOMETRIC_SUCCESS) {
            events.value = Event.ShowBiometricPrompt(text(R.string.auth_biometric_title), text(R.string.auth_biometric_subtitle), text(R.string.auth_biometric_use_password))
        } else if (biometricStatus == BiometricManager.BIOMETRIC_ERROR_NONE_ENROLLED) {
            events.value = Event.ShowActionDialog(text(R.string.auth_biometric_enroll), text(R.string.auth_open_settings), text(R.string.auth_not_now))
        }
    }

    fun onActionDialogConfirmed() = events.setValue(Event.LaunchIntent(Settings.ACTION_SECURITY_SETTINGS))

    /** Called on the prompt's executor, off the main thread. */
    fun onBiometricSuccess() {
        // The kept email and password go through the same password grant. Passing null credentials
        // means no offer follows, and biometric true lets signIn post from this thread.
        repository.biometricCredentials()?.let { signIn(repository.passwordGrant(it.first, it.second), null, true) }
    }

    /** Called on the prompt's executor; cancelling is no error. */
    fun onBiometricError(errorCode: Int) {
        // Cancellations are silent; other errors are posted because this runs off the main thread,
        // where setValue isn't allowed.
        if (errorCode != BiometricPrompt.ERROR_NEGATIVE_BUTTON && errorCode != BiometricPrompt.ERROR_USER_CANCELED && errorCode != BiometricPrompt.ERROR_CANCELED) {
            events.postValue(Event.ShowMessage(text(R.string.auth_biometric_title), text(R.string.auth_biometric_unavailable)))
        }
    }

    fun onConfirmationResult(accepted: Boolean) {
        // Credentials are kept only when an offer is pending and accepted; either answer continues
        // to the next screen.
        offered?.let { if (accepted) repository.keepBiometricCredentials(it.first, it.second) }
        offered = null
        events.value = Event.NavigateNext
    }

    private fun signIn(request: AccessTokenReq, credentials: Pair<String, String>?, biometric: Boolean) {
        // A fingerprint sign-in starts on the prompt's background thread, where only postValue
        // works. The other routes set busy directly, which LiveData allows only on the main
        // thread.
        if (biometric) busy.postValue(true) else busy.value = true
        io.execute {
            val event = try {
                repository.signIn(repository.api.token(request))
                // When the repository says fingerprint sign-in is wanted, the credentials are
                // stored without asking.
                if (credentials != null && repository.isBiometricWanted()) {
                    repository.keepBiometricCredentials(credentials.first, credentials.second)
                    Event.NavigateNext
                } else if (credentials != null && repository.biometricCredentials() == null && biometricStatus == BiometricManager.BIOMETRIC_SUCCESS) {
                    // Written in the io task before the confirmation event is posted, so
                    // onConfirmationResult finds it once the member answers.
                    offered = credentials
                    Event.ShowConfirmation(text(R.string.auth_biometric_title), text(R.string.auth_biometric_offer), text(R.string.auth_yes), text(R.string.auth_not_now))
                } else {
                    Event.NavigateNext
                }
            } catch (e: AuthException) {
                // a fingerprint sign-in the server refuses (the password changed elsewhere) is turned off
                if (biometric && e.status == 401) repository.forgetBiometricCredentials()
                Event.ShowMessage(text(R.string.auth_sign_in_failed), e.message!!)
            }
            // busy is posted before the event in every outcome, so the busy state is cleared
            // whether the sign-in worked or not.
            busy.postValue(false)
            events.postValue(event)
        }
    }
}
