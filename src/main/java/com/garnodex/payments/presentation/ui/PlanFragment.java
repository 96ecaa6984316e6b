/*
 * Shows the plan screen bound to a PlanViewModel and turns the view model's one-off events into UI
 * actions. The view model is created lazily through the injected factory, so onAttach runs the
 * injector before onCreateView first touches it. onCreateView starts observing events, inflates
 * the layout and binds the view model to it. A ShowDialog event opens a confirm dialog whose
 * positive button calls confirm on the view model, while the two navigation events move to other
 * destinations of the navigation graph.
 */
package com.garnodex.payments.presentation.ui;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.AlertDialog;
import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;
import androidx.navigation.NavController;
import androidx.navigation.fragment.NavHostFragment;

import com.garnodex.payments.BR;
import com.garnodex.payments.LayoutIds;
import com.garnodex.payments.R;
import com.garnodex.payments.databinding.PlanBinding;
import com.garnodex.payments.factory.ViewModelFactory;
import com.garnodex.payments.presentation.PresentationInjector;
import com.garnodex.payments.presentation.viewmodel.PlanViewModel;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;

import java.util.HashMap;

public final class PlanFragment extends Fragment {
    public ViewModelFactory viewModelFactory;
    /**
     * Holds the PlanViewModel, built on the first getValue from the fragment-scoped provider, so
     * viewModelFactory is read only then and not in the constructor.
     */
    private final Lazy viewModelLazy;
    private HashMap viewCache;

    public PlanFragment() {
        this.viewModelLazy = LazyKt.lazy(new Function0<PlanViewModel>() {
            @Override
            public final PlanViewModel invoke() {
                PlanFragment fragment = PlanFragment.this;
                return ViewModelProviders.of(fragment, fragment.getViewModelFactory()).get(PlanViewModel.class);
            }
        });
    }

    private final PlanViewModel getViewModel() {
        return (PlanViewModel)this.viewModelLazy.getValue();
    }

    /**
     * Returns the injected factory, or throws UninitializedPropertyAccessException naming
     * viewModelFactory if nothing has assigned the field yet.
     */
    public final ViewModelFactory getViewModelFactory() {
        ViewModelFactory factory = this.viewModelFactory;
        if(factory != null) {
            return factory;
        }

        Intrinsics.throwUninitializedPropertyAccessException("viewModelFactory");
        throw null;
    }

    @Override
    public void onAttach(Context context) {
        Intrinsics.checkParameterIsNotNull(context,"context");
        // Injection runs before super.onAttach and before any view work, since the lazy view model
        // needs viewModelFactory in place.
        PresentationInjector.inject(this);
        super.onAttach(context);
    }

    @Override
    public View onCreateView(LayoutInflater inflater,
            ViewGroup container, Bundle savedInstanceState) {
        Intrinsics.checkParameterIsNotNull(inflater,"inflater");
        // Observation starts before inflation and is tied to the view lifecycle owner, so it stops
        // when the view is destroyed and a recreated view registers a fresh observer.
        observeDialogs();
        PlanBinding binding = DataBindingUtil.inflate(inflater, LayoutIds.fragment_plan, container, false);
        // Binds the same view model instance that observeDialogs already created, exposing it to
        // the layout as viewModel.
        binding.setVariable(BR.viewModel, this.getViewModel());
        Intrinsics.checkExpressionValueIsNotNull(binding, "binding");
        View view  = binding.getRoot();

        return view;
    }

    private final void observeDialogs() {
        LiveData<PlanViewModel.Event> eventLiveData = this.getViewModel().getEvents();
        LifecycleOwner lifecycleOwner = this.getViewLifecycleOwner();
        Intrinsics.checkExpressionValueIsNotNull(lifecycleOwner, "viewLifecycleOwner");

        eventLiveData.observe(lifecycleOwner,  new Observer<PlanViewModel.Event>()  {
            @Override
            public final void onChanged(PlanViewModel.Event event) {
                AlertDialog.Builder alertBuilder;
                // Events are matched by type; null and any other event type fail all three checks
                // and do nothing.
                if(event instanceof PlanViewModel.Event.ShowDialog) {
                    alertBuilder = new AlertDialog.Builder(PlanFragment.this.requireActivity(),R.style.boot_dialog);
                    alertBuilder.setTitle(((PlanViewModel.Event.ShowDialog)event).getTitle());
                    alertBuilder.setMessage(((PlanViewModel.Event.ShowDialog)event).getMessage());
                    alertBuilder.setPositiveButton(R.string.yesContinueText, new DialogInterface.OnClickListener() {
                        @Override
                        public final void onClick(DialogInterface dialog, int which) {
                            // Confirming goes back through the static accessor to the fragment's
                            // own view model.
                            PlanFragment.getViewModelFor(PlanFragment.this).confirm();
                        }
                    });
                    // The negative button uses the shared listener that does nothing, so declining
                    // only closes the dialog without touching the view model.
                    alertBuilder.setNegativeButton(R.string.noText, NoOpClickListener.INSTANCE);
                    alertBuilder.show();
                } else if(event instanceof PlanViewModel.Event.NavigateToDetails) {
                    // For NavigateToDetails the fragment's own NavController opens cartSelections;
                    // NavigateToNext below opens cartViewSelections the same way.
                    NavController navController = NavHostFragment.findNavController(PlanFragment.this);
                    navController.navigate(R.id.cartSelections);
                } else if(event instanceof PlanViewModel.Event.NavigateToNext) {
                    NavController navController = NavHostFragment.findNavController(PlanFragment.this);
                    navController.navigate(R.id.cartViewSelections);
                }
            }
        });
    }

    public void clearViewCache() {
        HashMap cache = this.viewCache;
        if (cache != null) {
            cache.clear();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Runs after super.onDestroyView; with no cache created, the null check makes it a no-op.
        this.clearViewCache();
    }

    /**
     * Static accessor that lets the dialog's button listener reach the private getViewModel.
     */
    public static final PlanViewModel getViewModelFor(PlanFragment fragment) {
        return fragment.getViewModel();
    }
}
