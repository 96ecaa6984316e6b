/*
 * Shows the cart as a list of item rows, each holding its own nested supplement rows, backed by a
 * CartViewModel from the injected factory. onAttach injects dependencies. onCreateView starts
 * observing view-model events, inflates and binds the layout, then renders the rows once. Later
 * RefreshCart events rebuild every row from the view model's cart. NavigateForward moves to the
 * location step and NavigateBack pops the back stack.
 */
package com.garnodex.payments.presentation.ui;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;
import androidx.navigation.fragment.FragmentKt;

import com.garnodex.payments.BR;
import com.garnodex.payments.LayoutIds;
import com.garnodex.payments.Strings;
import com.garnodex.payments.ViewIds;
import com.garnodex.payments.databinding.CartBinding;
import com.garnodex.payments.factory.ViewModelFactory;
import com.garnodex.payments.presentation.PresentationInjector;
import com.garnodex.payments.presentation.viewmodel.CartItem;
import com.garnodex.payments.presentation.viewmodel.CartViewModel;
import com.garnodex.payments.presentation.viewmodel.Supplement;
import com.garnodex.presentation.ListBinder;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

import java.util.HashMap;
import java.util.List;

public final class CartFragment extends Fragment {
    /**
     * Assigned in onCreateView; renderCartItems reads its item container.
     */
    private CartBinding binding;
    private HashMap cachedViews;
    /**
     * Created on first access, scoped to this fragment by ViewModelProviders.of(fragment, ...).
     */
    private final Lazy viewModel;

    public ViewModelFactory viewModelFactory;

    public CartFragment() {
        final class CartViewModelInitializer extends Lambda<CartViewModel>
                implements Function0<CartViewModel> {
            @Override
            public final CartViewModel invoke() {
                CartFragment fragment = CartFragment.this;
                return ViewModelProviders.of(fragment, fragment.getViewModelFactory()).get(CartViewModel.class);
            }

            CartViewModelInitializer() {
                super(0);
            }
        }
        viewModel = LazyKt.lazy(new CartViewModelInitializer());
    }

    /**
     * Static accessor that lets the observer call the private renderCartItems.
     */
    public static final void renderCartItemsOf(CartFragment cartFragment) {
        cartFragment.renderCartItems();
    }

    private final CartViewModel getViewModel() {
        return (CartViewModel) viewModel.getValue();
    }

    private final void observeNavigation() {
        // Tied to the view lifecycle, so the subscription ends in onDestroyView and a recreated
        // view starts with a single fresh observer.
        getViewModel().events().observe(getViewLifecycleOwner(), new Observer<CartViewModel.Event>() {
            @Override
            public final void onChanged(CartViewModel.Event event) {
                if (event instanceof CartViewModel.Event.RefreshCart) {
                    CartFragment.renderCartItemsOf(CartFragment.this);
                } else if (event instanceof CartViewModel.Event.NavigateForward) {
                    FragmentKt.findNavController(CartFragment.this).navigate(ViewIds.ACTION_CART_TO_LOCATION);
                } else if (event instanceof CartViewModel.Event.NavigateBack) {
                    FragmentKt.findNavController(CartFragment.this).popBackStack();
                }
            }
        });
    }

    // Binds one row per cart item, then fills each row's supplement container.
    private final void renderCartItems() {
        LinearLayout itemsContainer = binding.containerCartItems;
        // Clearing first means a RefreshCart rebuild replaces the rows instead of appending a
        // second copy.
        itemsContainer.removeAllViews();
        List<CartItem> items = getViewModel().getCart().getItems();
        // Each item row gets the item as its data and the view model as its listener.
        ListBinder.bind(itemsContainer, items, LayoutIds.ITEM_CART, BR.item, getViewModel(), BR.listener, false, 32, null);
        int childCount = itemsContainer.getChildCount();
        // Assumes ListBinder added one child per item in order, so child i matches cart item i.
        // With three items, child 2's supplement container is filled from items.get(2).
        for (int index = 0; index < childCount; index++) {
            LinearLayout supplementContainer = itemsContainer.getChildAt(index).findViewById(ViewIds.CONTAINER_CART_SUPPLEMENT);
            List<Supplement> supplements = getViewModel().getCart().getItems().get(index).getSupplements();
            // Supplement rows also use the view model as their listener.
            ListBinder.bind(supplementContainer, supplements, LayoutIds.ITEM_CART_SUPPLEMENT, BR.supplement, getViewModel(), BR.listener, false, 32, null);
        }
    }

    public final ViewModelFactory getViewModelFactory() {
        return viewModelFactory;
    }

    @Override
    public void onAttach(Context context) {
        // Runs before super.onAttach, so the factory is present before anything can create the
        // lazy view model.
        PresentationInjector.injectFragment(this);
        super.onAttach(context);
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        // LiveData delivers only once the view lifecycle is started, after this method returns, so
        // a RefreshCart handled later finds binding already assigned.
        observeNavigation();
        binding = DataBindingUtil.inflate(layoutInflater, LayoutIds.FRAGMENT_CART, viewGroup, false);
        binding.setVariable(BR.viewModel, getViewModel());
        // Lets LiveData-backed expressions in the layout update while this view is alive.
        binding.setLifecycleOwner(getViewLifecycleOwner());
        // First render; later renders come only from RefreshCart events.
        renderCartItems();
        requireActivity().setTitle(Strings.CART_TITLE);
        return binding.getRoot();
    }

    public void clearFindViewByIdCache() {
        HashMap cachedViews = this.cachedViews;
        if (cachedViews != null) {
            cachedViews.clear();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Runs after the base teardown, emptying the view cache for the destroyed view.
        clearFindViewByIdCache();
    }
}
