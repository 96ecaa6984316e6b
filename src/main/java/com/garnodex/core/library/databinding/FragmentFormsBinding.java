/*
 * Connects the forms screen's launch button to a FormsViewModel. setVariable stores the model.
 * Each executeBindings then replaces the button's click listener with one that calls
 * onLaunchClicked, or removes the listener when no model is set.
 */
package com.garnodex.core.library.databinding;

import android.view.View;
import android.widget.Button;

import androidx.databinding.DataBindingComponent;

import com.garnodex.core.library.BR;
import com.garnodex.core.library.R;

import app.hub.core.presentation.viewmodel.FormsViewModel;

/** Binding for layout/fragment_forms: the launch button calls viewModel.onLaunchClicked(). */
public class FragmentFormsBinding extends BaseBinding {
    public final Button formsLaunch;
    private FormsViewModel viewModel;

    public FragmentFormsBinding(DataBindingComponent component, View root) {
        super(component, root, 0);
        formsLaunch = root.findViewById(R.id.forms_launch);
    }

    @Override
    protected boolean set(int variableId, Object value) {
        if (variableId != BR.viewModel) {
            return false;
        }
        viewModel = (FormsViewModel) value;
        return true;
    }

    @Override
    protected void executeBindings() {
        super.executeBindings();
        // Copied into a final local so the listener keeps the model of this rebind even if the
        // field changes before the next one.
        final FormsViewModel model = viewModel;
        formsLaunch.setOnClickListener(model == null ? null : v -> model.onLaunchClicked());
    }
}
