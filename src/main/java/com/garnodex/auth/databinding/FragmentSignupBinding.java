/*
 * Binds the sign-up form to SignUpViewModel: email and password are two-way fields, and the
 * create, Google and Facebook buttons call the model's handlers. The Facebook button shows only
 * when the facebook_login_enabled resource is true, the same flag the login layout reads.
 */
package com.garnodex.auth.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import androidx.databinding.DataBindingComponent;

import com.garnodex.auth.R;
import com.garnodex.auth.presentation.viewmodel.SignUpViewModel;

/** Binding for layout/fragment_signup. */
public class FragmentSignupBinding extends AuthBinding {
    public final EditText signUpEmail;
    public final EditText signUpPassword;
    public final Button signUpCreate;
    public final Button signUpGoogle;
    public final Button signUpFacebook;

    public FragmentSignupBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root);
        signUpEmail = view(R.id.sign_up_email);
        signUpPassword = view(R.id.sign_up_password);
        signUpCreate = view(R.id.sign_up_create);
        signUpGoogle = view(R.id.sign_up_google);
        signUpFacebook = view(R.id.sign_up_facebook);
        // Read once from resources at construction; bind never changes this visibility.
        signUpFacebook.setVisibility(root.getResources().getBoolean(R.bool.facebook_login_enabled) ? View.VISIBLE : View.GONE);
    }

    @Override
    protected void bind(boolean wire) {
        SignUpViewModel model = (SignUpViewModel) vm;
        // Wiring runs on the first pass for each view model; the layout observes nothing, so no
        // later updates follow.
        if (wire) {
            input(signUpEmail, model.getEmail());
            input(signUpPassword, model.getPassword());
            click(signUpCreate, model::onCreateClicked);
            click(signUpGoogle, model::onGoogleClicked);
            click(signUpFacebook, model::onFacebookClicked);
        }
    }
}
