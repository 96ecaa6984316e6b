/*
 * Binds the password-change form to PasswordChangeViewModel: the old and new password fields write
 * every edit to the model's LiveData, and the submit button calls its handler.
 */
package com.garnodex.auth.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import androidx.databinding.DataBindingComponent;

import com.garnodex.auth.R;
import com.garnodex.auth.presentation.viewmodel.PasswordChangeViewModel;

/** Binding for layout/fragment_password_change. */
public class FragmentPasswordChangeBinding extends AuthBinding {
    public final EditText passwordChangeOld;
    public final EditText passwordChangeNew;
    public final Button passwordChangeSubmit;

    public FragmentPasswordChangeBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root);
        passwordChangeOld = view(R.id.password_change_old);
        passwordChangeNew = view(R.id.password_change_new);
        passwordChangeSubmit = view(R.id.password_change_submit);
    }

    @Override
    protected void bind(boolean wire) {
        PasswordChangeViewModel model = (PasswordChangeViewModel) vm;
        // On the first pass only; the fields start from the model's values when these are
        // non-null, and since nothing is observed, later passes do nothing.
        if (wire) {
            input(passwordChangeOld, model.getOldPassword());
            input(passwordChangeNew, model.getNewPassword());
            click(passwordChangeSubmit, model::onSubmitClicked);
        }
    }
}
