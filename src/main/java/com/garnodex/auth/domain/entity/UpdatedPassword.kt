/*
 * Gson body for a password change; the new password is sent under the key "password".
 */
package com.garnodex.auth.domain.entity

import com.google.gson.annotations.SerializedName

data class UpdatedPassword(
    @SerializedName("old_password")
    val oldPassword: String,
    @SerializedName("password")
    val newPassword: String
)
