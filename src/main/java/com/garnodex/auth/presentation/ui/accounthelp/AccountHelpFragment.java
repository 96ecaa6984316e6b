/*
 * Shows the sign-in help screen, which has a branded toolbar and a layout bound to an
 * AccountHelpViewModel. Dependencies are injected in onAttach, where the screen view is also
 * tracked. The view model is built lazily from the injected factory. Its events are observed for
 * the life of the view and each opens one of three destinations: forgot-username, forgot-password
 * or contact-us.
 */
package com.garnodex.auth.presentation.ui.accounthelp;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;
import androidx.navigation.fragment.NavHostFragment;

import com.garnodex.auth.AuthBindingIds;
import com.garnodex.auth.AuthDrawableRes;
import com.garnodex.auth.AuthIds;
import com.garnodex.auth.AuthLayouts;
import com.garnodex.auth.factory.ViewModelFactory;
import com.garnodex.auth.presentation.DependencyInjector;
import com.garnodex.auth.presentation.viewmodel.AccountHelpViewModel;
import com.garnodex.presentation.BindingHelper;
import com.garnodex.presentation.BindingResult;
import com.garnodex.presentation.ScreenTracker;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

import java.util.HashMap;

public final class AccountHelpFragment extends Fragment {

    /**
     * Set by DependencyInjector.injectFragment in onAttach; reading it through the getter before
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
     * Created on first access through the factory, so it is only valid after onAttach has run.
     */
    private final Lazy viewModelLazy = LazyKt.lazy(new HelpViewModelProducer());

    @Override
    public void onAttach(Context context) {
        Intrinsics.checkParameterIsNotNull(context, "context");
        // Injection happens before super.onAttach and before tracking, so later lifecycle steps
        // can rely on the factory.
        DependencyInjector.injectFragment(this);
        super.onAttach(context);
        ScreenTracker.track(this, "Sign In Help");
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        Intrinsics.checkParameterIsNotNull(layoutInflater, "inflater");
        // Observed with the view lifecycle, so the observer is removed in onDestroyView and added
        // again each time the view is rebuilt.
        observeNavigation();
        BindingResult bindingResult = BindingHelper.inflate(this, AuthLayouts.fragment_account_help, viewGroup, null, 4, null);

        // The logo drawable is required; if it cannot be loaded, throwNpe fails view creation
        // instead of building a toolbar without it.
        Drawable logo = ContextCompat.getDrawable(requireContext(), AuthDrawableRes.ic_brand_logo);
        if (logo != null) {
            BindingHelper.setLogo(bindingResult.getToolbar(), logo);
            BindingHelper.setupToolbar(this, bindingResult.getToolbar(), null, 2, null);
            // Binding the view model lets the layout call it directly, and those calls come back
            // as events handled in observeNavigation.
            bindingResult.getBinding().setVariable(AuthBindingIds.viewModel, getViewModel());
            return bindingResult.getRoot();
        }
        Intrinsics.throwNpe();
        throw null;
    }

    private final void observeNavigation() {
        getViewModel().getEvents().observe(getViewLifecycleOwner(), new Observer<AccountHelpViewModel.Event>() {
            @Override
            public final void onChanged(AccountHelpViewModel.Event event) {
                // Each event type maps to one destination; any other event is ignored.
                if (event instanceof AccountHelpViewModel.Event.NavigateToForgotUsername) {
                    NavHostFragment.findNavController(AccountHelpFragment.this).navigate(AuthIds.forgot_username_fragment);
                } else if (event instanceof AccountHelpViewModel.Event.NavigateToForgotPassword) {
                    NavHostFragment.findNavController(AccountHelpFragment.this).navigate(AuthIds.forgot_password_fragment);
                } else if (event instanceof AccountHelpViewModel.Event.NavigateToContactUs) {
                    NavHostFragment.findNavController(AccountHelpFragment.this).navigate(AuthIds.contact_us_fragment);
                }
            }
        });
    }

    private final AccountHelpViewModel getViewModel() {
        return (AccountHelpViewModel) this.viewModelLazy.getValue();
    }

    /**
     * Safe to call when no cache exists; it is run from onDestroyView so no views from the
     * destroyed hierarchy are kept.
     */
    public void clearViewCache() {
        HashMap hashMap = this.viewCache;
        if (hashMap != null) {
            hashMap.clear();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        clearViewCache();
    }

    private final class HelpViewModelProducer extends Lambda<AccountHelpViewModel> implements Function0<AccountHelpViewModel> {
        @Override
        public AccountHelpViewModel invoke() {
            AccountHelpFragment accountHelpFragment = AccountHelpFragment.this;
            // The view model is scoped to this fragment, so each fragment instance gets its own.
            return ViewModelProviders.of(accountHelpFragment, accountHelpFragment.getViewModelFactory()).get(AccountHelpViewModel.class);
        }

        HelpViewModelProducer() {
            super(0);
        }
    }

    private HashMap viewCache;

}
