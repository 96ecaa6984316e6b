package com.garnodex.agreements.presentation.ui;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.ViewDataBinding;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.e0;
import androidx.lifecycle.u;

import com.garnodex.agreements.AgreementLayoutIds;
import com.garnodex.agreements.AgreementsBindingIds;
import com.garnodex.agreements.AgreementsStrings;
import com.garnodex.agreements.AgreementsStyles;
import com.garnodex.agreements.n.AgreementsViewModelFactory;
import com.garnodex.agreements.presentation.AgreementsInjector;
import com.garnodex.agreements.presentation.c.AgreementDetailState;
import com.garnodex.agreements.presentation.c.AgreementsViewModel;
import com.garnodex.presentation.BindingHelper;
import com.garnodex.presentation.BindingResult;

import i.e0.d.j_2;
import i.e0.d.k_2;
import i.g_2;
import i.i_2;

import java.util.HashMap;

/**
 * Shows one agreement's details and turns ShowErrorDialog events into an error dialog.
 */
public final class AgreementDetailFragment extends Fragment {

    public AgreementsViewModelFactory viewModelFactory;
    private HashMap findViewCache;

    @Override
    public void h0(Context context) {
        j_2.c(context, "context");
        // Injection runs before super so viewModelFactory is set before the view model is first
        // created.
        AgreementsInjector.inject(this);
        super.h0(context);
    }

    @Override
    public View o0(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        j_2.c(inflater, "inflater");

        // Runs on every view creation. Only ShowErrorDialog events are handled here; Finish and
        // navigation events are handled by the activity.
        observeState();

        BindingResult result = BindingHelper.inflate(this, AgreementLayoutIds.fragment_agreement_detail, container, null, 4, null);
        ViewDataBinding binding = result.binding();
        binding.d0(AgreementsBindingIds.viewModel, getViewModel());
        binding.b0(this);
        BindingHelper.attachTo(this, result.container(), null, 2, null);

        // When the view model reports hidden, the whole container is removed from layout, and the
        // same flag is also passed to the binding below.
        if (getViewModel().isHidden()) {
            result.container().setVisibility(View.GONE);
        }

        // AgreementDetailObserver copies each AgreementDetailState into the binding's agreement
        // variable.
        getViewModel().agreement().h(P(), new AgreementDetailObserver<AgreementDetailState>(result));

        result.binding().d0(AgreementsBindingIds.hidden, getViewModel().isHidden());
        return result.root();
    }

    private AgreementsViewModel getViewModel() {
        return (AgreementsViewModel) viewModelLazy.getValue();
    }

    // The view model is shared with the host activity and created on first access
    private final g_2 viewModelLazy = i_2.b(new ViewModelInitializer());

    private final class ViewModelInitializer extends k_2<AgreementsViewModel>
            implements i.e0.c.a<AgreementsViewModel> {
        ViewModelInitializer() {
            super(0);
        }

        @Override
        public final AgreementsViewModel invoke() {
            return e0.b(i1(), getViewModelFactory()).a(AgreementsViewModel.class);
        }
    }

    /**
     * Static accessor used by the error dialog's positive-button listener.
     */
    public static final AgreementsViewModel viewModelOf(AgreementDetailFragment fragment) {
        return fragment.getViewModel();
    }

    /**
     * Throws rather than returning null when the factory was never injected.
     */
    public final AgreementsViewModelFactory getViewModelFactory() {
        AgreementsViewModelFactory factory = viewModelFactory;
        if (factory == null) {
            j_2.j("viewModelFactory");
            throw null;
        }
        return factory;
    }

    private void observeState() {
        getViewModel().events().h(P(), new u<AgreementsViewModel.AgreementsEvent>() {
            @Override public void d(AgreementsViewModel.AgreementsEvent event) {
                if (event instanceof AgreementsViewModel.AgreementsEvent.ShowErrorDialog) {
                    AgreementsViewModel.AgreementsEvent.ShowErrorDialog error = (AgreementsViewModel.AgreementsEvent.ShowErrorDialog) event;
                    // A new dialog is built for every ShowErrorDialog event. Only the positive
                    // button calls acknowledgeError(); the negative button just dismisses, leaving
                    // the error unacknowledged.
                    new AlertDialog.Builder(k1(), AgreementsStyles.alert_dialog_theme)
                            .setTitle(error.title())
                            .setMessage(error.message())
                            .setNegativeButton(L(AgreementsStrings.negative_button), NoOpClickListener.INSTANCE)
                            .setPositiveButton(L(AgreementsStrings.positive_button), new DialogInterface.OnClickListener() {
                                @Override
                                public final void onClick(DialogInterface dialog, int which) {
                                    viewModelOf(AgreementDetailFragment.this).acknowledgeError();
                                }
                            })
                            .show();
                }
            }
        });
    }

    public void clearFindViewCache() {
        // Does nothing when the cache was never created.
        HashMap cache = findViewCache;
        if (cache != null) {
            cache.clear();
        }
    }

    @Override
    public void r0() {
        super.r0();
        clearFindViewCache();
    }
}
