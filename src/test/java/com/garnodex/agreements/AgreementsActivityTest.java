/*
 * Drives the agreements activity in Robolectric against the server that AppServerRule provides,
 * asserting the navigation destination, the shown text, the activity result and what the server
 * recorded. Each helper that acts idles the rule afterwards, so pending responses and navigation
 * settle before the next assertion. The tests cover accepting both agreements, sending consents
 * for a lead after them, and the two buttons of the error dialog.
 */
package com.garnodex.agreements;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.arch.core.executor.ArchTaskExecutor;
import androidx.lifecycle.ViewModelProviders;
import androidx.navigation.NavController;
import androidx.navigation.fragment.NavHostFragment;
import androidx.recyclerview.widget.RecyclerView;

import com.garnodex.agreements.presentation.AgreementsActivity;
import com.garnodex.agreements.presentation.ui.ConsentListFragmentArgs;
import com.garnodex.agreements.presentation.viewmodel.AgreementsViewModel;
import com.garnodex.stub.StubState;
import com.garnodex.testing.AppServerRule;
import com.google.gson.JsonObject;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;


@RunWith(RobolectricTestRunner.class)
public class AgreementsActivityTest {
    @Rule
    public final AppServerRule rule = new AppServerRule();

    /**
     * setup runs the activity through create, start and resume; the idle then lets the first load
     * from the server arrive.
     */
    private AgreementsActivity launch() {
        AgreementsActivity activity = Robolectric.buildActivity(AgreementsActivity.class).setup().get();
        rule.idle();
        return activity;
    }

    /**
     * The controller comes from the fragment in nav_host_fragment, so the activity's layout must
     * already be set up.
     */
    private static NavController nav(AgreementsActivity activity) {
        return NavHostFragment.findNavController(activity.getSupportFragmentManager().findFragmentById(R.id.nav_host_fragment));
    }

    private static int destination(AgreementsActivity activity) {
        return nav(activity).getCurrentDestination().getId();
    }

    private static String text(AgreementsActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private void click(AgreementsActivity activity, int id) {
        activity.findViewById(id).performClick();
        rule.idle();
    }

    @Test
    public void acceptsEachAgreementOnTheServerThenHasNothingLeftToAccept() {
        rule.signIn("1001");
        AgreementsActivity activity = launch();
        // With member 1001 signed in, the first pending agreement opens in the detail screen.
        assertEquals(R.id.agreement_detail, destination(activity));
        assertEquals("Privacy Policy", text(activity, R.id.agreement_title));
        click(activity, R.id.agreement_help);
        assertEquals(R.id.agreements_help, destination(activity));
        // Back from help returns to the detail screen, which the accept clicks below depend on.
        activity.onBackPressed();
        rule.idle();

        click(activity, R.id.agreement_accept);
        assertEquals("Terms of Service", text(activity, R.id.agreement_title));
        click(activity, R.id.agreement_accept);
        // After the last acceptance, the detail shows it as accepted, hides the accept button and
        // leaves the activity open.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.agreement_accepted).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.agreement_accept).getVisibility());
        assertFalse(activity.isFinishing());

        // both acceptances are on the server: the next start finishes at once, accepted
        AgreementsActivity again = launch();
        assertTrue(again.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(again).getResultCode());
    }

    @Test
    public void consentsWaitForTheAgreementsThenAreSentForTheLead() throws Exception {
        rule.signIn("1001");
        AgreementsActivity activity = launch();
        // Back from the detail screen leads to the consent list; continuing from it before
        // accepting returns to the detail.
        activity.onBackPressed();
        rule.idle();
        assertEquals(R.id.fragment_consent_list, destination(activity));
        click(activity, R.id.consent_continue);
        assertEquals(R.id.agreement_detail, destination(activity));
        click(activity, R.id.agreement_accept);
        click(activity, R.id.agreement_accept);

        // opened with a user token, the consent list first creates a lead for its user
        nav(activity).navigate(R.id.fragment_consent_list, new ConsentListFragmentArgs(rule.server.issueToken("1001")).toBundle());
        rule.idle();
        RecyclerView list = activity.findViewById(R.id.rcv_consent);
        // RecyclerView adds its item views only during layout, so the list is measured and laid
        // out by hand before getChildAt(0) is read.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 800);
        CheckBox news = list.getChildAt(0).findViewById(R.id.consent_title);
        assertEquals("Email me news and offers", news.getText().toString());
        assertFalse(news.isChecked());
        // Checking the first consent and continuing leads to the welcome back screen, whose
        // continue finishes with RESULT_OK.
        news.performClick();
        rule.idle();
        click(activity, R.id.consent_continue);
        assertEquals(R.id.fragment_welcome_back, destination(activity));
        click(activity, R.id.welcome_back_continue);
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());

        // The server's first lead carries the member id and both consent ids in order, and its
        // first consent record is marked accepted.
        JsonObject lead = StubState.array(rule.server, "leads").get(0).getAsJsonObject();
        assertEquals("1001", lead.get("member_id").getAsString());
        assertEquals("[\"CN-1\",\"CN-2\"]", lead.get("consents").toString());
        assertTrue(StubState.array(rule.server, "consents").get(0).getAsJsonObject().get("accepted").getAsBoolean());
    }

    @Test
    public void failuresShowTheErrorDialogWhoseOkAcknowledgesIt() {
        // nobody signed in: the load fails and the detail shows why; cancel only closes the dialog
        AgreementsActivity failed = launch();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Please sign in again.", shadowOf(dialog).getMessage().toString());
        assertEquals(View.GONE, failed.findViewById(R.id.agreement_help).getVisibility());
        // Cancel closes the dialog but leaves the ShowErrorDialog event in the view model, as the
        // next assertion checks.
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        rule.idle();
        assertFalse(dialog.isShowing());
        AgreementsViewModel viewModel = ViewModelProviders.of(failed).get(AgreementsViewModel.class);
        assertTrue(viewModel.events().getValue() instanceof AgreementsViewModel.AgreementsEvent.ShowErrorDialog);
        // Two back presses are made before the activity is expected to finish with
        // RESULT_CANCELED.
        failed.onBackPressed();
        failed.onBackPressed();
        rule.idle();
        assertTrue(failed.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(failed).getResultCode());

        // the session ends before the member accepts: OK acknowledges the error
        rule.signIn("1001");
        AgreementsActivity activity = launch();
        // The stored access tokens are deleted on the disk I/O executor, so the accept request
        // that follows has no session.
        ArchTaskExecutor.getInstance().executeOnDiskIO(() -> rule.app.getComponent().authDatabase().accessTokenDao().deleteAll());
        click(activity, R.id.agreement_accept);
        dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        rule.idle();
        // OK clears the view model's event and shows the accept button again, so the member can
        // retry.
        assertNull(ViewModelProviders.of(activity).get(AgreementsViewModel.class).events().getValue());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.agreement_accept).getVisibility());
    }
}
