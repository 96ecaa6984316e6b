package app.shared.core.presentation.home

import com.google.gson.annotations.SerializedName

/**
 * One tile of the home screen, as the server lists them for the member: its title, what a tap
 * does (action), the text a message or paywall shows, and the question asked before acting.
 */
data class HomeTile(
    @field:SerializedName("title")
    val title: String,
    @field:SerializedName("action")
    val action: String,
    @field:SerializedName("text")
    val text: String?,
    @field:SerializedName("confirm")
    val confirm: String?
)
