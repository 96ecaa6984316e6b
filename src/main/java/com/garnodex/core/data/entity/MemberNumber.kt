/*
 * Pairs a name and a nullable id with its MemberNumberType.
 */
package com.garnodex.core.data.entity

import com.garnodex.account.data.model.MemberNumberType

data class MemberNumber(
    val name: String,
    val id: String?,
    val type: MemberNumberType
)
