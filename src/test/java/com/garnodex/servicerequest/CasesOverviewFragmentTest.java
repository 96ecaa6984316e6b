/*
 * Checks the requests tab, CasesOverviewFragment, in a plain host activity with WorkManager
 * started for each test. The first test synchronizes member 1001's requests, then reads the open
 * and closed lists and follows a case row and the new-request button to the activities they start.
 * The second test runs the synchronization job three times: without a session it fails, and after
 * server state is edited in place a rerun updates the stored rows without adding any.
 */
package com.garnodex.servicerequest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.work.WorkInfo;
import androidx.work.WorkManager;

import com.garnodex.servicerequest.adapter.database.ServiceRequestDatabase;
import com.garnodex.servicerequest.presentation.ui.casedetails.CaseDetailsActivity;
import com.garnodex.servicerequest.presentation.ui.compose.ComposeActivity;
import com.garnodex.servicerequest.presentation.ui.overview.CasesOverviewFragment;
import com.garnodex.servicerequest.worker.ServiceRequestJobs;
import com.garnodex.stub.StubState;
import com.garnodex.testing.AppServerRule;
import com.google.gson.JsonObject;
import com.legalshield.MembersOnly.R;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CasesOverviewFragmentTest {
    @Rule
    public AppServerRule rule = new AppServerRule();

    /** The hub stands aside: a plain activity shows the requests tab. */
    public static class Host extends AppCompatActivity {
        @Override
        protected void onCreate(Bundle savedInstanceState) {
            // The theme is set before super.onCreate so the fragment's views inflate with it;
            // commitNow makes the fragment's views exist when setup() returns.
            setTheme(R.style.AppTheme);
            super.onCreate(savedInstanceState);
            getSupportFragmentManager().beginTransaction().add(android.R.id.content, new CasesOverviewFragment()).commitNow();
        }
    }

    @Before
    public void setUp() {
        // Both tests enqueue synchronization work, which needs WorkManager running first.
        Testing.startWorkManager(rule.app);
    }

    @Test
    public void tabSynchronizesAndOpensCasesAndCompose() throws Exception {
        rule.signIn("1001");
        Host host = Robolectric.buildActivity(Host.class).setup().get();
        rule.idle();
        RecyclerView open = host.findViewById(R.id.openCases).findViewById(R.id.casesList);
        RecyclerView closed = host.findViewById(R.id.closedCases).findViewById(R.id.casesList);
        // SR-1 is listed as open and C-1001-4 as closed; each list's texts are compared as one
        // string.
        assertEquals("[Real Estate, C-1001-1, ]", Testing.texts(open).toString());
        assertEquals("[Traffic, C-1001-4, ]", Testing.texts(closed).toString());

        open.getChildAt(0).performClick();
        Intent details = shadowOf(host).getNextStartedActivity();
        assertEquals(CaseDetailsActivity.class.getName(), details.getComponent().getClassName());
        ServiceRequestDatabase db = rule.app.getComponent().serviceRequestDatabase();
        assertEquals(Testing.offMain(() -> db.getCaseDao().findByServiceRequestId("SR-1").getId()).longValue(),
                details.getLongExtra("key_local_case_id", -1));

        host.findViewById(R.id.newRequest).performClick();
        assertEquals(ComposeActivity.class.getName(), shadowOf(host).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void synchronizingAgainUpdatesWithoutDuplicates() throws Exception {
        ServiceRequestDatabase db = rule.app.getComponent().serviceRequestDatabase();
        // without a session the server refuses, and the job fails
        new ServiceRequestJobs(rule.app).synchronize();
        rule.idle();
        // The unique work named "synchronization" ends FAILED when run without a session.
        assertEquals(WorkInfo.State.FAILED, WorkManager.getInstance(rule.app).getWorkInfosForUniqueWork("synchronization").get().get(0).getState());

        rule.signIn("1001");
        new ServiceRequestJobs(rule.app).synchronize();
        rule.idle();
        // Server state is edited in place: the first request gets a close date and its second
        // message new content.
        JsonObject first = StubState.array(rule.server, "service_requests").get(0).getAsJsonObject();
        first.addProperty("dateClosed", 1715000000000L);
        JsonObject message = first.getAsJsonArray("messages").get(1).getAsJsonObject();
        message.addProperty("content", "We have sent a demand letter.");
        new ServiceRequestJobs(rule.app).synchronize();
        rule.idle();
        // The rerun overwrote the stored close date and message rather than inserting copies.
        assertEquals(Long.valueOf(1715000000000L), Testing.offMain(() -> db.getCaseDao().findByServiceRequestId("SR-1")).getDateClosed());
        assertEquals("We have sent a demand letter.", Testing.offMain(() -> db.getMessageDao().findByRemoteId("M-3")).getContent());
        // three messages on the server, three rows here
        assertNull(Testing.offMain(() -> db.getMessageDao().getMessage(4)));
    }
}
