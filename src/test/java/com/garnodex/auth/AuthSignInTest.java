/*
 * Covers each way to sign in from the login screen: password, Google, Facebook and fingerprint,
 * each expected to end with the hub started in a new task. Google's and Facebook's answers are
 * built by hand and delivered as activity results, so neither SDK's own screens run. Fingerprint
 * readiness is set on Robolectric's biometric manager shadow before launch, and it decides whether
 * a fingerprint offer or prompt appears.
 */
package com.garnodex.auth;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.hardware.biometrics.BiometricManager;
import android.os.Parcel;
import android.os.Parcelable;
import android.view.View;
import android.widget.FrameLayout;

import com.facebook.AccessTokenSource;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.common.api.Status;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowBiometricManager;
import org.robolectric.shadows.ShadowBiometricPrompt;

import java.util.Collections;
import java.util.Date;

@RunWith(RobolectricTestRunner.class)
public class AuthSignInTest extends AuthScreens {
    private void signInWith(String email, String password) {
        type(R.id.login_email, email);
        type(R.id.login_password, password);
        tap(R.id.login_sign_in);
    }

    /**
     * Sets whether the shadowed biometric manager reports that it can authenticate.
     */
    private static void fingerprints(boolean ready) {
        ShadowBiometricManager biometrics = Shadow.extract(RuntimeEnvironment.getApplication().getSystemService(BiometricManager.class));
        biometrics.setCanAuthenticate(ready);
    }

    @Test
    public void passwordSignInKeepsTheTokenAndLoadsTheAccount() {
        // Fingerprints are off, so no offer to use them interrupts the password sign-in.
        fingerprints(false);
        launch(true);
        signInWith("ada@example.com", "wrong");
        assertEquals("The email or password is not correct.", dialogText());
        press(DialogInterface.BUTTON_POSITIVE);
        // A rejected sign-in stores no token.
        assertNull(storedToken());
        signInWith("ada@example.com", "Secret#2024");
        assertEquals("1001", storedToken().getSubjectId());
        assertInHub();
        // the busy state showed the progress overlay, hidden again once the answer came
        FrameLayout content = activity.findViewById(android.R.id.content);
        // The last child of the content frame is taken to be the progress overlay.
        assertEquals(View.GONE, content.getChildAt(content.getChildCount() - 1).getVisibility());
    }

    /** The result Google's sign-in activity hands back, for a server auth code or a status. */
    private void googleAnswers(String code, int status) throws Exception {
        // The tap starts Google's sign-in for a result, and that request is answered with
        // RESULT_OK and extras that always hold the status and, when code is non-null, an account.
        tap(R.id.login_google);
        ShadowActivity.IntentForResult request = shadowOf((Activity) activity).getNextStartedActivityForResult();
        Intent answer = new Intent();
        if (code != null) {
            // The account's expiration time is in seconds, an hour past now, so the account is not
            // already expired.
            answer.putExtra("googleSignInAccount", GoogleSignInAccount.zaa("{\"serverAuthCode\":\"" + code
                    + "\",\"expirationTime\":\"" + (System.currentTimeMillis() / 1000 + 3600) + "\",\"obfuscatedIdentifier\":\"g\",\"grantedScopes\":[]}"));
        }
        answer.putExtra("googleSignInStatus", new Status(status));
        shadowOf((Activity) activity).receiveResult(request.intent, Activity.RESULT_OK, answer);
        rule.idle();
    }

    @Test
    public void googleSignInSendsTheServerAuthCode() throws Exception {
        launch(true);
        // The first status ends the flow with no dialog; the second shows an error quoting its
        // code.
        googleAnswers(null, 12501);
        assertNull(dialog());
        googleAnswers(null, 7);
        assertEquals("Google sign-in did not work (code 7).", dialogText());
        press(DialogInterface.BUTTON_POSITIVE);
        // A code for which the server knows no account gives an error; a known code signs in.
        googleAnswers("4/grace-google-code", 0);
        assertEquals("No account uses this sign-in yet. Create an account first.", dialogText());
        press(DialogInterface.BUTTON_POSITIVE);
        googleAnswers("4/ada-google-code", 0);
        assertInHub();
    }

    @Test
    public void facebookSignInSendsTheAccessToken() {
        launch(true);
        tap(R.id.login_facebook);
        ShadowActivity.IntentForResult login = shadowOf((Activity) activity).getNextStartedActivityForResult();
        // Login is expected to go through FacebookActivity, and its request is read back from the
        // intent so that the result can carry it.
        assertEquals("com.facebook.FacebookActivity", login.intent.getComponent().getClassName());
        Parcelable request = login.intent.getBundleExtra("com.facebook.LoginFragment:Request").getParcelable("request");
        // the login result as FacebookActivity parcels it: code, token, error message, error code, request, two maps
        Parcel parcel = Parcel.obtain();
        // The values are written in the order the SDK's result class reads them, starting with its
        // class name as writeParcelable would write it.
        parcel.writeString("com.facebook.login.LoginClient$Result");
        parcel.writeString("SUCCESS");
        parcel.writeParcelable(new com.facebook.AccessToken("EAAB-ada-facebook-token", rule.app.getString(R.string.facebook_app_id), "fb-ada",
                Collections.singleton("email"), null, null, AccessTokenSource.FACEBOOK_APPLICATION_WEB, new Date(System.currentTimeMillis() + 3600_000), null, null), 0);
        parcel.writeString(null);
        parcel.writeString(null);
        parcel.writeParcelable(request, 0);
        parcel.writeInt(-1);
        parcel.writeInt(-1);
        // Rewinding lets readParcelable rebuild the result object, which then goes into the answer
        // intent under the SDK's result key.
        parcel.setDataPosition(0);
        Intent answer = new Intent().putExtra("com.facebook.LoginFragment:Result", parcel.<Parcelable>readParcelable(getClass().getClassLoader()));
        shadowOf((Activity) activity).receiveResult(login.intent, Activity.RESULT_OK, answer);
        rule.idle();
        assertInHub();
    }

    @Test
    public void fingerprintSignInTurnedOnInTheSettingsKeepsTheNextPasswordSignInWithoutAsking() {
        fingerprints(true);
        // With fingerprints ready and wanted in the settings, sign-in keeps the password without
        // an offer dialog, as the last assertion checks.
        rule.app.getSharedPreferences("auth", 0).edit().putBoolean("biometric_wanted", true).commit();
        launch(true);
        signInWith("ada@example.com", "Secret#2024");
        assertInHub();
        assertEquals("Secret#2024", rule.app.getSharedPreferences("auth", 0).getString("biometric_password", null));
    }

    @Test
    public void fingerprintSignsInWithWhatThePasswordSignInKept() throws Exception {
        fingerprints(true);
        launch(true);
        signInWith("ada@example.com", "Secret#2024");
        // Without the wanted flag, the app offers fingerprint sign-in, and accepting keeps the
        // credentials.
        assertEquals("Sign in with your fingerprint next time?", dialogText());
        press(DialogInterface.BUTTON_POSITIVE);
        assertInHub();
        // A token for member 1001 is stored before relaunching; the launch then stays at login and
        // shows a biometric prompt.
        storeToken(new com.garnodex.auth.domain.entity.AccessToken("1001", "old", "", "Bearer", 0, 0));
        launch(true);
        assertAt(R.id.login);
        assertNotNull(ShadowBiometricPrompt.getCurrentPrompt());
        ShadowBiometricPrompt.authenticateCurrentSessionSuccessfully();
        // the prompt answers on its own thread
        for (int i = 0; i < 500 && !activity.isFinishing(); i++) {
            rule.idle();
            Thread.sleep(10);
        }
        assertInHub();
    }

    @Test
    public void fingerprintSignInWithoutAFingerprintOffersTheSettings() {
        // Kept credentials exist, but the biometric manager reports nothing enrolled, so launch
        // shows the enroll dialog, whose OK opens the security settings.
        rule.app.getSharedPreferences("auth", 0).edit().putString("biometric_email", "ada@example.com")
                .putString("biometric_password", "Secret#2024").commit();
        ShadowBiometricManager biometrics = Shadow.extract(rule.app.getSystemService(BiometricManager.class));
        biometrics.setAuthenticatorType(BiometricManager.BIOMETRIC_ERROR_NONE_ENROLLED);
        launch(true);
        assertEquals(rule.app.getString(R.string.auth_biometric_enroll), dialogText());
        press(DialogInterface.BUTTON_POSITIVE);
        assertEquals(android.provider.Settings.ACTION_SECURITY_SETTINGS, started().getAction());
    }
}
