/*
 * Shows one member number's name and number in two text views. Both variables are matched against
 * ids from the memberships module's BR, not this module's, so a caller must set them with those
 * ids. Each executeBindings writes both values, and a null value clears its view.
 */
package com.garnodex.core.library.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;

import com.garnodex.core.library.R;
import com.garnodex.memberships.BR;

/** Binding for layout/view_member_number_row: a member number's name and number (memberships' BR name and id). */
public class ViewMemberNumberRowBinding extends BaseBinding {
    public final TextView memberNumberName;
    public final TextView memberNumberId;
    protected String name;
    protected String id;

    public ViewMemberNumberRowBinding(DataBindingComponent component, View root) {
        super(component, root, 0);
        memberNumberName = root.findViewById(R.id.member_number_name);
        memberNumberId = root.findViewById(R.id.member_number_id);
    }

    @Override
    protected boolean set(int variableId, Object value) {
        if (variableId == BR.name) {
            // The value must be a String or null; any other type throws ClassCastException here,
            // as it does for id below.
            name = (String) value;
        } else if (variableId == BR.id) {
            id = (String) value;
        } else {
            return false;
        }
        return true;
    }

    @Override
    protected void executeBindings() {
        super.executeBindings();
        memberNumberName.setText(name);
        memberNumberId.setText(id);
    }
}
