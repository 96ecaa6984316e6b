/*
 * Gson-serialized body carrying a member's date of birth, national ID and member number under
 * snake_case keys.
 */
package com.garnodex.auth.domain.entity

import com.google.gson.annotations.SerializedName
import java.util.Date

data class MembershipRequest(
    @SerializedName("date_of_birth")
    val dateOfBirth: Date,
    @SerializedName("national_id")
    val nationalId: String,
    @SerializedName("member_number")
    val memberNumber: String
)
