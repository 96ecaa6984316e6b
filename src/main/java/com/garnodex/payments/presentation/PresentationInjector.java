/*
 * Fills the viewModelFactory field of the checkout activity and of each payments fragment. It
 * reaches the application's Dagger component through the context's application object, so every
 * screen shares the same graph and therefore the same Cart. The fragment methods call
 * requireContext, so they must run once the fragment is attached; called earlier, they throw
 * IllegalStateException.
 */
package com.garnodex.payments.presentation;

import android.content.Context;

import com.garnodex.legalshield.LegalShieldApplication;
import com.garnodex.payments.factory.ViewModelFactory;
import com.garnodex.payments.presentation.ui.CartFragment;
import com.garnodex.payments.presentation.ui.LocationFragment;
import com.garnodex.payments.presentation.ui.PlanFragment;
import com.garnodex.payments.presentation.ui.PlanSelectionsFragment;
import com.garnodex.payments.presentation.ui.ServiceTypeSelectionFragment;

/** Gives the payments screens their view model factory from the app's object graph. */
public final class PresentationInjector {
    private PresentationInjector() {
    }

    public static void injectActivity(CheckoutActivity activity) {
        activity.viewModelFactory = factory(activity);
    }

    public static void injectFragment(CartFragment fragment) {
        fragment.viewModelFactory = factory(fragment.requireContext());
    }

    public static void injectFragment(LocationFragment fragment) {
        fragment.viewModelFactory = factory(fragment.requireContext());
    }

    public static void inject(ServiceTypeSelectionFragment fragment) {
        fragment.viewModelFactory = factory(fragment.requireContext());
    }

    public static void inject(PlanFragment fragment) {
        fragment.viewModelFactory = factory(fragment.requireContext());
    }

    public static void inject(PlanSelectionsFragment fragment) {
        fragment.viewModelFactory = factory(fragment.requireContext());
    }

    private static ViewModelFactory factory(Context context) {
        // The cast requires the running Application to be a LegalShieldApplication; any other
        // application class makes this throw ClassCastException.
        return ((LegalShieldApplication) context.getApplicationContext()).getComponent().paymentsViewModelFactory();
    }
}
