/*
 * Lets the data binding library build this package's bindings from an inflated view. Two static
 * tables link layout ids to layout names and variable ids to variable names. getDataBinder checks
 * the root view's tag against the layout's name and picks the binding class by that name, while
 * getLayoutId goes the other way, from a tag to a layout id. A layout added to the package needs
 * an entry in NAMES and a case in the switch.
 */
package com.garnodex.payments;

import android.util.SparseArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.garnodex.payments.databinding.ActivityCartCheckoutBinding;
import com.garnodex.payments.databinding.CartBinding;
import com.garnodex.payments.databinding.ItemCartBinding;
import com.garnodex.payments.databinding.ItemCartSupplementBinding;
import com.garnodex.payments.databinding.ItemPlanOptionBinding;
import com.garnodex.payments.databinding.ItemServiceTypeBinding;
import com.garnodex.payments.databinding.ItemSupplementBinding;
import com.garnodex.payments.databinding.LocationBinding;
import com.garnodex.payments.databinding.PlanBinding;
import com.garnodex.payments.databinding.PlanSelectionsBinding;
import com.garnodex.payments.databinding.ServiceTypeBinding;

import java.util.Collections;
import java.util.List;

/** Mapper for this package's bound layouts. Layout ids it does not know give null. */
public class DataBinderMapperImpl extends DataBinderMapper {
    /**
     * Maps layout id to layout name; both getDataBinder and getLayoutId rely on it, and this
     * mapper does not bind a layout that is absent here.
     */
    private static final SparseArray<String> NAMES = new SparseArray<>();
    /**
     * Maps variable id to name; only convertBrIdToString reads it.
     */
    private static final SparseArray<String> BR_NAMES = new SparseArray<>();

    static {
        NAMES.put(LayoutIds.ACTIVITY_CART_CHECKOUT, "activity_cart_checkout");
        NAMES.put(LayoutIds.FRAGMENT_CART, "fragment_cart");
        NAMES.put(LayoutIds.ITEM_CART, "item_cart");
        NAMES.put(LayoutIds.ITEM_CART_SUPPLEMENT, "item_cart_supplement");
        NAMES.put(LayoutIds.FRAGMENT_LOCATION, "fragment_location");
        NAMES.put(LayoutIds.fragment_plan, "fragment_plan");
        NAMES.put(LayoutIds.fragment_plan_selections, "fragment_plan_selections");
        NAMES.put(LayoutIds.item_plan_option, "item_plan_option");
        NAMES.put(LayoutIds.item_supplement, "item_supplement");
        NAMES.put(LayoutIds.fragment_service_type_selection, "fragment_service_type_selection");
        NAMES.put(LayoutIds.item_service_type, "item_service_type");
        BR_NAMES.put(BR._all, "_all");
        BR_NAMES.put(BR.handler, "handler");
        BR_NAMES.put(BR.item, "item");
        BR_NAMES.put(BR.listener, "listener");
        BR_NAMES.put(BR.viewModel, "viewModel");
        BR_NAMES.put(BR.supplement, "supplement");
        BR_NAMES.put(BR.supplements, "supplements");
        BR_NAMES.put(BR.selected, "selected");
        BR_NAMES.put(BR.location, "location");
    }

    @Override
    public List<DataBinderMapper> collectDependencies() {
        // No other module's mapper is pulled in through this one.
        return Collections.emptyList();
    }

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
        String name = NAMES.get(layoutId);
        if (name == null) {
            return null;
        }
        // The root must carry the tag "layout/<name>_0", so fragment_cart needs
        // "layout/fragment_cart_0"; a missing tag throws RuntimeException and any other tag throws
        // IllegalArgumentException.
        Object tag = view.getTag();
        if (tag == null) {
            throw new RuntimeException("view must have a tag");
        }
        if (!("layout/" + name + "_0").equals(tag)) {
            throw new IllegalArgumentException("The tag for " + name + " is invalid. Received: " + tag);
        }
        // The binding classes are chosen by layout name but are not named after it, so
        // fragment_cart gives CartBinding and fragment_service_type_selection gives
        // ServiceTypeBinding.
        switch (name) {
            case "activity_cart_checkout":
                return new ActivityCartCheckoutBinding(component, view);
            case "fragment_cart":
                return new CartBinding(component, view);
            case "item_cart":
                return new ItemCartBinding(component, view);
            case "item_cart_supplement":
                return new ItemCartSupplementBinding(component, view);
            case "fragment_location":
                return new LocationBinding(component, view);
            case "fragment_plan":
                return new PlanBinding(component, view);
            case "fragment_plan_selections":
                return new PlanSelectionsBinding(component, view);
            case "item_plan_option":
                return new ItemPlanOptionBinding(component, view);
            case "item_supplement":
                return new ItemSupplementBinding(component, view);
            case "fragment_service_type_selection":
                return new ServiceTypeBinding(component, view);
            // Only item_service_type reaches here, since the name came from NAMES and every other
            // name has its own case.
            default:
                return new ItemServiceTypeBinding(component, view);
        }
    }

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
        // no layout here has a merge root
        return null;
    }

    @Override
    public int getLayoutId(String tag) {
        // Scans the eleven entries in order, rebuilding each expected tag; the first match gives
        // its layout id.
        for (int i = 0; i < NAMES.size(); i++) {
            if (("layout/" + NAMES.valueAt(i) + "_0").equals(tag)) {
                return NAMES.keyAt(i);
            }
        }
        // Returns 0 when no layout's tag matches.
        return 0;
    }

    @Override
    public String convertBrIdToString(int localId) {
        // SparseArray.get returns null for an id not in BR_NAMES.
        return BR_NAMES.get(localId);
    }
}
