/*
 * Exercises the memberships screens against the rule's server. Covered are the family members list
 * hosted in a bare AppCompatActivity, the member details screen with archiving, the add-member
 * form activity, the edit-profile dialog and parcelling a User. Most tests sign in as account
 * "1001" first, and every click is followed by rule.idle() before the screen is read. showList
 * sets the shared host and list fields, so rows and openAddForm may only run after it. loadUser
 * goes through the repository from the app component.
 */
package com.garnodex.memberships;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Parcel;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.arch.core.executor.ArchTaskExecutor;
import androidx.fragment.app.Fragment;

import com.garnodex.memberships.data.MembershipsRepository;
import com.garnodex.memberships.data.entity.User;
import com.garnodex.memberships.presentation.ui.AddFamilyMemberActivity;
import com.garnodex.memberships.presentation.ui.FamilyMembersFragment;
import com.garnodex.memberships.presentation.ui.profile.EditProfileFragment;
import com.garnodex.presentation.components.DatePickerText;
import com.garnodex.testing.AppServerRule;
import com.legalshield.MembersOnly.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.GregorianCalendar;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MembershipsTest {
    @Rule
    public final AppServerRule rule = new AppServerRule();

    /**
     * Set by showList, or built directly by a test that needs no list.
     */
    private AppCompatActivity host;
    private FamilyMembersFragment list;

    /** The memberships tab inside a plain host activity, once it has loaded. */
    private void showList() {
        host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        list = new FamilyMembersFragment();
        // commitNow attaches the fragment synchronously, so its view exists before rows or
        // requireView read it.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, list).commitNow();
        rule.idle();
    }

    /**
     * Formats each child row as "name (relation)" in container order, for example "Byron King
     * (Dependent)".
     */
    private List<String> rows() {
        ViewGroup container = list.requireView().findViewById(R.id.family_members_container);
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < container.getChildCount(); i++) {
            rows.add(text(container.getChildAt(i), R.id.family_member_name) + " (" + text(container.getChildAt(i), R.id.family_member_relation) + ")");
        }
        return rows;
    }

    /**
     * The id must resolve to a TextView under root.
     */
    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private MembershipsRepository repository() {
        return rule.app.getComponent().membershipsRepository();
    }

    /**
     * Runs loadMembers on ArchTaskExecutor's disk IO executor, idles, then returns the current
     * value of the user LiveData, which is null if nothing has been published.
     */
    private User loadUser() {
        ArchTaskExecutor.getInstance().executeOnDiskIO(() -> {
            try {
                repository().loadMembers();
            } catch (Exception e) {
                throw new AssertionError(e);
            }
        });
        rule.idle();
        return repository().getUser().getValue();
    }

    /**
     * The add button starts the form through an intent recorded on host. The form is built from
     * that same intent so its extras, such as is_business_account, reach it.
     */
    private AddFamilyMemberActivity openAddForm() {
        list.requireView().findViewById(R.id.family_members_add).performClick();
        rule.idle();
        Intent intent = shadowOf(host).getNextStartedActivity();
        assertEquals(AddFamilyMemberActivity.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(AddFamilyMemberActivity.class, intent).setup().get();
    }

    /**
     * GregorianCalendar months are zero-based, so 1 is the second month. After the names and date,
     * the fields are saved by clicking the membership type radio, then save.
     */
    private void fill(AddFamilyMemberActivity form, String first, String last, int year, int typeId) {
        ((EditText) form.findViewById(R.id.add_member_first_name)).setText(first);
        ((EditText) form.findViewById(R.id.add_member_last_name)).setText(last);
        ((DatePickerText) form.findViewById(R.id.add_member_date_of_birth)).setDate(new GregorianCalendar(year, 1, 3).getTime());
        form.findViewById(typeId).performClick();
        form.findViewById(R.id.add_member_save).performClick();
        rule.idle();
    }

    @Test
    public void listShowsTheAccountsActiveFamilyMembers() {
        // With this account the list loads rows from the server.
        rule.signIn("1001");
        showList();
        // the primary member and the archived dependent are left out
        assertEquals(Arrays.asList("William King (Spouse/Partner)", "Byron King (Dependent)"), rows());
        // no authorized user on the account: a family account
        assertEquals("Add family member", text(list.requireView(), R.id.family_members_add));
        // After a successful load the error view is GONE.
        assertEquals(View.GONE, list.requireView().findViewById(R.id.family_members_error).getVisibility());
    }

    @Test
    public void listWithoutSignInShowsTheServersAnswer() {
        showList();
        // Without sign-in no rows are built and the error view shows the server's message.
        assertEquals(0, rows().size());
        assertEquals("Please sign in again.", text(list.requireView(), R.id.family_members_error));
    }

    @Test
    public void detailsShowTheMemberAndArchiveThem() {
        rule.signIn("1001");
        showList();
        ViewGroup container = list.requireView().findViewById(R.id.family_members_container);
        // Row 0 is the spouse row, given the list order checked in the test above.
        container.getChildAt(0).performClick();
        rule.idle();
        // The details screen is found by its tag, so it must be added under exactly that tag.
        Fragment details = host.getSupportFragmentManager().findFragmentByTag("FamilyMemberDetailsFragment");
        assertEquals("Family member", text(details.requireView(), R.id.member_details_title));
        assertEquals("William King", text(details.requireView(), R.id.member_details_name));
        assertEquals("william@example.com", text(details.requireView(), R.id.member_details_email));
        assertEquals("05/21/1984", text(details.requireView(), R.id.member_details_date_of_birth));

        // Archiving closes the details and reloads the list without the archived row.
        details.requireView().findViewById(R.id.member_details_archive).performClick();
        rule.idle();
        assertNull(host.getSupportFragmentManager().findFragmentByTag("FamilyMemberDetailsFragment"));
        assertEquals(Arrays.asList("Byron King (Dependent)"), rows());
    }

    @Test
    public void addedFamilyMemberShowsInTheList() {
        rule.signIn("1001");
        showList();
        AddFamilyMemberActivity form = openAddForm();
        // The default is true, so this passes only if the extra is present and false.
        assertFalse(form.getIntent().getBooleanExtra("is_business_account", true));
        assertEquals("Add family member", form.getTitle().toString());
        ((EditText) form.findViewById(R.id.add_member_email)).setText("augusta@example.com");
        fill(form, "Augusta", "King", 2016, R.id.add_member_dependent);
        // A successful save closes the form, and the refreshed list shows the new dependent last.
        assertTrue(form.isFinishing());
        assertEquals(Arrays.asList("William King (Spouse/Partner)", "Byron King (Dependent)", "Augusta King (Dependent)"), rows());
    }

    @Test
    public void addFormRefusesMissingFieldsAndTheServersRefusals() {
        rule.signIn("1001");
        showList();
        AddFamilyMemberActivity form = openAddForm();
        TextView error = form.findViewById(R.id.add_member_error);
        assertEquals(View.GONE, error.getVisibility());
        // Saving an empty form names every missing field in one message, in form order.
        form.findViewById(R.id.add_member_save).performClick();
        rule.idle();
        assertEquals("Please fill in: First name, Last name, Date of birth, Membership type.", error.getText().toString());

        // the account has a spouse already
        fill(form, "Charles", "Babbage", 1980, R.id.add_member_spouse);
        assertEquals("This membership already has a spouse or partner.", error.getText().toString());
        // A refusal keeps the form open and leaves the list at its two rows.
        assertFalse(form.isFinishing());
        assertEquals(2, rows().size());

        // a business account adds authorized users only
        AddFamilyMemberActivity business = Robolectric.buildActivity(AddFamilyMemberActivity.class,
                new Intent(host, AddFamilyMemberActivity.class).putExtra("is_business_account", true)).setup().get();
        assertEquals("Add authorized user", business.getTitle().toString());
        assertEquals(View.GONE, business.findViewById(R.id.add_member_spouse).getVisibility());
        assertEquals(View.GONE, business.findViewById(R.id.add_member_dependent).getVisibility());
        assertTrue(((android.widget.RadioButton) business.findViewById(R.id.add_member_authorized_user)).isChecked());
    }

    @Test
    public void editedProfileIsWhatTheAppThenShows() {
        rule.signIn("1001");
        host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        // The dialog is built from the user loaded from the repository and is found again by its
        // tag.
        EditProfileFragment.Companion.newInstance(loadUser()).show(host.getSupportFragmentManager(), "EditProfileFragment");
        rule.idle();
        View form = host.getSupportFragmentManager().findFragmentByTag("EditProfileFragment").requireView();
        EditText first = form.findViewById(R.id.edit_profile_first_name);
        assertEquals("Ada", first.getText().toString());
        assertEquals("12/10/1985", text(form, R.id.edit_profile_date_of_birth));

        // A whitespace-only first name counts as missing.
        first.setText(" ");
        form.findViewById(R.id.edit_profile_save).performClick();
        rule.idle();
        assertEquals("Please fill in: First name.", text(form, R.id.edit_profile_error));

        first.setText("Augusta Ada");
        ((EditText) form.findViewById(R.id.edit_profile_last_name)).setText("King");
        ((DatePickerText) form.findViewById(R.id.edit_profile_date_of_birth)).setDate(new GregorianCalendar(1985, 11, 9).getTime());
        form.findViewById(R.id.edit_profile_save).performClick();
        rule.idle();
        assertNull(host.getSupportFragmentManager().findFragmentByTag("EditProfileFragment"));
        // The full name is first plus last name, "Augusta Ada" + "King". The repository's LiveData
        // holds it right after the save, and the reload confirms the server kept it, down to the
        // first name in the nested membership.
        assertEquals("Augusta Ada King", repository().getUser().getValue().getFullName());
        User reloaded = loadUser();
        assertEquals("Augusta Ada King", reloaded.getFullName());
        assertEquals(new GregorianCalendar(1985, 11, 9).getTime(), reloaded.getDateOfBirth());
        assertEquals("Augusta Ada", reloaded.getMemberships().get(0).getUser().getFirstName());
    }

    @Test
    public void userParcelsWithItsAddressesAndMemberships() {
        rule.signIn("1001");
        User user = loadUser();
        assertEquals(1, user.getAddresses().size());
        assertEquals(1, user.getMemberships().size());
        // Round trip through a Parcel: write, rewind to position 0, read with CREATOR.
        // assertEquals then relies on User.equals to compare the rebuilt object.
        Parcel parcel = Parcel.obtain();
        user.writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        assertEquals(user, User.CREATOR.createFromParcel(parcel));
    }
}
