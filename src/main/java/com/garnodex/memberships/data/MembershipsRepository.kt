/*
 * Keeps the user and the membership list in LiveData and reloads them after each change, so
 * observers see the server's latest state. loadMembers sets accountId, which addBeneficiary needs,
 * and clear resets all three.
 */
package com.garnodex.memberships.data

import androidx.lifecycle.MutableLiveData
import com.garnodex.memberships.data.entity.Beneficiary
import com.garnodex.memberships.data.entity.CreateBeneficiary
import com.garnodex.memberships.data.entity.Membership
import com.garnodex.memberships.data.entity.UpdateMembershipStatus
import com.garnodex.memberships.data.entity.User
import com.garnodex.memberships.data.entity.UserRequest
import com.google.gson.JsonParser
import retrofit2.Call
import java.io.IOException
import javax.inject.Inject
import javax.inject.Singleton

/**
 * The signed-in user and the memberships of their account, as the server last gave them. Every
 * call blocks (run it on the I/O executor) and throws IOException with the server's message.
 */
@Singleton
class MembershipsRepository @Inject constructor(private val api: MembershipsApi) {
    /**
     * Written with postValue because these methods run off the main thread.
     */
    val user = MutableLiveData<User>()
    val memberships = MutableLiveData<List<Membership>>()

    @Volatile
    private var accountId: String? = null

    fun loadMembers() {
        val me = call(api.user())
        user.postValue(me)
        // Only the first Active membership counts. Its account is the one whose members are listed
        // and to which beneficiaries are added.
        val account = me.memberships.firstOrNull { it.membershipStatus == Membership.MembershipStatus.Active }?.account?.id
        accountId = account
        // With no active membership the list is posted empty before the throw below, so a previous
        // account's members do not stay on screen.
        memberships.postValue(account?.let { call(api.memberships(it)) }.orEmpty())
        account ?: throw IOException("There is no active membership on this account.")
    }

    /** Signing out: nothing of this member stays for the next one. */
    fun clear() {
        user.postValue(null)
        memberships.postValue(emptyList())
        accountId = null
    }

    fun addBeneficiary(beneficiary: CreateBeneficiary): Beneficiary {
        // loadMembers throws when no membership is active, so accountId!! is only reached after it
        // has been set.
        if (accountId == null) loadMembers()
        val added = call(api.addBeneficiary(accountId!!, beneficiary))
        // Reloads so memberships includes the new member. If this reload throws, the member has
        // already been added but the caller gets the exception.
        loadMembers()
        return added
    }

    fun archive(membershipId: String) {
        call(api.updateStatus(membershipId, UpdateMembershipStatus(Membership.MembershipStatus.Archived)))
        loadMembers()
    }

    fun updateProfile(request: UserRequest): User {
        val updated = call(api.updateUser(request))
        user.postValue(updated)
        return updated
    }

    private fun <T> call(call: Call<T>): T {
        val response = call.execute()
        // Any body counts as success. A reply without a body, error or empty 2xx alike, goes to
        // the error path.
        response.body()?.let { return it }
        val error = response.errorBody()?.string().orEmpty()
        // Uses the message field of a JSON object body, e.g. {"message":"Email taken"} gives Email
        // taken. Otherwise the text names the status code, e.g. The server answered 500.
        val message = if (error.startsWith("{")) JsonParser.parseString(error).asJsonObject.get("message")?.asString else null
        throw IOException(message ?: "The server answered ${response.code()}.")
    }
}
