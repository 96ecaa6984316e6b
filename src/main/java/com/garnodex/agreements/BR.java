/*
 * Variable ids of this package's bindings, read by AgreementsBindingIds. Id 0, _all, stands for
 * every variable at once.
 */
package com.garnodex.agreements;

/**
 * Variable ids of this package's bindings. Rows get their handler under the shared id 2
 * (com.garnodex.presentation.BR.handler), so it is the same here.
 */
public final class BR {
    public static final int _all = 0;
    public static final int agreement = 1;
    public static final int handler = 2;
    public static final int consent = 3;
    public static final int hidden = 4;
    public static final int viewModel = 5;

    private BR() {
    }
}
