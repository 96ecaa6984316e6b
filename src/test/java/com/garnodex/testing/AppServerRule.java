/*
 * Replaces ArchTaskExecutor's delegate for the length of a test. Every task the app hands to disk
 * I/O is counted and run on this rule's single thread, and every main-thread post lands on
 * Robolectric's main looper. Tests call idle() after each action, and signIn writes a token issued
 * by the running server through that same counted path. after() restores the default delegate,
 * shuts the thread down and stops whichever server is in the server field at that time.
 */
package com.garnodex.testing;

import static org.robolectric.Shadows.shadowOf;

import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import androidx.arch.core.executor.ArchTaskExecutor;
import androidx.arch.core.executor.TaskExecutor;

import com.garnodex.auth.domain.entity.AccessToken;
import com.garnodex.legalshield.LegalShieldApplication;
import com.garnodex.stub.StubServer;
import com.legalshield.MembersOnly.R;

import org.junit.rules.ExternalResource;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Starts the server stand-in at the app's base URL for one test, and runs the app's I/O executor
 * on one background thread that idle() waits for: idle() returns once the I/O tasks and what
 * they posted to the main looper have all run.
 */
public class AppServerRule extends ExternalResource {
    public StubServer server;
    public LegalShieldApplication app;
    private ExecutorService io;
    /**
     * Counts every task handed to executeOnDiskIO; idle() compares it before and after a round to
     * find tasks queued during that round.
     */
    private final AtomicInteger submitted = new AtomicInteger();

    @Override
    protected void before() throws Throwable {
        app = (LegalShieldApplication) RuntimeEnvironment.getApplication();
        server = StubServer.start(Uri.parse(app.getString(R.string.api_base_url)).getPort());
        // One thread runs tasks in submission order, so the empty task idle() submits finishes
        // only after every task queued before it.
        io = Executors.newSingleThreadExecutor();
        final Handler main = new Handler(Looper.getMainLooper());
        ArchTaskExecutor.getInstance().setDelegate(new TaskExecutor() {
            @Override
            public void executeOnDiskIO(Runnable runnable) {
                submitted.incrementAndGet();
                io.execute(runnable);
            }

            @Override
            public void postToMainThread(Runnable runnable) {
                main.post(runnable);
            }

            @Override
            public boolean isMainThread() {
                return Looper.getMainLooper().isCurrentThread();
            }
        });
    }

    @Override
    protected void after() {
        // A null delegate sends ArchTaskExecutor back to its default executor; shutdownNow
        // interrupts a task still running.
        ArchTaskExecutor.getInstance().setDelegate(null);
        io.shutdownNow();
        server.stop();
    }

    /** Runs the queued I/O tasks and the main looper until neither has work left. */
    public void idle() {
        try {
            int seen;
            do {
                // Example: an I/O task posts a callback to main, and that callback queues another
                // I/O task. The count moves from 1 to 2 during the round, so the loop runs again
                // until a round adds nothing.
                seen = submitted.get();
                io.submit(() -> { }).get();
                shadowOf(Looper.getMainLooper()).idle();
            } while (seen != submitted.get());
        } catch (Exception e) {
            // An interrupted or failed wait surfaces as a test failure.
            throw new AssertionError(e);
        }
    }

    /** Signs a member of the seed data in, as a completed sign-in leaves the app. */
    public void signIn(final String memberId) {
        final String token = server.issueToken(memberId);
        // The insert goes through executeOnDiskIO, so it is counted and waited for by idle(), and
        // the expiry of one hour ahead agrees with the 3600 passed before it.
        ArchTaskExecutor.getInstance().executeOnDiskIO(() -> app.getComponent().authDatabase().accessTokenDao()
                .insert(new AccessToken(memberId, token, "", "Bearer", 3600, System.currentTimeMillis() + 3600_000)));
        idle();
    }
}
