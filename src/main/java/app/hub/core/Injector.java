/*
 * Hands the hub activity and its screens the dependencies they keep in fields, taken from the
 * dependency graph that the application object holds. Every screen gets the graph's hub view model
 * factory, and the activity also gets the analytics instance. Both entry points need a screen that
 * already has a context, because the graph is reached through the application context.
 */
package app.hub.core;

import android.content.Context;

import androidx.fragment.app.Fragment;

import com.garnodex.account.presentation.PlansFragment;
import com.garnodex.core.presentation.ui.hub.HubActivity;
import com.garnodex.core.presentation.ui.hub.account.CoreAccountFragment;
import com.garnodex.core.presentation.ui.hub.home.FormsFragment;
import com.garnodex.core.presentation.ui.hub.settings.SettingsFragment;
import com.garnodex.legalshield.LegalShieldApplication;
import com.garnodex.legalshield.di.component.ApplicationComponent;
import com.google.firebase.analytics.FirebaseAnalytics;

import app.hub.core.di.ViewModelFactory;

/** Sets the hub screens' fields from the app's graph. */
public final class Injector {
    private Injector() {
    }

    /**
     * Casts the application context, so this works only when the running application is the app's
     * own application class; any other throws ClassCastException.
     */
    private static ApplicationComponent component(Context context) {
        return ((LegalShieldApplication) context.getApplicationContext()).getComponent();
    }

    public static void injectActivity(HubActivity activity) {
        activity.viewModelFactory = component(activity).hubViewModelFactory();
        activity.firebaseAnalytics = FirebaseAnalytics.getInstance(activity);
    }

    public static void injectFragment(Fragment fragment) {
        // requireContext throws IllegalStateException for a fragment that is not yet attached, so
        // call this from onAttach or later.
        ViewModelFactory factory = component(fragment.requireContext()).hubViewModelFactory();
        // A subclass of one of these four screens matches that screen's branch; any other fragment
        // throws IllegalArgumentException instead of being left without a factory.
        if (fragment instanceof FormsFragment) {
            ((FormsFragment) fragment).viewModelFactory = factory;
        } else if (fragment instanceof SettingsFragment) {
            ((SettingsFragment) fragment).viewModelFactory = factory;
        } else if (fragment instanceof CoreAccountFragment) {
            ((CoreAccountFragment) fragment).viewModelFactory = factory;
        } else if (fragment instanceof PlansFragment) {
            ((PlansFragment) fragment).viewModelFactory = factory;
        } else {
            throw new IllegalArgumentException("No injection for " + fragment.getClass().getName());
        }
    }
}
