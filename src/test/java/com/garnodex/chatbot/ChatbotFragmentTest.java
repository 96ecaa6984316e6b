/*
 * Exercises the chatbot fragment in a bare AppCompatActivity against the rule's stub server, with
 * member 1001 signed in before every test. open builds a new host, adds a new fragment with
 * commitNow and idles; ask types into the input, taps send and idles; rows lays the message list
 * out and reads every row as plain text. Tests compare those row lists after sending, resetting,
 * backgrounding and stopping the server, and open a second fragment to show what was stored
 * outlives the first.
 */
package com.garnodex.chatbot;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import com.garnodex.chatbot.presentation.ui.ChatbotFragment;
import com.garnodex.testing.AppServerRule;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The chatbot screen in a plain host activity, against the server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class ChatbotFragmentTest {
    // shares family, members and plan with one FAQ entry, plan alone with another
    private static final String FAMILY = "Which family members can join my plan?";
    /**
     * Compared verbatim with the response row, so any change to the answer text the server returns
     * must be made here too.
     */
    private static final String FAMILY_ANSWER = "Yes: your spouse or partner and your dependent children under 26 can be covered."
            + " Open Memberships, then Family members, and choose Add family member.";

    @Rule
    public final AppServerRule rule = new AppServerRule();

    @Before
    public void signIn() {
        rule.signIn("1001");
    }

    /**
     * Replaced by every open call; the first test drives this controller through stop and restart.
     */
    private ActivityController<AppCompatActivity> host;

    private ChatbotFragment open() {
        host = Robolectric.buildActivity(AppCompatActivity.class).setup();
        ChatbotFragment fragment = new ChatbotFragment();
        // commitNow attaches the fragment synchronously, so its view exists by the time open
        // returns.
        host.get().getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        rule.idle();
        return fragment;
    }

    private void ask(ChatbotFragment screen, String question) {
        ((EditText) screen.requireView().findViewById(R.id.input_field)).setText(question);
        screen.requireView().findViewById(R.id.chatbot_send).performClick();
        rule.idle();
    }

    /** The rows as shown, an unsent question followed by its mark. */
    private List<String> rows(ChatbotFragment screen) {
        RecyclerView list = screen.requireView().findViewById(R.id.message_list);
        // View holders exist only for laid-out positions, so the list is measured and laid out at
        // 480 by 20000 pixels; the large height lets every row bind so
        // findViewHolderForAdapterPosition does not return null.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 20000);
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            View row = list.findViewHolderForAdapterPosition(i).itemView;
            TextView query = row.findViewById(R.id.chatbot_query_text);
            // A row without a query text view is read as a response row, which also covers the
            // typing indicator.
            if (query == null) {
                rows.add(((TextView) row.findViewById(R.id.chatbot_response_text)).getText().toString());
            } else {
                // A question row gets " [Not sent]" appended when its unsent mark is visible, for
                // example "Who reviews my lease? [Not sent]".
                rows.add(query.getText() + (row.findViewById(R.id.chatbot_unsent).getVisibility() == View.VISIBLE ? " [Not sent]" : ""));
            }
        }
        return rows;
    }

    @Test
    public void conversationShowsTheQuestionAndTheBestMatchingAnswer() {
        ChatbotFragment screen = open();
        Toolbar toolbar = screen.requireView().findViewById(com.legalshield.MembersOnly.R.id.presentation_toolbar);
        assertEquals("Chat with our assistant", toolbar.getTitle().toString());
        // A new screen with no stored conversation lists no rows at all.
        assertEquals(Arrays.asList(), rows(screen));

        ((EditText) screen.requireView().findViewById(R.id.input_field)).setText(FAMILY);
        screen.requireView().findViewById(R.id.chatbot_send).performClick();
        // Read before idling, the list holds just the typing row; the question and the answer
        // appear together once the request has completed.
        assertEquals(Arrays.asList("Typing…"), rows(screen));
        rule.idle();

        assertEquals(Arrays.asList(FAMILY, FAMILY_ANSWER), rows(screen));
        // A successful send leaves the input field empty.
        assertEquals("", ((EditText) screen.requireView().findViewById(R.id.input_field)).getText().toString());

        // sent to the background and back, the conversation is listed again
        host.pause().stop().restart().start().resume();
        rule.idle();
        assertEquals(Arrays.asList(FAMILY, FAMILY_ANSWER), rows(screen));
    }

    @Test
    public void resetClearsTheScreenAndTheStoredConversation() {
        ChatbotFragment screen = open();
        ask(screen, FAMILY);

        screen.requireView().findViewById(R.id.chatbot_reset).performClick();
        rule.idle();

        assertEquals(Arrays.asList(), rows(screen));
        // A newly opened fragment also shows nothing, so reset removes the stored history and not
        // just the rows on screen.
        assertEquals(Arrays.asList(), rows(open()));
    }

    @Test
    public void failedSendKeepsTheQuestionUnsentAndHistorySurvivesANewScreen() {
        ChatbotFragment screen = open();
        ask(screen, FAMILY);
        // Stopping the server after the first exchange makes the next send fail.
        rule.server.stop();

        ask(screen, "Who reviews my lease?");

        List<String> expected = Arrays.asList(FAMILY, FAMILY_ANSWER, "Who reviews my lease? [Not sent]");
        assertEquals(expected, rows(screen));
        // The new fragment lists the same three rows, so the failed question is stored together
        // with its unsent mark.
        assertEquals(expected, rows(open()));
    }
}
