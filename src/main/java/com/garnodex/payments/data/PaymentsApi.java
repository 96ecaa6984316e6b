/*
 * Retrofit declarations of the purchase flow's server calls, each returning a Call that
 * PaymentsRepository executes. The calls form a chain: service types, then the plans of one type
 * by its id, then locations, then a payment session for the chosen location and items, and finally
 * completion by that session's id.
 */
package com.garnodex.payments.data;

import com.garnodex.payments.presentation.viewmodel.CartItem;
import com.garnodex.payments.presentation.viewmodel.PlanItem;
import com.garnodex.payments.presentation.viewmodel.ServiceType;
import com.google.gson.JsonObject;

import java.util.List;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Path;

/** The server's cart and payment calls. */
public interface PaymentsApi {
    @GET("cart/service-types")
    Call<List<ServiceType>> serviceTypes();

    @GET("cart/service-types/{id}/plans")
    Call<List<PlanItem>> plans(@Path("id") String serviceTypeId);

    @GET("cart/locations")
    Call<List<String>> locations();

    /** Opens a payment for the cart: the answer names the page that takes the payment method. */
    @POST("payments/sessions")
    Call<PaymentSession> startPayment(@Body CheckoutRequest request);

    /** Once the page has taken the payment method: the purchase is made, the membership created. */
    @POST("payments/sessions/{id}/complete")
    Call<JsonObject> complete(@Path("id") String sessionId);

    /**
     * Gson fills this from the session answer; id is the value that complete() later takes.
     */
    final class PaymentSession {
        public String id;
        public String url;
    }

    /**
     * Gson serializes this as the request body under the field names location and items.
     */
    final class CheckoutRequest {
        final String location;
        final List<CartItem> items;

        public CheckoutRequest(String location, List<CartItem> items) {
            this.location = location;
            this.items = items;
        }
    }
}
