/*
 * Tests the quiz screens under Robolectric, from picking a topic through answering, submitting and
 * reviewing, plus saved scores and the daily quiz. Helpers find a list row by its text, map an
 * option number to its radio button and read the server's stored results. Each quiz test clicks
 * options and navigation the way a user would, then checks the extras passed to the next screen,
 * the values the server stored and the text shown. Results lists are read while locked because
 * they are checked from the test thread while the app's requests add to them.
 */
package com.alvabex.angelacademy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.alvabex.angelacademy.question.Question;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.lowagie.text.pdf.PdfReader;
import com.lowagie.text.pdf.parser.PdfTextExtractor;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

import stubserver.StubServer;

/** Topic quizzes, their solutions and PDF, my quiz scores, and the daily quiz. */
@RunWith(RobolectricTestRunner.class)
public class QuizTest {
    /**
     * Replaced before each test by setUp, so each test starts from the server data it was given.
     */
    private StubServer server;

    @Before
    public void setUp() throws Exception {
        server = Host.backend();
    }

    /** The first row of a list whose text view shows the text. */
    static View item(RecyclerView list, int textId, String text) throws Exception {
        // Waits until the list has rows, because the adapter is filled asynchronously after the
        // screen opens.
        assertTrue(Host.waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() > 0));
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            View row = Host.row(list, i);
            // contentEquals compares the shown CharSequence with the text directly, so spans or
            // builders in the view still match.
            if (text.contentEquals(((TextView) row.findViewById(textId)).getText())) {
                return row;
            }
        }
        // No row carried the text, so the test fails and names the text it looked for.
        throw new AssertionError("no row " + text);
    }

    /**
     * The latest dialog is cast to the AppCompat AlertDialog so its positive button can be
     * clicked.
     */
    static AlertDialog latestAlert() {
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    static RadioButton option(Activity quiz, int number) {
        // Index 0 is a placeholder so that option numbers 1 to 5, as stored in a question's Answer
        // list, map straight to options A to E.
        int[] ids = {0, R.id.optionA, R.id.optionB, R.id.optionC, R.id.optionD, R.id.optionE};
        return quiz.findViewById(ids[number]);
    }

    static int results(StubServer server, String file) {
        JsonArray list = server.list(file, "results");
        // Locks the array so the read does not interleave with any writer that locks the same
        // list.
        synchronized (list) {
            return list.size();
        }
    }

    static JsonObject lastResult(StubServer server, String file) {
        JsonArray list = server.list(file, "results");
        synchronized (list) {
            // The newest result is the last element, since the check expects the submission to be
            // appended.
            return list.get(list.size() - 1).getAsJsonObject();
        }
    }

    @Test
    public void topicQuizFromTopicsIsScoredStoredAndReviewed() throws Exception {
        MainActivityNew home = Host.login("9876543210", "angel123");
        HomeActivity subjects = null;
        // The subject list lives in the HomeActivity fragment, so it is found among the home
        // screen's fragments.
        for (androidx.fragment.app.Fragment f : home.getSupportFragmentManager().getFragments()) {
            if (f instanceof HomeActivity) {
                subjects = (HomeActivity) f;
            }
        }
        item(subjects.getView().findViewById(R.id.recycler_view), R.id.subjecttitle, "Mathematics").performClick();
        Activity topics = Host.open(Host.started());
        View algebra = item(topics.findViewById(R.id.recycler_view), R.id.topicname, "Algebra");
        algebra.findViewById(R.id.playquiz).performClick();
        Intent toQuiz = Host.started();
        assertEquals(QuizActivity.class.getName(), toQuiz.getComponent().getClassName());
        QuizActivity quiz = Host.open(toQuiz);
        // The question set travels in the intent as a Serializable, and its Answer list gives the
        // right option number for each question.
        Question q = (Question) toQuiz.getSerializableExtra("question");
        assertEquals(4, q.question.size());
        assertEquals("Question: 1/4", quiz.q_no.getText().toString());

        // Q1 right, Q2 wrong, Q3 blank, Q4 right; going back from Q4 keeps its choice.
        option(quiz, q.Answer.get(0)).performClick();
        quiz.findViewById(R.id.next).performClick();
        // Answer % 4 + 1 always picks a different option among 1 to 4; for example, an answer of 2
        // gives 3 and an answer of 4 gives 1, so Q2 is marked wrong.
        option(quiz, q.Answer.get(1) % 4 + 1).performClick();
        quiz.findViewById(R.id.next).performClick();
        // Clicking next twice leaves Q3 unanswered and lands on Q4, the last question, where
        // submit becomes visible.
        quiz.findViewById(R.id.next).performClick();
        assertEquals(View.VISIBLE, quiz.findViewById(R.id.submit).getVisibility());
        option(quiz, q.Answer.get(3)).performClick();
        quiz.findViewById(R.id.prev).performClick();
        // Going back to the skipped Q3 shows no checked option, -1, so choices are kept per
        // question and not carried over.
        assertEquals(-1, quiz.optionsGroup.getCheckedRadioButtonId());
        quiz.findViewById(R.id.next).performClick();
        // Returning to Q4 restores its saved choice.
        assertTrue(option(quiz, q.Answer.get(3)).isChecked());

        // The count is taken before submitting so that one new stored result can be detected
        // afterwards.
        int before = results(server, "quiz");
        quiz.findViewById(R.id.submit).performClick();
        latestAlert().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Intent toSolution = Host.started();
        assertEquals(SolutionActivity.class.getName(), toSolution.getComponent().getClassName());
        // With Q1 and Q4 right, Q2 wrong and Q3 skipped, the counts are 2 correct, 1 wrong and 1
        // skipped, passed as strings.
        assertEquals("2", toSolution.getStringExtra("scorrect"));
        assertEquals("1", toSolution.getStringExtra("inscore"));
        assertEquals("1", toSolution.getStringExtra("skipp"));
        // The result is stored by a request after submission, so the test waits for the count to
        // grow by one.
        assertTrue(Host.waitFor(() -> results(server, "quiz") == before + 1));
        JsonObject stored = lastResult(server, "quiz");
        assertEquals("1", stored.get("topic_id").getAsString());
        // The stored score is the 2 correct answers out of a total_question of 4, for topic 1,
        // Algebra.
        assertEquals("2", stored.get("score").getAsString());
        assertEquals("4", stored.get("total_question").getAsString());

        SolutionActivity solution = Host.open(toSolution);
        assertEquals("You scored 2 out of 4 questions.", ((TextView) solution.findViewById(R.id.tv)).getText().toString());
        assertEquals("2", ((TextView) solution.findViewById(R.id.prcorrect)).getText().toString());
        assertEquals("Answers", solution.tabLayout.getTabAt(0).getText().toString());
        RecyclerView answers = solution.findViewById(R.id.rv_answers);
        assertEquals(4, answers.getAdapter().getItemCount());
        // Row 2 is the skipped Q3, which the answers list shows as not attempted.
        TextView blank = Host.row(answers, 2).findViewById(R.id.tv_answered);
        assertEquals("Your Ans. : Not Attempted", blank.getText().toString());
    }

    @Test
    public void solutionSendsFeedbackSharesAndSavesThePdf() throws Exception {
        Host.login("9876543210", "angel123");
        // Builds a two-question quiz by hand; rows hold the question text followed by options A to
        // D, and an empty logo means no image.
        Question q = new Question();
        String[][] rows = {{"What is 2 + 2?", "3", "4", "5", "6"}, {"Capital of Gujarat?", "Surat", "Rajkot", "Gandhinagar", "Vadodara"}};
        for (String[] r : rows) {
            q.question.add(r[0]);
            q.logo.add("");
            q.optA.add(r[1]);
            q.optB.add(r[2]);
            q.optC.add(r[3]);
            q.optD.add(r[4]);
        }
        // Answers 2 and 3 make option B, "4", right for question one and option C, "Gandhinagar",
        // right for question two.
        q.Answer.add(2);
        q.Answer.add(3);
        Intent toQuiz = new Intent(org.robolectric.RuntimeEnvironment.getApplication(), QuizActivity.class)
                .putExtra("question", q).putExtra("subject", "Algebra").putExtra("subject_id", "1")
                .putExtra("sub_id", "1").putExtra("total_que", "5000");
        QuizActivity quiz = Host.open(toQuiz);
        // Option 2 is right for the first question and option 1, Surat, is wrong for the second,
        // so the score is 1 of 2.
        option(quiz, 2).performClick();
        quiz.findViewById(R.id.next).performClick();
        option(quiz, 1).performClick();
        quiz.findViewById(R.id.submit).performClick();
        latestAlert().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        SolutionActivity solution = Host.open(Host.started());
        // The feedback button on row 1, the second question, opens the contact screen prefilled
        // with that question, the chosen option and the right answer.
        Host.row(solution.findViewById(R.id.rv_answers), 1).findViewById(R.id.sendfeed).performClick();
        Intent feedback = Host.started();
        assertEquals(Contactus.class.getName(), feedback.getComponent().getClassName());
        assertEquals("Topic : Algebra", feedback.getStringExtra("topic"));
        assertTrue(feedback.getStringExtra("text").startsWith("Que : Capital of Gujarat?\nSelected Option : 1. Surat\nCorrect Ans. : 3. Gandhinagar"));

        solution.findViewById(R.id.imwhatsapp).performClick();
        Intent share = Host.started();
        assertEquals(Intent.ACTION_VIEW, share.getAction());
        assertTrue(share.getDataString().startsWith("https://api.whatsapp.com/send?phone=+910000000000&text="));
        // The share link carries the result URL-encoded, with spaces written as plus signs.
        assertTrue(share.getDataString().contains("I+scored+1+out+of+2+questions"));

        solution.findViewById(R.id.g5_savepdf).performClick();
        assertEquals("Created... :)", ShadowToast.getTextOfLatestToast());
        // The PDF path is read from the solution screen's dest field, and the file must exist once
        // the toast has shown.
        File pdf = new File(solution.dest);
        assertTrue(pdf.isFile());
        PdfReader reader = new PdfReader(pdf.getPath());
        // The text of page 1 is extracted so that both questions' right answers and the topic name
        // can be found in it.
        String text = new PdfTextExtractor(reader).getTextFromPage(1);
        assertTrue(text, text.contains("Algebra"));
        assertTrue(text, text.contains("Correct Ans. : 2. 4"));
        assertTrue(text, text.contains("Correct Ans. : 3. Gandhinagar"));
    }

    @Test
    public void myQuizScoresListTheTopicsResultsOrSayNone() throws Exception {
        Host.login("9876543210", "angel123");
        Intent toScores = new Intent(org.robolectric.RuntimeEnvironment.getApplication(), ScoreCardQuiz.class)
                .putExtra("id", "1").putExtra("topic", "Algebra");
        ScoreCardQuiz scores = Host.open(toScores);
        RecyclerView list = scores.findViewById(R.id.recycler_view);
        // Scores load asynchronously, so the test waits until the list has rows before reading the
        // last one.
        assertTrue(Host.waitFor(() -> list.getAdapter().getItemCount() > 0));
        View last = Host.row(list, list.getAdapter().getItemCount() - 1);
        assertEquals("2024-06-03 10:15", ((TextView) last.findViewById(R.id.tdate)).getText().toString());
        // The last saved score for topic 1 reads as a percentage with two decimals, 50.00 %.
        assertEquals("50.00 %", ((TextView) last.findViewById(R.id.tsname)).getText().toString());

        // A copy of the first intent with topic 6 opens a second screen whose topic has no scores,
        // so the empty message appears.
        ScoreCardQuiz none = Host.open(new Intent(toScores).putExtra("id", "6").putExtra("topic", "Reasoning"));
        TextView empty = none.findViewById(R.id.tempty);
        assertTrue(Host.waitFor(() -> empty.getVisibility() == View.VISIBLE));
        assertEquals("Sorry, No Score Found For This Topic", empty.getText().toString());
    }

    @Test
    public void dailyQuizFromHomeMarksEachAnswerAndScoresTheDay() throws Exception {
        MainActivityNew home = Host.login("9123456780", "ravi2024");
        Host.menu(home, "Daily quiz");
        Intent toDaily = Host.started();
        assertEquals(DailyQuizBottom.class.getName(), toDaily.getComponent().getClassName());
        DailyQuizBottom daily = Host.open(toDaily);
        // The options become visible only once the day's questions have loaded.
        assertTrue(Host.waitFor(() -> daily.optionsGroup.getVisibility() == View.VISIBLE));
        int size = daily.qAndA.question.size();
        assertEquals(3, size);

        // First right, then wrong: the right option is marked, the server checks and counts.
        option(daily, daily.qAndA.Answer.get(0)).performClick();
        // After a right answer the result line shows the running count, 1 of 3, and the quiz moves
        // to question 2 by itself.
        assertTrue(Host.waitFor(() -> daily.tresult.getText().toString().startsWith("Right answer! Today: 1 of 3 right.")));
        assertTrue(Host.waitFor(() -> daily.q_no.getText().toString().equals("Question: 2/3")));
        // The new question starts with no option checked.
        assertEquals(-1, daily.optionsGroup.getCheckedRadioButtonId());
        RadioButton right = option(daily, daily.qAndA.Answer.get(1));
        // Picking a wrong option disables the right one and gives it the right-answer background,
        // which the shadow reports as the drawable resource it was built from.
        option(daily, daily.qAndA.Answer.get(1) % 4 + 1).performClick();
        assertTrue(!right.isEnabled());
        assertEquals(R.drawable.g5_option_right, shadowOf(right.getBackground()).getCreatedFromResId());
        assertTrue(Host.waitFor(() -> daily.tresult.getText().toString().startsWith("Wrong answer. The right answer is " + right.getText() + ".")));
        assertTrue(Host.waitFor(() -> daily.q_no.getText().toString().equals("Question: 3/3")));
        option(daily, daily.qAndA.Answer.get(2)).performClick();
        assertTrue(Host.waitFor(() -> daily.q_no.getText().toString().equals("Daily Quiz Completed")));
        // Right, wrong and right gives 2 of 3, shown both as the closing summary and at the end of
        // the result line.
        assertEquals("You answered 2 of 3 questions right today.", daily.questions.getText().toString());
        assertTrue(daily.tresult.getText().toString().endsWith("Today: 2 of 3 right."));
    }

    @Test
    public void dailyQuizWithoutLoginHasNoQuestions() throws Exception {
        // The activity is built directly, with no login, so there is no account to fetch a daily
        // quiz for.
        DailyQuizBottom daily = Robolectric.buildActivity(DailyQuizBottom.class).setup().get();
        assertTrue(Host.waitFor(() -> daily.q_no.getText().toString().equals("No Daily Quiz For Today.")));
        // Without questions the options stay invisible rather than gone.
        assertEquals(View.INVISIBLE, daily.optionsGroup.getVisibility());
    }
}
