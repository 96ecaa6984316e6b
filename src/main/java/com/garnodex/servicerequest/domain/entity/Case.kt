/*
 * Defines the row Room stores in the Cases table, plus the three sync states as int constants. An
 * id of 0 lets Room assign one on insert. The header binding treats a null dateClosed as an open
 * case.
 */
package com.garnodex.servicerequest.domain.entity

import androidx.room.Entity
import androidx.room.PrimaryKey

/** A member's service request as the Cases table holds it; times are epoch milliseconds. */
@Entity(tableName = "Cases")
data class Case(
    @PrimaryKey(autoGenerate = true) val id: Long,
    val serviceRequestId: String?,
    val caseNumber: String?,
    val areaOfPractice: String,
    val areaOfPracticeCode: String?,
    val localUpdate: Long,
    val serverUpdate: Long?,
    val syncStatus: Int,
    val dateClosed: Long?
)

/** Values of syncStatus: whether a case or message has reached the server. */
object SyncStatus {
    const val SYNCED = 0
    const val PENDING = 1
    const val FAILED = 2
}
