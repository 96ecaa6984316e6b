/*
 * Describes a person attached to an account; the nested Type enum is read and written as the
 * lowercase strings "spouse", "dependent" and "authorized_user" through Gson's SerializedName.
 */
package com.garnodex.memberships.data.entity

import com.google.gson.annotations.SerializedName

import java.util.Date

data class Beneficiary(val id: String,
                       val accountId: String,
                       val type: Type,
                       val firstName: String,
                       val lastName: String,
                       val email: String?,
                       val dateOfBirth: Date?) {
    enum class Type {
        @SerializedName("spouse")
        Spouse,
        @SerializedName("dependent")
        Dependent,
        @SerializedName("authorized_user")
        AuthorizedUser
    }
}
