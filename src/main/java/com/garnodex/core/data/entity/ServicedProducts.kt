/*
 * Maps a product's id and name from JSON through Gson annotations.
 */
package com.garnodex.core.data.entity

import com.google.gson.annotations.SerializedName

data class ServicedProducts(
    @SerializedName("id") val id: String,
    @SerializedName("name") val name: String
)
