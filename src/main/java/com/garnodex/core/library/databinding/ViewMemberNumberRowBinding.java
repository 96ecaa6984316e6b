package com.garnodex.core.library.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;

import com.garnodex.core.library.R;

/** Binding for layout/view_member_number_row: a member number's name and number. */
public class ViewMemberNumberRowBinding extends BaseBinding {
    public final TextView memberNumberName;
    public final TextView memberNumberId;

    public ViewMemberNumberRowBinding(DataBindingComponent component, View root) {
        super(component, root, 0);
        memberNumberName = root.findViewById(R.id.member_number_name);
        memberNumberId = root.findViewById(R.id.member_number_id);
    }
}
