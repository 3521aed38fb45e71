/*
 * Lists the topics the user has downloaded for one subject or course, reads them from the local
 * database, and opens a topic's content screen when one is tapped. Each time the screen resumes
 * while online, it asks the backend whether the subscription is still active. The subject or the
 * course check is chosen by the "type" extra. When the reply status is "false", the stored .zip
 * and .mp4 files for that subscription's videos are deleted, their rows are removed and a dialog
 * closes the screen. The list is built once in onCreate, so the check in onResume always runs
 * after the list has loaded. Leaving through the back key or the click handler removes .mp4 files
 * from the cache directory.
 */
package com.alvabex.angelacademy;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Build;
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

import androidx.annotation.NonNull;
import androidx.annotation.RequiresApi;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.alvabex.angelacademy.api.Api;
import com.alvabex.angelacademy.mdl.ConnectionDetectorDealer;
import com.alvabex.angelacademy.mdl.DatabaseHandler;
import com.alvabex.angelacademy.mdl.MyCustomProgressDialog;
import com.alvabex.angelacademy.mdl.SessionManager;
import com.alvabex.angelacademy.mdl.TypefaceUtil;
import com.alvabex.angelacademy.mdl.BackendUrl;
import com.alvabex.angelacademy.prsr.LogUserDataClass;
import com.alvabex.angelacademy.prsr.SubjectDataClass;
import com.alvabex.angelacademy.prsr.VDAddDatalist;
import com.gitonway.lee.niftymodaldialogeffects.lib.Effectstype;
import com.gitonway.lee.niftymodaldialogeffects.lib.NiftyDialogBuilder;

import java.io.File;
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

public class MySubjectDownload extends AppCompatActivity {
    /**
     * subject, subject_id and stype come from the launching intent's "subject", "id" and "type"
     * extras. stype selects both the database query and the subscription check, and it is passed
     * on to the topic screen.
     */
    String subject, stype, id, subject_id, subjid, subname, suid, message, formattedDate;


    DatabaseHandler dbsub;
    BackendUrl bu;
    HttpResponse response;
    String result;
    /**
     * lssub holds the downloaded topics shown in the list, while lsvid holds the videos whose
     * files are removed when the subscription has ended.
     */
    List<VDAddDatalist> lssub;
    List<SubjectDataClass.Exams> rowListItem;
    TextView tsubname, tempty, tcount;
    ImageView imempty;
    RecyclerView rView;
    private GridLayoutManager lLayout;
    String baseurl;
    ConnectionDetectorDealer cd;
    Boolean isInternetPresent = false;
    ProgressDialog dialog = null;
    CardAdapter rcAdapter;
    HttpClient httpclient;
    HttpPost httppost;
    List<NameValuePair> nameValuePairs, nameValuePairsnew;
    /**
     * suid, deviceid and token are read from shared preferences and sent with every subscription
     * check.
     */
    String responses, deviceid = "", token;
    AlertDialog alertD;
    SharedPreferences prefs;
    String slang;
    NiftyDialogBuilder dialogBuilder;
    SessionManager session;
    NestedScrollView nc;
    String scount;
    List<VDAddDatalist> lsvid;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // FLAG_SECURE keeps this window out of screenshots and screen recordings.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE);
        TypefaceUtil.overrideFont(getApplicationContext(), "SERIF", "fonts/Roboto-Light.ttf");
        super.onCreate(savedInstanceState);
        setContentView(R.layout.coursesubject);
        // The builder has no detections enabled, so this replaces any earlier VM policy with one
        // that reports nothing.
        StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
        StrictMode.setVmPolicy(builder.build());
        session = new SessionManager(getApplicationContext());
        // A span count of 1 makes the grid behave as a single-column list.
        lLayout = new GridLayoutManager(MySubjectDownload.this, 1);
        rView = findViewById(R.id.recycler_view);
        tempty = findViewById(R.id.tempty);
        tcount = findViewById(R.id.tcount);
        imempty = findViewById(R.id.imempty);
        tsubname = findViewById(R.id.tsubname);
        tcount.setVisibility(View.GONE);
        rView.setHasFixedSize(true);
        rView.setLayoutManager(lLayout);
        // Missing keys give empty strings, except language, which falls back to "eng".
        SharedPreferences ss = getSharedPreferences("ANGLAC", Context.MODE_PRIVATE);
        suid = ss.getString("mobile1", "");
        deviceid = ss.getString("deviceid", "");
        token = ss.getString("token", "");
        slang = ss.getString("language", "eng");
        // getStringExtra returns null for an absent extra instead of throwing, so a missing extra
        // leaves the field null.
        try {
            subject = getIntent().getStringExtra("subject");
            tsubname.setText(subject);
        } catch (Exception e) {
        }
        try {
            subject_id = getIntent().getStringExtra("id");
        } catch (Exception e) {
        }
        try {
            stype = getIntent().getStringExtra("type");
        } catch (Exception e) {
        }


        bu = new BackendUrl();
        baseurl = bu.getBaseUrl();
        dbsub = new DatabaseHandler(getApplicationContext());
        dbsub.getReadableDatabase();

        rowListItem = new ArrayList<SubjectDataClass.Exams>();
        cd = new ConnectionDetectorDealer(getApplicationContext());
        // This result only drives the toast below, because onResume checks the connection again.
        isInternetPresent = cd.isConnectingToInternet();

        changeStatusBarColor();
        // The list is filled only for a logged-in session; otherwise no adapter is set and the
        // empty image and text keep their layout defaults.
        if (session.isLoggedIn()) {
            try {
                lssub = dbsub.getAllDownTopics(subject_id, stype);
                if (lssub != null) {
                    try {
                        // An empty list still gets an adapter, so the recycler shows nothing while
                        // the empty image and message are visible.
                        if (lssub.size() > 0) {
                            imempty.setVisibility(View.GONE);
                            tempty.setVisibility(View.GONE);
                            tempty.setText("Sorry, No Videos Downloaded Yet");
                        } else {
                            imempty.setVisibility(View.VISIBLE);
                            tempty.setVisibility(View.VISIBLE);
                            tempty.setText("Sorry, No Videos Downloaded Yet");
                        }
                        rcAdapter = new CardAdapter(lssub, MySubjectDownload.this);
                        rView.setAdapter(rcAdapter);
                    } catch (NullPointerException ne) {
                    }
                } else {
                    // A null result from the database is shown the same way as an empty list.
                    imempty.setVisibility(View.VISIBLE);
                    tempty.setVisibility(View.VISIBLE);
                    tempty.setText("Sorry, No Videos Downloaded Yet");
                }
            } catch (Exception ce) {
            }
        }


        // onResume runs right after onCreate and shows the same message when offline, so an
        // offline launch shows it twice.
        if (!isInternetPresent) {
            Toast toast = Toast.makeText(getApplicationContext(), "Please turn on internet connection", Toast.LENGTH_LONG);
            toast.setGravity(Gravity.CENTER | Gravity.CENTER_HORIZONTAL, 0, 0);
            toast.show();
        }

    }

    /**
     * setStatusBarColor exists only from API 21, which is why the method carries this annotation.
     */
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    private void changeStatusBarColor() {
        Window window = getWindow();
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(getResources().getColor(R.color.register_bk_color));
    }


    @Override
    public void onResume() {
        super.onResume();
        // The connection is checked again on every resume, including a return from the topic
        // screen, so the subscription check repeats each time this screen comes back.
        cd = new ConnectionDetectorDealer(getApplicationContext());
        isInternetPresent = cd.isConnectingToInternet();
        if (isInternetPresent) {
            SndFeedback();
        } else {
            Toast toast = Toast.makeText(getApplicationContext(), "Please turn on internet connection", Toast.LENGTH_LONG);
            toast.setGravity(Gravity.CENTER | Gravity.CENTER_HORIZONTAL, 0, 0);
            toast.show();
        }

    }

    /**
     * Builds a new OkHttp client with two-minute connect, read and write timeouts and a Retrofit
     * instance on every call. It then shows a cancelable progress dialog and sends the check
     * asynchronously, and the callback below handles the result.
     */
    public void SndFeedback() {
        OkHttpClient okClient = new OkHttpClient.Builder().connectTimeout(2, TimeUnit.MINUTES).readTimeout(2, TimeUnit.MINUTES).writeTimeout(2, TimeUnit.MINUTES).build();

        Retrofit retrofit = new Retrofit.Builder().baseUrl(Api.BASE_URL).client(okClient).addConverterFactory(GsonConverterFactory.create()).build();
        try {
            dialog = MyCustomProgressDialog.ctor(MySubjectDownload.this);
            dialog.setCancelable(true);
            dialog.show();
        } catch (Exception ce) {
        }

        Api api = retrofit.create(Api.class);
        Call<LogUserDataClass> call = null;
        // A type of "subject" in any case uses the subject check; every other type uses the course
        // check with the same four arguments.
        if (stype.equalsIgnoreCase("subject")) {
            call = api.checkSubjectSub(suid, deviceid, token, subject_id);
        } else {
            call = api.checkCourseSub(suid, deviceid, token, subject_id);
        }
        call.enqueue(new Callback<LogUserDataClass>() {
            @Override
            public void onResponse(@NonNull Call<LogUserDataClass> call, @NonNull
                    Response<LogUserDataClass> response) {
                try {
                    // The dialog is dismissed before the body is read, so it closes whether or not
                    // the reply can be parsed.
                    dialog.dismiss();
                } catch (Exception ce) {
                }

                try {
                    //getting the userdetails from the response
                    LogUserDataClass ludc = response.body();
                    // A null body or student throws a NullPointerException, which is caught below,
                    // so nothing is deleted.
                    message = ludc.getStudent().getStatus();
                    // Only a status equal to "false", ignoring case, counts as expired; any other
                    // status leaves the downloads in place.
                    if (message.equalsIgnoreCase("false")) {
                        try {
                            lsvid = dbsub.getAllDownTopicsVideoBySub(subject_id, stype);
                            if (lsvid != null) {
                                try {
                                    if (lsvid.size() > 0) {
                                        for (int p = 0; p < lsvid.size(); p++) {
                                            try {
                                                // Each video may be stored as a .zip, an .mp4 or
                                                // both under AngelVD in the app's files directory,
                                                // named by getDvid. For example, dvid 42 gives
                                                // AngelVD/42.zip and AngelVD/42.mp4. Each file has
                                                // its own try, so one failure does not stop the
                                                // loop.
                                                File fil = new File(getApplicationContext().getFilesDir().getPath() + "/AngelVD/" + lsvid.get(p).getDvid() + ".zip");
                                                if (fil.exists()) {
                                                    fil.delete();
                                                }
                                                File fil1 = new File(getApplicationContext().getFilesDir().getPath() + "/AngelVD/" + lsvid.get(p).getDvid() + ".mp4");
                                                if (fil1.exists()) {
                                                    fil1.delete();
                                                }
                                            } catch (Exception ce) {

                                            }
                                        }
                                        // The rows are removed only after the file loop, and only
                                        // when at least one video was listed.
                                        dbsub.deletevideosub(subject_id, stype);
                                    }
                                } catch (NullPointerException ne) {
                                }

                            }
                        } catch (Exception ce) {

                        }
                        // The dialog appears whenever the status is "false", even if nothing was
                        // deleted. It cannot be dismissed by touching outside it, and OK closes
                        // this activity.
                        dialogBuilder = NiftyDialogBuilder.getInstance(MySubjectDownload.this);
                        dialogBuilder.withTitle("Subscription Over : " + subject).withTitleColor("#ffffff").withDividerColor("#11000000").withMessage("Sorry Your Subscription Plan Has Been Expired.\nYour All Offline Videos Will Be Deleted.").withMessageColor("#4e4e4e").isCancelableOnTouchOutside(false).withDuration(700).withEffect(Effectstype.Fliph).withButton2Text("OK").setButton2Click(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                dialogBuilder.dismiss();
                                finish();
                            }
                        }).show();
                    }
                    // message is cleared so the next response is not judged by the previous
                    // status.
                    message = "";


                } catch (
                        NullPointerException ne) {
                    ne.printStackTrace();
                } catch (Exception ce) {
                    ce.printStackTrace();
                }
            }

            @Override
            public void onFailure(@NonNull Call<LogUserDataClass> call, @NonNull Throwable t) {
                // A failed request only closes the progress dialog, so the downloads stay when the
                // server cannot be reached.
                t.printStackTrace();
                try {
                    dialog.dismiss();
                } catch (Exception ce) {
                }
            }
        });
    }


    /**
     * Deletes every cache file whose name contains ".mp4", then closes with a slide transition,
     * the same as the back key. An exception while listing or deleting ends the cleanup silently,
     * and finish still runs.
     */
    public void onLoginClickw(View v) {
        try {
            File cacheDirectory = new File(getApplicationContext().getCacheDir().getAbsolutePath());
            File[] tmpFiles = cacheDirectory.listFiles();
            for (File file : tmpFiles) {
                if (file.getName().contains(".mp4")) {
                    file.delete();
                }
            }
        } catch (Exception ce) {
        }
        finish();
        overridePendingTransition(R.anim.slide_in_left, android.R.anim.slide_out_right);

    }

    @Override
    protected void onDestroy() {
        // Closes the database helper that onCreate opened.
        if (dbsub != null) {
            dbsub.close();
        }
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        // Cache cleanup runs after the default back handling.
        super.onBackPressed();
        try {
            File cacheDirectory = new File(getApplicationContext().getCacheDir().getAbsolutePath());
            File[] tmpFiles = cacheDirectory.listFiles();
            for (File file : tmpFiles) {
                if (file.getName().contains(".mp4")) {
                    file.delete();
                }
            }
        } catch (Exception ce) {
        }
        finish();
        overridePendingTransition(R.anim.slide_in_left, android.R.anim.slide_out_right);

    }


    /**
     * Binds downloaded topics to cards and keeps the caller's list by reference.
     */
    public class CardAdapter extends RecyclerView.Adapter<CardAdapter.ViewHolder> {

        List<VDAddDatalist> items;
        private Context context;

        public CardAdapter(List<VDAddDatalist> items, Context context) {
            this.items = items;
            this.context = context;
        }

        /**
         * Does not notify the RecyclerView, so the caller must trigger a refresh after swapping
         * the list.
         */
        public void setItems(List<VDAddDatalist> items) {
            this.items = items;
        }


        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

            // cardView is a single adapter field that holds only the most recently inflated card.
            cardView = LayoutInflater.from(parent.getContext()).inflate(R.layout.custommocksubjectlist, parent, false);

            return new ViewHolder(cardView);
        }

        View cardView;

        @Override
        public void onBindViewHolder(ViewHolder holder, int position) {
            final VDAddDatalist item = items.get(position);
            holder.proname.setText(item.getTopic());
            // Images skip the memory cache, show the launcher icon while loading and on error, and
            // load without transformation or animation.
            RequestOptions requestOptions =
                    new RequestOptions().fitCenter().placeholder(R.mipmap.ic_launcher_round).diskCacheStrategy(DiskCacheStrategy.AUTOMATIC).skipMemoryCache(true).encodeFormat(Bitmap.CompressFormat.PNG).dontTransform()
                            .dontAnimate()
                            .priority(Priority.IMMEDIATE).format(DecodeFormat.DEFAULT).
                                            error(R.mipmap.ic_launcher_round);


            Glide.with(MySubjectDownload.this).
                    load(item.getTlogo()).
                    apply(requestOptions)
                    .into(holder.imageView);
            // A tap passes the topic's ids, names and logos, together with the activity's stype,
            // to DownTopicsContent.
            holder.itemView.setOnClickListener(
                    new View.OnClickListener() {
                        public void onClick(View v)

                        {

                            Intent intent2 = new Intent(getApplicationContext(), DownTopicsContent.class);
                            intent2.putExtra("id", item.getTopic_id());
                            intent2.putExtra("sub_id", item.getSub_id());
                            intent2.putExtra("subject", item.getSubject());
                            intent2.putExtra("slogo", item.getSlogo());
                            intent2.putExtra("tlogo", item.getTlogo());
                            intent2.putExtra("topic", item.getTopic());
                            intent2.putExtra("type", stype);
                            startActivity(intent2);
                            overridePendingTransition(R.anim.stay, android.R.anim.slide_in_left);

                        }
                    });

        }

        @Override
        public int getItemCount() {
            return items.size();
        }

        @Override
        public int getItemViewType(int position) {

            // Returning the position gives every row its own view type, so a holder is only reused
            // for the same position.
            return position;

        }

        /**
         * Holds the card's image and title views so a bind does not look them up again.
         */
        class ViewHolder extends RecyclerView.ViewHolder {
            ImageView imageView;
            TextView proname;

            public ViewHolder(View itemView) {
                super(itemView);
                imageView = itemView.findViewById(R.id.subjectimg);
                proname = itemView.findViewById(R.id.subjecttitle);
            }
        }
    }

}
