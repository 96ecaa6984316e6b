/*
 * Binding for one row of the members list. Name and relation arrive through setVariable with
 * BR.name and BR.relation, each set marks the binding dirty and asks for a rebind, and
 * executeBindings copies both strings into the two TextViews.
 */
package com.garnodex.memberships.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.garnodex.memberships.BR;
import com.garnodex.memberships.R;

/** Binding for layout/family_member_item: a member's name and relation. */
public class FamilyMemberItemBinding extends ViewDataBinding {
    public final TextView familyMemberName;
    public final TextView familyMemberRelation;
    private String name;
    private String relation;
    private boolean dirty = true;

    public FamilyMemberItemBinding(DataBindingComponent bindingComponent, View root) {
        // 0 observable slots: both values are plain strings, so nothing is observed.
        super(bindingComponent, root, 0);
        familyMemberName = root.findViewById(R.id.family_member_name);
        familyMemberRelation = root.findViewById(R.id.family_member_relation);
        root.setTag(null);
        familyMemberName.setTag(null);
        familyMemberRelation.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public boolean setVariable(int variableId, Object value) {
        if (variableId == BR.name) {
            name = (String) value;
        } else if (variableId == BR.relation) {
            relation = (String) value;
        } else {
            // Any other id, BR.viewModel for instance, gives false, telling the caller this layout
            // has no such variable.
            return false;
        }
        invalidateAll();
        return true;
    }

    @Override
    public void invalidateAll() {
        dirty = true;
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        return dirty;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No slot is ever registered, so no change can reach this and ask for a rebind.
        return false;
    }

    @Override
    protected void executeBindings() {
        dirty = false;
        familyMemberName.setText(name);
        familyMemberRelation.setText(relation);
    }
}
