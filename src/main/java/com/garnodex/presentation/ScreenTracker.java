/*
 * Sends one analytics event per call through FirebaseAnalytics, with the given screen name as its
 * only parameter. The Activity and Fragment entry points differ only in where the Context comes
 * from.
 */
package com.garnodex.presentation;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.google.firebase.analytics.FirebaseAnalytics;

/** Logs a screen_view analytics event carrying the screen's name. */
public final class ScreenTracker {
    // FirebaseAnalytics.Event.SCREEN_VIEW and Param.SCREEN_NAME in later SDKs
    private static final String SCREEN_VIEW = "screen_view";
    private static final String SCREEN_NAME = "screen_name";

    private ScreenTracker() {
    }

    public static void track(Activity activity, String screenName) {
        log(activity, screenName);
    }

    public static void track(Fragment fragment, String screenName) {
        // requireContext throws IllegalStateException when the fragment is not attached, so this
        // works only while the fragment is attached.
        log(fragment.requireContext(), screenName);
    }

    public static void trackScreen(Fragment fragment, String screenName) {
        track(fragment, screenName);
    }

    private static void log(Context context, String screenName) {
        Bundle params = new Bundle();
        params.putString(SCREEN_NAME, screenName);
        // getInstance returns the app-wide instance, so any Context of the app works here.
        FirebaseAnalytics.getInstance(context).logEvent(SCREEN_VIEW, params);
    }
}
