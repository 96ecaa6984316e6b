package com.garnodex.agreements.data.room.entity

/** One of the member's consents, given or not; a row of the consent list (not a table). */
data class ConsentRecord(
    val id: String,
    val title: String,
    val description: String?,
    val accepted: Boolean
)
