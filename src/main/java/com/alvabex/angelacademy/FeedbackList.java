/*
 * Shows the logged-in user's submitted feedback and queries, with the admin replies, as a
 * single-column card list. onCreate sets up the list and reads the mobile number, device id and
 * token saved in the "ANGLAC" preferences. onResume checks connectivity and, when the session is
 * logged in, calls fetchFeedback, so the list reloads each time the screen returns to the front.
 * fetchFeedback sends those three values through Retrofit and hands a good reply's list to a new
 * CardAdapter, which binds one labelled card per entry. Every failure path ends in a toast rather
 * than an error screen.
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
import com.alvabex.angelacademy.prsr.FeedbackDataClass;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class FeedbackList extends AppCompatActivity {
    SessionManager session;
    // flag for Internet connection status
    Boolean isInternetPresent = false;

    // Connection detector class
    ConnectionDetectorDealer cd;
    ProgressDialog dialog = null;
    /**
     * suid holds the value stored under "mobile1"; together with deviceid and token it makes up
     * the three values sent with the feedback request.
     */
    String suid,slang;
    String token;
    RecyclerView rView;
    CardAdapter rcAdapter;
    private GridLayoutManager lLayout;
    SharedPreferences prefs;
    String formattedDate,baseurl;
    BackendUrl bu;
    /**
     * Replaced on each successful fetch by whatever list the reply carries, which may be null.
     */
    List<FeedbackDataClass.Feedback> rowListItem;
    String deviceid = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        //Trying to Load font from Assets Folder
        TypefaceUtil.overrideFont(getApplicationContext(), "SERIF", "fonts/Roboto-Light.ttf");
        super.onCreate(savedInstanceState);
        // FLAG_SECURE keeps this window out of screenshots and shows it blank in the recent-apps
        // view.
        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE,
                WindowManager.LayoutParams.FLAG_SECURE);
        setContentView(R.layout.feedbacklist);

        // An empty builder installs a VM policy with no checks enabled, replacing any VM policy
        // set earlier in the process.
        StrictMode.setVmPolicy(new StrictMode.VmPolicy.Builder().build());

        session = new SessionManager(getApplicationContext());
        // A span count of 1 makes the grid a plain vertical one-column list.
        lLayout = new GridLayoutManager(getApplicationContext(), 1);
        rView = (RecyclerView) findViewById(R.id.recycler_view);
        // Tells RecyclerView that adapter changes never resize the view itself, so it can skip
        // asking the parent for a new layout.
        rView.setHasFixedSize(true);
        rView.setLayoutManager(lLayout);

        changeStatusBarColor();
        // Missing values fall back to empty strings, so an absent login sends "" rather than null;
        // the language falls back to "eng".
        SharedPreferences sharedpreferenceslogin = getSharedPreferences("ANGLAC", Context.MODE_PRIVATE);
        suid = sharedpreferenceslogin.getString("mobile1", "");
        deviceid = sharedpreferenceslogin.getString("deviceid", "");
        token = sharedpreferenceslogin.getString("token", "");
        slang = sharedpreferenceslogin.getString("language", "eng");
        prefs = getSharedPreferences("com.alvabex.angelacademy", MODE_PRIVATE);

        Calendar c = Calendar.getInstance();
        Date d = c.getTime();
        SimpleDateFormat df = new SimpleDateFormat("dd-MM-yyyy");
        formattedDate = df.format(d);

        bu = new BackendUrl();
        baseurl = bu.getBaseUrl();

        rowListItem = new ArrayList<>();

        // get Internet status
        cd = new ConnectionDetectorDealer(getApplicationContext());
        // This only warns. The fetch waits for onResume, which always runs after onCreate and
        // checks the connection again.
        isInternetPresent = cd.isConnectingToInternet();

        // Warn when there is no internet connection
        if (!isInternetPresent) {
            Toast toast = Toast.makeText(getApplicationContext(),
                    "Please turn on internet connection",
                    Toast.LENGTH_LONG);
            toast.setGravity(Gravity.CENTER, 0, 0);
            toast.show();
        }

    }

    private void changeStatusBarColor() {
        Window window = this.getWindow();

        // let the window draw the system bar backgrounds
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);

        // finally change the color
        window.setStatusBarColor(getResources().getColor(R.color.register_bk_color));
    }

    @Override
    public void onResume() {
        super.onResume();

        // get Internet status
        cd = new ConnectionDetectorDealer(getApplicationContext());
        isInternetPresent = cd.isConnectingToInternet();

        if (isInternetPresent) {

            // Without a logged-in session nothing is requested, and the list keeps whatever
            // adapter it already has, if any.
            if (session.isLoggedIn()) {
                fetchFeedback();
            }


        } else {
            Toast toast = Toast.makeText(getApplicationContext(),
                    "Please turn on internet connection",
                    Toast.LENGTH_LONG);
            toast.setGravity(Gravity.CENTER, 0, 0);
            toast.show();
        }
    }

    public void fetchFeedback(){
        // A new client with two-minute connect, read and write timeouts is built on every call, so
        // on a stalled network the spinner can stay up that long.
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

        // The spinner is optional. If the custom dialog cannot be created or shown, the request
        // still goes out, and each later dismiss is wrapped for the same reason.
        try
        {
            dialog = MyCustomProgressDialog.ctor(FeedbackList.this);
            dialog.setCancelable(true);
            dialog.show();

        }
        catch(Exception ignored)
        {

        }
        Api api = retrofit.create(Api.class);
        Call<FeedbackDataClass> call = api.feedbacklist(suid,deviceid,token);

        // Retrofit on Android delivers these callbacks on the main thread, which is why they can
        // touch views and show toasts directly.
        call.enqueue(new Callback<FeedbackDataClass>()
        {

            @Override
            public void onResponse(Call<FeedbackDataClass> call, Response<FeedbackDataClass> response) {
                try
                { dialog.dismiss();}
                catch (Exception ignored)
                {

                }
                // A non-2xx status is reported with its HTTP code, for example "error 401", and
                // leaves the current list on screen.
                if (!response.isSuccessful()) {
                    Toast.makeText(getApplicationContext(), "Unable to load feedback (error " + response.code() + ")", Toast.LENGTH_LONG).show();
                    return;
                }
                try {
                    // body() can still be null for an empty 2xx reply. The null dereference below
                    // is then caught, and it shows the same "no feedback" toast as an empty list.
                    FeedbackDataClass fdc = response.body();
                    rowListItem = new ArrayList<>();
                    // rowListItem takes whatever list the reply holds. A null list is still passed
                    // to the adapter, whose count treats it as empty.
                    rowListItem = fdc.getFeedback();

                    try {
                        rcAdapter = new CardAdapter(rowListItem, getApplicationContext());
                        rView.setAdapter(rcAdapter);
                        dialog.dismiss();
                        // A null list and an empty list both give a count of 0, so both reach the
                        // same "no feedback" toast.
                        if( rcAdapter.getItemCount()<=0)
                        {
                            Toast.makeText(getApplicationContext(), "Sorry, No feedback or query found..!" , Toast.LENGTH_LONG).show();
                        }
                    } catch (NullPointerException e) {
                        e.printStackTrace();
                        Toast.makeText(getApplicationContext(), "Sorry, No feedback or query found..!" , Toast.LENGTH_LONG).show();

                    } catch (Exception e) {
                        e.printStackTrace();
                        Toast.makeText(getApplicationContext(), "Sorry, No feedback or query found..!" , Toast.LENGTH_LONG).show();

                    }
                }
                catch (NullPointerException e) {
                    e.printStackTrace();
                    Toast.makeText(getApplicationContext(), "Sorry, No feedback or query found..!" , Toast.LENGTH_LONG).show();

                } catch (Exception e) {
                    e.printStackTrace();
                    Toast.makeText(getApplicationContext(), "Sorry, No feedback or query found..!" , Toast.LENGTH_LONG).show();

                }
            }

            // Reached for network errors, timeouts and replies Gson cannot convert. Each logs the
            // stack trace and then shows the "no feedback" toast.
            @Override
            public void onFailure(Call<FeedbackDataClass> call, Throwable t) {
                t.printStackTrace();
                try
                {
                    dialog.dismiss();
                }
                catch(Exception ignored)
                {

                }
                Toast.makeText(getApplicationContext(), "Sorry, No feedback or query found..!" , Toast.LENGTH_LONG).show();
            }



        });

    }
    /**
     * Binds each feedback entry to one card inflated from R.layout.customfeedback. As an inner
     * class it can only be built from a FeedbackList instance.
     */
    public class CardAdapter extends RecyclerView.Adapter<CardAdapter.ViewHolder> {

        List<FeedbackDataClass.Feedback> items;
        private Context context;
        View v;
        public CardAdapter(List<FeedbackDataClass.Feedback> items, Context context) {
            this.items = items;
            this.context = context;
        }

        /**
         * Swaps the backing list without calling any notify method, so the caller must notify the
         * adapter for the change to appear.
         */
        public void setItems(List<FeedbackDataClass.Feedback> items) {
            this.items = items;
        }

        @Override
        public CardAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            v = LayoutInflater.from(parent.getContext()).inflate(R.layout.customfeedback, parent, false);
            return new CardAdapter.ViewHolder(v);
        }

        @Override
        public void onBindViewHolder(CardAdapter.ViewHolder holder, int position) {
            // Each card shows four labelled fields. String concatenation renders a null value from
            // a getter as the text "null".
            final FeedbackDataClass.Feedback hero = items.get(position);
            holder.subject.setText("Subject/Query : " + hero.getSubject());
            holder.desc.setText("Description : " + hero.getDescription());
            holder.reply.setText("Reply : " + hero.getAdmin_reply());
            holder.date.setText("Date : " + hero.getCreated_at());

        }


        @Override
        public int getItemCount() {
            return items == null ? 0 : items.size();
        }

        @Override
        public int getItemViewType(int position) {
            // Returning the position gives every row its own view type. A recycled holder is then
            // reused only for that same position, and onCreateViewHolder runs once for each
            // position that is shown.
            return position;
        }

        class ViewHolder extends RecyclerView.ViewHolder {

            TextView subject, desc, reply, date;

            public ViewHolder(View itemView) {
                super(itemView);

                subject = (TextView) itemView.findViewById(R.id.fsubject);
                desc = (TextView) itemView.findViewById(R.id.fdesc);
                reply = (TextView) itemView.findViewById(R.id.freply);
                date = (TextView) itemView.findViewById(R.id.fdate);
            }
        }
    }

    /**
     * Closes the screen with the same slide transition that the back key uses.
     */
    public void onLoginClickw(View v){
        finish();
        overridePendingTransition(R.anim.slide_in_left, android.R.anim.slide_out_right);
    }

    @Override
    public void onBackPressed() {
        // The transition is overridden after finish() so that it applies to this activity's exit.
        super.onBackPressed();
        finish();
        overridePendingTransition(R.anim.slide_in_left, android.R.anim.slide_out_right);
    }

}
