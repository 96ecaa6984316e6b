/*
 * Binds the plan screen to a PlanViewModel: summary shows getSummary(), the change button calls
 * details(), and the add-to-cart button calls addToCart(). With no observable slots the summary is
 * read only when a view model is set, so a later change to it is not shown until setVariable runs
 * again.
 */
package com.garnodex.payments.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;

import com.garnodex.payments.BR;
import com.garnodex.payments.R;
import com.garnodex.payments.presentation.viewmodel.PlanViewModel;

/** Binding for layout/fragment_plan: the chosen plan, change and add to cart. */
public class PlanBinding extends PaymentsBinding {
    private final TextView summary;
    private PlanViewModel viewModel;

    public PlanBinding(DataBindingComponent component, View root) {
        super(component, root, 0);
        summary = root.findViewById(R.id.plan_summary);
        root.findViewById(R.id.plan_change).setOnClickListener(v -> viewModel.details());
        root.findViewById(R.id.plan_add_to_cart).setOnClickListener(v -> viewModel.addToCart());
        invalidateAll();
    }

    @Override
    public boolean setVariable(int variableId, Object value) {
        if (variableId != BR.viewModel) {
            return false;
        }
        viewModel = (PlanViewModel) value;
        invalidateAll();
        return true;
    }

    @Override
    void bind() {
        summary.setText(viewModel == null ? null : viewModel.getSummary());
    }
}
