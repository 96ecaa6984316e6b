/*
 * Links the membership form to ConnectViewModel, the same type the connect-account layout uses:
 * member number, date of birth and national id are two-way text fields, and the verify and call
 * buttons invoke the model's handlers.
 */
package com.garnodex.auth.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import androidx.databinding.DataBindingComponent;

import com.garnodex.auth.R;
import com.garnodex.auth.presentation.viewmodel.ConnectViewModel;

/** Binding for layout/fragment_connect_membership. */
public class FragmentConnectMembershipBinding extends AuthBinding {
    public final EditText connectMemberNumber;
    public final EditText connectDateOfBirth;
    public final EditText connectNationalId;
    public final Button connectVerify;
    public final Button connectMembershipCall;

    public FragmentConnectMembershipBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root);
        connectMemberNumber = view(R.id.connect_member_number);
        connectDateOfBirth = view(R.id.connect_date_of_birth);
        connectNationalId = view(R.id.connect_national_id);
        connectVerify = view(R.id.connect_verify);
        connectMembershipCall = view(R.id.connect_membership_call);
    }

    @Override
    protected void bind(boolean wire) {
        ConnectViewModel model = (ConnectViewModel) vm;
        // Only on the first pass for a view model; each field is filled from the model's value
        // when it is non-null, and otherwise keeps its text.
        if (wire) {
            input(connectMemberNumber, model.getMemberNumber());
            input(connectDateOfBirth, model.getDateOfBirth());
            input(connectNationalId, model.getNationalId());
            click(connectVerify, model::onVerifyClicked);
            // The call button maps to the same onCallClicked as the connect-account layout's call
            // button.
            click(connectMembershipCall, model::onCallClicked);
        }
    }
}
