/*
 * Binds the cart screen. Its two buttons call back() and continueToLocation() on the CartViewModel
 * given under BR.viewModel. containerCartItems is exposed as a public field, because bind() draws
 * nothing into it.
 */
package com.garnodex.payments.databinding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.databinding.DataBindingComponent;

import com.garnodex.payments.BR;
import com.garnodex.payments.R;
import com.garnodex.payments.presentation.viewmodel.CartViewModel;

/** Binding for layout/fragment_cart: the items' container, back and continue. */
public class CartBinding extends PaymentsBinding {
    public final LinearLayout containerCartItems;
    private CartViewModel viewModel;

    public CartBinding(DataBindingComponent component, View root) {
        super(component, root, 0);
        containerCartItems = root.findViewById(R.id.container_cart_items);
        // The view model is read at tap time, so setVariable(BR.viewModel, ...) must run before
        // the first tap.
        root.findViewById(R.id.cart_back).setOnClickListener(v -> viewModel.back());
        root.findViewById(R.id.cart_continue).setOnClickListener(v -> viewModel.continueToLocation());
        invalidateAll();
    }

    @Override
    public boolean setVariable(int variableId, Object value) {
        if (variableId != BR.viewModel) {
            return false;
        }
        viewModel = (CartViewModel) value;
        invalidateAll();
        return true;
    }

    @Override
    void bind() {
    }
}
