/*
 * A value holder that CheckoutViewModel publishes through paymentUrl, so the screen can load the
 * page URL and the repository's headers in one request.
 */
package com.garnodex.payments.presentation.viewmodel;

import java.util.Map;

/** A payment page to load, with the headers its request needs. */
public final class PaymentUrl {
    private final String url;
    private final Map<String, String> headers;

    public PaymentUrl(String url, Map<String, String> headers) {
        this.url = url;
        this.headers = headers;
    }

    public String getUrl() {
        return url;
    }

    public Map<String, String> getHeaders() {
        return headers;
    }
}
