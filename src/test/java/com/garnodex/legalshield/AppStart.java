/*
 * Robolectric only records the activities a screen starts and does not launch them, so the command
 * builds each next screen by hand from the intent the previous screen started. After every action
 * it idles the rule and then dumps the visible text of the current screen to standard output. It
 * types fixed credentials into the login form and needs the chain of started screens to reach a
 * HubActivity before it switches tabs. classOf, show and print are static helpers with no shared
 * state.
 */
package com.garnodex.legalshield;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.garnodex.auth.R;
import com.garnodex.auth.presentation.AuthActivity;
import com.garnodex.core.library.CoreIds;
import com.garnodex.core.presentation.ui.hub.HubActivity;
import com.garnodex.testing.AppServerRule;
import com.google.android.material.bottomnavigation.BottomNavigationView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import lib.core.common.AppStore;

/**
 * The start command (README): runs the app under Robolectric against the server stand-in, from
 * its launcher activity through a sign-in with the stand-in's member into the hub and its Settings
 * tab, and prints what each screen shows. Not a test (surefire runs it only when named: -Dtest=AppStart).
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {
    @Rule
    public AppServerRule rule = new AppServerRule();

    @Test
    public void start() {
        // Reads the base URL from the core configuration that the application put into AppStore
        // while it started.
        System.out.println("App started: " + rule.app.getString(com.legalshield.MembersOnly.R.string.app_name)
                + ", server " + AppStore.Companion.getCoreConfiguration().getBaseUrl());
        Activity auth = Robolectric.buildActivity(AuthActivity.class).setup().get();
        rule.idle();
        show(auth);
        // The login form opens inside the same AuthActivity, so the second show prints auth again
        // instead of a new activity.
        auth.findViewById(R.id.welcome_sign_in).performClick();
        rule.idle();
        show(auth);
        ((TextView) auth.findViewById(R.id.login_email)).setText("ada@example.com");
        ((TextView) auth.findViewById(R.id.login_password)).setText("Secret#2024");
        auth.findViewById(R.id.login_sign_in).performClick();
        rule.idle();
        // on a device with a fingerprint the app offers fingerprint sign-in: not now
        AlertDialog offer = (AlertDialog) ShadowDialog.getLatestDialog();
        if (offer != null && offer.isShowing()) {
            System.out.println("Dialog:");
            print(offer.getWindow().getDecorView());
            offer.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
            rule.idle();
        }
        // each screen starts the next; here that is this command's job
        Activity hub = null;
        // Follows the chain of started intents until a screen starts nothing. hub keeps the last
        // HubActivity built, and the tab switch below needs at least one to have appeared.
        for (Intent next = shadowOf(auth).getNextStartedActivity(); next != null; ) {
            Activity screen = Robolectric.buildActivity(classOf(next), next).setup().get();
            rule.idle();
            show(screen);
            hub = screen instanceof HubActivity ? screen : hub;
            next = shadowOf(screen).getNextStartedActivity();
        }
        ((BottomNavigationView) hub.findViewById(CoreIds.hub_bottom_navigation)).setSelectedItemId(com.garnodex.core.library.R.id.navigation_settings);
        rule.idle();
        System.out.println("Tab: Settings");
        print(hub.findViewById(CoreIds.nav_host_fragment));
    }

    @SuppressWarnings("unchecked")
    private static Class<? extends Activity> classOf(Intent intent) {
        try {
            return (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    private static void show(Activity activity) {
        System.out.println("Screen: " + activity.getClass().getSimpleName());
        print(activity.getWindow().getDecorView());
    }

    /**
     * Recursive text dump. A view that is not VISIBLE is skipped together with its whole subtree.
     * An EditText prints its hint in brackets, not its typed text. Other TextViews, buttons
     * included, print only when their text is non-empty.
     */
    private static void print(View view) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof EditText) {
            System.out.println("  [" + ((EditText) view).getHint() + "]");
        } else if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
