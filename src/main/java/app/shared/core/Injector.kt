package app.shared.core

import com.garnodex.core.presentation.ui.hub.home.CoreHomeFragment
import com.garnodex.legalshield.LegalShieldApplication

/** Sets the home screen's view model factory from the app's graph. */
fun inject(fragment: CoreHomeFragment) {
    val application = fragment.requireContext().applicationContext as LegalShieldApplication
    fragment.viewModelFactory = application.component.homeViewModelFactory()
}
