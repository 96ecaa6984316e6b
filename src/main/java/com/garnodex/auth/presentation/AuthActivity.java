/*
 * Hosts the authentication flow: it injects its dependencies, gets an activity-scoped
 * AuthViewModel lazily, and reacts to the view model's events. ShowDialog and HideDialog drive one
 * reused blocking dialog. The three navigation events move the nav host to the sign-in, welcome or
 * update screen. Any current error is shown as an indefinite snackbar on each resume, and its
 * action reports back to the view model.
 */
package com.garnodex.auth.presentation;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;
import androidx.navigation.fragment.NavHostFragment;

import com.google.android.material.snackbar.Snackbar;
import com.garnodex.auth.AuthColors;
import com.garnodex.auth.AuthIds;
import com.garnodex.auth.AuthLayouts;
import com.garnodex.auth.AuthStringRes;
import com.garnodex.auth.AuthStyles;
import com.garnodex.auth.factory.ViewModelFactory;
import com.garnodex.auth.presentation.viewmodel.AuthViewModel;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

import java.util.HashMap;

public final class AuthActivity extends AppCompatActivity {
    /**
     * Set by DependencyInjector.injectActivity in onCreate; reading it through the getter before
     * then throws.
     */
    public ViewModelFactory viewModelFactory;

    public final ViewModelFactory getViewModelFactory() {
        ViewModelFactory viewModelFactory = this.viewModelFactory;
        if (viewModelFactory != null) {
            return viewModelFactory;
        }
        Intrinsics.throwUninitializedPropertyAccessException("viewModelFactory");
        throw null;
    }

    /**
     * The view model is created on the first getValue, which needs viewModelFactory, so nothing
     * may read it before injection.
     */
    private final Lazy viewModelLazy = LazyKt.lazy(new ViewModelProducer());

    protected void onCreate(Bundle bundle) {
        // Injection must come first: every getViewModel() call below relies on the factory being
        // set.
        DependencyInjector.injectActivity(this);
        super.onCreate(bundle);
        // The observer is attached before initialize and prepare run, so events those calls emit
        // have a receiver.
        observeDialogState();
        getViewModel().initialize();
        getViewModel().prepare();
        // The layout is inflated between prepare and onContentReady, so the view model is told
        // only after the content view exists.
        setContentView(AuthLayouts.activity_auth);
        getViewModel().onContentReady();
    }

    protected void onResume() {
        super.onResume();
        // The error is shown again on every resume; a null error shows nothing.
        showError(getViewModel().getError());
    }

    private final AuthViewModel getViewModel() {

        return (AuthViewModel) this.viewModelLazy.getValue();
    }

    @Override
    public boolean onSupportNavigateUp() {
        // Tries to pop the nav back stack; when there is nothing to pop, the activity finishes and
        // false is returned.
        Fragment fragment = getSupportFragmentManager().findFragmentById(AuthIds.fragment_nav_host);
        Intrinsics.checkExpressionValueIsNotNull(fragment, "fragment_nav_host");
        if (NavHostFragment.findNavController(fragment).navigateUp()) {
            return true;
        }
        finish();
        return false;
    }

    private final void observeDialogState() {
        // One non-cancelable dialog is reused for every ShowDialog event. Only a HideDialog event
        // or the activity's end dismisses it, not back or an outside tap.
        AlertDialog.Builder builder = new AlertDialog.Builder(this, AuthStyles.auth_dialog);
        builder.setCancelable(false);
        final AlertDialog dialog = builder.create();
        Intrinsics.checkExpressionValueIsNotNull(dialog, "AlertDialog.Builder(this…se)\n            .create()");
        // Events are matched by type; an event of any other type is ignored.
        getViewModel().getEvents().observe(this, new Observer<AuthViewModel.Event>() {
            @Override
            public final void onChanged(AuthViewModel.Event event) {
                if (event instanceof AuthViewModel.Event.ShowDialog) {
                    AuthViewModel.Event.ShowDialog showDialog = (AuthViewModel.Event.ShowDialog) event;
                    dialog.setTitle(showDialog.getTitle());
                    dialog.setMessage(showDialog.getMessage());
                    dialog.show();
                } else if (event instanceof AuthViewModel.Event.HideDialog) {
                    dialog.dismiss();
                } else if (event instanceof AuthViewModel.Event.NavigateToSignIn) {
                    // The nav host is looked up again for each event rather than held, so the
                    // current fragment instance is always used.
                    Fragment fragment = getSupportFragmentManager().findFragmentById(AuthIds.fragment_nav_host);
                    NavHostFragment.findNavController(fragment).navigate(AuthIds.sign_in_fragment);
                } else if (event instanceof AuthViewModel.Event.NavigateToWelcome) {
                    Fragment fragment = getSupportFragmentManager().findFragmentById(AuthIds.fragment_nav_host);
                    NavHostFragment.findNavController(fragment).navigate(AuthIds.welcome_fragment);
                } else if (event instanceof AuthViewModel.Event.NavigateToUpdate) {
                    Fragment fragment = getSupportFragmentManager().findFragmentById(AuthIds.fragment_nav_host);
                    NavHostFragment.findNavController(fragment).navigate(AuthIds.update_fragment);
                }
            }
        });
        // Dismissing on ON_DESTROY keeps a dialog that is still showing from outliving the
        // activity's window.
        getLifecycle().addObserver((LifecycleEventObserver) (source, event) -> {
            if (event == Lifecycle.Event.ON_DESTROY) {
                dialog.dismiss();
            }
        });
    }

    private final void showError(AuthViewModel.ErrorState error) {
        if (error != null) {
            // LENGTH_INDEFINITE keeps the message on screen until it is dismissed or replaced, and
            // its action forwards to onErrorActionClicked.
            Snackbar snackbar = Snackbar.make(findViewCached(AuthIds.root_layout), error.getMessage(), Snackbar.LENGTH_INDEFINITE);
            snackbar.setAction(AuthStringRes.error_action, new View.OnClickListener() {
                @Override
                public final void onClick(View view) {
                    getViewModel().onErrorActionClicked();
                }
            });
            snackbar.getView().setBackgroundColor(ContextCompat.getColor(snackbar.getContext(), AuthColors.snackbar_background));
            TextView messageView = snackbar.getView().findViewById(AuthIds.snackbar_text);
            Context context = messageView.getContext();
            // One color is used for both the message and the action text.
            int textColor = AuthColors.snackbar_text;
            messageView.setTextColor(ContextCompat.getColor(context, textColor));

            // Long error messages wrap to at most four lines.
            messageView.setMaxLines(4);
            TextView actionView = snackbar.getView().findViewById(AuthIds.snackbar_action);
            actionView.setTextColor(ContextCompat.getColor(snackbar.getContext(), textColor));
            snackbar.show();
        }
    }

    /**
     * Looks each id up once and caches the view; a null lookup is cached as null, so the next call
     * searches again.
     */
    public View findViewCached(int id) {
        if (viewCache == null) {
            viewCache = new HashMap<>();
        }
        View view = (View) viewCache.get(id);
        if (view == null) {
            view = findViewById(id);
            viewCache.put(id, view);
        }
        return view;
    }

    private HashMap viewCache;

    /**
     * ViewModelProviders.of scopes the view model to this activity, so the same instance survives
     * configuration changes.
     */
    private final class ViewModelProducer extends Lambda<AuthViewModel> implements Function0<AuthViewModel> {
        @Override
        public AuthViewModel invoke() {
            AuthActivity authActivity = AuthActivity.this;
            return ViewModelProviders.of(authActivity, authActivity.getViewModelFactory()).get(AuthViewModel.class);
        }

        ViewModelProducer() {
            super(0);
        }
    }
}
