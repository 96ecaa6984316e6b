/*
 * Covers the hub activity: bottom-navigation tab switching, the agreements gate started for result
 * with request code 4001, the reaction to cancelling that gate, to a server that no longer knows
 * the session and to a failed check with retry. Tests sign in through the rule, open the hub
 * through HubTesting or a raw ActivityController, then inspect started intents, finishing state
 * and the snackbar. port and accept reach the stub server directly: port reads the API base URL so
 * a new server can take the same port, and accept posts an agreement response as another client
 * would. The last test checks the generated data binding mappers.
 */
package com.garnodex.core;

import static com.garnodex.core.HubTesting.nav;
import static com.garnodex.core.HubTesting.openHub;
import static com.garnodex.core.HubTesting.shownTab;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.widget.TextView;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.garnodex.agreements.presentation.AgreementsActivity;
import com.garnodex.core.library.CoreIds;
import com.garnodex.core.library.R;
import com.garnodex.core.presentation.ui.hub.HubActivity;
import com.garnodex.core.presentation.ui.hub.home.CoreHomeFragment;
import com.garnodex.legalshield.databinding.ActivitySplashBinding;
import com.garnodex.memberships.presentation.ui.FamilyMembersFragment;
import com.garnodex.servicerequest.presentation.ui.overview.CasesOverviewFragment;
import com.garnodex.stub.StubServer;
import com.garnodex.testing.AppServerRule;
import com.google.android.material.bottomnavigation.BottomNavigationView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class HubActivityTest {
    @Rule
    public final AppServerRule rule = new AppServerRule();

    @Test
    public void bottomNavigationSwitchesTabs() {
        rule.signIn("1001");
        HubActivity hub = openHub(rule);
        assertTrue(shownTab(hub) instanceof CoreHomeFragment);
        BottomNavigationView tabs = hub.findViewById(CoreIds.hub_bottom_navigation);
        tabs.setSelectedItemId(R.id.navigation_memberships);
        rule.idle();
        assertTrue(shownTab(hub) instanceof FamilyMembersFragment);
        tabs.setSelectedItemId(R.id.navigation_requests);
        rule.idle();
        assertTrue(shownTab(hub) instanceof CasesOverviewFragment);
        tabs.setSelectedItemId(R.id.navigation_home);
        rule.idle();
        // Home is checked through the nav controller's current destination; the other tabs through
        // the fragment shown.
        assertEquals(R.id.navigation_home, nav(hub).getCurrentDestination().getId());
    }

    @Test
    public void agreementsToAcceptOpenTheGateAndCancellingItRestartsTheHub() {
        rule.signIn("1001");
        // Built directly rather than through HubTesting, keeping the controller for recreate, and
        // idled before the started-for-result intent is read.
        ActivityController<HubActivity> controller = Robolectric.buildActivity(HubActivity.class).setup();
        rule.idle();
        ShadowActivity.IntentForResult gate = shadowOf(controller.get()).getNextStartedActivityForResult();
        assertEquals(AgreementsActivity.class.getName(), gate.intent.getComponent().getClassName());
        assertEquals(4001, gate.requestCode);
        // a recreated hub does not open the gate a second time
        controller.recreate();
        rule.idle();
        HubActivity hub = controller.get();
        assertNull(shadowOf(hub).getNextStartedActivityForResult());

        // Simulates the gate returning RESULT_CANCELED for request 4001; the hub then starts
        // itself in a new, cleared task and finishes.
        shadowOf(hub).callOnActivityResult(4001, Activity.RESULT_CANCELED, null);
        Intent restart = shadowOf(hub).getNextStartedActivity();
        assertEquals(HubActivity.class.getName(), restart.getComponent().getClassName());
        // The flags are compared exactly, so any further flag on the restart intent fails this
        // test.
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK, restart.getFlags());
        assertTrue(hub.isFinishing());
    }

    @Test
    public void nothingToAcceptKeepsTheHubAndASessionTheServerForgotLeavesIt() throws Exception {
        rule.signIn("1001");
        String token = rule.server.issueToken("1001");
        // Accepting both agreements on the server first leaves nothing to accept, so opening the
        // hub starts no activity.
        accept(token, "terms-of-service", "tos-2024-03");
        accept(token, "privacy-policy", "pp-2024-01");
        HubActivity hub = openHub(rule);
        assertNull(shadowOf(hub).getNextStartedActivity());
        assertFalse(hub.isFinishing());

        rule.server.stop();
        // A new server on the same port knows no earlier token, and opening the hub again ends
        // with it finishing.
        rule.server = StubServer.start(port());
        assertTrue(openHub(rule).isFinishing());
    }

    @Test
    public void aFailedCheckShowsItsMessageAndRetryAsksAgain() throws Exception {
        rule.signIn("1001");
        rule.server.stop();
        HubActivity hub = openHub(rule);
        TextView message = hub.findViewById(CoreIds.snackbar_text);
        // The message must begin with the core_status_failed text followed by a newline, with more
        // text after it.
        assertTrue(message.getText().toString().startsWith(hub.getString(R.string.core_status_failed) + "\n"));

        rule.server = StubServer.start(port());
        // The new server needs a new sign-in before the retry can pass its check.
        rule.signIn("1001");
        hub.findViewById(CoreIds.snackbar_action).performClick();
        rule.idle();
        // The retry checks again; agreements are now pending on the empty server, so the gate
        // starts with 4001.
        assertEquals(4001, shadowOf(hub).getNextStartedActivityForResult().requestCode);
    }

    @Test
    public void theAppsMapperBindsTheSplashLayoutAndCollectsEveryModulesMapper() {
        ViewDataBinding splash = DataBindingUtil.inflate(LayoutInflater.from(rule.app), com.legalshield.MembersOnly.R.layout.activity_splash, null, false);
        assertTrue(splash instanceof ActivitySplashBinding);
        List<DataBinderMapper> modules = new com.garnodex.legalshield.DataBinderMapperImpl().collectDependencies();
        // The exact number of module mappers the app's mapper collects; adding or removing a
        // data-binding module changes it.
        assertEquals(11, modules.size());
        assertTrue(modules.stream().anyMatch(mapper -> mapper instanceof com.garnodex.core.library.DataBinderMapperImpl));
    }

    private int port() {
        // The port of api_base_url, which a new StubServer must take for the app to reach it.
        return Uri.parse(rule.app.getString(com.legalshield.MembersOnly.R.string.api_base_url)).getPort();
    }

    private void accept(String token, String slug, String version) throws Exception {
        HubTesting.post(rule, "agreements/" + slug + "/responses", token, "{\"version_id\":\"" + version + "\",\"accepted\":true}");
    }
}
