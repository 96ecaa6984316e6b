package com.garnodex.chatbot.domain.entity

import androidx.room.Entity
import androidx.room.PrimaryKey

/** The chatbot's answer, as the server sends it and as it is stored. */
@Entity
data class TextResponse(
    @PrimaryKey(autoGenerate = true) val id: Long = 0,
    val message: String,
    val userId: String?,
    val createdAt: Long
)
