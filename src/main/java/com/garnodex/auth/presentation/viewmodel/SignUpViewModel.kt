/*
 * Every way of creating an account first builds a grant request and passes it to confirm, which
 * parks it in pending and shows the terms dialog; nothing reaches the server before the member
 * answers. respondToDialog takes pending once. Only on agreement does it send the request to
 * createAccount on the io executor, sign in with the result and post the next effect. Empty fields
 * and failed Google or Facebook flows end in an ErrorDialog instead.
 */
package com.garnodex.auth.presentation.viewmodel

import android.content.Context
import androidx.lifecycle.ViewModel
import com.facebook.FacebookException
import com.garnodex.auth.R
import com.garnodex.auth.data.AuthException
import com.garnodex.auth.data.AuthRepository
import com.garnodex.auth.domain.entity.AccessTokenReq
import core.android.lifecycle.event.EventLiveData
import androidx.lifecycle.MutableLiveData
import java.util.Date
import java.util.concurrent.Executor
import javax.inject.Inject
import javax.inject.Named

/**
 * Creates an account with an email and password, a Google or a Facebook account, once the member
 * agrees to the terms; the new account is signed in.
 */
class SignUpViewModel @Inject constructor(
    private val repository: AuthRepository,
    private val context: Context,
    @Named("io") private val io: Executor
) : ViewModel() {
    sealed class SignUpEvent {
        object GoogleSignInCancelled : SignUpEvent()
        data class GoogleSignInError(val statusCode: Int) : SignUpEvent()
    }

    sealed class SignUpEffect {
        object NavigateToNext : SignUpEffect()
        object StartGoogleSignIn : SignUpEffect()
        object StartFacebookSignIn : SignUpEffect()

        /**
         * JvmName makes Java callers use title() and message() rather than getTitle() and
         * getMessage().
         */
        class ConfirmDialog(
            @get:JvmName("title") val title: String,
            @get:JvmName("message") val message: String,
            @get:JvmName("positiveLabel") val positiveLabel: String,
            @get:JvmName("negativeLabel") val negativeLabel: String
        ) : SignUpEffect()

        class ErrorDialog(@get:JvmName("title") val title: String, @get:JvmName("message") val message: String) : SignUpEffect()
    }

    val email = MutableLiveData<String>()
    val password = MutableLiveData<String>()
    val effects = EventLiveData<SignUpEffect>()
    val busy = MutableLiveData(false)
    /**
     * Holds the request that waits for the terms answer; a new request made before the answer
     * replaces it.
     */
    private var pending: AccessTokenReq? = null

    private fun text(id: Int, vararg args: Any) = context.getString(id, *args)

    fun onCreateClicked() {
        val address = email.value?.trim().orEmpty()
        val secret = password.value.orEmpty()
        // The email is trimmed and the password isn't; if either is empty, the flow stops before
        // the terms dialog.
        if (address.isEmpty() || secret.isEmpty()) {
            effects.value = SignUpEffect.ErrorDialog(text(R.string.auth_sign_up_failed), text(R.string.auth_enter_credentials))
            return
        }
        confirm(repository.passwordGrant(address, secret))
    }

    fun onGoogleClicked() = effects.setValue(SignUpEffect.StartGoogleSignIn)

    fun onFacebookClicked() = effects.setValue(SignUpEffect.StartFacebookSignIn)

    fun handleAuthCode(code: String) = confirm(repository.googleGrant(code))

    fun loginWithFacebook(token: String, expires: Date) = confirm(repository.facebookGrant(token, expires))

    fun sendEvent(event: SignUpEvent) {
        // A cancelled Google sign-in shows nothing; only an error reports its status code.
        if (event is SignUpEvent.GoogleSignInError) {
            effects.value = SignUpEffect.ErrorDialog(text(R.string.auth_sign_up_failed), text(R.string.auth_google_failed, event.statusCode))
        }
    }

    fun onFacebookError(exception: FacebookException) {
        effects.value = SignUpEffect.ErrorDialog(text(R.string.auth_sign_up_failed), exception.message ?: text(R.string.auth_facebook_failed))
    }

    /** The answer to the terms: agreed, the account is made. */
    fun respondToDialog(agreed: Boolean) {
        val request = pending ?: return
        // Cleared before the answer is checked, so a second answer to the same dialog, or a
        // refusal, leaves nothing to send.
        pending = null
        if (!agreed) return
        busy.value = true
        io.execute {
            val effect = try {
                repository.signIn(repository.api.createAccount(request))
                SignUpEffect.NavigateToNext
            } catch (e: AuthException) {
                SignUpEffect.ErrorDialog(text(R.string.auth_sign_up_failed), e.message!!)
            }
            // busy is posted before the effect in both outcomes, so a failure also ends the busy
            // state.
            busy.postValue(false)
            effects.postValue(effect)
        }
    }

    private fun confirm(request: AccessTokenReq) {
        pending = request
        effects.value = SignUpEffect.ConfirmDialog(text(R.string.auth_terms_title), text(R.string.auth_terms_message), text(R.string.auth_agree), text(R.string.auth_cancel))
    }
}
