/*
 * Binds the reset-password screen to ResetPasswordViewModel: one two-way email field and a submit
 * button that calls the model's handler.
 */
package com.garnodex.auth.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import androidx.databinding.DataBindingComponent;

import com.garnodex.auth.R;
import com.garnodex.auth.presentation.viewmodel.ResetPasswordViewModel;

/** Binding for layout/fragment_reset_password. */
public class FragmentResetPasswordBinding extends AuthBinding {
    public final EditText resetEmail;
    public final Button resetSubmit;

    public FragmentResetPasswordBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root);
        resetEmail = view(R.id.reset_email);
        resetSubmit = view(R.id.reset_submit);
    }

    @Override
    protected void bind(boolean wire) {
        ResetPasswordViewModel model = (ResetPasswordViewModel) vm;
        // Wired once per view model; the model's email LiveData receives the field's text after
        // each edit, so submit sees the current text.
        if (wire) {
            input(resetEmail, model.getEmail());
            click(resetSubmit, model::onSubmitClicked);
        }
    }
}
