/*
 * Holds one user identity, mapped from JSON by Gson field names and flattened into a Parcel to
 * pass between Android components. writeToParcel and CREATOR.createFromParcel must handle the same
 * fields in the same order: id, type, verified, email, phone number.
 */
package com.garnodex.memberships.data.entity

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

data class Identity(
    @SerializedName("id")
    var id: String?,
    @SerializedName("type")
    var type: String?,
    @SerializedName("verified")
    var verified: Boolean?,
    @SerializedName("email")
    var email: String?,
    @SerializedName("phone_number")
    var phoneNumber: String?
) : Parcelable {
    /**
     * Stores value in email and an empty phoneNumber, with an empty id.
     */
    constructor(type: String, value: String?, verified: Boolean?) : this(
        "",
        type,
        verified,
        value,
        ""
    )

    /**
     * Stores value in phoneNumber, with an empty email, an empty id and verified set to false.
     */
    constructor(type: String, value: String?) : this(
        "",
        type,
        false,
        "",
        value
    )

    override fun writeToParcel(dest: Parcel, flags: Int) = with(dest) {
        writeString(id)
        writeString(type)
        // A presence flag precedes the value; a null verified writes only the flag
        val verifiedValue = verified
        if (verifiedValue != null) {
            writeInt(1)
            writeInt(if (verifiedValue) 1 else 0)
        } else {
            writeInt(0)
        }
        writeString(email)
        writeString(phoneNumber)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<Identity> {
        override fun createFromParcel(parcel: Parcel): Identity = with(parcel) {
            val id = readString()
            val type = readString()
            // The flag is read first and the boolean only when the flag is nonzero, so a null
            // verified survives the round trip.
            val verified = if (readInt() != 0) readInt() != 0 else null
            val email = readString()
            val phoneNumber = readString()
            Identity(
                id, type, verified, email, phoneNumber
            )
        }

        override fun newArray(size: Int): Array<Identity?> = arrayOfNulls(size)
    }
}
