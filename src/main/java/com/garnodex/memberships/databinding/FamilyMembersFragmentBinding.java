/*
 * Binding for the members screen. executeBindings reads isBusinessAccount and error from the view
 * model and observes them in slots 0 and 1, so a change to either marks the binding dirty and
 * leads to a rebind. The rows container is only exposed; executeBindings never touches it.
 */
package com.garnodex.memberships.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LiveData;

import com.garnodex.memberships.BR;
import com.garnodex.memberships.R;
import com.garnodex.memberships.viewmodels.family.FamilyMembersViewModel;

/**
 * Binding for layout/family_members: the rows' container, the load error and the add button,
 * whose label follows viewModel.isBusinessAccount and whose click calls viewModel.onAddMember().
 */
public class FamilyMembersFragmentBinding extends ViewDataBinding {
    public final LinearLayout familyMembersContainer;
    public final TextView familyMembersError;
    public final Button familyMembersAdd;
    private FamilyMembersViewModel viewModel;
    private boolean dirty = true;

    public FamilyMembersFragmentBinding(DataBindingComponent bindingComponent, View root) {
        // 2 observable slots: 0 for isBusinessAccount, 1 for error.
        super(bindingComponent, root, 2);
        familyMembersContainer = root.findViewById(R.id.family_members_container);
        familyMembersError = root.findViewById(R.id.family_members_error);
        familyMembersAdd = root.findViewById(R.id.family_members_add);
        root.setTag(null);
        familyMembersError.setTag(null);
        familyMembersAdd.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public boolean setVariable(int variableId, Object value) {
        if (variableId != BR.viewModel) {
            return false;
        }
        viewModel = (FamilyMembersViewModel) value;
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
        dirty = true;
        return true;
    }

    @Override
    protected void executeBindings() {
        dirty = false;
        final FamilyMembersViewModel model = viewModel;
        // With no view model both are null, so the error line is hidden and the button keeps the
        // family member label.
        LiveData<Boolean> business = model == null ? null : model.isBusinessAccount();
        LiveData<String> error = model == null ? null : model.getError();
        updateLiveDataRegistration(0, business);
        updateLiveDataRegistration(1, error);
        String message = error == null ? null : error.getValue();
        familyMembersError.setText(message);
        familyMembersError.setVisibility(message == null ? View.GONE : View.VISIBLE);
        // Only an explicit true switches the label. A null or not yet loaded value keeps the add
        // family member text.
        familyMembersAdd.setText(business != null && Boolean.TRUE.equals(business.getValue())
                ? R.string.memberships_add_authorized_user : R.string.memberships_add_family_member);
        // The listener captures this bind's model; setVariable with another model rebinds and
        // replaces it.
        familyMembersAdd.setOnClickListener(model == null ? null : v -> model.onAddMember());
    }
}
