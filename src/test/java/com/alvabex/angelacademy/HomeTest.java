/*
 * Robolectric tests for the home screen. Each test logs in through Host, waits for the home
 * fragment's subject list to be laid out, then taps a subject row, its share button, the floating
 * menu buttons or the current affairs entry. Each tap is checked by the activity intent it starts
 * or the dialog it shows. The helpers home, row and subject find the fragment, a laid-out row and
 * its model by subject id, so they need the MainActivityNew that login returns. Host.backend
 * returns the same server on every call, and the current affairs test adds entries to it before
 * logging in.
 */
package com.alvabex.angelacademy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.util.Base64;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.alvabex.angelacademy.prsr.SubjectDataClass;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.text.SimpleDateFormat;
import java.util.Date;

import stubserver.StubServer;

/** The home screen (HomeActivity in MainActivityNew) and the current affairs sheet. */
@RunWith(RobolectricTestRunner.class)
public class HomeTest {
    /**
     * Kept so that a test can add entries to the server's lists before it logs in.
     */
    private StubServer server;

    @Before
    public void setUp() throws Exception {
        // Host.backend sets the VM name and build tags on every call and starts the server only on
        // the first.
        server = Host.backend();
    }

    /**
     * Polls through Host.waitFor and fails the test if the fragment is not ready within its 15 s.
     * The one-element array lets the lambda hand the found fragment back.
     */
    private static HomeActivity home(MainActivityNew main) throws Exception {
        HomeActivity[] home = new HomeActivity[1];
        assertTrue(Host.waitFor(() -> {
            // Scans every attached fragment, so if several HomeActivity fragments have views, the
            // last one in the list is used.
            for (Fragment f : main.getSupportFragmentManager().getFragments()) {
                if (f instanceof HomeActivity && f.getView() != null) {
                    home[0] = (HomeActivity) f;
                }
            }
            // Requiring a laid-out child, not just an adapter, ensures rows exist before row()
            // asks for their view holders.
            return home[0] != null && home[0].rView.getAdapter() != null && home[0].rView.getChildCount() > 0;
        }));
        return home[0];
    }

    /** The row of the subject with this id, laid out. */
    private static View row(HomeActivity home, String id) throws Exception {
        // -1 means not found. The loop does not stop at a match, so with duplicate ids the last
        // position is used.
        int pos = -1;
        for (int i = 0; i < home.rowListItem.size(); i++) {
            if (id.equals(home.rowListItem.get(i).getId())) {
                pos = i;
            }
        }
        assertTrue("subject " + id + " listed", pos >= 0);
        // Copied into an effectively final local so that the lambda can read it.
        final int p = pos;
        // The holder stays null until the row is laid out. Nothing scrolls here, unlike Host.row,
        // so the subject has to be within the laid-out part of the list.
        assertTrue(Host.waitFor(() -> home.rView.findViewHolderForAdapterPosition(p) != null));
        return home.rView.findViewHolderForAdapterPosition(p).itemView;
    }

    /**
     * Returns the first subject with the id, or throws AssertionError so that the test fails with
     * the id in its message.
     */
    private static SubjectDataClass.Subjects subject(HomeActivity home, String id) {
        for (SubjectDataClass.Subjects s : home.rowListItem) {
            if (id.equals(s.getId())) {
                return s;
            }
        }
        throw new AssertionError("subject " + id);
    }

    @Test
    public void subscribedSubjectOpensItsTopics() throws Exception {
        HomeActivity home = home(Host.login("9876543210", "angel123"));
        SubjectDataClass.Subjects s = subject(home, "1");
        View row = row(home, "1");
        assertEquals(s.getName_eng(), ((TextView) row.findViewById(R.id.subjecttitle)).getText().toString());
        // The expected text is built from the model. For example, topic count "5" and video count
        // "12" give "Topics : 5\nContent : 12".
        assertEquals("Topics : " + s.getTopic_cnt() + "\nContent : " + s.getVideo_cnt(),
                ((TextView) row.findViewById(R.id.subjecttopics)).getText().toString());
        row.performClick();
        // Host.started returns null after 15 s without a new activity, and the getComponent call
        // then fails the test.
        Intent topics = Host.started();
        assertEquals(Topics.class.getName(), topics.getComponent().getClassName());
        assertEquals("1", topics.getStringExtra("id"));
        assertEquals(s.getName_eng(), topics.getStringExtra("subject"));
        assertEquals("Main", topics.getStringExtra("from"));
    }

    /** Subject 3 was never bought and the subscription to subject 2 has expired: both offer the plans. */
    @Test
    public void unsubscribedOrExpiredSubjectOffersPlans() throws Exception {
        HomeActivity home = home(Host.login("9876543210", "angel123"));
        // Both ids take the same path: the row tap shows the purchase dialog, and its button2
        // opens the plans for that subject.
        for (String id : new String[]{"3", "2"}) {
            row(home, id).performClick();
            // The latest dialog is the one the tap in this iteration just showed, not the one from
            // the earlier id.
            Dialog dialog = ShadowDialog.getLatestDialog();
            assertTrue(dialog.isShowing());
            assertEquals("Buy Subscription For " + subject(home, id).getName_eng(),
                    ((TextView) dialog.findViewById(R.id.alertTitle)).getText().toString());
            dialog.findViewById(R.id.button2).performClick();
            Intent plans = Host.started();
            assertEquals(SubscriptionPlanActivity.class.getName(), plans.getComponent().getClassName());
            assertEquals(id, plans.getStringExtra("course_id"));
            assertEquals("subject", plans.getStringExtra("type"));
        }
    }

    /** Subject 4 is free but has no topics yet: it only says so, and opens nothing. */
    @Test
    public void subjectWithoutTopicsIsNotAvailableYet() throws Exception {
        HomeActivity home = home(Host.login("9876543210", "angel123"));
        // The topic count is held as a string, so the check compares against "0".
        assertEquals("0", subject(home, "4").getTopic_cnt());
        View row = row(home, "4");
        // The share button is hidden on this row, while subject 3 shows it in
        // shareSendsTheSubjectLink.
        assertEquals(View.GONE, row.findViewById(R.id.share).getVisibility());
        row.performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("Sorry, this topic is not available right now, it will come up in a few days.",
                ((TextView) dialog.findViewById(R.id.message)).getText().toString());
        dialog.findViewById(R.id.button2).performClick();
        // Checked at once, without waiting: closing the dialog must queue no activity at all.
        assertEquals(null, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    @Test
    public void shareSendsTheSubjectLink() throws Exception {
        HomeActivity home = home(Host.login("9876543210", "angel123"));
        View share = row(home, "3").findViewById(R.id.share);
        assertEquals(View.VISIBLE, share.getVisibility());
        share.performClick();
        Intent chooser = Host.started();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser carries the actual send intent in EXTRA_INTENT.
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        // The link ends with the type and the id, each Base64-encoded without line breaks and
        // joined after "/share.php/".
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).endsWith("/share.php/"
                + Base64.encodeToString("subject".getBytes(), Base64.NO_WRAP) + "/"
                + Base64.encodeToString("3".getBytes(), Base64.NO_WRAP)));
    }

    @Test
    public void boomMenuProfileAndNotificationsOpenTheirScreens() throws Exception {
        HomeActivity home = home(Host.login("9876543210", "angel123"));
        View root = home.getView();
        // Tapping bmb1 opens a dialog. The first child of its content view holds the eight menu
        // buttons, and position 5 opens Contactus.
        root.findViewById(R.id.bmb1).performClick();
        ViewGroup buttons = (ViewGroup) ShadowDialog.getLatestDialog().findViewById(android.R.id.content);
        buttons = (ViewGroup) buttons.getChildAt(0);
        assertEquals(8, buttons.getChildCount());
        buttons.getChildAt(5).performClick();
        assertEquals(Contactus.class.getName(), Host.started().getComponent().getClassName());
        // The dialog closes after a button tap, so the next tap on bmb1 opens a new dialog and its
        // buttons must be looked up again.
        assertTrue(!ShadowDialog.getLatestDialog().isShowing());

        root.findViewById(R.id.bmb1).performClick();
        buttons = (ViewGroup) ((ViewGroup) ShadowDialog.getLatestDialog().findViewById(android.R.id.content)).getChildAt(0);
        // Position 6 starts a dial intent with a tel: URI rather than an activity of the app.
        buttons.getChildAt(6).performClick();
        Intent dial = Host.started();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:+910000000002", dial.getDataString());

        // bmbprof and noti are views of the fragment itself, not of the menu dialog.
        root.findViewById(R.id.bmbprof).performClick();
        assertEquals(ProfileActivity.class.getName(), Host.started().getComponent().getClassName());
        root.findViewById(R.id.noti).performClick();
        assertEquals(mynotifications_list.class.getName(), Host.started().getComponent().getClassName());
    }

    /** The sheet shows this month's entries only. */
    @Test
    public void currentAffairsShowsThisMonth() throws Exception {
        // Today's date as two-digit day, two-digit month and four-digit year, the format the
        // entries carry.
        String today = new SimpleDateFormat("dd-MM-yyyy").format(new Date());
        for (String content : new String[]{"Test affairs one", "Test affairs two"}) {
            JsonObject o = new JsonObject();
            o.addProperty("date", today);
            o.addProperty("image", "files/g2_ca_space.png");
            o.addProperty("content", content);
            // Added before login so that the entries are on the server when the sheet asks for
            // them.
            server.list("home", "currentaffairs").add(o);
        }
        MainActivityNew main = Host.login("9876543210", "angel123");
        Host.menu(main, "Current affairs");
        CurrentAffairs[] sheet = new CurrentAffairs[1];
        // The sheet is looked up by its fragment tag. The assignment inside the lambda keeps the
        // found fragment for the later checks.
        assertTrue(Host.waitFor(() -> (sheet[0] = (CurrentAffairs) main.getSupportFragmentManager()
                .findFragmentByTag("Currentaffairs")) != null && sheet[0].getView() != null));
        ViewPager2 pager = sheet[0].getView().findViewById(R.id.image_slider_pager);
        // The count must be exactly two, matching the two entries dated today.
        assertTrue(Host.waitFor(() -> pager.getAdapter() != null && pager.getAdapter().getItemCount() == 2));
        // getDialog shows that the sheet is a dialog fragment and is on screen.
        assertTrue(sheet[0].getDialog().isShowing());
        // ViewPager2 keeps its pages in an internal RecyclerView at child 0.
        RecyclerView pages = (RecyclerView) pager.getChildAt(0);
        assertTrue(Host.waitFor(() -> pages.getChildCount() > 0));
        // The first page shows the first entry added.
        assertEquals("Test affairs one", ((TextView) pages.getChildAt(0).findViewById(R.id.textdesc)).getText().toString());
        assertEquals("Date : " + today, ((TextView) pages.getChildAt(0).findViewById(R.id.textdate)).getText().toString());
    }
}
