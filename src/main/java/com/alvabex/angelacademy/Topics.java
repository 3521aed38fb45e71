/*
 * Lists one subject's topics as searchable cards split into three levels, and opens a topic's
 * content, score card or quiz from each card. onCreate reads intent extras and stored credentials,
 * then loads lssub from the local table for ssubid and level; when that read gives nothing and the
 * device is online and logged in, fetchTopics downloads the topics, rewrites the table and reads
 * it back. Each reload that returns a list builds a new CardAdapter, which the search box filters.
 * A card's play button sets subjid, subname, scount and q before fetchQuestionAPI reads them, and
 * setOptions shuffles each correct answer into a random slot.
 */
package com.alvabex.angelacademy;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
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
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Iterator;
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

public class Topics extends AppCompatActivity {

    /**
     * level is the key passed with ssubid to getAllTopics and is only ever set to "basic",
     * "advance" or "extreme"; subjid, subname and scount are written by a card's play button just
     * before fetchQuestionAPI reads them.
     */
    String ssubject,slogo,stopiccoumnt,ssublogo,subname,level="basic",svidecount,subjid,scount;
    String result,baseurl;
    /**
     * lssub is the list the current adapter was built over; each reload from the database replaces
     * it.
     */
    ArrayList<TopicsListDataClass> lssub;

    /**
     * from names the screen that opened this one and falls back to "Main"; only the value
     * "Splashscreen" changes behavior, in the fetch, scroll and back navigation paths.
     */
    String responseString = null,ssubid,dealerid="",suid,slang,from="Main",token,deviceid;
    List<TopicsDataClass.Topics> rowListItem;
    /**
     * rowListTopics holds the last downloaded topic rows, which fetchTopics writes into the
     * database one by one.
     */
    List<SubjectDataClass.Topics> rowListTopics;
    /**
     * rowListItems is cleared and refilled with copies of the rows on each reload that finds at
     * least one row.
     */
    ArrayList<TopicsListDataClass> rowListItems;
    /**
     * One progress dialog slot shared by fetchTopics and fetchQuestionAPI; each response handler
     * dismisses whatever dialog the field holds when it arrives.
     */
    ProgressDialog dialog=null;


    /**
     * Service Calling...
     */
    HttpClient httpclient;
    HttpPost httppost;
    HttpResponse response;
    String responses, userid;
    List<NameValuePair> nameValuePairs;

    /**
     * ConnectionDetector...
     */
    Boolean isInternetPresent = false;
    /**
     * Rebuilt in onCreate and onResume; isInternetPresent holds its answer at that moment and is
     * not watched afterwards.
     */
    ConnectionDetectorDealer cd;
    BackendUrl bu;
    SessionManager session;
    /**
     * Opened in onCreate and closed in onDestroy; every level switch, the first load and each
     * download go through it.
     */
    DatabaseHandler dbsub;

    TextView tsublogo,tsubname,tcount,tempty;

    SwipeRefreshLayout mSwipeRefreshLayout;
    RecyclerView rView;
    ImageView imgscan,imempty;
    EditText editTextSearch;
    /**
     * Replaced by a new adapter on every reload; the search watcher reads this field at each
     * keystroke, so typing before the first adapter exists throws and the catch ignores it.
     */
    CardAdapter rcAdapter;
    /**
     * The three level choices; checking one reloads the list for that level, and fetchTopics
     * checks rbasic itself.
     */
    RadioButton rbasic,radv,rextreme;
    NiftyDialogBuilder dialogBuilder;
    AlertDialog alertD;
    /**
     * Holds the quiz under construction: created when play is tapped, recreated in
     * fetchQuestionAPI's success path, filled there and by setOptions, then passed whole to
     * QuizActivity.
     */
    Question q;

    /**
     * Swaps every '%' for a "<percentage>" tag and every '+' for a "<plus>" tag, runs URLDecoder
     * over the result, then swaps the tags back. With both characters hidden, the decoder finds no
     * escapes to change, so "a%20b+c" comes back as "a%20b+c"; only text that already contains one
     * of the tags changes, for example "1<plus>1" becomes "1+1".
     */
    public static String replacer(StringBuffer outBuffer) {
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
            data = URLDecoder.decode(data, StandardCharsets.UTF_8.name());
            // replaceAll takes a regular expression, but the tags contain no special characters,
            // so they match exactly as written.
            data = data.replaceAll("<percentage>", "%");
            data = data.replaceAll("<plus>", "+");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return data;
    }

    /**
     * The first load runs only after the three radio listeners are attached, so a fetchTopics call
     * that checks rbasic also triggers that button's reload.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // FLAG_SECURE keeps the window's content out of screenshots and non-secure displays such
        // as the recent-apps preview.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE,WindowManager.LayoutParams.FLAG_SECURE);
        TypefaceUtil.overrideFont(getApplicationContext(), "SERIF", "fonts/Roboto-Light.ttf");
        super.onCreate(savedInstanceState);
        setContentView(R.layout.topicsmain);


        // An empty VmPolicy builder installs a policy with no checks and no penalties, replacing
        // any VM policy set earlier in the process.
        StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
        StrictMode.setVmPolicy(builder.build());

        session = new SessionManager(getApplicationContext());
        // suid stays null when "mobile1" was never stored, while token and deviceid default to
        // empty strings; all three are sent with both API calls here. slang defaults to "eng" and
        // picks which name each card shows.
        SharedPreferences sharedPreferences = getApplicationContext().getSharedPreferences("ANGLAC", MODE_PRIVATE);
        suid = sharedPreferences.getString("mobile1", null);
        token = sharedPreferences.getString("token","");
        deviceid = sharedPreferences.getString("deviceid","");
        slang = sharedPreferences.getString("language","eng");
        //getting the activity launch wise which tells which activity is called....
        try{
            // getStringExtra returns null for a missing extra rather than throwing, so the null
            // check below is what supplies the "Main" default in practice.
            from = getIntent().getStringExtra("from");
        }catch(NullPointerException npe){from = "Main";}catch(Exception e){from = "Main";}
        if (from == null) from = "Main";

        tsubname = (TextView)findViewById(R.id.tsubname);
        tcount = (TextView)findViewById(R.id.tcount);
        mSwipeRefreshLayout = (SwipeRefreshLayout)findViewById(R.id.swiperefresh);
        imgscan = (ImageView)findViewById(R.id.imgscan);

        rbasic = (RadioButton)findViewById(R.id.rbasic);
        radv = (RadioButton)findViewById(R.id.radv);
        rextreme = (RadioButton)findViewById(R.id.rextreme);
        tempty = (TextView)findViewById(R.id.tempty);
        imempty = (ImageView)findViewById(R.id.imempty);

        //card reclyar view...
        lLayout = new GridLayoutManager(getApplicationContext(), 1);
        rView = (RecyclerView) findViewById(R.id.recycler_view);
        //Getting class object to get base_url.....
        bu = new BackendUrl();
        baseurl = bu.getBaseUrl();

        // setHasFixedSize tells RecyclerView that adapter changes never alter the list view's own
        // size, so it can skip relayout of its parent.
        rView.setHasFixedSize(true);
        // lLayout was built above with a single span, so the cards stack as one vertical column.
        rView.setLayoutManager(lLayout);
        rowListItems = new ArrayList<TopicsListDataClass>();
        lssub = new ArrayList<TopicsListDataClass>();

        //opening database connection...
        dbsub = new DatabaseHandler(getApplicationContext());
        dbsub.getReadableDatabase();

        editTextSearch = (EditText) findViewById(R.id.search);
        // Each edit runs the current adapter's filter with the full text; clearing the box passes
        // an empty string, which restores that adapter's unfiltered list.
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
                    rcAdapter.getFilter().filter(s.toString());
                }catch(Exception e){}
            }
        });

        try{
            // subject is the display name used in the header, the empty-state message and the Quiz
            // and Mock Test check; id is the subject id used for every database read.
            ssubject = getIntent().getStringExtra("subject");
            tsubname.setText(ssubject);
        }catch(Exception e){}
        try{
            ssubid = getIntent().getStringExtra("id");
        }catch(Exception e){}

        try {
            // Subject id "5" only relabels the buttons; the keys stored in level stay "basic",
            // "advance" and "extreme". A missing id makes equalsIgnoreCase throw, and both catches
            // fall back to the default labels.
            if (ssubid.equalsIgnoreCase("5")) {
                rbasic.setText("Grammar");
                radv.setText("Vocab");
                rextreme.setText("Extreme");
            }else {
                rbasic.setText("Basic");
                radv.setText("Advance");
                rextreme.setText("Extreme");
            }
        }catch(NullPointerException e) {
            rbasic.setText("Basic");
            radv.setText("Advance");
            rextreme.setText("Extreme");
        }catch(Exception e) {
            rbasic.setText("Basic");
            radv.setText("Advance");
            rextreme.setText("Extreme");
        }

        try{
            // The logo is not shown on this screen; it is only forwarded to TopicsContent when a
            // card is tapped.
            slogo = getIntent().getStringExtra("logo");
        }catch(Exception e){}

        try{
            // The catch defaults apply only if the lookup throws; an absent extra leaves null,
            // which the header count line then prints as the text "null".
            stopiccoumnt = getIntent().getStringExtra("topic_count");
        }catch(NullPointerException e){stopiccoumnt = "0";
        }catch(Exception e){stopiccoumnt="0";}
        try{
            svidecount = getIntent().getStringExtra("vid_count");
        }catch(NullPointerException e){svidecount="0";}catch(Exception e){svidecount="0";}

        // The scan button opens DecoderActivity with this subject's id and marks the caller as
        // "subject".
        imgscan.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Intent intent = new Intent(getApplicationContext(),DecoderActivity.class);
                intent.putExtra("subject_id", ""+ssubid);
                intent.putExtra("activity", "subject");
                startActivity(intent);
                overridePendingTransition(R.anim.slide_in_right, R.anim.stay);
            }
        });

        // Each level button reloads only when it becomes checked, so the button being unchecked at
        // the same moment does nothing.
        rbasic.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if(b) {
                    level = "basic";
                    // Clearing the search text fires the watcher on the old adapter before it is
                    // replaced, so no stale query carries over to the new list.
                    editTextSearch.setText("");
                    editTextSearch.clearFocus();
                    //open all subject in card view using database....
                    try {
                        // Reads this subject's topics for the new level from the local table only;
                        // level switches never touch the network.
                        lssub = dbsub.getAllTopics(ssubid, level);
                        //calling database if that exists or not !!!
                        if (lssub != null) {
                            try {
                                if (lssub.size() > 0) {
                                    // Visible rows hide the empty-state views that an earlier
                                    // empty level may have left showing.
                                    imempty.setVisibility(View.GONE);
                                    tempty.setVisibility(View.GONE);
                                    try {
                                        rowListItems.clear();
                                    } catch (Exception e) {
                                    }
                                    for (int i = 0; i < lssub.size(); i++) {
                                        // Example: three stored rows give three copies in
                                        // rowListItems, after the clear above empties the previous
                                        // level's rows.
                                        rowListItems.add(new TopicsListDataClass(lssub.get(i).getId(), lssub.get(i).getName_eng(), lssub.get(i).getName_guj(), lssub.get(i).getTopic_logo_url(), lssub.get(i).getVideo_count(), lssub.get(i).getVidcount(), lssub.get(i).getPdfcount(), lssub.get(i).getSubject_id(), lssub.get(i).getLevel()));
                                    }
                                } else {
                                    imempty.setVisibility(View.VISIBLE);
                                    tempty.setVisibility(View.VISIBLE);
                                    tempty.setText("Sorry, No Subjects Found For " + ssubject);
                                }
                                // An empty list still gets a new adapter, which clears the
                                // previous level's cards while the empty message shows; a null
                                // list skips this, leaving the old cards under the message. The
                                // adapter wraps lssub itself, so items and mFilteredList share
                                // that list object.
                                rcAdapter = new CardAdapter(lssub, getApplicationContext());
                                rView.setAdapter(rcAdapter);
                                rcAdapter.notifyDataSetChanged();
                            } catch (NullPointerException e) {
                                e.printStackTrace();
                            }
                        } else {
                            imempty.setVisibility(View.VISIBLE);
                            tempty.setVisibility(View.VISIBLE);
                            tempty.setText("Sorry, No Subjects Found For " + ssubject);
                        }
                    }catch (Exception e){e.printStackTrace();}
                }
            }
        });
        // Same reload as the basic button, keyed by "advance".
        radv.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if(b) {
                    level = "advance";
                    editTextSearch.setText("");
                    editTextSearch.clearFocus();
                    //open all subject in card view using database....
                    try{
                        lssub = dbsub.getAllTopics(ssubid,level);
                        //calling database if that exists or not !!!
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
                                        rowListItems.add(new TopicsListDataClass(lssub.get(i).getId(),lssub.get(i).getName_eng(),lssub.get(i).getName_guj(),lssub.get(i).getTopic_logo_url(),lssub.get(i).getVideo_count(),lssub.get(i).getVidcount(),lssub.get(i).getPdfcount(),lssub.get(i).getSubject_id(),lssub.get(i).getLevel()));
                                    }
                                } else {
                                    imempty.setVisibility(View.VISIBLE);
                                    tempty.setVisibility(View.VISIBLE);
                                    tempty.setText("Sorry, No Subjects Found For " + ssubject);
                                }
                                rcAdapter = new CardAdapter(lssub, getApplicationContext());
                                rView.setAdapter(rcAdapter);
                                rcAdapter.notifyDataSetChanged();
                            } catch (NullPointerException e) {
                                e.printStackTrace();
                            }
                        } else {
                            imempty.setVisibility(View.VISIBLE);
                            tempty.setVisibility(View.VISIBLE);
                            tempty.setText("Sorry, No Subjects Found For " + ssubject);
                        }
                    }catch (Exception e){e.printStackTrace();}
                }
            }
        });
        // Same reload again, keyed by "extreme".
        rextreme.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if(b) {
                    level = "extreme";
                    editTextSearch.setText("");
                    editTextSearch.clearFocus();

                    //open all subject in card view using database....
                    try{
                        lssub = dbsub.getAllTopics(ssubid,level);
                        //calling database if that exists or not !!!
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
                                        rowListItems.add(new TopicsListDataClass(lssub.get(i).getId(),lssub.get(i).getName_eng(),lssub.get(i).getName_guj(),lssub.get(i).getTopic_logo_url(),lssub.get(i).getVideo_count(),lssub.get(i).getVidcount(),lssub.get(i).getPdfcount(),lssub.get(i).getSubject_id(),lssub.get(i).getLevel()));
                                    }
                                } else {
                                    imempty.setVisibility(View.VISIBLE);
                                    tempty.setVisibility(View.VISIBLE);
                                    tempty.setText("Sorry, No Subjects Found For " + ssubject);
                                }
                                rcAdapter = new CardAdapter(lssub, getApplicationContext());
                                rView.setAdapter(rcAdapter);
                                rcAdapter.notifyDataSetChanged();
                            } catch (NullPointerException e) {
                                e.printStackTrace();
                            }
                        } else {
                            imempty.setVisibility(View.VISIBLE);
                            tempty.setVisibility(View.VISIBLE);
                            tempty.setText("Sorry, No Subjects Found For " + ssubject);
                        }
                    }catch (Exception e){e.printStackTrace();}
                }
            }
        });
        //if internet then fetch from api otherwise database.
        cd = new ConnectionDetectorDealer(getApplicationContext());
        // Check if Internet present
        isInternetPresent = cd.isConnectingToInternet();

        //open all subject in card view using database....
        try{
            // The first load always tries the local table; fetchTopics is called only when this
            // read yields no rows, null or an exception, and only if the device was online and the
            // session logged in at that moment.
            lssub = dbsub.getAllTopics(ssubid,level);
            //calling database if that exists or not !!!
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
                            rowListItems.add(new TopicsListDataClass(lssub.get(i).getId(),lssub.get(i).getName_eng(),lssub.get(i).getName_guj(),lssub.get(i).getTopic_logo_url(),lssub.get(i).getVideo_count(),lssub.get(i).getVidcount(),lssub.get(i).getPdfcount(),lssub.get(i).getSubject_id(),lssub.get(i).getLevel()));
                        }
                    } else {
                        // The fetch is asynchronous, so the empty message set right after it stays
                        // until the response replaces the list.
                        if (isInternetPresent) {if(session.isLoggedIn()){fetchTopics();}}
                        imempty.setVisibility(View.VISIBLE);
                        tempty.setVisibility(View.VISIBLE);
                        tempty.setText("Sorry, No Subjects Found For " + ssubject);
                    }
                    rcAdapter = new CardAdapter(lssub, getApplicationContext());
                    rView.setAdapter(rcAdapter);
                    rcAdapter.notifyDataSetChanged();
                } catch (NullPointerException e) {
                    if (isInternetPresent) {if(session.isLoggedIn()){fetchTopics();}}
                    e.printStackTrace();
                }
            } else {
                // A null result from the table is handled like an empty one: fetch when possible,
                // then show the empty message.
                if (isInternetPresent) {if(session.isLoggedIn()){fetchTopics();}}
                imempty.setVisibility(View.VISIBLE);
                tempty.setVisibility(View.VISIBLE);
                tempty.setText("Sorry, No Subjects Found For " + ssubject);
            }
        }catch (Exception e){
            // Any exception while reading or showing the cache also falls back to a download when
            // online and logged in.
            if (isInternetPresent) {if(session.isLoggedIn()){fetchTopics();}}
            e.printStackTrace();}

        // Counts come straight from the intent extras, not from the loaded rows, so they do not
        // change with the level or after a download.
        tcount.setText("Topics : "+stopiccoumnt+" | Content : "+svidecount);
        //changing status bar color
        changeStatusBarColor();
        // When onCreate sees no connection, the pull-to-refresh listener is never attached, and a
        // later return of the connection does not attach it.
        if(isInternetPresent) {
            // Opened from the splash screen, a download starts even if the cache loaded; together
            // with the empty-cache case above this can start two fetches in one onCreate.
            if(from.equalsIgnoreCase("Splashscreen")) {
                if(session.isLoggedIn()) {
                    fetchTopics();
                }
            }

            // SWIPE REFRESH LAYOUT ACTION
            mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
                @Override
                public void onRefresh() {
                    if(session.isLoggedIn()) {
                        fetchTopics();
                    }
                    // Turned off at once because fetchTopics shows its own progress dialog and
                    // returns before the response arrives.
                    mSwipeRefreshLayout.setRefreshing(false);
                }
            });
        }else{
            // centered toast
            Toast toast = Toast.makeText(getApplicationContext(), "Please Turn On Internet Connection..!", Toast.LENGTH_LONG);
            // Gravity.CENTER with zero offsets places the toast in the middle of the screen
            // instead of its default position.
            toast.setGravity(Gravity.CENTER, 0, 0);
            toast.show();
        }
    }
    /**
     * One span per row; created in onCreate before being handed to rView.
     */
    private GridLayoutManager lLayout;
    //fetches topics from api(online)
    public void fetchTopics(){

        //creating change time out object .......
        OkHttpClient client;
        // Downloads the topic list, overwrites the local topics table with it and reloads this
        // subject's rows from that table. Each call builds a fresh OkHttp client and Retrofit
        // instance with two-minute connect, read and write timeouts, so a stalled server can keep
        // the progress dialog up for that long per phase.
        client = new OkHttpClient.Builder()
                .connectTimeout(2, TimeUnit.MINUTES)
                .readTimeout(2, TimeUnit.MINUTES)
                .writeTimeout(2, TimeUnit.MINUTES)
                .build();
        try {
            // A fetch already running (onCreate can start two) hands its dialog over to this one.
            if (dialog != null) dialog.dismiss();
            // The dialog is built against the activity rather than the application context,
            // because a dialog needs an activity window to attach to.
            dialog = MyCustomProgressDialog.ctor(Topics.this);
            // The user can cancel the dialog, but that only hides it; the request keeps running
            // and its response still rewrites the table and the list.
            dialog.setCancelable(true);
            dialog.show();
        }catch (Exception e){}
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(Api.BASE_URL)
                .client(client)
                .addConverterFactory(GsonConverterFactory.create())
                .build();
        // Checking rbasic fires its listener when another level was selected, which reloads the
        // cached basic rows at once; level is set again for the case where rbasic was already
        // checked and no listener ran.
        rbasic.setChecked(true);
        level = "basic";
        try {
            // Clearing the search resets the current adapter's filter, so the reloaded list does
            // not appear filtered by an old query.
            editTextSearch.setText("");
            editTextSearch.clearFocus();
        }catch (Exception e){}
        //fetch topics
        Api api = retrofit.create(Api.class);
        // The request carries only the user's credentials, not ssubid, so the rows for this
        // subject are picked out afterwards by reading the table back with ssubid and level.
        Call<SubjectDataClass> call = api.getAllTopics(suid,deviceid,token);
        call.enqueue(new Callback<SubjectDataClass>() {
            @Override
            public void onResponse(Call<SubjectDataClass> call, Response<SubjectDataClass> response) {
                try{
                    // Retrofit delivers callbacks on the Android main thread, so the views are
                    // updated directly here. A null body makes getTopics throw, and the outer
                    // catches turn that into the empty message.
                    SubjectDataClass sdc = response.body();
                    // An empty topics list leaves the stored table untouched and only shows the
                    // empty message; the cards from the cache load stay beneath it.
                    if(sdc.getTopics().size()>0) {
                        /**
                         * Json Response Checking and displying in Card View... */
                        rowListTopics = sdc.getTopics();
                        //looping store value in database....
                        try {
                            // The table is cleared only once at least one row has arrived, and
                            // each row is then inserted with its subject id and level so later
                            // reads can filter by both.
                            if (rowListTopics.size() > 0) {
                                //looping saving in database.....
                                dbsub.deleteAllTopics();
                                for (int i = 0; i < rowListTopics.size(); i++) {
                                    //database insert.....
                                    dbsub.addTopics(new TopicsListDataClass(rowListTopics.get(i).getId(), rowListTopics.get(i).getTitle_eng(), rowListTopics.get(i).getTitle_guj(), rowListTopics.get(i).getTopic_logo_url(), rowListTopics.get(i).getVideo_count(), rowListTopics.get(i).getVidcount(), rowListTopics.get(i).getPdfcount(),rowListTopics.get(i).getSubject_id(),rowListTopics.get(i).getLevel()));
                                }
                            }
                        } catch (NullPointerException npe) {
                            npe.printStackTrace();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        //opening table call....
                        try{
                            // level was reset to "basic" before the request; if the user picks
                            // another level while waiting, that level is read here instead.
                            lssub = dbsub.getAllTopics(ssubid,level);
                            //calling database if that exists or not !!!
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
                                            rowListItems.add(new TopicsListDataClass(lssub.get(i).getId(),lssub.get(i).getName_eng(),lssub.get(i).getName_guj(),lssub.get(i).getTopic_logo_url(),lssub.get(i).getVideo_count(),lssub.get(i).getVidcount(),lssub.get(i).getPdfcount(),lssub.get(i).getSubject_id(),lssub.get(i).getLevel()));
                                        }
                                    } else {
                                        imempty.setVisibility(View.VISIBLE);
                                        tempty.setVisibility(View.VISIBLE);
                                        tempty.setText("Sorry, No Subjects Found For " + ssubject);
                                    }
                                    // A new adapter over the freshly read rows replaces the one
                                    // from the cache load or a level switch.
                                    rcAdapter = new CardAdapter(lssub, getApplicationContext());
                                    rView.setAdapter(rcAdapter);
                                    rcAdapter.notifyDataSetChanged();
                                    // On the success path the dialog is dismissed here, and the
                                    // return below skips the shared dismiss further down.
                                    try{dialog.dismiss();}catch (Exception e){}
                                    // scroll to the last topic when opened from the splash screen
                                    try {
                                        // Example: with 12 topics loaded after a splash-screen
                                        // launch, the list scrolls to position 11, the last card;
                                        // with one topic no scroll happens.
                                        if (from.equalsIgnoreCase("Splashscreen") && lssub.size() > 1) {

                                            if (session.isLoggedIn()) {
                                                rView.scrollToPosition(lssub.size() - 1);
                                            }
                                        }
                                    }catch (Exception e){}
                                    return;
                                } catch (NullPointerException e) {
                                    e.printStackTrace();
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            } else {
                                imempty.setVisibility(View.VISIBLE);
                                tempty.setVisibility(View.VISIBLE);
                                tempty.setText("Sorry, No Subjects Found For " + ssubject);
                            }
                        }catch (Exception e){
                            // An exception from the read-back itself skips the adapter and leaves
                            // the previous cards under the empty message.
                            imempty.setVisibility(View.VISIBLE);tempty.setVisibility(View.VISIBLE);tempty.setText("Sorry, No Subjects Found For "+ssubject);
                        }
                    }else{
                        imempty.setVisibility(View.VISIBLE);
                        tempty.setVisibility(View.VISIBLE);
                        tempty.setText("Sorry, No Subjects Found For "+ssubject);
                    }
                    // Reached on every path that did not return above: an empty reply, a null
                    // read-back, or a failure caught during read-back.
                    try{dialog.dismiss();}catch (Exception exception){}
                }catch (NullPointerException e){
                    // A null body reaches here through getTopics; the dialog is dismissed first so
                    // the screen is not left covered.
                    try{dialog.dismiss();}catch (Exception exception){}
                    imempty.setVisibility(View.VISIBLE);tempty.setVisibility(View.VISIBLE);tempty.setText("Sorry, No Subjects Found For "+ssubject);
                }catch(Exception ee){
                    try{dialog.dismiss();}catch (Exception exception){}
                    imempty.setVisibility(View.VISIBLE);tempty.setVisibility(View.VISIBLE);tempty.setText("Sorry, No Subjects Found For "+ssubject);
                }
            }
            @Override
            public void onFailure(Call<SubjectDataClass> call, Throwable t) {
                // Network errors, timeouts and unreadable bodies all land here; the cached cards
                // stay on screen under the empty message.
                t.printStackTrace();
                try{dialog.dismiss();
                }catch (Exception e){}
                imempty.setVisibility(View.VISIBLE);tempty.setVisibility(View.VISIBLE);tempty.setText("Sorry, No Subjects Found For "+ssubject);
            }
        });
    }

    /**
     * Displays topic cards and filters them by name. items is the full list and
     * mFilteredList is what is shown. Both start as the same list.
     */
    public class CardAdapter extends RecyclerView.Adapter<CardAdapter.ViewHolder> implements Filterable {
        private final Context context;
        ArrayList<TopicsListDataClass> items;
        ArrayList<TopicsListDataClass> mFilteredList;
        View v;

        /**
         * Takes the list by reference, so later changes to that list object show here after a
         * notify call.
         */
        public CardAdapter(ArrayList<TopicsListDataClass> items, Context context) {

            this.items = items;
            this.mFilteredList = items;
            this.context = context;
        }
        /**
         * Swaps both lists without notifying; a caller must call notifyDataSetChanged afterwards
         * for the change to appear.
         */
        public void setItems(ArrayList<TopicsListDataClass> items) {
            this.items = items;
            this.mFilteredList = items;
        }
        /**
         * Caches each card's child views once per holder so binding avoids repeated findViewById
         * lookups.
         */
        class ViewHolder extends RecyclerView.ViewHolder {

            TextView tscount,tscountpdf,tsname;
            ImageView imageView;
            RelativeLayout rplay,rlvid,testresult;

            public ViewHolder(View itemView) {
                super(itemView);
                tscount = (TextView)itemView.findViewById(R.id.tcount);
                tscountpdf = (TextView)itemView.findViewById(R.id.tcountpdf);
                tsname = (TextView)itemView.findViewById(R.id.topicname);
                rplay = (RelativeLayout)itemView.findViewById(R.id.playquiz);
                imageView = (ImageView)itemView.findViewById(R.id.subjectimg);
                rlvid = (RelativeLayout)itemView.findViewById(R.id.rlvid);
                testresult = (RelativeLayout)itemView.findViewById(R.id.testresult);
            }
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // attachToRoot is false because RecyclerView adds the card itself; the parent is still
            // passed so the card's layout params are resolved against it.
            v = LayoutInflater.from(parent.getContext()).inflate(R.layout.card_topics, parent, false);
            return new ViewHolder(v);
        }

        @Override
        public void onBindViewHolder(final ViewHolder holder, final int position) {

            // Only "eng" and "guj" set the name; any other language value leaves whatever text the
            // view already had.
            if (slang.equalsIgnoreCase("eng")) {
                holder.tsname.setText(mFilteredList.get(position).getName_eng());
            }else if (slang.equalsIgnoreCase("guj")) {
                holder.tsname.setText(mFilteredList.get(position).getName_guj());
            }
            // The video row is hidden for the subjects named "Quiz" and "Mock Test"; the test
            // compares the display name from the intent, not the id.
            if(ssubject.equalsIgnoreCase("Quiz") || ssubject.equalsIgnoreCase("Mock Test")) {
                holder.rlvid.setVisibility(View.GONE);
            }else{
                holder.rlvid.setVisibility(View.VISIBLE);
            }
            // skipMemoryCache makes each bind load the logo again from the disk cache or network;
            // the launcher icon stands in while loading and when loading fails.
            RequestOptions mRequestOptions = new RequestOptions()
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
            // Glide.with on the activity ties each load to the activity's lifecycle, so pending
            // loads stop when it is destroyed.
            Glide.with(Topics.this)
                    .load(mFilteredList.get(position).getTopic_logo_url())
                    .apply(mRequestOptions)
                    .into(holder.imageView);


            try{
                // A null count makes equalsIgnoreCase throw before the null test is reached, so a
                // null ends as "0" through the catch and the text "null" through the first branch.
                // Example: "7" shows 7, null shows 0.
                if(mFilteredList.get(position).getVidcount().equalsIgnoreCase("null") || mFilteredList.get(position).getVidcount()==null){
                    holder.tscount.setText("0");
                }else{
                    holder.tscount.setText(""+mFilteredList.get(position).getVidcount());
                }
            }catch(NullPointerException npe){holder.tscount.setText("0");}catch (Exception e){holder.tscount.setText("0");}
            try{
                if(mFilteredList.get(position).getPdfcount().equalsIgnoreCase("null") || mFilteredList.get(position).getPdfcount()==null){
                    holder.tscountpdf.setText("0");
                }else{
                    holder.tscountpdf.setText(""+mFilteredList.get(position).getPdfcount());
                }
            }catch(NullPointerException npe){holder.tscountpdf.setText("0");}catch (Exception e){holder.tscountpdf.setText("0");}
            // The score-card button sends the topic id and its English name regardless of slang.
            holder.testresult.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    Intent intent = new Intent(getApplicationContext(),ScoreCardQuiz.class);
                    intent.putExtra("id", mFilteredList.get(position).getId());
                    intent.putExtra("topic", mFilteredList.get(position).getName_eng());
                    startActivity(intent);
                }
            });
            // position is fixed when the card is bound, but mFilteredList is read at tap time;
            // filtering rebinds every card through notifyDataSetChanged, so the two stay in step.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    Intent intent = new Intent(getApplicationContext(),TopicsContent.class);
                    intent.putExtra("id", mFilteredList.get(position).getId());
                    intent.putExtra("sub_id", mFilteredList.get(position).getSubject_id());
                    intent.putExtra("subject", ssubject);
                    intent.putExtra("slogo",slogo);
                    intent.putExtra("tlogo",mFilteredList.get(position).getTopic_logo_url());
                    // For a language other than "eng" or "guj" no "topic" extra is added.
                    if (slang.equalsIgnoreCase("eng")) {
                        intent.putExtra("topic", mFilteredList.get(position).getName_eng());
                    }else if (slang.equalsIgnoreCase("guj")) {
                        intent.putExtra("topic", mFilteredList.get(position).getName_guj());
                    }
                    startActivity(intent);
                    overridePendingTransition(R.anim.stay, android.R.anim.slide_in_left);
                }
            });
            holder.rplay.setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {
                    // Disabling the button for one second blocks a double tap from starting two
                    // question downloads; the Handler posts back on the main thread that created
                    // it.
                    holder.rplay.setEnabled(false);
                    try {
                        Handler handler = new Handler();
                        handler.postDelayed(
                                new Runnable() {
                                    @Override
                                    public void run() {
                                        // re-enable the button after 1s
                                        holder.rplay.setEnabled(true);
                                    }
                                }, 1000
                        );
                    }catch(Exception e){}
                    subjid = mFilteredList.get(position).getId();
                    if (slang.equalsIgnoreCase("eng")) {
                        subname = mFilteredList.get(position).getName_eng();
                    }else if (slang.equalsIgnoreCase("guj")) {
                        subname = mFilteredList.get(position).getName_guj();
                    }
                    // Asks for 5000 questions, a value also sent to QuizActivity as total_que; the
                    // quiz itself holds however many come back.
                    scount = "5000";
                    q = new Question(getApplicationContext());
                    // subjid here is the topic id, not the subject id; fetchQuestionAPI sends it
                    // as the quiz key, and QuizActivity gets the subject id separately as sub_id.
                    Topics.this.fetchQuestionAPI();
                }
            });
        }
        /**
         * Builds a new Filter on every call; performFiltering runs on a worker thread and
         * publishResults on the main thread, so mFilteredList is only swapped on the main thread.
         */
        @Override
        public Filter getFilter() {
            return new Filter() {
                @Override
                protected FilterResults performFiltering(CharSequence charSequence) {
                    String charString = charSequence.toString();
                    ArrayList<TopicsListDataClass> resultList;
                    // An empty query returns the full items list itself. Otherwise a row matches
                    // when either its _eng or _guj name contains the query, ignoring case;
                    // example: query "alg" matches "Algebra".
                    if (charString.isEmpty()) {
                        resultList = items;
                    } else {
                        ArrayList<TopicsListDataClass> filteredList = new ArrayList<>();
                        for (TopicsListDataClass item : items) {
                            if (item.getName_eng().toLowerCase().contains(charString.toLowerCase()) || item.getName_guj().toLowerCase().contains(charString.toLowerCase())) {
                                filteredList.add(item);
                            }
                        }
                        resultList = filteredList;
                    }
                    FilterResults filterResults = new FilterResults();
                    filterResults.values = resultList;
                    return filterResults;
                }
                @Override
                protected void publishResults(CharSequence charSequence, FilterResults filterResults) {
                    // Replacing mFilteredList, rather than editing items, keeps the full list
                    // intact for the next query.
                    mFilteredList = (ArrayList<TopicsListDataClass>) filterResults.values;
                    notifyDataSetChanged();
                }
            };
        }
        @Override
        public int getItemCount() {
            // Counts the filtered list, so positions in binding and tap handlers index
            // mFilteredList.
            return mFilteredList.size();
        }
        @Override
        public int getItemViewType(int position) {
            // Each position reports its own view type, so a holder is only reused for the same
            // position and nothing left by one card's binding reaches another.
            return position;
        }
    }

    //changing status bar color
    private void changeStatusBarColor() {
        // FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS must be set for setStatusBarColor to take effect.
        Window window = getWindow();
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(getResources().getColor(R.color.register_bk_color));
    }

    /**
     * Only the stored connectivity flag is refreshed; nothing is reloaded when the screen comes
     * back.
     */
    @Override
    public void onResume() {
        super.onResume();
        //if internet then fetch from api otherwise database.
        cd = new ConnectionDetectorDealer(getApplicationContext());
        // Check if Internet present
        isInternetPresent = cd.isConnectingToInternet();
    }
    //fetch quiz questions......
    public void fetchQuestionAPI(){
        //creating change time out object .......
        OkHttpClient client;
        // Requests questions for the topic in subjid and turns the reply into the parallel lists
        // of q. Like fetchTopics it builds its own client with two-minute timeouts on each call.
        client = new OkHttpClient.Builder()
                .connectTimeout(2, TimeUnit.MINUTES)
                .readTimeout(2, TimeUnit.MINUTES)
                .writeTimeout(2, TimeUnit.MINUTES)
                .build();
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(Api.BASE_URL)
                .client(client)
                .addConverterFactory(GsonConverterFactory.create())
                .build();
        try{
            dialog = MyCustomProgressDialog.ctor(Topics.this);
            // This dialog cannot be dismissed by back or outside taps, so the screen stays covered
            // until the response or failure callback dismisses it.
            dialog.setCancelable(false);
            dialog.setCanceledOnTouchOutside(false);
            dialog.show();
        }catch (Exception e){}
        Api api = retrofit.create(Api.class);
        // subjid and scount must already be set by the play button; this call reads them when it
        // runs, and subname is read when the reply arrives.
        Call<QuizQuestions> call = api.getQuizQuestions(suid,deviceid,token,subjid,scount);
        call.enqueue(new Callback<QuizQuestions>() {
            @Override
            public void onResponse(Call<QuizQuestions> call, Response<QuizQuestions> response) {
                try{dialog.dismiss();}catch(Exception e){}
                QuizQuestions qq = response.body();
                // A response code of 0 counts as success; a null body or any other code shows the
                // no-quiz toast.
                if(qq != null && qq.getResponseCode()==0){
                    //clearing and reinitilizing the array for new list
                    try {q = new Question(Topics.this);}catch (Exception e){}
                    try{q.result.clear();q.result = new ArrayList<>();}catch(Exception e){}
                    try{q.question.clear();q.question = new ArrayList<>();}catch(Exception e){}
                    try{q.logo.clear();q.logo = new ArrayList<>();}catch(Exception e){}
                    try{q.Answer.clear();q.Answer = new ArrayList<>();}catch(Exception e){}
                    //initilizing list
                    q.result = qq.getResult();
                    // q.result takes the reply's list directly; a null list skips the loop and
                    // leaves q.question empty, which ends in the toast below.
                    Result restult = null;
                    if(q.result!=null) {
                        Iterator<Result> iterator = q.result.iterator();
                        while (iterator.hasNext()) {
                            restult = iterator.next();
                            try {
                                // Each add is guarded on its own, so a failure on one field does
                                // not stop the remaining fields of the same question.
                                q.question.add(restult.getQuestion());
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            try {
                                q.logo.add(restult.getLogo());
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            try {
                                // nextInt(4) picks a slot from 0 to 3 for the correct answer, and
                                // Answer stores it one-based. Example: rnd 2 puts the correct
                                // answer in optC and adds 3 to Answer.
                                int rnd = new Random().nextInt(4);
                                setOptions(restult, rnd);
                                q.Answer.add((rnd + 1));
                            } catch (NoSuchMethodError ne) {
                                ne.printStackTrace();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
                    // At least two questions are needed to start the quiz; a single question also
                    // gets the no-quiz toast.
                    if (q.question.size() > 1) {
                        Intent intent = new Intent(getApplicationContext(), QuizActivity.class);
                        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        // putExtra with an object accepts only a Serializable or Parcelable, so
                        // Question must stay one of those for the whole quiz to travel in the
                        // intent.
                        intent.putExtra("question", q);
                        intent.putExtra("subject", subname);
                        intent.putExtra("subject_id", subjid);
                        intent.putExtra("sub_id", ssubid);
                        intent.putExtra("total_que", scount);
                        startActivity(intent);
                    } else {
                        Toast toast = Toast.makeText(getApplicationContext(),"No Quiz Found For This Subject.", Toast.LENGTH_LONG);
                        toast.setGravity(Gravity.CENTER, 0, 0);
                        toast.show();
                    }
                }else{
                    Toast toast = Toast.makeText(getApplicationContext(),"No Quiz Found For This Subject.", Toast.LENGTH_LONG);
                    toast.setGravity(Gravity.CENTER, 0, 0);
                    toast.show();
                }
            }
            @Override
            public void onFailure(Call<QuizQuestions> call, Throwable t) {
                t.printStackTrace();
                // A failed request, timeout or unreadable reply ends like an empty quiz: the
                // dialog is dismissed and the no-quiz toast shows.
                try{dialog.dismiss();}catch (Exception e){}
                Toast toast = Toast.makeText(getApplicationContext(),"No Quiz Found For This Subject.", Toast.LENGTH_LONG);
                toast.setGravity(Gravity.CENTER, 0, 0);
                toast.show();
            }
        });
    }
    //for setting options for quiz question....
    public void setOptions(Result result,int pos){
        // Writes the decoded correct answer into the slot given by pos and the incorrect answers,
        // in order, into the other three slots from A to D. Example: pos 1 with incorrect answers
        // [x, y, z] gives A=x, B=correct, C=y, D=z. In the normal path each call adds one entry to
        // each of optA to optD, keeping them index-aligned with q.question and q.Answer.
        switch(pos){
            case 0://A correct.
                try {q.optA.add(decodeOption(result.getCorrectAnswer()));
                } catch (UnsupportedEncodingException e) {e.printStackTrace();
                }
                // Up to three incorrect answers, in order, fill the remaining slots A to D; a
                // missing one leaves its slot empty. Both correct and incorrect answers are
                // URL-decoded, so a '+' in them becomes a space.
                List<String> arrWrAns = result.getIncorrectAnswers();
                try {q.optB.add(decodeOption(arrWrAns, 0));
                } catch (UnsupportedEncodingException e) {e.printStackTrace();
                }
                try {q.optC.add(decodeOption(arrWrAns, 1));
                } catch (UnsupportedEncodingException e) {e.printStackTrace();
                }
                try {q.optD.add(decodeOption(arrWrAns, 2));
                } catch (UnsupportedEncodingException e) {e.printStackTrace();
                }
                break;
            case 1://B correct.
                try {q.optB.add(decodeOption(result.getCorrectAnswer()));
                } catch (UnsupportedEncodingException e) {e.printStackTrace();
                }
                // arrWrAns was declared in the first case; all cases of a switch share one scope,
                // so the later cases assign it without redeclaring it.
                arrWrAns = result.getIncorrectAnswers();
                try {q.optA.add(decodeOption(arrWrAns, 0));
                } catch (UnsupportedEncodingException e) {e.printStackTrace();
                }
                try {q.optC.add(decodeOption(arrWrAns, 1));
                } catch (UnsupportedEncodingException e) {e.printStackTrace();
                }
                try {q.optD.add(decodeOption(arrWrAns, 2));
                } catch (UnsupportedEncodingException e) {e.printStackTrace();
                }
                break;
            case 2://C correct.
                try {q.optC.add(decodeOption(result.getCorrectAnswer()));
                } catch (UnsupportedEncodingException e) {e.printStackTrace();
                }
                arrWrAns = result.getIncorrectAnswers();
                try {q.optA.add(decodeOption(arrWrAns, 0));
                } catch (UnsupportedEncodingException e) {e.printStackTrace();
                }
                try {q.optB.add(decodeOption(arrWrAns, 1));
                } catch (UnsupportedEncodingException e) {e.printStackTrace();
                }
                try {q.optD.add(decodeOption(arrWrAns, 2));
                } catch (UnsupportedEncodingException e) {e.printStackTrace();
                }
                break;
            case 3://D correct.
                try {q.optD.add(decodeOption(result.getCorrectAnswer()));
                } catch (UnsupportedEncodingException e) {e.printStackTrace();
                }
                arrWrAns = result.getIncorrectAnswers();
                try {q.optA.add(decodeOption(arrWrAns, 0));
                } catch (UnsupportedEncodingException e) {e.printStackTrace();
                }
                try {q.optB.add(decodeOption(arrWrAns, 1));
                } catch (UnsupportedEncodingException e) {e.printStackTrace();
                }
                try {q.optC.add(decodeOption(arrWrAns, 2));
                } catch (UnsupportedEncodingException e) {e.printStackTrace();
                }
                break;
            default://A correct.
                try {q.optA.add(decodeOption(result.getCorrectAnswer()));
                } catch (UnsupportedEncodingException e) {e.printStackTrace();
                }
                arrWrAns = result.getIncorrectAnswers();
                try {q.optB.add(decodeOption(arrWrAns, 0));
                } catch (UnsupportedEncodingException e) {e.printStackTrace();
                }
                try {q.optC.add(decodeOption(arrWrAns, 1));
                } catch (UnsupportedEncodingException e) {e.printStackTrace();
                }
                try {q.optD.add(decodeOption(arrWrAns, 2));
                } catch (UnsupportedEncodingException e) {e.printStackTrace();
                }
                break;
        }
    }

    /**
     * URL-decodes one option as UTF-8; a malformed escape makes URLDecoder throw
     * IllegalArgumentException, and the text is then returned unchanged. Example: "50%25+off"
     * becomes "50% off", while "100%" comes back as "100%". UTF-8 is a charset every Java platform
     * must support, so the declared exception is not expected in practice.
     */
    private static String decodeOption(String text) throws UnsupportedEncodingException {
        try {
            return URLDecoder.decode(text, "UTF-8");
        } catch (IllegalArgumentException e) {
            return text;
        }
    }

    /**
     * Returns the decoded answer at index, or an empty string past the end of the list. Example:
     * with two incorrect answers, index 2 gives an empty string.
     */
    private static String decodeOption(List<String> answers, int index) throws UnsupportedEncodingException {
        return index < answers.size() ? decodeOption(answers.get(index)) : "";
    }

    /**
     * After a splash-screen launch, closing starts MainActivityNew with NEW_TASK and CLEAR_TASK,
     * which clears the existing task's activities and starts it afresh; from anywhere else the
     * screen just finishes.
     */
    public void onLoginClickw(View view) {
        if(from.equalsIgnoreCase("Splashscreen")) {
            Intent i = new Intent(getApplicationContext(), MainActivityNew.class);
            i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(i);
        }
        finish();
        overridePendingTransition(R.anim.slide_in_left, android.R.anim.slide_out_right);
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

    /**
     * Same exit as onLoginClickw: back from a splash-screen launch opens MainActivityNew as a new
     * task, and the screen then finishes with the reversed slide animation.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        if(from.equalsIgnoreCase("Splashscreen")) {
            Intent i = new Intent(getApplicationContext(), MainActivityNew.class);
            i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(i);
        }
        finish();
        overridePendingTransition(R.anim.slide_in_left, android.R.anim.slide_out_right);
    }
}
