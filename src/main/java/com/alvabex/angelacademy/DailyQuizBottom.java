/*
 * Runs a one-pass multiple-choice quiz. onCreate loads today's questions, puts each right answer
 * into one of four slots, and stores everything in the parallel lists of qAndA; goNext then shows
 * the question at index ques. The RadioGroup listener calls answer, which disables the options,
 * colours them, counts a right pick in right, reports the pick to the server, and posts two
 * runnables with the same delay. goNext is reached again through those runnables and shows the
 * score once ques passes the last index. The handler is emptied in onDestroy so no runnable
 * touches a closed screen.
 */
package com.alvabex.angelacademy;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.WindowManager;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.alvabex.angelacademy.api.Api;
import com.alvabex.angelacademy.api.ApiClient;
import com.alvabex.angelacademy.api.QuizQuestions;
import com.alvabex.angelacademy.api.Result;
import com.alvabex.angelacademy.mdl.TypefaceUtil;
import com.alvabex.angelacademy.prsr.LogUserDataClass;
import com.alvabex.angelacademy.question.Question;

import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The daily quiz: today's questions (Api.dailyquiz), one at a time. Tapping an option marks it
 * right or wrong at once (the right option green), sends it (Api.partdailyquiz, que_id being the
 * question's place in today's list), shows the server's answer, and moves on after a moment (the
 * runnables); after the last question it shows the day's score. Opened from MainActivityNew.
 */
public class DailyQuizBottom extends AppCompatActivity {
    TextView q_no, questions, tresult;
    RadioButton opA, opB, opC, opD;
    RadioGroup optionsGroup;
    /**
     * Holds lists kept in step by index: the question, the four option texts, and Answer, the
     * 1-based slot of the right option.
     */
    Question qAndA = new Question();
    /** The question on screen; the runnables raise it before goNext. */
    int ques, right;
    String suid, deviceid, token;
    /**
     * Tied to the main looper so the delayed runnables run on the UI thread and can change the
     * views.
     */
    final Handler handler = new Handler(Looper.getMainLooper());
    Api api;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE);
        TypefaceUtil.overrideFont(getApplicationContext(), "SERIF", "fonts/Roboto-Light.ttf");
        setContentView(R.layout.g5_dailyquiz);
        q_no = findViewById(R.id.q_numbers);
        questions = findViewById(R.id.question);
        tresult = findViewById(R.id.tv);
        opA = findViewById(R.id.optionA);
        opB = findViewById(R.id.optionB);
        opC = findViewById(R.id.optionC);
        opD = findViewById(R.id.optionD);
        optionsGroup = findViewById(R.id.options);
        // Every check change, including the -1 a RadioGroup reports when it is cleared, goes to
        // answer, which filters out anything that is not a fresh pick.
        optionsGroup.setOnCheckedChangeListener((group, id) -> answer(id));

        SharedPreferences pref = getSharedPreferences("ANGLAC", Context.MODE_PRIVATE);
        suid = pref.getString("mobile1", "");
        deviceid = pref.getString("deviceid", "");
        token = pref.getString("token", "");
        api = ApiClient.getClient().create(Api.class);
        api.dailyquiz(suid, deviceid, token).enqueue(new Callback<QuizQuestions>() {
            @Override
            public void onResponse(Call<QuizQuestions> call, Response<QuizQuestions> response) {
                QuizQuestions qq = response.body();
                // A non-zero response code is treated like an empty day. ques stays 0 and goNext
                // is not called, so answer's size check ignores any tap.
                if (qq == null || qq.getResponseCode() != 0 || qq.getResult() == null || qq.getResult().isEmpty()) {
                    q_no.setText("No Daily Quiz For Today.");
                    return;
                }
                Random random = new Random();
                for (Result r : qq.getResult()) {
                    // The right answer goes to a random place; Answer keeps it as 1 to 4.
                    List<String> options = new ArrayList<>();
                    // Takes exactly the first three incorrect answers, so each result needs at
                    // least three; any beyond the third are dropped.
                    for (String o : r.getIncorrectAnswers().subList(0, 3)) {
                        options.add(decode(o));
                    }
                    // nextInt(4) yields 0 to 3, and inserting at 3 appends. For example, place 1
                    // with wrong answers [x, y, z] gives [x, right, y, z] and Answer 2.
                    int place = random.nextInt(4);
                    options.add(place, decode(r.getCorrectAnswer()));
                    // The question text is stored as received, while the option texts are
                    // URL-decoded.
                    qAndA.question.add(r.getQuestion());
                    qAndA.optA.add(options.get(0));
                    qAndA.optB.add(options.get(1));
                    qAndA.optC.add(options.get(2));
                    qAndA.optD.add(options.get(3));
                    qAndA.Answer.add(place + 1);
                }
                ques = 0;
                goNext();
            }

            @Override
            public void onFailure(Call<QuizQuestions> call, Throwable t) {
                q_no.setText("Please turn on internet connection");
            }
        });
    }

    /**
     * Turns percent escapes and plus signs back into text; for example, a%20b%2Bc becomes a b+c.
     * On a malformed escape it returns the input unchanged.
     */
    static String decode(String s) {
        try {
            return URLDecoder.decode(s, "UTF-8");
        } catch (Exception e) {
            return s;
        }
    }

    /** Shows question ques, or the day's score once every question is answered. */
    void goNext() {
        int size = qAndA.question.size();
        optionsGroup.setVisibility(View.VISIBLE);
        // Once ques reaches size, the options are disabled and stay so, and answer's own check
        // also stops any further pick.
        if (ques >= size) {
            q_no.setText("Daily Quiz Completed");
            questions.setText("You answered " + right + " of " + size + " questions right today.");
            setOptionsEnabled(false);
            return;
        }
        // Shown 1-based; for example, ques 2 of 5 reads Question: 3/5.
        q_no.setText("Question: " + (ques + 1) + "/" + size);
        questions.setText(qAndA.question.get(ques));
        opA.setText(qAndA.optA.get(ques));
        opB.setText(qAndA.optB.get(ques));
        opC.setText(qAndA.optC.get(ques));
        opD.setText(qAndA.optD.get(ques));
        setOptionsEnabled(true);
    }

    void setOptionsEnabled(boolean enabled) {
        // Walks the group's children rather than the four fields, so every child view of the group
        // changes state.
        for (int i = 0; i < optionsGroup.getChildCount(); i++) {
            optionsGroup.getChildAt(i).setEnabled(enabled);
        }
    }

    /** Marks and sends the tapped option, then moves on: soon when right, later when wrong. */
    void answer(int id) {
        // -1 comes from a cleared group, and a disabled opA means a pick is already being handled;
        // both return without counting anything.
        if (id == -1 || ques >= qAndA.question.size() || !opA.isEnabled()) {
            return;
        }
        setOptionsEnabled(false);
        RadioButton[] options = {opA, opB, opC, opD};
        RadioButton chosen = findViewById(id);
        // Answer holds 1 to 4, so subtracting one indexes the array; for example, Answer 3 picks
        // opC.
        RadioButton correct = options[qAndA.Answer.get(ques) - 1];
        boolean isRight = chosen == correct;
        if (isRight) {
            right++;
        } else {
            chosen.setBackground(getResources().getDrawable(R.drawable.g5_option_wrong));
        }
        // Runs for both outcomes, so after a wrong pick the student sees their own option in the
        // wrong style and the right one in the right style.
        correct.setBackground(getResources().getDrawable(R.drawable.g5_option_right));
        // The server gets the 1-based place as que_id and the chosen option's text, not its slot.
        // Its reply only changes tresult, never the local score in right.
        api.partdailyquiz(suid, deviceid, token, "" + (ques + 1), chosen.getText().toString()).enqueue(new Callback<LogUserDataClass>() {
            @Override
            public void onResponse(Call<LogUserDataClass> call, Response<LogUserDataClass> response) {
                LogUserDataClass body = response.body();
                tresult.setText(body != null && body.getStudent() != null ? body.getStudent().getMessage() : "Sorry, your answer was not saved.");
            }

            @Override
            public void onFailure(Call<LogUserDataClass> call, Throwable t) {
                tresult.setText("Sorry, your answer was not saved.");
            }
        });
        // A wrong pick stays on screen for 2.5 s so the right option can be seen; a right pick
        // moves on after 1 s.
        long delay = isRight ? 1000 : 2500;
        // After the last question the choice stays checked beside the score.
        handler.postDelayed(ques == qAndA.question.size() - 1 ? new ResetOptionsRunnable(this) : new ClearSelectionRunnable(this), delay);
        // Posted after the first runnable with the same delay, so on the one main looper it runs
        // second.
        handler.postDelayed(isRight ? new NextQuestionRunnable(this) : new NextQuestionDelayedRunnable(this), delay);
    }

    /**
     * Closes the quiz with a slide back to the left; any runnables still pending are dropped in
     * onDestroy.
     */
    public void onLoginClickw(View view) {
        finish();
        overridePendingTransition(R.anim.slide_in_left, android.R.anim.slide_out_right);
    }

    @Override
    protected void onDestroy() {
        // Passing null removes every pending runnable, so none can call goNext after the activity
        // is gone.
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }
}
