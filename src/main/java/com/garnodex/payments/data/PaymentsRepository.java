/*
 * Wraps each PaymentsApi call in call(), which executes it on the calling thread and turns a
 * failed answer into an IOException. pageHeaders() builds the header map for loading the payment
 * page from the token in the auth database. Instances receive the API, the database and Gson
 * through injection.
 */
package com.garnodex.payments.data;

import com.garnodex.auth.domain.entity.AccessToken;
import com.garnodex.auth.local.AuthDatabase;
import com.garnodex.payments.presentation.viewmodel.CartItem;
import com.garnodex.payments.presentation.viewmodel.PlanItem;
import com.garnodex.payments.presentation.viewmodel.ServiceType;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.inject.Inject;

import retrofit2.Call;
import retrofit2.Response;

/** Blocking server calls (run them on the I/O executor); a refusal throws with the server's message. */
public final class PaymentsRepository {
    private final PaymentsApi api;
    private final AuthDatabase authDatabase;
    private final Gson gson;

    @Inject
    public PaymentsRepository(PaymentsApi api, AuthDatabase authDatabase, Gson gson) {
        this.api = api;
        this.authDatabase = authDatabase;
        this.gson = gson;
    }

    public List<ServiceType> serviceTypes() throws IOException {
        return call(api.serviceTypes());
    }

    public List<PlanItem> plans(String serviceTypeId) throws IOException {
        return call(api.plans(serviceTypeId));
    }

    public List<String> locations() throws IOException {
        return call(api.locations());
    }

    public PaymentsApi.PaymentSession startPayment(String location, List<CartItem> items) throws IOException {
        return call(api.startPayment(new PaymentsApi.CheckoutRequest(location, items)));
    }

    public JsonObject complete(String sessionId) throws IOException {
        return call(api.complete(sessionId));
    }

    /** The headers a payment page request needs: the signed-in member's token. */
    public Map<String, String> pageHeaders() {
        Map<String, String> headers = new HashMap<>();
        AccessToken token = authDatabase.accessTokenDao().getToken();
        // Without a stored token the map comes back empty, and the page request carries no
        // Authorization header.
        if (token != null) {
            headers.put("Authorization", "Bearer " + token.getAccessToken());
        }
        return headers;
    }

    private <T> T call(Call<T> call) throws IOException {
        Response<T> response = call.execute();
        // Any 2xx status returns the parsed body as it is.
        if (response.isSuccessful()) {
            return response.body();
        }
        // A refusal's body is read as JSON: {"message":"Card declined"} gives IOException("Card
        // declined"), while a body without message, or one that parses to null, falls back to the
        // HTTP status message.
        JsonObject error = gson.fromJson(response.errorBody().charStream(), JsonObject.class);
        throw new IOException(error != null && error.has("message") ? error.get("message").getAsString() : response.message());
    }
}
