/*
 * Shows the signed-in user's timetable as a one-column list fetched once from the server. onCreate
 * reads the mobile number, token and device id from the "ANGLAC" preferences and sets up the
 * RecyclerView. It calls fetchTimetable only if a connection is detected; otherwise it shows a
 * toast and the screen stays empty. fetchTimetable sends an asynchronous Retrofit request, and its
 * callback either attaches a new CardAdapter over the returned rows or switches to the empty-state
 * text and image. The pending call and the progress dialog are kept in fields so onDestroy can
 * cancel and dismiss them.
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
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alvabex.angelacademy.api.Api;
import com.alvabex.angelacademy.mdl.ConnectionDetectorDealer;
import com.alvabex.angelacademy.mdl.MyCustomProgressDialog;
import com.alvabex.angelacademy.mdl.SessionManager;
import com.alvabex.angelacademy.mdl.TypefaceUtil;
import com.alvabex.angelacademy.mdl.BackendUrl;
import com.alvabex.angelacademy.prsr.LogUserDataClass;
import com.alvabex.angelacademy.prsr.TimetableDataClass;
import com.gitonway.lee.niftymodaldialogeffects.lib.NiftyDialogBuilder;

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

public class TimeTable extends AppCompatActivity {
    //Session Class
    SessionManager session;
    /**
     * Created in onCreate, but the request is built from Api.BASE_URL, so baseurl does not decide
     * which server is called.
     */
    BackendUrl bu;
    String baseurl;
    HttpClient httpclient;
    HttpPost httppost;
    HttpResponse response;
    List<NameValuePair> nameValuePairs;
    String responseString = null;
    /**
     * Filled from SharedPreferences in onCreate and sent as the three arguments of Api.timetable;
     * when a key is missing, suid is null and the other two are empty strings.
     */
    String suid,deviceid,token;

    // LIST OF TIMETABLE ENTRIES
    List<TimetableDataClass.Timetable> rowListItem;
    //RECYCLER VIEW FOR THE LIST
    RecyclerView rView;
    //ADAPTER FOR THE LIST
    CardAdapter rcAdapter;
    //LAYOUT MANAGAR FOR GRID
    private GridLayoutManager lLayout;
    NiftyDialogBuilder dialogBuilder;
    String message,status,result;
    TextView tempty;
    ImageView imempty;
    String userid,sid;

    //Internet Connection detector class
    ConnectionDetectorDealer cd;
    String dealerid="";
    //Boolean to check internet availability
    Boolean isInternetPresent = false;
    private ProgressDialog progressDialog;
    /**
     * Holds the progress indicator shown during the request; it stays null if creating it throws,
     * which is why every later dismiss is wrapped in try/catch or null-checked.
     */
    ProgressDialog dialog = null;
    Call<LogUserDataClass> callinv;
    /**
     * Set just before enqueue so onDestroy can cancel the request if the user leaves first; it
     * stays null when no fetch was started because there was no connection.
     */
    Call<TimetableDataClass> timetableCall;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Runs before setContentView so the font override is already in place when the layout is
        // inflated.
        TypefaceUtil.overrideFont(getApplicationContext(), "SERIF", "fonts/Roboto-Light.ttf");
        // Prevent screenshots
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE,WindowManager.LayoutParams.FLAG_SECURE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.timetable);
        // Installs a VM policy built with no detections enabled, replacing whatever policy was set
        // before.
        StrictMode.setVmPolicy(new StrictMode.VmPolicy.Builder().build());
        SharedPreferences pref = getApplicationContext().getSharedPreferences("ANGLAC", Context.MODE_PRIVATE);
        suid = pref.getString("mobile1", null);
        token = pref.getString("token","");
        deviceid = pref.getString("deviceid","");

        // A span count of 1 makes the grid a single-column vertical list.
        lLayout = new GridLayoutManager(TimeTable.this,  1);
        rView = (RecyclerView) findViewById(R.id.recycler_view);

        tempty = (TextView) findViewById(R.id.tempty);
        imempty = (ImageView) findViewById(R.id.imempty);
        // Tells RecyclerView that adapter changes never change its own size, so it can skip a full
        // layout pass on updates.
        rView.setHasFixedSize(true);
        rView.setLayoutManager(lLayout);
        bu= new BackendUrl();
        baseurl = bu.getBaseUrl();
        // creating connection detector class instance
        cd = new ConnectionDetectorDealer(getApplicationContext());
        // Check if Internet present
        isInternetPresent = cd.isConnectingToInternet();

        //Change Status Bar
        changeStatusBarColor();
        // Starts empty and is replaced by the server's list only when the response holds at least
        // one row; no adapter is attached to rView before that.
        rowListItem = new ArrayList<>();
        // Connectivity is checked only here, so a connection that returns later does not trigger a
        // fetch until the activity is created again.
        if (isInternetPresent) {
            //Fetch the timetable from the server
            fetchTimetable();
        } else {
            Toast t = Toast.makeText(getApplicationContext(), "Please Turn On Internet Connection..!", Toast.LENGTH_LONG);
            t.setGravity(Gravity.CENTER | Gravity.CENTER_HORIZONTAL, 0, 0);
            t.show();
        }
    }

    public void fetchTimetable() {
        // Each fetch builds its own client and Retrofit instance; the two-minute connect, read and
        // write timeouts bound how long the dialog can stay up before onFailure runs.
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
        // A failure to build or show the dialog is swallowed so the request still goes out.
        try {
            dialog = MyCustomProgressDialog.ctor(TimeTable.this);
            dialog.setCancelable(true);
            //  Display progress bar
            dialog.show();
        } catch (Exception e) {
        }
        Api api = retrofit.create(Api.class);
        Call<TimetableDataClass> call = api.timetable(suid,deviceid,token);
        timetableCall = call;
        // enqueue runs the request off the main thread, and Retrofit on Android delivers both
        // callbacks on the main thread, so they can touch views directly.
        call.enqueue(new Callback<TimetableDataClass>() {
            @Override
            public void onResponse(Call<TimetableDataClass> call, Response<TimetableDataClass> response) {
                try{
                    // Dismissed first so the spinner goes away on every response path, including
                    // error responses.
                    dialog.dismiss();
                }
                catch (Exception e)
                {
                }
                TimetableDataClass tdc;
                try {
                    // A missing body ends up in the catch blocks below
                    tdc = response.body();
                    // A null timetable list also throws here and lands in the catch blocks.
                    // Example: a response with 0 rows takes the else branch and shows the empty
                    // state, while one with 3 rows builds an adapter showing 3 cards.
                    if (tdc.getTimetable().size() > 0) {
                        try {
                            rowListItem = tdc.getTimetable();
                            try {
                                // A fresh adapter is attached on each successful response because
                                // no adapter exists before this point.
                                rcAdapter = new CardAdapter(rowListItem, TimeTable.this);
                                rView.setAdapter(rcAdapter);
                                dialog.dismiss();
                                if (rcAdapter.getItemCount() <= 0) {

                                    // Empty state: the list is hidden and the message text and
                                    // image are shown; every failure path below repeats these same
                                    // four calls.
                                    rView.setVisibility(View.GONE);
                                    tempty.setVisibility(View.VISIBLE);
                                    imempty.setVisibility(View.VISIBLE);
                                    tempty.setText("Sorry, No Data Found..!");
                                } else {
                                    rView.setVisibility(View.VISIBLE);
                                    tempty.setVisibility(View.GONE);
                                    imempty.setVisibility(View.GONE);
                                }
                            } catch (NullPointerException e) {
                                e.printStackTrace();
                                rView.setVisibility(View.GONE);
                                tempty.setVisibility(View.VISIBLE);
                                imempty.setVisibility(View.VISIBLE);
                                tempty.setText("Sorry, No Data Found..!");
                            } catch (Exception e) {
                                e.printStackTrace();
                                rView.setVisibility(View.GONE);
                                tempty.setVisibility(View.VISIBLE);
                                imempty.setVisibility(View.VISIBLE);
                                tempty.setText("Sorry, No Data Found..!");
                            }
                        } catch (NullPointerException e) {
                            rView.setVisibility(View.GONE);
                            tempty.setVisibility(View.VISIBLE);
                            imempty.setVisibility(View.VISIBLE);
                            tempty.setText("Sorry, No Data Found..!");
                        } catch (Exception e) {
                            rView.setVisibility(View.GONE);
                            tempty.setVisibility(View.VISIBLE);
                            imempty.setVisibility(View.VISIBLE);
                            tempty.setText("Sorry, No Data Found..!");
                        }
                    } else {

                        rView.setVisibility(View.GONE);
                        tempty.setVisibility(View.VISIBLE);
                        imempty.setVisibility(View.VISIBLE);
                        tempty.setText("Sorry, No Data Found..!");
                    }
                } catch (NullPointerException e) {
                    rView.setVisibility(View.GONE);
                    tempty.setVisibility(View.VISIBLE);
                    imempty.setVisibility(View.VISIBLE);
                    tempty.setText("Sorry, No Data Found..!");
                } catch (Exception e) {
                    rView.setVisibility(View.GONE);
                    tempty.setVisibility(View.VISIBLE);
                    imempty.setVisibility(View.VISIBLE);
                    tempty.setText("Sorry, No Data Found..!");
                }
            }

            @Override
            public void onFailure(Call<TimetableDataClass> call, Throwable t) {
                // Reached on network errors, timeouts and bodies the Gson converter cannot parse;
                // it leaves the same empty state as an empty response.
                t.printStackTrace();
                try{
                    dialog.dismiss();
                }
                catch (Exception e)
                {
                }

                rView.setVisibility(View.GONE);
                tempty.setVisibility(View.VISIBLE);
                imempty.setVisibility(View.VISIBLE);
                tempty.setText("Sorry, No Data Found..!");
            }
        });
    }

    @Override
    protected void onDestroy() {
        // Cancelling stops a request that is still in flight when the screen closes.
        if (timetableCall != null) {
            timetableCall.cancel();
        }
        // Dismissing a dialog that is still showing keeps it from outliving the activity's window,
        // which Android reports as a leaked window.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        super.onDestroy();
    }

    //SET CHANGESATUSCOLOR FUNCTION

    private void changeStatusBarColor() {
        // The status bar color only takes effect once FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS is set, so
        // the flag is added before the color.
        Window window = this.getWindow();
        // let the window draw the system bar backgrounds
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        // finally change the color
        window.setStatusBarColor(getResources().getColor(R.color.register_bk_color));
    }

    // ON CURRENT(VIEW) ICON CLICK
    public void onLoginClick(View view) {
        // onClick handler of a view in the layout; it closes the screen with the same animation as
        // the back button.
        finish();
        // Called after finish(): the previous screen slides in from the left while this one slides
        // out to the right.
        overridePendingTransition(R.anim.slide_in_left, android.R.anim.slide_out_right);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
        overridePendingTransition(R.anim.slide_in_left, android.R.anim.slide_out_right);
    }


    //DEFINE CLASS FOR THE CUSTOM ADAPTER FOR THE LIST


    public class CardAdapter extends RecyclerView.Adapter<CardAdapter.ViewHolder> {

        /**
         * Holds the caller's list by reference, so changes to that list appear only after a notify
         * call.
         */
        List<TimetableDataClass.Timetable> items;
        private Context context;
        View v;
        //DEFINE CONTRUCTOR FOR THE CLASS

        public CardAdapter(List<TimetableDataClass.Timetable> items, Context context) {
            this.items = items;
            this.context = context;

        }

        /**
         * Only swaps the reference; nothing is notified here.
         */
        public void setItems(List<TimetableDataClass.Timetable> list) {
            this.items = list;
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // CREATE A CARD VIEW
            v = LayoutInflater.from(parent.getContext()).inflate(R.layout.customtimetablelist, parent, false);
            ViewHolder holder = new ViewHolder(v);
            return holder;
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, final int position) {

            // position is always below getItemCount(), because RecyclerView binds only that many
            // rows.
            final TimetableDataClass.Timetable item = items.get(position);
            // The day goes into the title view and the remark into the second text view.
            holder.proname.setText(item.getDay());
            holder.subremark.setText(item.getRemark());

        }

        @Override
        public int getItemCount() {
            return items.size();
        }


        @Override
        public int getItemViewType(int position) {
            // Giving each position its own view type means holders are pooled per position, so a
            // row's holder is never reused for a different row.
            return position;
        }

        class ViewHolder extends RecyclerView.ViewHolder {

            TextView proname,subremark;

            public ViewHolder(final View itemView) {
                super(itemView);
                proname = (TextView) itemView.findViewById(R.id.subjecttitle);
                subremark = (TextView) itemView.findViewById(R.id.prosbname);
            }

        }
    }
}
