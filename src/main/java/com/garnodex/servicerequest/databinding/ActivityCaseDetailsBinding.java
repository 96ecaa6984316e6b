/*
 * Finds the case details list and button bar once, at construction, and exposes them to the
 * screen. viewModel is the only variable id it registers, so setVariable accepts just that one,
 * though nothing on screen is drawn from it.
 */
package com.garnodex.servicerequest.databinding;

import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingComponent;
import androidx.recyclerview.widget.RecyclerView;

import com.garnodex.servicerequest.BR;
import com.garnodex.servicerequest.R;

/** Binding for layout/activity_case_details: the rows list and the button bar below it. */
public class ActivityCaseDetailsBinding extends BaseBinding {
    public final RecyclerView detailsRecyclerView;
    public final ViewGroup confirmContainer;

    public ActivityCaseDetailsBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, BR.viewModel);
        detailsRecyclerView = root.findViewById(R.id.detailsRecyclerView);
        confirmContainer = root.findViewById(R.id.confirmContainer);
    }

    @Override
    void bind() {
        // The rows come through the list's adapter; the layout binds no view to the view model.
    }
}
