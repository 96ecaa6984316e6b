package com.garnodex.core.data.entity

import com.google.gson.annotations.SerializedName

/** The signed-in member's standing, as the hub checks it on every start. */
data class HubStatus(
    @field:SerializedName("agreements_to_accept")
    val agreementsToAccept: Int
)
