/*
 * Robolectric tests that log in through Host, reach a screen from a menu entry or by intent, and
 * walk the course, subject, topic, content and wishlist screens. They check both what each list
 * row shows and the Intent each tap starts, which Host.started() returns right after the tap.
 * setUp calls Host.backend() before every test. The static helpers drive the views: rows waits
 * until a list has enough rows, texts flattens the visible text under a view, and find and
 * tapInDialog locate a view by its exact text inside the newest dialog.
 */
package com.alvabex.angelacademy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.alvabex.angelacademy.mdl.DatabaseHandler;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

/**
 * Courses, subjects and topics, and the wishlist, reached from the start (login, then the main
 * screen's menu) against the backend stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class CourseTest {
    @Before
    public void setUp() throws Exception {
        // Runs before every test; its returned server is not kept here, so the wishlist test calls
        // it again to get one it can edit.
        Host.backend();
    }

    /** The rows of a screen's list once at least n have been laid out. */
    static RecyclerView rows(Activity screen, int n) throws Exception {
        RecyclerView list = screen.findViewById(R.id.recycler_view);
        // Both counts are checked because getChildCount counts only views that have been laid out,
        // so the rows exist as views and not just as adapter items; rows(screen, 2) fails with
        // "expected 2 rows" if fewer ever appear.
        assertTrue("expected " + n + " rows", Host.waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() >= n && list.getChildCount() >= n));
        return list;
    }

    /** All texts shown under a view, joined by '|'. */
    static String texts(View view) {
        StringBuilder out = new StringBuilder();
        // A TextView's own text comes before its children's; Button and EditText extend TextView,
        // so their text is included too.
        if (view instanceof TextView) {
            out.append(((TextView) view).getText()).append('|');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                // Hidden and gone children, and everything under them, are skipped, though the
                // root is read whatever its visibility. For example, a row with visible TextViews
                // "Algebra" and "2" gives "Algebra|2|", so a contains check on "Algebra|" matches
                // the whole title and not a longer one.
                if (((ViewGroup) view).getChildAt(i).getVisibility() == View.VISIBLE) {
                    out.append(texts(((ViewGroup) view).getChildAt(i)));
                }
            }
        }
        return out.toString();
    }

    /** Taps the view showing this text in the latest dialog (the app's NiftyDialogBuilder). */
    static void tapInDialog(String text) throws Exception {
        // Only the most recently created dialog is searched, so the dialog must already exist when
        // this is called.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertNotNull(dialog);
        View button = find(dialog.getWindow().getDecorView(), text);
        assertNotNull(text, button);
        button.performClick();
        // The condition is true at once, so this wait cannot fail, and its result is ignored.
        Host.waitFor(() -> true);
    }

    /**
     * Depth-first search that returns the first TextView whose text equals text exactly, with
     * contentEquals comparing against any CharSequence. Unlike texts, it also descends into
     * invisible children, and it returns null when nothing matches.
     */
    static View find(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void subscribedCourseOpensItsSubjectsTopicsAndContent() throws Exception {
        // The first user has bought the first course, so the subjects intent below carries a
        // non-empty subscription_id, unlike the second test's user.
        Activity courses = Host.open(Host.login("9876543210", "angel123"), "Courses");
        RecyclerView list = rows(courses, 2);
        assertTrue(texts(Host.row(list, 0)).contains("Competitive Exam Course"));
        Host.row(list, 0).performClick();
        Intent toSubjects = Host.started();
        assertEquals("1", toSubjects.getStringExtra("course_id"));
        assertEquals("1500.00", toSubjects.getStringExtra("cost"));
        assertTrue(toSubjects.getStringExtra("subscription_id").length() > 0);

        Activity subjects = Host.open(toSubjects);
        assertEquals("Competitive Exam Course", ((TextView) subjects.findViewById(R.id.tsubname)).getText().toString());
        list = rows(subjects, 2);
        assertTrue(texts(Host.row(list, 0)).contains("Mathematics"));
        // The subject row shows both counts in one text split by a newline, so the contains check
        // has to match the newline as well.
        assertTrue(texts(Host.row(list, 0)).contains("Topics : 2\nContent : 9"));
        assertTrue(texts(Host.row(list, 1)).contains("General Knowledge"));
        Host.row(list, 0).findViewById(R.id.share).performClick();
        Intent share = Host.started();
        assertEquals(Intent.ACTION_CHOOSER, share.getAction());
        // The chooser wraps the real share intent in EXTRA_INTENT; its text must name the subject
        // and end with the fixed path shown.
        String link = share.<Intent>getParcelableExtra(Intent.EXTRA_INTENT).getStringExtra(Intent.EXTRA_TEXT);
        assertTrue(link, link.contains("Mathematics") && link.endsWith("/c3ViamVjdA==/MQ=="));
        // Row 1 is tapped, so the extras below come from General Knowledge (id 2), not from the
        // Mathematics row used above.
        Host.row(list, 1).performClick();
        Intent toTopics = Host.started();
        assertEquals(CourseTopics.class.getName(), toTopics.getComponent().getClassName());
        assertEquals("2", toTopics.getStringExtra("id"));
        assertEquals("1", toTopics.getStringExtra("course_id"));
        assertEquals("Competitive Exam Course", toTopics.getStringExtra("course_name"));

        // General Knowledge: "Indian History" is basic, "World Geography" extreme.
        Activity topics = Host.open(toTopics);
        list = rows(topics, 1);
        // Exactly one row at the default level shows that the extreme topic is filtered out until
        // its level is chosen.
        assertEquals(1, list.getAdapter().getItemCount());
        assertTrue(texts(Host.row(list, 0)).contains("Indian History"));
        // This topic has no quiz questions yet.
        Host.row(list, 0).findViewById(R.id.playquiz).performClick();
        assertTrue(Host.waitFor(() -> "No Quiz Found For This Subject.".equals(ShadowToast.getTextOfLatestToast())));
        // Nothing was queued to start: without questions the quiz button only shows the toast.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        ((RadioButton) topics.findViewById(R.id.rextreme)).performClick();
        // The level change reloads the list, so rows is called again to wait for the new content.
        list = rows(topics, 1);
        assertTrue(texts(Host.row(list, 0)).contains("World Geography"));
        Host.row(list, 0).performClick();
        Intent toContent = Host.started();
        assertEquals(CourseTopicsContent.class.getName(), toContent.getComponent().getClassName());
        assertEquals("4", toContent.getStringExtra("id"));
        assertEquals("2", toContent.getStringExtra("sub_id"));
        assertEquals("1", toContent.getStringExtra("course_id"));

        Activity content = Host.open(toContent);
        list = rows(content, 1);
        assertTrue(texts(Host.row(list, 0)).contains("Continents and Oceans"));
        // The type radio buttons carry the topic's per-type counts in their labels.
        assertEquals("Video (1)", ((RadioButton) content.findViewById(R.id.rvideo)).getText().toString());
        assertEquals("PDF (1)", ((RadioButton) content.findViewById(R.id.rpdf)).getText().toString());
        // A YouTube lesson with youtube_play "1" plays in the app.
        Host.row(list, 0).performClick();
        Intent toPlayer = Host.started();
        assertEquals(YoutubePlayer.class.getName(), toPlayer.getComponent().getClassName());
        assertEquals("WorldGeo004", toPlayer.getStringExtra("link"));
    }

    @Test
    public void courseSubjectsWithoutContentOrSubscriptionDoNotOpen() throws Exception {
        // The second user has not bought course 2, so subscription_id is present but empty.
        Activity courses = Host.open(Host.login("9123456780", "ravi2024"), "Courses");
        RecyclerView list = rows(courses, 2);
        Host.row(list, 1).performClick();
        Intent toSubjects = Host.started();
        assertEquals("", toSubjects.getStringExtra("subscription_id"));
        Activity subjects = Host.open(toSubjects);
        list = rows(subjects, 2);

        // "Current Events" has no topics yet: only the notice, nothing opens.
        assertTrue(texts(Host.row(list, 1)).contains("Topics : 0"));
        Host.row(list, 1).performClick();
        // The wait's result is not asserted; the next line fails if the dialog lacks the notice
        // text.
        Host.waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        assertTrue(texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("not available right now"));
        tapInDialog("OK");
        // OK only dismisses the notice; no screen is started.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());

        // "Reasoning" is in a paid course that this user has not bought: offer the course's plans.
        Host.row(list, 0).performClick();
        // The first notice is now dismissed, so isShowing rules it out, and the text check makes
        // sure the showing dialog is the purchase offer.
        Host.waitFor(() -> ShadowDialog.getLatestDialog().isShowing() && texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("Buy Subscription"));
        tapInDialog("Buy Now");
        Intent toPlans = Host.started();
        assertEquals(SubscriptionPlanActivity.class.getName(), toPlans.getComponent().getClassName());
        assertEquals("2", toPlans.getStringExtra("course_id"));
        // The plans screen is opened for course 2 with type "course".
        assertEquals("course", toPlans.getStringExtra("type"));
    }

    /** A notification opens the course topics with an empty cache: they load once, nothing keeps the screen blocked, and back goes home. */
    @Test
    public void courseTopicsFromANotificationLoadWithoutABlockingDialog() throws Exception {
        Host.login("9876543210", "angel123");
        // The extras are built by hand as a notification would deliver them, with "from" set to
        // Splashscreen, and the topics cache starts empty.
        Activity topics = Host.open(new Intent(RuntimeEnvironment.getApplication(), CourseTopics.class)
                .putExtra("subject", "Mathematics").putExtra("course_id", "1").putExtra("course_name", "Competitive Exam Course")
                .putExtra("logo", "logo").putExtra("id", "1").putExtra("topic_count", "2").putExtra("vid_count", "8")
                .putExtra("from", "Splashscreen"));
        RecyclerView list = rows(topics, 1);
        assertTrue(texts(Host.row(list, 0)).contains("Algebra"));
        // Every dialog ever shown must end up hidden, so a progress dialog left open after the
        // load fails with this message.
        assertTrue("a progress dialog stays", Host.waitFor(() -> ShadowDialog.getShownDialogs().stream().noneMatch(Dialog::isShowing)));
        ((CourseTopics) topics).onLoginClickw(null);
        // The handler is called directly with a null view; coming from Splashscreen, back leads to
        // MainActivityNew.
        assertEquals(MainActivityNew.class.getName(), Host.started().getComponent().getClassName());
    }

    /** A subject's topics from the home list: levels, search, the cache, and what each button starts. */
    @Test
    public void subjectTopicsByLevelWithSearchCacheAndButtons() throws Exception {
        FragmentActivity main = (FragmentActivity) Host.login("9876543210", "angel123");
        Host.waitFor(() -> true);
        // The loop keeps the view of the last fragment that is a HomeActivity; home stays null if
        // none is attached, and the next lookup would then throw NullPointerException.
        View home = null;
        for (Fragment page : main.getSupportFragmentManager().getFragments()) {
            home = page instanceof HomeActivity ? page.getView() : home;
        }
        RecyclerView subjects = home.findViewById(R.id.recycler_view);
        assertTrue(Host.waitFor(() -> subjects.getChildCount() > 0));
        assertTrue(texts(Host.row(subjects, 0)).contains("Mathematics"));
        Host.row(subjects, 0).performClick();
        Intent open = Host.started();
        assertEquals("1", open.getStringExtra("id"));
        Activity topics = Host.open(open);
        RecyclerView list = rows(topics, 1);
        // The header joins the subject's topic and content counts, the same 2 and 9 that the
        // course test reads on the subject row.
        assertEquals("Topics : 2 | Content : 9", ((TextView) topics.findViewById(R.id.tcount)).getText().toString());
        assertEquals(1, list.getAdapter().getItemCount());
        assertTrue(texts(Host.row(list, 0)).contains("Algebra|"));
        // The row's two count views hold per-topic numbers for this one Algebra topic.
        assertEquals("2", ((TextView) Host.row(list, 0).findViewById(R.id.tcount)).getText().toString());
        assertEquals("1", ((TextView) Host.row(list, 0).findViewById(R.id.tcountpdf)).getText().toString());
        // The server's topics are kept for offline use, by subject and level.
        assertEquals("Geometry", new DatabaseHandler(topics).getAllTopics("1", "advance").get(0).getName_eng());

        ((RadioButton) topics.findViewById(R.id.rextreme)).performClick();
        // A level with no topics shows the tempty notice instead of rows.
        Host.waitFor(() -> topics.findViewById(R.id.tempty).getVisibility() == View.VISIBLE);
        assertEquals("Sorry, No Subjects Found For Mathematics", ((TextView) topics.findViewById(R.id.tempty)).getText().toString());
        ((RadioButton) topics.findViewById(R.id.radv)).performClick();
        list = rows(topics, 1);
        ((EditText) topics.findViewById(R.id.search)).setText("xyz");
        // The list is looked up again inside the condition, and a search with no match must empty
        // the adapter.
        Host.waitFor(() -> ((RecyclerView) topics.findViewById(R.id.recycler_view)).getAdapter().getItemCount() == 0);
        ((EditText) topics.findViewById(R.id.search)).setText("geo");
        // The search is case-insensitive: "geo" finds "Geometry" at the advance level chosen
        // above.
        list = rows(topics, 1);
        assertTrue(texts(Host.row(list, 0)).contains("Geometry"));

        // The same Geometry row (topic id 2 in subject 1) starts a different screen from each of
        // its three targets: the result button, the row itself and the quiz button.
        Host.row(list, 0).findViewById(R.id.testresult).performClick();
        Intent score = Host.started();
        assertEquals(ScoreCardQuiz.class.getName(), score.getComponent().getClassName());
        assertEquals("2", score.getStringExtra("id"));
        assertEquals("Geometry", score.getStringExtra("topic"));

        Host.row(list, 0).performClick();
        Intent content = Host.started();
        assertEquals(TopicsContent.class.getName(), content.getComponent().getClassName());
        assertEquals("2", content.getStringExtra("id"));
        assertEquals("1", content.getStringExtra("sub_id"));
        assertEquals("Geometry", content.getStringExtra("topic"));

        Host.row(list, 0).findViewById(R.id.playquiz).performClick();
        Intent quiz = Host.started();
        assertEquals(QuizActivity.class.getName(), quiz.getComponent().getClassName());
        assertEquals("2", quiz.getStringExtra("subject_id"));
        assertEquals("1", quiz.getStringExtra("sub_id"));
        // The quiz receives its questions as a serializable extra.
        assertNotNull(quiz.getSerializableExtra("question"));

        // The scan button belongs to the screen, not a row, so it passes the subject's id 1 with
        // activity "subject".
        topics.findViewById(R.id.imgscan).performClick();
        Intent scan = Host.started();
        assertEquals(DecoderActivity.class.getName(), scan.getComponent().getClassName());
        assertEquals("1", scan.getStringExtra("subject_id"));
        assertEquals("subject", scan.getStringExtra("activity"));
    }

    @Test
    public void wishlistOpensItsPdfAndVideoAndEmptiesWhenTheLastIsRemoved() throws Exception {
        Activity wishlist = Host.open(Host.login("9876543210", "angel123"), "My Wishlist");
        assertEquals("My Wishlist", ((TextView) wishlist.findViewById(R.id.tsubname)).getText().toString());
        RecyclerView list = rows(wishlist, 2);
        assertTrue(texts(Host.row(list, 0)).contains("Algebra Notes"));
        Host.row(list, 0).performClick();
        Intent pdf = Host.started();
        assertEquals(PdfViewer.class.getName(), pdf.getComponent().getClassName());
        // The file extra is a full URL on the server, so only its ending is checked.
        assertTrue(pdf.getStringExtra("file").endsWith("files/catalogue/notes.pdf"));
        assertEquals("Algebra Notes.pdf", pdf.getStringExtra("filename"));
        Host.row(list, 1).performClick();
        Intent video = Host.started();
        assertEquals(VideoViewOnline.class.getName(), video.getComponent().getClassName());
        assertEquals("2", video.getStringExtra("id"));
        assertEquals("yes", video.getStringExtra("is_fav"));
        assertEquals("subject", video.getStringExtra("from"));

        // Another user's wishlist holds one video; once it is removed there, coming back shows none.
        StubServer server = Host.backend();
        Host.menu(Host.login("9123456780", "ravi2024"), "My Wishlist");
        // A controller is kept, unlike with Host.open, so that this screen's pause and resume can
        // be driven by hand.
        ActivityController<WishlistContent> again = Robolectric.buildActivity(WishlistContent.class, Host.started()).setup();
        Activity other = again.get();
        Host.waitFor(() -> other.findViewById(R.id.tempty).getVisibility() == View.VISIBLE);
        assertEquals("Sorry, You Have No Record In Wishlist..!", ((TextView) other.findViewById(R.id.tempty)).getText().toString());
        JsonObject wish = new JsonObject();
        wish.addProperty("mobile1", "9123456780");
        wish.addProperty("content_id", "9");
        server.list("catalogue", "wishlist").add(wish);
        // The pause and resume make the screen load again and pick up the entry just added on the
        // server.
        again.pause().resume();
        list = rows(other, 1);
        Host.row(list, 0).performClick();
        Activity player = Host.open(Host.started());
        // The wishlist screen is paused while the player is in front, so the resume below loads it
        // once more.
        again.pause();
        assertEquals(View.VISIBLE, player.findViewById(R.id.imwishlist).getVisibility());
        player.findViewById(R.id.imwishlist).performClick();
        // Tapping the icon removes this user's entry on the server, which brings the list back to
        // the two entries it held before the add.
        Host.waitFor(() -> server.list("catalogue", "wishlist").size() == 2);
        player.finish();
        again.resume();
        Host.waitFor(() -> other.findViewById(R.id.tempty).getVisibility() == View.VISIBLE);
        // With nothing left for this user, the reload shows tempty and leaves the adapter empty.
        assertEquals(0, ((RecyclerView) other.findViewById(R.id.recycler_view)).getAdapter().getItemCount());
    }
}
