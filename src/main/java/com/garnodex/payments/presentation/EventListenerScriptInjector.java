/*
 * Builds and runs the script that connects one page event to a named Android bridge.
 * CheckoutActivity creates one injector per bridge and queues it on the web client. It always
 * evaluates on the WebView captured at construction, not the view passed in.
 */
package com.garnodex.payments.presentation;

import android.webkit.WebView;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Lambda;
import kotlin.text.StringsKt;

final class EventListenerScriptInjector extends Lambda implements Function2 {

    final String argsSuffix;

    final String bridgeName;

    final String eventName;

    final String target;

    final WebView webView;

    // Adds a page listener that forwards the event, serialized as JSON, to the Android bridge.
    public final void evaluateScript(WebView view, String url) {
        // For target window, event E and bridge aX the script runs window.addEventListener("E",
        // options => aX.processJavascriptEventOnAndroid(JSON.stringify(options + suffix))). A
        // suffix such as .detail would send only that field.
        webView.evaluateJavascript(StringsKt.trimIndent("\n            (function() {\n              " + target + ".addEventListener(\"" + eventName + "\", function(options) {\n                " + bridgeName + ".processJavascriptEventOnAndroid(JSON.stringify(options" + argsSuffix + "));\n              });\n            })();\n          "), NoOpValueCallback.NO_OP_CALLBACK);
    }

    @Override
    public Object invoke(Object view, Object url) {
        evaluateScript((WebView) view, (String) url);
        return Unit.INSTANCE;
    }

    EventListenerScriptInjector(WebView webView, String target, String eventName, String bridgeName, String argsSuffix) {
        // Arity 2, matching the view and url arguments.
        super(2);
        this.webView = webView;
        this.target = target;
        this.eventName = eventName;
        this.bridgeName = bridgeName;
        this.argsSuffix = argsSuffix;
    }
}
