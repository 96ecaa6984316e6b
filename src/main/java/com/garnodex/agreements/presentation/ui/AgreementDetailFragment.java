/*
 * Shows one agreement's detail through data binding, using the AgreementsViewModel owned by the
 * host activity. onCreateView inflates the layout, gives the binding the view model and the view's
 * lifecycle owner, and hides the container when the view model says so. It then forwards each
 * AgreementDetailState to the binding through AgreementDetailObserver. The fragment also watches
 * the shared events stream for ShowErrorDialog and shows an alert whose positive button calls
 * acknowledgeError.
 */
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
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;

import com.garnodex.agreements.AgreementLayoutIds;
import com.garnodex.agreements.AgreementsBindingIds;
import com.garnodex.agreements.AgreementsStrings;
import com.garnodex.agreements.AgreementsStyles;
import com.garnodex.agreements.di.AgreementsViewModelFactory;
import com.garnodex.agreements.presentation.AgreementsInjector;
import com.garnodex.agreements.presentation.viewmodel.AgreementDetailState;
import com.garnodex.agreements.presentation.viewmodel.AgreementsViewModel;
import com.garnodex.presentation.BindingHelper;
import com.garnodex.presentation.BindingResult;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

import java.util.HashMap;

public final class AgreementDetailFragment extends Fragment {

    public AgreementsViewModelFactory viewModelFactory;
    private HashMap findViewCache;

    @Override
    public void onAttach(Context context) {
        Intrinsics.checkParameterIsNotNull(context, "context");
        // Injected before super.onAttach so viewModelFactory is set by the time onCreateView first
        // reads the lazy view model.
        AgreementsInjector.inject(this);
        super.onAttach(context);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Intrinsics.checkParameterIsNotNull(inflater, "inflater");

        // Observers here use getViewLifecycleOwner(), so they are removed when this view is
        // destroyed and a recreated view does not stack a second set.
        observeState();

        BindingResult result = BindingHelper.inflate(this, AgreementLayoutIds.fragment_agreement_detail, container, null, 4, null);
        ViewDataBinding binding = result.binding();
        binding.setVariable(AgreementsBindingIds.viewModel, getViewModel());
        // Lets LiveData expressions in the layout update themselves while this view is alive.
        binding.setLifecycleOwner(getViewLifecycleOwner());
        BindingHelper.attachTo(this, result.container(), null, 2, null);

        // isHidden is read once per view creation; a later change is not picked up by this check.
        if (getViewModel().isHidden()) {
            result.container().setVisibility(View.GONE);
        }

        getViewModel().agreement().observe(getViewLifecycleOwner(), new AgreementDetailObserver<AgreementDetailState>(result));

        // The hidden flag is also handed to the binding, again as a one-time value for this view.
        result.binding().setVariable(AgreementsBindingIds.hidden, getViewModel().isHidden());
        return result.root();
    }

    private AgreementsViewModel getViewModel() {
        return (AgreementsViewModel) viewModelLazy.getValue();
    }

    // The view model is shared with the host activity and created on first access
    private final Lazy viewModelLazy = LazyKt.lazy(new ViewModelInitializer());

    private final class ViewModelInitializer extends Lambda<AgreementsViewModel>
            implements Function0<AgreementsViewModel> {
        ViewModelInitializer() {
            super(0);
        }

        @Override
        public final AgreementsViewModel invoke() {
            // requireActivity() scopes the view model to the host activity, so this fragment
            // shares the AgreementsActivity instance; it throws if the fragment is not attached.
            return ViewModelProviders.of(requireActivity(), getViewModelFactory()).get(AgreementsViewModel.class);
        }
    }

    /**
     * Static accessor that the dialog's positive-button listener uses to reach the view model from
     * inside its anonymous class.
     */
    public static final AgreementsViewModel viewModelOf(AgreementDetailFragment fragment) {
        return fragment.getViewModel();
    }

    public final AgreementsViewModelFactory getViewModelFactory() {
        AgreementsViewModelFactory factory = viewModelFactory;
        if (factory == null) {
            Intrinsics.throwUninitializedPropertyAccessException("viewModelFactory");
            throw null;
        }
        return factory;
    }

    private void observeState() {
        getViewModel().events().observe(getViewLifecycleOwner(), new Observer<AgreementsViewModel.AgreementsEvent>() {
            @Override public void onChanged(AgreementsViewModel.AgreementsEvent event) {
                // Only ShowErrorDialog is handled; Finish and the navigation events are ignored
                // here and handled by the activity.
                if (event instanceof AgreementsViewModel.AgreementsEvent.ShowErrorDialog) {
                    AgreementsViewModel.AgreementsEvent.ShowErrorDialog error = (AgreementsViewModel.AgreementsEvent.ShowErrorDialog) event;
                    // The negative button only dismisses the dialog. The positive button also
                    // dismisses it and reports the error as seen through acknowledgeError.
                    new AlertDialog.Builder(requireContext(), AgreementsStyles.alert_dialog_theme)
                            .setTitle(error.title())
                            .setMessage(error.message())
                            .setNegativeButton(getString(AgreementsStrings.negative_button), NoOpClickListener.INSTANCE)
                            .setPositiveButton(getString(AgreementsStrings.positive_button), new DialogInterface.OnClickListener() {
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
        HashMap cache = findViewCache;
        if (cache != null) {
            cache.clear();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        clearFindViewCache();
    }
}
