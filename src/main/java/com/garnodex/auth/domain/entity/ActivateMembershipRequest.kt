/*
 * Request body for activating a membership, mapping each field to a snake_case JSON key through
 * Gson.
 */
package com.garnodex.auth.domain.entity

import com.google.gson.annotations.SerializedName
import java.util.Date

data class ActivateMembershipRequest(
    @SerializedName("email") val email: String,
    @SerializedName("password") val password: String,
    @SerializedName("date_of_birth") val dateOfBirth: Date,
    @SerializedName("national_id") val nationalId: String,
    @SerializedName("member_number") val memberNumber: String
)
