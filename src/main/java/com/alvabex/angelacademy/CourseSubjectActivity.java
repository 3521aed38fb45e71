/*
 * Shows the subjects of one course as a one-column card list loaded from the backend, and sends
 * each tap to a topics screen, a buy-subscription prompt or a not-yet-available notice. onCreate
 * reads the course id, subscription id, cost and titles from the launching Intent, and the user's
 * mobile number, device id, token and language from the "ANGLAC" preferences, then calls
 * fetchCourseSubjects. That method sends those values through Retrofit and, when the reply
 * arrives, builds a CardAdapter over the returned list. The inner adapter reads the activity's
 * slang, cost, subscription_id, scourse_id and subname fields directly, so onCreate sets them
 * before the fetch starts. A failed call, an error reply and an empty list all end in the same
 * empty-list message.
 */
package com.alvabex.angelacademy;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.StrictMode;
import android.util.Base64;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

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
import com.alvabex.angelacademy.prsr.SubjectDataClass;
import com.alvabex.angelacademy.prsr.SubjectListData;
import com.alvabex.angelacademy.question.Question;
import com.gitonway.lee.niftymodaldialogeffects.lib.Effectstype;
import com.gitonway.lee.niftymodaldialogeffects.lib.NiftyDialogBuilder;
import com.nightonke.boommenu.BoomMenuButton;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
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

public class CourseSubjectActivity extends AppCompatActivity{

    private GridLayoutManager lLayout;
    Boolean isInternetPresent = false;
    ConnectionDetectorDealer cd;
    RecyclerView rView;
    ImageView imgscan;
    SharedPreferences prefs;
    String formattedDate;
    /**
     * suid, deviceid and token come from the "ANGLAC" preferences in onCreate, with an empty
     * string when a key is absent, and are sent as the credentials of the subjects request.
     */
    String suid,deviceid = "",subjid;
    TextView tempty;
    BackendUrl bu;
    DatabaseHandler dbsub;
    AlertDialog alertD;
    String baseurl;
    TextView tsubname;
    String scount;
    String responses;
    BoomMenuButton bmb1;
    ImageView imempty;
    HttpClient httpclient;
    HttpPost httppost;
    HttpResponse response;
    String token;
    String message,result;
    SessionManager session;
    NestedScrollView nc;
    List<NameValuePair> nameValuePairs ;
    List<NameValuePair> nameValuePairsnew ;
    List<SubjectListData> lssub;
    /**
     * Replaced as a whole by each reply; it holds whatever getSubjects() returned, which may be
     * null, and the adapter copes with null through getItemCount.
     */
    List<SubjectDataClass.Subjects> rowListItem;
    CardAdapter rcAdapter;
    NiftyDialogBuilder dialogBuilder;
    Question q;
    /**
     * slang picks which name the cards show: "eng" uses the English name and "guj" the Gujarati
     * one; any other value sets no name text.
     */
    String slang,id,subname;
    ProgressDialog dialog = null;
    /**
     * subscription_id and cost drive the tap rules in the adapter: an empty subscription_id means
     * no active plan, and a cost of exactly "0.00" means the course is free.
     */
    String scourse_id = "",subname_eng = "",subscription_id = "",cost = "";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Runs before the layout is inflated by setContentView.
        TypefaceUtil.overrideFont(getApplicationContext(), "SERIF", "fonts/Roboto-Light.ttf");
        // Block screenshots and screen recording
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE,WindowManager.LayoutParams.FLAG_SECURE);

        super.onCreate(savedInstanceState);
        setContentView(R.layout.coursesubject);

        // A VmPolicy built with no detections enabled checks nothing, and installing it replaces
        // any VM policy set earlier for the whole process.
        StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
        StrictMode.setVmPolicy(builder.build());

        session = new SessionManager(getApplicationContext());

        // A span count of 1 makes the grid a single-column list.
        lLayout = new GridLayoutManager(getApplicationContext(), 1);
        rView = (RecyclerView) findViewById(R.id.recycler_view);
        tempty = (TextView) findViewById(R.id.tempty);
        tsubname = (TextView) findViewById(R.id.tsubname);

        imempty = (ImageView) findViewById(R.id.imempty);
        imgscan = (ImageView) findViewById(R.id.imgscan);

        // Tells the RecyclerView that changing its adapter contents does not change its own size,
        // so it can skip a full relayout.
        rView.setHasFixedSize(true);

        rView.setLayoutManager(lLayout);

        // getStringExtra returns null rather than throwing when the key is missing, so the
        // fallback of "" is used only if reading the Intent itself throws.
        try {
            scourse_id = getIntent().getStringExtra("course_id");
        }catch (NullPointerException e){
            scourse_id = "";
        }catch (Exception e){
            scourse_id = "";
        }

        try {
            subscription_id = getIntent().getStringExtra("subscription_id");
        }catch (NullPointerException e){
            subscription_id = "";
        }catch (Exception e){
            subscription_id = "";
        }
        try {
            cost = getIntent().getStringExtra("cost");
        }catch (NullPointerException e){
            cost = "";
        }catch (Exception e){
            cost = "";
        }

        try {
            scourse_id = getIntent().getStringExtra("course_id");
        }catch (NullPointerException e){
            scourse_id = "";
        }catch (Exception e){
            scourse_id = "";
        }
        try {
            subname = getIntent().getStringExtra("subject");
            tsubname.setText(""+subname);
        }catch (NullPointerException e){
            subname = "";
        }catch (Exception e){
            subname = "";
        }
        try {
            subname_eng= getIntent().getStringExtra("subname_eng");
        }catch (NullPointerException e){
            subname_eng = "";
        }catch (Exception e){
            subname_eng = "";
        }

        changeStatusBarColor();

        // "language" falls back to "eng", so a user with no saved choice sees English names.
        SharedPreferences sharedloginetails_public = getSharedPreferences("ANGLAC",MODE_PRIVATE);
        suid = sharedloginetails_public.getString("mobile1", "");
        deviceid = sharedloginetails_public.getString("deviceid", "");
        token = sharedloginetails_public.getString("token", "");
        slang = sharedloginetails_public.getString("language", "eng");

        // The scanner is given the course id under the key "subject_id", with "activity" set to
        // "course" so it can tell which screen launched it.
        imgscan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getApplicationContext(), DecoderActivity.class);
                intent.putExtra("subject_id",""+scourse_id);
                intent.putExtra("subname",""+subname);
                intent.putExtra("activity","course");
                startActivity(intent);
                overridePendingTransition(R.anim.slide_in_right, R.anim.stay);
            }
        });
        prefs = getSharedPreferences("com.example.tutorapp", Context.MODE_PRIVATE);
        Date c = Calendar.getInstance().getTime();

        // Formats today as day-month-year with two-digit day and month.
        SimpleDateFormat df = new SimpleDateFormat("dd-MM-yyyy");
        formattedDate = df.format(c);
        bu = new BackendUrl();
        baseurl = bu.getBaseUrl();
        dbsub = new DatabaseHandler(getApplicationContext());

        // Opens the database once here; the handler is closed in onDestroy.
        dbsub.getReadableDatabase();
        rowListItem = new ArrayList<SubjectDataClass.Subjects>();
        cd = new ConnectionDetectorDealer(getApplicationContext());

        // Connectivity is checked only once, at creation: when offline the toast is shown and no
        // fetch is made, and onResume only repeats the warning, so coming back online needs a new
        // launch of the screen.
        isInternetPresent = cd.isConnectingToInternet();

        if(isInternetPresent) {

            // A logged-out user gets no request and no empty-list message, so the list area stays
            // blank.
            if(session.isLoggedIn()){
                fetchCourseSubjects();
            }

        } else {
            Toast toast = Toast.makeText(getApplicationContext(), "Please turn on internet connection", Toast.LENGTH_LONG);
            toast.setGravity(Gravity.CENTER, 0, 0);
            toast.show();

        }

    }
    /**
     * Colours the status bar; FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS must be set for the window to draw
     * the colour given to setStatusBarColor.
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
        if(!isInternetPresent) {
            Toast toast = Toast.makeText(getApplicationContext(), "Please turn on internet connection", Toast.LENGTH_LONG);
            toast.setGravity(Gravity.CENTER, 0, 0);
            toast.show();
        }
    }

    /**
     * Loads the course's subjects asynchronously and fills rView, showing a progress dialog until
     * the reply or the failure comes back.
     */
    public void fetchCourseSubjects() {

        // Connect, read and write each get their own two-minute limit, so a stalled server keeps
        // the progress dialog up for up to two minutes per phase before onFailure runs.
        OkHttpClient.Builder client = new OkHttpClient.Builder()
                .connectTimeout(2, TimeUnit.MINUTES)
                .readTimeout(2, TimeUnit.MINUTES)
                .writeTimeout(2, TimeUnit.MINUTES);

        // Uses Api.BASE_URL, not the baseurl field read in onCreate.
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(Api.BASE_URL)
                .client(client.build())
                .addConverterFactory(GsonConverterFactory.create())
                .build();

        // If the dialog cannot be created or shown, the error is swallowed; the later dismiss
        // calls are wrapped in their own try blocks for the same reason.
        try {
            dialog = MyCustomProgressDialog.ctor(CourseSubjectActivity.this);
            dialog.setCancelable(true);
            dialog.show();
        } catch (Exception e) {}

        Api api = retrofit.create(Api.class);
        // Arguments go in the order mobile number, device id, token, course id, all as read in
        // onCreate.
        Call<SubjectDataClass> call = api.getCoursesSubject(suid, deviceid, token, scourse_id);

        // enqueue returns at once; on Android, Retrofit delivers both callbacks on the main
        // thread, which is why they can change views directly.
        call.enqueue(new Callback<SubjectDataClass>() {
            @Override
            public void onResponse(Call<SubjectDataClass> call, Response<SubjectDataClass> response) {
                try {
                    // Dismissed first so the dialog goes away even when parsing the body fails
                    // below.
                    dialog.dismiss();
                } catch (Exception e) {}
                try {
                    // body() is null for a non-2xx reply. A null here ends in a caught exception,
                    // and a null from getSubjects() counts as no subjects. Both show the
                    // empty-list message, the same as a real empty list.
                    SubjectDataClass sdc = response.body();
                    rowListItem = new ArrayList<SubjectDataClass.Subjects>();
                    rowListItem = sdc.getSubjects();

                    try {
                        rcAdapter = new CardAdapter(rowListItem, CourseSubjectActivity.this);
                        rView.setAdapter(rcAdapter);
                        dialog.dismiss();

                        // getItemCount returns 0 both for an empty list and for a null one, so
                        // either case shows the empty message.
                        if (rcAdapter.getItemCount() > 0) {
                            tempty.setVisibility(View.GONE);
                            imempty.setVisibility(View.GONE);
                        } else {
                            tempty.setVisibility(View.VISIBLE);
                            imempty.setVisibility(View.VISIBLE);
                            tempty.setText("Sorry, No Subject Found..!");
                        }
                    } catch (NullPointerException e) {
                        e.printStackTrace();
                        tempty.setVisibility(View.VISIBLE);
                        imempty.setVisibility(View.VISIBLE);
                        tempty.setText("Sorry, No Subject Found..!");
                    }catch (Exception e) {
                        e.printStackTrace();
                        tempty.setVisibility(View.VISIBLE);
                        imempty.setVisibility(View.VISIBLE);
                        tempty.setText("Sorry, No Subject Found..!");
                    }
                }catch (NullPointerException e) {
                    e.printStackTrace();
                    tempty.setVisibility(View.VISIBLE);
                    imempty.setVisibility(View.VISIBLE);
                    tempty.setText("Sorry, No Subject Found..!");
                }catch (Exception e) {
                    e.printStackTrace();
                    tempty.setVisibility(View.VISIBLE);
                    imempty.setVisibility(View.VISIBLE);
                    tempty.setText("Sorry, No Subject Found..!");
                }
            }

            @Override
            public void onFailure(Call<SubjectDataClass> call, Throwable t) {
                t.printStackTrace();
                try {
                    dialog.dismiss();
                } catch (Exception e) {}
                tempty.setVisibility(View.VISIBLE);
                imempty.setVisibility(View.VISIBLE);
                tempty.setText("Sorry, No Subject Found..!");
            }
        });
    }

    /**
     * Takes a View so it can serve as a click handler set in a layout; closes the screen with the
     * same slide-back animation as the back button.
     */
    public void onLoginClickw(View view){
        finish();
        overridePendingTransition(R.anim.slide_in_left, android.R.anim.slide_out_right);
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
     * Inner (non-static) adapter, so each bind reads the activity's current slang, cost,
     * subscription_id, scourse_id and subname, and its click handlers start activities through the
     * outer class.
     */
    public class CardAdapter extends RecyclerView.Adapter<CardAdapter.ViewHolder>{

        private Context context;
        List<SubjectDataClass.Subjects> items;
        View v;

        public CardAdapter(List<SubjectDataClass.Subjects> items, Context context){
            super();
            this.items = items;
            this.context = context;
        }

        /**
         * Only swaps the list reference; the caller must notify the adapter afterwards for the
         * rows to change.
         */
        public void setItems(List<SubjectDataClass.Subjects> items) {
            this.items = items;
        }

        @Override
        public int getItemViewType(int position) {
            return position;
        }

        @Override
        public CardAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

             // The v field keeps only the most recently inflated row.
             v = LayoutInflater.from(parent.getContext()).inflate(R.layout.customsubjectlist, parent, false);

            CardAdapter.ViewHolder viewHolder = new CardAdapter.ViewHolder(v);

            return viewHolder;
        }

        @Override
        public void onBindViewHolder(final CardAdapter.ViewHolder holder, int p) {

            final SubjectDataClass.Subjects item =  items.get(p);

            if(slang.equalsIgnoreCase("eng")) {
                holder.proname.setText(item.getName_eng());
            }else if(slang.equalsIgnoreCase("guj")) {
                holder.proname.setText(item.getName_guj());
            }

            // Images skip the memory cache but use Glide's automatic disk cache, and show the
            // launcher icon both while loading and when loading fails.
            RequestOptions requestOptions = new RequestOptions()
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

            // Compared as exact text, so only "0.00" hides the share button; a cost of "0" or
            // "0.0" would still show it.
            if(cost.equalsIgnoreCase("0.00")){
                holder.share.setVisibility(View.GONE);
            }else {
                holder.share.setVisibility(View.VISIBLE);
            }

            Glide
                    .with(CourseSubjectActivity.this)
                    .load(item.getLogo())
                    .apply(requestOptions)
                    .into(holder.imageView);

            // Builds plain-text share content with the English subject name and a link whose last
            // two path segments are the Base64 of "subject" and of the item id; NO_WRAP keeps each
            // segment on one line inside the URL. Any failure to start the chooser is ignored.
            holder.share.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    try {
                        Intent sendIntent = new Intent();
                        sendIntent.setAction(Intent.ACTION_SEND);
                        sendIntent.setType("text/plain");
                        sendIntent.putExtra(Intent.EXTRA_SUBJECT, "Sample Tutors Digital Class");
                        String sAux = "Download Sample Tutors Digital Class application to crack competitive exams!! \n\n";
                        sAux = sAux + "Click Here To Buy " + item.getName_eng() + " : \n\n";
                        sAux = sAux + "https://tutors.example/share.php/" + Base64.encodeToString("subject".getBytes(), Base64.NO_WRAP) + "/" + Base64.encodeToString(item.getId().getBytes(), Base64.NO_WRAP);
                        sendIntent.putExtra(Intent.EXTRA_TEXT, sAux);
                        startActivity(Intent.createChooser(sendIntent, "Share"));
                    }catch (Exception ex){}
                }
            });

            // The counts are shown as the server sent them, for example "Topics : 4" and "Content
            // : 12" on two lines.
            holder.protopics.setText("Topics : "+item.getTopic_cnt()+"\nContent : "+item.getVideo_cnt());

            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // The counts are strings, so only the exact text "0" for either count marks
                    // the subject unavailable; for example, topics "5" with content "0" still
                    // shows the notice.
                    if(item.getTopic_cnt().equalsIgnoreCase("0") || item.getVideo_cnt().equalsIgnoreCase("0")){

                        // With a language other than "eng" or "guj", both stay empty and the
                        // dialog shows a blank title and message.
                        String sub = "",msg = "";
                        if(slang.equalsIgnoreCase("eng")) {
                            sub = item.getName_eng();
                            msg = "Sorry, this topic is not available right now, it will come up in a few days.";
                        }else if(slang.equalsIgnoreCase("guj")) {
                            sub = item.getName_guj();
                            msg = "માફ કરશો, આ વિષય હમણાં ઉપલબ્ધ નથી થોડાક દિવસોમાં આવી જશે.";
                        }

                        // NiftyDialogBuilder.getInstance hands back a builder tied to this
                        // activity; it is kept in the dialogBuilder field so the button handler
                        // can dismiss it.
                        dialogBuilder = NiftyDialogBuilder.getInstance(CourseSubjectActivity.this);
                        dialogBuilder
                                .withTitle(""+sub)
                                .withTitleColor("#ffffff")
                                .withDividerColor("#11000000")
                                .withMessage(msg)
                                .withMessageColor("#4e4e4e")
                                .isCancelableOnTouchOutside(false)
                                .withDuration(700)
                                .withEffect(Effectstype.Fliph)

                                .withButton2Text("OK")
                                .setButton2Click(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        dialogBuilder.dismiss();
                                    }
                                })
                                .show();

                    }else {
                        // Paid course without a subscription: offer to buy one
                        if(subscription_id.equalsIgnoreCase("")&& !cost.equalsIgnoreCase("0.00")) {

                            try {
                                dialogBuilder = NiftyDialogBuilder.getInstance(CourseSubjectActivity.this);
                                dialogBuilder
                                        .withTitle("Buy Subscription For "+subname)
                                        .withTitleColor("#ffffff")
                                        .withDividerColor("#11000000")
                                        .withMessage("Sorry You Don't Have This Active Subscription Plan.\nPlease Buy Subscription Plan.")
                                        .withMessageColor("#4e4e4e")
                                        .isCancelableOnTouchOutside(false)
                                        .withDuration(700)
                                        .withEffect(Effectstype.Fliph)
                                        .withButton1Text("Buy Later")
                                        .withButton2Text("Buy Now")
                                        .setButton1Click(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                dialogBuilder.dismiss();
                                            }
                                        })
                                        .setButton2Click(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                dialogBuilder.dismiss();

                                                // The plan screen gets the course id and type
                                                // "course", not the tapped subject's id, because the
                                                // subscription covers the whole course.
                                                Intent i = new Intent(getApplicationContext(), SubscriptionPlanActivity.class);
                                                i.putExtra("course_id", scourse_id);
                                                i.putExtra("type","course");
                                                startActivity(i);
                                            }
                                        })
                                        .show();
                            } catch (Exception e) {}

                        }else if(!subscription_id.equalsIgnoreCase("") || cost.equalsIgnoreCase("0.00")){
                            // The topics screen gets the subject name in the current language,
                            // along with the course id and name, logo, subject id and both counts
                            // as they arrived.
                            Intent intent = new Intent(getApplicationContext(), CourseTopics.class);

                            if(slang.equalsIgnoreCase("eng")) {
                                intent.putExtra("subject", item.getName_eng());
                            }else if(slang.equalsIgnoreCase("guj")) {
                                intent.putExtra("subject", item.getName_guj());
                            }

                            intent.putExtra("course_id", scourse_id);
                            intent.putExtra("course_name", subname);
                            intent.putExtra("logo", item.getLogo());
                            intent.putExtra("id", item.getId());
                            intent.putExtra("topic_count", item.getTopic_cnt());
                            intent.putExtra("vid_count", item.getVideo_cnt());
                            // Marks this screen as the caller for CourseTopics.
                            intent.putExtra("from", "Main");
                            startActivity(intent);
                        }
                    }
                }
            });
        }

        @Override
        public int getItemCount() {
            // Null-safe, because getSubjects() may return null.
            return items == null ? 0 : items.size();
        }
        /**
         * Holds the four views looked up once per inflated customsubjectlist row, so binding does
         * no further findViewById calls.
         */
        class ViewHolder extends RecyclerView.ViewHolder{

            ImageButton share;
            ImageView imageView;
            TextView proname,protopics;
            public ViewHolder(View itemView)  {
                super(itemView);
                imageView = (ImageView)itemView.findViewById(R.id.subjectimg);
                proname = (TextView)itemView.findViewById(R.id.subjecttitle);
                protopics = (TextView)itemView.findViewById(R.id.subjecttopics);
                share = (ImageButton)itemView.findViewById(R.id.share);
            }
        }
    }
}
