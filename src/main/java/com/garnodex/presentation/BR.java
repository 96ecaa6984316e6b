/*
 * Fixed integer ids for binding variables. _all, 0, is data binding's id for every variable, and
 * the values must match the ids that the bindings' setVariable compares against.
 */
package com.garnodex.presentation;

/**
 * Variable ids of this package's bindings. The adapters set each row's handler under
 * {@link #handler}, so row bindings of other packages answer to this id.
 */
public final class BR {
    public static final int _all = 0;
    public static final int body = 1;
    public static final int handler = 2;
    public static final int title = 3;

    private BR() {
    }
}
