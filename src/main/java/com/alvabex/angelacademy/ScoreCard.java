/*
 * Lets the user pick a competitive exam, then one of its tests, and shows that test's top scorers
 * in a ranked list. onCreate reads the saved user id, device id and token, wires two text fields
 * to open a sliding panel holding either the exam list or the test list, and requests exams if a
 * connection is present. Exam rows fill examNames/examIds. Picking an exam stores its id in
 * ssubid, clears any chosen test and requests that exam's tests into testnames/testids. Picking a
 * test stores stestid and calls fetchTopScores, which fills the RecyclerView through CardAdapter
 * or shows a no-scorer message in tempty. All three requests share one progress dialog field and
 * send the same suid, deviceid and token.
 */
package com.alvabex.angelacademy;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.StrictMode;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alvabex.angelacademy.api.Api;
import com.alvabex.angelacademy.mdl.ConnectionDetectorDealer;
import com.alvabex.angelacademy.mdl.DatabaseHandler;
import com.alvabex.angelacademy.mdl.MyCustomProgressDialog;
import com.alvabex.angelacademy.mdl.TypefaceUtil;
import com.alvabex.angelacademy.mdl.BackendUrl;
import com.alvabex.angelacademy.prsr.ScoreDataClass;
import com.alvabex.angelacademy.prsr.SubjectDataClass;
import com.gitonway.lee.niftymodaldialogeffects.lib.NiftyDialogBuilder;
import com.sothree.slidinguppanel.SlidingUpPanelLayout;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.converter.scalars.ScalarsConverterFactory;

/**
 * Screen state lives in fields rather than being passed between methods, so each request reads
 * whatever the last list click stored.
 */
public class ScoreCard extends AppCompatActivity{

    /**
     * suid, token and deviceid come from shared preferences and go with every request; ssubid and
     * stestid hold the ids of the exam and test picked in the panel, while sesubj and setest hold
     * their names.
     */
    String suid,sesubj,setest,ssubid,stestid,token,deviceid,slang;

    EditText esubj, etest;
    TextView tname;
    ListView lvexam, lvtest;
    /**
     * Replaced with a new adapter each time a test list arrives.
     */
    MyAdapterTest matest;
    /**
     * Replaced with a new adapter each time an exam list arrives.
     */
    ExamAdapter ma;
    /**
     * examNames/examIds are filled from the "exams" response and testnames/testids from the
     * "test" response. Each pair is index-aligned, so a list position picks the id at the same
     * index.
     */
    String[] examNames, testnames, examIds, testids;

    /**
     * Starts hidden and is anchored halfway open when a selection field is tapped.
     */
    private SlidingUpPanelLayout mLayout;

    private GridLayoutManager lLayout;

    CardAdapter rcAdapter;
    RecyclerView rView;
    /**
     * Rows bound by CardAdapter; replaced by the server's list in fetchTopScores.
     */
    List<ScoreDataClass.Topscore> rowListItem;

    BackendUrl bu;
    String baseurl;
    ConnectionDetectorDealer cd;
    Boolean isInternetPresent = false;
    NiftyDialogBuilder dialogBuilder;

    String responses;
    List<NameValuePair> nameValuePairs;
    HttpClient httpclient;
    HttpResponse response;
    HttpPost httppost;
    String result, responseString = null;
    TextView tcount,tempty,tsubname,tsublogo;
    ImageView imempty;
    DatabaseHandler dbsub;
    List<SubjectDataClass.Exams> lssub;
    String userid,dealerid="";

    /**
     * One dialog reference for all three requests: each request overwrites it before sending, and
     * each callback dismisses whatever it holds when the callback runs.
     */
    ProgressDialog dialog = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        TypefaceUtil.overrideFont(getApplicationContext(), "SERIF", "fonts/Roboto-Light.ttf"); // font from assets

        // FLAG_SECURE keeps the window's contents out of screenshots and off non-secure displays.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE,
                WindowManager.LayoutParams.FLAG_SECURE);

        super.onCreate(savedInstanceState);
        setContentView(R.layout.scorecard);
        // A VM policy built with no detections replaces any VM policy set earlier in the process.
        StrictMode.setVmPolicy(new StrictMode.VmPolicy.Builder().build());


        //Shared Preference Code
        SharedPreferences pref = getApplicationContext().getSharedPreferences("ANGLAC", Context.MODE_PRIVATE);
        // Null when no user id has been saved; it is sent as-is in every request.
        suid = pref.getString("mobile1", null);
        token = pref.getString("token","");
        deviceid = pref.getString("deviceid","");
        // Defaults to "eng" when no language has been stored.
        slang = pref.getString("language", "eng");

        esubj = (EditText) findViewById(R.id.custate);
        etest = (EditText) findViewById(R.id.cutest);
        tname = (TextView) findViewById(R.id.nameact);
        lvexam = (ListView) findViewById(R.id.liststate);
        lvtest = (ListView) findViewById(R.id.listcity);
        mLayout = (SlidingUpPanelLayout) findViewById(R.id.sliding_layoutact);

        // Opens the database helper here; it is closed again in onDestroy.
        dbsub = new DatabaseHandler(this);
        dbsub.getReadableDatabase();

        tsubname = (TextView)findViewById(R.id.tsubname);
        tcount=(TextView)findViewById(R.id.tcount);
        tempty=(TextView)findViewById(R.id.tempty);
        imempty=(ImageView)findViewById(R.id.imempty);

        // A span count of 1 lays the score cards out as a single-column list.
        lLayout=new GridLayoutManager(getApplicationContext(),1);
        rView=(RecyclerView)findViewById(R.id.recycler_view);

        bu=new BackendUrl();
        baseurl=bu.getBaseUrl();

        rView.setHasFixedSize(true);
        rView.setLayoutManager(lLayout);

        // With an anchor point of 0.5, setting ANCHORED later opens the panel to half the layout's
        // height.
        mLayout.setPanelState(SlidingUpPanelLayout.PanelState.HIDDEN);
        mLayout.setAnchorPoint(0.5f);
        mLayout.addPanelSlideListener(new SlidingUpPanelLayout.PanelSlideListener() {
            @Override
            public void onPanelSlide(View panel, float slideOffset) {

            }

            @Override
            public void onPanelStateChanged(View panel, SlidingUpPanelLayout.PanelState previousState, SlidingUpPanelLayout.PanelState newState) {

            }
        });
        // Tapping the faded area outside the open panel closes it.
        mLayout.setFadeOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mLayout.setPanelState(SlidingUpPanelLayout.PanelState.HIDDEN);
            }
        });

        // Tapping the panel title also closes the panel.
        tname.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mLayout.setPanelState(SlidingUpPanelLayout.PanelState.HIDDEN);
            }
        });
        // Both fields share one panel: this handler retitles it, shows only the exam list and
        // anchors it open.
        esubj.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                tname.setText("Select Competitive Exam");
                lvexam.setVisibility(View.VISIBLE);
                lvtest.setVisibility(View.GONE);
                mLayout.setPanelState(SlidingUpPanelLayout.PanelState.ANCHORED);
                // The keyboard is hidden only when some view has focus, so it does not cover the
                // panel.
                View currentFocus = getCurrentFocus();
                if (currentFocus != null) {
                    InputMethodManager innm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
                    innm.hideSoftInputFromWindow(currentFocus.getWindowToken(), 0);
                }
            }
        });
        // Shows the test list, which stays empty until an exam has been picked and its tests have
        // loaded.
        etest.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                tname.setText("Select Test");
                lvexam.setVisibility(View.GONE);
                lvtest.setVisibility(View.VISIBLE);
                mLayout.setPanelState(SlidingUpPanelLayout.PanelState.ANCHORED);
                View currentFocus = getCurrentFocus();
                if (currentFocus != null) {
                    InputMethodManager innm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
                    innm.hideSoftInputFromWindow(currentFocus.getWindowToken(), 0);
                }
            }
        });

        // An empty adapter is attached up front so the RecyclerView has an adapter before any
        // scores arrive.
        rowListItem = new ArrayList<>();
        rcAdapter = new CardAdapter(rowListItem, getApplicationContext());
        rView.setAdapter(rcAdapter);

        cd = new ConnectionDetectorDealer(getApplicationContext());
        isInternetPresent = cd.isConnectingToInternet();

        changeStatusBarColor();

        //get Exams
        cd=new ConnectionDetectorDealer(getApplicationContext());
        isInternetPresent = cd.isConnectingToInternet();
        // Exams are requested only here. If there is no connection, the lists stay empty, because
        // onResume only warns and does not retry.
        if(isInternetPresent)
        {
            GetScoreExam();
        }
        else
        {
            Toast toast =  Toast.makeText(getApplicationContext(), "Please Turn On Internet Connection..!", Toast.LENGTH_LONG);
            toast.setGravity(Gravity.CENTER, 0, 0);
            toast.show();
        }
    }

    /**
     * Builds a client with two-minute timeouts and a scalars converter, so the body arrives as a
     * raw String and is parsed by hand. It shows the progress dialog, then enqueues the exam call
     * with the user's credentials. Retrofit delivers the callback on the main thread, which lets
     * it touch views directly.
     */
    public void GetScoreExam(){

        OkHttpClient okClient = new OkHttpClient.Builder()
                .connectTimeout(2, TimeUnit.MINUTES)
                .readTimeout(2, TimeUnit.MINUTES)
                .writeTimeout(2, TimeUnit.MINUTES).build();

        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(Api.BASE_URL)
                .client(okClient)
                .addConverterFactory(ScalarsConverterFactory.create())
                .build();

        // A failure to show the dialog is ignored, so the request is still sent.
        try {
            // -------------------- [START] Show Progress Dialog -------------------- //
            dialog = MyCustomProgressDialog.ctor(ScoreCard.this);
            dialog.setCancelable(true);
            dialog.show();
        } catch (Exception e) {

        }
        // -------------------- [END] Show Progress Dialog -------------------- //

        Api api = retrofit.create(Api.class);
        Call<String> call = api.exam(suid, deviceid, token);

        call.enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {

                // The dialog is dismissed first, before any parsing, so it closes even if parsing
                // fails.
                try {
                    // -------------------- [START] Hide Progress Dialog -------------------- //
                    dialog.dismiss();

                    // -------------------- [END] Hide Progress Dialog -------------------- //
                } catch (Exception e) {

                }

                try {
                    String jsonResponse = response.body();
                    try {
                        JSONObject jsonRootObject = new JSONObject(jsonResponse);
                        // Expects a root object whose "exams" array holds objects with "name_eng"
                        // and "id". For example, [{"id":"7","name_eng":"A"}] gives
                        // examNames[0]="A" and examIds[0]="7", so list row 0 selects id 7.
                        JSONArray jsonArray = jsonRootObject.getJSONArray("exams");
                        examIds = new String[jsonArray.length()];
                        examNames = new String[jsonArray.length()];
                        for (int i = 0; i < jsonArray.length(); i++) {
                            examNames[i] = jsonArray.getJSONObject(i).getString("name_eng");
                            examIds[i] = jsonArray.getJSONObject(i).getString("id");

                        }
                    } catch (JSONException e) {
                        System.out.println("JSONException : " + e.getMessage());
                    }

                    // Rows and click handling come from ExamAdapter. Any exception from here on is
                    // swallowed by the outer catch, so no toast appears and the list keeps its
                    // earlier adapter.
                    ma = new ExamAdapter(ScoreCard.this, R.layout.custom_spinner, examNames);
                    lvexam.setAdapter(ma);

                    //Check The Adapter To Display Records Are Available OR Display No Records..

                    if(ma.isEmpty()){
                        Toast toast =  Toast.makeText(getApplicationContext(), "Sorry, No Exams Found..!", Toast.LENGTH_LONG);
                        toast.setGravity(Gravity.CENTER, 0, 0);
                        toast.show();
                    }

                } catch (Exception e) {

                }
            }

            // Called on a network error or timeout; it only closes the dialog and logs the error.
            @Override
            public void onFailure(Call<String> call, Throwable t) {
                t.printStackTrace();
                try {
                    // -------------------- [START] Hide Progress Dialog -------------------- //
                    dialog.dismiss();

                    // -------------------- [END] Hide Progress Dialog -------------------- //
                } catch (Exception e) {

                }
            }
        });
    }

    /**
     * Same request pattern as GetScoreExam, but it sends ssubid, the exam chosen in ExamAdapter,
     * and parses the "test" array into testnames/testids.
     */
    public void GetScoreExamTest(){

        OkHttpClient okClient = new OkHttpClient.Builder()
                .connectTimeout(2, TimeUnit.MINUTES)
                .readTimeout(2, TimeUnit.MINUTES)
                .writeTimeout(2, TimeUnit.MINUTES).build();

        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(Api.BASE_URL)
                .client(okClient)
                .addConverterFactory(ScalarsConverterFactory.create())
                .build();

        try {
            // -------------------- [START] Show Progress Dialog -------------------- //
            dialog = MyCustomProgressDialog.ctor(ScoreCard.this);
            dialog.setCancelable(true);
            dialog.show();
        } catch (Exception e) {

        }
        // -------------------- [END] Show Progress Dialog -------------------- //

        Api api = retrofit.create(Api.class);
        // ssubid comes from the exam picked in ExamAdapter's click handler.
        Call<String> call = api.examtest(suid, deviceid, token, ssubid);

        call.enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {

                try {
                    // -------------------- [START] Hide Progress Dialog -------------------- //
                    dialog.dismiss();

                    // -------------------- [END] Hide Progress Dialog -------------------- //
                } catch (Exception e) {

                }

                try {
                    String jsonResponse = response.body();
                    try {
                        JSONObject jsonRootObject = new JSONObject(jsonResponse);
                        // Each entry must carry "name_eng" and "id"; a missing key throws
                        // JSONException and lands in the reset below.
                        JSONArray jsonArray = jsonRootObject.getJSONArray("test");
                        testids = new String[jsonArray.length()];
                        testnames = new String[jsonArray.length()];
                        for (int i = 0; i < jsonArray.length(); i++) {
                            testnames[i] = jsonArray.getJSONObject(i).getString("name_eng");
                            testids[i] = jsonArray.getJSONObject(i).getString("id");

                        }
                    } catch (JSONException e) {
                        System.out.println("JSONException : " + e.getMessage());
                        // Unlike the exam path, the arrays are reset to empty here, so the adapter
                        // gets zero rows and the "No Test Found" toast is shown.
                        testids = new String[0];
                        testnames = new String[0];
                    }

                    // Whether the list is empty or building the adapter throws, the user sees the
                    // same toast.
                    try {
                        matest = new MyAdapterTest(ScoreCard.this, R.layout.custom_spinner, testnames);
                        lvtest.setAdapter(matest);

                        //Check The Adapter To Display Records Are Available OR Display No Records..

                        if (matest.isEmpty()) {
                            Toast toast = Toast.makeText(getApplicationContext(), "Sorry, No Test Found..!", Toast.LENGTH_LONG);
                            toast.setGravity(Gravity.CENTER, 0, 0);
                            toast.show();
                        }
                    } catch (NullPointerException e){
                        Toast toast =  Toast.makeText(getApplicationContext(), "Sorry, No Test Found..!", Toast.LENGTH_LONG);
                        toast.setGravity(Gravity.CENTER, 0, 0);
                        toast.show();
                    } catch (Exception e){
                        Toast toast =  Toast.makeText(getApplicationContext(), "Sorry, No Test Found..!", Toast.LENGTH_LONG);
                        toast.setGravity(Gravity.CENTER, 0, 0);
                        toast.show();
                    }

                } catch (Exception e) {

                }
            }

            // On failure only the dialog closes, and lvtest keeps whatever adapter it had before.
            @Override
            public void onFailure(Call<String> call, Throwable t) {
                t.printStackTrace();
                try {
                    // -------------------- [START] Hide Progress Dialog -------------------- //
                    dialog.dismiss();

                    // -------------------- [END] Hide Progress Dialog -------------------- //
                } catch (Exception e) {

                }
            }
        });
    }



    /**
     * FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS is what lets setStatusBarColor take effect.
     */
    private void changeStatusBarColor() {
        Window window = getWindow();
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(getResources().getColor(R.color.register_bk_color));
    }

    /**
     * Rechecks connectivity on every return to the screen, but only shows a warning and loads
     * nothing.
     */
    @Override
    public void onResume() {
        super.onResume();

        cd=new ConnectionDetectorDealer(getApplicationContext());
        isInternetPresent = cd.isConnectingToInternet();
        if(!isInternetPresent)
        {
            Toast toast =  Toast.makeText(getApplicationContext(), "Please Turn On Internet Connection..!", Toast.LENGTH_LONG);
            toast.setGravity(Gravity.CENTER, 0, 0);
            toast.show();
        }
    }

    /**
     * Closes the screen with the same slide-out animation used by onBackPressed.
     */
    public void onLoginClickw(View sv){
        finish();
        overridePendingTransition(R.anim.slide_in_left,android.R.anim.slide_out_right);
    }

    /**
     * Uses a Gson converter, so the body is mapped straight into ScoreDataClass. The call sends
     * stestid, the test picked in MyAdapterTest, and the result lands in rView or in the tempty
     * message.
     */
    public void fetchTopScores(){

        OkHttpClient okClient = new OkHttpClient.Builder()
                .connectTimeout(2, TimeUnit.MINUTES)
                .readTimeout(2, TimeUnit.MINUTES)
                .writeTimeout(2, TimeUnit.MINUTES).build();

        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(Api.BASE_URL)
                .client(okClient)
                .addConverterFactory(GsonConverterFactory.create())
                .build();

        try {
            // -------------------- [START] Show Progress Dialog -------------------- //
            dialog = MyCustomProgressDialog.ctor(ScoreCard.this);
            dialog.setCancelable(true);
            dialog.show();
        } catch (Exception e) {

        }
        // -------------------- [END] Show Progress Dialog -------------------- //

        try {
            // The fresh empty adapter is not attached to rView here; the view keeps its current
            // adapter until onResponse sets a new one.
            rowListItem = new ArrayList<>();
            rcAdapter = new CardAdapter(rowListItem, getApplicationContext());
        } catch (Exception e){

        }

        Api api = retrofit.create(Api.class);
        Call<ScoreDataClass> call = api.GetScoreExamRes(suid, deviceid, token, stestid);

        call.enqueue(new Callback<ScoreDataClass>() {
            @Override
            public void onResponse(Call<ScoreDataClass> call, Response<ScoreDataClass> response) {

                try {
                    // -------------------- [START] Hide Progress Dialog -------------------- //
                    dialog.dismiss();

                    // -------------------- [END] Hide Progress Dialog -------------------- //
                } catch (Exception e) {

                }

                try {

                    // The body is null for a non-success HTTP response. Calling getTopscore on it
                    // then throws NullPointerException, which the outer catch turns into the
                    // no-scorer message; a null topscore list ends the same way.
                    ScoreDataClass cdc = response.body();

                        if (cdc.getTopscore().size() > 0){
                            // The field now refers to the response's own list, and the new adapter
                            // binds it directly.
                            rowListItem = cdc.getTopscore();

                            try {
                                rcAdapter = new CardAdapter(rowListItem, getApplicationContext());
                                rView.setAdapter(rcAdapter);

                                // Every failure branch in this callback shows the same state: the
                                // message is visible and the list is hidden.
                                if(rcAdapter.getItemCount()<=0) {
                                    tempty.setVisibility(View.VISIBLE);
                                    rView.setVisibility(View.GONE);
                                    tempty.setText("Sorry, No Top Scorer Found For This Test");
                                }
                                else
                                {
                                    rView.setVisibility(View.VISIBLE);
                                    tempty.setVisibility(View.GONE);
                                }
                            }catch(NullPointerException e)
                            {
                                tempty.setVisibility(View.VISIBLE);
                                rView.setVisibility(View.GONE);
                                tempty.setText("Sorry, No Top Scorer Found For This Test");
                            }catch(Exception e1)
                            {
                                tempty.setVisibility(View.VISIBLE);
                                rView.setVisibility(View.GONE);
                                tempty.setText("Sorry, No Top Scorer Found For This Test");
                            }
                        } else {
                            tempty.setVisibility(View.VISIBLE);
                            rView.setVisibility(View.GONE);
                            tempty.setText("Sorry, No Top Scorer Found For This Test");
                        }

                } catch (NullPointerException e) {
                    tempty.setVisibility(View.VISIBLE);
                    rView.setVisibility(View.GONE);
                    tempty.setText("Sorry, No Top Scorer Found For This Test");
                } catch (Exception e1) {
                    tempty.setVisibility(View.VISIBLE);
                    rView.setVisibility(View.GONE);
                    tempty.setText("Sorry, No Top Scorer Found For This Test");

                }
            }

            // A network error or timeout hides the list and shows the message, just like an empty
            // result.
            @Override
            public void onFailure(Call<ScoreDataClass> call, Throwable t) {
                t.printStackTrace();
                try {
                    // -------------------- [START] Hide Progress Dialog -------------------- //
                    dialog.dismiss();

                    // -------------------- [END] Hide Progress Dialog -------------------- //
                } catch (Exception e) {

                }
                tempty.setVisibility(View.VISIBLE);
                rView.setVisibility(View.GONE);
                tempty.setText("Sorry, No Top Scorer Found For This Exam");
            }
        });
    }

    /**
     * Binds each Topscore to a customscorecard row. The rank shown is the row position plus one,
     * so the server's list order decides each rank.
     */
    public class CardAdapter extends RecyclerView.Adapter<CardAdapter.ViewHolder> {

        /**
         * Holds the list reference passed in and reads it on every bind.
         */
        List<ScoreDataClass.Topscore> items;
        private Context context;

        public CardAdapter(List<ScoreDataClass.Topscore> items, Context context) {
            this.items = items;
            this.context = context;
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View v = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.customscorecard, parent, false);
            ViewHolder viewHolder = new ViewHolder(v);
            return viewHolder;
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, int position) {

            // Name and score are set without a guard; only the date and rank are wrapped.
            ScoreDataClass.Topscore item = items.get(position);
            holder.tsname.setText(item.getName());
            holder.tscore.setText(item.getScore());

            // If the date view is absent from the row layout, the exception is logged and the rest
            // of the row is still bound.
            try {
                holder.tsdate.setText(item.getResult_date());
            } catch (NullPointerException e){
                e.printStackTrace();
            } catch (Exception e1){
                e1.printStackTrace();
            }

            // Converts the zero-based position to a one-based rank, so position 0 shows "1" and
            // position 4 shows "5".
            int aa = position + 1;

            try {
                holder.tsrank.setText("" + aa);
            } catch (Exception e){

            }
        }

        @Override
        public int getItemCount() {
            return items.size();
        }

        /**
         * Swaps the backing list without notifying the RecyclerView, so a caller has to trigger a
         * refresh for the change to appear.
         */
        public void setItems(List<ScoreDataClass.Topscore> items) {
            this.items = items;
        }


        /**
         * Looks up the four row views once per inflated row, so rebinding does not search the
         * layout again.
         */
        class ViewHolder extends RecyclerView.ViewHolder {

            TextView tsdate, tsname, tscore, tsrank;

            public ViewHolder(View itemView) {
                super(itemView);

                tsdate = (TextView) itemView.findViewById(R.id.tdate);
                tsname = (TextView) itemView.findViewById(R.id.tsname);
                tscore = (TextView) itemView.findViewById(R.id.tscore);
                tsrank = (TextView) itemView.findViewById(R.id.trank);

            }
        }
    }

    /**
     * Rows read from the testnames field, which is the same array GetScoreExamTest hands to the
     * constructor. getView and getDropDownView both route to getCustomView.
     */
    public class MyAdapterTest extends ArrayAdapter<String> {

        public MyAdapterTest(Context context, int textViewResourceId, String[] objects) {
            super(context, textViewResourceId, objects);
        }

        @Override
        public View getDropDownView(int position, View cnvtView, ViewGroup prnt) {
            return getCustomView(position, cnvtView, prnt);
        }

        @Override
        public View getView(int pos, View cnvtView, ViewGroup prnt) {
            return getCustomView(pos, cnvtView, prnt);
        }

        /**
         * Inflates a fresh custom_spinner row on every call and ignores convertView. It also
         * installs lvtest's item click listener each time, so the most recently set, identical
         * listener handles taps.
         */
        public View getCustomView(final int position, View convertView, ViewGroup parent2) {

            LayoutInflater inflator = getLayoutInflater();
            View mySpinner = inflator.inflate(R.layout.custom_spinner, parent2, false);

            TextView main_text = (TextView) mySpinner.findViewById(R.id.sub_text_seen);
            main_text.setText(testnames[position]);

            lvtest.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                // The inner position is the tapped row and shadows the outer one. Tapping row 2
                // sets stestid to testids[2] and fills etest with testnames[2] before scores are
                // requested.
                @Override
                public void onItemClick(AdapterView<?> arg0, View v, int position, long id) {

                    setest = testnames[position];
                    stestid = testids[position];
                    etest.setText("" + testnames[position]);
                    // The request is asynchronous, so the panel closes right away while scores
                    // load.
                    fetchTopScores();

                    if (mLayout != null) {
                        if (mLayout.getPanelState() != SlidingUpPanelLayout.PanelState.HIDDEN)
                            mLayout.setPanelState(SlidingUpPanelLayout.PanelState.HIDDEN);
                    }
                }
            });
            return mySpinner;
        }
    }

    /**
     * Same structure as MyAdapterTest, but it lists examNames, and its click handler loads tests
     * rather than scores.
     */
    public class ExamAdapter extends ArrayAdapter<String> {

        public ExamAdapter(Context context, int textViewResourceId, String[] objects) {
            super(context, textViewResourceId, objects);
        }

        @Override
        public View getDropDownView(int position, View cnvtView, ViewGroup prnt) {
            return getCustomView(position, cnvtView, prnt);
        }

        @Override
        public View getView(int pos, View cnvtView, ViewGroup prnt) {
            return getCustomView(pos, cnvtView, prnt);
        }

        /**
         * Same pattern as MyAdapterTest: rows come from examNames, and the list listener is reset
         * on every draw.
         */
        public View getCustomView(final int position, View convertView, ViewGroup parent2) {

            LayoutInflater inflator = getLayoutInflater();
            View mySpinner = inflator.inflate(R.layout.custom_spinner, parent2, false);

            TextView main_text = (TextView) mySpinner.findViewById(R.id.sub_text_seen);
            // Reads the examNames field, which is the array GetScoreExam passes to the
            // constructor.
            main_text.setText(examNames[position]);

            lvexam.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                @Override
                public void onItemClick(AdapterView<?> arg0, View v, int position, long id) {

                    // examIds is index-aligned with examNames, so the tapped position picks the
                    // matching id.
                    sesubj = examNames[position];
                    ssubid = examIds[position];
                    esubj.setText("" + examNames[position]);

                    //Reset the top scorer list

                    try {
                        // Hides the scores shown for the previous exam's test; the new empty
                        // adapter is not attached to rView.
                        rowListItem = new ArrayList<>();
                        rcAdapter = new CardAdapter(rowListItem, getApplicationContext());

                        rView.setVisibility(View.GONE);

                    } catch (Exception e){

                    }

                    try {
                        // Clears the previous test choice so its id is not reused with the new
                        // exam.
                        stestid = "";
                        etest.setText("");
                    } catch (Exception e){

                    }

                    // Requests tests for the ssubid just set above, which replaces the lvtest
                    // adapter.
                    GetScoreExamTest();

                    // The panel is hidden only if it is not already hidden.
                    if (mLayout != null) {
                        if (mLayout.getPanelState() != SlidingUpPanelLayout.PanelState.HIDDEN)
                            mLayout.setPanelState(SlidingUpPanelLayout.PanelState.HIDDEN);
                    }
                }
            });
            return mySpinner;
        }
    }

    /**
     * super already finishes the activity; overridePendingTransition after finish applies the
     * slide animation to the exit.
     */
    @Override
    public void onBackPressed() {

        super.onBackPressed();

        finish();
        overridePendingTransition(R.anim.slide_in_left,android.R.anim.slide_out_right);
    }

    /**
     * Closes the database helper opened in onCreate before the activity is torn down.
     */
    @Override
    protected void onDestroy() {
        if (dbsub != null) {
            dbsub.close();
        }
        super.onDestroy();
    }

}
