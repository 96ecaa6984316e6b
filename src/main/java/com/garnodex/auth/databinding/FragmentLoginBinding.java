/*
 * Connects the login form to LoginViewModel: email and password are two-way fields, and the
 * sign-in, Google, Facebook and help buttons call the model's handlers. The Facebook button's
 * visibility comes from a resource flag read once, at construction.
 */
package com.garnodex.auth.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import androidx.databinding.DataBindingComponent;

import com.garnodex.auth.R;
import com.garnodex.auth.presentation.viewmodel.LoginViewModel;

/** Binding for layout/fragment_login. */
public class FragmentLoginBinding extends AuthBinding {
    public final EditText loginEmail;
    public final EditText loginPassword;
    public final Button loginSignIn;
    public final Button loginGoogle;
    public final Button loginFacebook;
    public final Button loginHelp;

    public FragmentLoginBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root);
        loginEmail = view(R.id.login_email);
        loginPassword = view(R.id.login_password);
        loginSignIn = view(R.id.login_sign_in);
        loginGoogle = view(R.id.login_google);
        loginFacebook = view(R.id.login_facebook);
        loginHelp = view(R.id.login_help);
        // Set here, not in bind, so it holds whatever view model is bound; a hidden button still
        // gets its click listener when wired.
        loginFacebook.setVisibility(root.getResources().getBoolean(R.bool.facebook_login_enabled) ? View.VISIBLE : View.GONE);
    }

    @Override
    protected void bind(boolean wire) {
        LoginViewModel model = (LoginViewModel) vm;
        // Listeners are attached once per view model; later passes change nothing.
        if (wire) {
            input(loginEmail, model.getEmail());
            input(loginPassword, model.getPassword());
            click(loginSignIn, model::onSignInClicked);
            click(loginGoogle, model::onGoogleClicked);
            click(loginFacebook, model::onFacebookClicked);
            click(loginHelp, model::onHelpClicked);
        }
    }
}
