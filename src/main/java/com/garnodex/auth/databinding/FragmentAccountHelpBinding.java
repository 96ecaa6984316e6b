/*
 * Wires the three help buttons to the AccountHelpViewModel's click handlers; the layout follows no
 * LiveData, so only the first pass after a view model is set does anything.
 */
package com.garnodex.auth.databinding;

import android.view.View;
import android.widget.Button;

import androidx.databinding.DataBindingComponent;

import com.garnodex.auth.R;
import com.garnodex.auth.presentation.viewmodel.AccountHelpViewModel;

/** Binding for layout/fragment_account_help. */
public class FragmentAccountHelpBinding extends AuthBinding {
    public final Button helpForgotUsername;
    public final Button helpForgotPassword;
    public final Button helpContactUs;

    public FragmentAccountHelpBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root);
        helpForgotUsername = view(R.id.help_forgot_username);
        helpForgotPassword = view(R.id.help_forgot_password);
        helpContactUs = view(R.id.help_contact_us);
    }

    @Override
    protected void bind(boolean wire) {
        // The cast fails if the view model set is not an AccountHelpViewModel, and it runs on
        // every pass even though only wiring uses it.
        AccountHelpViewModel model = (AccountHelpViewModel) vm;
        if (wire) {
            click(helpForgotUsername, model::onForgotUsernameClicked);
            click(helpForgotPassword, model::onForgotPasswordClicked);
            click(helpContactUs, model::onContactUsClicked);
        }
    }
}
