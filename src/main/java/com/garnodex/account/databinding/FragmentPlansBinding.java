/*
 * PlansFragment inflates this layout for the brief page and uses only its root. It then finds
 * plans_list there and fills it with PlanItemBinding rows.
 */
package com.garnodex.account.databinding;

import android.view.View;

import androidx.databinding.DataBindingComponent;

import com.garnodex.core.library.databinding.BaseBinding;

/** Binding for layout/fragment_plans, which binds nothing yet: the account tab's pages fill it. */
public class FragmentPlansBinding extends BaseBinding {
    public FragmentPlansBinding(DataBindingComponent component, View root) {
        super(component, root, 0);
    }
}
