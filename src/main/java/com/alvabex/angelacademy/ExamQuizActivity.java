/*
 * Runs a timed multiple-choice mock exam over the parallel lists in a Question passed in the
 * Intent, showing one question at a time with options A to D and a fifth "Skip" choice. Forward
 * and back navigation record a 0–5 answer code per question in Answers and keep running counts of
 * blanks and option E picks. Submission comes from the confirm dialog, from timer expiry or from a
 * confirmed back press. checkScore then turns the codes into a score once, submit shows the result
 * dialog, and sendResult posts the totals with Retrofit. Pausing or stopping the screen finishes
 * it, which ends the test.
 */
package com.alvabex.angelacademy;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import br.com.simplepass.loadingbutton.customViews.CircularProgressButton;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.alvabex.angelacademy.api.Api;
import com.alvabex.angelacademy.mdl.ConnectionDetectorDealer;
import com.alvabex.angelacademy.mdl.SessionManager;
import com.alvabex.angelacademy.mdl.TypefaceUtil;
import com.alvabex.angelacademy.mdl.BackendUrl;
import com.alvabex.angelacademy.question.Question;
import com.gitonway.lee.niftymodaldialogeffects.lib.Effectstype;
import com.gitonway.lee.niftymodaldialogeffects.lib.NiftyDialogBuilder;
import com.google.firebase.analytics.FirebaseAnalytics;

import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class ExamQuizActivity extends AppCompatActivity {

    @BindView(R.id.question)
    TextView questions;
    @BindView(R.id.optionA)
    RadioButton opA;
    @BindView(R.id.optionB)
    RadioButton opB;
    @BindView(R.id.optionC)
    RadioButton opC;
    @BindView(R.id.optionD)
    RadioButton opD;
    @BindView(R.id.optionE)
    RadioButton opE;
    @BindView(R.id.options)
    RadioGroup optionsGroup;
    @BindView(R.id.q_numbers)
    TextView q_no;
    @BindView(R.id.ttime)
    TextView ttime;
    @BindView(R.id.next)
    CircularProgressButton nextButton;
    @BindView(R.id.prev)
    CircularProgressButton prevButton;
    @BindView(R.id.tsubname)
    TextView tsubname;
    @BindView(R.id.logo)
    ImageView logo;
    @BindView(R.id.imbig)
    ImageView imbig;

    /**
     * ques is the index of the question on screen, -1 only before the first goNext. skipp and
     * optskipp count questions left blank or answered E when moving forward. scorrect and inscore
     * are filled only by checkScore. ans is a scratch answer code that is reset to 0 after each
     * move.
     */
    int ques, nextC, skipp, inscore, scorrect, ans, optskipp;
    /**
     * One answer code per question index: 0 blank, 1 to 4 for A to D, 5 for E. An entry is added
     * the first time a question is left and overwritten when it is left again.
     */
    ArrayList<Integer> Answers;
    double score;
    /**
     * Rises by one for each forward record and falls by one for each back move, so during normal
     * navigation it equals ques. It reaches stque once the last question has been recorded, and
     * the expiry and back-press paths use that to decide when to submit.
     */
    int totalatmpt;
    /**
     * Question count, taken from qAndA.question. It is this count, not the total_que extra, that
     * is sent to the server.
     */
    int stque;
    /**
     * Replaced in onCreate by the "question" extra. Its lists question, optA to optD, logo and
     * Answer are read by the same index, so each must have an entry for every question.
     */
    Question qAndA = new Question();
    String q_nos, ssubname;
    /**
     * Stays true until the first submit, so checkScore adds to the totals only once even if submit
     * runs again.
     */
    boolean submit;
    /**
     * Holds the same value as score in boxed form. This is the figure shown in the result text and
     * sent to the server.
     */
    Double dscore;
    int minutes;
    int seconds;
    /**
     * Hours, minutes and seconds, each padded to two digits, as the countdown label shows them.
     */
    private static final String FORMAT = "%02d:%02d:%02d";
    /**
     * Exam length in milliseconds, set from the "duration" extra, which is read as whole minutes.
     */
    long duration;
    float percentage;
    /**
     * "1" offers View Solutions and "0" offers sharing in the result dialog; any other value,
     * including null, leaves only Exit.
     */
    String show_solution = "1";
    /**
     * Started once in onCreate and cancelled by submit, sendResult and onDestroy.
     */
    CountDownTimer ctmr;

    SessionManager session;
    SharedPreferences prefs;
    Boolean isInternetPresent = false;
    ConnectionDetectorDealer cd;

    NiftyDialogBuilder dialogBuilder;
    String message;
    ProgressDialog dialog = null;
    String responses;
    HttpClient httpclient;
    HttpPost httppost;
    HttpResponse response;
    List<NameValuePair> nameValuePairs;
    String result;
    String suid, deviceid = "", id, token, subject_id, stotal_que, sduration, stimespent;

    private static FirebaseAnalytics firebaseAnalytics;
    BackendUrl bu;
    String baseurl;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Keeps the screen awake for the whole timed test.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        TypefaceUtil.overrideFont(getApplicationContext(), "SERIF", "fonts/Roboto-Light.ttf");
        // FLAG_SECURE keeps the questions out of screenshots and screen recordings.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE);
        setContentView(R.layout.activity_examquiz);
        ButterKnife.bind(this);

        session = new SessionManager(getApplicationContext());

        // Keys that are not stored come back as "", and these values are later sent as the user,
        // device and token fields of the result.
        SharedPreferences pref = getSharedPreferences("ANGLAC", Context.MODE_PRIVATE);
        suid = pref.getString("mobile1", "");
        deviceid = pref.getString("deviceid", "");
        token = pref.getString("token", "");
        bu = new BackendUrl();
        baseurl = bu.getBaseUrl();

        prevButton.setVisibility(View.GONE);
        firebaseAnalytics = FirebaseAnalytics.getInstance(this);
        Intent i = getIntent();
        // The caller must supply this extra, because qAndA.question is used below without a null
        // check.
        qAndA = (Question) i.getSerializableExtra("question");

        try {
            ssubname = i.getStringExtra("subject");
            tsubname.setText(ssubname);
        } catch (Exception e) {
        }
        // getStringExtra returns null for a missing key rather than throwing, so an absent extra
        // leaves show_solution null and the result dialog offers only Exit.
        try {
            show_solution = i.getStringExtra("show_solution");
        } catch (NullPointerException ee) {
            show_solution = "1";
        } catch (Exception e) {
            show_solution = "1";
        }
        try {
            sduration = i.getStringExtra("duration");
        } catch (NullPointerException ee) {
            sduration = "60";
        } catch (Exception e) {
            sduration = "60";
        }
        try {
            // A null or non-numeric string makes parseInt throw NumberFormatException, which the
            // general catch turns into 60 minutes. For example, "45" gives 45 × 60,000 = 2,700,000
            // ms.
            duration = TimeUnit.MINUTES.toMillis(Integer.parseInt(sduration));
        } catch (NullPointerException e) {
            duration = TimeUnit.MINUTES.toMillis(60);
        } catch (Exception e) {
            duration = TimeUnit.MINUTES.toMillis(60);
        }
        try {
            subject_id = i.getStringExtra("subject_id");
        } catch (Exception e) {
        }
        try {
            stotal_que = i.getStringExtra("total_que");
        } catch (Exception e) {
        }

        try {
            // Wrapped in try so that an analytics failure cannot stop the exam from opening.
            Bundle viewItems = new Bundle();
            viewItems.putString(FirebaseAnalytics.Param.GROUP_ID, "Exam Test");
            viewItems.putString("content", "Exan Quiz");
            firebaseAnalytics.logEvent(FirebaseAnalytics.Event.VIEW_ITEM, viewItems);

            Bundle tutorialBegin = new Bundle();
            tutorialBegin.putString(FirebaseAnalytics.Param.ITEM_ID, subject_id);
            tutorialBegin.putString(FirebaseAnalytics.Param.ITEM_NAME, ssubname);
            tutorialBegin.putString(FirebaseAnalytics.Param.CONTENT_TYPE, "exam");
            firebaseAnalytics.logEvent(FirebaseAnalytics.Event.TUTORIAL_BEGIN, tutorialBegin);
        } catch (Exception e) {
        }

        // This warning matches onPause and onStop, which finish the activity as soon as the user
        // leaves it.
        dialogBuilder = NiftyDialogBuilder.getInstance(this);
        dialogBuilder
                .withTitle(getResources().getString(R.string.app_name) + "")
                .withTitleColor("#ffffff")
                .withDividerColor("#11000000")
                .withMessage("Don't Minimize App Or Use Any Another App While You Start Mock Test. On Minimize Or Use Other App Mock Test Will Be Stopped.")
                .withMessageColor("#4e4e4e")
                .isCancelableOnTouchOutside(false)
                .withDuration(700)
                .withEffect(Effectstype.Fliph)
                .withButton2Text("Ok")
                .setButton2Click(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        dialogBuilder.dismiss();
                    }
                })
                .show();

        q_nos = "Question: 1/" + qAndA.question.size();
        questions = (TextView) findViewById(R.id.question);
        questions.setText("Quiz");
        prevButton.setVisibility(View.GONE);
        Answers = new ArrayList<>();
        changeStatusBarColor();
        // Starts at -1 so that the first goNext moves to index 0. The checks ques >= 0 and ques !=
        // -1 elsewhere rely on this start value.
        ques = -1;
        score = 0;
        totalatmpt = 0;
        stque = 0;
        stque = qAndA.question.size();
        dscore = 0.0;
        scorrect = 0;
        skipp = 0;
        optskipp = 0;
        inscore = 0;
        ans = 0;
        nextC = 0;
        submit = true;

        // The first question is put on screen before the countdown starts.
        goNext();
        countDownStart();

        // Works the same way as clickNext. The expiry and back-press paths call performClick on
        // this button to record the remaining questions, and performClick runs this listener even
        // while the button is invisible on the last question.
        nextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                totalatmpt++;

                // With nothing checked the id is -1, so the default case stores 0 and counts a
                // skip. Option E stores 5 and counts toward optskipp.
                switch (optionsGroup.getCheckedRadioButtonId()) {
                    case R.id.optionA:
                        ans = 1;
                        break;
                    case R.id.optionB:
                        ans = 2;
                        break;
                    case R.id.optionC:
                        ans = 3;
                        break;
                    case R.id.optionD:
                        ans = 4;
                        break;
                    case R.id.optionE:
                        ans = 5;
                        if (ans == 5) {
                            optskipp++;
                        }
                        break;
                    default:
                        ans = 0;
                        if (ans == 0) {
                            skipp++;
                        }
                        break;
                }
                // set overwrites a question that was recorded before. For a question left for the
                // first time, set throws because ques equals the list size, and add then appends
                // the answer at that index.
                if (ques >= 0) {
                    try {
                        Answers.set(ques, ans);
                    } catch (Exception e) {
                        Answers.add(ques, ans);
                    }
                }

                // With 10 questions, leaving index 7 just moves on to 8. Leaving index 8 also
                // swaps Next for Submit before showing 9. On index 9 neither branch matches, so
                // the answer is stored but the screen stays on the last question.
                if (ques < qAndA.question.size() - 2) {
                    optionsGroup.clearCheck();
                    goNext();
                } else if (ques == qAndA.question.size() - 2) {
                    CircularProgressButton musnext = (CircularProgressButton) findViewById(R.id.next);
                    musnext.setVisibility(View.INVISIBLE);
                    CircularProgressButton submitButton = (CircularProgressButton) findViewById(R.id.submit);
                    submitButton.setVisibility(View.VISIBLE);
                    optionsGroup.clearCheck();
                    goNext();
                }
                // The back button appears only after the first question has been left.
                if (ques > 0) {
                    prevButton.setVisibility(View.VISIBLE);
                }
                nextC++;
                ans = 0;

            }
        });

    }

    private void countDownStart() {
        // Ticks once a second. onFinish runs only if nothing cancels the timer first.
        ctmr = new CountDownTimer(duration, 1000) {

            public void onTick(long millisUntilFinished) {
                // Splits the remaining time into hours, minutes and seconds by subtracting the
                // larger units. For example, 3,725,000 ms gives 1 h, 62 − 60 = 2 min and 3725 −
                // 3720 = 5 s, shown as "01:02:05".
                ttime.setText(""
                        + String.format(
                        FORMAT,
                        TimeUnit.MILLISECONDS.toHours(millisUntilFinished),
                        TimeUnit.MILLISECONDS.toMinutes(millisUntilFinished)
                                - TimeUnit.HOURS
                                .toMinutes(TimeUnit.MILLISECONDS
                                        .toHours(millisUntilFinished)),
                        TimeUnit.MILLISECONDS.toSeconds(millisUntilFinished)
                                - TimeUnit.MINUTES
                                .toSeconds(TimeUnit.MILLISECONDS
                                        .toMinutes(millisUntilFinished))));
            }

            public void onFinish() {
                // Records the label text as it stood at the last tick.
                stimespent = ttime.getText().toString();

                // Time is up: answer the remaining questions as skipped, then submit
                if (totalatmpt < stque) {
                    int remain = stque - totalatmpt;
                    // With 10 questions and the user on index 3 (totalatmpt 3), remain is 7. The
                    // first click records the user's choice on index 3, the next six store 0 for
                    // indexes 4 to 9 and count each as skipped, and the seventh makes totalatmpt
                    // 10, which triggers submission. If totalatmpt is already at or above stque,
                    // nothing is submitted here.
                    for (int i = 0; i < remain; i++) {
                        nextButton.performClick();
                        if (totalatmpt == stque) {
                            // submit() runs clickNext once more on the last question, which counts
                            // it again: a blank one as skipped and an option E one as option E.
                            // This takes that second count back; an answer A to D counts nothing.
                            if (optionsGroup.getCheckedRadioButtonId() == -1) skipp = skipp - 1;
                            if (optionsGroup.getCheckedRadioButtonId() == R.id.optionE) optskipp = optskipp - 1;
                            // The root view is used only to supply submit's View parameter.
                            View decorView = getWindow().getDecorView();
                            View rootView = decorView.getRootView();
                            submit(rootView);
                            sendResult();
                        }
                    }
                }
            }
        }.start();
    }

    /**
     * Records the checked option for the current question, counts a blank or E, and advances to
     * the next question, in the same steps as the Next button's listener. submit calls it to
     * record the question on screen.
     */
    public void clickNext(View view) {

        totalatmpt++;
        switch (optionsGroup.getCheckedRadioButtonId()) {
            case R.id.optionA:
                ans = 1;
                break;
            case R.id.optionB:
                ans = 2;
                break;
            case R.id.optionC:
                ans = 3;
                break;
            case R.id.optionD:
                ans = 4;
                break;
            case R.id.optionE:
                ans = 5;
                optskipp++;
                break;
            default:
                ans = 0;
                skipp++;
                break;
        }
        if (ques >= 0) {
            try {
                Answers.set(ques, ans);
            } catch (Exception e) {
                Answers.add(ques, ans);
            }
        }

        // Only an index before the last moves forward. On the last question the answer is saved
        // and the screen does not change.
        if (ques < qAndA.question.size() - 2) {
            optionsGroup.clearCheck();
            goNext();
        } else if (ques == qAndA.question.size() - 2) {
            CircularProgressButton musnext = (CircularProgressButton) findViewById(R.id.next);
            musnext.setVisibility(View.INVISIBLE);
            CircularProgressButton submitButton = (CircularProgressButton) findViewById(R.id.submit);
            submitButton.setVisibility(View.VISIBLE);
            optionsGroup.clearCheck();
            goNext();
        }
        if (ques > 0) {
            prevButton.setVisibility(View.VISIBLE);
        }
        // nextC is kept level with forward and back moves and is not read in this screen.
        nextC++;
        ans = 0;
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Leaving the screen, including when another activity is started from here, finishes the
        // test without submitting it.
        finish();
    }

    @Override
    protected void onStop() {
        super.onStop();
        finish();
    }

    @Override
    protected void onDestroy() {
        // Cancelling here stops onFinish from submitting after the screen has gone.
        if (ctmr != null) {
            ctmr.cancel();
        }
        super.onDestroy();
        finish();
    }

    /**
     * Advances ques and redraws the question, image and options. An answer already stored for that
     * index is shown checked with all options disabled, which locks answered questions. A question
     * with no entry or a 0 gets a cleared, enabled group.
     */
    public void goNext() {
        q_no.setVisibility(View.VISIBLE);
        opA.setVisibility(View.VISIBLE);
        opB.setVisibility(View.VISIBLE);
        opC.setVisibility(View.VISIBLE);
        opD.setVisibility(View.VISIBLE);
        opE.setVisibility(View.VISIBLE);

        // Clamps at the last index, so calling it on the final question redraws that question
        // instead of running past the lists.
        if (++ques >= qAndA.question.size())
            ques = qAndA.question.size() - 1;
        q_nos = "Question: " + (ques + 1) + "/" + qAndA.question.size();
        q_no.setText(q_nos);

        try {
            // An empty logo entry, or a logo list that is missing or too short, hides the image.
            // Any exception here lands in the catch below.
            if (qAndA.logo.get(ques).length() > 0) {
                RequestOptions options = new RequestOptions()
                        .placeholder(R.drawable.loading)
                        .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC)
                        .skipMemoryCache(true)
                        .encodeFormat(Bitmap.CompressFormat.PNG)
                        .dontTransform()
                        .dontAnimate()
                        .priority(Priority.IMMEDIATE)
                        .format(DecodeFormat.DEFAULT)
                        .fitCenter();
                Glide.with(this)
                        .load(qAndA.logo.get(ques).replaceAll(" ", "%20"))
                        .apply(options)
                        .into(logo);
                logo.setVisibility(View.VISIBLE);
                // The listener reads the field ques when tapped, so it loads the image of
                // whichever question is on screen at that moment. onBackPressed hides the enlarged
                // view again.
                logo.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        try {
                            Glide.with(ExamQuizActivity.this)
                                    .load(qAndA.logo.get(ques).replaceAll(" ", "%20"))
                                    .apply(options)
                                    .into(imbig);
                        } catch (Exception e) {
                        }
                        imbig.setVisibility(View.VISIBLE);
                    }
                });
            } else {
                logo.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            logo.setVisibility(View.GONE);
        }

        questions.setText(qAndA.question.get(ques));

        opA.setText(qAndA.optA.get(ques));
        opB.setText(qAndA.optB.get(ques));
        opC.setText(qAndA.optC.get(ques));
        opD.setText(qAndA.optD.get(ques));
        // The fifth option always shows the text "Skip" rather than an option from the question
        // data, and choosing it stores code 5.
        opE.setText("Skip");


        try {
            // Codes 1 to 5 check the matching option and disable the whole group, so a stored
            // choice cannot be changed on a later visit.
            if (Answers.get(ques) == 1) {
                opA.setChecked(true);
                for (int i = 0; i < optionsGroup.getChildCount(); i++) {
                    optionsGroup.getChildAt(i).setEnabled(false);
                }
            } else if (Answers.get(ques) == 2) {
                opB.setChecked(true);
                for (int i = 0; i < optionsGroup.getChildCount(); i++) {
                    optionsGroup.getChildAt(i).setEnabled(false);
                }
            } else if (Answers.get(ques) == 3) {
                opC.setChecked(true);
                for (int i = 0; i < optionsGroup.getChildCount(); i++) {
                    optionsGroup.getChildAt(i).setEnabled(false);
                }
            } else if (Answers.get(ques) == 4) {
                opD.setChecked(true);
                for (int i = 0; i < optionsGroup.getChildCount(); i++) {
                    optionsGroup.getChildAt(i).setEnabled(false);
                }
            } else if (Answers.get(ques) == 5) {
                opE.setChecked(true);
                for (int i = 0; i < optionsGroup.getChildCount(); i++) {
                    optionsGroup.getChildAt(i).setEnabled(false);
                }
            } else {
                // A stored 0 means the question was left blank, so it stays open to be answered.
                optionsGroup.clearCheck();
                for (int i = 0; i < optionsGroup.getChildCount(); i++) {
                    optionsGroup.getChildAt(i).setEnabled(true);
                }

            }
        } catch (Exception e) {
            // Reached when Answers has no entry for this index yet, because get throws for an
            // index past the end.
            optionsGroup.clearCheck();
            for (int i = 0; i < optionsGroup.getChildCount(); i++) {
                optionsGroup.getChildAt(i).setEnabled(true);
            }
        }

    }

    /**
     * Example: with 10 questions, 6 right, 2 wrong, 1 blank and 1 E, the score is 6 − 0.5 − 0.25 +
     * 0 = 5.25. inscore is 2, because E is first counted as incorrect and then taken back. Only
     * questions that have a stored answer are scored.
     */
    public void checkScore() {

        if (ques != -1) {
            // This loop variable hides the field ques, so the field keeps pointing at the question
            // on screen.
            for (int ques = 0; ques < Answers.size(); ques++) {
                // Both lists hold Integer, so equals compares the values. A blank 0 never matches
                // and falls into the wrong branch, losing a quarter mark.
                if (qAndA.Answer.get(ques).equals(Answers.get(ques))) {
                    score++;
                    dscore += 1;
                    scorrect++;
                } else if (!qAndA.Answer.get(ques).equals(Answers.get(ques))) {
                    // score and dscore both carry the exact quarter marks.
                    score -= .25;
                    dscore -= .25;
                    // A blank loses the quarter mark but is not counted as incorrect.
                    if (!Answers.get(ques).toString().equalsIgnoreCase("0")) {
                        inscore++;
                    }
                }
                // Option E carries no negative marking
                if (Answers.get(ques).toString().equalsIgnoreCase("5")) {
                    score += .25;
                    dscore += .25;
                    inscore--;
                }
            }
        }
    }

    /**
     * Saves the current selection without counting a skip or an E, because that count is made when
     * the question is left forward again. It then steps back, and on the last question it also
     * restores Next in place of Submit.
     */
    public void clickPrev(View view) {
        // Keeps totalatmpt equal to ques after the step back, so the expiry and back-press paths
        // still count the right number of questions remaining.
        totalatmpt--;
        switch (optionsGroup.getCheckedRadioButtonId()) {
            case R.id.optionA:
                ans = 1;
                break;
            case R.id.optionB:
                ans = 2;
                break;
            case R.id.optionC:
                ans = 3;
                break;
            case R.id.optionD:
                ans = 4;
                break;
            case R.id.optionE:
                ans = 5;
                break;
            default:
                ans = 0;
                break;
        }
        if (ques >= 0) {
            try {
                Answers.set(ques, ans);
            } catch (Exception e) {
                Answers.add(ques, ans);
            }
        }
        // Every valid index is below or equal to the last, so one of the two branches always runs
        // goPrev.
        if (ques < qAndA.question.size() - 1) {
            goPrev();
        } else if (ques == qAndA.question.size() - 1) {
            Button musnext = (Button) findViewById(R.id.next);
            musnext.setVisibility(View.VISIBLE);
            Button submitButton = (Button) findViewById(R.id.submit);
            submitButton.setVisibility(View.INVISIBLE);
            optionsGroup.clearCheck();
            goPrev();
        }
        // The back button hides again on the first question, which stops goPrev from ever going
        // below 0.
        if (ques == 0) {
            prevButton.setVisibility(View.GONE);
        }
        nextC--;
        ans = 0;
    }

    public void goPrev() {
        q_no.setVisibility(View.VISIBLE);
        opA.setVisibility(View.VISIBLE);
        opB.setVisibility(View.VISIBLE);
        opC.setVisibility(View.VISIBLE);
        opD.setVisibility(View.VISIBLE);
        opE.setVisibility(View.VISIBLE);

        // There is no lower clamp here; the hidden back button on index 0 is what keeps ques from
        // reaching -1.
        --ques;
        q_nos = "Question: " + (ques + 1) + "/" + qAndA.question.size();
        q_no.setText(q_nos);

        try {
            if (qAndA.logo.get(ques).length() > 0) {
                RequestOptions options = new RequestOptions()
                        .placeholder(R.drawable.loading)
                        .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC)
                        .skipMemoryCache(true)
                        .encodeFormat(Bitmap.CompressFormat.PNG)
                        .dontTransform()
                        .dontAnimate()
                        .priority(Priority.IMMEDIATE)
                        .format(DecodeFormat.DEFAULT)
                        .fitCenter();
                Glide.with(this)
                        .load(qAndA.logo.get(ques).replaceAll(" ", "%20"))
                        .apply(options)
                        .into(logo);
                logo.setVisibility(View.VISIBLE);
                logo.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        Glide.with(ExamQuizActivity.this)
                                .load(qAndA.logo.get(ques).replaceAll(" ", "%20"))
                                .apply(options)
                                .into(imbig);
                        imbig.setVisibility(View.VISIBLE);
                    }
                });
            } else {
                logo.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            logo.setVisibility(View.GONE);
        }


        questions.setText(qAndA.question.get(ques));
        opA.setText(qAndA.optA.get(ques));
        opB.setText(qAndA.optB.get(ques));
        opC.setText(qAndA.optC.get(ques));
        opD.setText(qAndA.optD.get(ques));
        opE.setText("Skip");
        try {
            if (Answers.get(ques) == 1) {
                opA.setChecked(true);
                for (int i = 0; i < optionsGroup.getChildCount(); i++) {
                    optionsGroup.getChildAt(i).setEnabled(false);
                }
            } else if (Answers.get(ques) == 2) {
                opB.setChecked(true);
                for (int i = 0; i < optionsGroup.getChildCount(); i++) {
                    optionsGroup.getChildAt(i).setEnabled(false);
                }
            } else if (Answers.get(ques) == 3) {
                opC.setChecked(true);
                for (int i = 0; i < optionsGroup.getChildCount(); i++) {
                    optionsGroup.getChildAt(i).setEnabled(false);
                }
            } else if (Answers.get(ques) == 4) {
                opD.setChecked(true);
                for (int i = 0; i < optionsGroup.getChildCount(); i++) {
                    optionsGroup.getChildAt(i).setEnabled(false);
                }
            } else if (Answers.get(ques) == 5) {
                opE.setChecked(true);
                for (int i = 0; i < optionsGroup.getChildCount(); i++) {
                    optionsGroup.getChildAt(i).setEnabled(false);
                }
                // The E was counted when this question was left forward. The options are now
                // locked, so the next forward move will count it again, and this decrement keeps
                // it to a single count.
                if (optskipp > 0) {
                    optskipp = optskipp - 1;
                }
            } else {
                // The earlier skip count is taken back because the question is open again. If it
                // is answered now it is no longer a skip, and if it is left blank clickNext counts
                // it once more.
                if (skipp > 0) {
                    skipp = skipp - 1;
                }
                optionsGroup.clearCheck();
                for (int i = 0; i < optionsGroup.getChildCount(); i++) {
                    optionsGroup.getChildAt(i).setEnabled(true);
                }
            }
        } catch (Exception e) {
            optionsGroup.clearCheck();
            for (int i = 0; i < optionsGroup.getChildCount(); i++) {
                optionsGroup.getChildAt(i).setEnabled(true);
            }
        }

    }

    /**
     * Records the current question, scores once, stops the clock, locks the options and shows the
     * non-cancelable RESULT dialog. clickSubmit, timer expiry and the back-press quit all reach
     * it.
     */
    public void submit(View view) {
        imbig.setVisibility(View.GONE);
        // Records the answer on the current question first. This also adds one to totalatmpt and
        // may count a skip or option E, which the expiry and back-press paths take back when
        // they have counted that question already.
        clickNext(view);

        if (submit) {checkScore();}
        submit = false;

        // Throws if the timer was never created. In this screen onCreate always starts it before
        // any submit path can run.
        ctmr.cancel();

        // A score of 7.25 out of 10 gives 72.5. The label below drops any fraction, so 66.67 shows
        // as 66%.
        percentage = (float) (score * 100) / qAndA.question.size();
        prevButton.setVisibility(View.INVISIBLE);
        opA.setClickable(false);
        opB.setClickable(false);
        opC.setClickable(false);
        opD.setClickable(false);
        opE.setClickable(false);

        LayoutInflater factory = getLayoutInflater();
        final View DialogView = factory.inflate(R.layout.alert_dialog_mock, null);
        ProgressBar progressBar = (ProgressBar) DialogView.findViewById(R.id.circularProgressbar);
        TextView tv = (TextView) DialogView.findViewById(R.id.tv);
        TextView corrects = (TextView) DialogView.findViewById(R.id.prcorrect);
        TextView incorrects = (TextView) DialogView.findViewById(R.id.princorrect);
        TextView skipp2 = (TextView) DialogView.findViewById(R.id.prskipped);
        TextView oskipp = (TextView) DialogView.findViewById(R.id.prskippede);
        Drawable progressDrawable = getResources().getDrawable(R.drawable.circular);

        // The ring's range is the question count. (int) truncates toward zero, so a score of 5.25
        // fills 5 steps.
        progressBar.setMax(qAndA.question.size());
        progressBar.setSecondaryProgress(qAndA.question.size());
        progressBar.setProgress((int) score);
        progressBar.setProgressDrawable(progressDrawable);
        tv.setText((int) percentage + "%");
        corrects.setText(scorrect + "");
        incorrects.setText(inscore + "");
        oskipp.setText(optskipp + "");
        skipp2.setText(skipp + "");

        AlertDialog.Builder myDialog = new AlertDialog.Builder(ExamQuizActivity.this);
        myDialog.setTitle("RESULT");
        // dscore is printed as a double, for example "You scored 5.25 out of 10 questions."
        myDialog.setMessage("You scored " + dscore + " out of " + qAndA.question.size() + " questions.");
        myDialog.setView(DialogView);
        myDialog.setCancelable(false);
        myDialog.setNegativeButton("Exit", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {
                // Finishing closes the exam screen, and the slide animation plays as it goes.
                finish();
                overridePendingTransition(R.anim.slide_in_left, android.R.anim.slide_out_right);
            }
        });
        // The check is case-insensitive, and null or empty values match neither branch.
        if (!TextUtils.isEmpty(show_solution) && show_solution.equalsIgnoreCase("1")) {
            myDialog.setPositiveButton("View Solutions", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    clickSolutions();
                }
            });
        } else if (!TextUtils.isEmpty(show_solution) && show_solution.equalsIgnoreCase("0")) {
            myDialog.setPositiveButton("Share On Whatsapp", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    try {
                        // The share text repeats the same counters that appear in the dialog.
                        String sms = "Bright Path Digital Class\n\n" + "Hello\n" + "Test : " + ssubname + "\n\n" + "I scored " + dscore + " out of " + qAndA.question.size() + " questions." + "\n\n" + "Total Que : " + qAndA.question.size() + "\n" + "Correct : " + scorrect + "\n" + "Incorrect : " + inscore + "\n" + "Option(E) : " + optskipp + "\n" + "Skipped : " + skipp;
                        Intent i = new Intent();
                        i.setAction(Intent.ACTION_VIEW);
                        // Encoding as UTF-8 lets the text, with its line breaks and spaces, sit
                        // safely in the link's text query parameter.
                        sms = URLEncoder.encode(sms, "UTF-8");
                        i.setData(Uri.parse("https://api.whatsapp.com/send?phone=+915550100000&text=" + sms));
                        startActivity(i);
                        // The exam screen closes once the link has been handed to another app. If
                        // it fails, a toast reports it and the screen stays.
                        finish();
                    } catch (Exception e) {
                        try {
                            Toast sa_meeage = Toast.makeText(getApplicationContext(), "Sorry Something Went Wrong..!", Toast.LENGTH_LONG);
                            sa_meeage.setGravity(Gravity.CENTER, 0, 0);
                            sa_meeage.show();
                        } catch (Exception exception) {
                            exception.printStackTrace();
                        }
                    }
                }
            });
        }
        try {
            // If the dialog cannot be shown, the stack trace is printed and the result has still
            // been calculated.
            myDialog.create().show();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Asks for confirmation before submitting. Submission goes ahead only with a network
     * connection, so the user is never scored without the result also being sent.
     */
    public void clickSubmit(View view) {
        AlertDialog.Builder myDialos = new AlertDialog.Builder(ExamQuizActivity.this);
        myDialos.setTitle("Confirm Submission");
        myDialos.setMessage("Do you want to submit quiz?");
        myDialos.setCancelable(true);
        myDialos.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                dialog.dismiss();
            }
        });
        myDialos.setPositiveButton("Submit", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {
                cd = new ConnectionDetectorDealer(ExamQuizActivity.this);
                isInternetPresent = cd.isConnectingToInternet();

                if (isInternetPresent) {
                    // submit cancels the timer first, so the label read next is frozen at the
                    // moment of submission.
                    submit(view);
                    stimespent = ttime.getText().toString();
                    sendResult();
                } else {
                    Toast sa_meeage = Toast.makeText(getApplicationContext(), "Please turn on internet connection", Toast.LENGTH_LONG);
                    sa_meeage.setGravity(Gravity.CENTER, 0, 0);
                    sa_meeage.show();
                }
            }
        });
        myDialos.create().show();
    }

    /**
     * Opens the solution screen. The "Answer" key carries the user's codes and the "Answers" key
     * carries the answer key. Starting it pauses this screen, and onPause then finishes it.
     */
    public void clickSolutions() {
        Intent i = new Intent(this, ExamSolutionActivity.class);
        i.putIntegerArrayListExtra("Answer", Answers);
        // These casts need the Question lists to be ArrayList at run time; any other List type
        // would throw ClassCastException here.
        i.putStringArrayListExtra("Question", (ArrayList<String>) qAndA.question);
        i.putStringArrayListExtra("logo", (ArrayList<String>) qAndA.logo);
        i.putStringArrayListExtra("optA", (ArrayList<String>) qAndA.optA);
        i.putStringArrayListExtra("optB", (ArrayList<String>) qAndA.optB);
        i.putStringArrayListExtra("optC", (ArrayList<String>) qAndA.optC);
        i.putStringArrayListExtra("optD", (ArrayList<String>) qAndA.optD);
        i.putStringArrayListExtra("optE", (ArrayList<String>) qAndA.optE);
        i.putIntegerArrayListExtra("Answers", (ArrayList<Integer>) qAndA.Answer);
        // Each number is sent as a String, so score and dscore appear in the form "5.25".
        i.putExtra("quesize", "" + qAndA.question.size());
        i.putExtra("score", "" + score);
        i.putExtra("percentage", "" + (int) percentage);
        i.putExtra("scorrect", "" + scorrect);
        i.putExtra("inscore", "" + inscore);
        i.putExtra("skipp", "" + skipp);
        i.putExtra("ssubname", "" + ssubname);
        i.putExtra("dscore", "" + dscore);
        i.putExtra("optskipp", "" + optskipp);
        i.putExtra("title", "You scored " + dscore + " out of " + qAndA.question.size() + " questions.");
        startActivity(i);
    }

    private void changeStatusBarColor() {
        Window window = getWindow();
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        // Colours the status bar with the app's registration background colour; the flag above is
        // needed for the window to draw the bar's background.
        window.setStatusBarColor(getResources().getColor(R.color.register_bk_color));
    }

    /**
     * Sends the result once, with no retry. Every outcome, including failure, shows
     * kn_kl_ActivitesActivity.dialog when one is set; the RESULT dialog stays up, and its buttons
     * close this screen. isAddrs and isNoti are set on every path except a failure whose dialog
     * shows normally.
     */
    public void sendResult() {

        // Each phase of the request may take up to two minutes before onFailure runs.
        OkHttpClient okHttpClient = new OkHttpClient.Builder()
                .connectTimeout(2, TimeUnit.MINUTES)
                .readTimeout(2, TimeUnit.MINUTES)
                .writeTimeout(2, TimeUnit.MINUTES)
                .build();

        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(Api.BASE_URL)
                .client(okHttpClient)
                .addConverterFactory(GsonConverterFactory.create())
                .build();

        try {
            // This cancel is inside try so that a call with no timer does not throw.
            ctmr.cancel();
        } catch (Exception e) {
        }

        Api service = retrofit.create(Api.class);
        // Totals are sent as strings: question count, skips, correct, incorrect and dscore,
        // followed by the clock label. optskipp is not among them.
        Call<BaseModel> call = service.storExamRes(suid, deviceid, token,
                subject_id,
                stque + "",
                skipp + "",
                scorrect + "",
                inscore + "",
                dscore + "", stimespent + "");
        call.enqueue(new Callback<BaseModel>() {
            @Override
            public void onResponse(Call<BaseModel> call, Response<BaseModel> response) {
                // A success flag of 1, any other flag and an HTTP error all lead to the same flag
                // settings and dialog.
                if (response.isSuccessful()) {
                    // Reading getSuccess assumes a parsed body is present for a successful
                    // response.
                    int success = response.body().getSuccess();
                    if (success == 1) {
                        kn_kl_ActivitesActivity.isAddrs = false;
                        kn_kl_ActivitesActivity.isNoti = true;
                        try {
                            kn_kl_ActivitesActivity.dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
                            kn_kl_ActivitesActivity.dialog.show();
                        } catch (Exception e) {
                            kn_kl_ActivitesActivity.isAddrs = false;
                            kn_kl_ActivitesActivity.isNoti = true;
                        }
                    } else {
                        kn_kl_ActivitesActivity.isAddrs = false;
                        kn_kl_ActivitesActivity.isNoti = true;
                        try {
                            kn_kl_ActivitesActivity.dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
                            kn_kl_ActivitesActivity.dialog.show();
                        } catch (Exception e) {
                            kn_kl_ActivitesActivity.isAddrs = false;
                            kn_kl_ActivitesActivity.isNoti = true;
                        }
                    }
                } else {
                    kn_kl_ActivitesActivity.isAddrs = false;
                    kn_kl_ActivitesActivity.isNoti = true;
                    try {
                        kn_kl_ActivitesActivity.dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
                        kn_kl_ActivitesActivity.dialog.show();
                    } catch (Exception e) {
                        kn_kl_ActivitesActivity.isAddrs = false;
                        kn_kl_ActivitesActivity.isNoti = true;
                    }
                }
            }

            @Override
            public void onFailure(Call<BaseModel> call, Throwable t) {
                // Unlike onResponse, the flags are changed here only when showing the dialog
                // throws.
                try {
                    kn_kl_ActivitesActivity.dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
                    kn_kl_ActivitesActivity.dialog.show();
                } catch (Exception e) {
                    kn_kl_ActivitesActivity.isAddrs = false;
                    kn_kl_ActivitesActivity.isNoti = true;
                }
            }
        });
    }

    /**
     * Shows whatever text is in the message field when it runs, using the same dialog style as the
     * warning in onCreate. It runs on the UI thread, so it can be called from any thread.
     */
    public void showAlert() {
        ExamQuizActivity.this.runOnUiThread(new Runnable() {
            public void run() {
                dialogBuilder = NiftyDialogBuilder.getInstance(ExamQuizActivity.this);
                dialogBuilder
                        .withTitle(getResources().getString(R.string.app_name) + "")
                        .withTitleColor("#ffffff")
                        .withDividerColor("#11000000")
                        .withMessage(message)
                        .withMessageColor("#4e4e4e")
                        .isCancelableOnTouchOutside(false)
                        .withDuration(700)
                        .withEffect(Effectstype.Fliph)
                        .withButton2Text("OK")
                        .setButton2Click(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                dialogBuilder.dismiss();
                            }
                        })
                        .show();
            }
        });
    }

    @Override
    public void onBackPressed() {
        // The first back press closes an enlarged image; only a later press asks whether to quit.
        if (imbig.getVisibility() == View.VISIBLE) {
            imbig.setVisibility(View.GONE);
        } else {
            dialogBuilder = NiftyDialogBuilder.getInstance(ExamQuizActivity.this);
            dialogBuilder
                    .withTitle(getResources().getString(R.string.app_name) + "")
                    .withTitleColor("#ffffff")
                    .withDividerColor("#11000000")
                    .withMessage("Are You Sure To Quit Mock Test ?")
                    .withMessageColor("#4e4e4e")
                    .isCancelableOnTouchOutside(false)
                    .withDuration(700)
                    .withEffect(Effectstype.Fliph)
                    .withButton1Text("Yes")
                    .withButton2Text("No")
                    .setButton1Click(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            dialogBuilder.dismiss();
                            // This follows the same steps as timer expiry: questions not yet
                            // reached are recorded as 0 and counted as skipped, and the second
                            // count that submit()'s clickNext adds for the last question is taken
                            // back.
                            if (totalatmpt < stque) {
                                int remain = stque - totalatmpt;
                                for (int i = 0; i < remain; i++) {
                                    nextButton.performClick();
                                    if (totalatmpt == stque) {
                                        if (optionsGroup.getCheckedRadioButtonId() == -1) skipp = skipp - 1;
                                        if (optionsGroup.getCheckedRadioButtonId() == R.id.optionE) optskipp = optskipp - 1;
                                        // The clock label is read here before submit cancels the
                                        // timer, the same order as on expiry.
                                        stimespent = ttime.getText().toString();
                                        View decorView = getWindow().getDecorView();
                                        View rootView = decorView.getRootView();
                                        submit(rootView);
                                        sendResult();
                                    }
                                }
                            }
                        }
                    })
                    .setButton2Click(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // Choosing No only closes the dialog, and the test goes on with the
                            // timer still running.
                            dialogBuilder.dismiss();
                        }
                    })
                    .show();
        }
    }

}
