/*
 * Static helpers shared by the Robolectric tests: WorkManager set up on the I/O executor that
 * AppServerRule drives, blocking calls run off the main thread, fake outside handlers for implicit
 * intents, and the visible texts of a view tree.
 */
package com.garnodex.servicerequest;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.arch.core.executor.ArchTaskExecutor;
import androidx.work.Configuration;
import androidx.work.testing.WorkManagerTestInitHelper;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.Executors;

final class Testing {
    private Testing() {
    }

    /** WorkManager runs its jobs on the app's I/O executor, which AppServerRule.idle() waits for. */
    static void startWorkManager(Context context) {
        // PRESERVE_EXECUTORS keeps these executors instead of the helper's synchronous ones.
        // getIOThreadExecutor passes each task to ArchTaskExecutor's current delegate when it
        // runs, so while AppServerRule is active the work lands on the rule's counted thread.
        WorkManagerTestInitHelper.initializeTestWorkManager(context, new Configuration.Builder()
                .setExecutor(ArchTaskExecutor.getIOThreadExecutor())
                .setTaskExecutor(ArchTaskExecutor.getIOThreadExecutor())
                .build(), WorkManagerTestInitHelper.ExecutorsMode.PRESERVE_EXECUTORS);
    }

    // Room refuses the main thread
    static <T> T offMain(Callable<T> call) throws Exception {
        // get() blocks the caller until the call ends and rethrows its failure wrapped in an
        // ExecutionException.
        return Executors.newSingleThreadExecutor().submit(call).get();
    }

    /** An app outside this one (camera, picker) handles the intent. */
    static void handledOutside(Context context, Intent intent) {
        // Robolectric only records started activities, so the named package and class need not
        // exist; this entry only lets the intent resolve.
        ResolveInfo info = new ResolveInfo();
        info.isDefault = true;
        info.activityInfo = new ActivityInfo();
        info.activityInfo.packageName = "com.example.outside";
        info.activityInfo.name = "com.example.outside.Handler";
        shadowOf(context.getPackageManager()).addResolveInfoForIntent(intent, info);
    }

    /**
     * Depth-first in child order: a visible TextView adds its text and is not descended into, and
     * an invisible one adds nothing. A ViewGroup's own visibility is never checked, so visible
     * children of a gone group still count.
     */
    static List<String> texts(View view) {
        List<String> texts = new ArrayList<>();
        if (view instanceof TextView && view.getVisibility() == View.VISIBLE) {
            texts.add(((TextView) view).getText().toString());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts.addAll(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return texts;
    }
}
