/*
 * Carries the user fields of a request, serialized by Gson under snake_case names and parcelable
 * between components. The parcel order is firstName, lastName, fullName, dateOfBirth, mergeUserId,
 * and writeToParcel and createFromParcel must keep it in step.
 */
package com.garnodex.memberships.data.entity

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import java.util.Date

data class UserRequest(
    @field:SerializedName("first_name")
    var firstName: String?,

    @field:SerializedName("last_name")
    var lastName: String?,

    @field:SerializedName("full_name")
    var fullName: String?,

    @field:SerializedName("date_of_birth")
    var dateOfBirth: Date?,

    @field:SerializedName("merge_user_id")
    var mergeUserId: String?
) : Parcelable {
    /**
     * Derives fullName by joining the names with a space and leaves mergeUserId null.
     */
    constructor(
        firstName: String?,
        lastName: String?,
        dateOfBirth: Date?
    ) : this(
        firstName,
        lastName,
        "$firstName $lastName",
        dateOfBirth,
        null
    )

    /**
     * Builds a request holding only the merge id, with every name and date field null.
     */
    constructor(
        mergeUserId: String?
    ) : this(
        null,
        null,
        null,
        null,
        mergeUserId,
    )

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(firstName)
        parcel.writeString(lastName)
        parcel.writeString(fullName)
        // A null date is kept as null through writeSerializable and readSerializable.
        parcel.writeSerializable(dateOfBirth)
        parcel.writeString(mergeUserId)
    }

    companion object CREATOR : Parcelable.Creator<UserRequest> {
        override fun createFromParcel(parcel: Parcel): UserRequest {
            // Reads the five fields in the order writeToParcel wrote them.
            return UserRequest(
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readSerializable() as Date?,
                parcel.readString()
            )
        }

        override fun newArray(size: Int): Array<UserRequest?> {
            return arrayOfNulls(size)
        }
    }
}
