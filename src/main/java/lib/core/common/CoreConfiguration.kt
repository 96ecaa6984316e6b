package lib.core.common

/** What the core screens need from the app: the server's base URL, against which its pages resolve. */
data class CoreConfiguration(val baseUrl: String)
