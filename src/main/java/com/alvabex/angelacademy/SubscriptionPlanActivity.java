/*
 * Lists the subscription plans the backend returns for one subject or course as a single column,
 * using the course id and type from the intent; tapping a row opens SubscriptionBuy for that plan.
 * onCreate reads those extras and the mobile number, device id and token from the ANGLAC
 * preferences. It calls fetchCourses only when a connection is reported and the session is logged
 * in. fetchCourses shows a progress dialog and sends the subject or course plan request chosen by
 * type; on reply it either fills CardAdapter or shows the empty-state image and message. Back and
 * onLoginClickw both return to MainActivityNew.
 */
package com.alvabex.angelacademy;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Paint;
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

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alvabex.angelacademy.api.Api;
import com.alvabex.angelacademy.mdl.ConnectionDetectorDealer;
import com.alvabex.angelacademy.mdl.DatabaseHandler;
import com.alvabex.angelacademy.mdl.MyCustomProgressDialog;
import com.alvabex.angelacademy.mdl.SessionManager;
import com.alvabex.angelacademy.mdl.TypefaceUtil;
import com.alvabex.angelacademy.mdl.BackendUrl;
import com.alvabex.angelacademy.prsr.PlansDataClass;
import com.alvabex.angelacademy.prsr.SubjectListData;
import com.alvabex.angelacademy.question.Question;
import com.gitonway.lee.niftymodaldialogeffects.lib.NiftyDialogBuilder;
import com.nightonke.boommenu.BoomMenuButton;

import java.text.DecimalFormat;
import java.text.NumberFormat;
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

public class SubscriptionPlanActivity extends AppCompatActivity {
    HttpClient httpclient;
    HttpPost httppost;
    HttpResponse response;
    String responses;
    List<NameValuePair> nameValuePairs,nameValuePairsnew;
    BoomMenuButton bmb1;
    private GridLayoutManager lLayout;
    RecyclerView rView;
    NiftyDialogBuilder dialogBuilder;
    Question q;
    DatabaseHandler dbsub;
    List<SubjectListData> lssub;
    String message,baseurl;
    AlertDialog alertD;
    String suid,slang,result,subjid;
    Boolean isInternetPresent=false;
    ConnectionDetectorDealer cd;
    ProgressDialog dialog=null;
    String scount;
    ImageView imempty;
    TextView tempty,tsubname;
    String subname;
    NestedScrollView nc;
    String scourse_id="",stype;
    SharedPreferences prefs;
    String formattedDate;
    BackendUrl bu;
    String deviceid="";
    SessionManager session;
    String id;
    String token;
    List<PlansDataClass.Plans> rowListItem;
    CardAdapter rcAdapter;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        TypefaceUtil.overrideFont(getApplicationContext(), "SERIF", "fonts/Roboto-Light.ttf");
        // FLAG_SECURE keeps this window's content out of screenshots and off non-secure displays.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.subplan);
        // A VmPolicy built with no detections replaces any earlier one, so no VM-wide strict mode
        // checks run in this process.
        StrictMode.setVmPolicy(new StrictMode.VmPolicy.Builder().build());
        session = new SessionManager(getApplicationContext());
        // A span count of 1 lays the plans out as a single column.
        lLayout = new GridLayoutManager(getApplicationContext(), 1);
        rView = (RecyclerView) findViewById(R.id.recycler_view);
         tempty = (TextView) findViewById(R.id.tempty);
         tsubname = (TextView) findViewById(R.id.tsubname);
        imempty = (ImageView) findViewById(R.id.imempty);
        // Declares that adapter content changes don't alter the RecyclerView's own size, so it can
        // skip relayout of itself.
        rView.setHasFixedSize(true);
        rView.setLayoutManager(lLayout);
        // getStringExtra returns null for a missing extra rather than throwing, so the empty-id
        // fallback only applies if reading the intent itself throws.
        try {
             scourse_id = getIntent().getStringExtra("course_id");
        } catch (NullPointerException e) {
             scourse_id  = "";
        } catch (Exception e) {
             scourse_id  = "";
        }
        try {
            // The type decides whether fetchCourses asks for subject or course plans, and it is
            // passed on to SubscriptionBuy with the chosen plan.
            stype = getIntent().getStringExtra("type");
        } catch (NullPointerException e) {
           stype  = "subject";
        } catch (Exception e) {
            stype  = "subject";
        }
        changeStatusBarColor();
        // The ANGLAC preferences supply the identity sent with both plan requests; missing keys
        // become empty strings, and the language falls back to "eng".
        SharedPreferences preferences = getSharedPreferences("ANGLAC",
                Context.MODE_PRIVATE);
        suid = preferences.getString("mobile1","");
        deviceid = preferences.getString("deviceid","");
        token = preferences.getString("token","");
        slang = preferences.getString("language", "eng");
        prefs = getSharedPreferences(
                "com.alvabex.angelacademy", Context.MODE_PRIVATE);
        Date c = Calendar.getInstance().getTime();
        // The pattern gives a two-digit day and month and a four-digit year separated by hyphens,
        // in the device's default locale.
        SimpleDateFormat df = new SimpleDateFormat("dd-MM-yyyy");
         formattedDate = df.format(c);
        bu = new BackendUrl();
        baseurl = bu.getBaseUrl();

        dbsub = new DatabaseHandler(getApplicationContext());
        // The handler opened here is closed again in onDestroy.
        dbsub.getReadableDatabase();
        // Starts empty so the list field is not null before a response arrives.
        rowListItem = new ArrayList<PlansDataClass.Plans>();
        cd = new ConnectionDetectorDealer(getApplicationContext());
        // Plans are requested only from here, once, and only when online with a logged-in session;
        // offline, a centered toast is shown and the list stays empty.
        isInternetPresent = cd.isConnectingToInternet();
        if(isInternetPresent) {
            if(session.isLoggedIn())
            fetchCourses();
        }
        else
        {
            Context context = getApplicationContext();
            CharSequence text = "Please turn on internet connection";
            int duration = Toast.LENGTH_LONG;
            Toast toast = Toast.makeText(context, text, duration);
            toast.setGravity(Gravity.CENTER, 0, 0);
            toast.show();
        }
    }
    private void changeStatusBarColor() {
        Window window = getWindow();
        // Without FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS the window does not apply the color set by
        // setStatusBarColor.
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(getResources().getColor(R.color.register_bk_color));
    }
    @Override
    public void onResume() {
        super.onResume();
        cd = new ConnectionDetectorDealer(getApplicationContext());
        isInternetPresent = cd.isConnectingToInternet();
        if (!isInternetPresent)
        {
            Context context = getApplicationContext();
            CharSequence text = "Please turn on internet connection";
            int duration = Toast.LENGTH_LONG;
            Toast toast = Toast.makeText(context, text, duration);
            toast.setGravity(Gravity.CENTER, 0, 0);
            toast.show();
        }
    }
    /**
     * As an inner class it reads stype, resources and startActivity from the enclosing activity;
     * each bound row opens SubscriptionBuy for its own plan.
     */
    public class CardAdapter extends RecyclerView.Adapter<CardAdapter.ViewHolder> {
        List<PlansDataClass.Plans> items;
        private Context context;
        View v;
        /**
         * Replaces the list that getItemCount and onBindViewHolder read.
         */
        public void setItems(List<PlansDataClass.Plans> items) {
            this.items = items;
        }

        public CardAdapter(List<PlansDataClass.Plans> items, Context context) {
            this.items = items;
            this.context = context;
        }
        @Override
        public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
            // attachToRoot is false because RecyclerView adds the row itself; the field v only
            // keeps the most recently inflated row.
            v = LayoutInflater.from(viewGroup.getContext())
                    .inflate(R.layout.customplanlist, viewGroup, false);
            ViewHolder viewHolder = new ViewHolder(v);
            return viewHolder;
        }

        @Override
        public void onBindViewHolder(ViewHolder viewHolder, final int i) {
            // Final so the click listener below captures this row's plan.
            final PlansDataClass.Plans item = items.get(i);
            viewHolder.title.setText(item.getTitle());
            viewHolder.name.setText(item.getSubject_name());
            // Duration is shown as a month count: a value of 6 renders as "Duration : 6 Months".
            viewHolder.duration.setText("Duration : "+item.getDuration()+" Months");
            try {

                // The discount is shown only when both prices parse to non-zero values; otherwise
                // only the special price is shown. Example: mrp 1000 and
                // special 750 give (250 / 1000) * 100 = 25, shown as "25% Off".
                if (Double.parseDouble(item.getMrp())!= 0.0 && Double.parseDouble(item.getSpecial_price())!= 0.0) {
                    double dv=Double.parseDouble(item.getMrp())-Double.parseDouble(item.getSpecial_price());
                    double dv1=Double.parseDouble(item.getMrp());
                    double davv=(dv/dv1)*100;
                    NumberFormat instance = DecimalFormat.getInstance();
                    // Rounds to a whole percent: an MRP of 900 and a special price of 600 give
                    // 33.33..., formatted as "33".
                    instance.setMaximumFractionDigits(0);
                    String s = instance.format(davv);
                    // A special price equal to or above the MRP gives zero or a negative
                    // percentage; then only the MRP is shown and the struck-through price is
                    // hidden.
                    if(davv>0) {
                        viewHolder.specialprice.setText(getResources().getString(R.string.Rs) + " " +item.getSpecial_price()+" ("+s+"% Off)");
                        viewHolder.mrp.setVisibility(View.VISIBLE);
                        viewHolder.mrp.setText(getResources().getString(R.string.Rs) + " " + item.getMrp());
                        // OR-ing keeps the TextView's other paint flags and adds the
                        // strike-through.
                        viewHolder.mrp.setPaintFlags(viewHolder.mrp.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
                    }
                    else
                    {
                        viewHolder.specialprice.setText(getResources().getString(R.string.Rs) + " " +item.getMrp());
                        viewHolder.mrp.setVisibility(View.GONE);
                    }
                }
                else
                {
                    viewHolder.specialprice.setText(getResources().getString(R.string.Rs) + " " +item.getSpecial_price());
                    viewHolder.mrp.setVisibility(View.GONE);
                }

            }
            catch (Exception e){
                viewHolder.specialprice.setText(getResources().getString(R.string.Rs) + " " +item.getSpecial_price());
                viewHolder.mrp.setText(getResources().getString(R.string.Rs) + " " +item.getMrp());
            }
            viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent toBuy = new Intent(getApplicationContext(), SubscriptionBuy.class);
                    // SubscriptionBuy receives the plan id and the same subject or course type
                    // this screen was opened with.
                    toBuy.putExtra("subscription_id",item.getId());
                    toBuy.putExtra("type",""+stype);
                    startActivity(toBuy);
                }
            });
        }

        @Override
        public int getItemCount() {
            // items comes from the response path, which swaps a null plan list for an empty one
            // before building the adapter.
            return items.size();
        }

        @Override
        public int getItemViewType(int position) {
            return position;
        }

        class ViewHolder extends RecyclerView.ViewHolder {
            TextView title,name,duration,mrp,specialprice;
            public ViewHolder(View itemView) {
                super(itemView);
                title = (TextView) itemView.findViewById(R.id.subjecttitle);
                name = (TextView) itemView.findViewById(R.id.coursename);
                duration = (TextView) itemView.findViewById(R.id.subduration);
                mrp = (TextView) itemView.findViewById(R.id.submrp);
                specialprice = (TextView) itemView.findViewById(R.id.subspecialprice);
            }
        }
    }
    public void fetchCourses() {
        // A fresh client per call, with two-minute connect, read and write timeouts.
        OkHttpClient client = new OkHttpClient.Builder()
                .connectTimeout(2, TimeUnit.MINUTES)
                .readTimeout(2, TimeUnit.MINUTES)
                .writeTimeout(2, TimeUnit.MINUTES)
                .build();

        // Requests go to Api.BASE_URL, and Gson turns the JSON reply into PlansDataClass.
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(Api.BASE_URL)
                .client(client)
                .addConverterFactory(GsonConverterFactory.create())
                .build();
        // The progress dialog is optional: failures to create or show it are swallowed, and every
        // dismiss below is guarded in the same way.
        try {
            dialog = MyCustomProgressDialog.ctor(SubscriptionPlanActivity.this);
            dialog.setCancelable(true);
            dialog.show();
        } catch (Exception e) {
        }
        Api api = retrofit.create(Api.class);
        Call<PlansDataClass> call = null;
        // Matching ignores case, so "Course" and "COURSE" both pick the course request.
        if(stype.equalsIgnoreCase("subject"))
        call = api.getPlans(suid, deviceid, token, scourse_id);
        else if(stype.equalsIgnoreCase("course"))
        call = api.getPlansC(suid, deviceid, token, scourse_id);
        // The request runs in the background; Retrofit on Android delivers the callbacks on the
        // main thread, so they can update views directly.
        call.enqueue(new Callback<PlansDataClass>() {
            @Override
            public void onResponse(Call<PlansDataClass> call, Response<PlansDataClass> response) {
                try {
                    dialog.dismiss();
                } catch (Exception e) {
                }
                try {
                    // The body is null for an unsuccessful HTTP status, so getPlans then throws
                    // and the outer catch shows the empty state.
                    PlansDataClass pdc = response.body();
                    rowListItem = new ArrayList<PlansDataClass.Plans>();
                    rowListItem = pdc.getPlans();
                    if (rowListItem == null)
                        rowListItem = new ArrayList<PlansDataClass.Plans>();
                    try {
                        // A null plan list is replaced by an empty one, so the empty state below
                        // is shown.
                        rcAdapter = new CardAdapter(rowListItem, SubscriptionPlanActivity.this);
                        rView.setAdapter(rcAdapter);
                        dialog.dismiss();

                        // An empty list shows the empty image and message; a non-empty one hides
                        // them.
                        if (rcAdapter.getItemCount() <= 0)
                        {
                            tempty.setVisibility(View.VISIBLE);
                            imempty.setVisibility(View.VISIBLE);
                            tempty.setText("Sorry, No Plans Found..!");
                        }
                        else
                        {
                            tempty.setVisibility(View.GONE);
                            imempty.setVisibility(View.GONE);
                        }
                    } catch (NullPointerException e) {
                        e.printStackTrace();
                        tempty.setVisibility(View.VISIBLE);
                        imempty.setVisibility(View.VISIBLE);
                        tempty.setText("Sorry, No Plans Found..!");
                    } catch (Exception e) {
                        e.printStackTrace();
                        tempty.setVisibility(View.VISIBLE);
                        imempty.setVisibility(View.VISIBLE);
                        tempty.setText("Sorry, No Plans Found..!");
                    }
                } catch (NullPointerException e) {
                    e.printStackTrace();
                    tempty.setVisibility(View.VISIBLE);
                    imempty.setVisibility(View.VISIBLE);
                    tempty.setText("Sorry, No Plans Found..!");
                } catch (Exception e) {
                    e.printStackTrace();
                    tempty.setVisibility(View.VISIBLE);
                    imempty.setVisibility(View.VISIBLE);
                    tempty.setText("Sorry, No Plans Found..!");
                }
            }
            @Override
            public void onFailure(Call<PlansDataClass> call, Throwable t) {
                t.printStackTrace();

                try {
                    dialog.dismiss();
                } catch (Exception e) {
                }
                tempty.setVisibility(View.VISIBLE);
                imempty.setVisibility(View.VISIBLE);
                tempty.setText("Sorry, No Subject Found..!");
            }
        });
    }

    /**
     * Takes a View so it can act as a click handler; clear-top closes activities above an existing
     * MainActivityNew in the task, then this screen finishes with a slide animation.
     */
    public void onLoginClickw(View view)
    {
        Intent i = new Intent(getApplicationContext(),MainActivityNew.class);
        i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(i);
        finish();
        overridePendingTransition(R.anim.slide_in_left, android.R.anim.slide_out_right);
    }
    @Override
    protected void onDestroy() {
        // Releases the database handler opened in onCreate.
        if (dbsub != null) {
            dbsub.close();
        }
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {

        // super.onBackPressed already finishes this activity by default; MainActivityNew is still
        // started with clear-top so back returns there.
        super.onBackPressed();
        Intent i = new Intent(getApplicationContext(),MainActivityNew.class);
        i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(i);
        finish();
        overridePendingTransition(R.anim.slide_in_left, android.R.anim.slide_out_right);
    }
}
