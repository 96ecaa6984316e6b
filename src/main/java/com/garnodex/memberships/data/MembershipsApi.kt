/*
 * Retrofit interface for the signed-in user and the membership endpoints. MembershipsModule
 * creates it from the shared Retrofit instance, and MembershipsRepository runs each Call
 * synchronously. The paths are relative, so they resolve against that instance's base URL.
 */
package com.garnodex.memberships.data

import com.garnodex.memberships.data.entity.Beneficiary
import com.garnodex.memberships.data.entity.CreateBeneficiary
import com.garnodex.memberships.data.entity.Membership
import com.garnodex.memberships.data.entity.UpdateMembershipStatus
import com.garnodex.memberships.data.entity.User
import com.garnodex.memberships.data.entity.UserRequest
import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.PATCH
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Path

/** The server's user and membership endpoints. */
interface MembershipsApi {
    @GET("users/me")
    fun user(): Call<User>

    @PUT("users/me")
    fun updateUser(@Body request: UserRequest): Call<User>

    /**
     * accountId is the account of the user's active membership, which the repository picks from
     * the users/me reply.
     */
    @GET("accounts/{accountId}/memberships")
    fun memberships(@Path("accountId") accountId: String): Call<List<Membership>>

    @POST("accounts/{accountId}/beneficiaries")
    fun addBeneficiary(@Path("accountId") accountId: String, @Body beneficiary: CreateBeneficiary): Call<Beneficiary>

    /**
     * Archives a membership by sending it a new status.
     */
    @PATCH("memberships/{id}")
    fun updateStatus(@Path("id") id: String, @Body status: UpdateMembershipStatus): Call<Membership>
}
