/*
 * Fills the agreements screens' fields by hand from the application's component. Every screen gets
 * the component's factory through viewModelFactory, which reads it from the application context.
 * That context must therefore belong to LegalShieldApplication, or the cast throws. Fragments must
 * be attached when injected, because requireContext throws otherwise.
 */
package com.garnodex.agreements.presentation;

import android.content.Context;

import com.garnodex.agreements.di.AgreementsViewModelFactory;
import com.garnodex.agreements.presentation.ui.AgreementDetailFragment;
import com.garnodex.agreements.presentation.ui.ConsentListFragment;
import com.garnodex.legalshield.LegalShieldApplication;
import com.garnodex.presentation.components.ProgressOverlay;

/** Sets the agreements screens' fields from the app's object graph. */
public final class AgreementsInjector {
    private AgreementsInjector() {
    }

    public static void inject(AgreementsActivity activity) {
        activity.viewModelFactory = viewModelFactory(activity);
        // Each call also gives the activity a new progress overlay bound to it.
        activity.progressView = new ProgressOverlay(activity);
    }

    public static void inject(AgreementDetailFragment fragment) {
        fragment.viewModelFactory = viewModelFactory(fragment.requireContext());
    }

    public static void inject(ConsentListFragment fragment) {
        fragment.setViewModelFactory(viewModelFactory(fragment.requireContext()));
    }

    public static AgreementsViewModelFactory viewModelFactory(Context context) {
        return ((LegalShieldApplication) context.getApplicationContext()).getComponent().agreementsViewModelFactory();
    }
}
