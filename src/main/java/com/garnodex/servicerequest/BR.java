/*
 * Integer ids for this package's data binding variables. A binding set with one of these ids
 * targets the variable of that name, and _all (0) stands for all of them. The private constructor
 * keeps the class from being instantiated.
 */
package com.garnodex.servicerequest;

/**
 * Variable ids of this package's bindings. handler is the id the presentation adapters set each
 * row's handler under (com.garnodex.presentation.BR.handler).
 */
public final class BR {
    public static final int _all = 0;
    public static final int attachmentViewModel = 1;
    public static final int handler = 2;
    public static final int item = 3;
    public static final int items = 4;
    public static final int viewModel = 5;

    private BR() {
    }
}
