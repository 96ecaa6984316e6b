/*
 * Gson-mapped holder for a user id, which may be null and can be reassigned.
 */
package com.garnodex.auth.domain.entity

import com.google.gson.annotations.SerializedName

data class VerifiedUser(
    @SerializedName("id")
    var id: String?
)
