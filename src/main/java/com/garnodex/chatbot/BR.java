/*
 * Int ids this package's bindings match in setVariable, for example BR.message.
 */
package com.garnodex.chatbot;

/** Variable ids of this package's bindings. */
public final class BR {
    public static final int _all = 0;
    public static final int message = 1;
    public static final int viewModel = 2;

    private BR() {
    }
}
