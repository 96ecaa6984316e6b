/*
 * Drives QuestActivity with the test server: the picker, a questionnaire's table of contents, its
 * pages and the submit row. Helpers tie the steps together: click() always idles so navigation and
 * dialogs settle, current() reads the shown destination from the NavHostFragment, screen() is that
 * fragment's view, and find() and input() locate rows and answer fields by their visible text.
 * Each test starts signed in as member 1001 with the activity already built and idle. Server state
 * is read back through responses() to check what a submit stored.
 */
package com.garnodex.quest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.navigation.fragment.NavHostFragment;

import com.garnodex.presentation.components.DatePickerText;
import com.garnodex.quest.page.PageFragment;
import com.garnodex.quest.tableofcontents.TableOfContentsFragment;
import com.garnodex.stub.StubServer;
import com.garnodex.stub.StubState;
import com.garnodex.testing.AppServerRule;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;


/** The questionnaire screens from the host activity on, against the server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class QuestFlowTest {
    @Rule
    public final AppServerRule rule = new AppServerRule();
    private QuestActivity activity;

    @Before
    public void start() {
        // Signing in before the activity is built lets its first load run with a session; idle()
        // lets the picker list fill.
        rule.signIn("1001");
        activity = Robolectric.buildActivity(QuestActivity.class).setup().get();
        rule.idle();
    }

    @Test
    public void pickerListsTheLaunchedQuestionnaires() {
        assertEquals("Questionnaires", activity.getSupportActionBar().getTitle().toString());
        ViewGroup list = activity.findViewById(R.id.quest_options_recycler);
        // Two questionnaires; the first row also shows its page count, "3 pages".
        assertEquals(2, list.getChildCount());
        assertNotNull(find(list.getChildAt(0), "Estate planning intake"));
        assertNotNull(find(list.getChildAt(0), "3 pages"));
        assertNotNull(find(list.getChildAt(1), "Traffic ticket review"));
    }

    @Test
    public void tableOfContentsShowsThePagesAndOpensOne() {
        openQuest("Estate planning intake");
        assertTrue(current() instanceof TableOfContentsFragment);
        assertEquals("Estate planning intake", activity.getSupportActionBar().getTitle().toString());
        ViewGroup pages = activity.findViewById(R.id.pages_container);
        // Four rows: the three pages and, at index 3, the submit row.
        assertEquals(4, pages.getChildCount());
        assertNotNull(find(pages.getChildAt(1), "Your family"));
        assertNotNull(find(pages.getChildAt(1), "Not started"));
        assertNotNull(find(pages.getChildAt(3), "Submit to provider"));
        click(find(pages, "Your family"));
        assertTrue(current() instanceof PageFragment);
        // Opening the second page shows "Page 2 of 3" and its first required question.
        assertNotNull(find(screen(), "Page 2 of 3"));
        assertNotNull(find(screen(), "Marital status *"));
    }

    @Test
    public void everyQuestionTypeTakesAnAnswerAndNextWalksThePages() {
        openQuest("Estate planning intake");
        click(find(screen(), "About you"));
        // onDateSet below takes a zero-based month, so 11 is December and the field later reads
        // 12/10/1985.
        type("Full legal name *", "Ada Lovelace");
        ((DatePickerText) input("Date of birth *")).onDateSet(null, 1985, 11, 10);
        type("ZIP code", "62701");
        next();
        assertNotNull(find(screen(), "Page 2 of 3"));
        click(find(screen(), "Married"));
        Spinner children = (Spinner) input("Number of children *");
        // Index 3 selects the fourth entry; idle() lets the selection listener store it.
        children.setSelection(3);
        rule.idle();
        // Both options are clicked, so this question keeps more than one answer.
        click(find(screen(), "Will"));
        click(find(screen(), "Trust"));
        next();
        assertNotNull(find(screen(), "Page 3 of 3"));
        type("What should your provider know about your wishes?", "Leave the telescope to the museum.");
        // Next on the last page returns to the table of contents instead of a fourth page.
        next();
        // after the last page: back to the table of contents, where every page is complete
        assertTrue(current() instanceof TableOfContentsFragment);
        ViewGroup pages = activity.findViewById(R.id.pages_container);
        // Only the first three rows are pages; row 3 is the submit row and is not checked.
        for (int i = 0; i < 3; i++) {
            assertNotNull(find(pages.getChildAt(i), "Complete"));
        }
        // the answers were kept: the first page shows them again
        click(find(pages, "About you"));
        assertEquals("Ada Lovelace", ((EditText) input("Full legal name *")).getText().toString());
        assertEquals("12/10/1985", ((TextView) input("Date of birth *")).getText().toString());
    }

    @Test
    public void submitSendsTheAnswersToTheProvider() {
        answerTrafficTicket();
        click(find(screen(), "Submit to provider"));
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertNotNull(find(dialog.getWindow().getDecorView(), "Your answers were sent to your provider."));
        // The server holds no responses before this submit, as the required-answers test shows, so
        // index 0 is this one.
        JsonObject response = responses().get(0).getAsJsonObject();
        assertEquals("1001", response.get("memberId").getAsString());
        // Answers are keyed by question id; the date set with zero-based month 2 is sent as
        // 2024-03-05.
        assertEquals("traffic-ticket-1", response.get("versionId").getAsString());
        JsonObject answers = response.getAsJsonObject("answers");
        assertEquals("AB12345", answers.get("ticket-number").getAsString());
        assertEquals("2024-03-05", answers.get("ticket-date").getAsString());
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        rule.idle();
        // OK on the dialog goes back to the picker list.
        assertNotNull(activity.findViewById(R.id.quest_options_recycler));
    }

    @Test
    public void requiredAnswersBlockNextAndTheServerRefusesASubmitWithoutThem() {
        openQuest("Traffic ticket review");
        click(find(screen(), "Submit to provider"));
        // Submitting with nothing answered shows the submit error and stores no response.
        assertNotNull(find(activity.getWindow().getDecorView(), activity.getString(R.string.quest_submit_error_message)));
        assertEquals(0, responses().size());
        click(find(screen(), "The ticket"));
        // "ab" fails the answer's format check; the page's other required questions stay blank and
        // show the needs-an-answer message.
        type("Ticket number *", "ab");
        next();
        assertNotNull(find(screen(), "This question needs an answer."));
        assertNotNull(find(screen(), "This answer is not in the expected form."));
        // Failed checks keep the user on the page.
        assertTrue(current() instanceof PageFragment);
    }

    @Test
    public void aFailedSubmitOffersRetryAndKeepsTheAnswers() throws Exception {
        answerTrafficTicket();
        // The port comes from the API base URL so a new server can be started at the same address.
        int port = Uri.parse(activity.getString(R.string.api_base_url)).getPort();
        rule.server.stop();
        click(find(screen(), "Submit to provider"));
        // Retry is found while the error shows and clicked after the server is back.
        View retry = find(activity.getWindow().getDecorView(), "Retry");
        assertNotNull(find(activity.getWindow().getDecorView(), "Your provider could not be reached."));
        rule.server = StubServer.start(port);
        // Signs in again, now against the new server.
        rule.signIn("1001");
        click(retry);
        // After retry the page rows still show "Complete", so the answers survived the failure.
        assertNotNull(find(screen(), "Complete"));
        click(find(screen(), "Submit to provider"));
        assertEquals("AB12345", responses().get(0).getAsJsonObject().getAsJsonObject("answers").get("ticket-number").getAsString());
    }

    private void answerTrafficTicket() {
        openQuest("Traffic ticket review");
        click(find(screen(), "The ticket"));
        type("Ticket number *", "AB12345");
        ((DatePickerText) input("Date of the ticket *")).onDateSet(null, 2024, 2, 5);
        // The date set just above uses zero-based month 2, March 5.
        type("What happened? *", "The light was green.");
        next();
        assertTrue(current() instanceof TableOfContentsFragment);
    }

    // what the server keeps
    private JsonArray responses() {
        // Reads the array the server stores submitted responses in.
        return StubState.array(rule.server, "questionnaireResponses");
    }

    private void openQuest(String title) {
        click(find(activity.findViewById(R.id.quest_options_recycler), title));
    }

    private void next() {
        click(find(screen(), "Next"));
    }

    private void type(String question, String text) {
        ((EditText) input(question)).setText(text);
    }

    // the answer field of the question row with this title
    private View input(String question) {
        View title = find(screen(), question);
        // Answer field is the third child (index 2) of the row that holds the question title; a
        // row laid out otherwise breaks this cast target.
        return ((ViewGroup) title.getParent()).getChildAt(2);
    }

    private void click(View view) {
        view.performClick();
        rule.idle();
    }

    private Fragment current() {
        NavHostFragment host = (NavHostFragment) activity.getSupportFragmentManager().findFragmentById(R.id.quest_nav_host);
        // The primary navigation fragment of the host's child manager is the destination now
        // shown.
        return host.getChildFragmentManager().getPrimaryNavigationFragment();
    }

    private View screen() {
        return current().requireView();
    }

    // the view showing this text, or the one (a row) that holds it and takes clicks
    private static View find(View root, String text) {
        // Text must match exactly; the TextView itself is returned when it is clickable or its
        // parent is not a clickable View, so a label inside a clickable row gives the row.
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) {
            return root.isClickable() || !(root.getParent() instanceof View) || !((View) root.getParent()).isClickable() ? root : (View) root.getParent();
        }
        if (root instanceof ViewGroup) {
            // Depth-first in child order: the first match wins, and null comes back when nothing
            // matches, which callers check with assertNotNull.
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = find(((ViewGroup) root).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
