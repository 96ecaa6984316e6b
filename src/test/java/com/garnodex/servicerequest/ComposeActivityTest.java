/*
 * Sends text from ComposeActivity and checks the local database against the server's
 * service_requests array. send() opens the screen for a new case (id -1) or a reply, submits with
 * the send editor action and returns the case id in the result. Local message ids 1, 2, 3 follow
 * the order messages are sent in each test. The second test makes sends fail by removing the case
 * on the server and by clearing the session.
 */
package com.garnodex.servicerequest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import com.garnodex.servicerequest.adapter.database.ServiceRequestDatabase;
import com.garnodex.servicerequest.domain.entity.Case;
import com.garnodex.servicerequest.domain.entity.Message;
import com.garnodex.servicerequest.domain.entity.SyncStatus;
import com.garnodex.servicerequest.presentation.ui.compose.ComposeActivity;
import com.garnodex.stub.StubState;
import com.garnodex.testing.AppServerRule;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ComposeActivityTest {
    @Rule
    public AppServerRule rule = new AppServerRule();
    private ServiceRequestDatabase db;

    @Before
    public void setUp() {
        // WorkManager starts before signing in so the uploads that send() triggers can run.
        Testing.startWorkManager(rule.app);
        db = rule.app.getComponent().serviceRequestDatabase();
        rule.signIn("1001");
    }

    /** Sends a text from the compose screen (a reply when caseId is not -1); gives the case id it finishes with. */
    private long send(long caseId, String text) {
        ComposeActivity activity = Robolectric.buildActivity(ComposeActivity.class,
                new Intent(rule.app, ComposeActivity.class).putExtra("key_local_case_id", caseId)).setup().get();
        // Text is typed into caseIdInput and submitted with the send editor action, not a button;
        // idle() runs the save and upload before the result is read.
        EditText input = activity.findViewById(R.id.caseIdInput);
        input.setText(text);
        input.onEditorAction(EditorInfo.IME_ACTION_SEND);
        rule.idle();
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        return shadowOf(activity).getResultIntent().getLongExtra("key_local_case_id", -1);
    }

    private Message message(long id) throws Exception {
        // Reads a message by its local id through Testing.offMain.
        return Testing.offMain(() -> db.getMessageDao().getMessage(id));
    }

    @Test
    public void newRequestAndReplyReachTheServer() throws Exception {
        long caseId = send(-1, "A tree fell on my car.");
        Case stored = Testing.offMain(() -> db.getCaseDao().getCase(caseId));
        JsonArray cases = StubState.array(rule.server, "service_requests");
        // The new request is the last element of the server's array.
        JsonObject created = cases.get(cases.size() - 1).getAsJsonObject();
        assertEquals(SyncStatus.SYNCED, stored.getSyncStatus());
        assertEquals(created.get("id").getAsString(), stored.getServiceRequestId());
        // The first local message, id 1, carries the server id of the request's first message.
        assertEquals(created.getAsJsonArray("messages").get(0).getAsJsonObject().get("id").getAsString(), message(1).getRemoteId());

        assertEquals(caseId, send(caseId, "Photos are attached."));
        JsonObject reply = created.getAsJsonArray("messages").get(1).getAsJsonObject();
        assertEquals("Photos are attached.", reply.get("content").getAsString());
        // The reply is stored as local message 2, with the server's id and the sender name "Ada
        // Lovelace".
        assertEquals(reply.get("id").getAsString(), message(2).getRemoteId());
        assertEquals("Ada Lovelace", message(2).getName());
    }

    @Test
    public void sendsThatFailLeaveTheMessageUnsent() throws Exception {
        long caseId = send(-1, "Can I end my lease early?");
        // the server has lost the case: the reply is refused
        JsonArray cases = StubState.array(rule.server, "service_requests");
        // Removes the newest server case, the one just created, so the reply to it is refused.
        cases.remove(cases.size() - 1);
        send(caseId, "Any news?");
        assertEquals(SyncStatus.FAILED, message(2).getSyncStatus());
        assertNull(message(2).getRemoteId());

        // without a session a new case stays here, unsent
        Testing.offMain(() -> {
            // Deleting the access tokens ends the session; the lambda returns null because offMain
            // takes one that gives a value.
            rule.app.getComponent().authDatabase().accessTokenDao().deleteAll();
            return null;
        });
        long offline = send(-1, "Is anyone there?");
        Case unsent = Testing.offMain(() -> db.getCaseDao().getCase(offline));
        assertEquals(SyncStatus.FAILED, unsent.getSyncStatus());
        assertNull(unsent.getServiceRequestId());
        // The new case's first message is local id 3 and is also left FAILED.
        assertEquals(SyncStatus.FAILED, message(3).getSyncStatus());
    }
}
