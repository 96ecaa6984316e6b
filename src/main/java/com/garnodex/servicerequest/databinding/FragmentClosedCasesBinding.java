/*
 * Reuses the open cases binding whole, so this layout has to provide the same view ids, casesList
 * and emptyText, and the same items variable.
 */
package com.garnodex.servicerequest.databinding;

import android.view.View;

import androidx.databinding.DataBindingComponent;

/** Binding for layout/fragment_closed_cases, which binds as the open cases' layout does. */
public class FragmentClosedCasesBinding extends FragmentOpenCasesBinding {
    public FragmentClosedCasesBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root);
    }
}
