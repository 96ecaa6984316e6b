/*
 * Exposes the account screen's TabLayout and ViewPager, found once by id in the constructor. It
 * takes no variables, so setVariable always returns false and a rebind changes no view.
 */
package com.garnodex.core.library.databinding;

import android.view.View;

import androidx.databinding.DataBindingComponent;
import androidx.viewpager.widget.ViewPager;

import com.garnodex.core.library.R;
import com.google.android.material.tabs.TabLayout;

/** Binding for layout/fragment_core_account. */
public class FragmentCoreAccountBinding extends BaseBinding {
    public final TabLayout accountTabs;
    public final ViewPager accountPager;

    public FragmentCoreAccountBinding(DataBindingComponent component, View root) {
        super(component, root, 0);
        accountTabs = root.findViewById(R.id.account_tabs);
        accountPager = root.findViewById(R.id.account_pager);
    }
}
