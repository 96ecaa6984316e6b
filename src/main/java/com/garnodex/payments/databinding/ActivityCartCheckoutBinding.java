/*
 * Binds the cart checkout host layout, which has no variables: setVariable refuses every id,
 * bind() applies nothing, and the constructor only hooks the root up through PaymentsBinding.
 */
package com.garnodex.payments.databinding;

import android.view.View;

import androidx.databinding.DataBindingComponent;

/** Binding for layout/activity_cart_checkout: the nav host, no variables. */
public class ActivityCartCheckoutBinding extends PaymentsBinding {
    public ActivityCartCheckoutBinding(DataBindingComponent component, View root) {
        super(component, root, 0);
        invalidateAll();
    }

    @Override
    public boolean setVariable(int variableId, Object value) {
        return false;
    }

    @Override
    void bind() {
    }
}
