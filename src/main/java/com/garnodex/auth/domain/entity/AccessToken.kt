package com.garnodex.auth.domain.entity

import com.google.gson.annotations.SerializedName
import java.util.Date

/**
 * Contains Tokens that are used for authentication
 */
data class AccessToken(
    @SerializedName("subject_id") var subjectId: String,
    @SerializedName("access_token") val accessToken: String,
    @SerializedName("refresh_token") val refreshToken: String,
    @SerializedName("token_type") val token_type: String,
    @SerializedName("expires_in") val expiresIn: Long,
    @SerializedName("expires_at") var expiresAt: Long
) {
    /**
     * Checks if expiry time has expired.
     */
    fun isExpired() = Date().time > expiresAt
}
