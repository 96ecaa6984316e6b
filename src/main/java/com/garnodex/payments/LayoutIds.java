/*
 * Copies each R.layout id this package binds into a named field. DataBinderMapperImpl keys its
 * NAMES table by these fields, so each layout it binds needs a field here. The field names mix
 * upper-case and lower-case forms, and the mapper refers to each by its exact name.
 */
package com.garnodex.payments;

/** Stands in for R.layout in this package. */
public final class LayoutIds {
    public static final int ACTIVITY_CART_CHECKOUT = R.layout.activity_cart_checkout;
    public static final int FRAGMENT_CART = R.layout.fragment_cart;
    public static final int ITEM_CART = R.layout.item_cart;
    public static final int ITEM_CART_SUPPLEMENT = R.layout.item_cart_supplement;
    public static final int FRAGMENT_LOCATION = R.layout.fragment_location;
    public static final int fragment_plan = R.layout.fragment_plan;
    public static final int fragment_plan_selections = R.layout.fragment_plan_selections;
    public static final int item_plan_option = R.layout.item_plan_option;
    public static final int item_supplement = R.layout.item_supplement;
    public static final int fragment_service_type_selection = R.layout.fragment_service_type_selection;
    public static final int item_service_type = R.layout.item_service_type;

    private LayoutIds() {
    }
}
