/*
 * Both screens share this view model. onVerifyClicked sends the typed details and, on success,
 * keeps them in repository.verifiedMembership; onActivateClicked reads them from there, so
 * activation needs an earlier verification. Each server call goes through run, which marks busy,
 * runs the step on the io executor, turns an AuthException into an event through the failure
 * function, and posts busy false and then the event.
 */
package com.garnodex.auth.presentation.viewmodel

import android.content.Context
import androidx.lifecycle.ViewModel
import com.garnodex.auth.R
import com.garnodex.auth.data.AuthException
import com.garnodex.auth.data.AuthRepository
import com.garnodex.auth.domain.entity.ActivateMembershipRequest
import com.garnodex.auth.domain.entity.VerifyMembershipRequest
import com.google.firebase.analytics.FirebaseAnalytics
import core.android.lifecycle.event.EventLiveData
import androidx.lifecycle.MutableLiveData
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Locale
import java.util.concurrent.Executor
import javax.inject.Inject
import javax.inject.Named

/**
 * Connects a membership: the server verifies member number, date of birth and national id (the
 * connect-membership screen), then activates an account for it with an email and password (the
 * connect-account screen), which signs the member in.
 */
class ConnectViewModel @Inject constructor(
    private val repository: AuthRepository,
    private val context: Context,
    @Named("io") private val io: Executor
) : ViewModel() {
    sealed class Event {
        /** A null destination: no membership matched. */
        data class Navigate(val destination: Int?) : Event()

        /** A message with one %s, the customer service number. */
        data class ShowMessage(val message: String) : Event()
        object CallCustomerService : Event()
    }

    val memberNumber = MutableLiveData<String>()
    val dateOfBirth = MutableLiveData<String>()
    val nationalId = MutableLiveData<String>()
    val email = MutableLiveData<String>()
    val password = MutableLiveData<String>()
    val events = EventLiveData<Event>()
    val busy = MutableLiveData(false)

    fun onVerifyClicked() {
        val birth = try {
            // Non-lenient parsing refuses dates that don't exist, such as the 31st of February,
            // rather than rolling them into the next month. An empty field also fails to parse and
            // shows the date prompt.
            SimpleDateFormat(context.getString(R.string.presentation_date_format_pattern), Locale.US).apply { isLenient = false }
                .parse(dateOfBirth.value.orEmpty())!!
        } catch (e: ParseException) {
            events.value = Event.ShowMessage(context.getString(R.string.auth_enter_date_of_birth))
            return
        }
        val request = VerifyMembershipRequest(birth, nationalId.value.orEmpty().trim(), memberNumber.value.orEmpty().trim())
        // A 404 means no membership matched and gives Navigate(null); any other failure shows the
        // server's message.
        run({ if (it.status == 404) Event.Navigate(null) else message(it) }) {
            repository.call(repository.api.verifyMembership(request))
            // Stored only after the server accepts the request, so the account screen activates
            // with details the server verified.
            repository.verifiedMembership = request
            Event.Navigate(R.id.connect_account)
        }
    }

    fun onActivateClicked() {
        // Without a stored verification the click does nothing.
        val membership = repository.verifiedMembership ?: return
        val request = ActivateMembershipRequest(email.value.orEmpty().trim(), password.value.orEmpty(), membership.dateOfBirth, membership.nationalId, membership.memberNumber)
        run(::message) {
            repository.signIn(repository.api.activateMembership(request))
            Event.Navigate(R.id.connect_account_loading)
        }
    }

    /** After the not-found dialog: how to reach customer service. */
    fun onOkClicked() = events.setValue(Event.ShowMessage(context.getString(R.string.auth_connect_membership_call_us)))

    fun onCallClicked() = events.setValue(Event.CallCustomerService)

    fun trackEvent(name: String) = FirebaseAnalytics.getInstance(context).logEvent(name, null)

    /**
     * Percent signs are doubled because the shown message is later formatted with the customer
     * service number: "100% match" becomes "100%% match" and formats back to "100% match".
     */
    private fun message(e: AuthException) = Event.ShowMessage(e.message!!.replace("%", "%%"))

    private fun run(failure: (AuthException) -> Event, step: () -> Event) {
        // Set before the work is queued and with setValue, which LiveData allows only on the main
        // thread; the io task can only post.
        busy.value = true
        io.execute {
            val event = try {
                step()
            } catch (e: AuthException) {
                failure(e)
            }
            busy.postValue(false)
            events.postValue(event)
        }
    }
}
