/*
 * Sets the view model factory on the shared core screens from the dependency graph that the
 * application object holds; the web view activity also gets a new progress overlay.
 */
package app.shared.core

import android.content.Context
import com.garnodex.core.presentation.ui.hub.home.CoreHomeFragment
import com.garnodex.core.presentation.ui.hub.settings.membernumber.MemberNumberFragment
import com.garnodex.core.presentation.ui.webview.WebViewActivity
import com.garnodex.legalshield.LegalShieldApplication
import com.garnodex.presentation.components.ProgressOverlay

/**
 * Every screen here gets the graph's home view model factory; the cast needs the app's own
 * application class, and the context passed in must be attached.
 */
private fun factory(context: Context) = (context.applicationContext as LegalShieldApplication).component.homeViewModelFactory()

/** Sets the home screen's view model factory from the app's graph. */
fun inject(fragment: CoreHomeFragment) {
    fragment.viewModelFactory = factory(fragment.requireContext())
}

/** Sets the shared core screens' fields from the app's graph. */
object Injector {
    fun injectFragment(fragment: MemberNumberFragment) {
        fragment.viewModelFactory = factory(fragment.requireContext())
    }

    fun injectActivity(activity: WebViewActivity) {
        activity.viewModelFactory = factory(activity)
        activity.progressView = ProgressOverlay(activity)
    }
}
