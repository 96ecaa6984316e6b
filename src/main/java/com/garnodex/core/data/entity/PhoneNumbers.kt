/*
 * Models one phone entry from JSON with an id, a type string and labels.
 */
package com.garnodex.core.data.entity

import com.google.gson.annotations.SerializedName

data class PhoneNumbers(
    @SerializedName("id")
    val id: String,
    @SerializedName("value")
    val phoneNumber: String,
    @SerializedName("type")
    val type: String,
    @SerializedName("labels")
    val labels: List<String> = ArrayList()
)
