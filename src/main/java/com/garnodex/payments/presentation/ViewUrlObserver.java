/*
 * Loads each PaymentUrl emitted by the checkout view model into the WebView, sending its headers
 * along with the request.
 */
package com.garnodex.payments.presentation;

import android.webkit.WebView;

import androidx.lifecycle.Observer;

import com.garnodex.payments.presentation.viewmodel.PaymentUrl;

final class ViewUrlObserver<T> implements Observer<PaymentUrl> {

    final WebView webView;

    @Override
    public final void onChanged(PaymentUrl paymentUrl) {
        webView.loadUrl(paymentUrl.getUrl(), paymentUrl.getHeaders());
    }

    ViewUrlObserver(WebView webView) {
        this.webView = webView;
    }
}
