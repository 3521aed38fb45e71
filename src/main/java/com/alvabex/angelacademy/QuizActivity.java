/*
 * Runs a quiz from the Question passed in the intent, whose parallel lists hold the text, options,
 * images and answer key for each question. Answers keeps the user's choice for each question;
 * record saves the checked option before every move, and show redraws the current question with
 * its saved choice. Submit counts correct, wrong and skipped answers, sends them to
 * Api.storQuizRes without waiting for the reply, starts SolutionActivity with the lists and counts
 * as extras, and finishes. The session values for the request come from the ANGLAC preferences.
 */
package com.alvabex.angelacademy;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import br.com.simplepass.loadingbutton.customViews.CircularProgressButton;

import butterknife.ButterKnife;

import com.alvabex.angelacademy.api.Api;
import com.alvabex.angelacademy.api.ApiClient;
import com.alvabex.angelacademy.mdl.TypefaceUtil;
import com.alvabex.angelacademy.prsr.LogUserDataClass;
import com.alvabex.angelacademy.question.Question;
import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.Collections;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * A topic quiz: one question at a time with the options A to D that the caller shuffled, Prev and
 * Next; Submit scores it (+1 a correct answer), stores the result (Api.storQuizRes) and opens
 * SolutionActivity. Started by Topics and CourseTopics with the extras "question" (Question),
 * "subject" (topic name), "subject_id" (topic id), "sub_id" (subject id) and "total_que".
 */
public class QuizActivity extends AppCompatActivity {
    TextView q_no, tsubname, questions;
    RadioButton opA, opB, opC, opD;
    RadioGroup optionsGroup;
    ImageView logo, imbig;
    CircularProgressButton prevButton;

    Question qAndA;
    /** The user's choice per question: 0 for none, 1 to 4 for options A to D. */
    ArrayList<Integer> Answers;
    /**
     * ques is the 0-based index of the question on screen; the three counts are set only in submit
     * and hold correct, incorrect and skipped answers.
     */
    int ques, scorrect, inscore, skipp;
    /**
     * suid holds the mobile number read from the preferences.
     */
    String ssubname, subject_id, sub_id, suid, deviceid, token;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE);
        TypefaceUtil.overrideFont(getApplicationContext(), "SERIF", "fonts/Roboto-Light.ttf");
        setContentView(R.layout.activity_examquiz);
        ButterKnife.bind(this);
        // The timer and the fifth option are hidden, so this quiz has four options and no time
        // limit.
        findViewById(R.id.ttime).setVisibility(View.GONE);
        findViewById(R.id.optionE).setVisibility(View.GONE);
        findViewById(R.id.next).setOnClickListener(this::clickNext);

        SharedPreferences pref = getSharedPreferences("ANGLAC", Context.MODE_PRIVATE);
        suid = pref.getString("mobile1", "");
        deviceid = pref.getString("deviceid", "");
        token = pref.getString("token", "");

        Intent i = getIntent();
        qAndA = (Question) i.getSerializableExtra("question");
        ssubname = i.getStringExtra("subject");
        subject_id = i.getStringExtra("subject_id");
        sub_id = i.getStringExtra("sub_id");
        tsubname.setText(ssubname);
        // Starts with one 0 (no choice) per question, sized from the question list; the option
        // lists and the key are indexed the same way.
        Answers = new ArrayList<>(Collections.nCopies(qAndA.question.size(), 0));
        ques = 0;
        show();
    }

    /** Shows question ques with its recorded choice, and the buttons that fit its place. */
    void show() {
        int size = qAndA.question.size();
        q_no.setText("Question: " + (ques + 1) + "/" + size);
        questions.setText(qAndA.question.get(ques));
        opA.setText(qAndA.optA.get(ques));
        opB.setText(qAndA.optB.get(ques));
        opC.setText(qAndA.optC.get(ques));
        opD.setText(qAndA.optD.get(ques));
        // The image list may be shorter than the question list; a missing entry or an empty string
        // means this question shows no image.
        String image = ques < qAndA.logo.size() ? qAndA.logo.get(ques) : null;
        if (image != null && image.length() > 0) {
            // Spaces are replaced with %20 for the URL, so "a b.png" becomes "a%20b.png".
            Glide.with(this).load(image.replaceAll(" ", "%20")).placeholder(R.drawable.loading).into(logo);
            logo.setVisibility(View.VISIBLE);
            // Tapping the thumbnail shows the image in imbig; Back then hides it first.
            logo.setOnClickListener(v -> {
                Glide.with(this).load(image.replaceAll(" ", "%20")).into(imbig);
                imbig.setVisibility(View.VISIBLE);
            });
        } else {
            logo.setVisibility(View.GONE);
        }
        // Clearing first keeps the previous question's checked option from carrying over when this
        // one has no saved choice.
        optionsGroup.clearCheck();
        // Index 0 is null so a saved choice of 1 to 4 maps straight to its button; a 0 is never
        // used as an index because of the check below.
        RadioButton[] options = {null, opA, opB, opC, opD};
        if (Answers.get(ques) > 0) {
            options[Answers.get(ques)].setChecked(true);
        }
        // INVISIBLE keeps the button's space in the layout, so the other buttons do not shift.
        prevButton.setVisibility(ques > 0 ? View.VISIBLE : View.INVISIBLE);
        findViewById(R.id.next).setVisibility(ques < size - 1 ? View.VISIBLE : View.INVISIBLE);
        // Submit takes Next's place only on the last question: with 10 questions, at ques 9.
        findViewById(R.id.submit).setVisibility(ques < size - 1 ? View.INVISIBLE : View.VISIBLE);
    }

    /** Records the checked option of the question on screen. */
    void record() {
        int id = optionsGroup.getCheckedRadioButtonId();
        // With nothing checked the id is -1, which falls through to 0.
        Answers.set(ques, id == R.id.optionA ? 1 : id == R.id.optionB ? 2 : id == R.id.optionC ? 3 : id == R.id.optionD ? 4 : 0);
    }

    public void clickNext(View view) {
        // The choice is recorded before moving so it is not lost when the next question clears the
        // group.
        record();
        if (ques < qAndA.question.size() - 1) {
            ques++;
            show();
        }
    }

    public void clickPrev(View view) {
        record();
        if (ques > 0) {
            ques--;
            show();
        }
    }

    public void clickSubmit(View view) {
        // Recording here makes the last question's choice count even though Next was never pressed
        // on it.
        record();
        new AlertDialog.Builder(this)
                .setTitle("Confirm Submission")
                .setMessage("Do you want to submit quiz?")
                .setNegativeButton("Cancel", (DialogInterface dialog, int which) -> dialog.dismiss())
                .setPositiveButton("Submit", (DialogInterface dialog, int which) -> submit())
                .show();
    }

    /** Scores the answers, stores the result and opens the solutions. */
    void submit() {
        scorrect = 0;
        inscore = 0;
        skipp = 0;
        // equals compares the boxed values; a choice counts as correct only when it matches the
        // key's entry, so the key must use the same 1 to 4 numbering. Choices [1,0,3,2,0] against
        // key [1,2,4,2,3] give 2 correct, 1 wrong and 2 skipped.
        for (int q = 0; q < Answers.size(); q++) {
            if (Answers.get(q) == 0) {
                skipp++;
            } else if (Answers.get(q).equals(qAndA.Answer.get(q))) {
                scorrect++;
            } else {
                inscore++;
            }
        }
        int size = qAndA.question.size();
        // The request is only queued at this point; its reply may arrive after this activity has
        // finished.
        storeResult(size);
        Intent i = new Intent(this, SolutionActivity.class);
        // As for ExamSolutionActivity: "Answer" holds the user's choices and "Answers" the key.
        i.putIntegerArrayListExtra("Answer", Answers);
        // These casts require each list to really be an ArrayList; any other List type throws
        // ClassCastException.
        i.putIntegerArrayListExtra("Answers", (ArrayList<Integer>) qAndA.Answer);
        i.putStringArrayListExtra("Question", (ArrayList<String>) qAndA.question);
        i.putStringArrayListExtra("logo", (ArrayList<String>) qAndA.logo);
        i.putStringArrayListExtra("optA", (ArrayList<String>) qAndA.optA);
        i.putStringArrayListExtra("optB", (ArrayList<String>) qAndA.optB);
        i.putStringArrayListExtra("optC", (ArrayList<String>) qAndA.optC);
        i.putStringArrayListExtra("optD", (ArrayList<String>) qAndA.optD);
        i.putExtra("quesize", "" + size);
        i.putExtra("score", "" + scorrect);
        // Integer division truncates, so 2 correct out of 3 gives "66".
        i.putExtra("percentage", "" + scorrect * 100 / size);
        i.putExtra("scorrect", "" + scorrect);
        i.putExtra("inscore", "" + inscore);
        i.putExtra("skipp", "" + skipp);
        i.putExtra("ssubname", "" + ssubname);
        // score, scorrect and dscore all carry the same count of correct answers.
        i.putExtra("dscore", "" + scorrect);
        i.putExtra("title", "You scored " + scorrect + " out of " + size + " questions.");
        startActivity(i);
        // Finishing means Back from the solutions does not return to the quiz that was already
        // answered.
        finish();
    }

    /** Sends the result once; a failure only says that it was not saved. */
    void storeResult(int size) {
        // scorrect is passed twice, as the correct count and again as the last argument.
        Call<LogUserDataClass> call = ApiClient.getClient().create(Api.class).storQuizRes(suid, deviceid, token, subject_id,
                "" + size, "" + skipp, "" + scorrect, "" + inscore, "" + scorrect);
        call.enqueue(new Callback<LogUserDataClass>() {
            @Override
            public void onResponse(Call<LogUserDataClass> call, Response<LogUserDataClass> response) {
                LogUserDataClass body = response.body();
                // A reply without a student, or with student id "0", counts as not saved.
                if (body == null || body.getStudent() == null || "0".equals(body.getStudent().getId())) {
                    notSaved();
                }
            }

            @Override
            public void onFailure(Call<LogUserDataClass> call, Throwable t) {
                notSaved();
            }
        });
    }

    void notSaved() {
        // The application context lets the toast appear even after this activity has finished.
        Toast toast = Toast.makeText(getApplicationContext(), "Sorry, Your Quiz Result Could Not Be Saved..!", Toast.LENGTH_LONG);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();
    }

    @Override
    public void onBackPressed() {
        // When the enlarged image is open, Back closes it instead of leaving the quiz.
        if (imbig.getVisibility() == View.VISIBLE) {
            imbig.setVisibility(View.GONE);
        } else {
            super.onBackPressed();
        }
    }
}
