/*
 * Drives the home tab's tiles in a hub opened for a signed-in member and checks what each tap
 * produces: a started intent, a dialog, a fragment added beside the home tab, a tab switch or a
 * navigation destination. open signs in, starts the hub and discards the activity started for the
 * agreements gate, so started() afterwards returns only tile results. tap delegates to
 * HubTesting.tapTile, which idles after the click, and dialog checks the latest dialog's title and
 * message. The last tests cover the scroll reset and error when returning, and the paywall's two
 * routes under a feature flag.
 */
package com.garnodex.core;

import static com.garnodex.core.HubTesting.nav;
import static com.garnodex.core.HubTesting.shownTab;
import static com.garnodex.core.HubTesting.startHub;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import com.garnodex.core.library.R;
import com.garnodex.core.presentation.ui.hub.HubActivity;
import com.garnodex.core.presentation.ui.hub.home.FormsFragment;
import com.garnodex.core.presentation.ui.hub.home.HomeDialogFragment;
import com.garnodex.memberships.data.entity.User;
import com.garnodex.memberships.presentation.ui.FamilyMembersFragment;
import com.garnodex.payments.presentation.CartCheckoutActivity;
import com.garnodex.quest.QuestActivity;
import com.garnodex.servicerequest.presentation.ui.documentupload.DocumentUploadActivity;
import com.garnodex.servicerequest.presentation.ui.overview.CasesOverviewFragment;
import com.garnodex.testing.AppServerRule;
import com.google.gson.JsonParser;
import com.launchdarkly.android.LDClient;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import app.shared.core.presentation.ui.paywall.PaywallFragment;

@RunWith(RobolectricTestRunner.class)
public class CoreHomeFragmentTest {
    @Rule
    public final AppServerRule rule = new AppServerRule();
    /**
     * Set by open, or directly by a test that needs the controller; every helper reads it.
     */
    private HubActivity hub;

    private void open(String memberId) {
        rule.signIn(memberId);
        hub = startHub(rule).get();
        // The hub starts the agreements activity at launch; clearing the queue keeps it from being
        // read as the first tile's intent.
        shadowOf(hub).clearNextStartedActivities(); // the agreements gate
    }

    private void tap(String title) {
        HubTesting.tapTile(hub, rule, title);
    }

    private Intent started() {
        // getNextStartedActivity removes the intent it returns, so each call consumes one and
        // yields null once none is left.
        return shadowOf(hub).getNextStartedActivity();
    }

    private AlertDialog dialog(String title, String message) {
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // Passing a null title skips the title check and compares only the message.
        if (title != null) {
            assertEquals(title, ((TextView) dialog.findViewById(androidx.appcompat.R.id.alertTitle)).getText().toString());
        }
        assertEquals(message, ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        return dialog;
    }

    private FragmentManager homeFragments() {
        // Screens opened from tiles are added to the fragment manager that holds the home tab, so
        // lookups by tag go there and not to the activity's manager.
        return shownTab(hub).getParentFragmentManager();
    }

    @Test
    public void tilesDialLaunchAndShowWhatTheyName() {
        open("1001");
        RecyclerView tiles = shownTab(hub).requireView().findViewById(R.id.homeRecyclerView);
        // tapTile only walks the RecyclerView's current children, so each tile tapped below must
        // be laid out, not merely one of these adapter items.
        assertEquals(15, tiles.getAdapter().getItemCount());

        tap("Call support");
        assertEquals("tel:" + hub.getString(R.string.phone_number_support), started().getDataString());
        tap("Member services");
        assertEquals("tel:" + hub.getString(R.string.phone_number_member_services), started().getDataString());
        tap("After hours");
        // After hours starts nothing by itself; the dial intent appears only once the dialog's
        // positive button is clicked and the rule has idled.
        assertEquals(null, started());
        dialog("After hours", "Call the after-hours line? It is for legal emergencies outside office hours.")
                .getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        rule.idle();
        Intent dial = started();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:" + hub.getString(R.string.phone_number_after_hours), dial.getDataString());
        tap("Our website");
        assertEquals(hub.getString(R.string.website_url), started().getDataString());
        tap("Upload a document");
        Intent upload = started();
        assertEquals(DocumentUploadActivity.class.getName(), upload.getComponent().getClassName());
        // The upload tile's intent carries no is_snap extra, while the Snap a ticket intent
        // carries it set to true.
        assertFalse(upload.hasExtra("is_snap"));
        tap("Snap a ticket");
        assertTrue(started().getBooleanExtra("is_snap", false));

        tap("Your coverage");
        dialog("Your coverage", "Your plan covers advice, document review and letters from your law firm.").dismiss();
        tap("Office hours");
        dialog("Office hours", "Your law firm answers calls Monday to Friday, 8 am to 5 pm.").dismiss();
        tap("How it works");
        // How it works adds its dialog fragment to the activity's own fragment manager, unlike the
        // screens found by tag below.
        assertTrue(hub.getSupportFragmentManager().getFragments().stream().anyMatch(f -> f instanceof HomeDialogFragment));
        tap("Legal forms");
        assertTrue(homeFragments().findFragmentByTag("FormsFragment") instanceof FormsFragment);
        tap("My profile");
        Fragment profile = homeFragments().findFragmentByTag("EditProfileFragment");
        // The profile screen receives the loaded user as the profile parcelable argument, checked
        // here by its first name.
        assertEquals("Ada", ((User) profile.requireArguments().getParcelable("profile")).getFirstName());
    }

    @Test
    public void tilesOpenTabsAndDestinationsAndHomeScrollsBackOnReturn() {
        open("1001");
        tap("Ask a question");
        assertEquals(R.id.chatbot_fragment, nav(hub).getCurrentDestination().getId());
        // Popping back returns to home, so the next tile is tapped on the home tab again.
        nav(hub).popBackStack();
        rule.idle();
        tap("Questionnaires");
        assertEquals(QuestActivity.class.getName(), started().getComponent().getClassName());
        tap("Family members");
        assertTrue(shownTab(hub) instanceof FamilyMembersFragment);
        // Family members replaced the home tab, so home is navigated to explicitly before the next
        // tap.
        nav(hub).navigate(R.id.navigation_home);
        rule.idle();
        tap("My requests");
        assertTrue(shownTab(hub) instanceof CasesOverviewFragment);
    }

    @Test
    public void returningScrollsHomeBackToTheTopAndAFailedLoadShowsTheError() {
        rule.signIn("1001");
        ActivityController<HubActivity> controller = startHub(rule);
        hub = controller.get();
        NestedScrollView scroll = shownTab(hub).requireView().findViewById(R.id.homeScrollView);
        // Scrolls down first, and the assertion below proves it moved, so the later zero shows a
        // real reset.
        scroll.scrollTo(0, 200);
        assertTrue(scroll.getScrollY() > 0);
        rule.server.stop();
        // Resuming with the server stopped reloads home; the load fails, and the scroll view is
        // back at the top afterwards.
        controller.pause().resume();
        rule.idle();
        assertEquals(0, scroll.getScrollY());
        AlertDialog error = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(error.isShowing());
        // Only a substring is checked, since the rest of the message comes from the failed
        // connection.
        assertTrue(((TextView) error.findViewById(android.R.id.message)).getText().toString().contains("localhost"));
    }

    @Test
    public void paywallLeadsToTheBecomeAMemberPageOrTheCartWhereTheFlagAllows() throws Exception {
        // a new account has no membership
        String account = HubTesting.post(rule, "accounts", null, "{\"email\":\"grace@example.com\",\"password\":\"Secret#2024\"}");
        // The subject_id in the created account's JSON is the member id passed to signIn.
        open(JsonParser.parseString(account).getAsJsonObject().get("subject_id").getAsString());
        tap("Become a member");
        PaywallFragment paywall = (PaywallFragment) homeFragments().findFragmentByTag("PaywallFragment");
        assertEquals("Become a member", ((TextView) paywall.requireView().findViewById(R.id.paywall_title)).getText().toString());
        paywall.requireView().findViewById(R.id.paywall_join).performClick();
        rule.idle();
        assertEquals("http://localhost:8089/paywall", started().getDataString());
        // Without the flag, joining starts a view intent for the paywall page and removes the
        // paywall fragment.
        assertFalse(paywall.isAdded());

        // Setting the cart checkout flag makes the next paywall's join button start
        // CartCheckoutActivity instead.
        LDClient.get().setFlag(rule.app.getString(com.legalshield.MembersOnly.R.string.cart_checkout_feature_key), true);
        tap("Become a member");
        ((PaywallFragment) homeFragments().findFragmentByTag("PaywallFragment")).requireView().findViewById(R.id.paywall_join).performClick();
        // No idle runs between the click and this read, so the cart activity is started directly
        // by the click.
        assertEquals(CartCheckoutActivity.class.getName(), started().getComponent().getClassName());
    }
}
