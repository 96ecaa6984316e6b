/*
 * Synchronizes member 1001's requests into the local database with ServiceRequestJobs, then opens
 * CaseDetailsActivity for the case stored for SR-1. The test checks the case rows, that reply
 * opens the compose screen for the same case, and that confirming delete removes the case locally,
 * on the server and from the list.
 */
package com.garnodex.servicerequest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.garnodex.servicerequest.adapter.database.ServiceRequestDatabase;
import com.garnodex.servicerequest.presentation.ui.casedetails.CaseDetailsActivity;
import com.garnodex.servicerequest.presentation.ui.compose.ComposeActivity;
import com.garnodex.servicerequest.worker.ServiceRequestJobs;
import com.garnodex.stub.StubState;
import com.garnodex.testing.AppServerRule;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class CaseDetailsActivityTest {
    @Rule
    public AppServerRule rule = new AppServerRule();

    @Test
    public void showsTheCaseRepliesAndDeletesIt() throws Exception {
        // WorkManager has to be started before synchronize() enqueues its work; idle() then runs
        // it.
        Testing.startWorkManager(rule.app);
        rule.signIn("1001");
        new ServiceRequestJobs(rule.app).synchronize();
        rule.idle();
        ServiceRequestDatabase db = rule.app.getComponent().serviceRequestDatabase();
        // The DAO lookup runs through Testing.offMain, which returns the local id of the case for
        // SR-1.
        long caseId = Testing.offMain(() -> db.getCaseDao().findByServiceRequestId("SR-1").getId());

        CaseDetailsActivity activity = Robolectric.buildActivity(CaseDetailsActivity.class,
                new Intent(rule.app, CaseDetailsActivity.class).putExtra("key_local_case_id", caseId)).setup().get();
        rule.idle();
        RecyclerView rows = activity.findViewById(R.id.detailsRecyclerView);
        List<String> texts = Testing.texts(rows);
        assertTrue(texts.toString(), texts.contains("Real Estate"));
        assertTrue(texts.toString(), texts.contains("C-1001-1"));
        assertTrue(texts.toString(), texts.contains("My landlord is keeping my whole deposit. What can I do?"));
        // Three rows: the case fields above and its message.
        assertEquals(3, rows.getAdapter().getItemCount());

        activity.findViewById(R.id.replyButton).performClick();
        rule.idle();
        Intent compose = shadowOf(activity).getNextStartedActivity();
        assertEquals(ComposeActivity.class.getName(), compose.getComponent().getClassName());
        // Reply opens ComposeActivity with the same local case id.
        assertEquals(caseId, compose.getLongExtra("key_local_case_id", -1));

        activity.findViewById(R.id.deleteButton).performClick();
        rule.idle();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // Confirming the delete dialog removes the case in three places, each checked below.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        rule.idle();
        assertNull(Testing.offMain(() -> db.getCaseDao().getCase(caseId)));
        assertFalse(StubState.array(rule.server, "service_requests").toString().contains("SR-1"));
        assertEquals(0, rows.getAdapter().getItemCount());
    }
}
