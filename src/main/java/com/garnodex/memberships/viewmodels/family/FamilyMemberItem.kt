package com.garnodex.memberships.viewmodels.family

/** One row of the family members list: the membership id, the member's name and relation. */
data class FamilyMemberItem(val id: String, val name: String, val relation: String)
