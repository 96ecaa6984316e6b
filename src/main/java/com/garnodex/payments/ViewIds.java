/*
 * Copies the R.id values of two navigation actions and one container into named fields for the
 * package's code.
 */
package com.garnodex.payments;

/** Stands in for R.id in this package. */
public final class ViewIds {
    public static final int ACTION_CART_TO_LOCATION = R.id.action_cart_to_location;
    public static final int CONTAINER_CART_SUPPLEMENT = R.id.container_cart_supplement;
    public static final int ACTION_LOCATION_TO_PAYMENT = R.id.action_location_to_payment;

    private ViewIds() {
    }
}
