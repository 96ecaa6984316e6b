/*
 * Fetches the signed-in user on the io executor and publishes that user's member numbers as
 * LiveData. Screens observe memberNumbers() and call loadMemberNumbers() to refresh. postValue is
 * used because the load runs off the main thread.
 */
package app.shared.core.presentation.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.garnodex.account.data.api.AccountApi
import com.garnodex.core.data.entity.MemberNumber
import java.io.IOException
import java.util.concurrent.Executor
import javax.inject.Inject
import javax.inject.Named

/** The member's numbers, one per account of their memberships, from the user the server gives. */
class MemberNumberViewModel @Inject constructor(
    private val api: AccountApi,
    @Named("io") private val io: Executor
) : ViewModel() {
    private val numbers = MutableLiveData<List<MemberNumber>>()

    fun memberNumbers(): LiveData<List<MemberNumber>> = numbers

    /** A failed load leaves the numbers shown before. */
    fun loadMemberNumbers() = io.execute {
        try {
            // execute() blocks until the server answers, which is why the call runs inside
            // io.execute.
            val response = api.user().execute()
            // Only a successful status replaces the list, so an error response keeps the last
            // value, just as an IOException does.
            if (response.isSuccessful) numbers.postValue(response.body()!!.memberNumbers())
        } catch (e: IOException) {
            // offline: the numbers shown before stand
        }
    }
}
