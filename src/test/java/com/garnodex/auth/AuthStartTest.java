/*
 * Checks where the start of the sign-in flow sends a member, using the screen helpers inherited
 * from AuthScreens against the StubServer the rule holds. Each test arranges server state,
 * stored-token state or the installed version, then launches and asserts the screen shown, the
 * dialog, any started intent and the stored token. restartServer swaps in an empty server on the
 * same port, so tokens issued earlier are refused while the app's base URL still reaches it.
 */
package com.garnodex.auth;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.Looper;
import android.widget.TextView;

import com.garnodex.auth.domain.entity.AccessToken;
import com.garnodex.stub.StubServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class AuthStartTest extends AuthScreens {
    @Test
    public void startRoutesByFirstRunAndStoredToken() {
        // The first launch passes false and lands on welcome with no dialog; the later launches
        // pass true.
        launch(false);
        assertAt(R.id.welcome);
        assertNull(dialog());
        launch(true);
        assertAt(R.id.login);
        // Once member 1001 is signed in, the same launch goes to the hub instead of the login
        // screen.
        rule.signIn("1001");
        launch(true);
        assertInHub();
    }

    @Test
    public void expiredTokenSignsInAgain() {
        // The token string is one the running server issued, so the login screen here comes from
        // the stored token's own fields and not from a refusal by the server.
        storeToken(new AccessToken("1001", rule.server.issueToken("1001"), "", "Bearer", 3600, System.currentTimeMillis() - 1));
        launch(true);
        assertAt(R.id.login);
    }

    @Test
    public void olderAppThanTheServerServesIsSentToUpdate() {
        PackageInfo info = shadowOf(rule.app.getPackageManager()).getInternalMutablePackageInfo(rule.app.getPackageName());
        // Lowers the installed version name before launching, which routes to the update screen;
        // nothing is started from there.
        info.versionName = "0.9.5";
        rule.signIn("1001");
        launch(true);
        assertAt(R.id.update);
        assertTrue(((TextView) screen().requireView()).getText().toString().contains("no longer supported"));
        assertNull(started());
    }

    @Test
    public void signInTheServerRefusesIsForgottenAndTheSignInScreenShows() throws Exception {
        rule.signIn("1001");
        // The new server knows no earlier token, so the stored one is refused; the test expects it
        // to be deleted as well as the login screen to show.
        restartServer();
        launch(true);
        assertAt(R.id.login);
        assertNull(started());
        assertNull(storedToken());
    }

    @Test
    public void unreachableServerShowsErrorWhoseRetryLoadsTheAccount() throws Exception {
        rule.signIn("1001");
        rule.server.stop();
        launch(true);
        assertNull(dialog());
        assertEquals("tel:800-555-0199", started().getDataString());
        // Pausing and resuming with the server still stopped runs the account load again, and that
        // failure raises the network error snackbar.
        controller.pause().resume();
        // a snackbar shown at the first resume as well is replaced: let that transition end
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        TextView error = activity.findViewById(com.google.android.material.R.id.snackbar_text);
        assertEquals(rule.app.getString(R.string.auth_error_network), error.getText().toString());
        // Retry can only succeed after a server is running and a sign-in exists on it, because the
        // restarted server knows no old token.
        restartServer();
        rule.signIn("1001");
        activity.findViewById(com.google.android.material.R.id.snackbar_action).performClick();
        rule.idle();
        assertInHub();
    }

    /** A new server: it knows none of the tokens it gave out before. */
    private void restartServer() throws Exception {
        rule.server.stop();
        // The port is parsed from api_base_url, so the app's requests reach the new server with no
        // change to its configuration.
        rule.server = StubServer.start(Uri.parse(rule.app.getString(R.string.api_base_url)).getPort());
    }
}
