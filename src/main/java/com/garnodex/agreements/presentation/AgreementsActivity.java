package com.garnodex.agreements.presentation;

import android.os.Bundle;

import androidx.appcompat.app.c_2;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.e0;
import androidx.lifecycle.u;

import com.garnodex.agreements.AgreementLayoutIds;
import com.garnodex.agreements.AgreementsNavIds;
import com.garnodex.agreements.n.AgreementsViewModelFactory;
import com.garnodex.agreements.presentation.c.AgreementsViewModel;
import com.garnodex.presentation.components.ProgressView;

import i.e0.d.j_2;
import i.e0.d.k_2;
import i.g_2;
import i.i_2;

/**
 * Shows the progress view while the view model reports loading, and turns its Finish and
 * navigation events into finishing or navigating.
 */
public final class AgreementsActivity extends c_2 {

    public AgreementsViewModelFactory viewModelFactory;
    public ProgressView progressView;

    /**
     * Ends in throw null rather than returning null while the field is unset; getViewModelFactory
     * follows the same rule.
     */
    public final ProgressView getProgressView() {
        ProgressView view = progressView;
        if (view == null) {
            j_2.j("progressView");
            throw null;
        }
        return view;
    }

    public final AgreementsViewModelFactory getViewModelFactory() {
        AgreementsViewModelFactory factory = viewModelFactory;
        if (factory == null) {
            j_2.j("viewModelFactory");
            throw null;
        }
        return factory;
    }

    @Override protected void onCreate(Bundle savedInstanceState) {
        // Injection runs before super.onCreate and before anything below reads progressView or the
        // view model factory.
        AgreementsInjector.inject(this);
        super.onCreate(savedInstanceState);
        setContentView(AgreementLayoutIds.activity_agreements);
        if (progressView == null) {
            j_2.j("progressView");
            throw null;
        }
        progressView.attach(this);
        getViewModel().isLoading().h(this, new u<Boolean>() {
            @Override public void d(Boolean isLoading) {
                j_2.b(isLoading, "it");
                // isLoading is auto-unboxed here, so a null value would throw
                // NullPointerException.
                if (isLoading) {
                    getProgressView().show();
                } else {
                    getProgressView().hide();
                }
            }
        });
        getViewModel().load();
        observeNavigation();
    }

    private AgreementsViewModel getViewModel() {
        return (AgreementsViewModel) viewModelLazy.getValue();
    }

    // The view model is created on first access
    private final g_2 viewModelLazy = i_2.b(new ViewModelInitializer());

    private final class ViewModelInitializer extends k_2<AgreementsViewModel>
            implements i.e0.c.a<AgreementsViewModel> {
        ViewModelInitializer() {
            super(0);
        }

        @Override
        public final AgreementsViewModel invoke() {
            // The first getViewModel() call must come after injection, because
            // getViewModelFactory() throws while the factory is still null.
            return e0.b(AgreementsActivity.this, getViewModelFactory()).a(AgreementsViewModel.class);
        }
    }

    private void observeNavigation() {
        getViewModel().events().h(this, new u<AgreementsViewModel.AgreementsEvent>() {
            @Override public void d(AgreementsViewModel.AgreementsEvent event) {
                // Events of any other type are ignored here.
                if (event instanceof AgreementsViewModel.AgreementsEvent.Finish) {
                    finish();
                } else if (event instanceof AgreementsViewModel.AgreementsEvent.NavigateToDetail) {
                    // The host fragment is looked up again for each event rather than kept in a
                    // field.
                    Fragment navHostFragment = r().X(AgreementsNavIds.nav_host_fragment);
                    j_2.b(navHostFragment, "nav_host_fragment");
                    androidx.navigation.fragment.a.a(navHostFragment).m(AgreementsNavIds.action_to_detail);
                } else if (event instanceof AgreementsViewModel.AgreementsEvent.NavigateToHelp) {
                    Fragment navHostFragment = r().X(AgreementsNavIds.nav_host_fragment);
                    j_2.b(navHostFragment, "nav_host_fragment");
                    androidx.navigation.fragment.a.a(navHostFragment).m(AgreementsNavIds.action_to_help);
                }
            }
        });
    }
}
