/*
 * Walks the account screens reached from the auth activity: the welcome pages, creating an
 * account, account help, connecting a membership already held, and changing a password. Each step
 * is checked through the current destination, the next started intent or the text of the showing
 * dialog, using the helpers that AuthScreens provides. Links inside text are followed by invoking
 * their ClickableSpan directly.
 */
package com.garnodex.auth;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;
import android.content.Intent;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentFactory;
import androidx.navigation.fragment.NavHostFragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.garnodex.auth.presentation.ui.connectmembership.ConnectMembershipActivity;
import com.garnodex.core.HubTesting;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AuthAccountTest extends AuthScreens {
    private String string(int id) {
        return rule.app.getString(id);
    }

    /**
     * Idling after back lets the popped destination become the primary fragment before the next
     * helper reads it.
     */
    private void back() {
        activity.onBackPressed();
        rule.idle();
    }

    /** Taps the linked part of a text, as a finger on it would. */
    private static void tapLink(TextView view) {
        ((Spanned) view.getText()).getSpans(0, view.length(), ClickableSpan.class)[0].onClick(view);
    }

    /**
     * Either a dial or a view action is accepted, as long as the data is the expected tel URI.
     */
    private void assertDials(Intent intent) {
        assertTrue(intent.getAction().endsWith("DIAL") || intent.getAction().endsWith("VIEW"));
        assertEquals("tel:800-555-0199", intent.getDataString());
    }

    @Test
    public void welcomeShowsItsPagesAndLeadsOn() {
        // Passing false clears the welcomed flag, so the app opens on the welcome pages.
        launch(false);
        assertEquals(3, ((ViewPager) screen().requireView().findViewById(R.id.pager)).getAdapter().getCount());
        // Each link starts an intent whose data is the URL held in the matching string resource.
        tap(R.id.welcome_learn_more);
        assertEquals(string(R.string.auth_learn_more_url), started().getDataString());
        tap(R.id.welcome_terms);
        assertEquals(string(R.string.auth_terms_url), started().getDataString());
        tap(R.id.welcome_sign_in);
        assertAt(R.id.login);
        back();
        assertAt(R.id.welcome);
        tap(R.id.welcome_register);
        assertAt(R.id.create_account);
    }

    @Test
    public void createAccountAndSignUpMakeASignedInAccount() {
        launch(false);
        tap(R.id.welcome_register);
        tap(R.id.create_account_join_online);
        assertEquals(string(R.string.auth_sign_up_url), started().getDataString());
        tap(R.id.sign_up_button);
        assertAt(R.id.sign_up_destination);
        type(R.id.sign_up_email, "ada@example.com");
        type(R.id.sign_up_password, "Another#2024");
        // Creating first shows the terms dialog; agreeing sends the request, and the server
        // rejects an email it already knows.
        tap(R.id.sign_up_create);
        assertEquals(string(R.string.auth_terms_message), dialogText());
        press(DialogInterface.BUTTON_POSITIVE);
        assertEquals("An account already uses ada@example.com. Sign in instead.", dialogText());
        press(DialogInterface.BUTTON_POSITIVE);
        // Only the email is retyped; the password field keeps its earlier text.
        type(R.id.sign_up_email, "mary@example.com");
        tap(R.id.sign_up_create);
        press(DialogInterface.BUTTON_POSITIVE);
        // The new account is the server's next member, subject 1002, and is signed in.
        assertEquals("1002", storedToken().getSubjectId());
        assertInHub();
    }

    @Test
    public void accountHelpDialsResetsAndLeadsToContactUs() {
        // With the welcome pages already seen, the app opens on the login screen.
        launch(true);
        tap(R.id.login_help);
        tap(R.id.help_forgot_username);
        TextView description = screen().requireView().findViewById(R.id.forgot_email_description);
        // The description's link dials the support number.
        tapLink(description);
        rule.idle();
        assertDials(started());
        back();
        tap(R.id.help_forgot_password);
        type(R.id.reset_email, "nobody@example.com");
        // An email the server does not know gets an error dialog; a known one gets a confirmation
        // that the reset link was sent.
        tap(R.id.reset_submit);
        assertEquals("No account uses nobody@example.com.", dialogText());
        press(DialogInterface.BUTTON_POSITIVE);
        type(R.id.reset_email, "ada@example.com");
        tap(R.id.reset_submit);
        assertEquals("We sent a link to reset your password to ada@example.com.", dialogText());
        press(DialogInterface.BUTTON_POSITIVE);
        back();
        // the settings' Contact Us screen joins the build with its own package; a blank one stands in until then
        host().getChildFragmentManager().setFragmentFactory(new FragmentFactory() {
            @Override
            public Fragment instantiate(ClassLoader classLoader, String className) {
                // When the destination class cannot be instantiated, a plain Fragment is returned,
                // so navigation still completes and only the destination is asserted.
                try {
                    return super.instantiate(classLoader, className);
                } catch (Fragment.InstantiationException e) {
                    return new Fragment();
                }
            }
        });
        tap(R.id.help_contact_us);
        assertAt(R.id.contact_us_fragment);
    }

    @Test
    public void aMembershipHeldIsConnectedFromCreateAccountAndTheHubShowsIt() {
        launch(false);
        tap(R.id.welcome_register);
        tap(R.id.create_account_connect);
        // The connect screen is its own activity, so the test builds it from the started intent
        // and assigns it to activity so that the helpers act on it.
        Intent connect = started();
        assertEquals(ConnectMembershipActivity.class.getName(), connect.getComponent().getClassName());
        activity = Robolectric.buildActivity(ConnectMembershipActivity.class, connect).setup().get();
        type(R.id.connect_member_number, "LS-2040-119");
        type(R.id.connect_date_of_birth, "03/14/1979");
        type(R.id.connect_national_id, "123-45-6789");
        tap(R.id.connect_verify);
        // An unknown member number gives a not-found dialog; OK on it opens a second dialog whose
        // message links to the support phone.
        assertEquals(string(R.string.auth_connect_membership_membership_not_found_body), dialogText());
        press(DialogInterface.BUTTON_POSITIVE);
        assertEquals("Still cannot find your membership? Call us at 800-555-0199.", dialogText());
        tapLink(dialog().findViewById(android.R.id.message));
        assertDials(started());
        press(DialogInterface.BUTTON_POSITIVE);
        // Only the member number changes; the other typed fields keep their values.
        type(R.id.connect_member_number, "LS-2040-118");
        tap(R.id.connect_verify);
        assertAt(R.id.connect_account);
        type(R.id.connect_email, "katherine@example.com");
        type(R.id.connect_password, "Orbit#1962");
        tap(R.id.connect_activate);
        assertInHub();

        // The titles of the laid-out home items must include office hours and must not include
        // become a member, as for a connected member.
        List<String> tiles = new ArrayList<>();
        RecyclerView home = HubTesting.shownTab(HubTesting.openHub(rule)).requireView().findViewById(R.id.homeRecyclerView);
        for (int i = 0; i < home.getChildCount(); i++) {
            tiles.add(((TextView) home.getChildAt(i).findViewById(R.id.home_tile_title)).getText().toString());
        }
        assertTrue(tiles.toString(), tiles.contains("Office hours") && !tiles.contains("Become a member"));
    }

    @Test
    public void changePasswordAnswersWithTheServersVerdict() {
        rule.signIn("1001");
        // A bare AppCompatActivity hosts the password graph; the host is made primary and
        // committed now, so screen() finds the form before typing.
        activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        NavHostFragment host = NavHostFragment.create(R.xml.auth_password_graph);
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, host).setPrimaryNavigationFragment(host).commitNow();
        type(R.id.password_change_old, "Secret#2023");
        type(R.id.password_change_new, "Secret#2025");
        tap(R.id.password_change_submit);
        // A wrong current password gives an error; retyping only the old field with the right
        // value succeeds.
        assertEquals("Your current password is not correct.", dialogText());
        press(DialogInterface.BUTTON_POSITIVE);
        type(R.id.password_change_old, "Secret#2024");
        tap(R.id.password_change_submit);
        assertEquals(string(R.string.auth_password_changed), dialogText());
    }
}
