/*
 * Lets the user pick a location for the cart, then moves on to payment. It gets its own
 * CartViewModel through the injected factory and binds it to the location layout. It reacts to two
 * view-model events: ShowLocations opens a list dialog whose chosen entry is passed to
 * selectLocation, and NavigateForward follows the action from location to payment. Every other
 * event type is ignored here.
 */
package com.garnodex.payments.presentation.ui;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import androidx.appcompat.app.AlertDialog;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;
import androidx.navigation.fragment.FragmentKt;

import com.garnodex.payments.BR;
import com.garnodex.payments.LayoutIds;
import com.garnodex.payments.Strings;
import com.garnodex.payments.Themes;
import com.garnodex.payments.ViewIds;
import com.garnodex.payments.factory.ViewModelFactory;
import com.garnodex.payments.presentation.PresentationInjector;
import com.garnodex.payments.presentation.viewmodel.CartViewModel;
import com.garnodex.presentation.ScreenTracker;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

import java.util.HashMap;

public final class LocationFragment extends Fragment {
    private HashMap cachedViews;
    /**
     * Created on first access, scoped to this fragment rather than shared with CartFragment's
     * provider.
     */
    private final Lazy viewModel;

    public ViewModelFactory viewModelFactory;

    public LocationFragment() {
        final class LocationViewModelInitializer extends Lambda<CartViewModel>
                implements Function0<CartViewModel> {
            @Override
            public final CartViewModel invoke() {
                LocationFragment fragment = LocationFragment.this;
                return ViewModelProviders.of(fragment, fragment.getViewModelFactory()).get(CartViewModel.class);
            }

            LocationViewModelInitializer() {
                super(0);
            }
        }
        viewModel = LazyKt.lazy(new LocationViewModelInitializer());
    }

    /**
     * Static accessor that lets the dialog's click listener reach the private getViewModel.
     */
    public static final CartViewModel getViewModelOf(final LocationFragment locationFragment) {
        return locationFragment.getViewModel();
    }

    private final CartViewModel getViewModel() {
        return (CartViewModel) viewModel.getValue();
    }

    private final void observeNavigation() {
        // Bound to the view lifecycle, so no dialog or navigation is triggered after
        // onDestroyView.
        getViewModel().events().observe(getViewLifecycleOwner(), new Observer<CartViewModel.Event>() {
            @Override
            public final void onChanged(final CartViewModel.Event event) {
                if (event instanceof CartViewModel.Event.ShowLocations) {
                    AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(LocationFragment.this.requireActivity(), Themes.ALERT_DIALOG_THEME);
                    // With no title, the dialog shows only the list.
                    dialogBuilder.setTitle(null);
                    // Uses the platform select_dialog_item row layout; ArrayAdapter shows each
                    // element's toString, one row per element.
                    dialogBuilder.setAdapter(new ArrayAdapter<>(LocationFragment.this.requireContext(), android.R.layout.select_dialog_item, ((CartViewModel.Event.ShowLocations) event).getLocations()), new DialogInterface.OnClickListener() {
                        @Override
                        public final void onClick(DialogInterface dialogInterface, int i) {
                            // i is the tapped row position, used as an index into the same event's
                            // locations; tapping the third row selects element 2.
                            LocationFragment.getViewModelOf(LocationFragment.this).selectLocation(((CartViewModel.Event.ShowLocations) event).getLocations()[i]);
                            dialogInterface.dismiss();
                        }
                    });
                    dialogBuilder.show();
                } else if (event instanceof CartViewModel.Event.NavigateForward) {
                    FragmentKt.findNavController(LocationFragment.this).navigate(ViewIds.ACTION_LOCATION_TO_PAYMENT);
                }
            }
        });
    }

    public final ViewModelFactory getViewModelFactory() {
        return viewModelFactory;
    }

    @Override
    public void onAttach(Context context) {
        PresentationInjector.injectFragment(this);
        super.onAttach(context);
        // Tracked on attach, so it runs once per attach rather than once per view recreation.
        ScreenTracker.track(this, "Cart Location");
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        // LiveData delivers only after the view lifecycle starts, so events are not handled before
        // the view is returned.
        observeNavigation();
        ViewDataBinding binding = DataBindingUtil.inflate(layoutInflater, LayoutIds.FRAGMENT_LOCATION, viewGroup, false);
        // Only the view model variable is bound; this layout gets no lifecycle owner.
        binding.setVariable(BR.viewModel, getViewModel());
        // Sets the host activity's title each time this view is created.
        requireActivity().setTitle(Strings.LOCATION_TITLE);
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
