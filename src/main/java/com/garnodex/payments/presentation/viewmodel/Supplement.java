/*
 * Copies a supplement PlanItem's id, title and price when a plan enters the cart, so the cart
 * keeps them after the offered items change. Equality is by identity, which Cart.removeSupplement
 * depends on.
 */
package com.garnodex.payments.presentation.viewmodel;

/** A supplement added to a plan in the cart. */
public final class Supplement {
    private final String id;
    private final String title;
    private final double price;

    Supplement(PlanItem supplement) {
        id = supplement.getId();
        title = supplement.getTitle();
        price = supplement.getPrice();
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
}
