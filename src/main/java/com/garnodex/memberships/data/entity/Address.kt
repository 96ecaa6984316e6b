/*
 * Holds a postal address as received in JSON, where Gson maps each snake_case key onto a property,
 * and can be passed between Android components as a Parcelable. Only address1, locality and
 * postalCode have no default; the rest may be null.
 */
package com.garnodex.memberships.data.entity

import android.os.Parcelable

import com.google.gson.annotations.SerializedName
import kotlinx.android.parcel.Parcelize

import java.util.Date

@Parcelize
data class Address(@SerializedName("id") val id: String? = null,
                   @SerializedName("address_1") val address1: String,
                   @SerializedName("address_2") val address2: String? = null,
                   @SerializedName("locality") val locality: String,
                   @SerializedName("administrative_area") val administrativeArea: String? = null,
                   @SerializedName("country") val country: String? = null,
                   @SerializedName("postal_code") val postalCode: String,
                   @SerializedName("created_at") val createdAt: Date? = null,
                   @SerializedName("updated_at") val updatedAt: Date? = null) : Parcelable
