/*
 * Gives the hub activity's layout a binding with no views or variables, so set() keeps
 * BaseBinding's false for every variable id.
 */
package com.garnodex.core.library.databinding;

import android.view.View;

import androidx.databinding.DataBindingComponent;

/** Binding for layout/activity_hub, which binds nothing. */
public class ActivityHubBinding extends BaseBinding {
    public ActivityHubBinding(DataBindingComponent component, View root) {
        super(component, root, 0);
    }
}
