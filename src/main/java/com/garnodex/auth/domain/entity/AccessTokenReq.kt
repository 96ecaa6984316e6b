/*
 * Request body for obtaining an access token, with each field sent under the snake_case key shown.
 * Only clientId is required. The optional fields default to null, and Gson leaves null fields out
 * of the JSON unless it is set to serialize nulls.
 */
package com.garnodex.auth.domain.entity

import com.google.gson.annotations.SerializedName

data class AccessTokenReq(
    @SerializedName("client_id") val clientId: String,
    @SerializedName("grant_type") val grantType: AuthenticationType? = null,
    @SerializedName("email") val email: String? = null,
    @SerializedName("username") val username: String? = null,
    @SerializedName("password") val password: String? = null,
    @SerializedName("code") val code: String? = null,
    @SerializedName("access_token") val token: String? = null,
    @SerializedName("expires_at") val expiresAt: String? = null,
    @SerializedName("invitation_token") val invitationToken: String? = null,
    @SerializedName("invited_user_id") val invitedUser: String? = null,
) {
    /**
     * Each constant is written as its SerializedName string when sent as grant_type.
     */
    enum class AuthenticationType {
        @SerializedName("facebook_verification")
        Facebook,
        @SerializedName("google_authorization_code")
        Google,
        @SerializedName("password")
        Credentials
    }
}
