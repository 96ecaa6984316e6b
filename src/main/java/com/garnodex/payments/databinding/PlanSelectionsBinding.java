/*
 * Binds the plan selections screen. containerPlanOptions and containerSupplements are left public,
 * since bind() puts nothing in them, and the continue button calls checkout() on the CartViewModel
 * set under BR.viewModel.
 */
package com.garnodex.payments.databinding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.databinding.DataBindingComponent;

import com.garnodex.payments.BR;
import com.garnodex.payments.R;
import com.garnodex.payments.presentation.viewmodel.CartViewModel;

/** Binding for layout/fragment_plan_selections: the rows' containers and continue. */
public class PlanSelectionsBinding extends PaymentsBinding {
    public final LinearLayout containerPlanOptions;
    public final LinearLayout containerSupplements;
    private CartViewModel viewModel;

    public PlanSelectionsBinding(DataBindingComponent component, View root) {
        super(component, root, 0);
        containerPlanOptions = root.findViewById(R.id.container_plan_options);
        containerSupplements = root.findViewById(R.id.container_supplements);
        // The view model is read at tap time, so it must be set before continue is tapped.
        root.findViewById(R.id.plan_selections_continue).setOnClickListener(v -> viewModel.checkout());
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
