/*
 * Handles an opening from a push notification: it clears the app's shown notifications, reads what
 * was notified (type, subject, course and topic names and ids) from the launching intent into
 * fields, and shows the type and subject as a header. When the device is online and the user is
 * logged in, fetchCourses sends the stored user identity and those ids to the server. The callback
 * then either opens the matching content screen, offers a subscription dialog, or falls back to
 * the main or login screen. The fields filled in onCreate are shared with that callback and its
 * dialog listeners, so onCreate must set them all before the request starts.
 */
package com.alvabex.angelacademy;

import android.app.NotificationManager;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.alvabex.angelacademy.api.Api;
import com.alvabex.angelacademy.mdl.ConnectionDetectorDealer;
import com.alvabex.angelacademy.mdl.DatabaseHandler;
import com.alvabex.angelacademy.mdl.MyCustomProgressDialog;
import com.alvabex.angelacademy.mdl.SessionManager;
import com.alvabex.angelacademy.mdl.TypefaceUtil;
import com.alvabex.angelacademy.mdl.BackendUrl;
import com.alvabex.angelacademy.prsr.LogUserDataClass;
import com.gitonway.lee.niftymodaldialogeffects.lib.Effectstype;
import com.gitonway.lee.niftymodaldialogeffects.lib.NiftyDialogBuilder;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class CheckNotification extends AppCompatActivity {
    SessionManager session;
    ConnectionDetectorDealer cd;
    DatabaseHandler db;
    /**
     * suid, token and deviceid come from the "ANGLAC" preferences in onCreate; suid stays null if
     * no "mobile1" was stored, while token and deviceid fall back to "" and slang to "eng".
     */
    String suid,token,deviceid,result,baseurl,slang;
    ListView lv;
    TextView nttype, ntsubject;
    NiftyDialogBuilder dialogBuilder;
    ProgressDialog dialog = null;
    BackendUrl bu;
    String icon="";
    /**
     * Filled from intent extras in onCreate; getStringExtra returns null for a missing key, so a
     * "" default here does not survive an absent extra.
     */
    String course = "",course_id="", subject = "",subject_id = "",topic = "",topic_id = "",type = "";
    Boolean isInternetPresent = false;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Passing 0,0 turns off the enter animation for this screen.
        overridePendingTransition(0,0);
        // FLAG_SECURE keeps this window out of screenshots and non-secure displays.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE);
        TypefaceUtil.overrideFont(getApplicationContext(),"SERIF","fonts/Roboto-Light.ttf");
        super.onCreate(savedInstanceState);
        setContentView(R.layout.checknotification);
        Window window = getWindow();
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(getResources().getColor(R.color.register_bk_color));
        session = new SessionManager(getApplicationContext());
        SharedPreferences pref = getApplicationContext().getSharedPreferences("ANGLAC", Context.MODE_PRIVATE);
        suid = pref.getString("mobile1", null);
        token = pref.getString("token", "");
        deviceid = pref.getString("deviceid", "");
        slang = pref.getString("language", "eng");
        bu=new BackendUrl();
        baseurl=bu.getBaseUrl();
        NotificationManager manager=(NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        // Clears every notification this app has posted, including the one that opened this
        // screen.
        manager.cancelAll();
        cd = new ConnectionDetectorDealer(getApplicationContext());
        // Connectivity is sampled once here and not rechecked before the request is sent.
        isInternetPresent = cd.isConnectingToInternet();
        db = new DatabaseHandler(getApplicationContext());
        // Opens the database now; onDestroy closes it.
        db.getReadableDatabase();
        nttype=findViewById(R.id.nttype);
        ntsubject=findViewById(R.id.ntsubject);
        try {
            // If the "type" extra is missing, type is null and toUpperCase throws; the catch
            // leaves nttype unchanged.
            type = getIntent().getStringExtra("type");
            nttype.setText("" + type.toUpperCase());
        } catch (NullPointerException e) {
            e.printStackTrace();
        }catch (Exception e) {
            e.printStackTrace();
        }
        try {
            course = getIntent().getStringExtra("course");
        } catch (NullPointerException e) {
            e.printStackTrace();
        }catch (Exception e) {
            e.printStackTrace();
        }
        try {
            course_id = getIntent().getStringExtra("course_id");
        } catch (NullPointerException e) {
            e.printStackTrace();
        }catch (Exception e) {
            e.printStackTrace();
        }
        try {
            subject = getIntent().getStringExtra("subject");
            // A null type throws here before any text is set, so ntsubject stays blank; a null
            // subject fails the same way after the branch is chosen. Example: type "MockTest" and
            // subject "physics" give "Test : PHYSICS".
            if (type.equalsIgnoreCase("mocktest")) {
                ntsubject.setText("Test : " + subject.toUpperCase());
            } else {
                ntsubject.setText("Subject : " + subject.toUpperCase());
            }
        } catch (NullPointerException e) {
            e.printStackTrace();
        }catch (Exception e) {
            e.printStackTrace();
        }
        try {
            subject_id = getIntent().getStringExtra("subject_id");
        } catch (NullPointerException e) {
            e.printStackTrace();
        }catch (Exception e) {
            e.printStackTrace();
        }
        try {
            topic = getIntent().getStringExtra("topic");
        } catch (NullPointerException e) {
            e.printStackTrace();
        }catch (Exception e) {
            e.printStackTrace();
        }
        try{
            topic_id = getIntent().getStringExtra("topic_id");
        } catch (NullPointerException e) {
            e.printStackTrace();
        }catch (Exception e) {
            e.printStackTrace();
        }
        try{
            icon = getIntent().getStringExtra("image");
        } catch (NullPointerException e) {
            e.printStackTrace();
        }catch (Exception e) {
            e.printStackTrace();
        }
        // Only a connected, logged-in user gets a request; online but logged out, nothing more
        // happens and the screen keeps showing its header.
        if (isInternetPresent) {
            if (session.isLoggedIn()) {
                fetchCourses();
            }
        } else {
            // Offline, the user is told once and no request is made; nothing retries later.
            Toast toast= Toast.makeText(getApplicationContext(), "Please Turn On Internet Connection..!", Toast.LENGTH_LONG);
            toast.setGravity(Gravity.CENTER, 0, 0);
            toast.show();
        }
    }
    /** Asks the server whether the notified content is unlocked and routes the user accordingly. */
    public void fetchCourses() {
        // A new client and Retrofit instance are built on every call, each with two-minute
        // connect, read and write timeouts, so a slow server can keep the progress dialog up that
        // long.
        OkHttpClient okClient = new OkHttpClient.Builder().connectTimeout(2, TimeUnit.MINUTES)
                .readTimeout(2, TimeUnit.MINUTES)
                .writeTimeout(2, TimeUnit.MINUTES).build();
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(Api.BASE_URL)
                .client(okClient)
                .addConverterFactory(GsonConverterFactory.create())
                .build();

        Api service = retrofit.create(Api.class);
        try {
            // A failure to show the dialog is swallowed so the request still goes out; cancelable
            // lets the user close it with back while waiting.
            dialog = MyCustomProgressDialog.ctor(this);
            dialog.setCancelable(true);
            dialog.show();
        } catch (Exception e) {

        }
        // Sends the stored user id, device id and token together with type, subject_id and
        // topic_id from the intent; a missing extra is passed as null.
        Call<LogUserDataClass> call = service.checknotification(suid,deviceid, token,
                type,subject_id,topic_id);
        call.enqueue(new Callback<LogUserDataClass>() {
            @Override
            public void onResponse(Call<LogUserDataClass> call, Response<LogUserDataClass> response) {
                try {
                    // The dialog is dismissed first so it never outlives the response; if it was
                    // never created, the exception is swallowed.
                    dialog.dismiss();
                } catch (Exception e) {

                }
                try {
                    // A non-success HTTP response gives a null body, so the next line throws, the
                    // catch at the end only logs it, and the user stays here.
                    LogUserDataClass ludc = response.body();
                    final String status = ludc.getStudent().getStatus();
                    final String id = ludc.getStudent().getId();
                    final String message = ludc.getStudent().getMessage();
                    final String subscription_id = ludc.getStudent().getSubscription_id();
                    final String course_id = ludc.getStudent().getCourse_id();
                    final String course_name = ludc.getStudent().getCourse_name();
                    // These locals shadow the fields of the same names: subject and course_id
                    // below are the server's values, while the intent's subject is reached through
                    // CheckNotification.this.subject; subject_id is not shadowed and is still the
                    // intent's value.
                    final String subject = ludc.getStudent().getSubject();
                    final String topic_count = ludc.getStudent().getTopic_count();
                    final String vid_count = ludc.getStudent().getVid_count();
                    final String logo = ludc.getStudent().getLogo();
                    // Status and message are compared ignoring case, so "TRUE" or "Test" also
                    // match; a true status with a message other than test, subject or course opens
                    // nothing.
                    if (status.equalsIgnoreCase("true")) {
                        if (message.equalsIgnoreCase("test")) {
                            Intent i = new Intent(getApplicationContext(), Tests.class);
                            // Tests gets the intent's subject id and name, not server values; all
                            // three routes send the same "from" extra.
                            i.putExtra("id", subject_id);
                            i.putExtra("name", CheckNotification.this.subject);
                            i.putExtra("from","Splashscreen");
                            startActivity(i);
                            // Finishing here means back from the content screen does not return to
                            // this one.
                            finish();
                        } else if (message.equalsIgnoreCase("subject")) {
                            Intent i = new Intent(getApplicationContext(), Topics.class);
                            i.putExtra("subject", subject);
                            i.putExtra("logo", logo);
                            // Appending "" turns a null into the text "null", e.g. a missing
                            // topic_count arrives as the string "null" rather than null.
                            i.putExtra("id", subject_id + "");
                            i.putExtra("topic_count", topic_count + "");
                            i.putExtra("vid_count", vid_count + "");
                            i.putExtra("from","Splashscreen");
                            startActivity(i);
                            finish();
                        }else if (message.equalsIgnoreCase("course")) {
                            Intent i = new Intent(getApplicationContext(), CourseTopics.class);
                            i.putExtra("subject", "" + subject);
                            i.putExtra("course_id", "" + course_id);
                            i.putExtra("course_name", "" + course_name);
                            i.putExtra("logo", "" + logo);
                            i.putExtra("id", subject_id + "");
                            i.putExtra("topic_count", topic_count + "");
                            i.putExtra("vid_count", vid_count + "");
                            i.putExtra("from","Splashscreen");
                            startActivity(i);
                            finish();
                        }
                    } else {
                        // For a mock test the offer is shown whatever the message says; a null
                        // type throws here and the catch ends the callback with no dialog.
                        if (type.equalsIgnoreCase("mocktest")) {
                            dialogBuilder = NiftyDialogBuilder.getInstance(CheckNotification.this);
                            // The title uses the intent's subject name; touching outside does not
                            // close this dialog, so the user leaves through one of the two
                            // buttons.
                            dialogBuilder.withTitle("Buy Subscription For " + CheckNotification.this.subject)
                                    .withTitleColor("#ffffff").withDividerColor("#11000000")
                                    .withMessage("Sorry You Don't Have Any Active Subscription Plan.\nPlease Buy Subscription Plan.")
                                    .withMessageColor("#4e4e4e").isCancelableOnTouchOutside(false).withDuration(700)
                                    .withEffect(Effectstype.Fliph).withButton1Text("Buy Later").withButton2Text("Buy Now")
                                    .setButton1Click(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            dialogBuilder.dismiss();
                                            // Buy Later sends a logged-in user to the main screen
                                            // and anyone else to login, and closes this screen
                                            // either way.
                                            if (session.isLoggedIn()) {
                                                Intent i = new Intent(
                                                        getApplicationContext(),
                                                        MainActivityNew.class);
                                                startActivity(i);
                                                finish();
                                            } else {
                                                startActivity(new Intent(getApplicationContext(), LoginActivity.class));
                                                finish();
                                            }
                                        }
                                    })
                                    .setButton2Click(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            dialogBuilder.dismiss();
                                            Intent intent = new Intent(getApplicationContext(), SubscriptionBuy.class);
                                            // Buy Now passes the server's subscription_id to the
                                            // purchase screen with type "exam".
                                            intent.putExtra("subscription_id", subscription_id);
                                            intent.putExtra("type", "exam");
                                            startActivity(intent);
                                            finish();
                                        }
                                    })
                                    .show();
                        } else {
                            if (message.equalsIgnoreCase("subject")) {
                                // Subject-level lock: SubscriptionPlanActivity receives id under
                                // the key "course_id", the one it reads, with type "subject".
                                dialogBuilder = NiftyDialogBuilder.getInstance(CheckNotification.this);
                                dialogBuilder.withTitle("Buy Subscription For " + CheckNotification.this.subject)
                                        .withTitleColor("#ffffff").withDividerColor("#11000000")
                                        .withMessage("Sorry You Don't Have Any Active Subscription Plan.\nPlease Buy Subscription Plan.")
                                        .withMessageColor("#4e4e4e").isCancelableOnTouchOutside(false).withDuration(700)
                                        .withEffect(Effectstype.Fliph).withButton1Text("Buy Later").withButton2Text("Buy Now")
                                        .setButton1Click(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                dialogBuilder.dismiss();
                                                if (session.isLoggedIn()) {
                                                    Intent i = new Intent(
                                                            getApplicationContext(),
                                                            MainActivityNew.class);
                                                    startActivity(i);
                                                    finish();
                                                } else {
                                                    startActivity(new Intent(getApplicationContext(), LoginActivity.class));
                                                    finish();
                                                }
                                            }
                                        })
                                        .setButton2Click(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                dialogBuilder.dismiss();
                                                Intent intent = new Intent(getApplicationContext(), SubscriptionPlanActivity.class);
                                                intent.putExtra("course_id", id);
                                                intent.putExtra("type", "subject");
                                                startActivity(intent);
                                                finish();
                                            }
                                        })
                                        .show();
                            } else {
                                // Same dialog as the subject case, but SubscriptionPlanActivity is
                                // told type "course"; id is again the server's id.
                                if (message.equalsIgnoreCase("course")) {
                                    dialogBuilder = NiftyDialogBuilder.getInstance(CheckNotification.this);
                                    dialogBuilder.withTitle("Buy Subscription For " + CheckNotification.this.subject)
                                            .withTitleColor("#ffffff").withDividerColor("#11000000")
                                            .withMessage("Sorry You Don't Have Any Active Subscription Plan.\nPlease Buy Subscription Plan.")
                                            .withMessageColor("#4e4e4e").isCancelableOnTouchOutside(false).withDuration(700)
                                            .withEffect(Effectstype.Fliph).withButton1Text("Buy Later").withButton2Text("Buy Now")
                                            .setButton1Click(new View.OnClickListener() {
                                                @Override
                                                public void onClick(View v) {
                                                    dialogBuilder.dismiss();
                                                    if (session.isLoggedIn()) {
                                                        Intent i = new Intent(
                                                                getApplicationContext(),
                                                                MainActivityNew.class);
                                                        startActivity(i);
                                                        finish();
                                                    } else {
                                                        startActivity(new Intent(getApplicationContext(), LoginActivity.class));
                                                        finish();
                                                    }
                                                    finish();
                                                }
                                            })
                                            .setButton2Click(new View.OnClickListener() {
                                                @Override
                                                public void onClick(View v) {
                                                    dialogBuilder.dismiss();
                                                    Intent intent = new Intent(getApplicationContext(), SubscriptionPlanActivity.class);
                                                    intent.putExtra("course_id", id);
                                                    intent.putExtra("type", "course");
                                                    startActivity(intent);
                                                    finish();
                                                }
                                            })
                                            .show();
                                } else {
                                    // No active subscription and an unrecognised message: no
                                    // dialog, straight to the main or login screen.
                                    if (session.isLoggedIn()) {
                                        Intent i = new Intent(getApplicationContext(), MainActivityNew.class);
                                        startActivity(i);
                                        finish();
                                    } else {
                                        startActivity(new Intent(getApplicationContext(), LoginActivity.class));
                                        finish();
                                    }
                                }
                            }
                        }
                    }
                } catch (NullPointerException e) {
                    e.printStackTrace();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            @Override
            public void onFailure(Call<LogUserDataClass> call, Throwable t) {
                // On a network failure or timeout the error is only logged; no message is shown
                // and the user stays here.
                t.printStackTrace();
                try {
                    dialog.dismiss();
                } catch (Exception e) {

                }
            }
        });
    }
    /**
     * Takes a View, the signature Android needs for a layout onClick handler. The flags clear the
     * task so the main screen becomes its only activity, and the slide animation is set after
     * finish so it applies to this exit.
     */
    public void onLoginClickw(View v) {
        Intent i = new Intent(getApplicationContext(), MainActivityNew.class);
        i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(i);
        finish();
        overridePendingTransition(R.anim.slide_in_left, android.R.anim.slide_out_right);
    }
    @Override
    protected void onDestroy() {
        // Releases the database handle opened in onCreate before the activity is torn down.
        if (db != null) {
            db.close();
        }
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        // Back does not call super: like onLoginClickw, it always restarts the main screen as the
        // root of a new task, so the user does not return to whatever launched this screen.
        Intent i = new Intent(getApplicationContext(), MainActivityNew.class);
        i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(i);
        finish();
        overridePendingTransition(R.anim.slide_in_left, android.R.anim.slide_out_right);
    }
}
