/*
 * Pairs an access token with a user id, both null by default.
 */
package com.garnodex.memberships.data.entity

data class UserInfo(
    var accessToken: String? = null,
    var userId: String? = null
)
