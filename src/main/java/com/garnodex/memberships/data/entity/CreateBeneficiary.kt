/*
 * Carries the fields for creating a beneficiary; unlike Beneficiary, the date of birth is required
 * here, and the type is sent under the "membership_type" key.
 */
package com.garnodex.memberships.data.entity

import com.google.gson.annotations.SerializedName

import java.util.Date

data class CreateBeneficiary(@SerializedName("first_name") val firstName: String,
                             @SerializedName("last_name") val lastName: String,
                             val email: String?,
                             @SerializedName("date_of_birth") val dateOfBirth: Date,
                             @SerializedName("membership_type") val type: Beneficiary.Type)
