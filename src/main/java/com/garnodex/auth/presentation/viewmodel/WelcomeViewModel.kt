/*
 * Builds the welcome pager's pages from two parallel string arrays. It also turns the screen's
 * four buttons into one-shot navigation events, and the last of these carries a URL read from
 * resources.
 */
package com.garnodex.auth.presentation.viewmodel

import android.content.Context
import androidx.lifecycle.ViewModel
import com.garnodex.auth.R
import com.garnodex.auth.presentation.ui.welcome.WelcomePage
import com.garnodex.presentation.components.pager.PagerItem
import core.android.lifecycle.event.EventLiveData
import androidx.lifecycle.MutableLiveData
import javax.inject.Inject

/** The intro pages and where the welcome screen's buttons lead. */
class WelcomeViewModel @Inject constructor(private val context: Context) : ViewModel() {
    sealed class WelcomeEvent {
        object NavigateToRegister : WelcomeEvent()
        object NavigateToSignIn : WelcomeEvent()
        object NavigateToTerms : WelcomeEvent()
        data class OpenUrl(val url: String) : WelcomeEvent()
    }

    val navigation = EventLiveData<WelcomeEvent>()
    val pages = MutableLiveData<List<PagerItem>>()

    fun start() {
        // The pages are built only once per view model, so the pager keeps its items when the
        // screen is recreated.
        if (pages.value == null) {
            val titles = context.resources.getStringArray(R.array.auth_welcome_titles)
            val bodies = context.resources.getStringArray(R.array.auth_welcome_bodies)
            // zip pairs titles and bodies by position and stops at the shorter array: 4 titles and
            // 3 bodies give 3 pages.
            pages.value = titles.zip(bodies) { title, body -> WelcomePage(title, body) }
        }
    }

    fun onRegisterClicked() = navigation.setValue(WelcomeEvent.NavigateToRegister)

    fun onSignInClicked() = navigation.setValue(WelcomeEvent.NavigateToSignIn)

    fun onTermsClicked() = navigation.setValue(WelcomeEvent.NavigateToTerms)

    fun onLearnMoreClicked() = navigation.setValue(WelcomeEvent.OpenUrl(context.getString(R.string.auth_learn_more_url)))
}
