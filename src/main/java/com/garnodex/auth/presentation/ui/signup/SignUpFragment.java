/*
 * Runs the sign-up screen: it binds a SignUpViewModel to the inflated layout, turns the view
 * model's effects into navigation, confirm and error dialogs, or Google and Facebook sign-in
 * flows, and shows or hides a progress view from the busy flag. Sign-in results come back through
 * onActivityResult, which passes every result to the Facebook callback manager and hands request
 * code 101 to the Google handler, and both paths end in view model calls. The public fields must
 * be set by the injection in onAttach before any getter or the lazy view model is used, since each
 * getter throws while its field is null. Observers and the binding are tied to the view lifecycle,
 * so they stop when the view is destroyed.
 */
package com.garnodex.auth.presentation.ui.signup;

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
import androidx.core.content.ContextCompat;
import androidx.databinding.ViewDataBinding;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;
import androidx.navigation.Navigation;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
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
import com.garnodex.auth.presentation.viewmodel.SignUpViewModel;
import com.garnodex.presentation.BindingHelper;
import com.garnodex.presentation.BindingResult;
import com.garnodex.presentation.ScreenTracker;
import com.garnodex.presentation.components.ProgressView;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

import java.util.Date;
import java.util.HashMap;

public final class SignUpFragment extends Fragment {
    /**
     * Sees every activity result first, so a Facebook login started from this fragment can reach
     * the callback registered in registerFacebookCallback.
     */
    public CallbackManager facebookCallbackManager;
    public LoginManager facebookManager;
    public ViewModelFactory viewModelFactory;
    public ProgressView progressView;
    public GoogleSignInClient googleSignInClient;
    private HashMap viewCache;
    /**
     * Request code for the Google sign-in activity; startActivityForResult sends it and
     * onActivityResult compares against it to route the reply to handleGoogleSignInResult.
     */
    private final int googleSignInRequestCode = 101;
    /**
     * Built on the first getViewModel call, not in the constructor, because building it needs
     * viewModelFactory, which is still null while the constructor runs.
     */
    private final Lazy viewModelLazy;

    public SignUpFragment() {
        viewModelLazy = LazyKt.lazy(new ViewModelInitializer());
    }

    /**
     * Static accessor the anonymous effect observer uses to read the request code.
     */
    public static final int getGoogleSignInRequestCode(SignUpFragment fragment) {
        return fragment.googleSignInRequestCode;
    }

    /**
     * Static accessor the dialog buttons and the Facebook callback use to reach the lazily built
     * view model.
     */
    public static final SignUpViewModel getViewModelOf(SignUpFragment fragment) {
        return fragment.getViewModel();
    }

    /**
     * Returns the Google client, or throws an uninitialized-property exception naming "client"
     * while the field is null.
     */
    public final GoogleSignInClient getGoogleClient() {
        GoogleSignInClient client = googleSignInClient;
        if (client != null) {
            return client;
        }
        Intrinsics.throwUninitializedPropertyAccessException("client");
        throw null;
    }

    public final LoginManager getFacebookManager() {
        LoginManager manager = facebookManager;
        if (manager != null) {
            return manager;
        }
        Intrinsics.throwUninitializedPropertyAccessException("facebookManager");
        throw null;
    }

    /**
     * Same null check as the other getters; the busy observer calls this on every change, so a
     * missing progress view fails on the first busy update.
     */
    public final ProgressView getProgressView() {
        ProgressView progress = progressView;
        if (progress != null) {
            return progress;
        }
        Intrinsics.throwUninitializedPropertyAccessException("progressView");
        throw null;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A missing Facebook callback manager throws before the Google branch is reached, even for
        // request code 101.
        CallbackManager callbackManager = facebookCallbackManager;
        if (callbackManager == null) {
            Intrinsics.throwUninitializedPropertyAccessException("facebookCallbackManager");
            throw null;
        }
        callbackManager.onActivityResult(requestCode, resultCode, data);
        // Any other request code, such as one from Facebook login, only reaches the callback
        // manager above.
        if (requestCode == googleSignInRequestCode) {
            handleGoogleSignInResult(data);
        }

        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Unpacks the Google result intent: getResult throws ApiException when sign-in failed, a null
     * account throws a NullPointerException that is not caught here, and a null server auth code
     * makes the method return without telling the view model.
     */
    private final void handleGoogleSignInResult(Intent data) {
        try {
            SignUpViewModel viewModel = getViewModel();
            GoogleSignInAccount account = GoogleSignIn.getSignedInAccountFromIntent(data).getResult(ApiException.class);
            if (account == null) {
                Intrinsics.throwNpe();
                throw null;
            }

            Intrinsics.checkExpressionValueIsNotNull(account, "it!!");

            String authCode = account.getServerAuthCode();
            if (authCode == null) return;

            Intrinsics.checkExpressionValueIsNotNull(authCode, "it!!.serverAuthCode ?: return");

            viewModel.handleAuthCode(authCode);
        } catch (ApiException exception) {
            int statusCode = exception.getStatusCode();
            // Cancellation and SIGN_IN_REQUIRED are reported as a plain cancel; any other status
            // is forwarded, for example CommonStatusCodes.NETWORK_ERROR becomes a
            // GoogleSignInError carrying that code.
            if (statusCode == GoogleSignInStatusCodes.SIGN_IN_CANCELLED || statusCode == CommonStatusCodes.SIGN_IN_REQUIRED) {
                getViewModel().sendEvent(SignUpViewModel.SignUpEvent.GoogleSignInCancelled.INSTANCE);
            } else {
                getViewModel().sendEvent(new SignUpViewModel.SignUpEvent.GoogleSignInError(exception.getStatusCode()));
            }
        }
    }

    /**
     * Subscribes to effects and busy with the view lifecycle owner, so each new view gets fresh
     * observers and the old ones end with the old view.
     */
    private final void observeViewModel() {
        androidx.lifecycle.MutableLiveData effects = getViewModel().getEffects();
        LifecycleOwner owner = getViewLifecycleOwner();
        Intrinsics.checkExpressionValueIsNotNull(owner, "viewLifecycleOwner");
        effects.observe(owner, new Observer<SignUpViewModel.SignUpEffect>() {
            @Override
            public final void onChanged(SignUpViewModel.SignUpEffect signUpEffect) {
                if (signUpEffect instanceof SignUpViewModel.SignUpEffect.NavigateToNext) {
                    View view = requireView();
                    Intrinsics.checkExpressionValueIsNotNull(view, "requireView()");
                    // Navigates by the sign-up-complete action of the navigation graph that holds
                    // this fragment's view.
                    Navigation.findNavController(view).navigate(AuthIds.action_sign_up_complete);
                } else if (signUpEffect instanceof SignUpViewModel.SignUpEffect.ConfirmDialog) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(requireContext(), AuthStyles.AlertDialogStyle);
                    SignUpViewModel.SignUpEffect.ConfirmDialog confirm = (SignUpViewModel.SignUpEffect.ConfirmDialog) signUpEffect;
                    builder.setTitle(confirm.title());
                    builder.setMessage(confirm.message());
                    // The positive and negative buttons report true and false to respondToDialog;
                    // closing the dialog any other way reports nothing, as no cancel listener is
                    // set.
                    builder.setPositiveButton(confirm.positiveLabel(), new DialogInterface.OnClickListener() {
                        @Override
                        public final void onClick(DialogInterface dialog, int which) {
                            getViewModelOf(SignUpFragment.this).respondToDialog(true);
                        }
                    });
                    builder.setNegativeButton(confirm.negativeLabel(), new DialogInterface.OnClickListener() {
                        @Override
                        public final void onClick(DialogInterface dialog, int which) {
                            getViewModelOf(SignUpFragment.this).respondToDialog(false);
                        }
                    });
                    builder.show();
                } else if (signUpEffect instanceof SignUpViewModel.SignUpEffect.ErrorDialog) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(requireContext(), AuthStyles.AlertDialogStyle);
                    SignUpViewModel.SignUpEffect.ErrorDialog error = (SignUpViewModel.SignUpEffect.ErrorDialog) signUpEffect;
                    builder.setTitle(error.title());
                    builder.setMessage(error.message());
                    // The dismiss button uses the shared no-op listener, so pressing it only
                    // closes the dialog and the view model hears nothing.
                    builder.setPositiveButton(getString(AuthStringRes.error_dialog_dismiss), NoOpClickListener.INSTANCE);
                    builder.show();
                } else if (signUpEffect instanceof SignUpViewModel.SignUpEffect.StartGoogleSignIn) {
                    // Launched for a result with request code 101, which is what routes the reply
                    // back into handleGoogleSignInResult.
                    startActivityForResult(getGoogleClient().getSignInIntent(), getGoogleSignInRequestCode(SignUpFragment.this));
                } else if (signUpEffect instanceof SignUpViewModel.SignUpEffect.StartFacebookSignIn) {
                    // Asks only for the email read permission; the outcome arrives through
                    // onActivityResult and the callback manager, into the callback that
                    // registerFacebookCallback adds only when facebook_login_enabled is true.
                    getFacebookManager().logInWithReadPermissions(SignUpFragment.this, CollectionsKt.listOf("email"));
                }
            }
        });

        getViewModel().getBusy().observe(getViewLifecycleOwner(), new Observer<Boolean>() {
            @Override
            public final void onChanged(Boolean bool) {
                // A true busy flag shows the progress view and false hides it; a null value fails
                // this check.
                Intrinsics.checkExpressionValueIsNotNull(bool, "isBusy");
                if (bool) {
                    getProgressView().show();
                } else {
                    getProgressView().hide();
                }
            }
        });
    }

    /**
     * Returns the factory or throws; the lazy view model initializer depends on it.
     */
    public final ViewModelFactory getViewModelFactory() {
        ViewModelFactory factory = viewModelFactory;
        if (factory != null) {
            return factory;
        }
        Intrinsics.throwUninitializedPropertyAccessException("viewModelFactory");
        throw null;
    }

    @Override
    public void onAttach(Context context) {
        Intrinsics.checkParameterIsNotNull(context, "context");
        // Injection runs before super.onAttach and before anything reads the public fields,
        // because each getter throws while its field is null.
        DependencyInjector.inject(this);
        super.onAttach(context);
        ScreenTracker.trackScreen(this, "Sign Up");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Intrinsics.checkParameterIsNotNull(inflater, "inflater");
        // Observers are set up before inflation; they touch the view only when an effect arrives.
        observeViewModel();
        BindingResult result = BindingHelper.inflate(this, AuthLayouts.fragment_signup, container, null, 4, null);
        Toolbar toolbar = result.getToolbar();
        // A missing logo drawable throws a NullPointerException rather than leaving the toolbar
        // without a logo.
        Drawable drawable = ContextCompat.getDrawable(requireContext(), AuthDrawableRes.ic_brand_logo);
        if (drawable == null) {
            Intrinsics.throwNpe();
            throw null;
        }
        Intrinsics.checkExpressionValueIsNotNull(drawable, "ContextCompat.getDrawabl…drawable.ic_brand_logo)!!");
        BindingHelper.setLogo(toolbar, drawable);
        BindingHelper.setupToolbar(this, result.getToolbar(), null, 2, null);
        ViewDataBinding binding = result.getBinding();
        // Gives the layout the same view model instance the observers use, since both come from
        // the lazy getter.
        binding.setVariable(AuthBindingIds.viewModel, getViewModel());
        // The binding follows the view lifecycle, as the observers do.
        binding.setLifecycleOwner(getViewLifecycleOwner());
        // The Facebook callback is registered only when this boolean resource is true, once per
        // onCreateView call.
        if (getResources().getBoolean(AuthBooleanRes.facebook_login_enabled)) {
            registerFacebookCallback();
        }

        return result.getRoot();
    }

    /**
     * Casts the lazily built value; the first call builds the view model through
     * ViewModelInitializer.
     */
    private final SignUpViewModel getViewModel() {
        return (SignUpViewModel) viewModelLazy.getValue();
    }

    /**
     * Connects Facebook login results to the view model; both Facebook fields must be set,
     * otherwise it throws naming the missing one.
     */
    private final void registerFacebookCallback() {
        LoginManager manager = facebookManager;
        if (manager == null) {
            Intrinsics.throwUninitializedPropertyAccessException("facebookManager");
            throw null;
        }
        CallbackManager callbackManager = facebookCallbackManager;
        if (callbackManager != null) {
            manager.registerCallback(callbackManager, new FacebookCallback<LoginResult>() {
                @Override
                public void onCancel() {}

                @Override
                public void onError(FacebookException exception) {
                    // A cancellation is dropped here; all other errors go to onFacebookError.
                    if (!(exception instanceof com.facebook.FacebookOperationCanceledException)) {
                        getViewModelOf(SignUpFragment.this).onFacebookError(exception);
                    }
                }

                @Override
                public void onSuccess(LoginResult loginResult) {
                    // On success the token string and its expiry date are passed together; a null
                    // access token throws before the view model is called.
                    Intrinsics.checkParameterIsNotNull(loginResult, "result");
                    SignUpViewModel viewModel = getViewModelOf(SignUpFragment.this);
                    AccessToken accessToken = loginResult.getAccessToken();
                    if (accessToken == null) {
                        Intrinsics.throwNpe();
                        throw null;
                    }
                    String token = accessToken.getToken();
                    Intrinsics.checkExpressionValueIsNotNull(token, "result.accessToken!!.token");
                    AccessToken accessTokenForDate = loginResult.getAccessToken();
                    if (accessTokenForDate == null) {
                        Intrinsics.throwNpe();
                        throw null;
                    }
                    Date expires = accessTokenForDate.getExpires();
                    Intrinsics.checkExpressionValueIsNotNull(expires, "result.accessToken!!.expires");
                    viewModel.loginWithFacebook(token, expires);
                }
            });
        } else {
            Intrinsics.throwUninitializedPropertyAccessException("facebookCallbackManager");
            throw null;
        }
    }

    /**
     * Empties the view cache when one exists; nothing happens while it is null.
     */
    public void clearViewCache() {
        HashMap cache = this.viewCache;
        if (cache != null) {
            cache.clear();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The cache is cleared after the view is gone, so no entry outlives it.
        clearViewCache();
    }

    /**
     * Gets the view model from the provider scoped to this fragment with the injected factory, so
     * it is the instance held by this fragment's view model store.
     */
    private final class ViewModelInitializer extends Lambda<SignUpViewModel> implements Function0<SignUpViewModel> {
        ViewModelInitializer() {
            super(0);
        }

        @Override
        public final SignUpViewModel invoke() {
            return ViewModelProviders.of(SignUpFragment.this, getViewModelFactory()).get(SignUpViewModel.class);
        }
    }
}
