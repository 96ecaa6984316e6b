package com.garnodex.chatbot.domain.entity

import androidx.room.Entity
import androidx.room.PrimaryKey

/** A question the member asked; persisted once the server has taken it. */
@Entity
data class UserRequest(
    @PrimaryKey(autoGenerate = true) val id: Long = 0,
    val query: String,
    val createdAt: Long,
    val persisted: Boolean,
    val userId: String?
)
