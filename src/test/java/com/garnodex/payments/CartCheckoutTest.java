/*
 * Walks one cart purchase through CartCheckoutActivity's navigation graph: service types, plan
 * selections, plan confirm, cart, location, and finally the start of CheckoutActivity. destination
 * reads the current destination id of the controller on payment_navigation_host, and click taps a
 * view and idles the rule. Both helpers use the activity field, which the test sets right after
 * building the activity, and service types and locations come from the rule's server.
 */
package com.garnodex.payments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.navigation.Navigation;
import androidx.recyclerview.widget.RecyclerView;

import com.garnodex.payments.presentation.CartCheckoutActivity;
import com.garnodex.payments.presentation.CheckoutActivity;
import com.garnodex.testing.AppServerRule;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class CartCheckoutTest {
    @Rule
    public final AppServerRule rule = new AppServerRule();

    private CartCheckoutActivity activity;

    /**
     * Needs activity to be set and its layout to hold payment_navigation_host.
     */
    private int destination() {
        return Navigation.findNavController(activity, R.id.payment_navigation_host).getCurrentDestination().getId();
    }

    private void click(int id) {
        activity.findViewById(id).performClick();
        rule.idle();
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void cartFlowGoesFromServiceTypesToPayment() {
        rule.signIn("1001");
        ActivityController<CartCheckoutActivity> controller = Robolectric.buildActivity(CartCheckoutActivity.class).setup();
        activity = controller.get();
        rule.idle();

        // service types from the server; picking one shows its plan options
        RecyclerView types = activity.findViewById(R.id.service_type_list);
        // A RecyclerView creates its row views only during layout, so without measure and layout
        // getChildAt would return null even though the adapter holds two items. The 1000 by 2000
        // bounds leave room for both rows.
        types.measure(0, 0);
        types.layout(0, 0, 1000, 2000);
        assertEquals(2, types.getAdapter().getItemCount());
        assertEquals("Personal legal plan", text(types.getChildAt(0), R.id.service_type_title));
        types.getChildAt(0).performClick();
        rule.idle();
        assertEquals(R.id.planSelections, destination());
        assertEquals("Personal legal plan", activity.getTitle().toString());
        ViewGroup plans = activity.findViewById(R.id.container_plan_options);
        ViewGroup supplements = activity.findViewById(R.id.container_supplements);
        assertEquals(2, plans.getChildCount());
        // Supplements stay empty until a plan is picked.
        assertEquals(0, supplements.getChildCount());

        // a plan brings its supplements; one is chosen
        plans.getChildAt(0).performClick();
        rule.idle();
        assertTrue(((CompoundButton) plans.getChildAt(0).findViewById(R.id.item_plan_option_check)).isChecked());
        assertEquals(2, supplements.getChildCount());
        supplements.getChildAt(0).performClick();
        rule.idle();
        assertTrue(((CompoundButton) supplements.getChildAt(0).findViewById(R.id.item_supplement_check)).isChecked());
        click(R.id.plan_selections_continue);

        // the plan confirm screen and its dialog
        assertEquals(R.id.planConfirm, destination());
        // The summary combines the plan with the chosen supplement and the monthly total.
        assertEquals("Personal, Identity protection: $39.90 a month", ((TextView) activity.findViewById(R.id.plan_summary)).getText().toString());
        click(R.id.plan_add_to_cart);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        rule.idle();

        // the cart review: the item with its supplement; removing the supplement
        assertEquals(R.id.cart, destination());
        ViewGroup items = activity.findViewById(R.id.container_cart_items);
        assertEquals(1, items.getChildCount());
        assertEquals("Personal", text(items.getChildAt(0), R.id.cart_item_title));
        ViewGroup itemSupplements = items.getChildAt(0).findViewById(R.id.container_cart_supplement);
        assertEquals("Identity protection", text(itemSupplements.getChildAt(0), R.id.cart_supplement_title));
        itemSupplements.getChildAt(0).findViewById(R.id.cart_supplement_remove).performClick();
        rule.idle();
        // Looked up again after the removal, so the check reads the container the screen holds
        // now.
        items = activity.findViewById(R.id.container_cart_items);
        assertEquals(0, ((ViewGroup) items.getChildAt(0).findViewById(R.id.container_cart_supplement)).getChildCount());
        click(R.id.cart_continue);
        assertEquals(R.id.location, destination());

        // back from the location shows the cart again, without replaying its forward navigation
        activity.onBackPressed();
        rule.idle();
        assertEquals(R.id.cart, destination());
        // Continuing again returns to the location step for the rest of the flow.
        click(R.id.cart_continue);

        // the location list comes from the server; the choice goes on to payment
        click(R.id.location_choose);
        AlertDialog locations = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(3, locations.getListView().getAdapter().getCount());
        // Picks the second of the three locations; its name then shows in location_chosen.
        shadowOf(locations.getListView()).performItemClick(1);
        rule.idle();
        assertEquals("Oklahoma", ((TextView) activity.findViewById(R.id.location_chosen)).getText().toString());
        click(R.id.location_continue);
        // Robolectric records the started payment intent instead of launching it, so only the
        // target class is checked.
        Intent payment = shadowOf(activity).getNextStartedActivity();
        assertEquals(CheckoutActivity.class.getName(), payment.getComponent().getClassName());
    }
}
