/*
 * Each test signs in through AppServerRule, prepares state, then calls launch() and acts out the
 * page with page(), payWithCard() and raise() before checking the activity's result, its dialogs
 * and the server's users/me record. launch() has to run first because call(), page() and raise()
 * all read the WebView it stores. call() reuses the headers the activity last handed the WebView,
 * so every request the test makes carries the activity's own session. rule.idle() follows each
 * step that posts work, so assertions see settled state.
 */
package com.garnodex.payments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.garnodex.payments.factory.ViewModelFactory;
import com.garnodex.payments.presentation.CheckoutActivity;
import com.garnodex.payments.presentation.ui.web.JsWebViewClient;
import com.garnodex.payments.presentation.viewmodel.CartViewModel;
import com.garnodex.payments.presentation.viewmodel.PlanViewModel;
import com.garnodex.testing.AppServerRule;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import okhttp3.Headers;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * CheckoutActivity against the server stand-in. WebView runs no JavaScript here, so the test
 * does what the page and its listener scripts would: it fetches the page the activity loaded,
 * posts the card to the page's action, and raises the page's event through the bridge the
 * activity registered for it, on a thread of its own as the WebView's JavaBridge thread would.
 */
@RunWith(RobolectricTestRunner.class)
public class CheckoutTest {
    /**
     * Card body posted to the page's action; the edit-payment test later expects the page to
     * report a card ending 4242, the last four digits of this number.
     */
    private static final String CARD = "{\"name\":\"Ada Lovelace\",\"number\":\"4242 4242 4242 4242\",\"expiry\":\"12/30\",\"cvc\":\"123\"}";

    @Rule
    public final AppServerRule rule = new AppServerRule();

    private CheckoutActivity activity;
    private WebView webView;

    /**
     * Builds the cart that the checkout page prices; the first test's "Personal plus" and "Total:
     * $34.95 a month, Texas" rest on these picks.
     */
    private void fillCart() {
        // The view models come from the app component's factory, so the same factory is used again
        // at the end of the first test to read the cart back.
        ViewModelFactory factory = rule.app.getComponent().paymentsViewModelFactory();
        CartViewModel cart = factory.create(CartViewModel.class);
        // The first call only starts loading; idle() lets the service types arrive before the
        // second call reads get().get(0).
        cart.getServiceTypes();
        rule.idle();
        cart.selectServiceType(cart.getServiceTypes().get().get(0));
        rule.idle();
        // Index 1 picks the second plan option; the plan is then confirmed through PlanViewModel
        // before the location is set.
        cart.selectPlan(cart.getCart().getPlanOptions().get(1));
        factory.create(PlanViewModel.class).confirm();
        cart.selectLocation("Texas");
    }

    private void launch(Intent intent) {
        // setup() runs the activity through create, start and resume; idle() then lets its page
        // load settle.
        activity = Robolectric.buildActivity(CheckoutActivity.class, intent).setup().get();
        rule.idle();
        // The WebView is taken as the first child of the content view, so this cast fails if the
        // activity wraps it in another layout.
        webView = (WebView) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
    }

    /** What the WebView itself does: a request with the headers the activity gave it. */
    private Response call(String url, String json) throws Exception {
        // Copies the headers the activity passed with its last loadUrl, so the server sees the
        // same session as the WebView would.
        Request.Builder request = new Request.Builder().url(url).headers(Headers.of(shadowOf(webView).getLastAdditionalHttpHeaders()));
        // A null body makes this a GET; otherwise the JSON is POSTed.
        if (json != null) {
            request.post(RequestBody.create(MediaType.get("application/json"), json));
        }
        // Runs synchronously on the test thread; callers read either the status code or the body.
        return new OkHttpClient().newCall(request.build()).execute();
    }

    private String page() throws Exception {
        // Fetches whatever URL the activity loaded last, so after a new payment is opened it
        // returns the new page.
        return call(shadowOf(webView).getLastLoadedUrl(), null).body().string();
    }

    /** The page's script: the card goes to the form's action. */
    private int payWithCard(String page) throws Exception {
        // Only the first data-action attribute is used; assertTrue fails the test when the page
        // has none.
        Matcher action = Pattern.compile("data-action=\"([^\"]+)\"").matcher(page);
        assertTrue(action.find());
        // Returns the HTTP status: 200 when the server takes the card, 402 when billing answers
        // unpaid in the second test.
        return call(action.group(1), CARD).code();
    }

    /** The page raises a window event: its listener script hands it to the event's bridge. */
    private void raise(String event) throws Exception {
        // Maps each event name to the object registered as its bridge.
        Map<String, Object> bridges = new HashMap<>();
        JsWebViewClient client = (JsWebViewClient) shadowOf(webView).getWebViewClient();
        // Each listener evaluates one script; it is read straight after invoke() because the next
        // listener replaces the last evaluated JavaScript.
        for (Function2<WebView, String, Unit> listener : client.pageFinishedActions()) {
            listener.invoke(webView, shadowOf(webView).getLastLoadedUrl());
            // Group 1 is the event name inside addEventListener("..."), group 2 the interface name
            // before .processJavascriptEventOnAndroid; DOTALL and the lazy .*? let the match span
            // lines and stop at the first such call.
            Matcher script = Pattern.compile("window\\.addEventListener\\(\"(\\w+)\".*?(\\w+)\\.processJavascriptEventOnAndroid", Pattern.DOTALL)
                    .matcher(shadowOf(webView).getLastEvaluatedJavascript());
            assertTrue(script.find());
            bridges.put(script.group(1), shadowOf(webView).getJavascriptInterface(script.group(2)));
        }
        // An event no listener registered gives null here, and getMethod then throws
        // NullPointerException.
        Object bridge = bridges.get(event);
        // Called by reflection because the bridge's class is not known here; setAccessible allows
        // a non-public class.
        Method method = bridge.getClass().getMethod("processJavascriptEventOnAndroid", String.class);
        method.setAccessible(true);
        AtomicReference<Throwable> failure = new AtomicReference<>();
        // Runs the call on its own thread so activity code that must hand work to the main thread
        // is exercised as it would be under WebView.
        Thread javaBridge = new Thread(() -> {
            try {
                method.invoke(bridge, "{\"isTrusted\":true}");
            } catch (Throwable e) {
                failure.set(e);
            }
        });
        // join() waits for the call; anything it threw, such as an InvocationTargetException, is
        // rethrown on the test thread, where it would otherwise be lost.
        javaBridge.start();
        javaBridge.join();
        if (failure.get() != null) {
            throw new AssertionError(failure.get());
        }
        // Lets the work the bridge posted to the main thread run before the caller asserts.
        rule.idle();
    }

    private int memberships() throws Exception {
        String me = call(rule.app.getString(R.string.api_base_url) + "users/me", null).body().string();
        // Counts the entries in the memberships array of the signed-in user's record.
        return JsonParser.parseString(me).getAsJsonObject().getAsJsonArray("memberships").size();
    }

    @Test
    public void paidCheckoutCreatesTheMembershipAndFinishes() throws Exception {
        rule.signIn("1001");
        fillCart();
        // The server takes payments only after this, so the card post returns 200.
        rule.server.acceptPayments();
        launch(new Intent(rule.app, CheckoutActivity.class));
        String page = page();
        assertTrue(page, page.contains("Personal plus") && page.contains("Total: $34.95 a month, Texas"));
        assertEquals(200, payWithCard(page));
        raise("PaymentMethodCreationSucceeded");
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        String me = call(rule.app.getString(R.string.api_base_url) + "users/me", null).body().string();
        JsonArray all = JsonParser.parseString(me).getAsJsonObject().getAsJsonArray("memberships");
        // The newest membership is taken as the last element of the array.
        JsonObject membership = all.get(all.size() - 1).getAsJsonObject();
        assertEquals("active", membership.get("membership_status").getAsString());
        assertEquals("Personal plus", membership.getAsJsonObject("plan").get("title").getAsString());
        // A successful checkout leaves the shared cart empty.
        assertTrue(rule.app.getComponent().paymentsViewModelFactory().create(CartViewModel.class).getCart().getItems().isEmpty());
    }

    @Test
    public void cancelledDeclinedAndUnpaidPaymentsShowWhatTheActivityShows() throws Exception {
        rule.signIn("1001");
        // No acceptPayments() here, so billing answers unpaid and card posts get 402.
        fillCart();
        launch(new Intent(rule.app, CheckoutActivity.class));
        // Membership count before any payment, compared at the end to show none was created.
        int before = memberships();

        // cancel: an alert whose OK opens a new payment
        String firstPage = shadowOf(webView).getLastLoadedUrl();
        raise("PaymentMethodCancelled");
        AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Payment cancelled", shadowOf(alert).getTitle().toString());
        alert.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        rule.idle();
        // OK on the cancel alert loads a different URL, a new payment.
        assertNotEquals(firstPage, shadowOf(webView).getLastLoadedUrl());

        // billing answers unpaid: the card is declined, and the page's failure shows the error
        assertEquals(402, payWithCard(page()));
        raise("PaymentMethodCreationFailed");
        assertEquals("Your payment method could not be added.", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());

        // a success event for a payment the server did not take: no membership, the error shows
        raise("PaymentMethodCreationSucceeded");
        alert = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("The payment has not gone through.", shadowOf(alert).getMessage().toString());
        assertEquals(before, memberships());
        assertFalse(activity.isFinishing());
        // Only OK on that error alert finishes the activity.
        alert.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        rule.idle();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void editPaymentLoadsThatPageAndSavesTheCard() throws Exception {
        rule.signIn("1001");
        rule.server.acceptPayments();
        String url = rule.app.getString(R.string.api_base_url) + "payments/method";
        // With this extra the activity loads the given URL rather than the checkout page, as the
        // next assertion checks.
        launch(new Intent(rule.app, CheckoutActivity.class).putExtra("key_url_edit_payment", url));
        assertEquals(url, shadowOf(webView).getLastLoadedUrl());
        String page = page();
        assertTrue(page, page.contains("No card on file."));
        assertEquals(200, payWithCard(page));
        raise("PaymentMethodCreationSucceeded");
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        // page() fetches the same URL again, which now reports the saved card.
        assertTrue(page().contains("Card on file ends in 4242."));
    }
}
