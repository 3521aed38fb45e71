/*
 * Shows a fading logo as the app's entry screen, then decides which screen to open next and closes
 * itself. onCreate stores the launch intent and its data URI in fields and checks connectivity
 * once. Without a connection it shows a dialog; with one it posts a task that runs 2400 ms later.
 * That task returns early if the activity is already finishing, and it blocks rooted devices with
 * a dialog. Otherwise it routes by Base64-encoded id and type extras, by the last two segments of
 * the data URI, or by plain unencoded extras, and falls back to the main screen for a logged-in
 * session or to login otherwise. onNewIntent repeats most of this routing at once for an intent
 * delivered to the running instance, replacing both fields first so that any task still pending
 * reads the newer intent.
 */
package com.alvabex.angelacademy;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.StrictMode;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;

import com.alvabex.angelacademy.helper.AppSignatureHelper;
import com.alvabex.angelacademy.mdl.ConnectionDetectorDealer;
import com.alvabex.angelacademy.mdl.SessionManager;
import com.alvabex.angelacademy.mdl.TypefaceUtil;
import com.alvabex.angelacademy.mdl.BackendUrl;
import com.gitonway.lee.niftymodaldialogeffects.lib.Effectstype;
import com.gitonway.lee.niftymodaldialogeffects.lib.NiftyDialogBuilder;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.scottyab.rootbeer.RootBeer;

import java.util.Iterator;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;

/**
 * The launch intent and its data URI live in fields, not locals, because the tasks posted from
 * onCreate and onNewIntent read them when they run, not when they are posted. An intent delivered
 * in between therefore changes what a pending task routes on. The session is a field as well,
 * because every fallback in those tasks asks it whether a user is logged in.
 */
public class Splashscreen extends AppCompatActivity {
    HttpClient httpclient;
    HttpPost httppost;
    String baseurl;
    StringBuffer buffer;
    HttpResponse response;
    List<NameValuePair> nameValuePairs;
    ConnectionDetectorDealer cd;
    BackendUrl bu;
    /**
     * Data URI of the intent being routed, or null when that intent carries none. onCreate fills
     * it from the launch intent and onNewIntent replaces it. Only the launch routing reads its
     * path, and there the last two segments are treated as a Base64-encoded type and id.
     */
    Uri uri;
    /**
     * Result of the connectivity check in onCreate. True posts the 2400 ms routing task. False
     * shows the no-connection dialog, and no routing is scheduled. Nothing in this class refreshes
     * the value after that check.
     */
    Boolean isInternetPresent = false;
    Boolean hasInternetAccess = false;
    RelativeLayout rlmain;
    /**
     * Static, so one reference is shared by every instance of this activity and outlives any one
     * of them. Each onCreate overwrites it with whatever FirebaseAnalytics.getInstance returns for
     * that instance.
     */
    private static FirebaseAnalytics firebaseAnalytics;
    /**
     * Holds whichever dialog was built last: the rooted-device warning or the no-connection
     * prompt. The button listeners read this field when clicked, so they dismiss the dialog
     * assigned most recently.
     */
    NiftyDialogBuilder dialogBuilder;
    /**
     * Created in onCreate before any routing can run. Every fallback in this class calls its
     * isLoggedIn() to choose the main screen for a logged-in user and the login screen otherwise.
     * It must therefore be set before onNewIntent or any posted task uses it.
     */
    SessionManager session;
    SharedPreferences sharedpreferences;
    ProgressDialog dialog = null;
    /**
     * The intent that routing works on. It starts as the launch intent, and onNewIntent swaps in
     * each newer one. The 2400 ms task and the 500 ms tasks read this field at run time, so they
     * act on the latest delivered intent rather than on the one current when they were posted.
     */
    Intent intent;
    String sconadmin = "2";
    String scondealer = "2";
    SharedPreferences prefs = null;
    private final int previousPosition = 0;
    /**
     * User id read in onCreate from the ANGLAC preferences. getString gives "0" when nothing has
     * been stored under userid.
     */
    String suid;
    private final int SLIDER_COUNT = 2;
    private Effectstype effect;

    /**
     * Sets up the window, plays the logo fade-in, reads the launch intent and makes a single
     * connectivity check. With a connection it posts the routing task 2400 ms ahead, so the splash
     * stays on screen at least that long. Paths that then post a further 500 ms task show the next
     * screen after about 2900 ms. Without a connection it shows only a dialog, and the activity
     * stays on the splash.
     */
    @SuppressLint("WrongConstant")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // FLAG_SECURE marks the window content as secure, so the system keeps it out of
        // screenshots and off non-secure displays. Passing the flag as both value and mask changes
        // only that bit and leaves the other window flags as they were.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE);
        TypefaceUtil.overrideFont(getApplicationContext(), "SERIF", "fonts/Roboto-Light.ttf");
        // A window feature has to be requested before setContentView. Asking for one after the
        // content is set makes the platform throw an AndroidRuntimeException, so this call must
        // stay above the layout inflation below.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        Window window = this.getWindow();
        // setStatusBarColor takes effect only while the window draws the system bar backgrounds
        // itself, so this flag is added before the colour is set on the next line.
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(Color.parseColor("#18212a"));
        setContentView(R.layout.splashscreen);
        // Read before any routing is chosen. For an intent without data this is null, and the URI
        // branch of the routing is then skipped in favour of the extras branches or the final
        // fallback task.
        uri = getIntent().getData();
        // Kept in the field so that the posted tasks, which read the field later, can see a
        // replacement stored by onNewIntent.
        intent = getIntent();
        // getExtras returns null when the intent has no extras, so the key dump below runs only
        // for intents that carry a bundle.
        Bundle extras = intent.getExtras();
        if (extras != null) {
            Iterator<String> iterator = extras.keySet().iterator();
            Log.e("LOG_TAG", "Dumping Intent start");
            while (iterator.hasNext()) {
                String key = iterator.next();
                // Logs every key with its value at error level. Bundle.get returns the stored
                // object whatever its type, so non-String values print through their own toString
                // and a null value prints as null.
                Log.e("LOG_TAG", "[" + key + "=" + extras.get(key) + "]");
            }
            Log.e("LOG_TAG", "Dumping Intent end");
        }
        // Must exist before the routing task is posted, because each fallback, and every routing
        // path in onNewIntent, asks it whether a user is logged in.
        session = new SessionManager(getApplicationContext());
        ImageView imageView = findViewById(R.id.imglogo);
        // Loads the fade-in animation from resources and starts it on the logo at once, so it
        // plays while the 2400 ms routing delay further down counts down.
        Animation animation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.fadein);
        imageView.startAnimation(animation);
        AppSignatureHelper appSignature = new AppSignatureHelper(this);
        appSignature.getAppSignatures();
        // Stored in the static field, replacing any instance that an earlier Splashscreen left
        // there.
        firebaseAnalytics = FirebaseAnalytics.getInstance(this);
        // permitAll switches off every thread-policy check for the thread this runs on, here the
        // main thread. Disk or network access made on that thread later is then neither logged nor
        // penalised by StrictMode. The setting belongs to the thread, so it stays in force after
        // this activity is gone.
        StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
        StrictMode.setThreadPolicy(policy);
        rlmain = findViewById(R.id.splashlay);
        // MODE_PRIVATE keeps this preferences file readable and writable by this app only.
        prefs = getSharedPreferences("com.alvabex.angelacademy", MODE_PRIVATE);
        cd = new ConnectionDetectorDealer(getApplicationContext());
        //Get Internet status
        isInternetPresent = cd.isConnectingToInternet();
        bu = new BackendUrl();
        baseurl = bu.getBaseUrl();
        SharedPreferences shuid = getApplicationContext().getSharedPreferences("ANGLAC", MODE_PRIVATE);
        // The ANGLAC file is separate from the preferences file opened above. userid falls back to
        // "0" when that key is absent.
        suid = shuid.getString("userid", "0");
        cd = new ConnectionDetectorDealer(getApplicationContext());
        // This value alone decides between routing and the no-connection dialog, and it is taken
        // only this once.
        isInternetPresent = cd.isConnectingToInternet();
        // When this test fails, no routing task is posted at all. The else branch at the end shows
        // a dialog, and the splash layout stays underneath it.
        if (isInternetPresent) {
            // A Handler built with no arguments binds to the looper of the calling thread, here
            // the main thread. The task therefore runs on the UI thread, where starting activities
            // and showing dialogs are allowed. The 2400 ms delay is the shortest time the splash
            // stays on screen on this path.
            new android.os.Handler().postDelayed(
                    new Runnable() {
                        public void run() {
                            // A tap delivered meanwhile through onNewIntent may have routed and
                            // finished the splash already.
                            if (isFinishing()) {
                                return;
                            }
                            // RootBeer's isRooted() runs its checks synchronously, here on the
                            // main thread, and returns true when they find an indication of root
                            // on the device.
                            RootBeer rootBeer = new RootBeer(getApplicationContext());
                            if (rootBeer.isRooted()) {
                                //we found indication of root
                                dialogBuilder = NiftyDialogBuilder.getInstance(Splashscreen.this);
                                // Touching outside does not close this dialog. Its single button
                                // closes the app rather than continuing, so on a rooted device
                                // this task attempts no routing.
                                dialogBuilder.withTitle("Invalid Device...!!")
                                        .withTitleColor("#ffffff")
                                        .withDividerColor("#11000000")
                                        .withMessage("Sorry This App Won't Run On Rooted Devices ..!!")
                                        .withMessageColor("#4e4e4e")
                                        .isCancelableOnTouchOutside(false)
                                        .withDuration(700)
                                        .withEffect(Effectstype.Fliph)
                                        .withButton2Text("OK")
                                        .setButton2Click(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View view) {
                                                // The dialog is dismissed before finishing, so its
                                                // window is no longer attached when the activity
                                                // goes away.
                                                dialogBuilder.dismiss();
                                                finish();
                                                // finishAffinity also finishes the activities below
                                                // this one in the same task that share its affinity,
                                                // so no earlier screen of the app reappears after
                                                // the OK button.
                                                ActivityCompat.finishAffinity(Splashscreen.this);
                                            }
                                        })
                                        .show();
                            } else {
                                // Routing is tried in a fixed order: a Chrome referrer extra with a
                                // type extra, then extras with no browser referrer extra at all,
                                // then a data URI, then none of these. An intent that has extras
                                // and a URI but no browser referrer takes the second branch, so its
                                // path is never read. A link opened from Chrome, or from another
                                // browser, reaches the URI branch because both earlier tests fail.
                                // The Chrome comparison ignores case. If the referrer extra is
                                // present but is not a String, getStringExtra returns null and the
                                // comparison throws. The catch at the end of this block then sends
                                // the user home or to login.
                                try {
                                    //Finding if the intent has referral application's package name
                                    if (intent.hasExtra("com.android.browser.application_id")
                                            && intent.getStringExtra("com.android.browser.application_id").equalsIgnoreCase("com.android.chrome")
                                            && intent.hasExtra("type")
                                            && intent.getExtras() != null) {
                                        // getIntent() returns the same object as the intent field,
                                        // because onNewIntent calls setIntent and also assigns the
                                        // field. A missing id or type gives null here, and
                                        // decoding null throws inside the try below.
                                        String encodedstringid = getIntent().getExtras().getString("id");
                                        String encodedstringtype = getIntent().getExtras().getString("type");
                                        // Both strings stay empty unless both decodes succeed,
                                        // because the assignments come after the second decode. A
                                        // bad id therefore also empties the type, which sends
                                        // routing to the 500 ms task.
                                        String decodedString = "";
                                        String decodedString2 = "";
                                        // Base64.decode throws IllegalArgumentException on input
                                        // it cannot decode, and a null input throws before any
                                        // decoding starts. The empty catch turns either case into
                                        // the empty strings set above.
                                        try {
                                            byte[] data = Base64.decode(encodedstringid, Base64.NO_WRAP);
                                            byte[] data2 = Base64.decode(encodedstringtype, Base64.NO_WRAP);
                                            // new String(byte[]) uses the platform default
                                            // charset, which is UTF-8 on Android, so the decoded
                                            // bytes are read as UTF-8 text.
                                            decodedString = new String(data);
                                            decodedString2 = new String(data2);
                                        } catch (Exception e) {

                                        }
                                        // An empty decoded type means the type extra or the id did
                                        // not decode to any text. The type is then read again,
                                        // unencoded, by the 500 ms task in the else branch. A type
                                        // value that happens to be valid Base64 is decoded and
                                        // compared here instead. If its decoded text matches no
                                        // name, it lands in the session fallback, not in the
                                        // plain-name task.
                                        if (!TextUtils.isEmpty(decodedString2)) {
                                            // Names are matched ignoring case, so course, Course
                                            // and COURSE choose the same screen. Course and
                                            // subject open the same plan screen and differ only in
                                            // the type extra they pass. In both cases the decoded
                                            // id goes under course_id.
                                            if (decodedString2.equalsIgnoreCase("course")) {
                                                Intent in = new Intent(getApplicationContext(), SubscriptionPlanActivity.class);
                                                in.putExtra("course_id", decodedString);
                                                in.putExtra("type", "course");
                                                startActivity(in);
                                                // Placed straight after startActivity so that the
                                                // slide-in animation replaces the default transition
                                                // for this start. finish() afterwards removes the
                                                // splash from the back stack, so Back from the new
                                                // screen does not return here.
                                                overridePendingTransition(R.anim.slide_in_right, R.anim.stay);
                                                finish();
                                            } else if (decodedString2.equalsIgnoreCase("subject")) {
                                                Intent in = new Intent(getApplicationContext(), SubscriptionPlanActivity.class);
                                                in.putExtra("course_id", decodedString);
                                                in.putExtra("type", "subject");
                                                startActivity(in);
                                                overridePendingTransition(R.anim.slide_in_right, R.anim.stay);
                                                finish();
                                            } else if (decodedString2.equalsIgnoreCase("exam")) {
                                                // Exam is the one decoded type whose id goes under
                                                // subscription_id, and it opens the purchase screen
                                                // rather than the plan screen.
                                                Intent in = new Intent(getApplicationContext(), SubscriptionBuy.class);
                                                in.putExtra("subscription_id", decodedString);
                                                in.putExtra("type", "exam");
                                                startActivity(in);
                                                overridePendingTransition(R.anim.slide_in_right, R.anim.stay);
                                                finish();
                                            } else if (decodedString2.equalsIgnoreCase("book")) {
                                                // Book passes the decoded id under id, with a from
                                                // extra holding the text Splashscreen for the book
                                                // screen to read.
                                                Intent in = new Intent(getApplicationContext(), BookBuyDetails.class);
                                                in.putExtra("id", decodedString);
                                                in.putExtra("from", "Splashscreen");
                                                startActivity(in);
                                                overridePendingTransition(R.anim.slide_in_right, R.anim.stay);
                                                finish();
                                            } else {
                                                // Any other decoded text, including bytes that
                                                // decode to something unreadable, is handled as no
                                                // deep link. A logged-in user goes to the main
                                                // screen, and anyone else goes to login.
                                                if (session.isLoggedIn()) {
                                                    Intent in = new Intent(getApplicationContext(), MainActivityNew.class);
                                                    startActivity(in);
                                                    overridePendingTransition(R.anim.slide_in_right, R.anim.stay);
                                                    finish();
                                                } else {
                                                    Intent in = new Intent(getApplicationContext(), LoginActivity.class);
                                                    startActivity(in);
                                                    overridePendingTransition(R.anim.slide_in_right, R.anim.stay);
                                                    finish();
                                                }
                                            }
                                        } else {
                                            // Reached when the Chrome extras are present but the
                                            // type did not decode to text. The task runs 500 ms
                                            // later, about 2900 ms after launch. It reads the
                                            // intent field at that moment, so an intent stored by
                                            // onNewIntent in the meantime is the one it routes on.
                                            new android.os.Handler().postDelayed(
                                                    new Runnable() {
                                                        public void run() {
                                                            // Checked again because the field may hold a
                                                            // different intent by now. With no extras, the task
                                                            // goes straight to the fallback at its end.
                                                            if (intent.getExtras() != null) {
                                                                // Bundle.getString returns null for a missing key,
                                                                // or for a value of another type, rather than
                                                                // throwing. The empty initial value is then replaced
                                                                // by null, and the catches are only for unexpected
                                                                // failures.
                                                                String type = "";
                                                                try {
                                                                    // type picks the screen. The names it is compared
                                                                    // with below are plain words, not Base64.
                                                                    type = intent.getExtras().getString("type");
                                                                } catch (NullPointerException e) {
                                                                    e.printStackTrace();
                                                                } catch (Exception e) {
                                                                    e.printStackTrace();
                                                                }
                                                                String course = "";
                                                                try {
                                                                    // course is passed on unchanged to
                                                                    // CheckNotification, under the same key.
                                                                    course = intent.getExtras().getString("course");
                                                                } catch (NullPointerException e) {
                                                                    e.printStackTrace();
                                                                } catch (Exception e) {
                                                                    e.printStackTrace();
                                                                }
                                                                String subject = "";
                                                                try {
                                                                    // The variable subject receives the course_id extra
                                                                    // and is sent on under course_id, so the value keeps
                                                                    // its key even though the variable name differs.
                                                                    subject = intent.getExtras().getString("course_id");
                                                                } catch (NullPointerException e) {
                                                                    e.printStackTrace();
                                                                } catch (Exception e) {
                                                                    e.printStackTrace();
                                                                }
                                                                String id = "";
                                                                try {
                                                                    // The variable id receives the subject extra and is
                                                                    // sent on under subject. It plays no part in the
                                                                    // Books or EBooks paths.
                                                                    id = intent.getExtras().getString("subject");
                                                                } catch (NullPointerException e) {
                                                                    e.printStackTrace();
                                                                } catch (Exception e) {
                                                                    e.printStackTrace();
                                                                }
                                                                String sid = "";
                                                                try {
                                                                    // subject_id is copied through to CheckNotification
                                                                    // under the same key.
                                                                    sid = intent.getExtras().getString("subject_id");
                                                                } catch (NullPointerException e) {
                                                                    e.printStackTrace();
                                                                } catch (Exception e) {
                                                                    e.printStackTrace();
                                                                }
                                                                String topic = "";
                                                                try {
                                                                    // topic is copied through to CheckNotification under
                                                                    // the same key.
                                                                    topic = intent.getExtras().getString("topic");
                                                                } catch (NullPointerException e) {
                                                                    e.printStackTrace();
                                                                } catch (Exception e) {
                                                                    e.printStackTrace();
                                                                }
                                                                String tid = "";
                                                                try {
                                                                    // topic_id has two uses. It is copied through to
                                                                    // CheckNotification, and for Books and EBooks it is
                                                                    // the id handed to the purchase screen.
                                                                    tid = intent.getExtras().getString("topic_id");
                                                                } catch (NullPointerException e) {
                                                                    e.printStackTrace();
                                                                } catch (Exception e) {
                                                                    e.printStackTrace();
                                                                }
                                                                // cname will hold the image extra and is sent to
                                                                // CheckNotification under icon.
                                                                String cname = "";
                                                                //Extract the data
                                                                for (String key : intent.getExtras().keySet()) {
                                                                    try {
                                                                        // The loop body runs at most once, because every
                                                                        // pass ends at the break below, and the key itself
                                                                        // is not used. Here the bundle holds at least the
                                                                        // browser referrer and type keys, so the body does
                                                                        // run. The image read gives the same value on any
                                                                        // pass.
                                                                        cname = intent.getExtras().getString("image");
                                                                    } catch (NullPointerException e) {
                                                                        e.printStackTrace();
                                                                    } catch (Exception e) {
                                                                        e.printStackTrace();
                                                                    }
                                                                    // A type extra that is absent, or present but not a
                                                                    // String, leaves type null. That case goes to the
                                                                    // fallback in the else branch instead of into the
                                                                    // comparisons, which would throw on null.
                                                                    if (type != null) {
                                                                        try {
                                                                            // Both topic and mocktest open CheckNotification.
                                                                            if (type.equalsIgnoreCase("topic") || type.equalsIgnoreCase("mocktest")) {
                                                                                try {
                                                                                    // Each value is prefixed with an empty string, so a
                                                                                    // missing extra arrives as the text null rather than
                                                                                    // as a null extra. For example, an intent with no
                                                                                    // topic_id gives tid null, and CheckNotification
                                                                                    // receives topic_id as "null".
                                                                                    Intent in = new Intent(getApplicationContext(), CheckNotification.class);
                                                                                    in.putExtra("icon", "" + cname);
                                                                                    in.putExtra("course", "" + course);
                                                                                    in.putExtra("course_id", "" + subject);
                                                                                    in.putExtra("subject", "" + id);
                                                                                    in.putExtra("subject_id", "" + sid);
                                                                                    in.putExtra("topic", "" + topic);
                                                                                    in.putExtra("topic_id", "" + tid);
                                                                                    // type is passed on as received, in its original
                                                                                    // case, so CheckNotification sees Topic or mocktest
                                                                                    // exactly as it was sent.
                                                                                    in.putExtra("type", "" + type);
                                                                                    // This path has no transition override, so the
                                                                                    // default activity animation plays. finish() still
                                                                                    // removes the splash from the back stack.
                                                                                    startActivity(in);
                                                                                    finish();
                                                                                } catch (NullPointerException e) {
                                                                                    // Covers a failure while building or starting the
                                                                                    // next screen. startActivity throws
                                                                                    // ActivityNotFoundException when the target is not
                                                                                    // declared; that exception is caught by the general
                                                                                    // catch just below, which falls back the same way.
                                                                                    if (session.isLoggedIn()) {
                                                                                        Intent in = new Intent(getApplicationContext(), MainActivityNew.class);
                                                                                        startActivity(in);
                                                                                        finish();
                                                                                    } else {
                                                                                        startActivity(new Intent(getApplicationContext(), LoginActivity.class));
                                                                                        finish();
                                                                                    }
                                                                                } catch (Exception e) {
                                                                                    if (session.isLoggedIn()) {
                                                                                        Intent in = new Intent(getApplicationContext(), MainActivityNew.class);
                                                                                        startActivity(in);
                                                                                        finish();
                                                                                    } else {
                                                                                        startActivity(new Intent(getApplicationContext(), LoginActivity.class));
                                                                                        finish();
                                                                                    }
                                                                                }
                                                                            } else if (type.equalsIgnoreCase("Books")) {
                                                                                // Books and EBooks take their id from topic_id, not
                                                                                // from an id extra. These are plain names compared
                                                                                // ignoring case, and they are separate from the
                                                                                // encoded book type handled earlier.
                                                                                try {
                                                                                    Intent in = new Intent(getApplicationContext(), BookBuyDetails.class);
                                                                                    // A missing topic_id sends the text null as the id,
                                                                                    // through the same empty-string concatenation used
                                                                                    // for CheckNotification.
                                                                                    in.putExtra("id", "" + tid);
                                                                                    in.putExtra("from", "Splashscreen");
                                                                                    startActivity(in);
                                                                                    finish();
                                                                                } catch (NullPointerException e) {
                                                                                    if (session.isLoggedIn()) {
                                                                                        Intent in = new Intent(getApplicationContext(), MainActivityNew.class);
                                                                                        startActivity(in);
                                                                                        finish();
                                                                                    } else {
                                                                                        startActivity(new Intent(getApplicationContext(), LoginActivity.class));
                                                                                        finish();
                                                                                    }
                                                                                } catch (Exception e) {
                                                                                    if (session.isLoggedIn()) {
                                                                                        Intent in = new Intent(getApplicationContext(), MainActivityNew.class);
                                                                                        startActivity(in);
                                                                                        finish();
                                                                                    } else {
                                                                                        startActivity(new Intent(getApplicationContext(), LoginActivity.class));
                                                                                        finish();
                                                                                    }
                                                                                }
                                                                            } else if (type.equalsIgnoreCase("EBooks")) {
                                                                                // EBooks opens the ebook purchase screen with the
                                                                                // same two extras as Books: topic_id as id and
                                                                                // Splashscreen as from.
                                                                                try {
                                                                                    Intent in = new Intent(getApplicationContext(), EBookBuyDetails.class);
                                                                                    in.putExtra("id", "" + tid);
                                                                                    in.putExtra("from", "Splashscreen");
                                                                                    startActivity(in);
                                                                                    finish();
                                                                                } catch (NullPointerException e) {
                                                                                    if (session.isLoggedIn()) {
                                                                                        Intent in = new Intent(getApplicationContext(), MainActivityNew.class);
                                                                                        startActivity(in);
                                                                                        finish();
                                                                                    } else {
                                                                                        startActivity(new Intent(getApplicationContext(), LoginActivity.class));
                                                                                        finish();
                                                                                    }
                                                                                } catch (Exception e) {
                                                                                    if (session.isLoggedIn()) {
                                                                                        Intent in = new Intent(getApplicationContext(), MainActivityNew.class);
                                                                                        startActivity(in);
                                                                                        finish();
                                                                                    } else {
                                                                                        startActivity(new Intent(getApplicationContext(), LoginActivity.class));
                                                                                        finish();
                                                                                    }
                                                                                }
                                                                            } else {
                                                                                // Any other plain type, including an empty string,
                                                                                // matches none of the names and goes to the fallback
                                                                                // based on the session state.
                                                                                if (session.isLoggedIn()) {
                                                                                    Intent in = new Intent(getApplicationContext(), MainActivityNew.class);
                                                                                    startActivity(in);
                                                                                    finish();
                                                                                } else {
                                                                                    startActivity(new Intent(getApplicationContext(), LoginActivity.class));
                                                                                    finish();
                                                                                }
                                                                            }
                                                                        } catch (NullPointerException e) {
                                                                            // The user still leaves the splash for home or login.
                                                                            e.printStackTrace();
                                                                            if (session.isLoggedIn()) {
                                                                                Intent in = new Intent(getApplicationContext(), MainActivityNew.class);
                                                                                startActivity(in);
                                                                                finish();
                                                                            } else {
                                                                                startActivity(new Intent(getApplicationContext(), LoginActivity.class));
                                                                                finish();
                                                                            }
                                                                        } catch (Exception e) {
                                                                            // Any other exception from the comparisons or the
                                                                            // routing is logged and then handled the same way as
                                                                            // the null case above.
                                                                            e.printStackTrace();
                                                                            if (session.isLoggedIn()) {
                                                                                Intent in = new Intent(getApplicationContext(), MainActivityNew.class);
                                                                                startActivity(in);
                                                                                finish();
                                                                            } else {
                                                                                startActivity(new Intent(getApplicationContext(), LoginActivity.class));
                                                                                finish();
                                                                            }
                                                                        }
                                                                    } else {
                                                                        // Reached when the payload has no type.
                                                                        if (session.isLoggedIn()) {
                                                                            Intent in = new Intent(getApplicationContext(), MainActivityNew.class);
                                                                            startActivity(in);
                                                                            finish();
                                                                        } else {
                                                                            startActivity(new Intent(getApplicationContext(), LoginActivity.class));
                                                                            finish();
                                                                        }
                                                                    }
                                                                    // By this point every path above has started a
                                                                    // screen and called finish(), so one pass is all the
                                                                    // loop needs.
                                                                    break;
                                                                }
                                                            } else {
                                                                // The intent current at run time has no extras, for
                                                                // example after onNewIntent stored one without them,
                                                                // so only the plain fallback is possible.
                                                                if (session.isLoggedIn()) {
                                                                    Intent in = new Intent(getApplicationContext(), MainActivityNew.class);
                                                                    startActivity(in);
                                                                    finish();
                                                                } else {
                                                                    startActivity(new Intent(getApplicationContext(), LoginActivity.class));
                                                                    finish();
                                                                }
                                                            }
                                                        }
                                                    }, 500);
                                        }
                                    } else if (!intent.hasExtra("com.android.browser.application_id") && intent.getExtras() != null) {
                                        // Launched from non-browser application
                                        //intent.extras should be used here
                                        String encodedstringid = getIntent().getExtras().getString("id");
                                        // Decoded the same way as the Chrome branch, but reached
                                        // for any intent that has extras and no browser referrer
                                        // extra. No type extra is required here, so a bundle
                                        // holding neither id nor type leaves both decoded strings
                                        // empty and hands routing to the 500 ms task.
                                        String encodedstringtype = getIntent().getExtras().getString("type");
                                        String decodedString = "";
                                        String decodedString2 = "";
                                        // The id is decoded first. If that throws, the type is
                                        // never decoded, and both strings stay empty.
                                        try {
                                            byte[] data = Base64.decode(encodedstringid, Base64.NO_WRAP);
                                            byte[] data2 = Base64.decode(encodedstringtype, Base64.NO_WRAP);
                                            decodedString = new String(data);
                                            decodedString2 = new String(data2);
                                        } catch (Exception e) {

                                        }
                                        // The same four decoded names are recognised as in the
                                        // Chrome branch. An empty result defers to the
                                        // plain-extras task below.
                                        if (!TextUtils.isEmpty(decodedString2)) {
                                            if (decodedString2.equalsIgnoreCase("course")) {
                                                Intent in = new Intent(getApplicationContext(), SubscriptionPlanActivity.class);
                                                in.putExtra("course_id", decodedString);
                                                in.putExtra("type", "course");
                                                startActivity(in);
                                                overridePendingTransition(R.anim.slide_in_right, R.anim.stay);
                                                finish();
                                            } else if (decodedString2.equalsIgnoreCase("subject")) {
                                                Intent in = new Intent(getApplicationContext(), SubscriptionPlanActivity.class);
                                                in.putExtra("course_id", decodedString);
                                                in.putExtra("type", "subject");
                                                startActivity(in);
                                                overridePendingTransition(R.anim.slide_in_right, R.anim.stay);
                                                finish();
                                            } else if (decodedString2.equalsIgnoreCase("exam")) {
                                                // Exam again routes the decoded id as
                                                // subscription_id to the purchase screen, with the
                                                // slide-in transition.
                                                Intent in = new Intent(getApplicationContext(), SubscriptionBuy.class);
                                                in.putExtra("subscription_id", decodedString);
                                                in.putExtra("type", "exam");
                                                startActivity(in);
                                                overridePendingTransition(R.anim.slide_in_right, R.anim.stay);
                                                finish();
                                            } else if (decodedString2.equalsIgnoreCase("book")) {
                                                // Book opens the book screen directly with the
                                                // decoded id and the from extra.
                                                Intent in = new Intent(getApplicationContext(), BookBuyDetails.class);
                                                in.putExtra("id", decodedString);
                                                in.putExtra("from", "Splashscreen");
                                                startActivity(in);
                                                overridePendingTransition(R.anim.slide_in_right, R.anim.stay);
                                                finish();
                                            } else {
                                                // Unrecognised decoded text falls back on the
                                                // session state: main screen when logged in, login
                                                // otherwise.
                                                if (session.isLoggedIn()) {
                                                    Intent in = new Intent(getApplicationContext(), MainActivityNew.class);
                                                    startActivity(in);
                                                    overridePendingTransition(R.anim.slide_in_right, R.anim.stay);
                                                    finish();
                                                } else {
                                                    Intent in = new Intent(getApplicationContext(), LoginActivity.class);
                                                    startActivity(in);
                                                    overridePendingTransition(R.anim.slide_in_right, R.anim.stay);
                                                    finish();
                                                }
                                            }
                                        } else {
                                            // Runs 500 ms later and reads the intent field at that
                                            // time, so it routes on whatever intent is current
                                            // then. In this branch the extras may hold none of the
                                            // keys read below, and each of those then comes back
                                            // null.
                                            new android.os.Handler().postDelayed(
                                                    new Runnable() {
                                                        public void run() {
                                                            // The field may have been replaced since the task
                                                            // was posted, so the extras are looked up again
                                                            // here.
                                                            if (intent.getExtras() != null) {
                                                                String type = "";
                                                                try {
                                                                    // type decides every route below, and a null type
                                                                    // skips all of the comparisons.
                                                                    type = intent.getExtras().getString("type");
                                                                } catch (NullPointerException e) {
                                                                    e.printStackTrace();
                                                                } catch (Exception e) {
                                                                    e.printStackTrace();
                                                                }
                                                                String course = "";
                                                                try {
                                                                    // Read for CheckNotification only; the Books and
                                                                    // EBooks paths do not use it.
                                                                    course = intent.getExtras().getString("course");
                                                                } catch (NullPointerException e) {
                                                                    e.printStackTrace();
                                                                } catch (Exception e) {
                                                                    e.printStackTrace();
                                                                }
                                                                String subject = "";
                                                                try {
                                                                    // The course_id extra is stored in the variable
                                                                    // subject and sent back out under course_id.
                                                                    subject = intent.getExtras().getString("course_id");
                                                                } catch (NullPointerException e) {
                                                                    e.printStackTrace();
                                                                } catch (Exception e) {
                                                                    e.printStackTrace();
                                                                }
                                                                String id = "";
                                                                try {
                                                                    // The subject extra is stored in the variable id and
                                                                    // sent back out under subject.
                                                                    id = intent.getExtras().getString("subject");
                                                                } catch (NullPointerException e) {
                                                                    e.printStackTrace();
                                                                } catch (Exception e) {
                                                                    e.printStackTrace();
                                                                }
                                                                String sid = "";
                                                                try {
                                                                    // subject_id is forwarded under the same key.
                                                                    sid = intent.getExtras().getString("subject_id");
                                                                } catch (NullPointerException e) {
                                                                    e.printStackTrace();
                                                                } catch (Exception e) {
                                                                    e.printStackTrace();
                                                                }
                                                                String topic = "";
                                                                try {
                                                                    // topic is forwarded under the same key.
                                                                    topic = intent.getExtras().getString("topic");
                                                                } catch (NullPointerException e) {
                                                                    e.printStackTrace();
                                                                } catch (Exception e) {
                                                                    e.printStackTrace();
                                                                }
                                                                String tid = "";
                                                                try {
                                                                    // topic_id is forwarded to CheckNotification and
                                                                    // also serves as the id for Books and EBooks.
                                                                    tid = intent.getExtras().getString("topic_id");
                                                                } catch (NullPointerException e) {
                                                                    e.printStackTrace();
                                                                } catch (Exception e) {
                                                                    e.printStackTrace();
                                                                }
                                                                // Starts empty and becomes the image extra, or null,
                                                                // inside the loop.
                                                                String cname = "";
                                                                //Extract the data
                                                                for (String key : intent.getExtras().keySet()) {
                                                                    try {
                                                                        // Read inside the loop, which stops after its first
                                                                        // pass at the break below.
                                                                        cname = intent.getExtras().getString("image");
                                                                    } catch (NullPointerException e) {
                                                                        e.printStackTrace();
                                                                    } catch (Exception e) {
                                                                        e.printStackTrace();
                                                                    }
                                                                    // A null type, from a missing or non-String type
                                                                    // extra, goes to the fallback at the matching else.
                                                                    if (type != null) {
                                                                        try {
                                                                            // topic and mocktest share one target, and the match
                                                                            // ignores case.
                                                                            if (type.equalsIgnoreCase("topic") || type.equalsIgnoreCase("mocktest")) {
                                                                                try {
                                                                                    // As in the Chrome branch, concatenation with an
                                                                                    // empty string turns missing values into the text
                                                                                    // null before they are put into the new intent.
                                                                                    Intent in = new Intent(getApplicationContext(), CheckNotification.class);
                                                                                    in.putExtra("icon", "" + cname);
                                                                                    in.putExtra("course", "" + course);
                                                                                    in.putExtra("course_id", "" + subject);
                                                                                    in.putExtra("subject", "" + id);
                                                                                    in.putExtra("subject_id", "" + sid);
                                                                                    in.putExtra("topic", "" + topic);
                                                                                    in.putExtra("topic_id", "" + tid);
                                                                                    in.putExtra("type", "" + type);
                                                                                    // Started without a transition override, so the
                                                                                    // default animation plays before the splash
                                                                                    // finishes.
                                                                                    startActivity(in);
                                                                                    finish();
                                                                                } catch (NullPointerException e) {
                                                                                    // If the notification screen cannot be started, the
                                                                                    // user still leaves the splash, for the main screen
                                                                                    // or for login.
                                                                                    if (session.isLoggedIn()) {
                                                                                        Intent in = new Intent(getApplicationContext(), MainActivityNew.class);
                                                                                        startActivity(in);
                                                                                        finish();
                                                                                    } else {
                                                                                        startActivity(new Intent(getApplicationContext(), LoginActivity.class));
                                                                                        finish();
                                                                                    }
                                                                                } catch (Exception e) {
                                                                                    if (session.isLoggedIn()) {
                                                                                        Intent in = new Intent(getApplicationContext(), MainActivityNew.class);
                                                                                        startActivity(in);
                                                                                        finish();
                                                                                    } else {
                                                                                        startActivity(new Intent(getApplicationContext(), LoginActivity.class));
                                                                                        finish();
                                                                                    }
                                                                                }
                                                                            } else if (type.equalsIgnoreCase("Books")) {
                                                                                try {
                                                                                    // Books opens the book screen with topic_id as its
                                                                                    // id.
                                                                                    Intent in = new Intent(getApplicationContext(), BookBuyDetails.class);
                                                                                    in.putExtra("id", "" + tid);
                                                                                    in.putExtra("from", "Splashscreen");
                                                                                    startActivity(in);
                                                                                    finish();
                                                                                } catch (NullPointerException e) {
                                                                                    if (session.isLoggedIn()) {
                                                                                        Intent in = new Intent(getApplicationContext(), MainActivityNew.class);
                                                                                        startActivity(in);
                                                                                        finish();
                                                                                    } else {
                                                                                        startActivity(new Intent(getApplicationContext(), LoginActivity.class));
                                                                                        finish();
                                                                                    }
                                                                                } catch (Exception e) {
                                                                                    if (session.isLoggedIn()) {
                                                                                        Intent in = new Intent(getApplicationContext(), MainActivityNew.class);
                                                                                        startActivity(in);
                                                                                        finish();
                                                                                    } else {
                                                                                        startActivity(new Intent(getApplicationContext(), LoginActivity.class));
                                                                                        finish();
                                                                                    }
                                                                                }
                                                                            } else if (type.equalsIgnoreCase("EBooks")) {
                                                                                try {
                                                                                    // EBooks opens the ebook screen with topic_id as its
                                                                                    // id.
                                                                                    Intent in = new Intent(getApplicationContext(), EBookBuyDetails.class);
                                                                                    in.putExtra("id", "" + tid);
                                                                                    in.putExtra("from", "Splashscreen");
                                                                                    startActivity(in);
                                                                                    finish();
                                                                                } catch (NullPointerException e) {
                                                                                    if (session.isLoggedIn()) {
                                                                                        Intent in = new Intent(getApplicationContext(), MainActivityNew.class);
                                                                                        startActivity(in);
                                                                                        finish();
                                                                                    } else {
                                                                                        startActivity(new Intent(getApplicationContext(), LoginActivity.class));
                                                                                        finish();
                                                                                    }
                                                                                } catch (Exception e) {
                                                                                    if (session.isLoggedIn()) {
                                                                                        Intent in = new Intent(getApplicationContext(), MainActivityNew.class);
                                                                                        startActivity(in);
                                                                                        finish();
                                                                                    } else {
                                                                                        startActivity(new Intent(getApplicationContext(), LoginActivity.class));
                                                                                        finish();
                                                                                    }
                                                                                }
                                                                            } else {
                                                                                // A type outside the recognised names falls back on
                                                                                // the session state.
                                                                                if (session.isLoggedIn()) {
                                                                                    Intent in = new Intent(getApplicationContext(), MainActivityNew.class);
                                                                                    startActivity(in);
                                                                                    finish();
                                                                                } else {
                                                                                    startActivity(new Intent(getApplicationContext(), LoginActivity.class));
                                                                                    finish();
                                                                                }
                                                                            }
                                                                        } catch (NullPointerException e) {
                                                                            // A NullPointerException in the comparisons is
                                                                            // logged and followed by the same session-based
                                                                            // fallback.
                                                                            e.printStackTrace();
                                                                            if (session.isLoggedIn()) {
                                                                                Intent in = new Intent(getApplicationContext(), MainActivityNew.class);
                                                                                startActivity(in);
                                                                                finish();
                                                                            } else {
                                                                                startActivity(new Intent(getApplicationContext(), LoginActivity.class));
                                                                                finish();
                                                                            }
                                                                        } catch (Exception e) {
                                                                            // Any other exception gets the same logging and
                                                                            // fallback, so the splash is still left.
                                                                            e.printStackTrace();
                                                                            if (session.isLoggedIn()) {
                                                                                Intent in = new Intent(getApplicationContext(), MainActivityNew.class);
                                                                                startActivity(in);
                                                                                finish();
                                                                            } else {
                                                                                startActivity(new Intent(getApplicationContext(), LoginActivity.class));
                                                                                finish();
                                                                            }
                                                                        }
                                                                    } else {
                                                                        // With no usable type, the session state alone picks
                                                                        // the next screen.
                                                                        if (session.isLoggedIn()) {
                                                                            Intent in = new Intent(getApplicationContext(), MainActivityNew.class);
                                                                            startActivity(in);
                                                                            finish();
                                                                        } else {
                                                                            startActivity(new Intent(getApplicationContext(), LoginActivity.class));
                                                                            finish();
                                                                        }
                                                                    }
                                                                    // Leaves the loop after its single pass.
                                                                    break;
                                                                }
                                                            } else {
                                                                // The intent current at run time has no extras, so
                                                                // the task falls back on the session state.
                                                                if (session.isLoggedIn()) {
                                                                    Intent in = new Intent(getApplicationContext(), MainActivityNew.class);
                                                                    startActivity(in);
                                                                    finish();
                                                                } else {
                                                                    startActivity(new Intent(getApplicationContext(), LoginActivity.class));
                                                                    finish();
                                                                }
                                                            }
                                                        }
                                                    }, 500);
                                        }
                                    } else if (uri != null) {
                                        // getPathSegments splits the decoded path on slashes and
                                        // drops empty segments. For a path /a/b/c the list is [a,
                                        // b, c], so the type is b and the id is c. A path with
                                        // fewer than two segments makes get throw
                                        // IndexOutOfBoundsException, which the outer catch turns
                                        // into the home or login fallback.
                                        List<String> params = uri.getPathSegments();
                                        // type starts as the raw, still-encoded segment and is
                                        // overwritten with its decoded text below.
                                        String type = params.get(params.size() - 2);
                                        String strID = params.get(params.size() - 1);
                                        // Stays empty unless both segments decode.
                                        String decodedString3 = "";
                                        // Both segments must decode. If either throws, type is
                                        // reset to empty, and every comparison below misses.
                                        try {
                                            byte[] data2 = Base64.decode(type, Base64.NO_WRAP);
                                            byte[] data3 = Base64.decode(strID, Base64.NO_WRAP);
                                            decodedString3 = new String(data3);
                                            // Assigned after both decodes, so a failure in either
                                            // one reaches the catch before type changes, and the
                                            // catch then clears it.
                                            type = new String(data2);
                                        } catch (Exception e) {
                                            // Clearing type makes every comparison below fail, so
                                            // a malformed link ends at the session fallback.
                                            type = "";
                                        }
                                        // Unlike the extras branches, an empty or unknown type
                                        // here does not post a second task; it falls straight
                                        // through to the fallback. Query parameters play no part,
                                        // because only path segments are read.
                                        if (type.equalsIgnoreCase("course")) {
                                            // Course, subject, exam and book map to the same
                                            // screens and extras as in the extras branches. The id
                                            // here is the decoded last path segment.
                                            Intent in = new Intent(getApplicationContext(), SubscriptionPlanActivity.class);
                                            in.putExtra("course_id", decodedString3);
                                            in.putExtra("type", "course");
                                            startActivity(in);
                                            overridePendingTransition(R.anim.slide_in_right, R.anim.stay);
                                            finish();
                                        } else if (type.equalsIgnoreCase("subject")) {
                                            // Subject differs from course only in the type extra
                                            // passed to the plan screen.
                                            Intent in = new Intent(getApplicationContext(), SubscriptionPlanActivity.class);
                                            in.putExtra("course_id", decodedString3);
                                            in.putExtra("type", "subject");
                                            startActivity(in);
                                            overridePendingTransition(R.anim.slide_in_right, R.anim.stay);
                                            finish();
                                        } else if (type.equalsIgnoreCase("exam")) {
                                            // Exam sends the decoded segment as subscription_id to
                                            // the purchase screen.
                                            Intent in = new Intent(getApplicationContext(), SubscriptionBuy.class);
                                            in.putExtra("subscription_id", decodedString3);
                                            in.putExtra("type", "exam");
                                            startActivity(in);
                                            overridePendingTransition(R.anim.slide_in_right, R.anim.stay);
                                            finish();
                                        } else if (type.equalsIgnoreCase("book")) {
                                            // Book sends the decoded segment under id, together
                                            // with the from extra.
                                            Intent in = new Intent(getApplicationContext(), BookBuyDetails.class);
                                            in.putExtra("id", decodedString3);
                                            in.putExtra("from", "Splashscreen");
                                            startActivity(in);
                                            overridePendingTransition(R.anim.slide_in_right, R.anim.stay);
                                            finish();
                                        } else {
                                            // An unknown or cleared type falls back on the session
                                            // state, with the slide-in transition.
                                            if (session.isLoggedIn()) {
                                                Intent in = new Intent(getApplicationContext(), MainActivityNew.class);
                                                startActivity(in);
                                                overridePendingTransition(R.anim.slide_in_right, R.anim.stay);
                                                finish();
                                            } else {
                                                Intent in = new Intent(getApplicationContext(), LoginActivity.class);
                                                startActivity(in);
                                                overridePendingTransition(R.anim.slide_in_right, R.anim.stay);
                                                finish();
                                            }
                                        }
                                    } else {
                                        // Reached when the intent has no data URI and its extras
                                        // are either absent or carry a browser referrer that
                                        // failed the Chrome-and-type test. With no extras, the
                                        // task below goes straight to the fallback; otherwise it
                                        // tries the plain extras.
                                        new android.os.Handler().postDelayed(
                                                new Runnable() {
                                                    // Runs 500 ms after the outer task, which is about
                                                    // 2900 ms after launch in total, and on the main
                                                    // thread.
                                                    public void run() {
                                                        // Read from the field at run time, after any
                                                        // replacement by onNewIntent.
                                                        if (intent.getExtras() != null) {
                                                            // The empty initial value is replaced by null when
                                                            // the key is missing, since getString returns null
                                                            // in that case.
                                                            String type = "";
                                                            try {
                                                                type = intent.getExtras().getString("type");
                                                            } catch (NullPointerException e) {
                                                                e.printStackTrace();
                                                            } catch (Exception e) {
                                                                e.printStackTrace();
                                                            }
                                                            String course = "";
                                                            try {
                                                                course = intent.getExtras().getString("course");
                                                            } catch (NullPointerException e) {
                                                                e.printStackTrace();
                                                            } catch (Exception e) {
                                                                e.printStackTrace();
                                                            }
                                                            String subject = "";
                                                            try {
                                                                // The course_id extra ends up in the variable
                                                                // subject.
                                                                subject = intent.getExtras().getString("course_id");
                                                            } catch (NullPointerException e) {
                                                                e.printStackTrace();
                                                            } catch (Exception e) {
                                                                e.printStackTrace();
                                                            }
                                                            String id = "";
                                                            try {
                                                                // The subject extra ends up in the variable id.
                                                                id = intent.getExtras().getString("subject");
                                                            } catch (NullPointerException e) {
                                                                e.printStackTrace();
                                                            } catch (Exception e) {
                                                                e.printStackTrace();
                                                            }
                                                            String sid = "";
                                                            try {
                                                                sid = intent.getExtras().getString("subject_id");
                                                            } catch (NullPointerException e) {
                                                                e.printStackTrace();
                                                            } catch (Exception e) {
                                                                e.printStackTrace();
                                                            }
                                                            String topic = "";
                                                            try {
                                                                topic = intent.getExtras().getString("topic");
                                                            } catch (NullPointerException e) {
                                                                e.printStackTrace();
                                                            } catch (Exception e) {
                                                                e.printStackTrace();
                                                            }
                                                            String tid = "";
                                                            try {
                                                                // topic_id also serves as the book id for Books and
                                                                // EBooks.
                                                                tid = intent.getExtras().getString("topic_id");
                                                            } catch (NullPointerException e) {
                                                                e.printStackTrace();
                                                            } catch (Exception e) {
                                                                e.printStackTrace();
                                                            }
                                                            // Will hold the image extra, which is sent to
                                                            // CheckNotification under icon.
                                                            String cname = "";
                                                            //Extract the data
                                                            for (String key : intent.getExtras().keySet()) {
                                                                try {
                                                                    // When the intent is the one that chose this branch,
                                                                    // its bundle contains at least the browser referrer
                                                                    // key, so the loop body runs exactly once.
                                                                    cname = intent.getExtras().getString("image");
                                                                } catch (NullPointerException e) {
                                                                    e.printStackTrace();
                                                                } catch (Exception e) {
                                                                    e.printStackTrace();
                                                                }
                                                                // A null type goes to the session fallback at the
                                                                // matching else.
                                                                if (type != null) {
                                                                    try {
                                                                        // topic or mocktest, in any letter case, opens
                                                                        // CheckNotification.
                                                                        if (type.equalsIgnoreCase("topic") || type.equalsIgnoreCase("mocktest")) {
                                                                            try {
                                                                                // Missing values arrive as the text null because of
                                                                                // the empty-string prefix on each one.
                                                                                Intent in = new Intent(getApplicationContext(), CheckNotification.class);
                                                                                in.putExtra("icon", "" + cname);
                                                                                in.putExtra("course", "" + course);
                                                                                in.putExtra("course_id", "" + subject);
                                                                                in.putExtra("subject", "" + id);
                                                                                in.putExtra("subject_id", "" + sid);
                                                                                in.putExtra("topic", "" + topic);
                                                                                in.putExtra("topic_id", "" + tid);
                                                                                in.putExtra("type", "" + type);
                                                                                // The default transition is used here, followed by
                                                                                // finish().
                                                                                startActivity(in);
                                                                                finish();
                                                                            } catch (NullPointerException e) {
                                                                                // If starting the screen fails, the task falls back
                                                                                // on the session state.
                                                                                if (session.isLoggedIn()) {
                                                                                    Intent in = new Intent(getApplicationContext(), MainActivityNew.class);
                                                                                    startActivity(in);
                                                                                    finish();
                                                                                } else {
                                                                                    startActivity(new Intent(getApplicationContext(), LoginActivity.class));
                                                                                    finish();
                                                                                }
                                                                            } catch (Exception e) {
                                                                                if (session.isLoggedIn()) {
                                                                                    Intent in = new Intent(getApplicationContext(), MainActivityNew.class);
                                                                                    startActivity(in);
                                                                                    finish();
                                                                                } else {
                                                                                    startActivity(new Intent(getApplicationContext(), LoginActivity.class));
                                                                                    finish();
                                                                                }
                                                                            }
                                                                        } else if (type.equalsIgnoreCase("Books")) {
                                                                            try {
                                                                                // Books opens the book screen with topic_id as the
                                                                                // id.
                                                                                Intent in = new Intent(getApplicationContext(), BookBuyDetails.class);
                                                                                in.putExtra("id", "" + tid);
                                                                                in.putExtra("from", "Splashscreen");
                                                                                startActivity(in);
                                                                                finish();
                                                                            } catch (NullPointerException e) {
                                                                                if (session.isLoggedIn()) {
                                                                                    Intent in = new Intent(getApplicationContext(), MainActivityNew.class);
                                                                                    startActivity(in);
                                                                                    finish();
                                                                                } else {
                                                                                    startActivity(new Intent(getApplicationContext(), LoginActivity.class));
                                                                                    finish();
                                                                                }
                                                                            } catch (Exception e) {
                                                                                if (session.isLoggedIn()) {
                                                                                    Intent in = new Intent(getApplicationContext(), MainActivityNew.class);
                                                                                    startActivity(in);
                                                                                    finish();
                                                                                } else {
                                                                                    startActivity(new Intent(getApplicationContext(), LoginActivity.class));
                                                                                    finish();
                                                                                }
                                                                            }
                                                                        } else if (type.equalsIgnoreCase("EBooks")) {
                                                                            try {
                                                                                // EBooks opens the ebook screen with topic_id as the
                                                                                // id.
                                                                                Intent in = new Intent(getApplicationContext(), EBookBuyDetails.class);
                                                                                in.putExtra("id", "" + tid);
                                                                                in.putExtra("from", "Splashscreen");
                                                                                startActivity(in);
                                                                                finish();
                                                                            } catch (NullPointerException e) {
                                                                                if (session.isLoggedIn()) {
                                                                                    Intent in = new Intent(getApplicationContext(), MainActivityNew.class);
                                                                                    startActivity(in);
                                                                                    finish();
                                                                                } else {
                                                                                    startActivity(new Intent(getApplicationContext(), LoginActivity.class));
                                                                                    finish();
                                                                                }
                                                                            } catch (Exception e) {
                                                                                if (session.isLoggedIn()) {
                                                                                    Intent in = new Intent(getApplicationContext(), MainActivityNew.class);
                                                                                    startActivity(in);
                                                                                    finish();
                                                                                } else {
                                                                                    startActivity(new Intent(getApplicationContext(), LoginActivity.class));
                                                                                    finish();
                                                                                }
                                                                            }
                                                                        } else {
                                                                            // Any other type falls back on the session state.
                                                                            if (session.isLoggedIn()) {
                                                                                Intent in = new Intent(getApplicationContext(), MainActivityNew.class);
                                                                                startActivity(in);
                                                                                finish();
                                                                            } else {
                                                                                startActivity(new Intent(getApplicationContext(), LoginActivity.class));
                                                                                finish();
                                                                            }
                                                                        }
                                                                    } catch (NullPointerException e) {
                                                                        // The exception is logged, then the session fallback
                                                                        // runs.
                                                                        e.printStackTrace();
                                                                        if (session.isLoggedIn()) {
                                                                            Intent in = new Intent(getApplicationContext(), MainActivityNew.class);
                                                                            startActivity(in);
                                                                            finish();
                                                                        } else {
                                                                            startActivity(new Intent(getApplicationContext(), LoginActivity.class));
                                                                            finish();
                                                                        }
                                                                    } catch (Exception e) {
                                                                        // The exception is logged, then the session fallback
                                                                        // runs.
                                                                        e.printStackTrace();
                                                                        if (session.isLoggedIn()) {
                                                                            Intent in = new Intent(getApplicationContext(), MainActivityNew.class);
                                                                            startActivity(in);
                                                                            finish();
                                                                        } else {
                                                                            startActivity(new Intent(getApplicationContext(), LoginActivity.class));
                                                                            finish();
                                                                        }
                                                                    }
                                                                } else {
                                                                    // With a null type, the session state alone decides.
                                                                    if (session.isLoggedIn()) {
                                                                        Intent in = new Intent(getApplicationContext(), MainActivityNew.class);
                                                                        startActivity(in);
                                                                        finish();
                                                                    } else {
                                                                        startActivity(new Intent(getApplicationContext(), LoginActivity.class));
                                                                        finish();
                                                                    }
                                                                }
                                                                // Ends the loop after its only pass.
                                                                break;
                                                            }
                                                        } else {
                                                            // No extras at run time, so the task falls back on
                                                            // the session state.
                                                            if (session.isLoggedIn()) {
                                                                Intent in = new Intent(getApplicationContext(), MainActivityNew.class);
                                                                startActivity(in);
                                                                finish();
                                                            } else {
                                                                startActivity(new Intent(getApplicationContext(), LoginActivity.class));
                                                                finish();
                                                            }
                                                        }
                                                    }
                                                }, 500);
                                    }
                                } catch (NullPointerException e) {
                                    // This catch and the next cover only what runs synchronously
                                    // inside the try: the comparisons, the decoding and the URI
                                    // segment lookup. The 500 ms tasks run later, outside the try,
                                    // and rely on their own catches.
                                    e.printStackTrace();
                                    // The same session-based fallback as elsewhere, but with the
                                    // slide-in transition.
                                    if (session.isLoggedIn()) {
                                        Intent in = new Intent(getApplicationContext(), MainActivityNew.class);
                                        startActivity(in);
                                        overridePendingTransition(R.anim.slide_in_right, R.anim.stay);
                                        finish();
                                    } else {
                                        Intent in = new Intent(getApplicationContext(), LoginActivity.class);
                                        startActivity(in);
                                        overridePendingTransition(R.anim.slide_in_right, R.anim.stay);
                                        finish();
                                    }
                                } catch (Exception e) {
                                    // Any other exception lands here, such as
                                    // IndexOutOfBoundsException from a URI path with fewer than
                                    // two segments.
                                    e.printStackTrace();
                                    // Logged-in users go to the main screen and everyone else to
                                    // login, as in the null case.
                                    if (session.isLoggedIn()) {
                                        Intent in = new Intent(getApplicationContext(), MainActivityNew.class);
                                        startActivity(in);
                                        overridePendingTransition(R.anim.slide_in_right, R.anim.stay);
                                        finish();
                                    } else {
                                        Intent in = new Intent(getApplicationContext(), LoginActivity.class);
                                        startActivity(in);
                                        overridePendingTransition(R.anim.slide_in_right, R.anim.stay);
                                        finish();
                                    }
                                }
                            }
                        }
                    }, 2400);
        } else {
            // Built from the activity, because a dialog needs an activity window to attach to.
            dialogBuilder = NiftyDialogBuilder.getInstance(this);
            // Touching outside does not close this prompt. Close dismisses it and leaves the
            // splash on screen with no routing scheduled; Turn On opens the Wi-Fi settings.
            dialogBuilder.withTitle("No Internet ...!!")
                    .withTitleColor("#ffffff")
                    .withDividerColor("#11000000")
                    .withMessage("Please Turn On Your Internet Connection To Use This Application ..!!")
                    .withMessageColor("#4e4e4e")
                    .isCancelableOnTouchOutside(false)
                    .withDuration(700)
                    .withEffect(Effectstype.Fliph)
                    .withButton1Text("Close")
                    .withButton2Text("Turn On")
                    .setButton1Click(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // Only dismisses the dialog. The activity stays on the splash layout,
                            // and nothing has been posted.
                            dialogBuilder.dismiss();
                        }
                    })
                    .setButton2Click(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // ACTION_WIFI_SETTINGS is a standard settings action that opens the
                            // system Wi-Fi settings screen. The connectivity check lives in
                            // onCreate, so coming back from settings does not start any routing.
                            startActivity(new Intent(android.provider.Settings.ACTION_WIFI_SETTINGS));
                            // Dismissed after settings is started, so the prompt is gone when the
                            // user comes back.
                            dialogBuilder.dismiss();
                        }
                    })
                    .show();
        }
    }

    /**
     * Called when an intent is delivered to this running instance instead of creating a new one;
     * whether that happens depends on the launch mode or the flags used. Routing here starts at
     * once rather than after 2400 ms, so it can finish the activity before onCreate's task fires,
     * and that task then returns early. This path makes no connectivity check.
     */
    @Override
    protected void onNewIntent(Intent intent2) {
        super.onNewIntent(intent2);
        // The new intent replaces the launch data, so every branch below reads it and not the
        // intent that started the splash.
        setIntent(intent2);
        // The field is updated too, so tasks still pending from onCreate, or from an earlier
        // delivery, read this intent when they run.
        intent = intent2;
        // Replaced as well. It is null when the new intent carries no data, which rules out the
        // URI branch below.
        uri = intent2.getData();
        // The same dump as in onCreate, here for the delivered intent.
        Bundle extras = intent2.getExtras();
        if (extras != null) {
            Iterator<String> iterator = extras.keySet().iterator();
            Log.e("LOG_TAG", "Dumping Intent start");
            while (iterator.hasNext()) {
                String key = iterator.next();
                Log.e("LOG_TAG", "[" + key + "=" + extras.get(key) + "]");
            }
            Log.e("LOG_TAG", "Dumping Intent end");
        }
        // The same tests in the same order as the launch routing. The last operand checks intent2,
        // which is the same object as intent after the assignment above.
        if (intent.hasExtra("com.android.browser.application_id")
                && intent.getStringExtra("com.android.browser.application_id").equalsIgnoreCase("com.android.chrome")
                && intent.hasExtra("type")
                && intent2.getExtras() != null) {
            // getIntent() returns intent2 here, because setIntent ran above.
            String encodedstringid = getIntent().getExtras().getString("id");
            String encodedstringtype = getIntent().getExtras().getString("type");
            // Both stay empty unless the id and the type both decode.
            String decodedString = "";
            String decodedString2 = "";
            // A missing id or type, or text that is not Base64, throws into the empty catch and
            // leaves both strings empty.
            try {
                byte[] data = Base64.decode(encodedstringid, Base64.NO_WRAP);
                byte[] data2 = Base64.decode(encodedstringtype, Base64.NO_WRAP);
                decodedString = new String(data);
                decodedString2 = new String(data2);
            } catch (Exception e) {

            }
            // An empty decoded type defers to the plain-extras task below.
            if (!TextUtils.isEmpty(decodedString2)) {
                // Matches ignore case. Course and subject both open the plan screen with the id
                // under course_id.
                if (decodedString2.equalsIgnoreCase("course")) {
                    Intent in = new Intent(getApplicationContext(), SubscriptionPlanActivity.class);
                    in.putExtra("course_id", decodedString);
                    in.putExtra("type", "course");
                    startActivity(in);
                    overridePendingTransition(R.anim.slide_in_right, R.anim.stay);
                    finish();
                } else if (decodedString2.equalsIgnoreCase("subject")) {
                    Intent in = new Intent(getApplicationContext(), SubscriptionPlanActivity.class);
                    in.putExtra("course_id", decodedString);
                    in.putExtra("type", "subject");
                    startActivity(in);
                    overridePendingTransition(R.anim.slide_in_right, R.anim.stay);
                    finish();
                } else if (decodedString2.equalsIgnoreCase("exam")) {
                    // Exam opens the purchase screen with the decoded id as subscription_id.
                    Intent in = new Intent(getApplicationContext(), SubscriptionBuy.class);
                    in.putExtra("subscription_id", decodedString);
                    in.putExtra("type", "exam");
                    startActivity(in);
                    overridePendingTransition(R.anim.slide_in_right, R.anim.stay);
                    finish();
                } else if (decodedString2.equalsIgnoreCase("book")) {
                    // Book opens the book screen with the decoded id under id and from set to
                    // Splashscreen.
                    Intent in = new Intent(getApplicationContext(), BookBuyDetails.class);
                    in.putExtra("id", decodedString);
                    in.putExtra("from", "Splashscreen");
                    startActivity(in);
                    overridePendingTransition(R.anim.slide_in_right, R.anim.stay);
                    finish();
                } else {
                    // Unrecognised decoded text falls back on the session state, with the slide-in
                    // transition.
                    if (session.isLoggedIn()) {
                        Intent in = new Intent(getApplicationContext(), MainActivityNew.class);
                        startActivity(in);
                        overridePendingTransition(R.anim.slide_in_right, R.anim.stay);
                        finish();
                    } else {
                        Intent in = new Intent(getApplicationContext(), LoginActivity.class);
                        startActivity(in);
                        overridePendingTransition(R.anim.slide_in_right, R.anim.stay);
                        finish();
                    }
                }
            } else {
                // Posted 500 ms after delivery, so it runs about half a second after onNewIntent,
                // not 2900 ms after launch as in onCreate. It reads the intent field at run time.
                new android.os.Handler().postDelayed(
                        new Runnable() {
                            public void run() {
                                // Looked up again in case another intent arrived within those 500
                                // ms.
                                if (intent.getExtras() != null) {
                                    String type = "";
                                    try {
                                        // getString gives null for a missing or non-String type,
                                        // and the null check below routes that case to the
                                        // fallback.
                                        type = intent.getExtras().getString("type");
                                    } catch (NullPointerException e) {
                                        e.printStackTrace();
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                    String course = "";
                                    try {
                                        course = intent.getExtras().getString("course");
                                    } catch (NullPointerException e) {
                                        e.printStackTrace();
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                    String subject = "";
                                    try {
                                        // The course_id extra goes into the variable subject.
                                        subject = intent.getExtras().getString("course_id");
                                    } catch (NullPointerException e) {
                                        e.printStackTrace();
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                    String id = "";
                                    try {
                                        // The subject extra goes into the variable id.
                                        id = intent.getExtras().getString("subject");
                                    } catch (NullPointerException e) {
                                        e.printStackTrace();
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                    String sid = "";
                                    try {
                                        sid = intent.getExtras().getString("subject_id");
                                    } catch (NullPointerException e) {
                                        e.printStackTrace();
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                    String topic = "";
                                    try {
                                        topic = intent.getExtras().getString("topic");
                                    } catch (NullPointerException e) {
                                        e.printStackTrace();
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                    String tid = "";
                                    try {
                                        // topic_id is also the id for Books and EBooks.
                                        tid = intent.getExtras().getString("topic_id");
                                    } catch (NullPointerException e) {
                                        e.printStackTrace();
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                    // Filled with the image extra inside the loop.
                                    String cname = "";
                                    //Extract the data
                                    for (String key : intent.getExtras().keySet()) {
                                        try {
                                            // Single-pass loop: the break at the end stops it
                                            // after the first key.
                                            cname = intent.getExtras().getString("image");
                                        } catch (NullPointerException e) {
                                            e.printStackTrace();
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                        // A null type leads to the fallback at the matching else.
                                        if (type != null) {
                                            try {
                                                // topic and mocktest both open CheckNotification,
                                                // matched ignoring case.
                                                if (type.equalsIgnoreCase("topic") || type.equalsIgnoreCase("mocktest")) {
                                                    try {
                                                        // Empty-string concatenation sends missing values as
                                                        // the text null.
                                                        Intent in = new Intent(getApplicationContext(), CheckNotification.class);
                                                        in.putExtra("icon", "" + cname);
                                                        in.putExtra("course", "" + course);
                                                        in.putExtra("course_id", "" + subject);
                                                        in.putExtra("subject", "" + id);
                                                        in.putExtra("subject_id", "" + sid);
                                                        in.putExtra("topic", "" + topic);
                                                        in.putExtra("topic_id", "" + tid);
                                                        in.putExtra("type", "" + type);
                                                        startActivity(in);
                                                        // finish() runs without a transition override, so
                                                        // the default animation plays.
                                                        finish();
                                                    } catch (NullPointerException e) {
                                                        // If the start fails, the task falls back on the
                                                        // session state.
                                                        if (session.isLoggedIn()) {
                                                            Intent in = new Intent(getApplicationContext(), MainActivityNew.class);
                                                            startActivity(in);
                                                            finish();
                                                        } else {
                                                            startActivity(new Intent(getApplicationContext(), LoginActivity.class));
                                                            finish();
                                                        }
                                                    } catch (Exception e) {
                                                        if (session.isLoggedIn()) {
                                                            Intent in = new Intent(getApplicationContext(), MainActivityNew.class);
                                                            startActivity(in);
                                                            finish();
                                                        } else {
                                                            startActivity(new Intent(getApplicationContext(), LoginActivity.class));
                                                            finish();
                                                        }
                                                    }
                                                } else if (type.equalsIgnoreCase("Books")) {
                                                    try {
                                                        // Books opens the book screen with topic_id as the
                                                        // id.
                                                        Intent in = new Intent(getApplicationContext(), BookBuyDetails.class);
                                                        in.putExtra("id", "" + tid);
                                                        in.putExtra("from", "Splashscreen");
                                                        startActivity(in);
                                                        finish();
                                                    } catch (NullPointerException e) {
                                                        if (session.isLoggedIn()) {
                                                            Intent in = new Intent(getApplicationContext(), MainActivityNew.class);
                                                            startActivity(in);
                                                            finish();
                                                        } else {
                                                            startActivity(new Intent(getApplicationContext(), LoginActivity.class));
                                                            finish();
                                                        }
                                                    } catch (Exception e) {
                                                        if (session.isLoggedIn()) {
                                                            Intent in = new Intent(getApplicationContext(), MainActivityNew.class);
                                                            startActivity(in);
                                                            finish();
                                                        } else {
                                                            startActivity(new Intent(getApplicationContext(), LoginActivity.class));
                                                            finish();
                                                        }
                                                    }
                                                } else if (type.equalsIgnoreCase("EBooks")) {
                                                    try {
                                                        // EBooks opens the ebook screen with topic_id as the
                                                        // id.
                                                        Intent in = new Intent(getApplicationContext(), EBookBuyDetails.class);
                                                        in.putExtra("id", "" + tid);
                                                        in.putExtra("from", "Splashscreen");
                                                        startActivity(in);
                                                        finish();
                                                    } catch (NullPointerException e) {
                                                        if (session.isLoggedIn()) {
                                                            Intent in = new Intent(getApplicationContext(), MainActivityNew.class);
                                                            startActivity(in);
                                                            finish();
                                                        } else {
                                                            startActivity(new Intent(getApplicationContext(), LoginActivity.class));
                                                            finish();
                                                        }
                                                    } catch (Exception e) {
                                                        if (session.isLoggedIn()) {
                                                            Intent in = new Intent(getApplicationContext(), MainActivityNew.class);
                                                            startActivity(in);
                                                            finish();
                                                        } else {
                                                            startActivity(new Intent(getApplicationContext(), LoginActivity.class));
                                                            finish();
                                                        }
                                                    }
                                                } else {
                                                    // Any other type falls back on the session state.
                                                    if (session.isLoggedIn()) {
                                                        Intent in = new Intent(getApplicationContext(), MainActivityNew.class);
                                                        startActivity(in);
                                                        finish();
                                                    } else {
                                                        startActivity(new Intent(getApplicationContext(), LoginActivity.class));
                                                        finish();
                                                    }
                                                }
                                            } catch (NullPointerException e) {
                                                // The exception is logged before the session
                                                // fallback.
                                                e.printStackTrace();
                                                if (session.isLoggedIn()) {
                                                    Intent in = new Intent(getApplicationContext(), MainActivityNew.class);
                                                    startActivity(in);
                                                    finish();
                                                } else {
                                                    startActivity(new Intent(getApplicationContext(), LoginActivity.class));
                                                    finish();
                                                }
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                                if (session.isLoggedIn()) {
                                                    Intent in = new Intent(getApplicationContext(), MainActivityNew.class);
                                                    startActivity(in);
                                                    finish();
                                                } else {
                                                    startActivity(new Intent(getApplicationContext(), LoginActivity.class));
                                                    finish();
                                                }
                                            }
                                        } else {
                                            // A null type falls back on the session state.
                                            if (session.isLoggedIn()) {
                                                Intent in = new Intent(getApplicationContext(), MainActivityNew.class);
                                                startActivity(in);
                                                finish();
                                            } else {
                                                startActivity(new Intent(getApplicationContext(), LoginActivity.class));
                                                finish();
                                            }
                                        }
                                        // The loop ends after one pass.
                                        break;
                                    }
                                } else {
                                    // No extras on the intent current at run time, so the task
                                    // falls back.
                                    if (session.isLoggedIn()) {
                                        Intent in = new Intent(getApplicationContext(), MainActivityNew.class);
                                        startActivity(in);
                                        finish();
                                    } else {
                                        startActivity(new Intent(getApplicationContext(), LoginActivity.class));
                                        finish();
                                    }
                                }
                            }
                        }, 500);
            }
        } else if (!intent.hasExtra("com.android.browser.application_id") && intent2.getExtras() != null) {
            // Launched from non-browser application
            //intent.extras should be used here
            String encodedstringid = getIntent().getExtras().getString("id");
            // Reached for a delivered intent that has extras but no browser referrer extra. It is
            // decoded the same way as the Chrome branch, but no type extra is required.
            String encodedstringtype = getIntent().getExtras().getString("type");
            // Stays empty unless both id and type decode.
            String decodedString = "";
            String decodedString2 = "";
            // A null id or type throws into the empty catch, leaving both strings empty.
            try {
                byte[] data = Base64.decode(encodedstringid, Base64.NO_WRAP);
                byte[] data2 = Base64.decode(encodedstringtype, Base64.NO_WRAP);
                decodedString = new String(data);
                decodedString2 = new String(data2);
            } catch (Exception e) {

            }
            // An empty decoded type defers to the 500 ms plain-extras task.
            if (!TextUtils.isEmpty(decodedString2)) {
                if (decodedString2.equalsIgnoreCase("course")) {
                    Intent in = new Intent(getApplicationContext(), SubscriptionPlanActivity.class);
                    in.putExtra("course_id", decodedString);
                    in.putExtra("type", "course");
                    startActivity(in);
                    overridePendingTransition(R.anim.slide_in_right, R.anim.stay);
                    finish();
                } else if (decodedString2.equalsIgnoreCase("subject")) {
                    // Subject shares the plan screen with course and differs only in its type
                    // extra.
                    Intent in = new Intent(getApplicationContext(), SubscriptionPlanActivity.class);
                    in.putExtra("course_id", decodedString);
                    in.putExtra("type", "subject");
                    startActivity(in);
                    overridePendingTransition(R.anim.slide_in_right, R.anim.stay);
                    finish();
                } else if (decodedString2.equalsIgnoreCase("exam")) {
                    // Exam goes to the purchase screen with the id under subscription_id.
                    Intent in = new Intent(getApplicationContext(), SubscriptionBuy.class);
                    in.putExtra("subscription_id", decodedString);
                    in.putExtra("type", "exam");
                    startActivity(in);
                    overridePendingTransition(R.anim.slide_in_right, R.anim.stay);
                    finish();
                } else if (decodedString2.equalsIgnoreCase("book")) {
                    Intent in = new Intent(getApplicationContext(), BookBuyDetails.class);
                    in.putExtra("id", decodedString);
                    in.putExtra("from", "Splashscreen");
                    startActivity(in);
                    overridePendingTransition(R.anim.slide_in_right, R.anim.stay);
                    finish();
                } else {
                    // The fallback for decoded text that matches none of the four names.
                    if (session.isLoggedIn()) {
                        Intent in = new Intent(getApplicationContext(), MainActivityNew.class);
                        startActivity(in);
                        overridePendingTransition(R.anim.slide_in_right, R.anim.stay);
                        finish();
                    } else {
                        Intent in = new Intent(getApplicationContext(), LoginActivity.class);
                        startActivity(in);
                        overridePendingTransition(R.anim.slide_in_right, R.anim.stay);
                        finish();
                    }
                }
            } else {
                // Runs 500 ms after delivery and reads the intent field when it runs.
                new android.os.Handler().postDelayed(
                        new Runnable() {
                            public void run() {
                                // The extras are checked again on the intent current at run time.
                                if (intent.getExtras() != null) {
                                    String type = "";
                                    try {
                                        // Null when the type is missing, through getString.
                                        type = intent.getExtras().getString("type");
                                    } catch (NullPointerException e) {
                                        e.printStackTrace();
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                    String course = "";
                                    try {
                                        course = intent.getExtras().getString("course");
                                    } catch (NullPointerException e) {
                                        e.printStackTrace();
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                    String subject = "";
                                    try {
                                        // The course_id extra goes into the variable subject.
                                        subject = intent.getExtras().getString("course_id");
                                    } catch (NullPointerException e) {
                                        e.printStackTrace();
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                    String id = "";
                                    try {
                                        // The subject extra goes into the variable id.
                                        id = intent.getExtras().getString("subject");
                                    } catch (NullPointerException e) {
                                        e.printStackTrace();
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                    String sid = "";
                                    try {
                                        sid = intent.getExtras().getString("subject_id");
                                    } catch (NullPointerException e) {
                                        e.printStackTrace();
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                    String topic = "";
                                    try {
                                        topic = intent.getExtras().getString("topic");
                                    } catch (NullPointerException e) {
                                        e.printStackTrace();
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                    String tid = "";
                                    try {
                                        // topic_id, which later serves as the book id.
                                        tid = intent.getExtras().getString("topic_id");
                                    } catch (NullPointerException e) {
                                        e.printStackTrace();
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                    // The image extra goes here.
                                    String cname = "";
                                    //Extract the data
                                    for (String key : intent.getExtras().keySet()) {
                                        try {
                                            // Read once, since the loop ends at the break.
                                            cname = intent.getExtras().getString("image");
                                        } catch (NullPointerException e) {
                                            e.printStackTrace();
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                        // A null type goes to the fallback.
                                        if (type != null) {
                                            try {
                                                // topic or mocktest opens CheckNotification.
                                                if (type.equalsIgnoreCase("topic") || type.equalsIgnoreCase("mocktest")) {
                                                    try {
                                                        // Missing values become the text null through the
                                                        // empty-string prefix.
                                                        Intent in = new Intent(getApplicationContext(), CheckNotification.class);
                                                        in.putExtra("icon", "" + cname);
                                                        in.putExtra("course", "" + course);
                                                        in.putExtra("course_id", "" + subject);
                                                        in.putExtra("subject", "" + id);
                                                        in.putExtra("subject_id", "" + sid);
                                                        in.putExtra("topic", "" + topic);
                                                        in.putExtra("topic_id", "" + tid);
                                                        in.putExtra("type", "" + type);
                                                        // Uses the default transition, then finishes the
                                                        // splash.
                                                        startActivity(in);
                                                        finish();
                                                    } catch (NullPointerException e) {
                                                        if (session.isLoggedIn()) {
                                                            Intent in = new Intent(getApplicationContext(), MainActivityNew.class);
                                                            startActivity(in);
                                                            finish();
                                                        } else {
                                                            startActivity(new Intent(getApplicationContext(), LoginActivity.class));
                                                            finish();
                                                        }
                                                    } catch (Exception e) {
                                                        if (session.isLoggedIn()) {
                                                            Intent in = new Intent(getApplicationContext(), MainActivityNew.class);
                                                            startActivity(in);
                                                            finish();
                                                        } else {
                                                            startActivity(new Intent(getApplicationContext(), LoginActivity.class));
                                                            finish();
                                                        }
                                                    }
                                                } else if (type.equalsIgnoreCase("Books")) {
                                                    try {
                                                        // Books opens the book screen with topic_id as the
                                                        // id.
                                                        Intent in = new Intent(getApplicationContext(), BookBuyDetails.class);
                                                        in.putExtra("id", "" + tid);
                                                        in.putExtra("from", "Splashscreen");
                                                        startActivity(in);
                                                        finish();
                                                    } catch (NullPointerException e) {
                                                        if (session.isLoggedIn()) {
                                                            Intent in = new Intent(getApplicationContext(), MainActivityNew.class);
                                                            startActivity(in);
                                                            finish();
                                                        } else {
                                                            startActivity(new Intent(getApplicationContext(), LoginActivity.class));
                                                            finish();
                                                        }
                                                    } catch (Exception e) {
                                                        if (session.isLoggedIn()) {
                                                            Intent in = new Intent(getApplicationContext(), MainActivityNew.class);
                                                            startActivity(in);
                                                            finish();
                                                        } else {
                                                            startActivity(new Intent(getApplicationContext(), LoginActivity.class));
                                                            finish();
                                                        }
                                                    }
                                                } else if (type.equalsIgnoreCase("EBooks")) {
                                                    try {
                                                        // EBooks opens the ebook screen with topic_id as the
                                                        // id.
                                                        Intent in = new Intent(getApplicationContext(), EBookBuyDetails.class);
                                                        in.putExtra("id", "" + tid);
                                                        in.putExtra("from", "Splashscreen");
                                                        startActivity(in);
                                                        finish();
                                                    } catch (NullPointerException e) {
                                                        if (session.isLoggedIn()) {
                                                            Intent in = new Intent(getApplicationContext(), MainActivityNew.class);
                                                            startActivity(in);
                                                            finish();
                                                        } else {
                                                            startActivity(new Intent(getApplicationContext(), LoginActivity.class));
                                                            finish();
                                                        }
                                                    } catch (Exception e) {
                                                        if (session.isLoggedIn()) {
                                                            Intent in = new Intent(getApplicationContext(), MainActivityNew.class);
                                                            startActivity(in);
                                                            finish();
                                                        } else {
                                                            startActivity(new Intent(getApplicationContext(), LoginActivity.class));
                                                            finish();
                                                        }
                                                    }
                                                } else {
                                                    // Other types fall back on the session state.
                                                    if (session.isLoggedIn()) {
                                                        Intent in = new Intent(getApplicationContext(), MainActivityNew.class);
                                                        startActivity(in);
                                                        finish();
                                                    } else {
                                                        startActivity(new Intent(getApplicationContext(), LoginActivity.class));
                                                        finish();
                                                    }
                                                }
                                            } catch (NullPointerException e) {
                                                // The exception is logged, then the session fallback
                                                // runs.
                                                e.printStackTrace();
                                                if (session.isLoggedIn()) {
                                                    Intent in = new Intent(getApplicationContext(), MainActivityNew.class);
                                                    startActivity(in);
                                                    finish();
                                                } else {
                                                    startActivity(new Intent(getApplicationContext(), LoginActivity.class));
                                                    finish();
                                                }
                                            } catch (Exception e) {
                                                // The exception is logged, then the session fallback
                                                // runs.
                                                e.printStackTrace();
                                                if (session.isLoggedIn()) {
                                                    Intent in = new Intent(getApplicationContext(), MainActivityNew.class);
                                                    startActivity(in);
                                                    finish();
                                                } else {
                                                    startActivity(new Intent(getApplicationContext(), LoginActivity.class));
                                                    finish();
                                                }
                                            }
                                        } else {
                                            // A null type falls back on the session state.
                                            if (session.isLoggedIn()) {
                                                Intent in = new Intent(getApplicationContext(), MainActivityNew.class);
                                                startActivity(in);
                                                finish();
                                            } else {
                                                startActivity(new Intent(getApplicationContext(), LoginActivity.class));
                                                finish();
                                            }
                                        }
                                        // Ends the loop after one pass.
                                        break;
                                    }
                                } else {
                                    // No extras, so the session fallback runs.
                                    if (session.isLoggedIn()) {
                                        Intent in = new Intent(getApplicationContext(), MainActivityNew.class);
                                        startActivity(in);
                                        finish();
                                    } else {
                                        startActivity(new Intent(getApplicationContext(), LoginActivity.class));
                                        finish();
                                    }
                                }
                            }
                        }, 500);
            }
        } else if (uri != null) {
            // Unlike the launch routing, this branch never reads the URI's path segments. It waits
            // 500 ms and then routes by extras only. Reaching it with extras means a browser
            // referrer extra is present that failed the Chrome-and-type test; with no extras at
            // all, the task goes straight to the fallback.
            new android.os.Handler().postDelayed(
                    new Runnable() {
                        public void run() {
                            // intent2 is captured by the task, which Java allows because the
                            // parameter is never reassigned. This check therefore looks at the
                            // intent of this delivery even if another has arrived since.
                            if (intent2.getExtras() != null) {
                                // These two reads go through getIntent() at run time, while the
                                // plain extras below come from intent2. The two agree unless
                                // another intent was delivered within the 500 ms.
                                String encodedstringid = getIntent().getExtras().getString("id");
                                String encodedstringtype = getIntent().getExtras().getString("type");
                                // Stays empty unless both values decode.
                                String decodedString = "";
                                String decodedString2 = "";
                                // As in the other branches, a null or non-Base64 value throws into
                                // the empty catch.
                                try {
                                    byte[] data = Base64.decode(encodedstringid, Base64.NO_WRAP);
                                    byte[] data2 = Base64.decode(encodedstringtype, Base64.NO_WRAP);
                                    decodedString = new String(data);
                                    decodedString2 = new String(data2);
                                } catch (Exception e) {

                                }
                                // Decoded names route immediately inside this task. An empty
                                // result reads the plain extras of intent2 instead, without a
                                // further delay.
                                if (!TextUtils.isEmpty(decodedString2)) {
                                    // Course and subject open the plan screen with the id under
                                    // course_id.
                                    if (decodedString2.equalsIgnoreCase("course")) {
                                        Intent in = new Intent(getApplicationContext(), SubscriptionPlanActivity.class);
                                        in.putExtra("course_id", decodedString);
                                        in.putExtra("type", "course");
                                        startActivity(in);
                                        overridePendingTransition(R.anim.slide_in_right, R.anim.stay);
                                        finish();
                                    } else if (decodedString2.equalsIgnoreCase("subject")) {
                                        Intent in = new Intent(getApplicationContext(), SubscriptionPlanActivity.class);
                                        in.putExtra("course_id", decodedString);
                                        in.putExtra("type", "subject");
                                        startActivity(in);
                                        overridePendingTransition(R.anim.slide_in_right, R.anim.stay);
                                        finish();
                                    } else if (decodedString2.equalsIgnoreCase("exam")) {
                                        // Exam opens the purchase screen with the id under
                                        // subscription_id.
                                        Intent in = new Intent(getApplicationContext(), SubscriptionBuy.class);
                                        in.putExtra("subscription_id", decodedString);
                                        in.putExtra("type", "exam");
                                        startActivity(in);
                                        overridePendingTransition(R.anim.slide_in_right, R.anim.stay);
                                        finish();
                                    } else if (decodedString2.equalsIgnoreCase("book")) {
                                        // Book opens the book screen with the id under id.
                                        Intent in = new Intent(getApplicationContext(), BookBuyDetails.class);
                                        in.putExtra("id", decodedString);
                                        in.putExtra("from", "Splashscreen");
                                        startActivity(in);
                                        overridePendingTransition(R.anim.slide_in_right, R.anim.stay);
                                        finish();
                                    } else {
                                        // Unknown decoded text falls back on the session state,
                                        // with the transition.
                                        if (session.isLoggedIn()) {
                                            Intent in = new Intent(getApplicationContext(), MainActivityNew.class);
                                            startActivity(in);
                                            overridePendingTransition(R.anim.slide_in_right, R.anim.stay);
                                            finish();
                                        } else {
                                            Intent in = new Intent(getApplicationContext(), LoginActivity.class);
                                            startActivity(in);
                                            overridePendingTransition(R.anim.slide_in_right, R.anim.stay);
                                            finish();
                                        }
                                    }
                                } else {
                                    // Unlike the other tasks, this plain-extras path reads intent2
                                    // rather than the intent field.
                                    String type = "";
                                    try {
                                        // Null when the type is missing, through getString.
                                        type = intent2.getExtras().getString("type");
                                    } catch (NullPointerException e) {
                                        e.printStackTrace();
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                    String course = "";
                                    try {
                                        course = intent2.getExtras().getString("course");
                                    } catch (NullPointerException e) {
                                        e.printStackTrace();
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                    String subject = "";
                                    try {
                                        // The course_id extra goes into the variable subject.
                                        subject = intent2.getExtras().getString("course_id");
                                    } catch (NullPointerException e) {
                                        e.printStackTrace();
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                    String id = "";
                                    try {
                                        // The subject extra goes into the variable id.
                                        id = intent2.getExtras().getString("subject");
                                    } catch (NullPointerException e) {
                                        e.printStackTrace();
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                    String sid = "";
                                    try {
                                        sid = intent2.getExtras().getString("subject_id");
                                    } catch (NullPointerException e) {
                                        e.printStackTrace();
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                    String topic = "";
                                    try {
                                        topic = intent2.getExtras().getString("topic");
                                    } catch (NullPointerException e) {
                                        e.printStackTrace();
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                    String tid = "";
                                    try {
                                        // topic_id, which is also the book id for Books and
                                        // EBooks.
                                        tid = intent2.getExtras().getString("topic_id");
                                    } catch (NullPointerException e) {
                                        e.printStackTrace();
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                    // The image extra goes here.
                                    String cname = "";
                                    //Extract the data
                                    for (String key : intent2.getExtras().keySet()) {
                                        try {
                                            // The loop runs once, because the break ends it.
                                            cname = intent2.getExtras().getString("image");
                                        } catch (NullPointerException e) {
                                            e.printStackTrace();
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                        // A null type falls back on the session state.
                                        if (type != null) {
                                            try {
                                                // topic or mocktest opens CheckNotification.
                                                if (type.equalsIgnoreCase("topic") || type.equalsIgnoreCase("mocktest")) {
                                                    try {
                                                        // Missing values become the text null through the
                                                        // empty-string prefix.
                                                        Intent in = new Intent(getApplicationContext(), CheckNotification.class);
                                                        in.putExtra("icon", "" + cname);
                                                        in.putExtra("course", "" + course);
                                                        in.putExtra("course_id", "" + subject);
                                                        in.putExtra("subject", "" + id);
                                                        in.putExtra("subject_id", "" + sid);
                                                        in.putExtra("topic", "" + topic);
                                                        in.putExtra("topic_id", "" + tid);
                                                        in.putExtra("type", "" + type);
                                                        startActivity(in);
                                                        finish();
                                                    } catch (NullPointerException e) {
                                                        if (session.isLoggedIn()) {
                                                            Intent in = new Intent(getApplicationContext(), MainActivityNew.class);
                                                            startActivity(in);
                                                            finish();
                                                        } else {
                                                            startActivity(new Intent(getApplicationContext(), LoginActivity.class));
                                                            finish();
                                                        }
                                                    } catch (Exception e) {
                                                        if (session.isLoggedIn()) {
                                                            Intent in = new Intent(getApplicationContext(), MainActivityNew.class);
                                                            startActivity(in);
                                                            finish();
                                                        } else {
                                                            startActivity(new Intent(getApplicationContext(), LoginActivity.class));
                                                            finish();
                                                        }
                                                    }
                                                } else if (type.equalsIgnoreCase("Books")) {
                                                    try {
                                                        // Books takes its id from topic_id.
                                                        Intent in = new Intent(getApplicationContext(), BookBuyDetails.class);
                                                        in.putExtra("id", "" + tid);
                                                        in.putExtra("from", "Splashscreen");
                                                        startActivity(in);
                                                        finish();
                                                    } catch (NullPointerException e) {
                                                        if (session.isLoggedIn()) {
                                                            Intent in = new Intent(getApplicationContext(), MainActivityNew.class);
                                                            startActivity(in);
                                                            finish();
                                                        } else {
                                                            startActivity(new Intent(getApplicationContext(), LoginActivity.class));
                                                            finish();
                                                        }
                                                    } catch (Exception e) {
                                                        if (session.isLoggedIn()) {
                                                            Intent in = new Intent(getApplicationContext(), MainActivityNew.class);
                                                            startActivity(in);
                                                            finish();
                                                        } else {
                                                            startActivity(new Intent(getApplicationContext(), LoginActivity.class));
                                                            finish();
                                                        }
                                                    }
                                                } else if (type.equalsIgnoreCase("EBooks")) {
                                                    try {
                                                        // EBooks takes its id from topic_id.
                                                        Intent in = new Intent(getApplicationContext(), EBookBuyDetails.class);
                                                        in.putExtra("id", "" + tid);
                                                        in.putExtra("from", "Splashscreen");
                                                        startActivity(in);
                                                        finish();
                                                    } catch (NullPointerException e) {
                                                        if (session.isLoggedIn()) {
                                                            Intent in = new Intent(getApplicationContext(), MainActivityNew.class);
                                                            startActivity(in);
                                                            finish();
                                                        } else {
                                                            startActivity(new Intent(getApplicationContext(), LoginActivity.class));
                                                            finish();
                                                        }
                                                    } catch (Exception e) {
                                                        if (session.isLoggedIn()) {
                                                            Intent in = new Intent(getApplicationContext(), MainActivityNew.class);
                                                            startActivity(in);
                                                            finish();
                                                        } else {
                                                            startActivity(new Intent(getApplicationContext(), LoginActivity.class));
                                                            finish();
                                                        }
                                                    }
                                                } else {
                                                    // Other types fall back on the session state.
                                                    if (session.isLoggedIn()) {
                                                        Intent in = new Intent(getApplicationContext(), MainActivityNew.class);
                                                        startActivity(in);
                                                        finish();
                                                    } else {
                                                        startActivity(new Intent(getApplicationContext(), LoginActivity.class));
                                                        finish();
                                                    }
                                                }
                                            } catch (NullPointerException e) {
                                                // The exception is logged, then the session fallback
                                                // runs.
                                                e.printStackTrace();
                                                if (session.isLoggedIn()) {
                                                    Intent in = new Intent(getApplicationContext(), MainActivityNew.class);
                                                    startActivity(in);
                                                    finish();
                                                } else {
                                                    startActivity(new Intent(getApplicationContext(), LoginActivity.class));
                                                    finish();
                                                }
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                                if (session.isLoggedIn()) {
                                                    Intent in = new Intent(getApplicationContext(), MainActivityNew.class);
                                                    startActivity(in);
                                                    finish();
                                                } else {
                                                    startActivity(new Intent(getApplicationContext(), LoginActivity.class));
                                                    finish();
                                                }
                                            }
                                        } else {
                                            // A null type falls back on the session state.
                                            if (session.isLoggedIn()) {
                                                Intent in = new Intent(getApplicationContext(), MainActivityNew.class);
                                                startActivity(in);
                                                finish();
                                            } else {
                                                startActivity(new Intent(getApplicationContext(), LoginActivity.class));
                                                finish();
                                            }
                                        }
                                        // One pass only.
                                        break;
                                    }
                                }
                            } else {
                                // intent2 has no extras, as with a link that carries only data, so
                                // the user goes to the main screen or to login.
                                if (session.isLoggedIn()) {
                                    Intent in = new Intent(getApplicationContext(), MainActivityNew.class);
                                    startActivity(in);
                                    finish();
                                } else {
                                    startActivity(new Intent(getApplicationContext(), LoginActivity.class));
                                    finish();
                                }
                            }
                        }
                    }, 500);
        } else {
            // Reached when the delivered intent has no data URI and its extras are absent or carry
            // a browser referrer that failed the Chrome-and-type test. The task reads the intent
            // field 500 ms later.
            new android.os.Handler().postDelayed(
                    new Runnable() {
                        public void run() {
                            // Null extras at run time go straight to the fallback.
                            if (intent.getExtras() != null) {
                                String type = "";
                                try {
                                    // getString returns null for a missing type, and the null
                                    // check below routes that to the fallback.
                                    type = intent.getExtras().getString("type");
                                } catch (NullPointerException e) {
                                    e.printStackTrace();
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                String course = "";
                                try {
                                    course = intent.getExtras().getString("course");
                                } catch (NullPointerException e) {
                                    e.printStackTrace();
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                String subject = "";
                                try {
                                    // The course_id extra goes into the variable subject.
                                    subject = intent.getExtras().getString("course_id");
                                } catch (NullPointerException e) {
                                    e.printStackTrace();
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                String id = "";
                                try {
                                    // The subject extra goes into the variable id.
                                    id = intent.getExtras().getString("subject");
                                } catch (NullPointerException e) {
                                    e.printStackTrace();
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                String sid = "";
                                try {
                                    sid = intent.getExtras().getString("subject_id");
                                } catch (NullPointerException e) {
                                    e.printStackTrace();
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                String topic = "";
                                try {
                                    topic = intent.getExtras().getString("topic");
                                } catch (NullPointerException e) {
                                    e.printStackTrace();
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                String tid = "";
                                try {
                                    // topic_id, which is also the book id.
                                    tid = intent.getExtras().getString("topic_id");
                                } catch (NullPointerException e) {
                                    e.printStackTrace();
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                // Will hold the image extra.
                                String cname = "";
                                //Extract the data
                                for (String key : intent.getExtras().keySet()) {
                                    try {
                                        // Read once; the loop stops after one pass.
                                        cname = intent.getExtras().getString("image");
                                    } catch (NullPointerException e) {
                                        e.printStackTrace();
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                    // A null type falls back on the session state.
                                    if (type != null) {
                                        try {
                                            // topic or mocktest, in any letter case, opens
                                            // CheckNotification.
                                            if (type.equalsIgnoreCase("topic") || type.equalsIgnoreCase("mocktest")) {
                                                try {
                                                    // The empty-string prefix turns missing values into
                                                    // the text null.
                                                    Intent in = new Intent(getApplicationContext(), CheckNotification.class);
                                                    in.putExtra("icon", "" + cname);
                                                    in.putExtra("course", "" + course);
                                                    in.putExtra("course_id", "" + subject);
                                                    in.putExtra("subject", "" + id);
                                                    in.putExtra("subject_id", "" + sid);
                                                    in.putExtra("topic", "" + topic);
                                                    in.putExtra("topic_id", "" + tid);
                                                    in.putExtra("type", "" + type);
                                                    // Default transition, then finish.
                                                    startActivity(in);
                                                    finish();
                                                } catch (NullPointerException e) {
                                                    // If the start fails, the task falls back on the
                                                    // session state.
                                                    if (session.isLoggedIn()) {
                                                        Intent in = new Intent(getApplicationContext(), MainActivityNew.class);
                                                        startActivity(in);
                                                        finish();
                                                    } else {
                                                        startActivity(new Intent(getApplicationContext(), LoginActivity.class));
                                                        finish();
                                                    }
                                                } catch (Exception e) {
                                                    if (session.isLoggedIn()) {
                                                        Intent in = new Intent(getApplicationContext(), MainActivityNew.class);
                                                        startActivity(in);
                                                        finish();
                                                    } else {
                                                        startActivity(new Intent(getApplicationContext(), LoginActivity.class));
                                                        finish();
                                                    }
                                                }
                                            } else if (type.equalsIgnoreCase("Books")) {
                                                try {
                                                    // Books opens the book screen with topic_id as the
                                                    // id.
                                                    Intent in = new Intent(getApplicationContext(), BookBuyDetails.class);
                                                    in.putExtra("id", "" + tid);
                                                    in.putExtra("from", "Splashscreen");
                                                    startActivity(in);
                                                    finish();
                                                } catch (NullPointerException e) {
                                                    if (session.isLoggedIn()) {
                                                        Intent in = new Intent(getApplicationContext(), MainActivityNew.class);
                                                        startActivity(in);
                                                        finish();
                                                    } else {
                                                        startActivity(new Intent(getApplicationContext(), LoginActivity.class));
                                                        finish();
                                                    }
                                                } catch (Exception e) {
                                                    if (session.isLoggedIn()) {
                                                        Intent in = new Intent(getApplicationContext(), MainActivityNew.class);
                                                        startActivity(in);
                                                        finish();
                                                    } else {
                                                        startActivity(new Intent(getApplicationContext(), LoginActivity.class));
                                                        finish();
                                                    }
                                                }
                                            } else if (type.equalsIgnoreCase("EBooks")) {
                                                try {
                                                    // EBooks opens the ebook screen with topic_id as the
                                                    // id.
                                                    Intent in = new Intent(getApplicationContext(), EBookBuyDetails.class);
                                                    in.putExtra("id", "" + tid);
                                                    in.putExtra("from", "Splashscreen");
                                                    startActivity(in);
                                                    finish();
                                                } catch (NullPointerException e) {
                                                    if (session.isLoggedIn()) {
                                                        Intent in = new Intent(getApplicationContext(), MainActivityNew.class);
                                                        startActivity(in);
                                                        finish();
                                                    } else {
                                                        startActivity(new Intent(getApplicationContext(), LoginActivity.class));
                                                        finish();
                                                    }
                                                } catch (Exception e) {
                                                    if (session.isLoggedIn()) {
                                                        Intent in = new Intent(getApplicationContext(), MainActivityNew.class);
                                                        startActivity(in);
                                                        finish();
                                                    } else {
                                                        startActivity(new Intent(getApplicationContext(), LoginActivity.class));
                                                        finish();
                                                    }
                                                }
                                            } else {
                                                // Other types fall back on the session state.
                                                if (session.isLoggedIn()) {
                                                    Intent in = new Intent(getApplicationContext(), MainActivityNew.class);
                                                    startActivity(in);
                                                    finish();
                                                } else {
                                                    startActivity(new Intent(getApplicationContext(), LoginActivity.class));
                                                    finish();
                                                }
                                            }
                                        } catch (NullPointerException e) {
                                            // The exception is logged, then the session fallback
                                            // runs.
                                            e.printStackTrace();
                                            if (session.isLoggedIn()) {
                                                Intent in = new Intent(getApplicationContext(), MainActivityNew.class);
                                                startActivity(in);
                                                finish();
                                            } else {
                                                startActivity(new Intent(getApplicationContext(), LoginActivity.class));
                                                finish();
                                            }
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                            if (session.isLoggedIn()) {
                                                Intent in = new Intent(getApplicationContext(), MainActivityNew.class);
                                                startActivity(in);
                                                finish();
                                            } else {
                                                startActivity(new Intent(getApplicationContext(), LoginActivity.class));
                                                finish();
                                            }
                                        }
                                    } else {
                                        // A null type falls back on the session state.
                                        if (session.isLoggedIn()) {
                                            Intent in = new Intent(getApplicationContext(), MainActivityNew.class);
                                            startActivity(in);
                                            finish();
                                        } else {
                                            startActivity(new Intent(getApplicationContext(), LoginActivity.class));
                                            finish();
                                        }
                                    }
                                    // The loop ends after its single pass.
                                    break;
                                }
                            } else {
                                // No extras at run time, so the task falls back.
                                if (session.isLoggedIn()) {
                                    Intent in = new Intent(getApplicationContext(), MainActivityNew.class);
                                    startActivity(in);
                                    finish();
                                } else {
                                    startActivity(new Intent(getApplicationContext(), LoginActivity.class));
                                    finish();
                                }
                            }
                        }
                    }, 500);
        }
    }

    /**
     * Adds nothing to the superclass. The connectivity check and the routing do not run again when
     * the activity returns to the foreground, for example after the Wi-Fi settings screen.
     */
    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Back closes the app rather than returning to whatever launched the splash. finish() ends
     * this activity, and finishAffinity ends the activities below it in the task that share its
     * affinity. A routing task still pending from onCreate then returns early at its isFinishing
     * check.
     */
    @Override
    public void onBackPressed() {
        finish();
        ActivityCompat.finishAffinity(this);
    }
}
