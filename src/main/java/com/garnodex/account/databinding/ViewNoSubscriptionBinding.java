/*
 * PlansFragment inflates this view into plans_list, attached, when the plan list is empty, and
 * sets no variable on it.
 */
package com.garnodex.account.databinding;

import android.view.View;

import androidx.databinding.DataBindingComponent;

import com.garnodex.core.library.databinding.BaseBinding;

/** Binding for layout/view_no_subscription, which binds nothing yet: the account tab's pages fill it. */
public class ViewNoSubscriptionBinding extends BaseBinding {
    public ViewNoSubscriptionBinding(DataBindingComponent component, View root) {
        super(component, root, 0);
    }
}
