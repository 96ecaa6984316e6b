/*
 * Hosts the agreements flow around one AgreementsViewModel scoped to this activity and built
 * lazily from the injected factory. onCreate injects dependencies, inflates the layout and
 * attaches the progress view. It then wires the view model's isLoading stream to show or hide that
 * view, calls load(), and routes the events stream to either finishing with RESULT_OK or
 * navigating the nav host to the detail or help destination.
 */
package com.garnodex.agreements.presentation;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;
import androidx.navigation.fragment.NavHostFragment;

import com.garnodex.agreements.AgreementLayoutIds;
import com.garnodex.agreements.AgreementsNavIds;
import com.garnodex.agreements.di.AgreementsViewModelFactory;
import com.garnodex.agreements.presentation.viewmodel.AgreementsViewModel;
import com.garnodex.presentation.components.ProgressView;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class AgreementsActivity extends AppCompatActivity {

    /**
     * Set by AgreementsInjector.inject; read through getViewModelFactory, which throws
     * UninitializedPropertyAccessException while it is still null.
     */
    public AgreementsViewModelFactory viewModelFactory;
    public ProgressView progressView;

    /**
     * Returns the injected progress view. The library call always throws when the field is null,
     * so the throw null after it is never reached.
     */
    public final ProgressView getProgressView() {
        ProgressView view = progressView;
        if (view == null) {
            Intrinsics.throwUninitializedPropertyAccessException("progressView");
            throw null;
        }
        return view;
    }

    public final AgreementsViewModelFactory getViewModelFactory() {
        AgreementsViewModelFactory factory = viewModelFactory;
        if (factory == null) {
            Intrinsics.throwUninitializedPropertyAccessException("viewModelFactory");
            throw null;
        }
        return factory;
    }

    @Override protected void onCreate(Bundle savedInstanceState) {
        // Injection comes before super.onCreate and every later step, so progressView and
        // viewModelFactory are set before anything here reads them.
        AgreementsInjector.inject(this);
        super.onCreate(savedInstanceState);
        setContentView(AgreementLayoutIds.activity_agreements);
        // Fails with UninitializedPropertyAccessException, naming the field, if injection left
        // progressView unset, instead of a NullPointerException from attach.
        if (progressView == null) {
            Intrinsics.throwUninitializedPropertyAccessException("progressView");
            throw null;
        }
        progressView.attach(this);
        getViewModel().isLoading().observe(this, new Observer<Boolean>() {
            @Override public void onChanged(Boolean isLoading) {
                // Throws if the view model emits a null Boolean; the if below then unboxes the
                // value.
                Intrinsics.checkExpressionValueIsNotNull(isLoading, "it");
                if (isLoading) {
                    getProgressView().show();
                } else {
                    getProgressView().hide();
                }
            }
        });
        // Runs on every onCreate, including after recreation. The activity-scoped view model is
        // the same instance then, so what a second load does is up to it.
        getViewModel().load();
        observeNavigation();
    }

    private AgreementsViewModel getViewModel() {
        return (AgreementsViewModel) viewModelLazy.getValue();
    }

    // The view model is created on first access
    private final Lazy viewModelLazy = LazyKt.lazy(new ViewModelInitializer());

    private final class ViewModelInitializer extends Lambda<AgreementsViewModel>
            implements Function0<AgreementsViewModel> {
        ViewModelInitializer() {
            super(0);
        }

        @Override
        public final AgreementsViewModel invoke() {
            // Scoped to the activity, so AgreementDetailFragment, which asks through
            // requireActivity(), receives this same instance and shares its events and state.
            return ViewModelProviders.of(AgreementsActivity.this, getViewModelFactory()).get(AgreementsViewModel.class);
        }
    }

    private void observeNavigation() {
        getViewModel().events().observe(this, new Observer<AgreementsViewModel.AgreementsEvent>() {
            @Override public void onChanged(AgreementsViewModel.AgreementsEvent event) {
                // Only these three events are acted on here. Any other, such as ShowErrorDialog,
                // falls through and is left to the fragment observing the same stream.
                if (event instanceof AgreementsViewModel.AgreementsEvent.Finish) {
                    // Finish comes once nothing is left to accept; leaving any other way cancels
                    setResult(RESULT_OK);
                    finish();
                } else if (event instanceof AgreementsViewModel.AgreementsEvent.NavigateToDetail) {
                    Fragment navHostFragment = getSupportFragmentManager().findFragmentById(AgreementsNavIds.nav_host_fragment);
                    // Throws if the layout holds no fragment with the nav host ID, so a missing
                    // nav host fails here rather than inside findNavController.
                    Intrinsics.checkExpressionValueIsNotNull(navHostFragment, "nav_host_fragment");
                    NavHostFragment.findNavController(navHostFragment).navigate(AgreementsNavIds.action_to_detail);
                } else if (event instanceof AgreementsViewModel.AgreementsEvent.NavigateToHelp) {
                    Fragment navHostFragment = getSupportFragmentManager().findFragmentById(AgreementsNavIds.nav_host_fragment);
                    Intrinsics.checkExpressionValueIsNotNull(navHostFragment, "nav_host_fragment");
                    NavHostFragment.findNavController(navHostFragment).navigate(AgreementsNavIds.action_to_help);
                }
            }
        });
    }
}
