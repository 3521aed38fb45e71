/*
 * Robolectric tests for the main-menu screens. Each test logs in as one of two known users and
 * opens a screen through Host.menu and Host.open. It then checks what the screen shows through its
 * views, toasts, dialogs and WebView data, and what its buttons do. Some tests skip the login by
 * opening a screen from an intent, with extras or a stored mobile number set up first. The helpers
 * wrap the repeated steps: open requires the started screen to be of the expected class, text
 * reads a TextView, toast waits for a toast prefix, and assertShows checks a page's WebView text
 * and its back control. The whole class runs in Robolectric's native graphics mode.
 */
package com.alvabex.angelacademy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.Base64;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;

/** The screens of the main menu: goals, timetable, contact us, my feedback, legal and about pages. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class InfoPagesTest {
    /**
     * Starts the server once per run and sets up the device settings before every test.
     */
    @Before
    public void setUp() throws Exception {
        Host.backend();
    }

    /**
     * Host.started(screen) throws AssertionError if no activity starts or one of another class
     * does. The intent is then created and resumed as the system would.
     */
    private static <T extends Activity> T open(MainActivityNew main, String title, Class<T> screen) throws Exception {
        Host.menu(main, title);
        return Host.open(Host.started(screen));
    }

    /**
     * Throws ClassCastException if the view with this id is not a TextView.
     */
    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    /**
     * Polls for up to 15 s until the latest toast starts with the text. The prefix match lets a
     * caller check a toast whose tail varies, such as the saved file path.
     */
    private static boolean toast(String text) throws InterruptedException {
        return Host.waitFor(() -> ShadowToast.getTextOfLatestToast() != null && ShadowToast.getTextOfLatestToast().startsWith(text));
    }

    /** A goal that asks for marks: the certificate needs the name and the marks, then is saved. */
    @Test
    public void goalBecomesASavedCertificate() throws Exception {
        // The first user has two goals, and the first one asks for marks.
        GoalImages goals = open(Host.login("9876543210", "angel123"), "My goals", GoalImages.class);
        RecyclerView list = goals.findViewById(R.id.recycler_view);
        assertTrue(Host.waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 2));
        View first = Host.row(list, 0);
        assertEquals("Police Sub-Inspector", text(first, R.id.title));
        ArrayList<View> shown = new ArrayList<>();
        // Collects views whose text matches "Share". An empty result means the row offers no share
        // label.
        first.findViewsWithText(shown, "Share", View.FIND_VIEWS_WITH_TEXT);
        assertTrue(shown.isEmpty());
        first.performClick();
        Intent certi = Host.started();
        assertEquals(DownloadCerti.class.getName(), certi.getComponent().getClassName());
        // is_marks "1" is what makes the certificate page ask for marks.
        assertTrue(certi.getStringExtra("image").endsWith("/files/g2_goal_officer.png"));
        assertEquals("1", certi.getStringExtra("is_marks"));

        DownloadCerti page = Host.open(certi);
        // The name field comes filled in with the logged-in user's name.
        assertEquals("Asha Patel", text(page, R.id.g2_ename));
        page.findViewById(R.id.g2_bdownload).performClick();
        // The first download is refused because no marks have been entered.
        assertTrue(toast("Please enter your goal marks"));
        ((EditText) page.findViewById(R.id.g2_emarks)).setText("95");
        page.findViewById(R.id.g2_bdownload).performClick();
        assertTrue(toast("Certificate saved to "));
        // The marks are placed into the certificate text: "95" gives "Goal : 95 Marks".
        assertEquals("Goal : 95 Marks", text(page, R.id.g2_tcmarks));
        // The toast ends with the saved file's path, so removing the prefix gives the file, and a
        // nonzero length shows it was written.
        File saved = new File(ShadowToast.getTextOfLatestToast().substring("Certificate saved to ".length()));
        assertTrue(saved.length() > 0);
    }

    /** A goal without marks asks only for the name. */
    @Test
    public void goalWithoutMarksNeedsAName() throws Exception {
        // The second user's goal at position 1 needs no marks.
        GoalImages goals = open(Host.login("9123456780", "ravi2024"), "My goals", GoalImages.class);
        RecyclerView list = goals.findViewById(R.id.recycler_view);
        assertTrue(Host.waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 2));
        Host.row(list, 1).performClick();
        DownloadCerti page = Host.open(Host.started());
        assertEquals(View.GONE, page.findViewById(R.id.g2_emarks).getVisibility());
        ((EditText) page.findViewById(R.id.g2_ename)).setText("");
        page.findViewById(R.id.g2_bdownload).performClick();
        assertTrue(toast("Please enter your name"));
        ((EditText) page.findViewById(R.id.g2_ename)).setText("Ravi");
        page.findViewById(R.id.g2_bdownload).performClick();
        assertTrue(toast("Certificate saved to "));
    }

    @Test
    public void timetableListsTheDays() throws Exception {
        TimeTable table = open(Host.login("9876543210", "angel123"), "Time table", TimeTable.class);
        RecyclerView list = table.findViewById(R.id.recycler_view);
        // One row per day, four in all.
        assertTrue(Host.waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 4));
        View first = Host.row(list, 0);
        assertEquals("Monday", text(first, R.id.subjecttitle));
        // Only the start is checked, so the rest of the day's text may vary.
        assertTrue(text(first, R.id.prosbname).startsWith("Reasoning"));
        assertEquals(View.GONE, table.findViewById(R.id.tempty).getVisibility());
    }

    /** A student the backend does not know gets no timetable. */
    @Test
    public void timetableForAnUnknownStudentSaysNoData() throws Exception {
        // Stores a mobile number that the server does not know under the app's preferences instead
        // of logging in. commit writes it synchronously, so it is there before the screen reads
        // it.
        RuntimeEnvironment.getApplication().getSharedPreferences("ANGLAC", Context.MODE_PRIVATE).edit().putString("mobile1", "9000000000").commit();
        TimeTable table = Host.open(new Intent(RuntimeEnvironment.getApplication(), TimeTable.class));
        TextView empty = table.findViewById(R.id.tempty);
        // The empty label becomes visible only after the server's empty answer arrives.
        assertTrue(Host.waitFor(() -> empty.getVisibility() == View.VISIBLE));
        assertEquals("Sorry, No Data Found..!", empty.getText().toString());
    }

    /** The form checks its fields, sends the query, and the query then heads My feedback. */
    @Test
    public void queryIsSentAndListedInMyFeedback() throws Exception {
        MainActivityNew main = Host.login("9876543210", "angel123");
        Contactus contact = open(main, "Contact us", Contactus.class);
        // Waits because the form is filled from the server's answer after the screen opens.
        assertTrue(Host.waitFor(() -> "Asha Patel".equals(text(contact, R.id.cuname))));
        assertEquals("9876543210", text(contact, R.id.cumobile));
        assertEquals("asha@example.com", text(contact, R.id.cuemail));
        View submit = contact.findViewById(R.id.cusubmit);
        // The subject is checked before the description, so each tap meets the next missing field.
        submit.performClick();
        assertTrue(toast("Please enter subject"));
        ((EditText) contact.findViewById(R.id.cusubject)).setText("Book delivery");
        submit.performClick();
        assertTrue(toast("Please enter description"));
        ((EditText) contact.findViewById(R.id.cudescription)).setText("When will my book order arrive?");
        submit.performClick();
        // The dialog and its message view are both null-checked before the text is read, because
        // the dialog appears only after the server replies.
        assertTrue(Host.waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(R.id.message) != null
                && "Thank you, we have received your query and will reply soon.".equals(((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.message)).getText().toString())));
        // The subject field is cleared after a successful send.
        assertEquals("", text(contact, R.id.cusubject));

        FeedbackList feedback = open(main, "My feedback", FeedbackList.class);
        RecyclerView list = feedback.findViewById(R.id.recycler_view);
        // At least two rows: the query just sent plus at least one the server already held.
        assertTrue(Host.waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() >= 2));
        // The newest query heads the list at position 0.
        View newest = Host.row(list, 0);
        assertEquals("Subject/Query : Book delivery", text(newest, R.id.fsubject));
        assertEquals("Description : When will my book order arrive?", text(newest, R.id.fdesc));
        // The last row holds an earlier query that already has a reply.
        View replied = Host.row(list, list.getAdapter().getItemCount() - 1);
        assertEquals("Reply : We have uploaded the video again, please try now.", text(replied, R.id.freply));
    }

    /** Opened from a quiz answer: the topic and text arrive filled in; the text "null" counts as none. */
    @Test
    public void contactPrefilledFromAnAnswer() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), Contactus.class)
                .putExtra("topic", "Topic : Algebra").putExtra("text", "Que : 2+2\nRemarks : ");
        Contactus contact = Host.open(intent);
        // Opened with these extras, the screen titles itself "Send Query".
        assertEquals("Send Query", text(contact, R.id.prname));
        assertEquals("Topic : Algebra", text(contact, R.id.cusubject));
        // trim ignores whitespace at the ends, so the trailing space of the extra does not decide
        // the result.
        assertEquals("Que : 2+2\nRemarks :", text(contact, R.id.cudescription).trim());

        // The literal string "null" in either extra leaves its field empty.
        contact = Host.open(new Intent(RuntimeEnvironment.getApplication(), Contactus.class)
                .putExtra("topic", "null").putExtra("text", "null"));
        assertEquals("", text(contact, R.id.cusubject));
        assertEquals("", text(contact, R.id.cudescription));
    }

    @Test
    public void myFeedbackWithoutQueriesSaysSo() throws Exception {
        // The second user has no queries, so the screen only shows a toast.
        open(Host.login("9123456780", "ravi2024"), "My feedback", FeedbackList.class);
        assertTrue(toast("Sorry, No feedback or query found..!"));
    }

    /** Every row of the legal menu opens its page, which shows its own text; so does About us. */
    @Test
    public void legalAndAboutPagesShowTheirTexts() throws Exception {
        MainActivityNew main = Host.login("9876543210", "angel123");
        LegalMain legal = open(main, "Legal", LegalMain.class);
        // Each row holds the legal menu view to tap, the screen it must start, and the string
        // resource that screen must show.
        Object[][] rows = {
                {R.id.lsubscriptionp, SubscriptionProcess.class, R.string.subprtext},
                {R.id.lcontact, ContactUsPay.class, R.string.cntprtext},
                {R.id.lprivacy, PrivacyPolicy.class, R.string.g2_prvcytext},
                {R.id.lreprivacy, ReturnPolicy.class, R.string.rtnplcytext},
                {R.id.lterms, TermnConditions.class, R.string.trmstext},
                {R.id.lintellectual, IntellectualProperty.class, R.string.intlctext},
                {R.id.ldisclaimer, Disclaimer.class, R.string.dsclmtext},
                {R.id.lprocessflow, ProcessFlow.class, R.string.g2_prcsflowtext},
        };
        for (Object[] r : rows) {
            legal.findViewById((Integer) r[0]).performClick();
            Intent next = Host.started();
            assertEquals(((Class<?>) r[1]).getName(), next.getComponent().getClassName());
            // assertShows also taps the page's back control, which must finish the page.
            assertShows(Host.open(next), (Integer) r[2]);
        }
        // About us is reached from the main menu instead of the legal menu.
        assertShows(open(main, "About us", AboutUs.class), R.string.abtus);
    }

    private static void assertShows(Activity page, int text) {
        WebView web = page.findViewById(R.id.webview);
        // The page loads its text as Base64 data, so the last loaded data is decoded before it is
        // compared with the string resource.
        String data = shadowOf(web).getLastLoadData().data;
        assertEquals(page.getString(text), new String(Base64.decode(data, Base64.DEFAULT)));
        // The content view's first child is the header, and its first child's first child is the
        // back control.
        ViewGroup header = (ViewGroup) ((ViewGroup) page.findViewById(android.R.id.content)).getChildAt(0);
        ((ViewGroup) header.getChildAt(0)).getChildAt(0).performClick();
        assertTrue(page.isFinishing());
    }
}
