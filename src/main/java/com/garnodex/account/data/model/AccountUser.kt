/*
 * Gson model of the signed-in member, cut down to memberships with their account and plan. plans()
 * projects it into rows for the plans table, and memberNumbers() into the list
 * MemberNumberViewModel posts. Both treat a missing memberships list as empty.
 */
package com.garnodex.account.data.model

import com.garnodex.account.data.adapter.serializer.EmptyAsNullAdapter
import com.garnodex.core.data.entity.MemberNumber
import com.garnodex.memberships.data.entity.Membership.MembershipType
import com.google.gson.annotations.JsonAdapter
import com.google.gson.annotations.SerializedName

/** The member as the server gives it (GET users/me), as far as the account screens read it. */
class AccountUser(val memberships: List<AccountMembership>?) {
    /**
     * type and since come from snake_case keys. account and plan may be absent, and both
     * projections allow for that.
     */
    class AccountMembership(
        val id: String,
        @SerializedName("membership_type") val type: MembershipType,
        @SerializedName("created_at") val since: String,
        val account: Account?,
        val plan: PlanDetails?
    )

    /** An account the billing system has not numbered yet comes with an empty number. */
    class Account(@SerializedName("billing_vendor_id") @JsonAdapter(EmptyAsNullAdapter::class) val number: String?)

    /**
     * supplements may be missing. plans() then stores an empty string: ["Gym", "Pool"] becomes
     * "Gym, Pool", and null becomes "".
     */
    class PlanDetails(val title: String, val supplements: List<String>?)

    /** The memberships bought with a plan, as the account tab keeps them. */
    fun plans(): List<Plan> = memberships.orEmpty().mapNotNull { membership ->
        membership.plan?.let { Plan(membership.id, it.title, it.supplements.orEmpty().joinToString(", "), membership.account?.number, membership.since) }
    }

    /** Each account's number once, named after its plan or else the membership's type. */
    fun memberNumbers(): List<MemberNumber> = memberships.orEmpty().map {
        val plan = it.plan
        // A membership with a plan is named by the plan's title, otherwise by its type's value.
        // The number is null when there is no account or no billing number.
        if (plan != null) MemberNumber(plan.title, it.account?.number, MemberNumberType.Plan)
        else MemberNumber(it.type.value, it.account?.number, MemberNumberType.Membership)
    }.distinctBy { it.id }
}
