/*
 * Exposes the description view for the forgot-email screen to fill in; the layout has no bindings,
 * so each pass only clears the dirty flag.
 */
package com.garnodex.auth.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;

import com.garnodex.auth.R;

/** Binding for layout/fragment_forgot_email: the screen sets the description itself. */
public class FragmentForgotEmailBinding extends AuthBinding {
    public final TextView forgotEmailDescription;

    public FragmentForgotEmailBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root);
        // Found directly, not through view, so its tag is left as it is.
        forgotEmailDescription = root.findViewById(R.id.forgot_email_description);
    }

    @Override
    protected void bind(boolean wire) {
        // the layout binds no expression
    }
}
