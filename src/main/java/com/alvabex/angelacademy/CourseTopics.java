/*
 * Shows one subject's topics as cards, split by the level picked with three radio buttons, and a
 * search box narrows the cards by either name field. Rows come from the local DatabaseHandler
 * through getAllTopics(ssubid, level). fetchTopics downloads the topic list with the stored
 * credentials, rewrites the stored table and reloads the current subject at level "basic". Every
 * load builds a new CardAdapter over the list read from the database, and the search watcher,
 * radio listeners and fetch callback all work on that shared adapter. A card's play area stores
 * the topic in subjid, subname and scount, then calls fetchQuestionAPI, which fills the shared
 * Question q and opens QuizActivity.
 */
package com.alvabex.angelacademy;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.StrictMode;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.alvabex.angelacademy.api.Api;
import com.alvabex.angelacademy.api.QuizQuestions;
import com.alvabex.angelacademy.api.Result;
import com.alvabex.angelacademy.mdl.ConnectionDetectorDealer;
import com.alvabex.angelacademy.mdl.DatabaseHandler;
import com.alvabex.angelacademy.mdl.MyCustomProgressDialog;
import com.alvabex.angelacademy.mdl.SessionManager;
import com.alvabex.angelacademy.mdl.TypefaceUtil;
import com.alvabex.angelacademy.mdl.BackendUrl;
import com.alvabex.angelacademy.prsr.SubjectDataClass;
import com.alvabex.angelacademy.prsr.TopicsDataClass;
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

public class CourseTopics extends AppCompatActivity {

    /**
     * Rows read from the database for the current subject and level. Each new CardAdapter is built
     * over this list object itself, so the adapter's items and this field are the same list until
     * the next load reassigns the field.
     */
    ArrayList<TopicsListDataClass> lssub;
    /**
     * Refilled with a copy of every row of lssub on each non-empty load, after being cleared, so
     * it holds the rows of the most recent non-empty result.
     */
    ArrayList<TopicsListDataClass> rowListItems;
    List<TopicsDataClass.Topics> rowListItem;
    /**
     * Topics from the last successful server response. fetchTopics writes each of them into the
     * database before reading back the rows for this screen.
     */
    List<SubjectDataClass.Topics> rowListTopics;
    ImageView imempty;
    TextView tempty, tsublogo, tsubname;

    RadioButton rbasic, radv, rextreme;
    /**
     * The level key passed to getAllTopics: one of "basic", "advance" or "extreme". The radio
     * listeners and fetchTopics set it, and it keeps these values even when the radio labels
     * change for subject "5".
     */
    String level = "basic";

    TextView tcount;

    /**
     * suid comes from the "mobile1" preference and is null when that key is absent. ssubid is the
     * "id" extra and picks the subject for every database query on this screen.
     */
    String suid, ssubid, ssubject, ssublogo, result;

    /**
     * The quiz being built. The play click creates one, fetchQuestionAPI replaces it with one tied
     * to the activity and fills it, and the finished object goes to QuizActivity as an intent
     * extra.
     */
    Question q;
    String baseurl;
    BackendUrl bu;

    /**
     * Shared by fetchTopics and fetchQuestionAPI. Each callback dismisses whatever dialog the
     * field holds when the callback runs, not necessarily the one its own call showed.
     */
    ProgressDialog dialog = null;

    HttpClient httpclient;
    HttpPost httppost;
    String responseString = null;
    HttpResponse response;
    ConnectionDetectorDealer cd;
    Boolean isInternetPresent = false;

    List<NameValuePair> nameValuePairs;
    String responses;
    String dealerid = "";

    SessionManager session;
    DatabaseHandler dbsub;

    /**
     * token and deviceid come from preferences with "" as the default, and both are sent with
     * every API call in this class.
     */
    String token, deviceid, userid;
    /**
     * scourse_id starts as "" and is replaced by the "course_id" extra. It is forwarded to the
     * content screen and sent with the quiz request.
     */
    String scourse_id = "", course_name, slogo, stopiccoumnt, svidecount;
    EditText editTextSearch;

    /**
     * Stays "Main" unless the intent says otherwise. The value "Splashscreen" (any case) makes
     * onCreate fetch at once, scrolls to the last topic after a fetch, and makes leaving this
     * screen open MainActivityNew.
     */
    String from = "Main";
    NiftyDialogBuilder dialogBuilder;

    /**
     * Read from the "language" preference with "eng" as the default. "eng" shows name_eng and
     * "guj" shows name_guj. Any other value leaves the card's name text and the quiz name unset.
     */
    String slang;

    AlertDialog alertD;
    SwipeRefreshLayout mSwipeRefreshLayout;

    // URL-decodes the text while keeping literal '%' and '+' characters unchanged
    public static String replacer(StringBuffer outBuffer) {
        // Every '%' and '+' is swapped for a placeholder before decoding, so URLDecoder finds no
        // escape and no plus to act on, and the placeholders are then swapped back. For "a%20b+c"
        // the decoder gets "a<percentage>20b<plus>c" and the method returns "a%20b+c". Input that
        // already contains the text "<plus>" or "<percentage>" comes back with '+' or '%' in its
        // place.
        String data = outBuffer.toString();
        try {
            StringBuffer tempBuffer = new StringBuffer();
            int incrementor = 0;
            int dataLength = data.length();
            while (incrementor < dataLength) {
                char charecterAt = data.charAt(incrementor);
                if (charecterAt == '%') {
                    tempBuffer.append("<percentage>");
                } else if (charecterAt == '+') {
                    tempBuffer.append("<plus>");
                } else {
                    tempBuffer.append(charecterAt);
                }
                incrementor++;
            }
            data = tempBuffer.toString();
            data = URLDecoder.decode(data, "utf-8");
            data = data.replaceAll("<percentage>", "%");
            data = data.replaceAll("<plus>", "+");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return data;
    }

    /**
     * Single-column list of topic cards. Its adapter is replaced on every load rather than updated
     * in place.
     */
    RecyclerView rView;
    private GridLayoutManager lLayout;
    /**
     * Null until the first load sets it. This is why the search watcher catches
     * NullPointerException when text changes before any adapter exists.
     */
    CardAdapter rcAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // FLAG_SECURE keeps the window's content out of screenshots and non-secure displays. It is
        // set before setContentView so the first frame is already covered.
        getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_SECURE,
                WindowManager.LayoutParams.FLAG_SECURE);
        TypefaceUtil.overrideFont(getApplicationContext(), "SERIF",
                "fonts/Roboto-Light.ttf");

        super.onCreate(savedInstanceState);
        setContentView(R.layout.topicsmain);

        // Installs a VM policy with no checks enabled, which replaces any VM policy set earlier in
        // the process.
        StrictMode.setVmPolicy(new StrictMode.VmPolicy.Builder().build());

        session = new SessionManager(getApplicationContext());

        // All user settings come from the private "ANGLAC" preferences file. The missing-key
        // defaults here decide what the API calls send.
        SharedPreferences settings = getApplicationContext().getSharedPreferences("ANGLAC", Context.MODE_PRIVATE);
        suid = settings.getString("mobile1", null);
        token = settings.getString("token", "");
        deviceid = settings.getString("deviceid", "");

        slang=settings.getString("language","eng");

        // getStringExtra returns null for an absent extra instead of throwing, so the null check
        // after this try is what normally supplies "Main".
        try {
            from = getIntent().getStringExtra("from");
        } catch (NullPointerException npe) {
            from = "Main";
        } catch (Exception e) {
            from = "Main";

        }
        if (from == null) {
            from = "Main";
        }
        tsubname = (TextView) findViewById(R.id.tsubname);
        tcount = (TextView) findViewById(R.id.tcount);

        mSwipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swiperefresh);

        tempty = (TextView) findViewById(R.id.tempty);
        imempty = (ImageView) findViewById(R.id.imempty);

        // A span count of 1 makes the grid a plain vertical list.
        lLayout = new GridLayoutManager(getApplicationContext(), 1);
        rView = (RecyclerView) findViewById(R.id.recycler_view);

        rbasic = (RadioButton) findViewById(R.id.rbasic);
        radv = (RadioButton) findViewById(R.id.radv);
        rextreme = (RadioButton) findViewById(R.id.rextreme);

        bu = new BackendUrl();
        baseurl = bu.getBaseUrl();

        rView.setHasFixedSize(true);
        rView.setLayoutManager(lLayout);
        rowListItems = new ArrayList<>();
        lssub = new ArrayList<TopicsListDataClass>();
        dbsub = new DatabaseHandler(getApplicationContext());

        dbsub.getReadableDatabase();


        editTextSearch = (EditText) findViewById(R.id.search);

        // Only afterTextChanged does work. Each edit, including the programmatic setText("") in
        // the radio listeners, filters whatever adapter is current at that moment.
        editTextSearch.addTextChangedListener(new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                try {
                    // Filter.filter runs performFiltering off the UI thread and then
                    // publishResults on it, so the shown rows change a moment after the keystroke.
                    rcAdapter.getFilter().filter(s.toString());
                } catch (NullPointerException npe) {
                    npe.printStackTrace();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        try {
            // A missing "subject" extra leaves ssubject null and the title empty. ssubject is also
            // read on every card bind and in each "no subjects" message.
            ssubject = getIntent().getStringExtra("subject");
            tsubname.setText(ssubject);
        } catch (NullPointerException npe) {
            npe.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            ssubid = getIntent().getStringExtra("id");

        } catch (NullPointerException npe) {
            npe.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            // Subject id "5" relabels the first two buttons only. The level keys they set stay
            // "basic" and "advance". A null ssubid throws here and falls back to the default
            // labels.
            if (ssubid.equalsIgnoreCase("5")) {
                rbasic.setText("Grammar");
                radv.setText("Vocab");
                rextreme.setText("Extreme");
            } else {
                rbasic.setText("Basic");
                radv.setText("Advance");
                rextreme.setText("Extreme");
            }
        } catch(NullPointerException npe)
        {
            rbasic.setText("Basic");
            radv.setText("Advance");
            rextreme.setText("Extreme");

        }catch (Exception e)
        {
            rbasic.setText("Basic");
            radv.setText("Advance");
            rextreme.setText("Extreme");

        }
        try {
            // course_name, slogo, scourse_id and the counts below are only passed on to other
            // screens or shown in the header. Nothing on this screen filters by them.
            course_name = getIntent().getStringExtra("course_name");

        } catch (NullPointerException npe) {
            npe.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            scourse_id = getIntent().getStringExtra("course_id");

        } catch (NullPointerException npe) {
            npe.printStackTrace();
            scourse_id = "";
        } catch (Exception e) {
            scourse_id = "";
            e.printStackTrace();
        }

        try {
            slogo = getIntent().getStringExtra("logo");
        } catch (NullPointerException npe) {
            npe.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            // A missing extra gives null rather than an exception, so the "0" fallbacks apply only
            // if reading the intent itself throws.
            stopiccoumnt = getIntent().getStringExtra("topic_count");
        } catch (NullPointerException npe) {
            stopiccoumnt = "0";
        } catch (Exception e) {
            stopiccoumnt = "0";

        }

        try {
            svidecount = getIntent().getStringExtra("vid_count");
        } catch (NullPointerException npe) {
            svidecount = "0";
        } catch (Exception e) {
            svidecount = "0";

        }

        // Checking one radio button also fires the previously checked one with b false. Only the
        // newly checked button (b true) reloads, so each switch queries the database once.
        rbasic.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (b == true) {
                    level = "basic";
                    // The search box is cleared before the reload. The watcher then filters the
                    // old adapter, and the new adapter starts unfiltered with an empty box, so box
                    // and list agree.
                    editTextSearch.setText("");
                    editTextSearch.clearFocus();
                    try {


                        // Reads only the stored rows for this subject and level. Switching levels
                        // never calls the server.
                        lssub = dbsub.getAllTopics(ssubid, level);
                        if (lssub != null) {
                            try {
                                if (lssub.size() > 0) {
                                    imempty.setVisibility(View.GONE);
                                    tempty.setVisibility(View.GONE);
                                    try {
                                        rowListItems.clear();
                                    } catch (Exception e) {

                                    }
                                    for (int i = 0; i < lssub.size(); i++) {

                                        rowListItems
                                                .add(new TopicsListDataClass(
                                                        lssub.get(i).getId(),
                                                        lssub.get(i).getName_eng(),
                                                        lssub.get(i).getName_guj(),
                                                        lssub.get(i).getTopic_logo_url(),
                                                        lssub.get(i).getVideo_count(),
                                                        lssub.get(i).getVidcount(),
                                                        lssub.get(i).getPdfcount(),
                                                        lssub.get(i).getSubject_id(),
                                                        lssub.get(i).getLevel()));
                                    }
                                } else {
                                    imempty.setVisibility(View.VISIBLE);
                                    tempty.setVisibility(View.VISIBLE);
                                    tempty.setText("Sorry, No Subjects Found For " + ssubject);

                                }
                                // The adapter is rebuilt even for an empty result, so the list
                                // shows no cards alongside the empty message instead of the
                                // previous level's cards.
                                rcAdapter = new CardAdapter(lssub,getApplicationContext());

                                rView.setAdapter(rcAdapter);
                                rcAdapter.notifyDataSetChanged();
                            } catch (NullPointerException ne) {

                            }
                        } else {
                            imempty.setVisibility(View.VISIBLE);
                            tempty.setVisibility(View.VISIBLE);
                            tempty.setText("Sorry, No Subjects Found For " + ssubject);
                        }
                    } catch (Exception e) {

                    }
                }
            }
        });


        radv.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (b == true) {
                    // Same load as the "basic" listener, with the level key "advance".
                    level = "advance";
                    editTextSearch.setText("");
                    editTextSearch.clearFocus();
                    try {


                        lssub = dbsub.getAllTopics(ssubid, level);
                        if (lssub != null) {
                            try {
                                if (lssub.size() > 0) {
                                    imempty.setVisibility(View.GONE);
                                    tempty.setVisibility(View.GONE);
                                    try {
                                        rowListItems.clear();
                                    } catch (Exception e) {

                                    }
                                    for (int i = 0; i < lssub.size(); i++) {

                                        rowListItems
                                                .add(new TopicsListDataClass(
                                                        lssub.get(i).getId(),
                                                        lssub.get(i).getName_eng(),
                                                        lssub.get(i).getName_guj(),
                                                        lssub.get(i).getTopic_logo_url(),
                                                        lssub.get(i).getVideo_count(),
                                                        lssub.get(i).getVidcount(),
                                                        lssub.get(i).getPdfcount(),
                                                        lssub.get(i).getSubject_id(),
                                                        lssub.get(i).getLevel()));
                                    }
                                } else {
                                    imempty.setVisibility(View.VISIBLE);
                                    tempty.setVisibility(View.VISIBLE);
                                    tempty.setText("Sorry, No Subjects Found For " + ssubject);

                                }
                                rcAdapter = new CardAdapter(lssub,getApplicationContext());

                                rView.setAdapter(rcAdapter);
                                rcAdapter.notifyDataSetChanged();
                            } catch (NullPointerException ne) {

                            }
                        } else {
                            imempty.setVisibility(View.VISIBLE);
                            tempty.setVisibility(View.VISIBLE);
                            tempty.setText("Sorry, No Subjects Found For " + ssubject);
                        }
                    } catch (Exception e) {

                    }


                }
            }
        });

        rextreme.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (b == true) {
                    // Same load as the "basic" listener, with the level key "extreme".
                    level = "extreme";
                    editTextSearch.setText("");
                    editTextSearch.clearFocus();
                    try {


                        lssub = dbsub.getAllTopics(ssubid, level);
                        if (lssub != null) {
                            try {
                                if (lssub.size() > 0) {
                                    imempty.setVisibility(View.GONE);
                                    tempty.setVisibility(View.GONE);
                                    try {
                                        rowListItems.clear();
                                    } catch (Exception e) {

                                    }
                                    for (int i = 0; i < lssub.size(); i++) {

                                        rowListItems
                                                .add(new TopicsListDataClass(
                                                        lssub.get(i).getId(),
                                                        lssub.get(i).getName_eng(),
                                                        lssub.get(i).getName_guj(),
                                                        lssub.get(i).getTopic_logo_url(),
                                                        lssub.get(i).getVideo_count(),
                                                        lssub.get(i).getVidcount(),
                                                        lssub.get(i).getPdfcount(),
                                                        lssub.get(i).getSubject_id(),
                                                        lssub.get(i).getLevel()));
                                    }
                                } else {
                                    imempty.setVisibility(View.VISIBLE);
                                    tempty.setVisibility(View.VISIBLE);
                                    tempty.setText("Sorry, No Subjects Found For " + ssubject);

                                }
                                rcAdapter = new CardAdapter(lssub,getApplicationContext());

                                rView.setAdapter(rcAdapter);
                                rcAdapter.notifyDataSetChanged();
                            } catch (NullPointerException ne) {

                            }
                        } else {
                            imempty.setVisibility(View.VISIBLE);
                            tempty.setVisibility(View.VISIBLE);
                            tempty.setText("Sorry, No Subjects Found For " + ssubject);
                        }
                    } catch (Exception e) {

                    }

                }
            }
        });


        {
            cd = new ConnectionDetectorDealer(getApplicationContext());
            // The connection state is read once here and decides whether an empty database
            // triggers a fetch during creation. onResume refreshes the same flag later.
            isInternetPresent = cd.isConnectingToInternet();


            try {
                // First load uses the field's default level "basic", which matches the basic radio
                // button that fetchTopics checks.
                lssub = dbsub.getAllTopics(ssubid, level);
                if (lssub != null) {
                    try {
                        if (lssub.size() > 0) {
                            imempty.setVisibility(View.GONE);
                            tempty.setVisibility(View.GONE);
                            try {
                                rowListItems.clear();
                            } catch (Exception e) {

                            }
                            for (int i = 0; i < lssub.size(); i++) {

                                rowListItems
                                        .add(new TopicsListDataClass(
                                                lssub.get(i).getId(),
                                                lssub.get(i).getName_eng(),
                                                lssub.get(i).getName_guj(),
                                                lssub.get(i).getTopic_logo_url(),
                                                lssub.get(i).getVideo_count(),
                                                lssub.get(i).getVidcount(),
                                                lssub.get(i).getPdfcount(),
                                                lssub.get(i).getSubject_id(),
                                                lssub.get(i).getLevel()));
                            }
                        } else {
                            // A fetch starts only when nothing is stored for this subject and
                            // level and the device is online with a logged-in session. The request
                            // is asynchronous, so the empty message set just below stays until the
                            // callback reloads the list.
                            if (isInternetPresent&& session.isLoggedIn())
                                fetchTopics();
                            imempty.setVisibility(View.VISIBLE);
                            tempty.setVisibility(View.VISIBLE);
                            tempty.setText("Sorry, No Subjects Found For " + ssubject);

                        }
                        rcAdapter = new CardAdapter(lssub,getApplicationContext());

                        rView.setAdapter(rcAdapter);
                        rcAdapter.notifyDataSetChanged();


                    } catch (NullPointerException ne) {

                    }
                } else {
                    // A null result from the database is handled like an empty one: it may start a
                    // fetch and shows the empty message.
                    if (isInternetPresent&& session.isLoggedIn())
                        fetchTopics();
                    imempty.setVisibility(View.VISIBLE);
                    tempty.setVisibility(View.VISIBLE);
                    tempty.setText("Sorry, No Subjects Found For " + ssubject);
                }
            } catch (Exception e) {
                e.printStackTrace();
                // A failed database read may also start a fetch, but unlike the branches above it
                // leaves the empty message hidden.
                if (isInternetPresent&& session.isLoggedIn())
                    fetchTopics();

            }
        }
        // Example: extras "12" and "40" give "Topics : 12 | Content : 40".
        tcount.setText("Topics : " + stopiccoumnt + " | Content : " + svidecount);

        changeStatusBarColor();

        // The swipe listener is registered whatever the connection state at creation, so a pull
        // after the device comes online still fetches.
        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                if (session.isLoggedIn()) {
                    fetchTopics();
                }
                // The spinner is stopped at once. The progress dialog from fetchTopics shows
                // the wait instead.
                mSwipeRefreshLayout.setRefreshing(false);
            }
        });

        if (isInternetPresent) {
            // Coming from the splash screen forces a fetch even when topics are already stored.
            // Combined with the empty-database fetch above, two requests can be in flight at once.
            if (from.equalsIgnoreCase("Splashscreen") && session.isLoggedIn()) {
                fetchTopics();

            }

        } else {
            // The offline notice is shown only during creation. Returning to the screen does not
            // repeat it.
            Toast toast = Toast.makeText(getApplicationContext(), "Please Turn On Internet Connection..!", Toast.LENGTH_LONG);
            toast.setGravity(Gravity.CENTER, 0, 0);
            toast.show();
        }


    }

    public void fetchTopics() {

        // A new client and Retrofit instance are built on every call, each with a two-minute limit
        // for connecting, reading and writing.
        OkHttpClient client = new OkHttpClient.Builder()
                .connectTimeout(2, TimeUnit.MINUTES)
                .readTimeout(2, TimeUnit.MINUTES)
                .writeTimeout(2, TimeUnit.MINUTES)
                .build();


        Retrofit retrofit = new Retrofit.Builder().baseUrl(Api.BASE_URL).client(client)
                .addConverterFactory(GsonConverterFactory.create()).build();
        try {
            // A fetch already running (onCreate can start two) hands its dialog over to this one.
            if (dialog != null) dialog.dismiss();
            // The dialog cannot be dismissed by back or by tapping outside it. Only the onResponse
            // and onFailure callbacks remove it.
            dialog = MyCustomProgressDialog.ctor(CourseTopics.this);
            dialog.setCancelable(false);
            dialog.setCanceledOnTouchOutside(false);
            dialog.show();
        } catch (Exception e) {

        }

        // If basic was not already checked, this fires its listener, which reloads the stored rows
        // at once, before the response arrives. level is then set explicitly because an
        // already-checked button fires no listener.
        rbasic.setChecked(true);
        level = "basic";
        try {
            editTextSearch.setText("");
            editTextSearch.clearFocus();
        } catch (Exception e) {

        }
        //fetch list from server api
        Api service = retrofit.create(Api.class);


        // The request carries only the user, device and token, with no subject id. Each returned
        // topic holds its own subject_id and level, and the database query below picks this
        // screen's subset.
        Call<SubjectDataClass> call = service.getAllTopics(suid, deviceid, token);
        // Retrofit on Android delivers these callbacks on the main thread, which is why they can
        // change views directly.
        call.enqueue(new Callback<SubjectDataClass>() {
            @Override
            public void onResponse(Call<SubjectDataClass> call, final Response<SubjectDataClass> response) {
                SubjectDataClass sdc = null;
                try {
                    // body() is null for an unsuccessful HTTP status. The next line then throws
                    // NullPointerException, and the outer catch shows the empty message.
                    sdc = response.body();

                    // An empty server list leaves the stored topics untouched and only shows the
                    // empty message.
                    if (sdc.getTopics().size() > 0) {
                        rowListTopics = sdc.getTopics();

                        try {
                            if (rowListTopics.size() > 0) {


                                // Every stored topic is deleted before any insert, so the table
                                // mirrors this response alone. If an insert throws partway, the
                                // catch below leaves the table holding only the rows added so far.
                                dbsub.deleteAllTopics();
                                for (int i = 0; i < rowListTopics.size(); i++) {

                                    // The server's title_eng and title_guj fields are stored as
                                    // the row's two name fields, which the cards and search read
                                    // back.
                                    dbsub.addTopics(new TopicsListDataClass(rowListTopics.get(i).getId(), rowListTopics.get(i).getTitle_eng(), rowListTopics.get(i).getTitle_guj(), rowListTopics.get(i).getTopic_logo_url(),

                                            rowListTopics.get(i).getVideo_count(), rowListTopics.get(i).getVidcount(), rowListTopics.get(i).getPdfcount(), rowListTopics.get(i).getSubject_id(),
                                            rowListTopics.get(i).getLevel()));
                                }

                            }

                        } catch (NullPointerException ne) {
                            imempty.setVisibility(View.VISIBLE);
                            tempty.setVisibility(View.VISIBLE);
                            tempty.setText("Sorry, No Subjects Found For " + ssubject);

                        } catch (Exception e) {
                            imempty.setVisibility(View.VISIBLE);
                            tempty.setVisibility(View.VISIBLE);
                            tempty.setText("Sorry, No Subjects Found For " + ssubject);

                        }
                        try {


                            // Reads at level "basic", set just before the request. A radio switch
                            // made while the request was in flight is overridden in the list,
                            // though that button stays checked.
                            lssub = dbsub.getAllTopics(ssubid, level);
                            if (lssub != null) {
                                try {
                                    if (lssub.size() > 0) {
                                        imempty.setVisibility(View.GONE);
                                        tempty.setVisibility(View.GONE);
                                        try {
                                            rowListItems.clear();
                                        } catch (Exception e) {

                                        }
                                        for (int i = 0; i < lssub.size(); i++) {

                                            rowListItems
                                                    .add(new TopicsListDataClass(
                                                            lssub.get(i).getId(),
                                                            lssub.get(i).getName_eng(),
                                                            lssub.get(i).getName_guj(),
                                                            lssub.get(i).getTopic_logo_url(),
                                                            lssub.get(i).getVideo_count(),
                                                            lssub.get(i).getVidcount(),
                                                            lssub.get(i).getPdfcount(),
                                                            lssub.get(i).getSubject_id(),
                                                            lssub.get(i).getLevel()));
                                        }
                                    } else {
                                        imempty.setVisibility(View.VISIBLE);
                                        tempty.setVisibility(View.VISIBLE);
                                        tempty.setText("Sorry, No Subjects Found For " + ssubject);

                                    }
                                    rcAdapter = new CardAdapter(lssub,getApplicationContext());

                                    rView.setAdapter(rcAdapter);
                                    rcAdapter.notifyDataSetChanged();
                                } catch (NullPointerException ne) {
                                    imempty.setVisibility(View.VISIBLE);
                                    tempty.setVisibility(View.VISIBLE);
                                    tempty.setText("Sorry, No Subjects Found For " + ssubject);

                                }
                            } else {
                                imempty.setVisibility(View.VISIBLE);
                                tempty.setVisibility(View.VISIBLE);
                                tempty.setText("Sorry, No Subjects Found For " + ssubject);
                            }
                        } catch (Exception e) {
                            imempty.setVisibility(View.VISIBLE);
                            tempty.setVisibility(View.VISIBLE);
                            tempty.setText("Sorry, No Subjects Found For " + ssubject);
                        }
                        try {
                            // Example: from the splash screen with 8 topics, the list scrolls to
                            // position 7, the last card. With 0 or 1 topic no scroll happens.
                            if (from.equalsIgnoreCase("Splashscreen") && lssub.size() > 1 && session.isLoggedIn())
                                rView.scrollToPosition(lssub.size() - 1);

                        } catch (Exception e) {

                        }

                    } else {
                        imempty.setVisibility(View.VISIBLE);
                        tempty.setVisibility(View.VISIBLE);
                        tempty.setText("Sorry, No Subjects Found For " + ssubject);

                    }
                } catch (NullPointerException ne) {
                    imempty.setVisibility(View.VISIBLE);
                    tempty.setVisibility(View.VISIBLE);
                    tempty.setText("Sorry, No Subjects Found For " + ssubject);

                } catch (Exception e) {
                    imempty.setVisibility(View.VISIBLE);
                    tempty.setVisibility(View.VISIBLE);
                    tempty.setText("Sorry, No Subjects Found For " + ssubject);
                }
                try {
                    // Runs after every outcome of the response handling, including the empty and
                    // exception paths.
                    dialog.dismiss();
                } catch (Exception e) {

                }
            }

            @Override
            public void onFailure(Call<SubjectDataClass> call, Throwable t) {
                t.printStackTrace();
                try {
                    dialog.dismiss();
                } catch (Exception e) {

                }
                imempty.setVisibility(View.VISIBLE);
                tempty.setVisibility(View.VISIBLE);
                tempty.setText("Sorry, No Subjects Found For " + ssubject);


            }
        });

    }

    private void changeStatusBarColor() {
        Window window = getWindow();
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        // setStatusBarColor only takes effect with FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS set, which is
        // why the flag is added first.
        window.setStatusBarColor(getResources().getColor(R.color.register_bk_color));
    }

    @Override
    public void onResume() {
        super.onResume();
        cd = new ConnectionDetectorDealer(getApplicationContext());
        // Refreshes the connection flag each time the screen returns to the foreground.
        isInternetPresent = cd.isConnectingToInternet();

    }

    /**
     * Set by a card's play click just before fetchQuestionAPI. subjid holds the topic id, subname
     * its displayed name, and scount the question count "5000". The request and the quiz intent
     * read them.
     */
    String subjid, subname, scount;

    public void fetchQuestionAPI() {


        try {
            // Replaces the Question made by the click with one tied to the activity. The four
            // lists are emptied so only this response's entries go in.
            q = new Question(CourseTopics.this);
            q.result.clear();
            q.question.clear();
            q.logo.clear();
            q.Answer.clear();
        } catch (Exception e) {

        }
        OkHttpClient client = new OkHttpClient.Builder()
                .connectTimeout(2, TimeUnit.MINUTES)
                .readTimeout(2, TimeUnit.MINUTES)
                .writeTimeout(2, TimeUnit.MINUTES)
                .build();


        Retrofit retrofit = new Retrofit.Builder().baseUrl(Api.BASE_URL).client(client)
                .addConverterFactory(GsonConverterFactory.create()).build();
        try {
            // Assigns the field without dismissing a dialog that may already be showing. Later
            // callbacks dismiss only this newest one.
            dialog = MyCustomProgressDialog.ctor(CourseTopics.this);
            dialog.setCancelable(false);
            dialog.setCanceledOnTouchOutside(false);
            dialog.show();
        } catch (Exception e) {

        }
        //fetch list from server api
        Api service = retrofit.create(Api.class);


        // Sends the topic id as the subject parameter, with the course id and the requested count.
        Call<QuizQuestions> call = service.getCourseQuizQuestions(suid, deviceid, token, subjid, scourse_id, scount);
        call.enqueue(new Callback<QuizQuestions>() {
            @Override
            public void onResponse(Call<QuizQuestions> call, final Response<QuizQuestions> response) {
                try {
                    // The dialog goes before parsing, so a slow parse or a toast never shows under
                    // it.
                    dialog.dismiss();
                } catch (Exception e) {

                }
                QuizQuestions pr = response.body();

                // Only a non-null body with response code 0 is treated as a quiz. Anything else
                // shows the same toast as a network failure.
                if (pr != null && pr.getResponseCode() == 0) {
                    q.result = pr.getResult();

                    if (q.result != null) {
                        for (Result resultobj : q.result) {
                            // setOptions reads incorrect answers 0 to 2, so results with fewer
                            // than three are skipped whole. This keeps question, logo and answer
                            // entries at matching indexes.
                            if (resultobj.getIncorrectAnswers() == null || resultobj.getIncorrectAnswers().size() < 3) {
                                continue;
                            }

                            try {
                                q.question.add(resultobj.getQuestion());
                            } catch (Exception e) {
                                e.printStackTrace();

                            }
                            try {
                                q.logo.add(resultobj.getLogo());
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            try {
                                // place the correct answer at a random option position
                                int correctIndex = new Random().nextInt(4);
                                setOptions(resultobj, correctIndex);
                                // Answer is stored 1-based. Example: correctIndex 2 puts the
                                // correct text in optC and records 3. It is added only when
                                // setOptions returns without throwing.
                                q.Answer.add(correctIndex + 1);

                            } catch (NoSuchMethodError e) {

                            } catch (Exception e) {

                            }
                        }
                    }

                    // At least two usable questions are needed. A response with one valid question
                    // gives the same toast as an empty one.
                    if (q.question.size() > 1) {
                        Intent it1 = new Intent(getApplicationContext(), QuizActivity.class);
                        // The whole Question, with its parallel lists, travels as one intent
                        // extra.
                        it1.putExtra("question", q);
                        it1.putExtra("subject", subname);
                        it1.putExtra("subject_id", subjid);
                        // subject_id carries the topic id chosen on the card, while sub_id carries
                        // this screen's subject id.
                        it1.putExtra("sub_id", ssubid);
                        it1.putExtra("total_que", scount);
                        startActivity(it1);
                    } else {
                        Toast toast = Toast.makeText(getApplicationContext(), "No Quiz Found For This Subject.", Toast.LENGTH_LONG);
                        toast.setGravity(Gravity.CENTER, 0, 0);
                        toast.show();
                    }
                } else {
                    Toast toast = Toast.makeText(getApplicationContext(), "No Quiz Found For This Subject.", Toast.LENGTH_LONG);
                    toast.setGravity(Gravity.CENTER, 0, 0);
                    toast.show();
                }


            }

            @Override
            public void onFailure(Call<QuizQuestions> call, Throwable t) {
                t.printStackTrace();
                try {
                    dialog.dismiss();
                } catch (Exception e) {

                }
                Toast toast = Toast.makeText(getApplicationContext(), "No Quiz Found For This Subject.", Toast.LENGTH_LONG);
                toast.setGravity(Gravity.CENTER, 0, 0);
                toast.show();
            }
        });


    }

    // Puts the correct answer into the option at index correctIndex and the incorrect answers into the remaining options
    public void setOptions(Result result, int correctIndex) {
        // correctIndex 0..3 selects optA..optD for the correct answer, and the three incorrect answers
        // fill the other options in order. Any other value adds nothing. This needs at least three
        // incorrect answers, because incorrect.get(2) is always read. Unlike replacer, these use plain
        // URLDecoder, so '+' becomes a space.
        if (correctIndex == 0) {
            try {
                q.optA.add(URLDecoder.decode(result.getCorrectAnswer(), "UTF-8"));
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            List<String> incorrect = result.getIncorrectAnswers();
            try {
                q.optB.add(URLDecoder.decode(incorrect.get(0), "UTF-8"));
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            try {
                q.optC.add(URLDecoder.decode(incorrect.get(1), "UTF-8"));
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            try {
                q.optD.add(URLDecoder.decode(incorrect.get(2), "UTF-8"));
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        } else if (correctIndex == 1) {

            try {
                // Example for correctIndex 1: the correct answer goes to optB, and incorrect
                // answers 0, 1 and 2 go to optA, optC and optD.
                q.optB.add(URLDecoder.decode(result.getCorrectAnswer(), "UTF-8"));
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            List<String> incorrect = result.getIncorrectAnswers();

            try {
                q.optA.add(URLDecoder.decode(incorrect.get(0), "UTF-8"));
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            try {
                q.optC.add(URLDecoder.decode(incorrect.get(1), "UTF-8"));
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            try {
                q.optD.add(URLDecoder.decode(incorrect.get(2), "UTF-8"));
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }


        } else if (correctIndex == 2) {
            try {
                // Only this branch also catches NullPointerException, so a null answer text skips
                // that one option here and the method still returns normally. In the other
                // branches, the same null reaches the caller's catch.
                q.optC.add(URLDecoder.decode(result.getCorrectAnswer(), "UTF-8"));
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            } catch (NullPointerException e) {
                e.printStackTrace();
            }
            List<String> incorrect = result.getIncorrectAnswers();

            try {
                q.optA.add(URLDecoder.decode(incorrect.get(0), "UTF-8"));
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            } catch (NullPointerException e) {
                e.printStackTrace();
            }
            try {
                q.optB.add(URLDecoder.decode(incorrect.get(1), "UTF-8"));
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            } catch (NullPointerException e) {
                e.printStackTrace();
            }
            try {
                q.optD.add(URLDecoder.decode(incorrect.get(2), "UTF-8"));
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            } catch (NullPointerException e) {
                e.printStackTrace();
            }
        } else if (correctIndex == 3) {

            try {
                // Example for correctIndex 3: optA, optB and optC take incorrect answers 0, 1 and
                // 2 in order, and optD takes the correct one.
                q.optD.add(URLDecoder.decode(result.getCorrectAnswer(), "UTF-8"));
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            List<String> incorrect = result.getIncorrectAnswers();

            try {
                q.optA.add(URLDecoder.decode(incorrect.get(0), "UTF-8"));
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            try {
                q.optB.add(URLDecoder.decode(incorrect.get(1), "UTF-8"));
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            try {
                q.optC.add(URLDecoder.decode(incorrect.get(2), "UTF-8"));
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }


    }

    public void onLoginClickw(View v) {
        // Coming from the splash screen, NEW_TASK with CLEAR_TASK discards the current task so
        // MainActivityNew becomes its only screen. From elsewhere this screen just closes.
        if (from.equalsIgnoreCase("Splashscreen")) {

                Intent it = new Intent(getApplicationContext(), MainActivityNew.class);
                it.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(it);

        }
        finish();
        // Called after finish, so the slide animation applies to this screen closing.
        overridePendingTransition(R.anim.slide_in_left, android.R.anim.slide_out_right);
    }

    @Override
    protected void onDestroy() {
        if (dbsub != null) {
            // dbsub is closed here, so no load may run after destruction. The fetch callbacks read
            // it when they arrive.
            dbsub.close();
        }
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        // super finishes the activity first. The splash-path start below still works because the
        // activity context stays valid until destruction.
        super.onBackPressed();

        if (from.equalsIgnoreCase("Splashscreen")) {
                Intent it = new Intent(getApplicationContext(), MainActivityNew.class);
                it.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(it);

        }
        finish();
        overridePendingTransition(R.anim.slide_in_left, android.R.anim.slide_out_right);
    }

    /**
     * This adapter shows topic cards. items holds the full list, and mFilteredList holds the
     * rows currently shown. Both start as the same list object.
     */
    public class CardAdapter extends RecyclerView.Adapter<CardAdapter.ViewHolder> implements Filterable {
        ArrayList<TopicsListDataClass> items,mFilteredList;
        /**
         * Holds the most recently inflated card view.
         */
        View v;

        private final Context context;

        class ViewHolder extends RecyclerView.ViewHolder {
            ImageView imageView;
            TextView tscount,tscountpdf, tsname;
            RelativeLayout rplay,testresult,rlvid;

            /**
             * Looks up views inside the card layout. The card's tcount is a different view from
             * the activity's header tcount with the same id.
             */
            public ViewHolder(View view) {
                super(view);
                tscount = (TextView) view.findViewById(R.id.tcount);
                tscountpdf = (TextView) view.findViewById(R.id.tcountpdf);
                tsname = (TextView) view.findViewById(R.id.topicname);
                rplay = (RelativeLayout) view.findViewById(R.id.playquiz);
                testresult = (RelativeLayout) view.findViewById(R.id.testresult);
                imageView = (ImageView) view.findViewById(R.id.subjectimg);
                rlvid=(RelativeLayout) view.findViewById(R.id.rlvid);

            }
        }

        public CardAdapter(ArrayList<TopicsListDataClass> items,Context context) {
            this.items = items;
            this.mFilteredList = items;
            this.context = context;
        }

        /**
         * Points both lists at the new data but does not notify. A caller must call
         * notifyDataSetChanged for the list to redraw.
         */
        public void setItems(ArrayList<TopicsListDataClass> items) {
            this.items = items;
            this.mFilteredList = items;
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
            // attachToRoot is false because RecyclerView attaches the card itself.
            v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.card_topics, viewGroup, false);
            ViewHolder viewHolder = new ViewHolder(v);
            return viewHolder;
        }

        @Override
        public void onBindViewHolder(ViewHolder viewHolder, final int i) {



            // The name comes from mFilteredList, the rows now shown, so position i matches the
            // visible order after filtering.
            if (slang.equalsIgnoreCase("eng")) {
                viewHolder.tsname.setText(mFilteredList.get(i).getName_eng());
            } else if (slang.equalsIgnoreCase("guj")) {
                viewHolder.tsname.setText(mFilteredList.get(i).getName_guj());
            }
            // Quiz and Mock Test subjects hide the video count row. Both branches set visibility
            // because a holder keeps the state of its last bind.
            if(ssubject.equalsIgnoreCase("Quiz") || ssubject.equalsIgnoreCase("Mock Test")) {
                viewHolder.rlvid.setVisibility(View.GONE);
            }
            else
            {
                viewHolder.rlvid.setVisibility(View.VISIBLE);
            }

            // The memory cache is skipped, so each bind reloads the logo from Glide's disk cache
            // or the network. The launcher icon shows while loading and after a load error.
            RequestOptions options = new RequestOptions()
                    .fitCenter()
                    .placeholder(R.mipmap.ic_launcher_round)
                    .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC)
                    .skipMemoryCache(true)
                    .encodeFormat(Bitmap.CompressFormat.PNG)
                    .dontTransform()
                    .dontAnimate()
                    .priority(Priority.IMMEDIATE)
                    .format(DecodeFormat.DEFAULT)
                    .error(R.mipmap.ic_launcher_round);


            // Glide.with(activity) ties the request to this activity's lifecycle, so loads stop
            // when it is destroyed.
            Glide.with(CourseTopics.this)
                    .load(mFilteredList.get(i).getTopic_logo_url())
                    .apply(options)
                    .into(viewHolder.imageView);


            try
            {
                // Both null and the text "null" count as no value. Example: "null" shows "0" and
                // "12" shows "12".
                if(mFilteredList.get(i).getVidcount()!=null && !mFilteredList.get(i).getVidcount().equalsIgnoreCase("null"))
                {
                    viewHolder.tscount.setText(mFilteredList.get(i).getVidcount() + "");
                }
                else
                {
                    viewHolder.tscount.setText("0");
                }

            }catch (NullPointerException npe)
            {
                viewHolder.tscount.setText("0");
            }
            catch (Exception e)
            {
                viewHolder.tscount.setText("0");
            }

            try
            {
                if(mFilteredList.get(i).getPdfcount()!=null && !mFilteredList.get(i).getPdfcount().equalsIgnoreCase("null"))
                {
                    viewHolder.tscountpdf.setText(mFilteredList.get(i).getPdfcount() + "");
                }
                else
                {
                    viewHolder.tscountpdf.setText("0");
                }

            }catch (NullPointerException npe)
            {
                viewHolder.tscountpdf.setText("0");
            }
            catch (Exception e)
            {
                viewHolder.tscountpdf.setText("0");
            }

            // Each listener captures i, which is resolved against mFilteredList at click time. A
            // filter change calls notifyDataSetChanged, which rebinds so listeners match the new
            // rows.
            viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The content screen gets the topic's own subject_id as sub_id, along with
                    // this screen's course and subject details.
                    Intent it = new Intent(getApplicationContext(),CourseTopicsContent.class);
                    it.putExtra("id",mFilteredList.get(i).getId());
                    it.putExtra("sub_id",mFilteredList.get(i).getSubject_id());
                    it.putExtra("course_id",scourse_id);
                    it.putExtra("subject",ssubject);
                    it.putExtra("slogo",slogo);
                    it.putExtra("course_name",course_name);
                    it.putExtra("tlogo",mFilteredList.get(i).getTopic_logo_url());
                    if (slang.equalsIgnoreCase("eng")) {
                        it.putExtra("topic", mFilteredList.get(i).getName_eng());
                    } else if (slang.equalsIgnoreCase("guj")) {
                        it.putExtra("topic", mFilteredList.get(i).getName_guj());
                    }
                    startActivity(it);
                    overridePendingTransition(R.anim.stay, android.R.anim.slide_in_left);
                }
            });
            viewHolder.testresult.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    Intent it = new Intent(getApplicationContext(), ScoreCardQuiz.class);
                    it.putExtra("id", mFilteredList.get(i).getId());
                    // The score card always gets the name_eng text, whatever the slang setting.
                    it.putExtra("topic", mFilteredList.get(i).getName_eng());
                    startActivity(it);
                }
            });
            viewHolder.rplay.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    subjid = mFilteredList.get(i).getId();
                    if (slang.equalsIgnoreCase("eng")) {
                        subname = mFilteredList.get(i).getName_eng();
                    } else if (slang.equalsIgnoreCase("guj")) {
                        subname = mFilteredList.get(i).getName_guj();
                    }
                    // Each play click fetches with a fixed count of "5000" and shows the dialog
                    // from fetchQuestionAPI while waiting.
                    scount = "5000";
                    // This Question, made with the application context, is replaced at the start
                    // of fetchQuestionAPI.
                    q = new Question(getApplicationContext());
                    fetchQuestionAPI();
                }
            });

        }

        @Override
        public int getItemCount() {
            // Counts only the rows that pass the current filter.
            return mFilteredList.size();
        }

        @Override
        public int getItemViewType(int position) {
            // Each position is its own view type, so a recycled holder is only ever rebound to the
            // same position and never to a different topic.
            return position;
        }

        @Override
        public Filter getFilter() {
            return new Filter() {
                @Override
                protected FilterResults performFiltering(CharSequence charSequence) {
                    // charSequence is assumed non-null. The search watcher always passes
                    // s.toString().
                    String charString = charSequence.toString();
                    ArrayList<TopicsListDataClass> filteredResult;

                    if (charString.isEmpty()) {

                        // mFilteredList is only reassigned in publishResults, on the UI thread.
                        filteredResult = items;
                    } else {

                        ArrayList<TopicsListDataClass> filteredList = new ArrayList<>();

                        for (TopicsListDataClass topic : items) {

                            // Case-insensitive substring match on both name fields, whatever the
                            // slang setting. Example: "alg" matches a topic named "Algebra".
                            if (topic.getName_eng().toLowerCase().contains(charString.toLowerCase()) ||
                                    topic.getName_guj().toLowerCase().contains(charString.toLowerCase())) {

                                filteredList.add(topic);
                            }
                        }

                        filteredResult = filteredList;
                    }

                    FilterResults filterResults = new FilterResults();
                    filterResults.values = filteredResult;
                    return filterResults;
                }

                @Override
                protected void publishResults(CharSequence charSequence, FilterResults filterResults) {
                    // For an empty query this sets mFilteredList back to the items list itself, so
                    // all rows show again.
                    mFilteredList = (ArrayList<TopicsListDataClass>) filterResults.values;
                    notifyDataSetChanged();
                }
            };
        }

    }
}
