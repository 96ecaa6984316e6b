/*
 * Wraps the auth server calls and the local sign-in state. Every request goes through call, which
 * executes it synchronously and turns network errors and non-2xx answers into AuthException with a
 * message fit to show. signIn also stores the returned token, and validToken reads it back only
 * while it is unexpired. The version check is cached in memory after its first answer. The
 * biometric email and password are read and written as a pair in the private preferences.
 */
package com.garnodex.auth.data

import android.content.Context
import androidx.lifecycle.MutableLiveData
import com.garnodex.auth.AuthConfiguration
import com.garnodex.auth.R
import com.garnodex.auth.domain.entity.AccessToken
import com.garnodex.auth.domain.entity.AccessTokenReq
import com.garnodex.auth.domain.entity.AccessTokenReq.AuthenticationType
import com.garnodex.auth.domain.entity.VerifyMembershipRequest
import com.garnodex.auth.local.AuthDatabase
import com.google.gson.JsonParser
import retrofit2.Call
import retrofit2.Retrofit
import java.io.IOException
import java.util.Date
import javax.inject.Inject
import javax.inject.Singleton
import lib.core.common.data.Resource

/** A failed server call: the HTTP status (0 without an answer) and the message to show. */
class AuthException(val status: Int, message: String) : Exception(message)

/**
 * Sign-in state and the server calls behind it. Blocking: callers run it on the I/O executor.
 * The token of the last sign-in lives in AuthDatabase; the first-run flag and the credentials
 * kept for biometric sign-in in the app's private preferences.
 */
@Singleton
class AuthRepository @Inject constructor(
    retrofit: Retrofit,
    private val database: AuthDatabase,
    private val configuration: AuthConfiguration,
    private val context: Context
) {
    val api: AuthApi = retrofit.create(AuthApi::class.java)
    private val preferences = context.getSharedPreferences("auth", Context.MODE_PRIVATE)
    /**
     * Stays null until a check succeeds. A failed check throws before it is set, so the next call
     * asks the server again.
     */
    private var updateRequired: Boolean? = null

    /** The membership the connect flow verified, for the account that activates it. */
    @Volatile
    var verifiedMembership: VerifyMembershipRequest? = null

    /** Retry on the auth screen found the server answering again: account loading loads again. */
    val accountReloads = MutableLiveData<Resource<Unit>>()

    fun <T> call(call: Call<T>): T? {
        val response = try {
            call.execute()
        } catch (e: IOException) {
            throw AuthException(0, context.getString(R.string.auth_error_network))
        }
        if (response.isSuccessful) {
            // Can be null for a 2xx answer without a body; callers that need a value assert it
            // with !!.
            return response.body()
        }
        val message = try {
            // Takes the message field of a JSON error body; for example, {"message": "Invalid
            // password"} gives that text. A missing body, a non-object body or a missing field
            // throws a RuntimeException and falls back to the generic server error with the status
            // code.
            JsonParser.parseString(response.errorBody()?.string()).asJsonObject.get("message").asString
        } catch (e: RuntimeException) {
            context.getString(R.string.auth_error_server, response.code())
        }
        throw AuthException(response.code(), message)
    }

    /** Signs in (or up, or activates) through the call and keeps the token it answers. */
    fun signIn(call: Call<AccessToken>): AccessToken {
        val token = call(call)!!
        database.accessTokenDao().insert(token)
        return token
    }

    /**
     * An expired token reads as null, the same as no stored token.
     */
    fun validToken(): AccessToken? = database.accessTokenDao().token?.takeUnless { it.isExpired() }

    fun passwordGrant(email: String, password: String) =
        AccessTokenReq(configuration.clientId, AuthenticationType.Credentials, email = email, username = email, password = password)

    fun googleGrant(code: String) = AccessTokenReq(configuration.clientId, AuthenticationType.Google, code = code)

    /**
     * The expiry is sent as epoch milliseconds in string form; for example, a Date 1.5 s after the
     * epoch sends "1500".
     */
    fun facebookGrant(token: String, expires: Date) =
        AccessTokenReq(configuration.clientId, AuthenticationType.Facebook, token = token, expiresAt = expires.time.toString())

    /** Whether the server asks for a newer app than this one; asked once per start. */
    @Synchronized
    fun isUpdateRequired(): Boolean = updateRequired ?: run {
        val minimum = call(api.version())!!.get("minimum_version").asString
        // A missing versionName counts as "0", so any minimum above 0 requires an update.
        val installed = context.packageManager.getPackageInfo(context.packageName, 0).versionName ?: "0"
        (compareVersions(minimum, installed) > 0).also { updateRequired = it }
    }

    fun isFirstRun() = !preferences.getBoolean(KEY_WELCOMED, false)

    fun markWelcomed() = preferences.edit().putBoolean(KEY_WELCOMED, true).apply()

    /** Email and password kept for biometric sign-in, or null. */
    fun biometricCredentials(): Pair<String, String>? {
        val email = preferences.getString(KEY_EMAIL, null) ?: return null
        // Both values must be present; an email without a password returns null.
        return preferences.getString(KEY_PASSWORD, null)?.let { email to it }
    }

    fun keepBiometricCredentials(email: String, password: String) =
        preferences.edit().putString(KEY_EMAIL, email).putString(KEY_PASSWORD, password).apply()

    fun forgetBiometricCredentials() = preferences.edit().remove(KEY_EMAIL).remove(KEY_PASSWORD).apply()

    /** Fingerprint sign-in turned on in the settings: the next password sign-in keeps its credentials. */
    fun isBiometricWanted() = preferences.getBoolean(KEY_BIOMETRIC_WANTED, false)

    fun setBiometricWanted(wanted: Boolean) = preferences.edit().putBoolean(KEY_BIOMETRIC_WANTED, wanted).apply()

    /** Keeps biometric sign-in working after the member changed the password. */
    fun passwordChanged(password: String) {
        // Updates only when credentials are already kept; with none, the new password is not
        // stored.
        biometricCredentials()?.let { keepBiometricCredentials(it.first, password) }
    }

    companion object {
        private const val KEY_WELCOMED = "welcomed"
        private const val KEY_EMAIL = "biometric_email"
        private const val KEY_PASSWORD = "biometric_password"
        private const val KEY_BIOMETRIC_WANTED = "biometric_wanted"

        /**
         * Compares dot-separated numbers part by part, counting missing or non-numeric parts as 0.
         * For example, "2.10" against "2.9" gives 10 - 9 = 1, so the first is newer, and "1.2"
         * against "1.2.0" gives 0. Only the sign matters; the value is the difference at the first
         * part that differs.
         */
        fun compareVersions(a: String, b: String): Int {
            val x = a.split('.').map { it.toIntOrNull() ?: 0 }
            val y = b.split('.').map { it.toIntOrNull() ?: 0 }
            for (i in 0 until maxOf(x.size, y.size)) {
                val d = x.getOrElse(i) { 0 } - y.getOrElse(i) { 0 }
                if (d != 0) return d
            }
            return 0
        }
    }
}
