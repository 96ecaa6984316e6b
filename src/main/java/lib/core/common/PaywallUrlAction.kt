package lib.core.common

/** Publishes the become-a-member page that remote config names. */
data class PaywallUrlAction(val url: String)
