/*
 * Binds the location step. The chosen text shows the cart's location, and the two buttons call
 * chooseLocation() and continueToPayment() on the CartViewModel. bind() observes
 * viewModel.getCart() in its one slot, so when the cart announces a change the location text is
 * read again.
 */
package com.garnodex.payments.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;

import com.garnodex.payments.BR;
import com.garnodex.payments.R;
import com.garnodex.payments.presentation.viewmodel.CartViewModel;

/** Binding for layout/fragment_location: the cart's location, choose and continue. */
public class LocationBinding extends PaymentsBinding {
    private final TextView chosen;
    private CartViewModel viewModel;

    public LocationBinding(DataBindingComponent component, View root) {
        super(component, root, 1);
        chosen = root.findViewById(R.id.location_chosen);
        root.findViewById(R.id.location_choose).setOnClickListener(v -> viewModel.chooseLocation());
        root.findViewById(R.id.location_continue).setOnClickListener(v -> viewModel.continueToPayment());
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
        // Until a view model is set, bind() skips everything and leaves the text unchanged.
        if (viewModel != null) {
            updateRegistration(0, viewModel.getCart());
            chosen.setText(viewModel.getCart().getLocation());
        }
    }
}
