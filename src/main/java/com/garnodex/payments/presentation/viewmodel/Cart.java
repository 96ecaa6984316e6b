/*
 * Holds the purchase flow's shared state and the rules for changing it. start resets the offer to
 * a new service type's plans, and selectPlan marks exactly one option and offers its supplements
 * unchosen. addSelection turns the current choice into a CartItem, and clear empties the cart
 * after checkout. Changes to supplements and location are announced to data binding, but the item
 * list is not observable, so callers raise their own refresh events. The mutators are
 * package-private, so screens change the cart only through view models.
 */
package com.garnodex.payments.presentation.viewmodel;

import androidx.databinding.BaseObservable;
import androidx.databinding.Bindable;

import com.garnodex.payments.BR;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import javax.inject.Inject;
import javax.inject.Singleton;

/**
 * The one cart of the app: every screen's view model shares it. It holds the plan options of the
 * chosen service type, the supplements of the chosen plan, the items added and the location.
 */
@Singleton
public final class Cart extends BaseObservable {
    private ServiceType serviceType;
    /**
     * Empty until start runs, so getSelectedPlan returns null before any service type has been
     * chosen.
     */
    private List<PlanItem> planOptions = Collections.emptyList();
    private List<PlanItem> supplements = Collections.emptyList();
    private final List<CartItem> items = new ArrayList<>();
    private String location;

    @Inject
    public Cart() {
    }

    public ServiceType getServiceType() {
        return serviceType;
    }

    public List<PlanItem> getPlanOptions() {
        return planOptions;
    }

    @Bindable
    public List<PlanItem> getSupplements() {
        return supplements;
    }

    public List<CartItem> getItems() {
        return items;
    }

    @Bindable
    public String getLocation() {
        return location;
    }

    /** A service type was picked: its plans are offered, none chosen yet. */
    void start(ServiceType serviceType, List<PlanItem> planOptions) {
        this.serviceType = serviceType;
        this.planOptions = planOptions;
        // The earlier supplements belonged to a plan of the previous type; they are cleared so
        // none of them stays on screen.
        supplements = Collections.emptyList();
        notifyPropertyChanged(BR.supplements);
    }

    /** Chooses one plan of the options; its supplements are offered, none chosen yet. */
    void selectPlan(PlanItem plan) {
        for (PlanItem option : planOptions) {
            // The comparison is by identity: only the exact instance passed in is marked, and
            // every other option is unmarked.
            option.setSelected(option == plan);
        }
        // Clears supplement choices left over from an earlier pick of the same plan.
        for (PlanItem supplement : plan.getSupplements()) {
            supplement.setSelected(false);
        }
        supplements = plan.getSupplements();
        notifyPropertyChanged(BR.supplements);
    }

    PlanItem getSelectedPlan() {
        for (PlanItem option : planOptions) {
            if (option.isSelected()) {
                return option;
            }
        }
        return null;
    }

    List<PlanItem> getSelectedSupplements() {
        List<PlanItem> selected = new ArrayList<>();
        for (PlanItem supplement : supplements) {
            if (supplement.isSelected()) {
                selected.add(supplement);
            }
        }
        return selected;
    }

    /** Puts the chosen plan and supplements in the cart, in place of that plan's earlier item. */
    void addSelection() {
        // A plan must be selected here, because the CartItem constructor reads the plan's id,
        // title and price at once.
        CartItem item = new CartItem(getSelectedPlan(), getSelectedSupplements());
        // Removes every item with the same plan id, so re-adding a plan replaces it: for example,
        // items [A, B] plus a new A gives [B, A].
        Iterator<CartItem> it = items.iterator();
        while (it.hasNext()) {
            if (it.next().getId().equals(item.getId())) {
                it.remove();
            }
        }
        items.add(item);
    }

    void removeItem(CartItem item) {
        items.remove(item);
    }

    void removeSupplement(Supplement supplement) {
        for (CartItem item : items) {
            // Removal uses equals, which Supplement does not override, so only that same instance
            // is removed, from whichever item holds it.
            item.getSupplements().remove(supplement);
        }
    }

    void setLocation(String location) {
        this.location = location;
        notifyPropertyChanged(BR.location);
    }

    /** After a purchase or sign-out: nothing is left to buy. */
    public void clear() {
        items.clear();
        // Goes through setLocation so the location binding is notified; the offered plans and the
        // current selections are kept.
        setLocation(null);
    }
}
