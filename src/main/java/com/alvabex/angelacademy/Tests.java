/*
 * Shows the tests of one subject in a single-column list and starts a quiz for the test the user
 * picks. onCreate reads the stored user values and the subject id from the launching intent, then
 * fetchTests loads the list through Retrofit into CardAdapter. Tapping a row's play area stores
 * that test's name, id, duration and solution flag in activity fields, shows a blocking progress
 * dialog and calls fetchQuestionAPI. fetchQuestionAPI fills q with questions and options, placing
 * the correct option in a random slot, and hands q to ExamQuizActivity. The dialog field is shared
 * by both requests, and every callback dismisses it.
 */
package com.alvabex.angelacademy;

import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.StrictMode;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alvabex.angelacademy.api.Api;
import com.alvabex.angelacademy.api.QuizQuestions;
import com.alvabex.angelacademy.api.Result;
import com.alvabex.angelacademy.mdl.ConnectionDetectorDealer;
import com.alvabex.angelacademy.mdl.DatabaseHandler;
import com.alvabex.angelacademy.mdl.MyCustomProgressDialog;
import com.alvabex.angelacademy.mdl.TypefaceUtil;
import com.alvabex.angelacademy.mdl.BackendUrl;
import com.alvabex.angelacademy.prsr.TestsDataClass;
import com.alvabex.angelacademy.prsr.TopicsListDataClass;
import com.alvabex.angelacademy.question.Question;
import com.gitonway.lee.niftymodaldialogeffects.lib.NiftyDialogBuilder;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;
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

/**
 * Values read in onCreate (suid, token, deviceid, slang, ssubid, from) are not changed afterwards
 * and are reused by both network calls and by the adapter's binding and click handlers.
 */
public class Tests extends AppCompatActivity {
    HttpClient httpclient;
    HttpPost httppost;
    HttpResponse response;
    List<NameValuePair> nameValuePairs;
    /**
     * slang selects which localized name the adapter shows and passes on, and falls back to eng
     * when no language was stored.
     */
    String responses,ssubid, ssublogo,ssubject,slang,subname,suid;
    String result, userid;
    String responseString = null;
    TextView tsubname, tsublogo, tempty;
    /**
     * Rows shown by the list; each fetchTests response replaces this with a fresh list rather than
     * appending to it.
     */
    List<TestsDataClass.Tests> rowListItem;
    RecyclerView rView;
    private GridLayoutManager lLayout;
    ConnectionDetectorDealer cd;
    BackendUrl bu;
    String baseurl;
    AlertDialog alertD;
    ImageView imempty;
    /**
     * Details of the test last tapped for play; the play click handler sets them and
     * fetchQuestionAPI reads them when it builds the quiz intent, so they must be set before that
     * call.
     */
    String stestname,stestid,sduration,scount,show_solution;
    CardAdapter rcAdapter;
    NiftyDialogBuilder dialogBuilder;
    /**
     * Built anew on each play tap and again on a successful question response; fetchQuestionAPI
     * and setOptions fill its lists and the whole object is put into the quiz intent.
     */
    Question q;
    String token, deviceid;
    List<TopicsListDataClass> lssub;
    DatabaseHandler dbsub;
    /**
     * Defaults to Main and is overwritten from the intent; the value Splashscreen changes back
     * navigation and the initial scroll position.
     */
    String from ="Main",dealerid="";
    Boolean isInternetPresent;
    /**
     * Null until fetchTests or a play tap creates it; every dismiss call is wrapped in try so a
     * null or already closed dialog cannot break a callback.
     */
    ProgressDialog dialog = null;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Set before the content view is created, so screenshots and screen recording of this
        // screen are blocked from the start.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE,
                WindowManager.LayoutParams.FLAG_SECURE);// for security
        TypefaceUtil.overrideFont(getApplicationContext(), "SERIF", "fonts/Roboto-Light.ttf");
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mocktests);
        // A VmPolicy built with no detections enabled replaces any earlier one, so StrictMode VM
        // checks are off for the process.
        StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
        StrictMode.setVmPolicy(builder.build());
        isInternetPresent = false;
        // suid defaults to null while token and deviceid default to empty strings; all three are
        // sent with every request made here.
        SharedPreferences ssp = getApplicationContext().getSharedPreferences("ANGLAC", Context.MODE_PRIVATE);
        suid = ssp.getString("mobile1", null);
        token= ssp.getString("token", "");
        deviceid= ssp.getString("deviceid", "");
        slang= ssp.getString("language", "eng");

        tsubname = (TextView) findViewById(R.id.tsubname);
        tempty=(TextView)findViewById(R.id.tempty);
        imempty=(ImageView)findViewById(R.id.imempty);

        // A span count of 1 makes the grid a single column.
        lLayout = new GridLayoutManager(getApplicationContext(), 1);
        rView = (RecyclerView) findViewById(R.id.recycler_view);
        bu = new BackendUrl();
        baseurl = bu.getBaseUrl();


        rView.setHasFixedSize(true);
        rView.setLayoutManager(lLayout);
        // getStringExtra returns null for a missing extra rather than throwing, so the null check
        // below is what supplies the Main default.
        try {
            from= getIntent().getStringExtra("from");
        } catch (NullPointerException e) {
            from ="Main";
        } catch (Exception e) {
            from="Main";
        }
        if (from == null) {
            from = "Main";
        }
        // An empty adapter is attached at once so the RecyclerView has an adapter before the
        // asynchronous fetch replaces it.
        rowListItem = new ArrayList<TestsDataClass.Tests>();
        rcAdapter = new CardAdapter(rowListItem, getApplicationContext());
        rView.setAdapter(rcAdapter);
        try {
            ssubid = getIntent().getStringExtra("id");
        } catch (Exception e) {
        }
        try {
            subname = getIntent().getStringExtra("name");
            // Concatenating with an empty string means a missing name shows as the text null
            // instead of throwing.
            tsubname.setText(""+subname);
        } catch (Exception e) {
        }

        cd = new ConnectionDetectorDealer(getApplicationContext());
        // get Internet status
        isInternetPresent = cd.isConnectingToInternet();
        changeStatusBarColor();// call the statusbar change color function

        // Tests are fetched only here; without a connection the list stays empty, and onResume
        // does not fetch again.
        if (isInternetPresent) {
            fetchTests();
        } else {
            Toast toast = Toast.makeText(getApplicationContext(), "Please Turn On Internet Connection..!", Toast.LENGTH_LONG);
            toast.setGravity(Gravity.CENTER, 0, 0);
            toast.show();
        }
    }
    /**
     * FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS must be set for setStatusBarColor to take effect.
     */
    private void changeStatusBarColor() {
        Window window = getWindow();

        // let the window draw the system bar backgrounds:
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);

        //  set the color:
        window.setStatusBarColor(getResources().getColor(R.color.register_bk_color));
    }
    /**
     * Refreshes the connection flag only; nothing here reloads the list.
     */
    @Override
    public void onResume()
    {
        super.onResume();
        cd = new ConnectionDetectorDealer(getApplicationContext());
        // get Internet status
        isInternetPresent = cd.isConnectingToInternet();
    }
    /**
     * Loads the questions of the test in stestid and, on success, opens ExamQuizActivity. It
     * expects the play handler to have set the test fields, created q and shown dialog first. Each
     * call builds a new OkHttp client with two-minute connect, read and write timeouts and a new
     * Retrofit instance. Retrofit delivers the callbacks on the main thread, so they can touch
     * views and start activities directly.
     */
    public void fetchQuestionAPI(){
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

        Api api = retrofit.create(Api.class);

        // Credentials come from onCreate and stestid from the last play tap.
        Call<QuizQuestions> call = api.getExamQuestions(suid,deviceid,token,stestid);

        call.enqueue(new Callback<QuizQuestions>() {
            @Override
            public void onResponse(Call<QuizQuestions> call, Response<QuizQuestions> response) {
                try {
                    // Dismissed first so the dialog closes whatever the outcome below.
                    dialog.dismiss();
                } catch (Exception e) {
                }
                try {
                    // A null body makes getResponseCode throw NullPointerException, which the
                    // outer catch turns into the No Questions toast.
                    QuizQuestions quizQuestions=response.body();

                    // Only response code 0 counts as success; any other code shows the same toast.
                    if (quizQuestions.getResponseCode()==0)
                    {
                        try {
                            // Each list is cleared and replaced in its own try, so a null list
                            // makes clear throw and skips the replacement for that list only.
                            q=new Question(Tests.this);
                        }catch (Exception e){}
                        try {
                            q.result.clear();
                            q.result=new ArrayList<Result>();
                        }catch (Exception e){}
                        try {
                            q.question.clear();
                            q.question=new ArrayList<String>();
                        }catch (Exception e){}
                        try {
                            q.logo.clear();
                            q.logo=new ArrayList<String>();
                        }catch (Exception e){}
                        try {
                            q.Answer.clear();
                            q.Answer=new ArrayList<Integer>();
                        }catch (Exception e){}
                        // result is taken straight from the response, while question, logo and
                        // Answer are rebuilt from it below.
                        q.result=quizQuestions.getResult();
                        if (q.result!=null)
                        {
                            for (Result rres:q.result)
                            {
                                // Rows with fewer than three incorrect answers are skipped, so
                                // setOptions can read indexes 0 to 2 without going out of range,
                                // and only kept rows add entries, which keeps question, logo,
                                // Answer and the option lists aligned by position.
                                if (rres == null || rres.getIncorrectAnswers() == null || rres.getIncorrectAnswers().size() < 3) {
                                    continue;
                                }
                                try{
                                    q.question.add(rres.getQuestion());
                                }catch (Exception e){
                                    e.printStackTrace();
                                }
                                try{
                                    q.logo.add(rres.getLogo());
                                }catch (Exception e){
                                    e.printStackTrace();
                                }
                                try {
                                    // nextInt(4) picks slot 0 to 3 for the correct answer and
                                    // Answer stores it 1-based. Example: index 2 puts the correct
                                    // answer in optC and the incorrect ones in optA, optB and
                                    // optD, and adds 3 to Answer.
                                    int index = new Random().nextInt(4);
                                    setOptions(rres, index);
                                    q.Answer.add(index + 1);//just increase the place by 1
                                }catch (NoSuchMethodError | Exception e){}
                            }
                        }
                        try {
                            // More than one question is required, so a test with exactly one
                            // usable question shows the No Questions toast instead of opening the
                            // quiz.
                            if (q.question.size() > 1) {
                                Intent intent = new Intent(getApplicationContext(), ExamQuizActivity.class);
                                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                // q is passed whole as an extra, so its type must be Serializable
                                // or Parcelable for this putExtra overload to compile.
                                intent.putExtra("question", q);
                                intent.putExtra("duration", sduration);
                                intent.putExtra("subject", stestname);
                                intent.putExtra("subject_id", stestid);
                                intent.putExtra("total_que", scount);
                                // Concatenation keeps this extra non-null; a null flag arrives as
                                // the text null.
                                intent.putExtra("show_solution", ""+show_solution);
                                startActivity(intent);

                            } else {
                                Toast toast = Toast.makeText(getApplicationContext(), "No Questions Found For This Test.", Toast.LENGTH_LONG);
                                toast.setGravity(Gravity.CENTER, 0, 0);
                                toast.show();
                            }
                        } catch (NullPointerException n) {
                            n.printStackTrace();
                            Toast toast = Toast.makeText(getApplicationContext(), "No Questions Found For This Test.", Toast.LENGTH_LONG);
                            toast.setGravity(Gravity.CENTER, 0, 0);
                            toast.show();
                        } catch (Exception ee) {
                            ee.printStackTrace();
                            Toast toast = Toast.makeText(getApplicationContext(), "No Questions Found For This Test.", Toast.LENGTH_LONG);
                            toast.setGravity(Gravity.CENTER, 0, 0);
                            toast.show();
                        }
                    }else{
                        Toast toast = Toast.makeText(getApplicationContext(), "No Questions Found For This Test.", Toast.LENGTH_LONG);
                        toast.setGravity(Gravity.CENTER, 0, 0);
                        toast.show();
                    }
                } catch (NullPointerException e) {
                    e.printStackTrace();
                    Toast toast = Toast.makeText(getApplicationContext(), "No Questions Found For This Test.", Toast.LENGTH_LONG);
                    toast.setGravity(Gravity.CENTER, 0, 0);
                    toast.show();
                } catch (Exception e) {
                    e.printStackTrace();
                    Toast toast = Toast.makeText(getApplicationContext(), "No Questions Found For This Test.", Toast.LENGTH_LONG);
                    toast.setGravity(Gravity.CENTER, 0, 0);
                    toast.show();
                }
            }

            // On a network or parsing failure the dialog closes and the same toast shows, so the
            // user stays on the list.
            @Override
            public void onFailure(Call<QuizQuestions> call, Throwable t) {
                t.printStackTrace();
                try {
                    dialog.dismiss();
                } catch (Exception e) {
                }
                Toast toast = Toast.makeText(getApplicationContext(), "No Questions Found For This Test.", Toast.LENGTH_LONG);
                toast.setGravity(Gravity.CENTER, 0, 0);
                toast.show();

            }
        });
    }
    /**
     * Writes one question's options into q's option lists, putting the URL-decoded correct answer
     * in the slot optno selects and the incorrect answers, in their given order, in the remaining
     * slots from A onward. Decoding turns %XX sequences and plus signs into characters, e.g. a%2Bb
     * becomes a+b and a+b becomes a b. A malformed percent sequence makes decode throw
     * IllegalArgumentException, which is not caught here and reaches fetchQuestionAPI's catch.
     */
    public void setOptions (Result r,int optno){
        // switch case to set options
        switch (optno) {
            case 0:
                try {
                    // The UTF-8 charset is always supported, so the UnsupportedEncodingException
                    // catches only satisfy the compiler.
                    q.optA.add(URLDecoder.decode(r.getCorrectAnswer(), "UTF-8"));
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
                List<String> lopt = r.getIncorrectAnswers();
                try {
                    q.optB.add(URLDecoder.decode(lopt.get(0), "UTF-8"));
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
                try {
                    q.optC.add(URLDecoder.decode(lopt.get(1), "UTF-8"));
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
                try {
                    q.optD.add(URLDecoder.decode(lopt.get(2), "UTF-8"));
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
                break;
            case 1:
                try {
                    q.optB.add(URLDecoder.decode(r.getCorrectAnswer(), "UTF-8"));
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
                List<String> lopt1 = r.getIncorrectAnswers();
                try {
                    q.optA.add(URLDecoder.decode(lopt1.get(0), "UTF-8"));
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
                try {
                    q.optC.add(URLDecoder.decode(lopt1.get(1), "UTF-8"));
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
                try {
                    q.optD.add(URLDecoder.decode(lopt1.get(2), "UTF-8"));
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
                break;
            case 2:
                try {
                    q.optC.add(URLDecoder.decode(r.getCorrectAnswer(), "UTF-8"));
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
                List<String> lopt2 = r.getIncorrectAnswers();
                try {
                    q.optA.add(URLDecoder.decode(lopt2.get(0), "UTF-8"));
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
                try {
                    q.optB.add(URLDecoder.decode(lopt2.get(1), "UTF-8"));
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
                try {
                    q.optD.add(URLDecoder.decode(lopt2.get(2), "UTF-8"));
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
                break;
            case 3:
                try {
                    q.optD.add(URLDecoder.decode(r.getCorrectAnswer(), "UTF-8"));
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
                List<String> lopt3 = r.getIncorrectAnswers();
                try {
                    q.optA.add(URLDecoder.decode(lopt3.get(0), "UTF-8"));
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
                try {
                    q.optB.add(URLDecoder.decode(lopt3.get(1), "UTF-8"));
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
                try {
                    q.optC.add(URLDecoder.decode(lopt3.get(2), "UTF-8"));
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
                break;
            default:
                // five options: correct answer in A, incorrect ones in E, B, C, D
                try {
                    q.optA.add(URLDecoder.decode(r.getCorrectAnswer(), "UTF-8"));
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
                // This branch reads index 3 of the incorrect answers, so it needs at least four of
                // them; fewer make get throw IndexOutOfBoundsException.
                List<String> lopt4 = r.getIncorrectAnswers();
                try {
                    q.optE.add(URLDecoder.decode(lopt4.get(0), "UTF-8"));
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
                try {
                    q.optB.add(URLDecoder.decode(lopt4.get(1), "UTF-8"));
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
                try {
                    q.optC.add(URLDecoder.decode(lopt4.get(2), "UTF-8"));
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
                try {
                    q.optD.add(URLDecoder.decode(lopt4.get(3), "UTF-8"));
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
                break;
        }
    }
    /**
     * When the screen was opened from Splashscreen, MainActivityNew is started in a cleared new
     * task first; in every case the activity then finishes with a slide-right transition.
     */
    public void onLoginClickw(View v) {

        if (from.equalsIgnoreCase("Splashscreen")) {//should not move back
            Intent intent = new Intent(getApplicationContext(), MainActivityNew.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
        }
        finish();// finishing activity
        overridePendingTransition(R.anim.slide_in_left, android.R.anim.slide_out_right);

    }

    /**
     * Requests the test list for ssubid and rebuilds the adapter from the response. The progress
     * dialog here can be cancelled, unlike the one for questions, so the user can close it while
     * the list loads.
     */
    public void fetchTests(){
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

        Api api = retrofit.create(Api.class);

        try {
            dialog = MyCustomProgressDialog.ctor(this);
            dialog.setCancelable(true);
            dialog.show();
        } catch (Exception e) {
        }
        // suid may be null here when no mobile1 value was stored.
        Call<TestsDataClass> call = api.getTest ( suid, deviceid, token,ssubid);

        call.enqueue(new Callback<TestsDataClass>() {
            @Override
            public void onResponse(Call<TestsDataClass> call, Response<TestsDataClass> response) {
                try {
                    dialog.dismiss();
                } catch (Exception e) {
                }
                // A null body or a missing tests list keeps the empty list, so the empty-state
                // views are shown below.
                try {
                    TestsDataClass tdc = response.body();
                    rowListItem=new ArrayList<TestsDataClass.Tests>();
                    if (tdc != null && tdc.getTests() != null) {
                        rowListItem = tdc.getTests();
                    }
                } catch (NullPointerException e) {
                    e.printStackTrace();
                    return;
                } catch (Exception e) {
                    e.printStackTrace();
                    return;
                }
                try {
                    // A new adapter is built rather than updating the old one, so the list redraws
                    // without any notify call.
                    rcAdapter = new CardAdapter(rowListItem, getApplicationContext());
                    rView.setAdapter(rcAdapter);
                    //if no content  (show layout blank)
                    if (rcAdapter.getItemCount() <= 0) {
                        tempty.setVisibility(View.VISIBLE);
                        imempty.setVisibility(View.VISIBLE);
                        Toast toast = Toast.makeText(getApplicationContext(), "Sorry, No Tests Found..!", Toast.LENGTH_LONG);
                        toast.setGravity(Gravity.CENTER, 0, 0);
                        toast.show();

                    } else {
                        try{
                            // Opened from Splashscreen with more than one test, the list starts
                            // scrolled to its last row, e.g. with 5 tests it jumps to position 4.
                            if(from.equalsIgnoreCase("Splashscreen") && rcAdapter.getItemCount()>1){
                                rView.scrollToPosition(rowListItem.size() - 1);
                            }
                        }catch (Exception e){}
                        tempty.setVisibility(View.GONE);
                        imempty.setVisibility(View.GONE);
                    }
                } catch (Exception e) {
                }
            }
            @Override
            public void onFailure(Call<TestsDataClass> call, Throwable t) {
                t.printStackTrace();
                try {
                    dialog.dismiss();
                } catch (Exception e) {
                }
                // A failed request shows the same empty state as an empty list.
                tempty.setVisibility(View.VISIBLE);
                imempty.setVisibility(View.VISIBLE);
                Toast toast = Toast.makeText(getApplicationContext(),"Sorry, No Tests Found..!", Toast.LENGTH_LONG);
                toast.setGravity(Gravity.CENTER, 0, 0);
                toast.show();

            }
        });
    }



    /**
     * Opens the video in an app that handles the vnd.youtube scheme and falls back to the mobile
     * YouTube web page for the same id when no app takes that scheme.
     */
    public void watchYoutubeVideo( String id){

        Intent appIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("vnd.youtube:" + id));
        Intent webIntent = new Intent(Intent.ACTION_VIEW,
                Uri.parse("http://www.m.youtube.com/watch?v=" + id));
        try {
            startActivity(appIntent);
        } catch (ActivityNotFoundException ex) {
            startActivity(webIntent);
        }
    }
     /**
      * Binds each test to a card with its localized name, a play area, and video and PDF areas
      * shown only when the row has a URL or file. The click handlers write into the outer
      * activity's fields and start activities on it, so the adapter depends on being an inner
      * class of Tests.
      */
     public class CardAdapter extends RecyclerView.Adapter<CardAdapter.ViewHolder> {
         List<TestsDataClass.Tests> items;
         View v;
         private final Context context;
         public CardAdapter(List<TestsDataClass.Tests> items, Context context) {
             this.items = items;
             this.context = context;
         }
         /**
          * Replaces the list reference only; the view is not notified, so a caller must call a
          * notify method for the change to show.
          */
         public void setItems(List<TestsDataClass.Tests> items) {
             this.items = items;
         }
         @Override
         public ViewHolder onCreateViewHolder(ViewGroup viewGroup, final int i) {
             // create a new view
             v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.card_tests, viewGroup, false);
             ViewHolder vh = new ViewHolder(v);
             return vh;
         }

         /**
          * Returning the position gives every row its own view type, so a holder is only reused
          * for the same position and onCreateViewHolder runs once per position.
          */
         @Override
         public int getItemViewType(int position) {
             return position;
         }
         @Override
         public void onBindViewHolder(final ViewHolder holder, final int position) {

             final TestsDataClass.Tests item = items.get(position);
             // Only eng and guj set the name; with any other language value the title keeps the
             // layout's default text.
             if (slang.equalsIgnoreCase("eng")) {
                 holder.tsname.setText(item.getName_eng());
             } else if (slang.equalsIgnoreCase("guj")) {
                 holder.tsname.setText(item.getName_guj());
             }

             try {
                 // A URL counts as present only when it is non-empty and not the literal text
                 // null, e.g. "null" hides the video area just as an empty string does.
                 if (!TextUtils.isEmpty(item.getUrl()) && item.getUrl() != null && !"null".equals(item.getUrl())) {
                     holder.rvid.setVisibility(View.VISIBLE);
                 } else {
                     holder.rvid.setVisibility(View.GONE);
                 }
             } catch (NullPointerException e) {
                 holder.rvid.setVisibility(View.GONE);
             } catch (Exception e) {
                 holder.rvid.setVisibility(View.GONE);
             }
             try {
                 if (!TextUtils.isEmpty(item.getFile()) && item.getFile() != null && !"null".equals(item.getFile())) {
                     holder.rpdf.setVisibility(View.VISIBLE);
                 } else {
                     holder.rpdf.setVisibility(View.GONE);
                 }
             } catch (NullPointerException e) {
                 holder.rpdf.setVisibility(View.GONE);
             } catch (Exception e) {
                 holder.rpdf.setVisibility(View.GONE);
             }
             holder.rpdf.setOnClickListener(new View.OnClickListener() {
                 @Override
                 public void onClick(View v) {
                     // The presence test is repeated at click time; the PDF viewer gets the file
                     // value and a file name made from the localized test name plus .pdf, e.g.
                     // Test 1 becomes Test 1.pdf.
                     if (!TextUtils.isEmpty(item.getFile()) && item.getFile() != null && !"null".equals(item.getFile())) {
                         Intent intent = new Intent(getApplicationContext(), PdfViewer.class);
                         intent.putExtra("file",""+item.getFile());
                         if (slang.equalsIgnoreCase("eng")) {
                             intent.putExtra("filename",item.getName_eng()+".pdf");
                         } else if (slang.equalsIgnoreCase("guj")) {
                             intent.putExtra("filename",item.getName_guj()+".pdf");
                         }
                         startActivity(intent);
                         overridePendingTransition(R.anim.stay, android.R.anim.slide_in_left);
                     } else {
                         Toast toast = Toast.makeText(getApplicationContext(), "Solution Not Submitted Yet.", Toast.LENGTH_LONG);
                         toast.setGravity(Gravity.CENTER, 0, 0);
                         toast.show();
                     }

                 }
             });
             holder.rvid.setOnClickListener(new View.OnClickListener() {
                 @Override
                 public void onClick(View v) {
                     if (!TextUtils.isEmpty(item.getUrl()) && item.getUrl() != null && !"null".equals(item.getUrl())) {
                         // A youtube source opens through watchYoutubeVideo with the URL field
                         // used as the video id; any other source goes to VideoViewOnline with the
                         // same URL for viewing and downloading.
                         if(item.getVid_from().equalsIgnoreCase("youtube")){
                             watchYoutubeVideo(item.getUrl());
                         }else{
                             Intent intent = new Intent(getApplicationContext(), VideoViewOnline.class);
                             Bundle bundle = new Bundle();
                             bundle.putString("video_url_view", "" + item.getUrl());
                             bundle.putString("is_fav", "no");
                             bundle.putString("video_url_download", "" + item.getUrl());
                             if (slang.equalsIgnoreCase("eng")) {
                                 bundle.putString("title", "" + item.getName_eng());
                             } else if (slang.equalsIgnoreCase("guj")) {
                                 bundle.putString("title", "" + item.getName_guj());
                             }
                             // The description uses the English name whatever the selected
                             // language.
                             bundle.putString("description", "Solution Video For : " + item.getName_eng());
                             bundle.putString("id", "" + item.getId());
                             bundle.putString("from", "exam");
                             bundle.putString("playfrom", "" + item.getVid_from());
                             bundle.putString("chargeable", "");
                             intent.putExtras(bundle);
                             startActivity(intent);
                             overridePendingTransition(R.anim.stay, android.R.anim.slide_in_left);
                         }

                     } else {
                         Toast toast = Toast.makeText(getApplicationContext(), "Solution Not Submitted Yet.", Toast.LENGTH_LONG);
                         toast.setGravity(Gravity.CENTER, 0, 0);
                         toast.show();
                     }
                 }
             });
             holder.rplay.setOnClickListener(new View.OnClickListener() {
                 @Override
                 public void onClick(View v) {
                     // method call to set exam question
                     holder.rplay.setEnabled(false);
                     try {
                         // The play area is re-enabled one second later by a Handler on the main
                         // thread, so further taps within that second are ignored.
                         final Handler handler = new Handler();
                         handler.postDelayed(new Runnable() {
                             @Override
                             public void run() {
                                 holder.rplay.setEnabled(true);
                             }
                         }, 1000);
                     } catch (Exception e) {
                     }
                     if (slang.equalsIgnoreCase("eng")) {
                         stestname=item.getName_eng();
                     } else if (slang.equalsIgnoreCase("guj")) {
                         stestname=item.getName_guj();
                     }
                     sduration=item.getDuration();
                     // The row's value, possibly null, is what reaches the quiz intent as text.
                     show_solution="";
                     show_solution=item.getShow_solution();
                     stestid=item.getId();
                     q=new Question(Tests.this);
                     // This dialog cannot be cancelled by back or by outside touches, so it stays
                     // until a fetchQuestionAPI callback dismisses it.
                     dialog = MyCustomProgressDialog.ctor(Tests.this);
                     dialog.setCancelable(false);
                     dialog.setCanceledOnTouchOutside(false);
                     dialog.show();
                     fetchQuestionAPI();
                 }
             });

         }

         @Override
         public int getItemCount() {
             return items.size();
         }

         /**
          * Looks up the name text and the three tap areas once per inflated card.
          */
         class ViewHolder extends RecyclerView.ViewHolder {
             TextView tsname;
             RelativeLayout rplay, rvid, rpdf;
             public ViewHolder(View v) {
                 super(v);
                 tsname = (TextView) v.findViewById(R.id.topicname);
                 rplay = (RelativeLayout) v.findViewById(R.id.playquiz);
                 rvid = (RelativeLayout) v.findViewById(R.id.viewvideo);
                 rpdf = (RelativeLayout) v.findViewById(R.id.viewsolution);
             }
         }
    }

    /**
     * Opened from Splashscreen, MainActivityNew is started in a cleared new task before this
     * activity finishes with a slide-right transition.
     */
    @Override
    public void onBackPressed() {

        super.onBackPressed();
        if(from.equalsIgnoreCase("Splashscreen")) {//should not move back
            Intent intent = new Intent(getApplicationContext(), MainActivityNew.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
        }
        finish();// finishing activity
        overridePendingTransition(R.anim.slide_in_left, android.R.anim.slide_out_right);

    }
}
