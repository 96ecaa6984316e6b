/*
 * Shared ValueCallback that discards the results of evaluateJavascript calls.
 */
package com.garnodex.payments.presentation;

import android.webkit.ValueCallback;

final class NoOpValueCallback<T> implements ValueCallback<String> {

    public static final NoOpValueCallback NO_OP_CALLBACK = new NoOpValueCallback();

    @Override
    public final void onReceiveValue(String str) {
    }
}
