/*
 * Exposes the WebView of the web-view layout, found by id in the constructor. It takes no
 * variables, so setVariable always returns false and a rebind changes nothing.
 */
package com.garnodex.core.library.databinding;

import android.view.View;
import android.webkit.WebView;

import androidx.databinding.DataBindingComponent;

import com.garnodex.core.library.R;

/** Binding for layout/web_view_activity. */
public class WebViewActivityBinding extends BaseBinding {
    public final WebView webView;

    public WebViewActivityBinding(DataBindingComponent component, View root) {
        super(component, root, 0);
        webView = root.findViewById(R.id.web_view);
    }
}
