/*
 * Holds an invitation token and the optional invited user id.
 */
package com.garnodex.auth.domain.entity

data class Invitation(
    val invitedUser: String?,
    val invitationToken: String
)
