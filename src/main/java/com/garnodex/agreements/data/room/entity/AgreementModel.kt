package com.garnodex.agreements.data.room.entity

import com.google.gson.annotations.SerializedName
import java.util.Date

/**
 * An agreement as the server describes it to the member: its current version, and the version and
 * answer of the member's last response. A row of the AgreementModel table.
 */
data class AgreementModel(
    val slug: String,
    val title: String,
    val description: String,
    val body: String?,
    @SerializedName("is_required") val isRequired: Boolean,
    @SerializedName("is_accepted") val isAccepted: Boolean,
    @SerializedName("version_id") val versionId: String,
    @SerializedName("responded_version_id") val respondedVersionId: String?,
    @SerializedName("last_updated") val lastUpdated: Date?,
    @SerializedName("created_at") val createdAt: Date?
)
