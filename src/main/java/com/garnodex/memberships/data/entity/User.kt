/*
 * Holds a user record that Gson maps from snake_case JSON keys and that Android passes between
 * components as a Parcelable. writeToParcel writes the scalar fields first and then each list as a
 * count followed by its elements. CREATOR.createFromParcel reads them back in exactly that order,
 * so any added or reordered field must change both sides together.
 */
package com.garnodex.memberships.data.entity

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import java.util.Date

data class User(
    @field:SerializedName("id")
    var id: String?,

    @field:SerializedName("first_name")
    var firstName: String?,

    @field:SerializedName("last_name")
    var lastName: String?,

    @field:SerializedName("full_name")
    var fullName: String?,

    @field:SerializedName("date_of_birth")
    var dateOfBirth: Date?,

    @field:SerializedName("identities")
    var identities: ArrayList<Identity> = ArrayList(),

    @field:SerializedName("memberships")
    var memberships: List<Membership> = emptyList(),

    @field:SerializedName("addresses")
    val addresses: List<Address> = ArrayList(),

    @field:SerializedName("merge_user_id")
    var mergeUserId: String?
) :
    Parcelable {
    /**
     * Builds a user locally, with id and mergeUserId set to "0". fullName joins the names with a
     * space, so "Ana" and "Lee" give "Ana Lee", and a null name shows up as the text "null".
     */
    constructor(
        firstName: String?,
        lastName: String?,
        dateOfBirth: Date?,
        addresses: List<Address> = ArrayList<Address>()
    ) : this(
        "0",
        firstName,
        lastName,
        "$firstName $lastName",
        dateOfBirth,
        ArrayList<Identity>(),
        emptyList(),
        addresses,
        "0"
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(id)
        parcel.writeString(firstName)
        parcel.writeString(lastName)
        parcel.writeString(fullName)
        // Date is Serializable, so a null date is written and read back as null.
        parcel.writeSerializable(dateOfBirth)
        // The size is written before each list so the reader knows how many elements to consume.
        parcel.writeInt(identities.size)
        identities.forEach {
            // Identity and Membership write themselves directly with no class tag, so the reader
            // must call their CREATOR rather than readParcelable.
            it.writeToParcel(parcel, 0)
        }
        parcel.writeInt(memberships.size)
        memberships.forEach {
            it.writeToParcel(parcel, 0)
        }
        parcel.writeInt(addresses.size)
        addresses.forEach {
            // writeParcelable also records the class, which readParcelable on the read side
            // expects.
            parcel.writeParcelable(it, 0)
        }
        parcel.writeString(mergeUserId)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<User> {
        override fun createFromParcel(parcel: Parcel): User {
            // Arguments are read in the same order writeToParcel wrote them.
            return User(
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readSerializable() as Date?,
                parcel.readInt().let { count ->
                    ArrayList<Identity>(count).apply {
                        repeat(count) {
                            add(Identity.CREATOR.createFromParcel(parcel))
                        }
                    }
                },
                parcel.readInt().let { count ->
                    ArrayList<Membership>(count).apply {
                        repeat(count) {
                            add(Membership.CREATOR.createFromParcel(parcel))
                        }
                    }
                },
                parcel.readInt().let { count ->
                    ArrayList<Address>(count).apply {
                        repeat(count) {
                            // The !! throws if a null address entry is read.
                            add(parcel.readParcelable(Address::class.java.classLoader)!!)
                        }
                    }
                },
                parcel.readString()
            )
        }

        override fun newArray(size: Int): Array<User?> {
            return arrayOfNulls(size)
        }
    }
}
