/*
 * Fixed integer ids that the bindings' setVariable methods compare against and that
 * DataBinderMapperImpl turns back into names; an id shared with another package must keep the same
 * value.
 */
package com.garnodex.payments;

/**
 * Variable and property ids of this package's bindings. handler equals
 * com.garnodex.presentation.BR.handler, under which the shared adapters set a row's handler.
 */
public final class BR {
    public static final int _all = 0;
    public static final int handler = 2;
    public static final int item = 20;
    public static final int listener = 21;
    public static final int viewModel = 22;
    public static final int supplement = 23;
    public static final int supplements = 24;
    public static final int selected = 25;
    public static final int location = 26;

    private BR() {
    }
}
