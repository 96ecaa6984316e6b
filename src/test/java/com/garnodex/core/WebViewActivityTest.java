/*
 * Checks that the web view screen loads the URL and shows the title passed as the "URL" and
 * "TITLE" intent extras. It also checks that a progress indicator shows while a page loads, hides
 * when loading ends, and shows again for the next page. Last, tapping the toolbar's up icon must
 * close the screen. Page-loading callbacks are fired by hand on the client held by the WebView's
 * Robolectric shadow, so the visibility changes come from the activity's own client and not from a
 * real network load.
 */
package com.garnodex.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ProgressBar;

import com.garnodex.core.library.R;
import com.garnodex.core.presentation.ui.webview.WebViewActivity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class WebViewActivityTest {
    @Test
    public void showsTheGivenPageAndTitleWithProgressWhileItLoadsAndUpGoesBack() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WebViewActivity.class).putExtra("URL", "https://www.example.com/members/apps").putExtra("TITLE", "More apps");
        WebViewActivity activity = Robolectric.buildActivity(WebViewActivity.class, intent).setup().get();
        WebView page = activity.findViewById(R.id.web_view);
        assertEquals("https://www.example.com/members/apps", shadowOf(page).getLastLoadedUrl());
        assertEquals("More apps", activity.getSupportActionBar().getTitle().toString());
        // The view checked is the parent of the first ProgressBar found from the content root, so
        // the test relies on the activity toggling that wrapping container rather than the bar
        // itself.
        View progress = (View) progressBar(activity.findViewById(android.R.id.content)).getParent();
        assertEquals(View.VISIBLE, progress.getVisibility());
        shadowOf(page).getWebViewClient().onPageFinished(page, "https://www.example.com/members/apps");
        assertEquals(View.GONE, progress.getVisibility());
        // A second page start after a finish must show the indicator again, so the toggle works
        // for every page and not only the first load.
        shadowOf(page).getWebViewClient().onPageStarted(page, "https://www.example.com/members/apps/forms", null);
        assertEquals(View.VISIBLE, progress.getVisibility());

        HubTesting.clickNavigationIcon(activity.findViewById(R.id.presentation_toolbar));
        assertTrue(activity.isFinishing());
    }

    /**
     * Depth-first, pre-order search that returns the first ProgressBar at or under view, or null
     * if there is none; for a view that is not a ViewGroup the loop condition fails at once, so
     * such a leaf yields null.
     */
    private static ProgressBar progressBar(View view) {
        if (view instanceof ProgressBar) {
            return (ProgressBar) view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            ProgressBar found = progressBar(((ViewGroup) view).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }
}
