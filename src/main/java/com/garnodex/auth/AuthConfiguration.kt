package com.garnodex.auth

/** What the sign-in flows need from the app: the API client id and Google's server client id. */
data class AuthConfiguration(val clientId: String, val googleServerClientId: String)
