/*
 * Holds the integer keys that this package's bindings compare in setVariable. Two variables must
 * not share an id, or a value set for one would land in the other.
 */
package com.garnodex.quest;

/**
 * Variable ids of this package's bindings. The shared adapters set a row's handler under
 * com.garnodex.presentation.BR.handler, so handler has the same value here.
 */
public final class BR {
    public static final int _all = 0;
    public static final int item = 1;
    public static final int handler = 2;
    public static final int question = 3;
    public static final int viewModel = 4;

    private BR() {
    }
}
