/*
 * Tags each MemberNumber by whether memberNumbers() named it from a plan title or from a
 * membership type.
 */
package com.garnodex.account.data.model

/** Where a member number's name comes from: the membership's type, or the plan bought with it. */
enum class MemberNumberType {
    Membership,
    Plan
}
