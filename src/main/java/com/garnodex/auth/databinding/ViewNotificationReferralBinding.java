/*
 * Binds a layout with no referenced views and no expressions; a view model set on it is stored,
 * but every pass does nothing.
 */
package com.garnodex.auth.databinding;

import android.view.View;

import androidx.databinding.DataBindingComponent;

/** Binding for layout/view_notification_referral, which no auth screen shows. */
public class ViewNotificationReferralBinding extends AuthBinding {
    public ViewNotificationReferralBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root);
    }

    @Override
    protected void bind(boolean wire) {
        // the layout binds no expression
    }
}
