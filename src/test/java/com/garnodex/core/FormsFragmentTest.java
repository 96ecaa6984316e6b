/*
 * Checks the legal forms screen opened from its home tile. Its launch button opens the store page
 * for the forms app package until that package has a launcher activity, and then starts that
 * activity instead. The package manager shadow is edited in the middle of the test, so the same
 * button is clicked before and after, and finally the toolbar's navigation icon removes the
 * screen.
 */
package com.garnodex.core;

import static com.garnodex.core.HubTesting.openHub;
import static com.garnodex.core.HubTesting.shownTab;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.view.View;
import android.view.ViewGroup;

import com.garnodex.core.library.R;
import com.garnodex.core.presentation.ui.hub.HubActivity;
import com.garnodex.core.presentation.ui.hub.home.FormsFragment;
import com.garnodex.testing.AppServerRule;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowPackageManager;

@RunWith(RobolectricTestRunner.class)
public class FormsFragmentTest {
    @Rule
    public final AppServerRule rule = new AppServerRule();

    @Test
    public void launchOpensTheStoreLinkUntilTheFormsAppIsInstalledAndCloseDismisses() {
        rule.signIn("1001");
        HubActivity hub = openHub(rule);
        // Drops the agreements activity the hub starts, so the first intent read is the launch
        // button's.
        shadowOf(hub).clearNextStartedActivities();
        HubTesting.tapTile(hub, rule, "Legal forms");
        // The forms screen is added beside the home tab under the tag FormsFragment, not as the
        // tab itself.
        FormsFragment forms = (FormsFragment) shownTab(hub).getParentFragmentManager().findFragmentByTag("FormsFragment");
        View launch = forms.requireView().findViewById(R.id.forms_launch);

        launch.performClick();
        Intent store = shadowOf(hub).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        // The store link is the format_app_store_link string followed directly by the
        // forms_app_package string.
        assertEquals(hub.getString(R.string.format_app_store_link) + hub.getString(R.string.forms_app_package), store.getDataString());

        ComponentName formsApp = new ComponentName(hub.getString(R.string.forms_app_package), "com.garnodex.forms.Start");
        ShadowPackageManager packages = shadowOf(hub.getPackageManager());
        // Registers an activity in the forms package and gives it a MAIN and LAUNCHER filter, so a
        // launch intent for the package resolves to it.
        packages.addActivityIfNotPresent(formsApp);
        IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
        launcher.addCategory(Intent.CATEGORY_LAUNCHER);
        packages.addIntentFilterForActivity(formsApp, launcher);
        launch.performClick();
        assertEquals(formsApp, shadowOf(hub).getNextStartedActivity().getComponent());

        HubTesting.clickNavigationIcon((ViewGroup) forms.requireView().findViewById(R.id.presentation_toolbar));
        rule.idle();
        // After the navigation click and an idle, the forms fragment is no longer added.
        assertFalse(forms.isAdded());
    }
}
