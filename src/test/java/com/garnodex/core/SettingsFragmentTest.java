/*
 * Exercises the settings, memberships and member-number screens in the hub for member 1001 against
 * the stub server. open signs in, starts the hub, selects a bottom tab and discards the intents
 * started so far. row searches a view tree depth-first for a TextView with exactly the given text
 * and is shared with the account tab test; tap clicks that text's parent row; press clicks a
 * button of the latest dialog; fingerprints sets the biometric shadow and must run before open.
 * Tests then check destinations, started intents, stored preferences, the token database and what
 * a second account sees after signing out.
 */
package com.garnodex.core;

import static com.garnodex.core.HubTesting.nav;
import static com.garnodex.core.HubTesting.shownTab;
import static com.garnodex.core.HubTesting.startHub;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.hardware.biometrics.BiometricManager;
import android.os.Build;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.arch.core.executor.ArchTaskExecutor;

import com.garnodex.auth.domain.entity.AccessToken;
import com.garnodex.auth.presentation.AuthActivity;
import com.garnodex.core.library.CoreIds;
import com.garnodex.core.library.R;
import com.garnodex.core.presentation.ui.hub.HubActivity;
import com.garnodex.core.presentation.ui.webview.WebViewActivity;
import com.garnodex.stub.StubState;
import com.garnodex.testing.AppServerRule;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowBiometricManager;
import org.robolectric.shadows.ShadowBiometricPrompt;
import org.robolectric.shadows.ShadowDialog;

import java.util.concurrent.FutureTask;

@RunWith(RobolectricTestRunner.class)
public class SettingsFragmentTest {
    @Rule
    public final AppServerRule rule = new AppServerRule();
    /**
     * Replaced when a test starts another hub or recreates the current one.
     */
    private HubActivity hub;

    private ActivityController<HubActivity> open(int tab) {
        rule.signIn("1001");
        ActivityController<HubActivity> controller = startHub(rule);
        hub = controller.get();
        ((BottomNavigationView) hub.findViewById(CoreIds.hub_bottom_navigation)).setSelectedItemId(tab);
        rule.idle();
        // Clears the agreements gate and anything else started while opening, so later reads see
        // only the row under test.
        shadowOf(hub).clearNextStartedActivities();
        return controller;
    }

    private TextView row(String title) {
        return row(shownTab(hub).requireView(), title);
    }

    /**
     * Depth-first, and the first match wins; returns null when no TextView's text equals the
     * title, so assertNotNull checks that the text is shown.
     */
    static TextView row(View view, String title) {
        if (view instanceof TextView && title.contentEquals(((TextView) view).getText())) {
            return (TextView) view;
        }
        // The ViewGroup test sits in the loop condition, so a leaf view runs no iterations and
        // falls through to null.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            TextView found = row(((ViewGroup) view).getChildAt(i), title);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    private void tap(String title) {
        ((View) row(title).getParent()).performClick();
        rule.idle();
    }

    private void press(int button) {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(button).performClick();
        rule.idle();
    }

    private void fingerprints(int status) {
        ShadowBiometricManager biometrics = Shadow.extract(rule.app.getSystemService(BiometricManager.class));
        // canAuthenticate is true only when the status is BIOMETRIC_SUCCESS; the status is also
        // passed to setAuthenticatorType.
        biometrics.setCanAuthenticate(status == BiometricManager.BIOMETRIC_SUCCESS);
        biometrics.setAuthenticatorType(status);
    }

    @Test
    public void rowsNavigateAndOpenTheirPages() {
        open(R.id.navigation_settings);
        tap("Change password");
        assertEquals(R.id.password_change, nav(hub).getCurrentDestination().getId());
        nav(hub).navigateUp();
        rule.idle();
        tap("More apps");
        Intent apps = shadowOf(hub).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), apps.getComponent().getClassName());
        // The URL and title go to WebViewActivity as the URL and TITLE extras.
        assertEquals("https://www.example.com/members/apps", apps.getStringExtra("URL"));
        assertEquals("More apps", apps.getStringExtra("TITLE"));
        tap("Legal forms app");
        assertEquals(hub.getString(R.string.format_app_store_link) + hub.getString(R.string.forms_app_package), shadowOf(hub).getNextStartedActivity().getDataString());
        tap("Privacy policy");
        assertEquals(hub.getString(R.string.settings_privacy_url), shadowOf(hub).getNextStartedActivity().getDataString());
        tap("Your plans");
        // Your plans navigates inside the hub instead of starting an activity.
        assertEquals(R.id.plans_fragment, nav(hub).getCurrentDestination().getId());
        assertNotNull(row("Member since 2019-03-01"));
    }

    @Test
    public void fingerprintSignInIsTurnedOnWithAFingerprintAndOffAgain() throws Exception {
        fingerprints(BiometricManager.BIOMETRIC_SUCCESS);
        open(R.id.navigation_settings);
        // The On or Off label is the second child of the row's parent.
        TextView state = (TextView) ((ViewGroup) row("Fingerprint sign-in").getParent()).getChildAt(1);
        assertEquals("Off", state.getText().toString());
        tap("Fingerprint sign-in");
        // Completes the prompt that tapping the row opened.
        ShadowBiometricPrompt.authenticateCurrentSessionSuccessfully();
        // The label can change only after other threads have run, so it is polled up to 500 times
        // with 10 ms sleeps, about 5 seconds, idling each time.
        for (int i = 0; i < 500 && !"On".contentEquals(state.getText()); i++) {
            Thread.sleep(10);
            rule.idle();
        }
        assertEquals("On", state.getText().toString());
        // The choice is kept in the auth shared preferences under biometric_wanted.
        assertTrue(rule.app.getSharedPreferences("auth", 0).getBoolean("biometric_wanted", false));
        tap("Fingerprint sign-in");
        // Turning it off goes through a dialog, and its positive button sets the label back to
        // Off.
        press(DialogInterface.BUTTON_POSITIVE);
        assertEquals("Off", state.getText().toString());
    }

    @Test
    public void withoutAFingerprintTheRowOffersTheDeviceSettings() {
        fingerprints(BiometricManager.BIOMETRIC_ERROR_NONE_ENROLLED);
        open(R.id.navigation_settings);
        tap("Fingerprint sign-in");
        press(DialogInterface.BUTTON_POSITIVE);
        // Without an enrolled fingerprint, the dialog's positive button starts the security
        // settings for a result.
        assertEquals(Settings.ACTION_SECURITY_SETTINGS, shadowOf(hub).getNextStartedActivityForResult().intent.getAction());
    }

    @Test
    public void signOutForgetsTheTokenAndStartsTheSignInScreenInANewTask() throws Exception {
        open(R.id.navigation_settings);
        tap("Sign out");
        press(DialogInterface.BUTTON_POSITIVE);
        Intent start = shadowOf(hub).getNextStartedActivity();
        assertEquals(AuthActivity.class.getName(), start.getComponent().getClassName());
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK, start.getFlags());
        assertTrue(hub.isFinishing());
        // The DAO is read on the IO executor, not on the main thread; get waits for the task, and
        // null means the stored token was deleted.
        FutureTask<AccessToken> token = new FutureTask<>(() -> rule.app.getComponent().authDatabase().accessTokenDao().getToken());
        ArchTaskExecutor.getIOThreadExecutor().execute(token);
        rule.idle();
        assertNull(token.get());
    }

    @Test
    public void afterSignOutTheNextMembersFamilyTabShowsNothingOfThePreviousOne() throws Exception {
        open(R.id.navigation_memberships);
        ViewGroup family = shownTab(hub).requireView().findViewById(R.id.family_members_container);
        // Member 1001's family container has two children before sign-out, the baseline for the
        // zero below.
        assertEquals(2, family.getChildCount());
        ((BottomNavigationView) hub.findViewById(CoreIds.hub_bottom_navigation)).setSelectedItemId(R.id.navigation_settings);
        rule.idle();
        tap("Sign out");
        press(DialogInterface.BUTTON_POSITIVE);

        // Creates a second account with no membership on the server; its subject_id becomes the
        // next member signed in.
        String account = HubTesting.post(rule, "accounts", null, "{\"email\":\"grace@example.com\",\"password\":\"Hopper#1906\"}");
        rule.signIn(new com.google.gson.Gson().fromJson(account, JsonObject.class).get("subject_id").getAsString());
        hub = startHub(rule).get();
        ((BottomNavigationView) hub.findViewById(CoreIds.hub_bottom_navigation)).setSelectedItemId(R.id.navigation_memberships);
        rule.idle();
        View tab = shownTab(hub).requireView();
        assertEquals(0, ((ViewGroup) tab.findViewById(R.id.family_members_container)).getChildCount());
        // The new member sees no family rows and the no-membership message, so nothing loaded for
        // the previous member carries over.
        assertEquals("There is no active membership on this account.", ((TextView) tab.findViewById(R.id.family_members_error)).getText().toString());
    }

    @Test
    public void aboutMyPhoneAndContactUsShowAndOpenTheirIntents() {
        open(R.id.navigation_settings);
        tap("About my phone");
        assertNotNull(row("Model: " + Build.MANUFACTURER + " " + Build.MODEL));
        // The version text comes from the test build's package info.
        assertNotNull(row("App version: 1.0.0 (1)"));
        nav(hub).navigateUp();
        rule.idle();
        tap("Contact us");
        shownTab(hub).requireView().findViewById(R.id.contact_website).performClick();
        assertEquals(hub.getString(R.string.website_url), shadowOf(hub).getNextStartedActivity().getDataString());
        shownTab(hub).requireView().findViewById(R.id.contact_phone).performClick();
        Intent dial = shadowOf(hub).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:" + hub.getString(R.string.phone_number_support), dial.getDataString());
        shownTab(hub).requireView().findViewById(R.id.contact_email).performClick();
        assertEquals("mailto:" + hub.getString(R.string.core_contact_email), shadowOf(hub).getNextStartedActivity().getDataString());
        // back on the screen, an action is not taken again
        nav(hub).navigateUp();
        rule.idle();
        tap("Contact us");
        // Returning to Contact us starts no intent, so an earlier tap is not replayed.
        assertNull(shadowOf(hub).getNextStartedActivity());
    }

    @Test
    public void memberNumbersShowEachNumberOnceAlsoAfterARotation() {
        // a second membership on the same account, and one on another account
        JsonArray memberships = StubState.array(rule.server, "members").get(0).getAsJsonObject().getAsJsonArray("memberships");
        // deepCopy keeps the added memberships apart from the original, so removing plan changes
        // only the copy.
        JsonObject sameAccount = memberships.get(0).getAsJsonObject().deepCopy();
        sameAccount.remove("plan");
        memberships.add(sameAccount);
        JsonObject otherAccount = sameAccount.deepCopy();
        // Changing the type to spouse and the account's billing vendor id turns the next copy into
        // a membership on another account.
        otherAccount.addProperty("membership_type", "spouse");
        otherAccount.getAsJsonObject("account").addProperty("billing_vendor_id", "700800900");
        memberships.add(otherAccount);
        ActivityController<HubActivity> controller = open(R.id.navigation_settings);
        tap("Member numbers");
        // Two passes, the second after recreate, show the rows are not duplicated when the screen
        // is rebuilt.
        for (int turn = 0; turn < 2; turn++) {
            ViewGroup rows = shownTab(hub).requireView().findViewById(R.id.member_numbers_layout);
            // Three memberships give two rows: the copy on the same account adds no second row for
            // 100200300.
            assertEquals(2, rows.getChildCount());
            assertNotNull(row(rows.getChildAt(0), "Personal"));
            assertNotNull(row(rows.getChildAt(0), "100200300"));
            assertNotNull(row(rows.getChildAt(1), "Spouse/Partner"));
            // Recreates, takes the new activity and idles before the next pass reads the rows.
            controller.recreate();
            hub = controller.get();
            rule.idle();
        }
    }
}
