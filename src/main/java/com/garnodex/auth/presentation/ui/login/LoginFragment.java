/*
 * Drives the sign-in screen: it binds LoginViewModel to the inflated layout, passes Google,
 * Facebook and biometric sign-in outcomes to that view model, and turns the view model's Event
 * stream into navigation, dialogs, biometric prompts and activity launches. The view model is
 * built lazily from the injected factory, so DependencyInjector.inject in onAttach must run before
 * the first getViewModel call. Outside results return along three paths: activity results through
 * onActivityResult, Facebook results through the callback registered on the CallbackManager, and
 * biometric results through the BiometricPrompt callback. A busy LiveData shows or hides the
 * ProgressView.
 */
package com.garnodex.auth.presentation.ui.login;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.biometric.BiometricPrompt;
import androidx.core.content.ContextCompat;
import androidx.databinding.ViewDataBinding;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;
import androidx.navigation.fragment.NavHostFragment;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.FacebookOperationCanceledException;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInStatusCodes;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.CommonStatusCodes;
import com.garnodex.auth.AuthBindingIds;
import com.garnodex.auth.AuthBooleanRes;
import com.garnodex.auth.AuthDrawableRes;
import com.garnodex.auth.AuthIds;
import com.garnodex.auth.AuthLayouts;
import com.garnodex.auth.AuthStringRes;
import com.garnodex.auth.AuthStyles;
import com.garnodex.auth.factory.ViewModelFactory;
import com.garnodex.auth.presentation.DependencyInjector;
import com.garnodex.auth.presentation.viewmodel.LoginViewModel;
import com.garnodex.presentation.BindingHelper;
import com.garnodex.presentation.BindingResult;
import com.garnodex.presentation.ScreenTracker;
import com.garnodex.presentation.components.ProgressView;

import java.util.Date;
import java.util.HashMap;
import java.util.concurrent.Executors;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class LoginFragment extends Fragment {
    /**
     * Read by onActivityResult for every result and by setupFacebookLogin; both throw
     * UninitializedPropertyAccessException while it is null.
     */
    public CallbackManager facebookCallbackManager;
    public LoginManager facebookManager;
    /**
     * Supplies the sign-in Intent that is started with request code 101 when a StartGoogleSignIn
     * event arrives.
     */
    public GoogleSignInClient googleSignInClient;
    /**
     * Shown while the view model's busy flag is true and hidden when it is false.
     */
    public ProgressView progressView;
    /**
     * Must be non-null when viewModelLazy first resolves, because the ViewModelProvider uses it to
     * build LoginViewModel.
     */
    public ViewModelFactory viewModelFactory;
    /**
     * Built once per attach in setupBiometricPrompt; if a ShowBiometricPrompt event arrives before
     * that, getBiometricPromptOf throws.
     */
    private BiometricPrompt biometricPrompt;
    /**
     * Only ever cleared, and only when non-null, so clearViewCache does nothing while this stays
     * null.
     */
    private HashMap viewCache;
    /**
     * Resolves the view model on the first getValue and returns the same instance after that, so
     * the factory is read once per fragment instance.
     */
    private final Lazy viewModelLazy;

    public LoginFragment() {
        final class ViewModelInitializer extends Lambda<LoginViewModel> implements Function0<LoginViewModel> {
            ViewModelInitializer() {
                super(0);
            }

            @Override
            public final LoginViewModel invoke() {
                LoginFragment fragment = LoginFragment.this;
                // ViewModelProviders scoped to this fragment returns the LoginViewModel already in
                // its store if there is one, so the factory builds a new one only when none
                // exists.
                return ViewModelProviders.of(fragment, fragment.getViewModelFactory()).get(LoginViewModel.class);
            }
        }
        this.viewModelLazy = LazyKt.lazy(new ViewModelInitializer());
    }

    /**
     * Lets the anonymous observers reach the private prompt. It throws
     * UninitializedPropertyAccessException if setupBiometricPrompt has not run.
     */
    public static final BiometricPrompt getBiometricPromptOf(LoginFragment loginFragment) {
        BiometricPrompt biometricPrompt = loginFragment.biometricPrompt;
        if (biometricPrompt != null) {
            return biometricPrompt;
        }
        Intrinsics.throwUninitializedPropertyAccessException("biometricPrompt");
        throw null;
    }

    /**
     * Gives the anonymous listeners and observers access to the lazily created view model.
     */
    public static final LoginViewModel getViewModelOf(LoginFragment loginFragment) {
        return loginFragment.getViewModel();
    }

    /**
     * Handles the Intent returned for request code 101. getResult rethrows a failed sign-in as
     * ApiException, and a null account raises NullPointerException. An account with no server auth
     * code returns without telling the view model anything.
     */
    private final void handleSignInResult(Intent intent) {
        try {
            LoginViewModel viewModel = getViewModel();
            GoogleSignInAccount account = GoogleSignIn.getSignedInAccountFromIntent(intent).getResult(ApiException.class);
            if (account != null) {
                Intrinsics.checkExpressionValueIsNotNull(account, "it!!");
                String serverAuthCode = account.getServerAuthCode();
                if (serverAuthCode != null) {
                    Intrinsics.checkExpressionValueIsNotNull(serverAuthCode, "it!!.serverAuthCode ?: return");
                    viewModel.onGoogleServerAuthCode(serverAuthCode);
                }
                return;
            }
            Intrinsics.throwNpe();
        } catch (ApiException exception) {
            int statusCode = exception.getStatusCode();
            // Both status codes are reported as a cancelled sign-in
            if (statusCode == CommonStatusCodes.SIGN_IN_REQUIRED || statusCode == GoogleSignInStatusCodes.SIGN_IN_CANCELLED) {
                getViewModel().onGoogleSignInFailure(LoginViewModel.GoogleSignInFailure.Cancelled.INSTANCE);
            } else {
                // Any other status code is passed unchanged inside ApiError for the view model to
                // interpret.
                getViewModel().onGoogleSignInFailure(new LoginViewModel.GoogleSignInFailure.ApiError(exception.getStatusCode()));
            }
            return;
        }
        throw null;
    }

    private final void setupBiometricPrompt() {
        // Binds the prompt to the host activity. Its callbacks run on a new single-thread
        // executor, not the main thread, so the view model methods they call run off the main
        // thread.
        this.biometricPrompt = new BiometricPrompt(requireActivity(), Executors.newSingleThreadExecutor(), new BiometricPrompt.AuthenticationCallback() {
            @Override
            public void onAuthenticationError(int errorCode, CharSequence errString) {
                Intrinsics.checkParameterIsNotNull(errString, "errString");
                super.onAuthenticationError(errorCode, errString);
                // Every error code, including the user backing out of the prompt, goes to the view
                // model.
                LoginFragment.getViewModelOf(LoginFragment.this).onBiometricError(errorCode);
            }

            @Override
            public void onAuthenticationFailed() {
                // A rejected attempt is not reported; the prompt stays open for another try.
                super.onAuthenticationFailed();
            }

            @Override
            public void onAuthenticationSucceeded(BiometricPrompt.AuthenticationResult result) {
                Intrinsics.checkParameterIsNotNull(result, "result");
                super.onAuthenticationSucceeded(result);
                // Reports success only; the crypto object in the result is not used.
                LoginFragment.getViewModelOf(LoginFragment.this).onBiometricSuccess();
            }
        });
    }

    /**
     * Registers both observers against the view lifecycle. They are removed when the view is
     * destroyed and added again each time onCreateView runs, so handlers never pile up.
     */
    private final void observeViewModel() {
        getViewModel().getEvents().observe(getViewLifecycleOwner(), new Observer<LoginViewModel.Event>() {
            @Override
            public final void onChanged(LoginViewModel.Event event) {
                // Each Event subtype maps to exactly one UI action, and an event of any other type
                // is ignored.
                if (event instanceof LoginViewModel.Event.NavigateNext) {
                    NavHostFragment.findNavController(LoginFragment.this).navigate(AuthIds.navigate_next);
                } else if (event instanceof LoginViewModel.Event.StartGoogleSignIn) {
                    // onActivityResult matches request code 101 to send the reply into
                    // handleSignInResult.
                    LoginFragment.this.startActivityForResult(LoginFragment.this.getGoogleSignInClient().getSignInIntent(), 101);
                } else if (event instanceof LoginViewModel.Event.StartFacebookLogin) {
                    // Asks only for the email read permission. The outcome comes back through
                    // onActivityResult and the CallbackManager to the callback from
                    // setupFacebookLogin, so it is reported only when facebook_login_enabled led
                    // to that registration.
                    LoginFragment.this.getFacebookManager().logInWithReadPermissions(LoginFragment.this, CollectionsKt.listOf("email"));
                } else if (event instanceof LoginViewModel.Event.NavigateAlternate) {
                    NavHostFragment.findNavController(LoginFragment.this).navigate(AuthIds.navigate_alternate);
                } else if (event instanceof LoginViewModel.Event.ShowMessage) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(LoginFragment.this.requireContext(), AuthStyles.AlertDialogTheme);
                    builder.setTitle(((LoginViewModel.Event.ShowMessage) event).getTitle());
                    builder.setMessage(((LoginViewModel.Event.ShowMessage) event).getMessage());
                    // The OK button uses a listener that does nothing; the click closes the dialog
                    // and the view model is not notified.
                    builder.setPositiveButton(LoginFragment.this.getString(AuthStringRes.dialog_ok), LoginDismissListener.instance);
                    builder.show();
                } else if (event instanceof LoginViewModel.Event.ShowConfirmation) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(LoginFragment.this.requireContext(), AuthStyles.AlertDialogTheme);
                    builder.setTitle(((LoginViewModel.Event.ShowConfirmation) event).getTitle());
                    builder.setMessage(((LoginViewModel.Event.ShowConfirmation) event).getMessage());
                    // Only the two buttons report back, positive as true and negative as false.
                    // Closing the dialog with back or an outside touch calls neither.
                    builder.setPositiveButton(((LoginViewModel.Event.ShowConfirmation) event).getPositiveText(), new DialogInterface.OnClickListener() {
                        @Override
                        public final void onClick(DialogInterface dialogInterface, int which) {
                            LoginFragment.getViewModelOf(LoginFragment.this).onConfirmationResult(true);
                        }
                    });
                    builder.setNegativeButton(((LoginViewModel.Event.ShowConfirmation) event).getNegativeText(), new DialogInterface.OnClickListener() {
                        @Override
                        public final void onClick(DialogInterface dialogInterface, int which) {
                            LoginFragment.getViewModelOf(LoginFragment.this).onConfirmationResult(false);
                        }
                    });
                    builder.show();
                } else if (event instanceof LoginViewModel.Event.ShowBiometricPrompt) {
                    // Title, subtitle and negative button text all come from the event. The result
                    // comes back through the callbacks built in setupBiometricPrompt.
                    BiometricPrompt.PromptInfo.Builder promptBuilder = new BiometricPrompt.PromptInfo.Builder();
                    promptBuilder.setTitle(((LoginViewModel.Event.ShowBiometricPrompt) event).getTitle());
                    promptBuilder.setSubtitle(((LoginViewModel.Event.ShowBiometricPrompt) event).getSubtitle());
                    promptBuilder.setNegativeButtonText(((LoginViewModel.Event.ShowBiometricPrompt) event).getNegativeButtonText());
                    BiometricPrompt.PromptInfo promptInfo = promptBuilder.build();
                    LoginFragment.getBiometricPromptOf(LoginFragment.this).authenticate(promptInfo);
                } else if (event instanceof LoginViewModel.Event.ShowActionDialog) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(LoginFragment.this.requireContext(), AuthStyles.AlertDialogTheme);
                    builder.setMessage(((LoginViewModel.Event.ShowActionDialog) event).getMessage());
                    builder.setPositiveButton(((LoginViewModel.Event.ShowActionDialog) event).getPositiveText(), new DialogInterface.OnClickListener() {
                        @Override
                        public final void onClick(DialogInterface dialogInterface, int which) {
                            LoginFragment.getViewModelOf(LoginFragment.this).onActionDialogConfirmed();
                        }
                    });
                    // Declining only closes the dialog, so the view model hears only about the
                    // positive choice.
                    builder.setNegativeButton(((LoginViewModel.Event.ShowActionDialog) event).getNegativeText(), LoginCancelListener.instance);
                    builder.show();
                } else if (event instanceof LoginViewModel.Event.LaunchIntent) {
                    // Starts an Intent that carries only the event's action. onActivityResult does
                    // not match request code 500, so its result reaches only the CallbackManager
                    // and the superclass.
                    LoginFragment.this.startActivityForResult(new Intent(((LoginViewModel.Event.LaunchIntent) event).getAction()), 500);
                }
            }
        });
        getViewModel().getBusy().observe(getViewLifecycleOwner(), new Observer<Boolean>() {
            @Override
            public final void onChanged(Boolean bool) {
                // A null busy value fails this check with an exception rather than being treated
                // as false.
                Intrinsics.checkExpressionValueIsNotNull(bool, "isBusy");
                if (bool.booleanValue()) {
                    LoginFragment.this.getProgressView().show();
                } else {
                    LoginFragment.this.getProgressView().hide();
                }
            }
        });
    }

    /**
     * Registers the Facebook result callback on facebookManager with facebookCallbackManager. Both
     * fields must be set, or UninitializedPropertyAccessException is thrown. onCreateView calls
     * this only when facebook_login_enabled is true.
     */
    private final void setupFacebookLogin() {
        LoginManager loginManager = this.facebookManager;
        if (loginManager != null) {
            CallbackManager callbackManager = this.facebookCallbackManager;
            if (callbackManager != null) {
                loginManager.registerCallback(callbackManager, new FacebookCallback<LoginResult>() {
                    @Override
                    public void onCancel() {
                    }

                    @Override
                    public void onError(FacebookException exception) {
                        // Cancellation errors are dropped in the same way as onCancel; every other
                        // error goes to the view model.
                        if (!(exception instanceof FacebookOperationCanceledException)) {
                            LoginFragment.getViewModelOf(LoginFragment.this).onFacebookError(exception);
                        }
                    }

                    @Override
                    public void onSuccess(LoginResult result) {
                        // Passes on the token string and its expiry Date. A null access token
                        // raises NullPointerException before the view model is called.
                        Intrinsics.checkParameterIsNotNull(result, "result");
                        LoginViewModel viewModel = LoginFragment.getViewModelOf(LoginFragment.this);
                        AccessToken accessToken = result.getAccessToken();
                        if (accessToken == null) {
                            Intrinsics.throwNpe();
                            throw null;
                        }
                        String token = accessToken.getToken();
                        Intrinsics.checkExpressionValueIsNotNull(token, "result.accessToken!!.token");
                        AccessToken accessTokenForDate = result.getAccessToken();
                        if (accessTokenForDate != null) {
                            Date expires = accessTokenForDate.getExpires();
                            Intrinsics.checkExpressionValueIsNotNull(expires, "result.accessToken!!.expires");
                            viewModel.onFacebookLogin(token, expires);
                            return;
                        }
                        Intrinsics.throwNpe();
                        throw null;
                    }
                });
                return;
            } else {
                Intrinsics.throwUninitializedPropertyAccessException("facebookCallbackManager");
                throw null;
            }
        }
        Intrinsics.throwUninitializedPropertyAccessException("facebookManager");
        throw null;
    }

    /**
     * The first call creates the view model through viewModelLazy; in the normal flow that is in
     * onAttach, after injection.
     */
    private final LoginViewModel getViewModel() {
        return (LoginViewModel) this.viewModelLazy.getValue();
    }

    public void clearViewCache() {
        HashMap hashMap = this.viewCache;
        if (hashMap != null) {
            hashMap.clear();
        }
    }

    /**
     * Throws UninitializedPropertyAccessException while the field is null; the other getters below
     * follow the same pattern.
     */
    public final GoogleSignInClient getGoogleSignInClient() {
        GoogleSignInClient client = this.googleSignInClient;
        if (client != null) {
            return client;
        }
        Intrinsics.throwUninitializedPropertyAccessException("client");
        throw null;
    }

    public final LoginManager getFacebookManager() {
        LoginManager loginManager = this.facebookManager;
        if (loginManager != null) {
            return loginManager;
        }
        Intrinsics.throwUninitializedPropertyAccessException("facebookManager");
        throw null;
    }

    public final ProgressView getProgressView() {
        ProgressView progressView = this.progressView;
        if (progressView != null) {
            return progressView;
        }
        Intrinsics.throwUninitializedPropertyAccessException("progressView");
        throw null;
    }

    public final ViewModelFactory getViewModelFactory() {
        ViewModelFactory viewModelFactory = this.viewModelFactory;
        if (viewModelFactory != null) {
            return viewModelFactory;
        }
        Intrinsics.throwUninitializedPropertyAccessException("viewModelFactory");
        throw null;
    }

    /**
     * Every result goes first through the Facebook CallbackManager, which ignores request codes it
     * does not own; a result for code 101 is then parsed as a Google sign-in.
     * facebookCallbackManager must be set even when Facebook login is disabled, or this throws.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        CallbackManager callbackManager = this.facebookCallbackManager;
        if (callbackManager != null) {
            callbackManager.onActivityResult(requestCode, resultCode, intent);
            if (requestCode == 101) {
                handleSignInResult(intent);
            }
            super.onActivityResult(requestCode, resultCode, intent);
            return;
        }
        Intrinsics.throwUninitializedPropertyAccessException("facebookCallbackManager");
        throw null;
    }

    /**
     * The order is needed: injection fills the fields before getViewModel reads the factory, and
     * the biometric prompt exists before any event can ask for it.
     */
    @Override
    public void onAttach(Context context) {
        Intrinsics.checkParameterIsNotNull(context, "context");
        DependencyInjector.inject(this);
        super.onAttach(context);
        ScreenTracker.trackScreen(this, "Sign In");
        setupBiometricPrompt();
        getViewModel().onScreenAttached();
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        Intrinsics.checkParameterIsNotNull(layoutInflater, "inflater");
        // Observers are registered here, once per view, before the layout is inflated and given
        // the view model.
        observeViewModel();
        BindingResult bindingResult = BindingHelper.inflate(this, AuthLayouts.fragment_login, viewGroup, null, 4, null);
        Toolbar toolbar = bindingResult.getToolbar();
        Drawable drawable = ContextCompat.getDrawable(requireContext(), AuthDrawableRes.ic_brand_logo);
        // A missing brand logo drawable raises NullPointerException rather than leaving the
        // toolbar without a logo.
        if (drawable == null) {
            Intrinsics.throwNpe();
            throw null;
        }
        Intrinsics.checkExpressionValueIsNotNull(drawable, "ContextCompat.getDrawabl\u2026drawable.ic_brand_logo)!!");
        BindingHelper.setToolbarLogo(toolbar, drawable);
        BindingHelper.setupToolbar(this, bindingResult.getToolbar(), null, 2, null);
        ViewDataBinding binding = bindingResult.getBinding();
        // Exposes the view model to the layout under the viewModel binding variable.
        binding.setVariable(AuthBindingIds.viewModel, getViewModel());
        // Lets LiveData used in the layout's binding expressions update while this fragment's view
        // is active.
        binding.setLifecycleOwner(getViewLifecycleOwner());
        // Facebook callbacks are registered only when this boolean resource is true.
        if (getResources().getBoolean(AuthBooleanRes.facebook_login_enabled)) {
            setupFacebookLogin();
        }
        return bindingResult.getRoot();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Drops cached view entries together with the view; it does nothing while viewCache is
        // null.
        clearViewCache();
    }

    @Override
    public void onViewCreated(View view, Bundle bundle) {
        Intrinsics.checkParameterIsNotNull(view, "view");
        super.onViewCreated(view, bundle);
        // Tells the view model the view is ready, after onCreateView has already registered the
        // observers.
        getViewModel().onViewReady();
    }
}
