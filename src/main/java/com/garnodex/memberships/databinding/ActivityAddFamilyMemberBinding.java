/*
 * Binding for the add-member form. The constructor finds the views and asks for a first bind, and
 * setVariable stores the view model and marks the binding dirty. executeBindings observes
 * viewModel.error in LiveData slot 0 and wires the save button. The form values are read only when
 * save is clicked, so typing never causes a rebind.
 */
package com.garnodex.memberships.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LiveData;

import com.garnodex.memberships.BR;
import com.garnodex.memberships.R;
import com.garnodex.memberships.data.entity.Beneficiary;
import com.garnodex.memberships.viewmodels.family.AddFamilyMemberViewModel;
import com.garnodex.presentation.components.DatePickerText;

/**
 * Binding for layout/activity_add_family_member: the save button hands the form to
 * viewModel.add(...), and the error line shows viewModel.error.
 */
public class ActivityAddFamilyMemberBinding extends ViewDataBinding {
    public final EditText firstName;
    public final EditText lastName;
    public final EditText email;
    public final DatePickerText dateOfBirth;
    public final RadioButton typeSpouse;
    public final RadioButton typeDependent;
    public final RadioButton typeAuthorizedUser;
    public final TextView error;
    public final Button save;
    private AddFamilyMemberViewModel viewModel;
    private boolean dirty = true;

    public ActivityAddFamilyMemberBinding(DataBindingComponent bindingComponent, View root) {
        // 1 is the number of observable slots; executeBindings registers the error LiveData in
        // slot 0.
        super(bindingComponent, root, 1);
        firstName = root.findViewById(R.id.add_member_first_name);
        lastName = root.findViewById(R.id.add_member_last_name);
        email = root.findViewById(R.id.add_member_email);
        dateOfBirth = root.findViewById(R.id.add_member_date_of_birth);
        typeSpouse = root.findViewById(R.id.add_member_spouse);
        typeDependent = root.findViewById(R.id.add_member_dependent);
        typeAuthorizedUser = root.findViewById(R.id.add_member_authorized_user);
        error = root.findViewById(R.id.add_member_error);
        save = root.findViewById(R.id.add_member_save);
        // The tags the mapper checked are cleared, and setRootTag then links this binding to the
        // root view.
        root.setTag(null);
        error.setTag(null);
        save.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public boolean setVariable(int variableId, Object value) {
        if (variableId != BR.viewModel) {
            return false;
        }
        viewModel = (AddFamilyMemberViewModel) value;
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
        // Any change in the registered error LiveData marks the binding dirty, and returning true
        // asks for a rebind.
        dirty = true;
        return true;
    }

    @Override
    protected void executeBindings() {
        dirty = false;
        final AddFamilyMemberViewModel model = viewModel;
        LiveData<String> errorData = model == null ? null : model.getError();
        // Registering again on every bind moves the observer to a new model's error and drops it
        // when the model is null.
        updateLiveDataRegistration(0, errorData);
        String message = errorData == null ? null : errorData.getValue();
        error.setText(message);
        // The error line is hidden while the message is null and shown otherwise.
        error.setVisibility(message == null ? View.GONE : View.VISIBLE);
        // The radio buttons are tried in the order spouse, dependent, authorized user. With none
        // checked the type is null, which the view model reports as a missing field.
        save.setOnClickListener(model == null ? null : v -> model.add(firstName.getText().toString(),
                lastName.getText().toString(), email.getText().toString(), dateOfBirth.getDate(),
                typeSpouse.isChecked() ? Beneficiary.Type.Spouse
                        : typeDependent.isChecked() ? Beneficiary.Type.Dependent
                        : typeAuthorizedUser.isChecked() ? Beneficiary.Type.AuthorizedUser : null));
    }
}
