/*
 * Wires the create-account screen: sign-up and join-online call CreateAccountViewModel handlers
 * once a model is set, while the connect button navigates straight to the connect membership
 * destination and works even before any view model is bound.
 */
package com.garnodex.auth.databinding;

import android.view.View;
import android.widget.Button;

import androidx.databinding.DataBindingComponent;
import androidx.navigation.Navigation;

import com.google.android.material.button.MaterialButton;

import com.garnodex.auth.R;
import com.garnodex.auth.presentation.viewmodel.CreateAccountViewModel;

/** Binding for layout/fragment_create_account. */
public class FragmentCreateAccountBinding extends AuthBinding {
    public final MaterialButton signUpButton;
    public final Button createAccountJoinOnline;

    public FragmentCreateAccountBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root);
        signUpButton = view(R.id.sign_up_button);
        createAccountJoinOnline = view(R.id.create_account_join_online);
        // a membership held already: the connect flow makes the account for it
        view(R.id.create_account_connect).setOnClickListener(v -> Navigation.findNavController(v).navigate(R.id.connect_membership_activity));
    }

    @Override
    protected void bind(boolean wire) {
        CreateAccountViewModel model = (CreateAccountViewModel) vm;
        // Only the two model-dependent buttons are wired here; the connect button was set up in
        // the constructor.
        if (wire) {
            click(signUpButton, model::onSignUpClicked);
            click(createAccountJoinOnline, model::onJoinOnlineClicked);
        }
    }
}
