/*
 * A snapshot of a selected plan and its chosen supplements, copied from the PlanItems when the
 * plan enters the cart, so later changes to the offered items don't alter it. The supplement list
 * is mutable and returned directly, which lets Cart.removeSupplement edit it in place.
 */
package com.garnodex.payments.presentation.viewmodel;

import java.util.ArrayList;
import java.util.List;

/** A plan in the cart, with the supplements chosen for it. */
public final class CartItem {
    private final String id;
    private final String title;
    private final double price;
    private final List<Supplement> supplements = new ArrayList<>();

    CartItem(PlanItem plan, List<PlanItem> supplements) {
        id = plan.getId();
        title = plan.getTitle();
        price = plan.getPrice();
        for (PlanItem supplement : supplements) {
            this.supplements.add(new Supplement(supplement));
        }
    }

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getPriceText() {
        return PlanItem.formatPrice(price);
    }

    public List<Supplement> getSupplements() {
        return supplements;
    }
}
