/*
 * Shows the plan selection screen for a cart held by a CartViewModel. The plan options are bound
 * once into one container, and the supplements are rebuilt in a second container whenever the cart
 * reports a supplements change. The binding is kept in a field because renderSupplements and the
 * property callback need it after onCreateView returns. onCreateView wires event observation,
 * layout variables, both lists, the cart callback and the activity title, and onDestroyView
 * removes the callback again. A NavigateToCheckout event moves the activity's payment navigation
 * host to the cartViewSelections destination.
 */
package com.garnodex.payments.presentation.ui;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.Observable;
import androidx.databinding.ViewDataBinding;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;
import androidx.navigation.NavController;
import androidx.navigation.Navigation;

import com.garnodex.payments.BR;
import com.garnodex.payments.LayoutIds;
import com.garnodex.payments.R;
import com.garnodex.payments.databinding.PlanSelectionsBinding;
import com.garnodex.payments.factory.ViewModelFactory;
import com.garnodex.payments.presentation.PresentationInjector;
import com.garnodex.payments.presentation.viewmodel.CartViewModel;
import com.garnodex.payments.presentation.viewmodel.PlanItem;
import com.garnodex.payments.presentation.viewmodel.ServiceType;
import com.garnodex.presentation.ListBinder;
import com.garnodex.presentation.ScreenTracker;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;

import java.util.HashMap;
import java.util.List;

public final class PlanSelectionsFragment extends Fragment {
    public ViewModelFactory viewModelFactory;
    /**
     * Lazily obtains the CartViewModel from the fragment-scoped provider, reading viewModelFactory
     * only on first access.
     */
    private final Lazy viewModelLazy;
    /**
     * Cart property listener that reacts only to the supplements property id and re-renders that
     * list from the cart's current supplements, ignoring every other property.
     */
    private final Observable.OnPropertyChangedCallback selectionCallback;
    /**
     * Set in onCreateView; every read checks for null and throws
     * UninitializedPropertyAccessException naming binding, so renderSupplements must not run
     * before the view is created.
     */
    private PlanSelectionsBinding binding;
    private HashMap viewCache;

    public PlanSelectionsFragment() {
        this.viewModelLazy = LazyKt.lazy(new Function0<CartViewModel>() {
            @Override
            public final CartViewModel invoke() {
                PlanSelectionsFragment fragment = PlanSelectionsFragment.this;
                return ViewModelProviders.of(fragment, fragment.getViewModelFactory()).get(CartViewModel.class);
            }
        });
        this.selectionCallback = new Observable.OnPropertyChangedCallback() {
            @Override
            public void onPropertyChanged(Observable sender, int propertyId) {
                if (propertyId == BR.supplements) {
                    PlanSelectionsFragment.updateSupplements(
                            PlanSelectionsFragment.this,
                            PlanSelectionsFragment.getViewModelFor(
                                    PlanSelectionsFragment.this
                            ).getCart().getSupplements()
                    );
                }
            }
        };
    }

    private final CartViewModel getViewModel() {
        return (CartViewModel) this.viewModelLazy.getValue();
    }

    public final ViewModelFactory getViewModelFactory() {
        ViewModelFactory factory = this.viewModelFactory;
        if (factory != null) {
            return factory;
        } else {
            // Throws UninitializedPropertyAccessException naming viewModelFactory when nothing has
            // assigned the field yet.
            Intrinsics.throwUninitializedPropertyAccessException("viewModelFactory");
            throw null;
        }
    }

    @Override
    public void onAttach(Context context) {
        Intrinsics.checkParameterIsNotNull(context, "context");
        // Injection runs before anything reads the lazy view model; after super.onAttach the
        // screen is reported to ScreenTracker under the given name.
        PresentationInjector.inject(this);
        super.onAttach(context);
        ScreenTracker.track(this, "Cart Plan Selection");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        Intrinsics.checkParameterIsNotNull(inflater, "inflater");
        // Event observation is registered first, against the view lifecycle owner, so it ends with
        // the view.
        this.observeNavigation();
        ViewDataBinding inflated = DataBindingUtil.inflate(inflater, LayoutIds.fragment_plan_selections, container, false);
        Intrinsics.checkExpressionValueIsNotNull(inflated, "DataBindingUtil.inflate<\u2026ontainer, false\n        )");
        // Keeps the binding for later use by renderSupplements and for the returned root.
        this.binding = (PlanSelectionsBinding) inflated;
        PlanSelectionsBinding currentBinding = this.binding;
        if (currentBinding == null) {
            Intrinsics.throwUninitializedPropertyAccessException("binding");
            throw null;
        }

        currentBinding.setVariable(BR.viewModel, this.getViewModel());
        currentBinding = this.binding;
        if (currentBinding == null) {
            Intrinsics.throwUninitializedPropertyAccessException("binding");
            throw null;
        }

        // Giving the binding the view lifecycle owner lets LiveData used in the layout expressions
        // update the views.
        currentBinding.setLifecycleOwner(this.getViewLifecycleOwner());
        currentBinding = this.binding;
        if (currentBinding == null) {
            Intrinsics.throwUninitializedPropertyAccessException("binding");
            throw null;
        }

        LinearLayout planOptionsContainer = currentBinding.containerPlanOptions;
        Intrinsics.checkExpressionValueIsNotNull(planOptionsContainer, "binding.containerPlanOptions");
        // Plan options are bound once per view creation, with the view model as each row's handler
        // variable; unlike supplements, they are not rebuilt on cart changes here.
        List<PlanItem> planOptions = this.getViewModel().getCart().getPlanOptions();
        int layoutId = LayoutIds.item_plan_option;
        int itemVariableId = BR.item;
        CartViewModel viewModel = this.getViewModel();
        Intrinsics.checkExpressionValueIsNotNull(viewModel, "viewModel");
        // 32 marks the last parameter as left at its default value
        ListBinder.bind(planOptionsContainer, planOptions, layoutId, itemVariableId, viewModel, BR.handler, false, 32, (Object) null);
        // Registration is undone in onDestroyView. The cart is reached through the view model,
        // which can outlive this view, so a callback left in place would keep rendering into a
        // binding whose view is gone.
        this.getViewModel().getCart().addOnPropertyChangedCallback(this.selectionCallback);
        // The callback fires only on later changes, so the current supplements are drawn once
        // right away.
        this.renderSupplements(this.getViewModel().getCart().getSupplements());
        Activity activity = this.requireActivity();
        Intrinsics.checkExpressionValueIsNotNull(activity, "requireActivity()");
        ServiceType serviceType = this.getViewModel().getCart().getServiceType();
        // With no service type on the cart, the activity title is set to null rather than to a
        // service title.
        activity.setTitle(serviceType != null ? serviceType.getTitle() : null);
        currentBinding = this.binding;
        if (currentBinding == null) {
            Intrinsics.throwUninitializedPropertyAccessException("binding");
            throw null;
        }

        return currentBinding.getRoot();
    }

    private final void observeNavigation() {
        LiveData<CartViewModel.Event> eventLiveData = this.getViewModel().events();
        LifecycleOwner lifecycleOwner = this.getViewLifecycleOwner();
        Intrinsics.checkExpressionValueIsNotNull(lifecycleOwner, "viewLifecycleOwner");
        eventLiveData.observe(lifecycleOwner, (new Observer<CartViewModel.Event>() {
            @Override
            public final void onChanged(CartViewModel.Event event) {
                // Only NavigateToCheckout navigates; Loading, null and any other event are
                // ignored.
                if (!(event instanceof CartViewModel.Event.Loading)
                        && event instanceof CartViewModel.Event.NavigateToCheckout) {
                    FragmentActivity activity = PlanSelectionsFragment.this.requireActivity();
                    Intrinsics.checkExpressionValueIsNotNull(activity, "requireActivity()");
                    // The NavController is looked up in the activity by the
                    // payment_navigation_host view id, not taken from this fragment.
                    NavController navController = Navigation.findNavController(activity, R.id.payment_navigation_host);
                    navController.navigate(R.id.cartViewSelections);
                }
            }
        }));
    }

    private final void renderSupplements(List<PlanItem> supplements) {
        PlanSelectionsBinding currentBinding = this.binding;
        if (currentBinding == null) {
            Intrinsics.throwUninitializedPropertyAccessException("binding");
            throw null;
        }

        LinearLayout supplementsContainer = currentBinding.containerSupplements;
        // Existing rows are removed first, so each call replaces the supplement list instead of
        // appending to it.
        supplementsContainer.removeAllViews();
        Intrinsics.checkExpressionValueIsNotNull(supplementsContainer, "binding.containerSupplem\u2026pply { removeAllViews() }");
        int layoutId = LayoutIds.item_supplement;
        int itemVariableId = BR.item;
        CartViewModel viewModel = this.getViewModel();
        Intrinsics.checkExpressionValueIsNotNull(viewModel, "viewModel");
        ListBinder.bind(supplementsContainer, supplements, layoutId, itemVariableId, viewModel, BR.handler, true);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Removed after super.onDestroyView so the cart stops calling renderSupplements once the
        // view and its binding are gone.
        this.getViewModel().getCart().removeOnPropertyChangedCallback(this.selectionCallback);
        this.clearViewCache();
    }

    public void clearViewCache() {
        HashMap cache = this.viewCache;
        if (cache != null) {
            cache.clear();
        }
    }

    public static final CartViewModel getViewModelFor(PlanSelectionsFragment fragment) {
        return fragment.getViewModel();
    }

    /**
     * Static bridge that the property callback uses to reach the private renderSupplements; it
     * takes a raw List, so item types are not checked here.
     */
    public static final void updateSupplements(PlanSelectionsFragment fragment, List supplements) {
        fragment.renderSupplements(supplements);
    }
}
