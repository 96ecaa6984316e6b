/*
 * Drives the cart screens: user actions change the shared Cart and emit one-time Events that the
 * screens turn into navigation, pickers or list refreshes. Server calls run on the injected io
 * executor, and results come back on the main thread through onMain or EventLiveData.postValue, so
 * the Cart and the observable field change only there. A usual path is getServiceTypes,
 * selectServiceType, selectPlan and toggleSupplement, checkout, then continueToLocation,
 * chooseLocation, selectLocation and continueToPayment.
 */
package com.garnodex.payments.presentation.viewmodel;

import android.util.Log;

import androidx.arch.core.executor.ArchTaskExecutor;
import androidx.databinding.ObservableField;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.ViewModel;

import com.garnodex.payments.data.PaymentsRepository;

import java.io.IOException;
import java.util.List;
import java.util.concurrent.Executor;

import javax.inject.Inject;
import javax.inject.Named;

/**
 * The cart screens' view model (service types, plan options and supplements, cart review,
 * location). Each screen has its own; they share the one Cart.
 */
public final class CartViewModel extends ViewModel {
    private static final String TAG = "CartViewModel";
    private final Cart cart;
    private final PaymentsRepository repository;
    private final Executor io;
    /**
     * Every screen observes this; EventLiveData delivers posted events one by one, in order, on
     * the main thread.
     */
    private final EventLiveData<Event> events = new EventLiveData<>();
    private final ObservableField<List<ServiceType>> serviceTypes = new ObservableField<>();
    /**
     * Keeps repeated getServiceTypes calls, such as rebinds, from starting another fetch; a failed
     * fetch resets it on the main thread.
     */
    private boolean serviceTypesRequested;

    @Inject
    public CartViewModel(Cart cart, PaymentsRepository repository, @Named("io") Executor io) {
        this.cart = cart;
        this.repository = repository;
        this.io = io;
    }

    public LiveData<Event> events() {
        return events;
    }

    public Cart getCart() {
        return cart;
    }

    /** The service types, asked of the server when first shown. */
    public ObservableField<List<ServiceType>> getServiceTypes() {
        if (!serviceTypesRequested) {
            serviceTypesRequested = true;
            io.execute(() -> {
                try {
                    List<ServiceType> types = repository.serviceTypes();
                    // The field is set on the main thread, and bindings registered on it are told
                    // to rebind with the list.
                    onMain(() -> serviceTypes.set(types));
                } catch (IOException e) {
                    Log.w(TAG, "service types", e);
                    // Clearing the flag lets the next getServiceTypes call try again; the field
                    // keeps whatever value it had before.
                    onMain(() -> serviceTypesRequested = false);
                }
            });
        }
        return serviceTypes;
    }

    /** A service type row was tapped: its plans are fetched, then the plan screen opens. */
    public void selectServiceType(ServiceType type) {
        // Sent at once, so the screen can show progress until the next event arrives.
        events.setValue(Event.Loading.INSTANCE);
        io.execute(() -> {
            try {
                List<PlanItem> plans = repository.plans(type.getId());
                onMain(() -> {
                    // The cart is started on the main thread before the navigation event, so the
                    // next screen reads the new plan options.
                    cart.start(type, plans);
                    events.setValue(Event.NavigateToServiceTypes.INSTANCE);
                });
            } catch (IOException e) {
                Log.w(TAG, "plans", e);
            }
        });
    }

    public void selectPlan(PlanItem plan) {
        cart.selectPlan(plan);
    }

    public void toggleSupplement(PlanItem supplement) {
        // Flips the flag in place; PlanItem notifies its binding, and Cart.getSelectedSupplements
        // reads the flag later.
        supplement.setSelected(!supplement.isSelected());
    }

    /** Plan screen's continue: on to confirming the chosen plan, once one is chosen. */
    public void checkout() {
        // Without a chosen plan, the tap does nothing.
        if (cart.getSelectedPlan() != null) {
            events.setValue(Event.NavigateToCheckout.INSTANCE);
        }
    }

    public void removeItem(CartItem item) {
        cart.removeItem(item);
        // The Cart's item list is not observable, so the screen is told to redraw it; the same
        // holds for removeSupplement.
        events.setValue(Event.RefreshCart.INSTANCE);
    }

    public void removeSupplement(Supplement supplement) {
        cart.removeSupplement(supplement);
        events.setValue(Event.RefreshCart.INSTANCE);
    }

    public void back() {
        events.setValue(Event.NavigateBack.INSTANCE);
    }

    /** Cart review's continue: on to the location, when the cart holds something. */
    public void continueToLocation() {
        if (!cart.getItems().isEmpty()) {
            events.setValue(Event.NavigateForward.INSTANCE);
        }
    }

    public void chooseLocation() {
        io.execute(() -> {
            try {
                // postValue is used because this runs on the io thread; the location list is
                // copied into the array the event carries.
                events.postValue(new Event.ShowLocations(repository.locations().toArray(new String[0])));
            } catch (IOException e) {
                Log.w(TAG, "locations", e);
            }
        });
    }

    public void selectLocation(String location) {
        cart.setLocation(location);
    }

    /** Location's continue: on to payment, once a location is chosen. */
    public void continueToPayment() {
        if (cart.getLocation() != null) {
            events.setValue(Event.NavigateForward.INSTANCE);
        }
    }

    private static void onMain(Runnable runnable) {
        // Queues the runnable on the main thread through the architecture components' executor.
        ArchTaskExecutor.getInstance().postToMainThread(runnable);
    }

    /**
     * A closed set of events: the private constructor keeps every subclass inside this class, and
     * the ones without data are shared singletons in INSTANCE.
     */
    public abstract static class Event {
        private Event() {
        }

        public static final class Loading extends Event {
            public static final Loading INSTANCE = new Loading();
        }

        public static final class NavigateToServiceTypes extends Event {
            public static final NavigateToServiceTypes INSTANCE = new NavigateToServiceTypes();
        }

        public static final class NavigateToCheckout extends Event {
            public static final NavigateToCheckout INSTANCE = new NavigateToCheckout();
        }

        public static final class RefreshCart extends Event {
            public static final RefreshCart INSTANCE = new RefreshCart();
        }

        public static final class NavigateForward extends Event {
            public static final NavigateForward INSTANCE = new NavigateForward();
        }

        public static final class NavigateBack extends Event {
            public static final NavigateBack INSTANCE = new NavigateBack();
        }

        public static final class ShowLocations extends Event {
            private final String[] locations;

            public ShowLocations(String[] locations) {
                this.locations = locations;
            }

            public String[] getLocations() {
                return locations;
            }
        }
    }
}
