/*
 * Shows the create-account screen and turns view-model events into in-app navigation or a browser
 * tab. DependencyInjector fills viewModelFactory in onAttach, and the view model is built lazily
 * from that factory on first use, so nothing may reach it before attachment. onCreateView
 * subscribes to the event stream, inflates the data-bound layout, hands it the view model, and
 * stores the binding. The event observer later reads that binding through getBinding. A Navigate
 * event moves to the sign-up destination, and an OpenLink event opens the sign-up URL string in a
 * custom tab.
 */
package com.garnodex.auth.presentation.ui.createaccount;

import androidx.browser.customtabs.CustomTabsIntent;
import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;
import androidx.navigation.Navigation;

import com.google.android.material.button.MaterialButton;
import com.garnodex.auth.AuthBindingIds;
import com.garnodex.auth.AuthIds;
import com.garnodex.auth.AuthLayouts;
import com.garnodex.auth.AuthStringRes;
import com.garnodex.auth.databinding.FragmentCreateAccountBinding;
import com.garnodex.auth.factory.ViewModelFactory;
import com.garnodex.auth.presentation.DependencyInjector;
import com.garnodex.auth.presentation.viewmodel.CreateAccountViewModel;
import com.garnodex.presentation.ScreenTracker;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlin.Lazy;
import kotlin.LazyKt;

import java.util.HashMap;

public final class CreateAccountFragment extends Fragment {
    /**
     * Filled by DependencyInjector.inject in onAttach and read through getViewModelFactory, which
     * throws while it is still null.
     */
    public ViewModelFactory viewModelFactory;
    /**
     * Wraps the view-model initializer: the first getValue runs it once and caches the result, so
     * the factory is resolved at that moment, not at construction.
     */
    private final Lazy viewModelLazy;
    private HashMap viewCache;
    /**
     * Assigned in onCreateView and read by the event observer through getBinding.
     */
    private FragmentCreateAccountBinding binding;

    public CreateAccountFragment() {
        final class ViewModelInitializer extends Lambda implements kotlin.jvm.functions.Function0 {
            ViewModelInitializer() {
                super(0);
            }

            @Override
            public final CreateAccountViewModel invoke() {
                // ViewModelProviders keys the view model to this fragment, so the same instance
                // comes back across configuration changes while the fragment's store lives.
                return ViewModelProviders.of(CreateAccountFragment.this, CreateAccountFragment.this.getViewModelFactory()).get(CreateAccountViewModel.class);
            }
        }

        // Construction only records the initializer and does not touch the factory, because
        // injection happens later, in onAttach.
        this.viewModelLazy = LazyKt.lazy(new ViewModelInitializer());
    }

    /**
     * Static access for the event observer. The field is only assigned in onCreateView, so a call
     * before that reaches Intrinsics.throwUninitializedPropertyAccessException with "binding".
     */
    public static final FragmentCreateAccountBinding getBinding(
            CreateAccountFragment parent) {
        final FragmentCreateAccountBinding createAccountBinding = parent.binding;
        if (createAccountBinding == null) {
            Intrinsics.throwUninitializedPropertyAccessException("binding");
        }
        return createAccountBinding;
    }

    private final void observeViewModel() {
        final androidx.lifecycle.MutableLiveData liveData = this.getViewModel().getEvent();
        // The view lifecycle owner ties the subscription to the current view, so it is dropped
        // when the view is destroyed and a recreated view subscribes again.
        final LifecycleOwner lifecycleOwner = this.getViewLifecycleOwner();
        Intrinsics.checkExpressionValueIsNotNull(lifecycleOwner, "viewLifecycleOwner");
        liveData.observe(lifecycleOwner, new Observer() {
            @Override
            public final void onChanged(Object o) {
                // Events that are neither Navigate nor OpenLink fall through with no effect.
                if (o instanceof CreateAccountViewModel.Event.Navigate) {
                    // Any view inside the navigation host can locate the NavController, and the
                    // sign-up button serves as that anchor.
                    MaterialButton signUpButton = getBinding(CreateAccountFragment.this).signUpButton;
                    Intrinsics.checkExpressionValueIsNotNull(signUpButton, "binding.signUpButton");
                    Navigation.findNavController(signUpButton).navigate(AuthIds.sign_up_destination);
                } else if (o instanceof CreateAccountViewModel.Event.OpenLink) {
                    final CustomTabsIntent.Builder tabsBuilder = new CustomTabsIntent.Builder();
                    tabsBuilder.addDefaultShareMenuItem();
                    // requireContext throws if the fragment is no longer attached when the event
                    // arrives.
                    tabsBuilder.build().launchUrl(CreateAccountFragment.this.requireContext(),
                            Uri.parse(CreateAccountFragment.this.getResources().getString(AuthStringRes.sign_up_url)));
                }
            }
        });
    }

    /**
     * Returns the injected factory, or throws an uninitialized-property exception naming
     * viewModelFactory when injection has not run.
     */
    public final ViewModelFactory getViewModelFactory() {
        final ViewModelFactory viewModelFactory = this.viewModelFactory;
        if (viewModelFactory == null) {
            Intrinsics.throwUninitializedPropertyAccessException("viewModelFactory");
        }
        return viewModelFactory;
    }

    @Override
    public void onAttach(final Context context) {
        Intrinsics.checkParameterIsNotNull(context, "context");
        // Injection runs before super.onAttach, so the factory is in place before any later
        // lifecycle step can reach the lazy view model.
        DependencyInjector.inject(this);
        super.onAttach(context);
        // Reports the screen under the fixed label Create Account each time the fragment attaches.
        ScreenTracker.trackScreen(this, "Create Account");
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container,
                             final Bundle savedInstanceState) {
        Intrinsics.checkParameterIsNotNull(inflater, "inflater");
        // Subscription happens before inflation. The observer reads the binding only when an event
        // arrives, and by then the binding has been stored below.
        this.observeViewModel();
        final FragmentCreateAccountBinding inflatedBinding = (FragmentCreateAccountBinding) DataBindingUtil.inflate(inflater, AuthLayouts.fragment_create_account, container, false);
        // With the view as lifecycle owner, LiveData bound in the layout keeps the views
        // updated.
        inflatedBinding.setLifecycleOwner(getViewLifecycleOwner());
        // The layout's vm variable receives the same lazily created view model that the observer
        // listens to.
        inflatedBinding.setVariable(AuthBindingIds.vm, getViewModel());
        Intrinsics.checkExpressionValueIsNotNull(inflatedBinding, "DataBindingUtil.inflate<\u2026.vm, viewModel)\n        }");
        this.binding = inflatedBinding;
        if (inflatedBinding == null) {
            Intrinsics.throwUninitializedPropertyAccessException("binding");
        }
        return inflatedBinding.getRoot();
    }

    private final CreateAccountViewModel getViewModel() {
        // The first call runs the initializer, so viewModelFactory must already be injected.
        return (CreateAccountViewModel) this.viewModelLazy.getValue();
    }

    /**
     * Does nothing when no cache map exists.
     */
    public void clearViewCache() {
        final HashMap cache = this.viewCache;
        if (cache != null) {
            cache.clear();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Runs after the base teardown, so cached entries do not outlive the destroyed view.
        this.clearViewCache();
    }
}
