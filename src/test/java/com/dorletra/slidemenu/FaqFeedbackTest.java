/*
 * Logs a member in, then checks the FAQ list and the feedback form. The FAQ fragment loads four
 * question rows from the server. Feedback with "Complaint" chosen in the spinner is stored as one
 * tab-separated entry, the form clears, and a thank-you dialog appears. Fields of five characters
 * or fewer are refused before anything is stored.
 */
package com.dorletra.slidemenu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;

import com.cash.champ.R;
import com.dorletra.FragmentHost;
import com.dorletra.TestSupport;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import stubs.backend.Store;
import unnamed.CashPrefs;

@RunWith(RobolectricTestRunner.class)
public class FaqFeedbackTest {
    Store.Account member;

    @Before
    public void logIn() throws Exception {
        TestSupport.freshBackend();
        member = Store.create();
        // Only the user id is stored, which is enough for both fragments to know who is logged in.
        new CashPrefs(RuntimeEnvironment.getApplication()).setUserId(member.userId);
    }

    @Test
    public void faqListsTheServersQuestionsAndAnswers() throws Exception {
        FragmentHost host = FragmentHost.show(FAQ.newInstance());
        final ListView list = (ListView) host.findViewById(android.R.id.list);
        // The adapter arrives asynchronously; once it has four rows, its items are the question
        // strings.
        TestSupport.waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 4);
        assertEquals("Q.2. What is the challenge?", list.getAdapter().getItem(1));
    }

    @Test
    public void feedbackIsSentWithItsTypeAndStored() throws Exception {
        FragmentHost host = FragmentHost.show(FeedBack.newInstance());
        final Spinner types = (Spinner) host.findViewById(R.id.spn_fdbck_type);
        TestSupport.waitFor(() -> types.getAdapter() != null);
        // Finds the index of "Complaint" among the loaded types; with repeats, the last match
        // wins.
        int complaint = -1;
        for (int i = 0; i < types.getAdapter().getCount(); i++) {
            if (types.getAdapter().getItem(i).equals("Complaint")) {
                complaint = i;
            }
        }
        types.setSelection(complaint);
        // Idling the main looper lets the spinner's selection callback run before the form is
        // submitted.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        ((EditText) host.findViewById(R.id.et_name)).setText("Sam Jones");
        ((EditText) host.findViewById(R.id.et_mail)).setText("sam@mail.example");
        ((EditText) host.findViewById(R.id.et_msg)).setText("My payout is late");
        host.findViewById(R.id.btn_submit).performClick();
        TestSupport.waitFor(() -> member.fields.containsKey("feedback.1"));
        // The entry holds type, mail and message separated by tabs; the name is not part of it.
        assertEquals("Complaint\tsam@mail.example\tMy payout is late", member.fields.get("feedback.1"));
        // A cleared message field marks that the form was reset after a successful send.
        TestSupport.waitFor(() -> ((EditText) host.findViewById(R.id.et_msg)).getText().length() == 0);
        assertTrue(shadowOf((AlertDialog) ShadowAlertDialog.getLatestDialog()).getMessage().toString()
                .startsWith("Thank you"));
    }

    @Test
    public void feedbackFieldsOfFiveCharactersOrLessAreRefused() throws Exception {
        // "Alice" has exactly five characters, which this form refuses; the field is then emptied
        // and no entry is stored.
        FragmentHost host = FragmentHost.show(FeedBack.newInstance());
        ((EditText) host.findViewById(R.id.et_name)).setText("Alice");
        ((EditText) host.findViewById(R.id.et_mail)).setText("sam@mail.example");
        ((EditText) host.findViewById(R.id.et_msg)).setText("My payout is late");
        host.findViewById(R.id.btn_submit).performClick();
        assertEquals("Length must be 5 and above !",
                shadowOf((AlertDialog) ShadowAlertDialog.getLatestDialog()).getMessage().toString());
        assertEquals("", ((EditText) host.findViewById(R.id.et_name)).getText().toString());
        assertTrue(member.fields.isEmpty());
    }
}
