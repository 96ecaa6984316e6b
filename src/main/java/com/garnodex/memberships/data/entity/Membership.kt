/*
 * Describes a membership that ties a user and a billing account to a type and a status, parsed
 * from JSON by Gson and passed through Android Parcels. Membership.writeToParcel writes its own
 * scalar fields and then has MembershipUser and MembershipAccount append their fields to the same
 * Parcel. CREATOR reads them back in exactly that sequence, so a field added on one side must be
 * added at the same position on the other. MembershipUser carries its Identity records as a count
 * followed by each entry written inline.
 */
package com.garnodex.memberships.data.entity

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

import java.util.Date

data class Membership(
    @SerializedName("id")
    val id: String,
    @SerializedName("membership_type")
    val membershipType: MembershipType,
    @SerializedName("membership_status")
    var membershipStatus: MembershipStatus,
    @SerializedName("created_at")
    val createdAt: String,
    @SerializedName("update_at")
    val updatedAt: String,
    @SerializedName("user")
    val user: MembershipUser,
    @SerializedName("account")
    val account: MembershipAccount
) : Parcelable {
    /**
     * value is a label kept apart from both the JSON key in SerializedName and the constant name
     * used when parcelling.
     */
    enum class MembershipType(val value: String) {
        @SerializedName("primary")
        Primary("Primary"),

        @SerializedName("spouse")
        Spouse("Spouse/Partner"),

        @SerializedName("dependent")
        Dependent("Dependent"),

        @SerializedName("authorized_user")
        AuthorizedUser("Authorized User")
    }

    /**
     * JSON uses the lowercase keys, while Parcels carry the constant names Active and Archived.
     */
    enum class MembershipStatus {
        @SerializedName("active")
        Active,

        @SerializedName("archived")
        Archived
    }

    data class MembershipUser(
        @SerializedName("id")
        val id: String,
        @SerializedName("first_name")
        var firstName: String?,
        @SerializedName("last_name")
        var lastName: String?,
        @SerializedName("full_name")
        val fullName: String?,
        @SerializedName("date_of_birth")
        var dateOfBirth: Date?,
        @SerializedName("identities")
        var identities: ArrayList<Identity> = arrayListOf()
    ) : Parcelable {
        override fun writeToParcel(dest: Parcel, flags: Int) {
            dest.apply {
                writeString(id)
                writeString(firstName)
                writeString(lastName)
                writeString(fullName)
                // The date goes through Java serialization, and createFromParcel casts it back to
                // Date?.
                writeSerializable(dateOfBirth)
                // The count comes before the entries so the reader knows how many Identity blocks
                // to read; two identities write 2 and then two blocks.
                writeInt(identities.size)
                identities.forEach { identity ->
                    identity.writeToParcel(dest, 0)
                }
            }
        }

        override fun describeContents(): Int {
            return 0
        }

        companion object CREATOR : Parcelable.Creator<MembershipUser> {
            override fun createFromParcel(parcel: Parcel): MembershipUser {
                return with(parcel) {
                    // A null id string here throws NullPointerException through the !! operator.
                    val id = readString()!!
                    val firstName = readString()
                    val lastName = readString()
                    val fullName = readString()
                    val dateOfBirth = readSerializable() as Date?
                    val identitiesSize = readInt()
                    return MembershipUser(
                        id,
                        firstName,
                        lastName,
                        fullName,
                        dateOfBirth,
                        ArrayList<Identity>(identitiesSize).apply {
                            repeat(identitiesSize) {
                                add(Identity.createFromParcel(this@with))
                            }
                        })
                }
            }

            override fun newArray(size: Int): Array<MembershipUser?> {
                return arrayOfNulls(size)
            }
        }
    }

    data class MembershipAccount(
        @SerializedName("id")
        val id: String,
        @SerializedName("billing_vendor_id")
        val number: String?
    ) : Parcelable {
        /**
         * Reads id and then number, in the order writeToParcel below writes them.
         */
        companion object CREATOR : Parcelable.Creator<MembershipAccount> {
            override fun createFromParcel(parcel: Parcel): MembershipAccount {
                return MembershipAccount(
                    parcel.readString()!!,
                    parcel.readString()
                )
            }

            override fun newArray(size: Int): Array<MembershipAccount?> {
                return arrayOfNulls(size)
            }
        }

        override fun describeContents(): Int {
            return 0
        }

        override fun writeToParcel(parcel: Parcel, flags: Int) {
            with(parcel) {
                writeString(id)
                writeString(number)
            }
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.apply {
            writeString(id)
            // Enums travel as their constant name, for example Spouse rather than Spouse/Partner,
            // so that valueOf can restore them.
            writeString(membershipType.name)
            writeString(membershipStatus.name)
            writeString(createdAt)
            writeString(updatedAt)
            // User and then account are appended to this same Parcel, and CREATOR reads them back
            // in that order.
            user.writeToParcel(this, 0)
            account.writeToParcel(this, 0)
        }
    }

    companion object {
        /**
         * JvmField exposes CREATOR as a static field, which the Android Parcelable framework looks
         * up by reflection.
         */
        @JvmField
        val CREATOR = object : Parcelable.Creator<Membership> {
            override fun createFromParcel(parcel: Parcel): Membership {
                return Membership(
                    parcel.readString()!!,
                    MembershipType.valueOf(parcel.readString()!!),
                    MembershipStatus.valueOf(parcel.readString()!!),
                    parcel.readString()!!,
                    parcel.readString()!!,
                    MembershipUser.createFromParcel(parcel),
                    MembershipAccount.createFromParcel(parcel)
                )
            }

            override fun newArray(size: Int): Array<Membership?> {
                return arrayOfNulls(size)
            }
        }
    }
}
