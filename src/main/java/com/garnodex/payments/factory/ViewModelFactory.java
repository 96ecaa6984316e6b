/*
 * Creates the three payments view models for ViewModelProvider. It matches the requested class
 * exactly and asks the matching Dagger Provider for an instance, so each view model gets its
 * dependencies, such as the shared Cart, from the object graph.
 */
package com.garnodex.payments.factory;

import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import com.garnodex.payments.presentation.viewmodel.CartViewModel;
import com.garnodex.payments.presentation.viewmodel.CheckoutViewModel;
import com.garnodex.payments.presentation.viewmodel.PlanViewModel;

import javax.inject.Inject;
import javax.inject.Provider;

/** Makes the payments screens' view models from the object graph. */
public class ViewModelFactory implements ViewModelProvider.Factory {
    private final Provider<CartViewModel> cartViewModel;
    private final Provider<PlanViewModel> planViewModel;
    private final Provider<CheckoutViewModel> checkoutViewModel;

    @Inject
    public ViewModelFactory(Provider<CartViewModel> cartViewModel, Provider<PlanViewModel> planViewModel,
                            Provider<CheckoutViewModel> checkoutViewModel) {
        this.cartViewModel = cartViewModel;
        this.planViewModel = planViewModel;
        this.checkoutViewModel = checkoutViewModel;
    }

    @Override
    @SuppressWarnings("unchecked")
    public <T extends ViewModel> T create(Class<T> modelClass) {
        // The comparison is by class identity, so a subclass of a listed view model falls through
        // to the exception.
        if (modelClass == CartViewModel.class) {
            // The unchecked cast holds because the class was just matched.
            return (T) cartViewModel.get();
        } else if (modelClass == PlanViewModel.class) {
            return (T) planViewModel.get();
        } else if (modelClass == CheckoutViewModel.class) {
            return (T) checkoutViewModel.get();
        }
        // Any class not listed above is rejected here rather than returning null to
        // ViewModelProvider.
        throw new IllegalArgumentException("Unknown view model " + modelClass);
    }
}
