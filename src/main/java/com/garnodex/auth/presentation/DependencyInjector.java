/*
 * Fills the auth activity's and fragments' fields by hand from the application's Dagger component,
 * one static method per screen. Every lookup goes through the application context, which must be a
 * LegalShieldApplication. The fragment methods use requireContext and requireActivity, so they
 * must run once the fragment is attached. Screens with Google or Facebook sign-in also get SDK
 * clients and a new callback manager, and several screens get a new ProgressOverlay built on the
 * host activity.
 */
package com.garnodex.auth.presentation;

import android.app.Activity;
import android.content.Context;

import androidx.fragment.app.Fragment;

import com.facebook.CallbackManager;
import com.facebook.FacebookSdk;
import com.facebook.login.LoginManager;
import com.garnodex.auth.factory.ViewModelFactory;
import com.garnodex.auth.presentation.ui.accounthelp.AccountHelpFragment;
import com.garnodex.auth.presentation.ui.config.PasswordChangeFragment;
import com.garnodex.auth.presentation.ui.connectmembership.ConnectAccountFragment;
import com.garnodex.auth.presentation.ui.connectmembership.ConnectMembershipFragment;
import com.garnodex.auth.presentation.ui.createaccount.CreateAccountFragment;
import com.garnodex.auth.presentation.ui.forgotemail.ForgotEmailFragment;
import com.garnodex.auth.presentation.ui.loading.AccountLoadingFragment;
import com.garnodex.auth.presentation.ui.login.LoginFragment;
import com.garnodex.auth.presentation.ui.resetpassword.ResetPasswordFragment;
import com.garnodex.auth.presentation.ui.signup.SignUpFragment;
import com.garnodex.auth.presentation.ui.welcome.WelcomeFragment;
import com.garnodex.legalshield.LegalShieldApplication;
import com.garnodex.legalshield.di.component.ApplicationComponent;
import com.garnodex.presentation.components.ProgressOverlay;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;

/** Sets the auth screens' fields from the app's object graph. */
public final class DependencyInjector {
    private DependencyInjector() {
    }

    /**
     * The cast throws ClassCastException if the application is any other class.
     */
    private static ApplicationComponent graph(Context context) {
        return ((LegalShieldApplication) context.getApplicationContext()).getComponent();
    }

    private static ViewModelFactory factory(Fragment fragment) {
        // requireContext throws IllegalStateException when the fragment has no context yet.
        return graph(fragment.requireContext()).authViewModelFactory();
    }

    /** Google's sign-in, asking for a server auth code for the app's server. */
    private static GoogleSignInClient googleClient(Activity activity) {
        // Default sign-in plus email; a server auth code is requested for the client id from the
        // auth configuration, so the app's server can exchange it.
        GoogleSignInOptions options = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                .requestEmail()
                .requestServerAuthCode(graph(activity).authConfiguration().getGoogleServerClientId())
                .build();
        return GoogleSignIn.getClient(activity, options);
    }

    private static LoginManager facebook(Context context) {
        // The SDK is initialized on first use, with the application context so that no activity is
        // held; later calls skip this.
        if (!FacebookSdk.isInitialized()) {
            FacebookSdk.sdkInitialize(context.getApplicationContext());
        }
        // LoginManager is a single process-wide instance, so login and sign-up share it.
        return LoginManager.getInstance();
    }

    public static void injectActivity(AuthActivity activity) {
        // The activity gets the factory straight from the graph; there is no fragment context to
        // require here.
        activity.viewModelFactory = graph(activity).authViewModelFactory();
    }

    public static void injectFragment(AccountHelpFragment fragment) {
        fragment.viewModelFactory = factory(fragment);
    }

    public static void inject(PasswordChangeFragment fragment) {
        fragment.viewModelFactory = factory(fragment);
    }

    public static void inject(ConnectAccountFragment fragment) {
        fragment.viewModelFactory = factory(fragment);
        // Each injection builds a fresh overlay bound to the host activity.
        fragment.progressView = new ProgressOverlay(fragment.requireActivity());
    }

    public static void inject(ConnectMembershipFragment fragment) {
        fragment.viewModelFactory = factory(fragment);
        fragment.progressView = new ProgressOverlay(fragment.requireActivity());
    }

    public static void inject(CreateAccountFragment fragment) {
        fragment.viewModelFactory = factory(fragment);
    }

    public static void inject(ForgotEmailFragment fragment) {
        fragment.viewModelFactory = factory(fragment);
    }

    public static void inject(AccountLoadingFragment fragment) {
        fragment.viewModelFactory = factory(fragment);
        // The delegate decides what opens once the account has loaded.
        fragment.authDelegate = graph(fragment.requireContext()).authDelegate();
    }

    public static void inject(LoginFragment fragment) {
        fragment.viewModelFactory = factory(fragment);
        fragment.progressView = new ProgressOverlay(fragment.requireActivity());
        // A new Google client per injection, built on the host activity.
        fragment.googleSignInClient = googleClient(fragment.requireActivity());
        fragment.facebookManager = facebook(fragment.requireContext());
        // A fresh callback manager for each injection; only the login manager is shared.
        fragment.facebookCallbackManager = CallbackManager.Factory.create();
    }

    public static void inject(ResetPasswordFragment fragment) {
        fragment.viewModelFactory = factory(fragment);
    }

    public static void inject(SignUpFragment fragment) {
        fragment.viewModelFactory = factory(fragment);
        fragment.progressView = new ProgressOverlay(fragment.requireActivity());
        fragment.googleSignInClient = googleClient(fragment.requireActivity());
        fragment.facebookManager = facebook(fragment.requireContext());
        fragment.facebookCallbackManager = CallbackManager.Factory.create();
    }

    public static void inject(WelcomeFragment fragment) {
        fragment.viewModelFactory = factory(fragment);
    }
}
