package com.garnodex.legalshield;

import static org.robolectric.Shadows.shadowOf;

import android.net.Uri;
import android.os.Looper;

import com.garnodex.stub.StubServer;
import com.legalshield.MembersOnly.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import lib.core.common.AppStore;

/**
 * The start command (README): runs the app under Robolectric against the server stand-in and
 * prints what it shows. Not a test (surefire runs it only when named: -Dtest=AppStart).
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {
    @Test
    public void start() throws Exception {
        LegalShieldApplication app = (LegalShieldApplication) RuntimeEnvironment.getApplication();
        StubServer server = StubServer.start(Uri.parse(app.getString(R.string.api_base_url)).getPort());
        try {
            shadowOf(Looper.getMainLooper()).idle();
            System.out.println("App started: " + app.getString(R.string.app_name));
            System.out.println("  server:  " + app.getString(R.string.api_base_url));
            System.out.println("  features: " + AppStore.Companion.getFeatureConfiguration());
            System.out.println("  auth:     " + AppStore.Companion.getAuthConfiguration());
            System.out.println("  core:     " + AppStore.Companion.getCoreConfiguration());
            System.out.println("  paywall:  " + AppStore.Companion.getPaywallUrl());
        } finally {
            server.stop();
        }
    }
}
