/*
 * Runs the payment web page. startNewPayment or editPayment publishes the page URL and headers
 * through paymentUrl, the page's script reports the outcome through the onPaymentMethod callbacks,
 * and each outcome becomes a one-time Effect for the screen. sessionId ties these together:
 * startNewPayment sets it from the server's session, editPayment clears it, and
 * onPaymentMethodCreated uses it to choose between completing a purchase and simply finishing.
 * After a completed purchase, the shared Cart is cleared on the main thread before the screen
 * finishes.
 */
package com.garnodex.payments.presentation.viewmodel;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import androidx.arch.core.executor.ArchTaskExecutor;
import androidx.fragment.app.DialogFragment;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.garnodex.payments.R;
import com.garnodex.payments.data.PaymentsApi;
import com.garnodex.payments.data.PaymentsRepository;
import com.garnodex.payments.presentation.ui.CheckoutProgressDialog;

import java.io.IOException;
import java.util.concurrent.Executor;

import javax.inject.Inject;
import javax.inject.Named;

/**
 * The payment page: a new payment for the cart, or a page that edits the payment method. The
 * page's events arrive from its script on a WebView thread, so everything here posts.
 */
public final class CheckoutViewModel extends ViewModel {
    private static final String TAG = "CheckoutViewModel";
    private final Cart cart;
    private final PaymentsRepository repository;
    private final Context context;
    private final Executor io;
    private final EventLiveData<Effect> effects = new EventLiveData<>();
    /**
     * MutableLiveData.postValue is used from the io thread; if several values are posted before
     * the main thread runs, only the last is delivered.
     */
    private final MutableLiveData<PaymentUrl> paymentUrl = new MutableLiveData<>();
    // the open purchase; null while editing the payment method
    private volatile String sessionId;

    @Inject
    public CheckoutViewModel(Cart cart, PaymentsRepository repository, Context context, @Named("io") Executor io) {
        this.cart = cart;
        this.repository = repository;
        this.context = context;
        this.io = io;
    }

    public LiveData<Effect> effects() {
        return effects;
    }

    public LiveData<PaymentUrl> paymentUrl() {
        return paymentUrl;
    }

    /** Opens a payment for the cart on the server and loads its page. */
    public void startNewPayment() {
        io.execute(() -> {
            try {
                // Reads the cart's location and items on the io thread and sends them to the
                // server to open a session.
                PaymentsApi.PaymentSession session = repository.startPayment(cart.getLocation(), cart.getItems());
                // Set before the URL is posted, so the page cannot report a created payment method
                // before the session is known.
                sessionId = session.id;
                paymentUrl.postValue(new PaymentUrl(session.url, repository.pageHeaders()));
            } catch (IOException e) {
                // A failure to open the session shows the exception's message, and sessionId keeps
                // its previous value.
                effects.postValue(new Effect.ShowErrorDialog(e.getMessage()));
            }
        });
    }

    public void editPayment(String url) {
        // Cleared first, so a page callback arriving later is treated as an edit, not a purchase.
        sessionId = null;
        // The headers come from the repository on the io thread and are posted together with the
        // given URL.
        io.execute(() -> paymentUrl.postValue(new PaymentUrl(url, repository.pageHeaders())));
    }

    /** The page took the payment method: a purchase is completed on the server; an edit is done. */
    public void onPaymentMethodCreated() {
        // Read once, so the check and the completion use the same value even if another call
        // changes the field meanwhile.
        final String session = sessionId;
        if (session == null) {
            // There is no open purchase: an edited payment method needs no server call, so the
            // screen finishes at once.
            effects.postValue(new Effect.FinishWithResult(Activity.RESULT_OK));
            return;
        }
        // Progress is shown before the server call starts; the dialog instance travels inside the
        // effect for the screen to show.
        effects.postValue(new Effect.ShowDialogFragment(new CheckoutProgressDialog()));
        io.execute(() -> {
            try {
                repository.complete(session);
                // The clear and the effect are each queued on the main thread, in this order, so
                // the cart is already empty when the screen acts on FinishWithResult.
                ArchTaskExecutor.getInstance().postToMainThread(cart::clear);
                effects.postValue(new Effect.FinishWithResult(Activity.RESULT_OK));
            } catch (IOException e) {
                Log.w(TAG, "complete", e);
                effects.postValue(new Effect.ShowErrorDialog(e.getMessage()));
            }
        });
    }

    public void onPaymentMethodFailed() {
        // The message is resolved here through the context, because ShowErrorDialog carries text
        // while the other effects carry resource ids.
        effects.postValue(new Effect.ShowErrorDialog(context.getString(R.string.payments_method_failed)));
    }

    public void onPaymentMethodCancelled() {
        effects.postValue(new Effect.ShowAlert(R.string.payments_cancelled_title, R.string.payments_cancelled_message));
    }

    /** The wait for the purchase was dismissed: it goes on, and the screen closes when it is done. */
    public void onDialogCancelled() {
        // This only tells the user what is happening; the completion started in
        // onPaymentMethodCreated keeps running and still posts FinishWithResult.
        effects.postValue(new Effect.ShowSnackbar(R.string.payments_still_completing));
    }

    /**
     * A closed set of effects, kept inside this class by the private constructor; EventLiveData
     * delivers each effect once.
     */
    public abstract static class Effect {
        private Effect() {
        }

        public static final class ShowDialogFragment extends Effect {
            private final DialogFragment dialogFragment;

            public ShowDialogFragment(DialogFragment dialogFragment) {
                this.dialogFragment = dialogFragment;
            }

            public DialogFragment getDialogFragment() {
                return dialogFragment;
            }
        }

        public static final class ShowSnackbar extends Effect {
            private final int message;

            public ShowSnackbar(int message) {
                this.message = message;
            }

            public int getMessage() {
                return message;
            }
        }

        public static final class ShowErrorDialog extends Effect {
            private final CharSequence message;

            public ShowErrorDialog(CharSequence message) {
                this.message = message;
            }

            public CharSequence getMessage() {
                return message;
            }
        }

        public static final class ShowAlert extends Effect {
            private final int title;
            private final int message;

            public ShowAlert(int title, int message) {
                this.title = title;
                this.message = message;
            }

            public int getTitle() {
                return title;
            }

            public int getMessage() {
                return message;
            }
        }

        public static final class FinishWithResult extends Effect {
            /**
             * Boxed, as the constructor takes it; the calls in this class always pass
             * Activity.RESULT_OK.
             */
            private final Integer resultCode;

            public FinishWithResult(Integer resultCode) {
                this.resultCode = resultCode;
            }

            public Integer getResultCode() {
                return resultCode;
            }
        }
    }
}
