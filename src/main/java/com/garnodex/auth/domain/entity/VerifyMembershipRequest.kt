/*
 * Gson body with the same fields and JSON keys as MembershipRequest: date of birth, national ID
 * and member number.
 */
package com.garnodex.auth.domain.entity

import com.google.gson.annotations.SerializedName
import java.util.Date

data class VerifyMembershipRequest(
    @SerializedName("date_of_birth")
    val dateOfBirth: Date,
    @SerializedName("national_id")
    val nationalId: String,
    @SerializedName("member_number")
    val memberNumber: String
)
