/*
 * Copies the R.string ids this package's screens use; each field holds the same value as its
 * R.string source.
 */
package com.garnodex.payments;

/** Stands in for R.string in this package. */
public final class Strings {
    public static final int ERROR_TITLE = R.string.error_title;
    public static final int OK = R.string.ok;
    public static final int CART_TITLE = R.string.cart_title;
    public static final int LOCATION_TITLE = R.string.location_title;

    private Strings() {
    }
}
