/*
 * Shared helpers for hub tests: start the hub for the member signed in through AppServerRule,
 * reach its nav controller and the tab fragment shown, tap home tiles and toolbar icons by what
 * they show, and post to the stub server over HTTP. The hub must be started through startHub
 * before the finding helpers are used. tapTile idles after its click, while clickNavigationIcon
 * leaves idling to the caller.
 */
package com.garnodex.core;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.arch.core.executor.ArchTaskExecutor;
import androidx.fragment.app.Fragment;
import androidx.navigation.NavController;
import androidx.navigation.fragment.NavHostFragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.work.Configuration;
import androidx.work.testing.WorkManagerTestInitHelper;

import com.garnodex.core.library.CoreIds;
import com.garnodex.core.library.R;
import com.garnodex.core.presentation.ui.hub.HubActivity;
import com.garnodex.testing.AppServerRule;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

/** Opens the hub as a signed-in member does, and finds what it shows. */
public final class HubTesting {
    private HubTesting() {
    }

    public static HubActivity openHub(AppServerRule rule) {
        // Returns only the activity; tests that need pause, resume or recreate call startHub for
        // the controller.
        return startHub(rule).get();
    }

    /**
     * Sets up a test WorkManager whose configuration uses the IO thread executor, in
     * PRESERVE_EXECUTORS mode so work runs on that executor rather than synchronously, then builds
     * and sets up the hub and idles once before returning the controller.
     */
    static ActivityController<HubActivity> startHub(AppServerRule rule) {
        // the app starts WorkManager through androidx.startup, which Robolectric does not run
        WorkManagerTestInitHelper.initializeTestWorkManager(rule.app, new Configuration.Builder()
                .setExecutor(ArchTaskExecutor.getIOThreadExecutor()).build(), WorkManagerTestInitHelper.ExecutorsMode.PRESERVE_EXECUTORS);
        ActivityController<HubActivity> hub = Robolectric.buildActivity(HubActivity.class).setup();
        rule.idle();
        return hub;
    }

    static NavController nav(HubActivity hub) {
        // The nav host is looked up by CoreIds.nav_host_fragment in the activity's fragment
        // manager.
        return ((NavHostFragment) hub.getSupportFragmentManager().findFragmentById(CoreIds.nav_host_fragment)).getNavController();
    }

    public static Fragment shownTab(HubActivity hub) {
        // The tab shown is the primary navigation fragment of the nav host's child manager;
        // getPrimaryNavigationFragment returns null when none is set.
        return hub.getSupportFragmentManager().findFragmentById(CoreIds.nav_host_fragment).getChildFragmentManager().getPrimaryNavigationFragment();
    }

    /** Taps the home tile with this title. */
    static void tapTile(HubActivity hub, AppServerRule rule, String title) {
        RecyclerView tiles = shownTab(hub).requireView().findViewById(R.id.homeRecyclerView);
        // Only current children are searched, so a tile outside the laid-out range is not found
        // and the method throws.
        for (int i = 0; i < tiles.getChildCount(); i++) {
            View tile = tiles.getChildAt(i);
            // contentEquals compares characters, so styled title text still matches a plain
            // string.
            if (title.contentEquals(((TextView) tile.findViewById(R.id.home_tile_title)).getText())) {
                tile.performClick();
                rule.idle();
                return;
            }
        }
        // Reached only when no child's title matches.
        throw new AssertionError("no tile " + title);
    }

    static void clickNavigationIcon(ViewGroup toolbar) {
        // Clicks every ImageButton child, which is where the navigation icon sits; the caller must
        // idle afterwards.
        for (int i = 0; i < toolbar.getChildCount(); i++) {
            if (toolbar.getChildAt(i) instanceof android.widget.ImageButton) {
                toolbar.getChildAt(i).performClick();
            }
        }
    }

    /** A call to the server stand-in as another client would make it; the answer's body. */
    static String post(AppServerRule rule, String path, String token, String json) throws Exception {
        Request.Builder request = new Request.Builder().url(rule.app.getString(com.legalshield.MembersOnly.R.string.api_base_url) + path)
                .post(RequestBody.create(MediaType.get("application/json"), json));
        // A null token sends the request without an Authorization header, as account creation
        // does.
        if (token != null) {
            request.header("Authorization", "Bearer " + token);
        }
        // try-with-resources closes the response; a code outside 2xx throws with the code and
        // path, so callers get a body only on success.
        try (Response response = new OkHttpClient().newCall(request.build()).execute()) {
            if (!response.isSuccessful()) {
                throw new AssertionError(response.code() + " " + path);
            }
            return response.body().string();
        }
    }
}
