package com.garnodex.servicerequest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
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
        Testing.startWorkManager(rule.app);
        db = rule.app.getComponent().serviceRequestDatabase();
        rule.signIn("1001");
    }

    /** Writes and sends from the compose screen; gives the local case id it finishes with. */
    private long send(Intent intent, String text) {
        ComposeActivity activity = Robolectric.buildActivity(ComposeActivity.class, intent).setup().get();
        EditText input = activity.findViewById(R.id.caseIdInput);
        input.setText(text);
        input.onEditorAction(EditorInfo.IME_ACTION_SEND);
        rule.idle();
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        return shadowOf(activity).getResultIntent().getLongExtra("key_local_case_id", -1);
    }

    @Test
    public void newRequestAndReplyReachTheServer() throws Exception {
        long caseId = send(new Intent(rule.app, ComposeActivity.class), "My neighbour's tree fell on my car.");

        Case stored = Testing.offMain(() -> db.getCaseDao().getCase(caseId));
        assertEquals(SyncStatus.SYNCED, stored.getSyncStatus());
        JsonArray cases = StubState.array(rule.server, "service_requests");
        JsonObject created = cases.get(cases.size() - 1).getAsJsonObject();
        assertEquals(created.get("id").getAsString(), stored.getServiceRequestId());
        assertEquals(created.get("caseNumber").getAsString(), stored.getCaseNumber());
        Message first = Testing.offMain(() -> db.getMessageDao().getMessage(1));
        assertEquals(created.getAsJsonArray("messages").get(0).getAsJsonObject().get("id").getAsString(), first.getRemoteId());

        // the reply carries the case id as a long, as case details passes it
        long replied = send(new Intent(rule.app, ComposeActivity.class).putExtra("key_local_case_id", caseId), "Photos are attached.");
        assertEquals(caseId, replied);
        JsonArray messages = created.getAsJsonArray("messages");
        assertEquals(2, messages.size());
        assertEquals("Photos are attached.", messages.get(1).getAsJsonObject().get("content").getAsString());
        Message reply = Testing.offMain(() -> db.getMessageDao().getMessage(2));
        assertEquals(SyncStatus.SYNCED, reply.getSyncStatus());
        assertEquals("Ada Lovelace", reply.getName());
    }

    @Test
    public void sendsThatFailLeaveTheMessageUnsent() throws Exception {
        long caseId = send(new Intent(rule.app, ComposeActivity.class), "Can I break my lease early?");
        Case stored = Testing.offMain(() -> db.getCaseDao().getCase(caseId));
        // the server loses the case: a reply to it is refused
        JsonArray cases = StubState.array(rule.server, "service_requests");
        cases.remove(cases.size() - 1);
        send(new Intent(rule.app, ComposeActivity.class).putExtra("key_local_case_id", caseId), "Any news?");
        Message reply = Testing.offMain(() -> db.getMessageDao().getMessage(2));
        assertEquals(SyncStatus.FAILED, reply.getSyncStatus());
        assertNull(reply.getRemoteId());

        // without a session the new case stays here, unsent
        Testing.offMain(() -> {
            rule.app.getComponent().authDatabase().accessTokenDao().deleteAll();
            return null;
        });
        long offline = send(new Intent(rule.app, ComposeActivity.class), "Is anyone there?");
        Case unsent = Testing.offMain(() -> db.getCaseDao().getCase(offline));
        assertNotNull(unsent);
        assertEquals(SyncStatus.FAILED, unsent.getSyncStatus());
        assertNull(unsent.getServiceRequestId());
        assertEquals(SyncStatus.FAILED, Testing.offMain(() -> db.getMessageDao().getMessage(3)).getSyncStatus());
        assertEquals(stored.getServiceRequestId(), Testing.offMain(() -> db.getCaseDao().getCase(caseId)).getServiceRequestId());
    }
}
