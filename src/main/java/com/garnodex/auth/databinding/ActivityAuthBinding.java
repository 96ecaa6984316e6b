/*
 * Holds the auth activity's root layout for the host; it follows no view model, so a bind pass
 * changes nothing.
 */
package com.garnodex.auth.databinding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.databinding.DataBindingComponent;

import com.garnodex.auth.R;

/** Binding for layout/activity_auth: the host's root; nothing in it follows a view model. */
public class ActivityAuthBinding extends AuthBinding {
    public final LinearLayout rootLayout;

    public ActivityAuthBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root);
        // Looked up directly rather than through view, so this view keeps its tag.
        rootLayout = root.findViewById(R.id.root_layout);
    }

    @Override
    protected void bind(boolean wire) {
        // the layout binds no expression
    }
}
