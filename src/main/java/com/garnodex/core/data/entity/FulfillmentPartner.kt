/*
 * Models a fulfillment partner read from JSON by Gson, renaming snake_case keys to fields and
 * nesting lists of serviced products and phone numbers, which default to empty when built in
 * Kotlin.
 */
package com.garnodex.core.data.entity

import com.google.gson.annotations.SerializedName

data class FulfillmentPartner(
    @SerializedName("id")
    val id: String,
    @SerializedName("fulfillment_partner_id")
    val fulfillmentPartnerId: String,
    @SerializedName("service_area_id")
    val serviceAreaId: String,
    @SerializedName("serviced_products")
    val servicedProducts: List<ServicedProducts> = ArrayList(),
    @SerializedName("phone_numbers")
    val phoneNumbers: List<PhoneNumbers> = ArrayList()
)
