/*
 * Finds the new request button once. Because it passes no variable ids, setVariable refuses every
 * variable and bind has nothing to draw.
 */
package com.garnodex.servicerequest.databinding;

import android.view.View;

import androidx.databinding.DataBindingComponent;

import com.garnodex.servicerequest.R;
import com.garnodex.servicerequest.ServiceRequestFab;

/** Binding for layout/fragment_cases_overview: the two lists' places and the new request button. */
public class FragmentCasesOverviewBinding extends BaseBinding {
    public final ServiceRequestFab newRequest;

    public FragmentCasesOverviewBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root);
        newRequest = root.findViewById(R.id.newRequest);
    }

    @Override
    void bind() {
        // The lists are child fragments; the layout binds no values.
    }
}
