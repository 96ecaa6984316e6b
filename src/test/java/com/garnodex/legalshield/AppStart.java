package com.garnodex.legalshield;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.garnodex.auth.presentation.AuthActivity;
import com.garnodex.testing.AppServerRule;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import lib.core.common.AppStore;

/**
 * The start command (README): runs the app under Robolectric against the server stand-in, launches
 * its launcher activity and prints what the first screen shows. Not a test (surefire runs it only
 * when named: -Dtest=AppStart).
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {
    @Rule
    public AppServerRule rule = new AppServerRule();

    @Test
    public void start() {
        System.out.println("App started: " + rule.app.getString(com.legalshield.MembersOnly.R.string.app_name)
                + ", server " + AppStore.Companion.getCoreConfiguration().getBaseUrl());
        Activity activity = Robolectric.buildActivity(AuthActivity.class).setup().get();
        rule.idle();
        System.out.println("Screen: " + activity.getClass().getSimpleName());
        print(activity.getWindow().getDecorView());
    }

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
