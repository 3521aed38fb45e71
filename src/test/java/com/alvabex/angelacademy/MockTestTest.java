/*
 * Exercises the mock-test screens end to end under Robolectric: from the home tab's exam list to
 * an exam's tests, through a timed test and its scored result, to the solutions screen and the
 * top-score tables. Each test logs in through Host, opens screens from the intents the previous
 * click started, and checks both the visible text and what the stub server stored. The shared
 * helpers tests, play and text open the Tests screen for an exam id, start a test's quiz from its
 * Play button, and read a dialog's TextView. Scores use negative marking, so results are checked
 * against worked sums.
 */
package com.alvabex.angelacademy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.alvabex.angelacademy.question.Question;
import com.google.android.material.tabs.TabLayout;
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

import java.time.Duration;

import stubserver.StubServer;

/** Mock tests: exams, tests, the timed test with its result and solutions, top scores. */
@RunWith(RobolectricTestRunner.class)
public class MockTestTest {
    private StubServer server;

    @Before
    public void setUp() throws Exception {
        server = Host.backend();
    }

    /**
     * Opens Tests directly with the extras it reads: the exam id, a "from" of "Main" and the
     * exam's display name. The home list is not used.
     */
    static Tests tests(String examId, String name) throws Exception {
        return Host.open(new Intent(RuntimeEnvironment.getApplication(), Tests.class)
                .putExtra("id", examId).putExtra("from", "Main").putExtra("name", name));
    }

    /**
     * The view under id must be a TextView. A missing id gives null and a NullPointerException
     * here.
     */
    static String text(Dialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    /** Taps Play on a test of Tests and opens the timed test that it starts. */
    static ExamQuizActivity play(Tests tests, int position) throws Exception {
        Host.row(tests.findViewById(R.id.recycler_view), position).findViewById(R.id.playquiz).performClick();
        Intent toQuiz = Host.started();
        // Fails early if Play started anything other than the quiz.
        assertEquals(ExamQuizActivity.class.getName(), toQuiz.getComponent().getClassName());
        return Host.open(toQuiz);
    }

    @Test
    public void examsFromHomeOpenTestsAskToBuyOrWait() throws Exception {
        MainActivityNew home = Host.login("9876543210", "angel123");
        TabLayout tabs = home.findViewById(R.id.main_tabs);
        // Tab titles are CharSequence, so contentEquals compares them without converting. Each tab
        // titled "Mock tests" is selected.
        for (int i = 0; i < tabs.getTabCount(); i++) {
            if ("Mock tests".contentEquals(tabs.getTabAt(i).getText())) {
                tabs.getTabAt(i).select();
            }
        }
        MockTestMain page = null;
        // The fragment is found by type among those the manager holds. The last MockTestMain seen
        // wins, and if none is found the assert below fails on null.
        for (Fragment f : home.getSupportFragmentManager().getFragments()) {
            if (f instanceof MockTestMain) {
                page = (MockTestMain) f;
            }
        }
        assertNotNull(page);
        RecyclerView list = page.getView().findViewById(R.id.recycler_view);
        // The test waits until the adapter exists and holds all three exams from the stub data
        // before reading any row.
        assertTrue(Host.waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 3));
        assertEquals("Police Constable Mock Tests", ((TextView) Host.row(list, 0).findViewById(R.id.subjecttitle)).getText().toString());
        // The third exam, which has no tests, hides its share button.
        assertEquals(View.GONE, Host.row(list, 2).findViewById(R.id.share).getVisibility());

        // Not subscribed: the prompt to buy, whose "Buy Now" opens the exam's subscription.
        Host.row(list, 1).performClick();
        Dialog buy = ShadowDialog.getLatestDialog();
        assertEquals("Buy Subscription For Talati Mock Tests", text(buy, R.id.alertTitle));
        buy.findViewById(R.id.button2).performClick();
        Intent toBuy = Host.started();
        assertEquals(SubscriptionBuy.class.getName(), toBuy.getComponent().getClassName());
        // The subscription screen gets exam id "2", the exam in row 1, with type "exam".
        assertEquals("2", toBuy.getStringExtra("subscription_id"));
        assertEquals("exam", toBuy.getStringExtra("type"));

        // No tests yet: only a message.
        Host.row(list, 2).performClick();
        // Row 2's exam has no tests, so tapping it shows only a message dialog and opens nothing.
        assertTrue(text(ShadowDialog.getLatestDialog(), R.id.message).startsWith("Sorry, there are no exams right now."));

        // Subscribed: its tests; and its share link.
        Host.row(list, 0).performClick();
        Intent toTests = Host.started();
        assertEquals(Tests.class.getName(), toTests.getComponent().getClassName());
        assertEquals("1", toTests.getStringExtra("id"));
        assertEquals("Police Constable Mock Tests", toTests.getStringExtra("name"));
        Host.row(list, 0).findViewById(R.id.share).performClick();
        Intent chooser = Host.started();
        // The share goes through a chooser, so the real share intent is the chooser's EXTRA_INTENT
        // extra.
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        // The shared text must end with this exam's share link, in the path form that
        // sharedLinksOpenTheirScreens builds with b64 and routes through the splash.
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).endsWith("https://learning.example/share.php/ZXhhbQ==/MQ=="));
    }

    @Test
    public void testsOpenTheirSolutionsAndPaidTestsStayShut() throws Exception {
        Host.login("9876543210", "angel123");
        Tests tests = tests("1", "Police Constable Mock Tests");
        RecyclerView list = tests.findViewById(R.id.recycler_view);
        View first = Host.row(list, 0);
        assertEquals("Mock Test 1", ((TextView) first.findViewById(R.id.topicname)).getText().toString());

        first.findViewById(R.id.viewsolution).performClick();
        Intent pdf = Host.started();
        assertEquals(PdfViewer.class.getName(), pdf.getComponent().getClassName());
        // The solution link is the server's base URL plus the file path. The file name is the test
        // name plus ".pdf", so "Mock Test 1" becomes "Mock Test 1.pdf".
        assertEquals(server.baseUrl() + "files/exams/solution1.pdf", pdf.getStringExtra("file"));
        assertEquals("Mock Test 1.pdf", pdf.getStringExtra("filename"));
        first.findViewById(R.id.viewvideo).performClick();
        // The first test's video opens as a vnd.youtube: URI rather than a screen of the app.
        assertEquals("vnd.youtube:MockTest1Sol", Host.started().getDataString());

        View second = Host.row(list, 1);
        // The second test has no solution PDF, so its button is hidden. Its video plays inside
        // VideoViewOnline with playfrom "castr".
        assertEquals(View.GONE, second.findViewById(R.id.viewsolution).getVisibility());
        second.findViewById(R.id.viewvideo).performClick();
        Intent video = Host.started();
        assertEquals(VideoViewOnline.class.getName(), video.getComponent().getClassName());
        assertEquals("castr", video.getStringExtra("playfrom"));
        assertEquals("exam", video.getStringExtra("from"));

        // Exam 2 is not subscribed: the server gives none of its questions.
        Tests paid = tests("2", "Talati Mock Tests");
        // Exam 2's test list still shows, but Play yields only a toast because the server returns
        // no questions for it.
        Host.row(paid.findViewById(R.id.recycler_view), 0).findViewById(R.id.playquiz).performClick();
        assertTrue(Host.waitFor(() -> "No Questions Found For This Test.".equals(ShadowToast.getTextOfLatestToast())));
    }

    @Test
    public void timedTestIsScoredWithNegativeMarkingStoredAndReviewed() throws Exception {
        Host.login("9876543210", "angel123");
        ExamQuizActivity quiz = play(tests("1", "Police Constable Mock Tests"), 0);
        Question q = quiz.qAndA;
        // The label counts from 1 over the four questions of this test.
        assertEquals("Question: 1/4", quiz.q_no.getText().toString());

        // Right, wrong, blank, option E: 1 - 0.25 - 0.25 + 0 = 0.5.
        QuizTest.option(quiz, q.Answer.get(0)).performClick();
        quiz.nextButton.performClick();
        // Answer.get(1) % 4 + 1 always picks an option in 1 to 4 other than the right one. For
        // example, a right answer of 4 gives option 1, and a right answer of 2 gives option 3.
        QuizTest.option(quiz, q.Answer.get(1) % 4 + 1).performClick();
        quiz.nextButton.performClick();
        // Pressing Next on the third question without choosing leaves it blank and reaches the
        // last question, where Submit appears.
        quiz.nextButton.performClick();
        assertEquals(View.VISIBLE, quiz.findViewById(R.id.submit).getVisibility());
        // Option 5 is the fifth choice. The solutions later show it as "Skipped", and it costs
        // nothing.
        QuizTest.option(quiz, 5).performClick();
        int before = QuizTest.results(server, "exams");
        quiz.findViewById(R.id.submit).performClick();
        // Submit first asks for confirmation. The positive button confirms, and idling the main
        // looper lets the result dialog appear.
        QuizTest.latestAlert().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        AlertDialog result = QuizTest.latestAlert();
        assertEquals("You scored 0.5 out of 4 questions.", text(result, android.R.id.message));
        assertEquals("1", text(result, R.id.prcorrect));
        assertEquals("1", text(result, R.id.princorrect));
        assertEquals("1", text(result, R.id.prskippede));
        assertEquals("1", text(result, R.id.prskipped));
        // A score of 0.5 out of 4 is 12.5 percent, and the label shows 12%.
        assertEquals("12%", text(result, R.id.tv));
        // The upload is counted on the server. The wait ends when exactly one more exam result has
        // arrived.
        assertTrue(Host.waitFor(() -> QuizTest.results(server, "exams") == before + 1));
        JsonObject stored = QuizTest.lastResult(server, "exams");
        assertEquals("1", stored.get("exam_id").getAsString());
        assertEquals("0.5", stored.get("score").getAsString());
        // The answer of the upload leaves the result on screen.
        assertFalse(quiz.isFinishing());
        assertTrue(result.isShowing());

        result.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Intent toSolutions = Host.started();
        assertEquals(ExamSolutionActivity.class.getName(), toSolutions.getComponent().getClassName());
        ExamSolutionActivity solutions = Host.open(toSolutions);
        assertEquals(View.VISIBLE, solutions.findViewById(R.id.linopte).getVisibility());
        assertEquals("You scored 0.5 out of 4 questions.", ((TextView) solutions.findViewById(R.id.tv)).getText().toString());
        RecyclerView answers = solutions.findViewById(R.id.rv_answers);
        // Row 2 is the question passed with Next and no choice, shown as "Not Attempted". Row 3
        // got option 5, shown as "Skipped". The two are counted and shown apart.
        assertEquals("Your Ans. : Not Attempted", ((TextView) Host.row(answers, 2).findViewById(R.id.tv_answered)).getText().toString());
        assertEquals("Your Ans. : Skipped", ((TextView) Host.row(answers, 3).findViewById(R.id.tv_answered)).getText().toString());
    }

    @Test
    public void timeUpOrQuittingSubmitsTheRestAsSkipped() throws Exception {
        Host.login("9876543210", "angel123");
        Tests tests = tests("1", "Police Constable Mock Tests");
        // Row 1 holds a three-question test, as the result text below shows.
        ExamQuizActivity quiz = play(tests, 1);
        QuizTest.option(quiz, quiz.qAndA.Answer.get(0)).performClick();
        quiz.nextButton.performClick();
        quiz.nextButton.performClick();
        QuizTest.option(quiz, quiz.qAndA.Answer.get(2)).performClick();
        int before = QuizTest.results(server, "exams");
        // Running the main looper 21 minutes ahead lets the test's time run out, which submits it
        // without a tap.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(21));
        AlertDialog result = QuizTest.latestAlert();
        // Two right answers and one blank give 1 + 1 - 0.25 = 1.75.
        assertEquals("You scored 1.75 out of 3 questions.", text(result, android.R.id.message));
        assertEquals("1", text(result, R.id.prskipped));
        assertEquals("Share On Whatsapp", result.getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());
        assertTrue(Host.waitFor(() -> QuizTest.results(server, "exams") == before + 1));
        assertEquals("1", QuizTest.lastResult(server, "exams").get("skipped").getAsString());

        ExamQuizActivity again = play(tests, 1);
        // Back does not leave at once but asks whether to quit. That dialog's button1 confirms.
        again.onBackPressed();
        Dialog quit = ShadowDialog.getLatestDialog();
        assertEquals("Are You Sure To Quit Mock Test ?", text(quit, R.id.message));
        quit.findViewById(R.id.button1).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Quitting before answering leaves all three questions blank: 3 × -0.25 = -0.75. This
        // result is uploaded too.
        assertEquals("You scored -0.75 out of 3 questions.", text(QuizTest.latestAlert(), android.R.id.message));
        assertTrue(Host.waitFor(() -> QuizTest.results(server, "exams") == before + 2));
        assertEquals("-0.75", QuizTest.lastResult(server, "exams").get("score").getAsString());
    }

    @Test
    public void aTestLeftForAnotherAppSubmitsNothingWhenItsTimeRunsOut() throws Exception {
        Host.login("9876543210", "angel123");
        Host.row(tests("1", "Police Constable Mock Tests").findViewById(R.id.recycler_view), 1).findViewById(R.id.playquiz).performClick();
        // The quiz is built through a controller so that its lifecycle can be driven by hand. The
        // dialog it shows on opening is kept for comparison later.
        ActivityController<ExamQuizActivity> quiz = Robolectric.buildActivity(ExamQuizActivity.class, Host.started(ExamQuizActivity.class)).setup();
        Dialog shown = ShadowDialog.getLatestDialog();
        int before = QuizTest.results(server, "exams");
        // Another app comes to the front, so the test closes, as its warning says.
        quiz.pause().stop().destroy();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(21));
        // No new dialog appeared after the time ran out on the destroyed quiz, and the server
        // count shows that no result was uploaded.
        assertSame(shown, ShadowDialog.getLatestDialog());
        assertEquals(before, QuizTest.results(server, "exams"));
    }

    @Test
    public void topScoresFromHomeByExamAndTest() throws Exception {
        MainActivityNew home = Host.login("9123456780", "ravi2024");
        Host.menu(home, "Top scores");
        Intent toScores = Host.started();
        assertEquals(ScoreCard.class.getName(), toScores.getComponent().getClassName());
        ScoreCard scores = Host.open(toScores);
        ListView exams = scores.findViewById(R.id.liststate);
        ListView tests = scores.findViewById(R.id.listcity);
        scores.findViewById(R.id.custate).performClick();
        // The wait is for the rows of all three exams to appear in the picker.
        assertTrue(Host.waitFor(() -> exams.getChildCount() == 3));
        // The third exam has no tests, which the screen reports with a toast.
        exams.performItemClick(exams.getChildAt(2), 2, 2);
        assertTrue(Host.waitFor(() -> "Sorry, No Test Found..!".equals(ShadowToast.getTextOfLatestToast())));

        scores.findViewById(R.id.custate).performClick();
        // Picking the first exam and then opening the test picker loads that exam's two tests.
        exams.performItemClick(exams.getChildAt(0), 0, 0);
        scores.findViewById(R.id.cutest).performClick();
        assertTrue(Host.waitFor(() -> tests.getChildCount() == 2));
        tests.performItemClick(tests.getChildAt(0), 0, 0);
        RecyclerView list = scores.findViewById(R.id.recycler_view);
        assertTrue(Host.waitFor(() -> list.getVisibility() == View.VISIBLE && list.getAdapter().getItemCount() > 0));
        // Starting from Double.MAX_VALUE lets the first row pass. Each later score must be no
        // higher than the one above it, and ranks must read 1, 2, 3 and so on.
        double last = Double.MAX_VALUE;
        boolean ravi = false;
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            View r = Host.row(list, i);
            assertEquals("" + (i + 1), ((TextView) r.findViewById(R.id.trank)).getText().toString());
            double score = Double.parseDouble(((TextView) r.findViewById(R.id.tscore)).getText().toString());
            assertTrue(score <= last);
            last = score;
            // The flag records whether the logged-in user's name appears among the ranked rows.
            ravi |= ((TextView) r.findViewById(R.id.tsname)).getText().toString().equals("Ravi Shah");
        }
        assertTrue(ravi);
    }
}
