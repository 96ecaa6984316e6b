/*
 * Checks the hub's account tab: its Plans and Details pager pages, the rows built from member
 * 1001's membership, and the no-subscription view once the plan is removed from the stub state.
 * Rows are found by their exact text through SettingsFragmentTest.row. Leaving for home and
 * selecting account again is what makes the tab load the changed state.
 */
package com.garnodex.core;

import static com.garnodex.core.HubTesting.shownTab;
import static com.garnodex.core.HubTesting.startHub;
import static com.garnodex.core.SettingsFragmentTest.row;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

import com.garnodex.core.library.CoreIds;
import com.garnodex.core.library.R;
import com.garnodex.core.presentation.ui.hub.HubActivity;
import com.garnodex.stub.StubState;
import com.garnodex.testing.AppServerRule;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.tabs.TabLayout;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CoreAccountFragmentTest {
    @Rule
    public final AppServerRule rule = new AppServerRule();

    @Test
    public void theTabPagesTheMembersPlansOrTheNoSubscriptionView() {
        rule.signIn("1001");
        HubActivity hub = startHub(rule).get();
        BottomNavigationView bottom = hub.findViewById(CoreIds.hub_bottom_navigation);
        bottom.setSelectedItemId(R.id.navigation_account);
        rule.idle();
        // The Plans page is shown first and already holds the member number row.
        View tab = shownTab(hub).requireView();
        TabLayout tabs = tab.findViewById(R.id.account_tabs);
        assertEquals("Plans", tabs.getTabAt(0).getText().toString());
        assertEquals("Details", tabs.getTabAt(1).getText().toString());
        assertNotNull(row(tab, "Member number 100200300"));
        ((ViewPager) tab.findViewById(R.id.account_pager)).setCurrentItem(1);
        // Rows of the Details page are looked up only after setCurrentItem and idling, once that
        // page is bound.
        rule.idle();
        assertNotNull(row(tab, "Includes: Traffic cover"));
        assertNotNull(row(tab, "Member since 2019-03-01"));
        // While a plan exists, the no-subscription text is absent from the tab.
        assertNull(row(tab, hub.getString(R.string.account_no_subscription)));

        // Edits the server's state in place by removing plan from the first membership of the
        // first member; later loads return the edited data.
        StubState.array(rule.server, "members").get(0).getAsJsonObject().getAsJsonArray("memberships")
                .get(0).getAsJsonObject().remove("plan");
        bottom.setSelectedItemId(R.id.navigation_home);
        // Selecting home and then account again rebuilds the account tab, so it loads afresh
        // before the check below.
        bottom.setSelectedItemId(R.id.navigation_account);
        rule.idle();
        assertNotNull(row(shownTab(hub).requireView(), hub.getString(R.string.account_no_subscription)));
    }
}
