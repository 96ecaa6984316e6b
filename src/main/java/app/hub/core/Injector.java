package app.hub.core;

import android.content.Context;

import androidx.fragment.app.Fragment;

import com.garnodex.core.presentation.ui.hub.HubActivity;
import com.garnodex.core.presentation.ui.hub.home.FormsFragment;
import com.garnodex.legalshield.LegalShieldApplication;
import com.garnodex.legalshield.di.component.ApplicationComponent;
import com.google.firebase.analytics.FirebaseAnalytics;

/** Sets the hub screens' fields from the app's graph. */
public final class Injector {
    private Injector() {
    }

    private static ApplicationComponent component(Context context) {
        return ((LegalShieldApplication) context.getApplicationContext()).getComponent();
    }

    public static void injectActivity(HubActivity activity) {
        activity.viewModelFactory = component(activity).hubViewModelFactory();
        activity.firebaseAnalytics = FirebaseAnalytics.getInstance(activity);
    }

    public static void injectFragment(Fragment fragment) {
        if (fragment instanceof FormsFragment) {
            ((FormsFragment) fragment).viewModelFactory = component(fragment.requireContext()).hubViewModelFactory();
        } else {
            throw new IllegalArgumentException("No injection for " + fragment.getClass().getName());
        }
    }
}
