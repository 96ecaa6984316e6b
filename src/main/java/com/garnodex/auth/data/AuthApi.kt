/*
 * Declares the Retrofit endpoints for sign-in, account creation, password reset and change,
 * membership verification and activation, the app version check and the current user. Every method
 * returns a Call that has not run yet. AuthRepository.call executes it synchronously, which
 * blocks, and turns failures into AuthException.
 */
package com.garnodex.auth.data

import com.garnodex.auth.domain.entity.AccessToken
import com.garnodex.auth.domain.entity.AccessTokenReq
import com.garnodex.auth.domain.entity.ActivateMembershipRequest
import com.garnodex.auth.domain.entity.UpdatedPassword
import com.garnodex.auth.domain.entity.VerifiedUser
import com.garnodex.auth.domain.entity.VerifyMembershipRequest
import com.google.gson.JsonObject
import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.PUT

/** The server's sign-in and account endpoints. */
interface AuthApi {
    /**
     * The grant type and its fields come from the AccessTokenReq built by AuthRepository's
     * passwordGrant, googleGrant or facebookGrant.
     */
    @POST("oauth/token")
    fun token(@Body request: AccessTokenReq): Call<AccessToken>

    /** A new account, signed in: the same grants as the token endpoint, or email and password. */
    @POST("accounts")
    fun createAccount(@Body request: AccessTokenReq): Call<AccessToken>

    /** {"minimum_version": "x.y.z"}: the oldest app version the server still serves. */
    @GET("app/version")
    fun version(): Call<JsonObject>

    /**
     * The body is a plain map of field names to strings rather than a typed request.
     */
    @POST("password/reset")
    fun resetPassword(@Body request: Map<String, String>): Call<JsonObject>

    @PUT("users/me/password")
    fun changePassword(@Body request: UpdatedPassword): Call<JsonObject>

    @POST("memberships/verify")
    fun verifyMembership(@Body request: VerifyMembershipRequest): Call<VerifiedUser>

    @POST("memberships/activate")
    fun activateMembership(@Body request: ActivateMembershipRequest): Call<AccessToken>

    @GET("users/me")
    fun user(): Call<JsonObject>
}
