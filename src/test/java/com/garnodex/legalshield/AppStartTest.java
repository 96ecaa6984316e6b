/*
 * Checks what the application does when it starts. Robolectric creates LegalShieldApplication and
 * runs its onCreate before each test, so every test sees state that start-up has already produced.
 * The tests check the configurations published to AppStore, the LaunchDarkly client and the user
 * key kept in default shared preferences. Some tests call onCreate a second time to check that a
 * repeated start keeps or repairs what is stored.
 */
package com.garnodex.legalshield;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.SharedPreferences;
import android.os.Looper;

import androidx.preference.PreferenceManager;
import org.robolectric.RuntimeEnvironment;

import com.google.firebase.FirebaseApp;
import com.launchdarkly.android.LDClient;
import com.legalshield.MembersOnly.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import lib.core.common.AppStore;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest {
    private final LegalShieldApplication app = (LegalShieldApplication) RuntimeEnvironment.getApplication();

    private SharedPreferences preferences() {
        return PreferenceManager.getDefaultSharedPreferences(app);
    }

    @Test
    public void startBuildsTheGraphAndPublishesTheConfiguration() {
        // Idles the main looper so that callbacks posted during start-up have run before the
        // published values are read.
        shadowOf(Looper.getMainLooper()).idle();
        assertNotNull(FirebaseApp.getInstance());
        // assertSame requires AppStore to hold the very objects the application built, not equal
        // copies.
        assertSame(app.authConfiguration, AppStore.Companion.getAuthConfiguration());
        assertSame(app.coreConfiguration, AppStore.Companion.getCoreConfiguration());
        assertSame(app.getDefaultFeatureConfiguration(), AppStore.Companion.getFeatureConfiguration());
        assertSame(LDClient.get(), app.getLdClient());
        assertNotNull(app.activityInjector());
        // remote config answers its in-app default, and the fetch listener publishes it
        assertEquals("paywall", AppStore.Companion.getPaywallUrl());
    }

    @Test
    public void userKeyIsCreatedOnceThenReused() {
        // The key was written by the start-up that ran before this test.
        String key = preferences().getString(app.getString(R.string.launchdarkly_user_key_name), null);
        assertNotNull(key);
        assertFalse(key.trim().isEmpty());
        // A second start must find and keep the stored key rather than make a new one.
        app.onCreate();
        assertEquals(key, preferences().getString(app.getString(R.string.launchdarkly_user_key_name), null));
    }

    @Test
    public void blankUserKeyIsReplaced() {
        String name = app.getString(R.string.launchdarkly_user_key_name);
        // commit writes synchronously, so the following onCreate sees a whitespace-only key and
        // has to treat it as absent.
        preferences().edit().putString(name, " ").commit();
        app.onCreate();
        assertFalse(preferences().getString(name, "").trim().isEmpty());
    }

    @Test
    public void flagChangePublishesConfigurationWithThatFlagChanged() {
        LDClient client = app.getLdClient();
        // Setting a flag fires the listener the application registered for that key, which
        // republishes the feature configuration.
        client.setFlag(app.getString(R.string.cart_checkout_feature_key), true);
        assertTrue(AppStore.Companion.getFeatureConfiguration().isCartCheckoutEnabled());
        client.setFlag(app.getString(R.string.paywall_carousel_feature_key), true);
        assertTrue(AppStore.Companion.getFeatureConfiguration().isPaywallCarouselEnabled());
        // each listener changes only its own flag; the others keep their values
        assertTrue(AppStore.Companion.getFeatureConfiguration().isCartCheckoutEnabled());
    }
}
