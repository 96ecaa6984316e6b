/*
 * Base for the auth tests: it keeps the activity under test and offers helpers that find the
 * current screen through the primary navigation fragments, act on its views and then idle the
 * rule, so background work and navigation finish before the next assertion. Dialog helpers read
 * the newest showing dialog, and token helpers read or write the stored access token on the disk
 * I/O executor.
 */
package com.garnodex.auth;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.navigation.NavController;
import androidx.navigation.fragment.NavHostFragment;

import com.garnodex.auth.domain.entity.AccessToken;
import com.garnodex.auth.presentation.AuthActivity;
import com.garnodex.testing.AppServerRule;

import org.junit.Rule;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/** Drives the auth screens as a member would, against the server stand-in. */
public abstract class AuthScreens {
    @Rule
    public AppServerRule rule = new AppServerRule();

    /**
     * Tests may replace this with another activity, and every helper below works on whichever one
     * is set.
     */
    protected FragmentActivity activity;
    protected ActivityController<AuthActivity> controller;

    /** Starts the app at its launcher activity, after the welcome pages were seen once. */
    protected void launch(boolean welcomed) {
        com.facebook.FacebookSdk.setExecutor(command -> { }); // the Facebook SDK's own calls to Facebook stay off
        // The flag is committed synchronously before the activity is built, because the launch
        // reads it to choose between the welcome and login screens.
        rule.app.getSharedPreferences("auth", 0).edit().putBoolean("welcomed", welcomed).commit();
        controller = Robolectric.buildActivity(AuthActivity.class).setup();
        activity = controller.get();
        rule.idle();
    }

    protected NavController nav() {
        return ((NavHostFragment) host()).getNavController();
    }

    protected Fragment host() {
        return activity.getSupportFragmentManager().getPrimaryNavigationFragment();
    }

    /**
     * The current destination's fragment is the primary fragment of the host's child manager.
     */
    protected Fragment screen() {
        return host().getChildFragmentManager().getPrimaryNavigationFragment();
    }

    /**
     * Comparing resource entry names makes a failure show readable names instead of ids.
     */
    protected void assertAt(int destination) {
        assertEquals(activity.getResources().getResourceEntryName(destination),
                activity.getResources().getResourceEntryName(nav().getCurrentDestination().getId()));
    }

    protected void type(int id, String text) {
        ((TextView) screen().requireView().findViewById(id)).setText(text);
    }

    protected void tap(int id) {
        screen().requireView().findViewById(id).performClick();
        rule.idle();
    }

    protected AlertDialog dialog() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // This is null when no dialog is showing, so assertNull(dialog()) works, while dialogText
        // and press then fail with a NullPointerException; a showing dialog of another class fails
        // the cast.
        return dialog != null && dialog.isShowing() ? (AlertDialog) dialog : null;
    }

    protected String dialogText() {
        return ((TextView) dialog().findViewById(android.R.id.message)).getText().toString();
    }

    protected void press(int button) {
        dialog().getButton(button).performClick();
        rule.idle();
    }

    /**
     * Each call takes the next started intent off Robolectric's queue, so successive calls see
     * successive starts.
     */
    protected Intent started() {
        return shadowOf((Activity) activity).getNextStartedActivity();
    }

    /** Signing in ended in the hub, in a task of its own. */
    protected void assertInHub() {
        Intent hub = started();
        assertEquals("com.garnodex.core.presentation.ui.hub.HubActivity", hub.getComponent().getClassName());
        // The flags must equal exactly these two, with no others.
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK, hub.getFlags());
        assertEquals(true, activity.isFinishing());
    }

    protected AccessToken storedToken() {
        // A one-element array carries the result out of the lambda; the idle is relied on to run
        // the read before the result is returned.
        AccessToken[] token = new AccessToken[1];
        androidx.arch.core.executor.ArchTaskExecutor.getInstance().executeOnDiskIO(
                () -> token[0] = rule.app.getComponent().authDatabase().accessTokenDao().getToken());
        rule.idle();
        return token[0];
    }

    protected void storeToken(AccessToken token) {
        androidx.arch.core.executor.ArchTaskExecutor.getInstance().executeOnDiskIO(
                () -> rule.app.getComponent().authDatabase().accessTokenDao().insert(token));
        rule.idle();
    }

    protected static boolean shown(View view) {
        return view != null && view.getVisibility() == View.VISIBLE;
    }
}
