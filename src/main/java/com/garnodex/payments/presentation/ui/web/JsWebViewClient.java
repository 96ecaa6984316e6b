/*
 * A WebViewClient whose callers register actions in a list it exposes. On every page finish it
 * first calls the superclass, then invokes each action with the view and the URL in the order the
 * actions were added.
 */
package com.garnodex.payments.presentation.ui.web;

import android.webkit.WebView;
import android.webkit.WebViewClient;

import java.util.ArrayList;
import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

/** Runs its page-finished actions, in order, each time a page has loaded. */
public class JsWebViewClient extends WebViewClient {
    private final List<Function2<WebView, String, Unit>> pageFinishedActions = new ArrayList<>();

    /**
     * Returns the live list rather than a copy, so adding to it registers an action for all later
     * page loads.
     */
    public final List<Function2<WebView, String, Unit>> pageFinishedActions() {
        return pageFinishedActions;
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        for (Function2<WebView, String, Unit> action : pageFinishedActions) {
            action.invoke(view, url);
        }
    }
}
