/*
 * Backs the confirm step. getSummary builds a one-line description of the cart's current plan and
 * supplement choices, addToCart shows that line in a dialog event, and confirm commits the choice
 * with Cart.addSelection before moving on. The class keeps no selection of its own, so it always
 * reflects what the plan screen last chose in the shared Cart. Events are delivered once through
 * EventLiveData.
 */
package com.garnodex.payments.presentation.viewmodel;

import android.content.Context;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.ViewModel;

import com.garnodex.payments.R;

import javax.inject.Inject;

/** The plan confirm screen: the chosen plan and supplements, confirmed into the cart. */
public final class PlanViewModel extends ViewModel {
    private final Cart cart;
    private final Context context;
    private final EventLiveData<Event> events = new EventLiveData<>();

    @Inject
    public PlanViewModel(Cart cart, Context context) {
        this.cart = cart;
        this.context = context;
    }

    public LiveData<Event> getEvents() {
        return events;
    }

    /** The chosen plan with its supplements and their monthly price, in one line. */
    public String getSummary() {
        PlanItem plan = cart.getSelectedPlan();
        if (plan == null) {
            // With no plan chosen, the summary is empty rather than null.
            return "";
        }
        StringBuilder titles = new StringBuilder(plan.getTitle());
        // Prices are summed as doubles: a plan at 19.95 plus supplements at 5.00 and 2.50 gives
        // 27.45, formatted as $27.45.
        double price = plan.getPrice();
        for (PlanItem supplement : cart.getSelectedSupplements()) {
            titles.append(", ").append(supplement.getTitle());
            price += supplement.getPrice();
        }
        // The string resource receives the joined titles and the formatted total as its two
        // arguments.
        return context.getString(R.string.payments_plan_summary, titles, PlanItem.formatPrice(price));
    }

    public void addToCart() {
        // The summary is computed at the time of the tap, so the dialog shows the selection as it
        // stood then.
        events.setValue(new Event.ShowDialog(R.string.payments_confirm_title, getSummary()));
    }

    /** The dialog's yes: the selection goes into the cart, then on to the cart review. */
    public void confirm() {
        // addSelection needs a chosen plan. The cart changes before the navigation event, so the
        // cart review already sees the new item.
        cart.addSelection();
        events.setValue(Event.NavigateToNext.INSTANCE);
    }

    /** Back to the plan options, to change the selection. */
    public void details() {
        events.setValue(Event.NavigateToDetails.INSTANCE);
    }

    public abstract static class Event {
        private Event() {
        }

        public static final class ShowDialog extends Event {
            private final int title;
            private final CharSequence message;

            public ShowDialog(int title, CharSequence message) {
                this.title = title;
                this.message = message;
            }

            public int getTitle() {
                return title;
            }

            public CharSequence getMessage() {
                return message;
            }
        }

        public static final class NavigateToDetails extends Event {
            public static final NavigateToDetails INSTANCE = new NavigateToDetails();
        }

        public static final class NavigateToNext extends Event {
            public static final NavigateToNext INSTANCE = new NavigateToNext();
        }
    }
}
