/*
 * Shows the service type choice screen as a vertical RecyclerView fed by a ConsentAdapter over the
 * CartViewModel. The view model is created lazily through the injected factory, so onAttach
 * injects before onCreateView uses it. When the view model emits NavigateToServiceTypes, the
 * fragment moves on to the cartPlanSelection destination, and it ignores other events.
 */
package com.garnodex.payments.presentation.ui;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;
import androidx.navigation.NavController;
import androidx.navigation.fragment.NavHostFragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.garnodex.payments.BR;
import com.garnodex.payments.LayoutIds;
import com.garnodex.payments.R;
import com.garnodex.payments.databinding.ServiceTypeBinding;
import com.garnodex.payments.factory.ViewModelFactory;
import com.garnodex.payments.presentation.PresentationInjector;
import com.garnodex.payments.presentation.viewmodel.CartViewModel;
import com.garnodex.presentation.ScreenTracker;
import com.garnodex.presentation.adapter.ConsentAdapter;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;

import java.util.HashMap;

public final class ServiceTypeSelectionFragment extends Fragment {
    public ViewModelFactory viewModelFactory;
    /**
     * Fragment-scoped CartViewModel, built on first access from viewModelFactory.
     */
    private final Lazy viewModelLazy;
    private HashMap viewCache;

    public ServiceTypeSelectionFragment() {
        this.viewModelLazy = LazyKt.lazy(new Function0<CartViewModel>() {
            @Override
            public final CartViewModel invoke() {
                ServiceTypeSelectionFragment fragment = ServiceTypeSelectionFragment.this;
                return ViewModelProviders.of(fragment, fragment.getViewModelFactory()).get(CartViewModel.class);
            }
        });
    }

    private final CartViewModel getViewModel() {
        return (CartViewModel)this.viewModelLazy.getValue();
    }

    public final ViewModelFactory getViewModelFactory() {
        ViewModelFactory factory = this.viewModelFactory;
        if (factory != null) {
            return factory;
        } else {
            // Throws UninitializedPropertyAccessException naming viewModelFactory if the field is
            // still unset.
            Intrinsics.throwUninitializedPropertyAccessException("viewModelFactory");
            throw null;
        }
    }

    @Override
    public void onAttach(Context context) {
        Intrinsics.checkParameterIsNotNull(context, "context");
        // Injection comes before super.onAttach; the screen is then reported to ScreenTracker
        // under its name.
        PresentationInjector.inject(this);
        super.onAttach(context);
        ScreenTracker.track(this, "Cart Service Type Selection");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        Intrinsics.checkParameterIsNotNull(inflater, "inflater");
        // Observation is tied to the view lifecycle owner, so each created view gets its own
        // observer, which ends with that view.
        this.observeNavigation();
        ServiceTypeBinding binding = DataBindingUtil.inflate(inflater, LayoutIds.fragment_service_type_selection, container, false);
        // The adapter gets the item variable id, the view model and the mapper that picks the row
        // layout, which is item_service_type for every service type.
        ConsentAdapter adapter = new ConsentAdapter(BR.item, this.getViewModel(),
                ServiceTypeTitleMapper.INSTANCE);
        binding.setVariable(BR.viewModel, this.getViewModel());
        RecyclerView recyclerView = binding.serviceTypeList;
        // The adapter and a layout manager are both set before returning, since a RecyclerView
        // places no rows without a layout manager.
        recyclerView.setAdapter(adapter);
        // false keeps items in normal, non-reversed order.
        recyclerView.setLayoutManager(new LinearLayoutManager(recyclerView.getContext(), LinearLayoutManager.VERTICAL, false));
        // The activity title comes from a fixed string resource, not from the cart.
        this.requireActivity().setTitle(R.string.service_types);
        Intrinsics.checkExpressionValueIsNotNull(binding, "binding");
        return binding.getRoot();
    }

    private final void observeNavigation() {
        LiveData<CartViewModel.Event> eventLiveData = this.getViewModel().events();
        LifecycleOwner lifecycleOwner = this.getViewLifecycleOwner();
        Intrinsics.checkExpressionValueIsNotNull(lifecycleOwner, "viewLifecycleOwner");

        eventLiveData.observe(lifecycleOwner, new Observer<CartViewModel.Event>() {
            @Override
            public final void onChanged(CartViewModel.Event event) {
                // NavigateToServiceTypes leads to cartPlanSelection through this fragment's
                // NavController; null and other events fall through.
                if (event instanceof CartViewModel.Event.NavigateToServiceTypes) {
                    NavController navController = NavHostFragment
                            .findNavController(ServiceTypeSelectionFragment.this);
                    navController.navigate(R.id.cartPlanSelection);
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
        // Clears the view cache after super.onDestroyView; the null check makes this a no-op when
        // no cache exists.
        super.onDestroyView();
        this.clearViewCache();
    }
}
