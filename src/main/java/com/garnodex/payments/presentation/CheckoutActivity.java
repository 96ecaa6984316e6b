/*
 * Shows a payment page in a WebView and turns page events into view-model calls. onCreate injects
 * dependencies, builds the WebView and registers three bridges for the page's window-level payment
 * events (created, failed, cancelled). It then asks the view model to edit an existing payment if
 * the intent carries an edit URL, or to start a new one otherwise. The view model answers through
 * two LiveData streams: payment URLs, which ViewUrlObserver loads into the WebView, and one-off
 * effects, which observeViewState turns into dialogs, snackbars, alerts or finishing with a
 * result. Dialog buttons and cancels call back into the view model.
 */
package com.garnodex.payments.presentation;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.DialogFragment;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;

import com.google.android.material.snackbar.Snackbar;
import com.garnodex.payments.Strings;
import com.garnodex.payments.Themes;
import com.garnodex.payments.factory.ViewModelFactory;
import com.garnodex.payments.presentation.ui.web.JsWebViewClient;
import com.garnodex.payments.presentation.viewmodel.CheckoutViewModel;
import com.garnodex.payments.presentation.viewmodel.CheckoutViewModel.Effect;
import com.garnodex.presentation.ScreenTracker;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;
import kotlin.text.StringsKt;

import java.util.UUID;

public final class CheckoutActivity extends AppCompatActivity {

    /**
     * Created on first access by CheckoutViewModelInitializer, so viewModelFactory must be
     * assigned before getViewModel is first called.
     */
    private final Lazy viewModel;

    private static final class JsEventBridge {

        private final Function1<String, Unit> eventHandler;

        public JsEventBridge(Function1<? super String, Unit> eventHandler) {
            this.eventHandler = (Function1<String, Unit>) eventHandler;
        }

        /**
         * The script built by EventListenerScriptInjector calls this method by name, so renaming
         * it stops every event from arriving.
         */
        @JavascriptInterface
        public final void processJavascriptEventOnAndroid(String rawEvent) {

            this.eventHandler.invoke(rawEvent);
        }
    }

    /**
     * Public and never assigned in this class; the lazy initializer hands it to
     * ViewModelProviders, so it must be set before the view model is first read.
     */
    public ViewModelFactory viewModelFactory;

    public CheckoutActivity() {
        // Builds the view model on demand, scoped to this activity through ViewModelProviders so
        // it is kept across configuration changes.
        final class CheckoutViewModelInitializer extends Lambda<CheckoutViewModel>
                implements Function0<CheckoutViewModel> {
            @Override
            public final CheckoutViewModel invoke() {
                CheckoutActivity activity = CheckoutActivity.this;
                return ViewModelProviders.of(activity, activity.getViewModelFactory()).get(CheckoutViewModel.class);
            }

            CheckoutViewModelInitializer() {
                // Arity 0 for Kotlin's Lambda base, matching Function0.
                super(0);
            }
        }
        viewModel = LazyKt.lazy(new CheckoutViewModelInitializer());
    }

    /**
     * Static accessor that lets the local handler classes reach the private getViewModel.
     */
    public static final CheckoutViewModel getViewModelOf(final CheckoutActivity checkoutActivity) {
        return checkoutActivity.getViewModel();
    }

    private final CheckoutViewModel getViewModel() {
        return (CheckoutViewModel) viewModel.getValue();
    }

    // Registers a JS bridge under a random name and queues a script that forwards the page event to it.
    private final void injectJsBridge(
        WebView webView,
        JsWebViewClient jsWebViewClient,
        String target,
        String eventName,
        String argsSuffix,
        Function1<? super String, Unit> eventHandler
    ) {
        // A UUID such as 123e4567-e89b-12d3-a456-426614174000 becomes
        // a123e4567e89b12d3a456426614174000, 33 characters. The leading letter keeps the name a
        // valid JavaScript identifier even when the UUID starts with a digit, and the random part
        // gives each bridge a distinct name.
        String uuid = UUID.randomUUID().toString();
        String bridgeName = "a" + StringsKt.replace(uuid, "-", "", false);
        // addJavascriptInterface applies to pages loaded after this call, so the bridge is
        // registered before any URL is loaded.
        webView.addJavascriptInterface(new JsEventBridge(eventHandler), bridgeName);
        // Queued in the client's pageFinishedActions list rather than evaluated now. The injector
        // receives a view and a url as its two arguments when the client invokes it.
        jsWebViewClient.pageFinishedActions().add(new EventListenerScriptInjector(webView, target, eventName, bridgeName, argsSuffix));
    }

    private final WebView createWebView() {
        JsWebViewClient jsWebViewClient = new JsWebViewClient();
        WebView webView = new WebView(this);
        // The WebView is the whole content view; no layout file is inflated.
        setContentView(webView);
        // A software layer, so this view is drawn without hardware acceleration.
        webView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        // Must be this same client, since it holds the listener scripts queued by injectJsBridge
        // below.
        webView.setWebViewClient(jsWebViewClient);
        WebSettings settings = webView.getSettings();
        // Needed both for the payment page and for the injected listener scripts.
        settings.setJavaScriptEnabled(true);
        // Like the two handlers after it, this ignores the JSON payload and only reports the
        // outcome to the view model.
        final class PaymentSucceededHandler extends Lambda implements Function1 {
            @Override
            public Object invoke(Object o) {
                onEvent((String) o);
                return Unit.INSTANCE;
            }

            public final void onEvent(String it) {
                CheckoutActivity.getViewModelOf(CheckoutActivity.this).onPaymentMethodCreated();
            }

            PaymentSucceededHandler(JsWebViewClient webViewClient) {
                super(1);
            }
        }
        // Empty argsSuffix means the whole event object is stringified and passed on.
        injectJsBridge(webView, jsWebViewClient, "window", "PaymentMethodCreationSucceeded", "", new PaymentSucceededHandler(jsWebViewClient));
        final class PaymentFailedHandler extends Lambda implements Function1 {
            @Override
            public Object invoke(Object o) {
                onEvent((String) o);
                return Unit.INSTANCE;
            }

            public final void onEvent(String it) {
                CheckoutActivity.getViewModelOf(CheckoutActivity.this).onPaymentMethodFailed();
            }

            PaymentFailedHandler(JsWebViewClient webViewClient) {
                super(1);
            }
        }
        injectJsBridge(webView, jsWebViewClient, "window", "PaymentMethodCreationFailed", "", new PaymentFailedHandler(jsWebViewClient));
        final class PaymentCancelledHandler extends Lambda implements Function1 {
            @Override
            public Object invoke(Object o) {
                onEvent((String) o);
                return Unit.INSTANCE;
            }

            public final void onEvent(String it) {
                CheckoutActivity.getViewModelOf(CheckoutActivity.this).onPaymentMethodCancelled();
            }

            PaymentCancelledHandler(JsWebViewClient webViewClient) {
                super(1);
            }
        }
        injectJsBridge(webView, jsWebViewClient, "window", "PaymentMethodCancelled", "", new PaymentCancelledHandler(jsWebViewClient));
        return webView;
    }

    /**
     * The view is used only as the snackbar anchor.
     */
    private final void observeViewState(final View view) {
        getViewModel().effects().observe(this, new Observer<Effect>() {
            @Override
            public final void onChanged(Effect effect) {
                if (effect instanceof Effect.ShowDialogFragment) {
                    Effect.ShowDialogFragment showDialogFragment = (Effect.ShowDialogFragment) effect;
                    DialogFragment dialogFragment = showDialogFragment.getDialogFragment();
                    // show only commits a fragment transaction. executePendingTransactions runs it
                    // now, so the fragment's dialog exists by the time getDialog is called.
                    dialogFragment.show(CheckoutActivity.this.getSupportFragmentManager(), showDialogFragment.getDialogFragment().getTag());
                    CheckoutActivity.this.getSupportFragmentManager().executePendingTransactions();
                    Dialog dialog = dialogFragment.getDialog();
                    // Fires when the dialog is cancelled, for example by back press or a tap
                    // outside, but not on a plain dismiss.
                    dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                        @Override
                        public final void onCancel(DialogInterface dialogInterface) {
                            CheckoutActivity.getViewModelOf(CheckoutActivity.this).onDialogCancelled();
                        }
                    });
                } else if (effect instanceof Effect.ShowSnackbar) {
                    Snackbar.make(view, ((Effect.ShowSnackbar) effect).getMessage(), Snackbar.LENGTH_SHORT).show();

                } else if (effect instanceof Effect.ShowErrorDialog) {
                    // An error ends the checkout: OK finishes without calling setResult, so the
                    // caller gets the activity's default result.
                    new AlertDialog.Builder(CheckoutActivity.this, Themes.ALERT_DIALOG_THEME).setTitle(Strings.ERROR_TITLE).setMessage(((Effect.ShowErrorDialog) effect).getMessage()).setPositiveButton(
                        CheckoutActivity.this.getString(Strings.OK), new DialogInterface.OnClickListener() {
                        @Override
                        public final void onClick(DialogInterface dialogInterface, int i) {
                            CheckoutActivity.this.finish();
                        }
                    }).show();
                } else if (effect instanceof Effect.ShowAlert) {

                    // OK calls startNewPayment, the same call onCreate makes when no edit URL is
                    // given.
                    new AlertDialog.Builder(CheckoutActivity.this, Themes.ALERT_DIALOG_THEME).setTitle(((Effect.ShowAlert) effect).getTitle()).setMessage(
                        ((Effect.ShowAlert) effect).getMessage()).setPositiveButton(
                        CheckoutActivity.this.getString(Strings.OK), new DialogInterface.OnClickListener() {
                        @Override
                        public final void onClick(DialogInterface dialogInterface, int i) {
                            CheckoutActivity.getViewModelOf(CheckoutActivity.this).startNewPayment();
                        }
                    }).show();
                } else if (effect instanceof Effect.FinishWithResult) {
                    Number resultCode = ((Effect.FinishWithResult) effect).getResultCode();
                    // A null code skips setResult, so the activity finishes with the default
                    // result.
                    if (resultCode != null) {
                        CheckoutActivity.this.setResult(resultCode.intValue());
                    }
                    CheckoutActivity.this.finish();
                }

            }
        });
    }

    public final ViewModelFactory getViewModelFactory() {
        return this.viewModelFactory;
    }

    @Override
    protected void onCreate(Bundle bundle) {
        // Runs before super.onCreate, so viewModelFactory is set before anything below can read
        // the lazy view model.
        PresentationInjector.injectActivity(this);
        super.onCreate(bundle);
        ScreenTracker.track(this, "Payment");
        WebView webView = createWebView();
        // The extra picks the mode: when present, the payment at that URL is edited; when absent,
        // a new payment is started.
        String editPaymentUrl = getIntent().getStringExtra("key_url_edit_payment");
        if (editPaymentUrl != null) {
            getViewModel().editPayment(editPaymentUrl);
        } else {
            getViewModel().startNewPayment();
        }
        // Attached after the start call; LiveData still delivers its latest value once the
        // activity is started, so a URL set by the calls above still reaches the WebView.
        getViewModel().paymentUrl().observe(this, new ViewUrlObserver<>(webView));
        observeViewState(webView);
    }
}
