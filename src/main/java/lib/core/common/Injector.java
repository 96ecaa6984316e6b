/*
 * Hands the hub's view model factory, taken from the application's component, to one of two
 * settings fragments by writing it into that fragment's field; any other fragment type is rejected
 * with IllegalArgumentException.
 */
package lib.core.common;

import androidx.fragment.app.Fragment;

import com.garnodex.core.presentation.ui.hub.settings.aboutmyphone.AboutMyPhoneFragment;
import com.garnodex.core.presentation.ui.hub.settings.contact.ContactUsFragment;
import com.garnodex.legalshield.LegalShieldApplication;

import app.hub.core.di.ViewModelFactory;

/** Sets the settings sub-screens' view model factory from the app's graph. */
public final class Injector {
    private Injector() {
    }

    /**
     * Call this once the fragment is attached, since requireContext throws otherwise, and before
     * the fragment first uses its factory; the component is reached even for a fragment that is
     * then rejected.
     */
    public static void inject(Fragment fragment) {
        ViewModelFactory factory = ((LegalShieldApplication) fragment.requireContext().getApplicationContext()).getComponent().hubViewModelFactory();
        if (fragment instanceof AboutMyPhoneFragment) {
            ((AboutMyPhoneFragment) fragment).viewModelFactory = factory;
        } else if (fragment instanceof ContactUsFragment) {
            ((ContactUsFragment) fragment).viewModelFactory = factory;
        } else {
            throw new IllegalArgumentException("No injection for " + fragment.getClass().getName());
        }
    }
}
