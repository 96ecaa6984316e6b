/*
 * Int ids that core bindings match in setVariable; pass the id from the BR class that the binding
 * itself checks.
 */
package com.garnodex.core.library;

/** Variable ids of the core layouts' bindings (rows also take com.garnodex.presentation.BR.handler). */
public final class BR {
    public static final int _all = 0;
    public static final int aboutMyPhoneViewModel = 4;
    public static final int contactUsViewModel = 5;
    public static final int item = 6;
    public static final int viewModel = 7;

    private BR() {
    }
}
