/*
 * Shows the top quiz scores for one topic. onCreate reads the user's mobile, token and device id
 * from the ANGLAC preferences and the topic id and name from the launching Intent. It then sets up
 * a one-column RecyclerView with an empty CardAdapter and calls fetchTopScores only when
 * ConnectionDetectorDealer reports a connection. fetchTopScores sends those four values through
 * Retrofit. In its callback it either swaps in a new CardAdapter over the returned Topscore list
 * or shows the empty-message TextView instead. CardAdapter turns each score and question total
 * into a percentage row, and a sliding-up panel starts hidden; tapping its fade area or the name
 * label hides it.
 */
package com.alvabex.angelacademy;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.StrictMode;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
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

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * suid, deviceid, token and ssubid are kept as fields because fetchTopScores and its callback read
 * them after onCreate has returned.
 */
public class ScoreCardQuiz extends AppCompatActivity {
    String result, suid, deviceid, responseexm, token, responses, slang, baseurl, ssubid, stopic;
    ConnectionDetectorDealer cd;
    Boolean isInternetPresent = false;
    TextView tname, tsubname, tcount, tempty;
    ProgressDialog dialog = null;
    ListView lvstate;
    private SlidingUpPanelLayout mLayout;
    BackendUrl bu;
    ImageView imempty;
    RecyclerView rView;
    DatabaseHandler dbsub;
    TextView tsublogo;
    List<ScoreDataClass.Topscore> rowListItem;
    CardAdapter rcAdapter;
    List<SubjectDataClass.Exams> lssub;
    NiftyDialogBuilder dialogBuilder;
    String[] statenames, stateids;
    String userid;
    private GridLayoutManager lLayout;
    HttpClient httpclient;
    HttpPost httppost;
    List<NameValuePair> nameValuePairs;
    HttpResponse response;
    String responseString = null;
    String dealerid = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        TypefaceUtil.overrideFont(getApplicationContext(), "SERIF", "fonts/Roboto-Light.ttf");
        // FLAG_SECURE is set before the content view so the window is secure from its first frame;
        // Android then blocks screenshots and screen recording of this screen.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.scorecardquiz);
        // A VmPolicy.Builder with nothing enabled builds an empty policy, so this replaces any VM
        // policy that was active with one that detects nothing.
        StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
        StrictMode.setVmPolicy(builder.build());
        // suid, token and deviceid go unchanged into the score request; a missing mobile1 leaves
        // suid null, while the other two default to empty strings.
        SharedPreferences sh = getApplicationContext().getSharedPreferences("ANGLAC", Context.MODE_PRIVATE);
        suid = sh.getString("mobile1", null);
        token = sh.getString("token", "");
        deviceid = sh.getString("deviceid", "");
        slang = sh.getString("language", "eng");
        tname = (TextView) findViewById(R.id.nameact);
        lvstate = (ListView) findViewById(R.id.liststate);
        mLayout = (SlidingUpPanelLayout) findViewById(R.id.sliding_layoutact);
        dbsub = new DatabaseHandler(ScoreCardQuiz.this);
        // Opening the database here pairs with the close in onDestroy.
        dbsub.getReadableDatabase();
        tsubname = (TextView) findViewById(R.id.tsubname);
        tcount = (TextView) findViewById(R.id.tcount);
        tempty = (TextView) findViewById(R.id.tempty);
        imempty = (ImageView) findViewById(R.id.imempty);
        lLayout = new GridLayoutManager(getApplicationContext(), 1);
        rView = (RecyclerView) findViewById(R.id.recycler_view);
        bu = new BackendUrl();
        baseurl = bu.getBaseUrl();
        rView.setHasFixedSize(true);
        rView.setLayoutManager(lLayout);
        Intent n = getIntent();
        // id is the topic key sent to the server, while topic is only displayed; a missing topic
        // extra shows as the text null because of the string concatenation.
        ssubid = n.getStringExtra("id");
        stopic = n.getStringExtra("topic");
        tcount.setText("" + stopic);
        // The panel starts hidden, and the 0.5 anchor lets it rest half open when dragged.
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
        mLayout.setFadeOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mLayout.setPanelState(SlidingUpPanelLayout.PanelState.HIDDEN);
            }
        });
        tname.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mLayout.setPanelState(SlidingUpPanelLayout.PanelState.HIDDEN);
            }
        });
        // Attaching an empty adapter up front gives the RecyclerView something to lay out before
        // the response arrives.
        rowListItem = new ArrayList<>();
        rcAdapter = new CardAdapter(rowListItem, getApplicationContext());
        rView.setAdapter(rcAdapter);
        cd = new ConnectionDetectorDealer(getApplicationContext());
        isInternetPresent = cd.isConnectingToInternet();
        changeStatusBarColor();
        cd = new ConnectionDetectorDealer(getApplicationContext());
        isInternetPresent = cd.isConnectingToInternet();
        // Without a connection no request is made and only a toast appears. onResume repeats the
        // check but never starts the fetch, so the list stays empty until onCreate runs again.
        if (isInternetPresent) {
            fetchTopScores();
        } else {
            Toast toast = Toast.makeText(getApplicationContext(), "Please Turn On Internet Connection..!", Toast.LENGTH_LONG);
            toast.setGravity(Gravity.CENTER, 0, 0);
            toast.show();
        }
    }

    /**
     * FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS has to be added for setStatusBarColor to take effect.
     */
    private void changeStatusBarColor() {
        Window window = getWindow();
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(getResources().getColor(R.color.register_bk_color));
    }

    @Override
    public void onResume() {
        super.onResume();
        cd = new ConnectionDetectorDealer(getApplicationContext());
        isInternetPresent = cd.isConnectingToInternet();
        if (!isInternetPresent) {
            Toast toast = Toast.makeText(getApplicationContext(), "Please Turn On Internet Connection..!", Toast.LENGTH_LONG);
            toast.setGravity(Gravity.CENTER, 0, 0);
            toast.show();
        }
    }

    /**
     * Closes the screen with the same left-slide transition used for back.
     */
    public void onLoginClickw(View view) {
        finish();
        overridePendingTransition(R.anim.slide_in_left, android.R.anim.slide_out_right);
    }

    /**
     * For each call, builds a fresh OkHttp client with two-minute connect, read and write timeouts
     * and a Retrofit instance on Api.BASE_URL with Gson parsing, then enqueues GetScoreQuizRes
     * asynchronously.
     */
    public void fetchTopScores() {
        OkHttpClient client = new OkHttpClient.Builder()
                .connectTimeout(2, TimeUnit.MINUTES)
                .readTimeout(2, TimeUnit.MINUTES)
                .writeTimeout(2, TimeUnit.MINUTES)
                .build();

        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(Api.BASE_URL)
                .client(client)

                .addConverterFactory(GsonConverterFactory.create())
                .build();

        Api api = retrofit.create(Api.class);
        try {
            // The dialog is cancelable, so the user can dismiss it while the request keeps
            // running; the callback's dismiss then acts on a dialog that is already hidden.
            dialog = MyCustomProgressDialog.ctor(ScoreCardQuiz.this);
            dialog.setCancelable(true);
            dialog.show();
        } catch (Exception e) {

        }
        try {
            rowListItem = new ArrayList<>();
            rcAdapter = new CardAdapter(rowListItem, (getApplicationContext()));
        } catch (Exception e) {
        }
        Call<ScoreDataClass> call = api.GetScoreQuizRes(
                suid,
                deviceid,
                token,
                ssubid
        );
        // Retrofit on Android delivers both callbacks on the main thread, which is why they can
        // change views directly.
        call.enqueue(new Callback<ScoreDataClass>() {
            @Override
            public void onResponse(Call<ScoreDataClass> call, Response<ScoreDataClass> response) {
                try {
                    dialog.dismiss();
                } catch (Exception e) {
                }
                try {
                    // body() is null for an unsuccessful HTTP status, and getTopscore() may also
                    // be null. Either one raises a NullPointerException that ends in the same
                    // empty message as an empty list.
                    ScoreDataClass scores = response.body();
                    if (scores.getTopscore().size() > 0) {
                        // On a non-empty list a new adapter is attached instead of updating the
                        // old one, so the RecyclerView rebinds every row from the server's list.
                        rowListItem = scores.getTopscore();
                        try {
                            rcAdapter = new CardAdapter(rowListItem, (getApplicationContext()));
                            rView.setAdapter(rcAdapter);
                            if (rcAdapter.getItemCount() <= 0) {
                                tempty.setVisibility(View.VISIBLE);
                                rView.setVisibility(View.GONE);
                                tempty.setText("Sorry, No Score Found For This Topic");
                            } else {
                                rView.setVisibility(View.VISIBLE);
                                tempty.setVisibility(View.GONE);
                            }
                        } catch (NullPointerException e) {
                            tempty.setVisibility(View.VISIBLE);
                            rView.setVisibility(View.GONE);
                            tempty.setText("Sorry, No Score Found For This Topic");
                        } catch (Exception e) {
                            tempty.setVisibility(View.VISIBLE);
                            rView.setVisibility(View.GONE);
                            tempty.setText("Sorry, No Score Found For This Topic");
                        }
                    } else {
                        tempty.setVisibility(View.VISIBLE);
                        rView.setVisibility(View.GONE);
                        tempty.setText("Sorry, No Score Found For This Topic");
                    }

                } catch (NullPointerException e) {
                    tempty.setVisibility(View.VISIBLE);
                    rView.setVisibility(View.GONE);
                    tempty.setText("Sorry, No Score Found For This Topic");
                } catch (Exception e) {
                    tempty.setVisibility(View.VISIBLE);
                    rView.setVisibility(View.GONE);
                    tempty.setText("Sorry, No Score Found For This Topic");
                }
            }

            @Override
            public void onFailure(Call<ScoreDataClass> call, Throwable t) {
                // Network errors, timeouts after two minutes and unparseable JSON all land here
                // and show the same message as an empty result.
                t.printStackTrace();
                try {
                    dialog.dismiss();
                } catch (Exception e) {
                }
                tempty.setVisibility(View.VISIBLE);
                rView.setVisibility(View.GONE);
                tempty.setText("Sorry, No Score Found For This Topic");
            }
        });
    }

    @Override
    protected void onDestroy() {
        if (dbsub != null) {
            dbsub.close();
        }
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
        overridePendingTransition(R.anim.slide_in_left, android.R.anim.slide_out_right);

    }

    /**
     * Keeps the list reference it is given, so items must be non-null by the time the RecyclerView
     * asks for a count.
     */
    public class CardAdapter extends RecyclerView.Adapter<CardAdapter.ViewHolder> {
        List<ScoreDataClass.Topscore> items;
        private Context context;


        public CardAdapter(List<ScoreDataClass.Topscore> items, Context context) {
            this.items = items;
            this.context = context;
        }

        /**
         * Only swaps the reference and notifies nothing, so the caller has to call
         * notifyDataSetChanged for the view to redraw.
         */
        public void setItems(List<ScoreDataClass.Topscore> items) {
            this.items = items;
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.customscorecardquiz, parent, false);

            return new ViewHolder(v);
        }

        @Override
        public void onBindViewHolder(final ViewHolder holder, final int position) {
            // Score and total are shown as raw strings, then parsed again to derive the
            // percentage. For example, score 7 of total 20 gives 7*100/20 = 35.0, shown as 35.00
            // %; the decimal separator follows the default locale.
            final ScoreDataClass.Topscore item = items.get(position);
            holder.tscore.setText(item.getScore());
            holder.ttotalque.setText(item.getTotal_question());
            try {
                // A non-numeric or null value throws and leaves the percentage blank. A total of
                // "0" does not throw: double division gives Infinity, or NaN for 0 of 0.
                Double dscr = Double.parseDouble(item.getScore());
                Double dtque = Double.parseDouble(item.getTotal_question());
                Double dresult = (dscr * 100) / dtque;
                holder.tsname.setText(String.format("%.2f", dresult) + " %");
            } catch (Exception e) {
                holder.tsname.setText("");
            }
            try {
                // setText with a null date shows an empty label instead of throwing.
                holder.tsdate.setText(item.getResult_date());
            } catch (NullPointerException e) {
                e.printStackTrace();

            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public int getItemCount() {
            return items.size();
        }

        /**
         * Caches the four labels of customscorecardquiz so binding does not look them up again;
         * tsname holds the percentage.
         */
        class ViewHolder extends RecyclerView.ViewHolder {
            TextView tsdate, tsname, tscore, ttotalque;

            public ViewHolder(View itemView) {
                super(itemView);
                tsdate = (TextView) itemView.findViewById(R.id.tdate);
                tsname = (TextView) itemView.findViewById(R.id.tsname);
                tscore = (TextView) itemView.findViewById(R.id.tscore);
                ttotalque = (TextView) itemView.findViewById(R.id.ttotalque);
            }
        }
    }
}
