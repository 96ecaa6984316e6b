/*
 * Request body that carries only a new status, which Gson sends as membership_status.
 */
package com.garnodex.memberships.data.entity

import com.google.gson.annotations.SerializedName

data class UpdateMembershipStatus(
    @SerializedName("membership_status")
    val status: Membership.MembershipStatus
)
