/*
 * Exposes the container for the member-number rows, found by id in the constructor. The viewModel
 * variable is accepted as any Object and stored without being read, so setting it only schedules a
 * rebind that changes no view.
 */
package com.garnodex.core.library.databinding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.databinding.DataBindingComponent;

import com.garnodex.core.library.BR;
import com.garnodex.core.library.R;

/** Binding for layout/fragment_member_number: the rows' container; variable viewModel. */
public class FragmentMemberNumberBinding extends BaseBinding {
    public final LinearLayout memberNumbersLayout;
    protected Object viewModel;

    public FragmentMemberNumberBinding(DataBindingComponent component, View root) {
        super(component, root, 0);
        memberNumbersLayout = root.findViewById(R.id.member_numbers_layout);
    }

    @Override
    protected boolean set(int variableId, Object value) {
        if (variableId != BR.viewModel) {
            return false;
        }
        viewModel = value;
        return true;
    }
}
