package com.garnodex.account.data.model

import androidx.room.Entity
import androidx.room.PrimaryKey

/** A plan the member holds, as the account tab keeps it: one per membership bought with a plan. */
@Entity(tableName = "plans")
data class Plan(
    @PrimaryKey val membershipId: String,
    val title: String,
    val supplements: String,
    val number: String?,
    val since: String
)
