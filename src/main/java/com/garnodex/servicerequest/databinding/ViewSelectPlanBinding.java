/*
 * Has no variable ids and no views of its own. setVariable refuses everything, and a rebind only
 * clears the dirty flag.
 */
package com.garnodex.servicerequest.databinding;

import android.view.View;

import androidx.databinding.DataBindingComponent;

/** Binding for layout/view_select_plan, which no screen of this build shows: it binds nothing. */
public class ViewSelectPlanBinding extends BaseBinding {
    public ViewSelectPlanBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root);
    }

    @Override
    void bind() {
        // The layout declares no variables.
    }
}
