/*
 * Room row for one message, written locally before it is sent. remoteId and serverUpdate stay null
 * until the server accepts it, and syncStatus records whether sending is pending, synced or
 * failed.
 */
package com.garnodex.servicerequest.domain.entity

import androidx.room.Entity
import androidx.room.ForeignKey
import androidx.room.Index
import androidx.room.PrimaryKey

/** One message of a case; deleting the case deletes its messages. */
@Entity(
    foreignKeys = [ForeignKey(entity = Case::class, parentColumns = ["id"], childColumns = ["caseId"], onDelete = ForeignKey.CASCADE)],
    indices = [Index("caseId")]
)
data class Message(
    @PrimaryKey(autoGenerate = true) val id: Long,
    val remoteId: String?,
    val caseId: Long,
    val content: String,
    val localUpdate: Long,
    val serverUpdate: Long?,
    val isRead: Boolean,
    val syncStatus: Int,
    val name: String,
    val avatarUrl: String?
)
