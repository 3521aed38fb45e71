/*
 * Collects a new user's name, email, mobile number and password, checks them locally, and posts
 * them through Retrofit to the registration endpoint along with location and a device identifier.
 * onCreate sets up the views, pre-fills the mobile field from the SIM where the platform allows
 * it, and picks the device identifier. onResume then installs the submit listener: a validating
 * one when a connection is detected, a warning one otherwise. A valid submit clears the button
 * listener, starts the button's progress animation and calls register, whose callbacks restore the
 * button and install a fresh validating listener. requestInFlight is shared between register, its
 * callbacks and onResume, so a resume during a request does not re-enable the button.
 */
package com.alvabex.angelacademy;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.telephony.SubscriptionInfo;
import android.telephony.SubscriptionManager;
import android.telephony.TelephonyManager;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import br.com.simplepass.loadingbutton.customViews.CircularProgressButton;

import com.alvabex.angelacademy.api.Api;
import com.alvabex.angelacademy.mdl.ConnectionDetectorDealer;
import com.alvabex.angelacademy.mdl.GPSTracker;
import com.alvabex.angelacademy.mdl.SessionManager;
import com.alvabex.angelacademy.mdl.TypefaceUtil;
import com.alvabex.angelacademy.mdl.BackendUrl;
import com.alvabex.angelacademy.prsr.LogUserDataClass;
import com.gitonway.lee.niftymodaldialogeffects.lib.Effectstype;
import com.gitonway.lee.niftymodaldialogeffects.lib.NiftyDialogBuilder;

import java.util.List;
import java.util.UUID;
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
 * Keeps the form views and the values sent with a request as fields, so the listeners installed in
 * onResume and in register's callbacks read and reset the same state.
 */
public class RegisterActivity extends AppCompatActivity {


    CircularProgressButton bsubmit;
    /**
     * Form inputs read by every validation pass and by register; emobile1 is also pre-filled in
     * onCreate, and all four are emptied when a result dialog's OK is tapped.
     */
    EditText ename, eemail, emobile1, epassword;
    /**
     * Connectivity is sampled only on resume; the stored value decides which submit listener is
     * installed and is not checked again when the button is clicked.
     */
    ConnectionDetectorDealer cd;
    Boolean isInternetPresent = false;
    HttpResponse response;
    String responses;
    /**
     * Location source created once in onCreate; its coordinates are copied into latitude and
     * longitude only when canGetLocation reports true at first submit.
     */
    GPSTracker gps;
    List<NameValuePair> nameValuePairs;
    HttpClient httpclient;
    HttpPost httppost;
    BackendUrl bu;
    /**
     * latitude and longitude stay empty strings when no fix is available, singupfrom carries the
     * signup-source value set by whichever listener called register, and status holds the value
     * compared with success.
     */
    String id, status, latitude, longitude, result, message, suid, baseurl, token, singupfrom;
    NiftyDialogBuilder dialogBuilder;
    ProgressDialog dialog = null;
    String deviceid = "";
    String uuid = "";
    /**
     * True from the moment register enqueues a call until either callback runs; while it is set,
     * onResume returns early so it does not reattach a listener to the button that submit
     * deliberately cleared.
     */
    boolean requestInFlight = false;
    /**
     * Device identifier chosen in onCreate and sent as the last argument of getRegister; stays
     * null unless one of the lookup branches assigns it.
     */
    private String androidid;
    SessionManager session;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        TypefaceUtil.overrideFont(getApplicationContext(), "SERIF", "fonts/Roboto-Light.ttf");
        // Autofill flags exist only from API 26; excluding descendants stops autofill services
        // from offering suggestions for the name, email, mobile and password fields.
        if (Build.VERSION.SDK_INT >= 26) {
            getWindow().getDecorView().setImportantForAutofill(View.IMPORTANT_FOR_AUTOFILL_NO_EXCLUDE_DESCENDANTS);
        }
        // FLAG_SECURE keeps this window out of screenshots and off non-secure displays while the
        // password is being typed.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register);

        changeStatusBarColor();

        session = new SessionManager(RegisterActivity.this.getApplicationContext());

        ename = (EditText) findViewById(R.id.editTextName);
        eemail = (EditText) findViewById(R.id.editTextEmail);


        emobile1 = (EditText) findViewById(R.id.editTextMobile);
        epassword = (EditText) findViewById(R.id.editTextPassword);
        bsubmit = (CircularProgressButton) findViewById(R.id.cirRegisterButton);


        bu = new BackendUrl();
        baseurl = bu.getBaseUrl();


        gps = new GPSTracker(RegisterActivity.this);
        // Empty strings, not null, are what register sends when no location is ever read.
        latitude = "";
        longitude = "";


        try {
            TelephonyManager tMgr = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);

                // getLine1Number can return null or throw without phone permission; either way the
                // catch leaves the field unchanged. Only the +91 prefix is stripped, so a number
                // in any other format is kept whole.
                emobile1.setText(tMgr.getLine1Number().replace("+91", ""));
        } catch (Exception e) {
            e.printStackTrace();

        }
        try {
            if (Build.VERSION.SDK_INT >= 23) {
                //Get the instance of SubscriptionManager
                SubscriptionManager subscriptionManager = SubscriptionManager.from(getApplicationContext());
                List<SubscriptionInfo> subscriptionInfoList = subscriptionManager.getActiveSubscriptionInfoList();

                // Runs after the TelephonyManager attempt, so when it succeeds its number replaces
                // the earlier one. get(0) takes the first active SIM; a null or empty list throws,
                // is caught, and leaves the first attempt's value in place.
                SubscriptionInfo info = subscriptionInfoList.get(0);
                emobile1.setText(info.getNumber().replace("+91", ""));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }



        try {
            TelephonyManager telephoneManager;
            telephoneManager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
            try {
                    // Identifier choice by API level: 29 and above read ANDROID_ID only; 26 to 28
                    // try the telephony identifiers and fall back to ANDROID_ID when they return
                    // null or throw (for example SecurityException without phone-state
                    // permission); below 26, getDeviceId is tried with the same fallback.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        if (Build.VERSION.SDK_INT >= 29){
                            androidid= Settings.Secure.getString( getApplicationContext().getContentResolver(),
                                    Settings.Secure.ANDROID_ID);
                        }else{
                            try {
                                androidid = telephoneManager.getImei();
                                // When getImei returns non-null, the value from getDeviceId is the
                                // one kept.
                                if (telephoneManager.getImei()!=null){
                                    androidid = telephoneManager.getDeviceId();
                                }else{
                                    androidid=  Settings.Secure.getString( getApplicationContext().getContentResolver(),
                                            Settings.Secure.ANDROID_ID);
                                }
                            } catch (NullPointerException e) {
                                androidid = Settings.Secure.getString(getApplicationContext().getContentResolver(),
                                        Settings.Secure.ANDROID_ID);
                            } catch (Exception e) {
                                androidid = Settings.Secure.getString(getApplicationContext().getContentResolver(),
                                        Settings.Secure.ANDROID_ID);
                            }
                        }
                    }else {
                        try {
                            androidid = telephoneManager.getDeviceId();
                            if (telephoneManager.getDeviceId()!=null){
                                androidid = telephoneManager.getDeviceId();
                            }else{
                                androidid=  Settings.Secure.getString( getApplicationContext().getContentResolver(),
                                        Settings.Secure.ANDROID_ID);
                            }
                        } catch (NullPointerException e) {
                            androidid = Settings.Secure.getString(getApplicationContext().getContentResolver(),
                                    Settings.Secure.ANDROID_ID);
                        } catch (Exception e) {
                            androidid = Settings.Secure.getString(getApplicationContext().getContentResolver(),
                                    Settings.Secure.ANDROID_ID);
                        }
                    }
                // millis is the last three digits of the current time in milliseconds, 0 to 999.
                // For a clock value ending in 123456 it is 456, so uuid becomes the 32 hex digits
                // of a random UUID with its dashes removed, followed by 456.
                long millis = System.currentTimeMillis() % 1000;
                uuid = UUID.randomUUID().toString().replaceAll("-", "")+millis;
            }catch (Exception e22) {
                e22.printStackTrace();
            }


            TelephonyManager tm = (TelephonyManager) this.getSystemService(Context.TELEPHONY_SERVICE);
        } catch (Exception e) {
            e.printStackTrace();
        }


        // Strips a +91 prefix as soon as it appears, whether typed, pasted or pre-filled. setText
        // inside onTextChanged re-enters this watcher, but the new text no longer contains +91, so
        // the second pass does nothing and the recursion stops.
        emobile1.addTextChangedListener(new TextWatcher() {
            private static final char space = ' ';

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (s.toString().contains("+91")) {
                    emobile1.setText(emobile1.getText().toString().replace("+91", ""));
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });


    }

    private void changeStatusBarColor() {
        Window window = this.getWindow();
        // let the window draw the system bar backgrounds
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);

        // finally change the color
        window.setStatusBarColor(getResources().getColor(R.color.register_bk_color));

    }

    /**
     * Closes this screen and goes back to whatever started it, using the same slide transition as
     * onBackPressed.
     */
    public void onLoginClick(View view) {
        finish();
        overridePendingTransition(R.anim.slide_in_left, android.R.anim.slide_out_right);
    }

    @Override
    public void onResume() {
        super.onResume();

        Handler handler = new Handler(Looper.getMainLooper());

        handler.post(new Runnable() {
            @Override
            public void run() {
            }
        });


        // Because connectivity is sampled on each resume, turning the network on and returning to
        // this screen swaps the warning listener for the validating one.
        cd = new ConnectionDetectorDealer(getApplicationContext());
        isInternetPresent = cd.isConnectingToInternet();

        // Returning here also skips the connectivity toast; the pending request's callbacks
        // install the next listener themselves.
        if (requestInFlight) {
            return;
        }


        if (isInternetPresent) {
            bsubmit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {


                    // Hides the soft keyboard before validating; getCurrentFocus returns null when
                    // no view holds focus, and then there is nothing to hide.
                    View view = RegisterActivity.this.getCurrentFocus();
                    if (view != null) {
                        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
                    }


                    // Checks stop at the first failure and focus that field, in this order: name,
                    // email, mobile, password. Name and email only need to be non-empty; no email
                    // format is checked.
                    if (ename.getText().toString().length() <= 0) {

                        Toast toast = Toast.makeText(RegisterActivity.this.getApplicationContext(), "Please Enter Your Name..!", Toast.LENGTH_LONG);
                        toast.setGravity(Gravity.CENTER, 0, 0);
                        toast.show();
                        ename.requestFocus();


                    } else if (eemail.getText().toString().length() <= 0) {

                        Toast toast = Toast.makeText(RegisterActivity.this.getApplicationContext(), "Please Enter Your Email Id..!", Toast.LENGTH_LONG);
                        toast.setGravity(Gravity.CENTER, 0, 0);
                        toast.show();
                        eemail.requestFocus();


                    } else if (!(emobile1.getText().toString().replace("+91","").replaceAll(" ","").length() > 9)) {

                        // Reached when the mobile number has 9 or fewer characters after +91 and
                        // all spaces are removed. "+91 98765 43210" becomes "9876543210" (10
                        // characters, accepted), while "98765 4321" becomes 9 characters and lands
                        // here. Only the length is checked, not whether the characters are digits.
                        Toast toast = Toast.makeText(RegisterActivity.this.getApplicationContext(), "Please Enter Valid Mobile No..!", Toast.LENGTH_LONG);
                        toast.setGravity(Gravity.CENTER, 0, 0);
                        toast.show();
                        emobile1.requestFocus();


                    } else if (epassword.getText().toString().length() <= 3) {

                        // Passwords of 3 characters or fewer land here; 4 is the shortest length
                        // accepted. Unlike the other branches, this one does not move focus to the
                        // field.
                        Toast toast = Toast.makeText(RegisterActivity.this.getApplicationContext(), "Please Enter Valid Password,Minimum Password Length Should Be 4..!", Toast.LENGTH_LONG);
                        toast.setGravity(Gravity.CENTER, 0, 0);
                        toast.show();

                    }

                    // form valid then call fetchcourses method


                    else {
                        // Tags this submission's source for the server; the retry listeners
                        // installed by register's callbacks send other values.
                        singupfrom = "app";
                        bsubmit.startAnimation();
                        // Clearing the listener blocks double submits while the request runs;
                        // register's callbacks install a new one.
                        bsubmit.setOnClickListener(null);

                        // Coordinates become strings by concatenation, so 12.5 becomes "12.5".
                        // Without a fix, the previous strings are sent; these are empty unless an
                        // earlier submit stored a location.
                        if (gps.canGetLocation()) {
                            double lt = gps.getLatitude();
                            double lg = gps.getLongitude();
                            latitude = lt + "";
                            longitude = lg + "";
                        }

                        register();

                    }


                }


            });
        } else {
            bsubmit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    Toast toast = Toast.makeText(RegisterActivity.this.getApplicationContext(), "Please turn on internet connection", Toast.LENGTH_LONG);
                    toast.setGravity(Gravity.CENTER, 0, 0);
                    toast.show();

                }
            });

            Toast toast = Toast.makeText(RegisterActivity.this.getApplicationContext(), "Please turn on internet connection", Toast.LENGTH_LONG);
            toast.setGravity(Gravity.CENTER, 0, 0);
            toast.show();
        }
    }

    /**
     * Builds a fresh OkHttp client and Retrofit instance on every call, sends the form fields in
     * one getRegister call, and handles the reply asynchronously. Retrofit on Android delivers
     * enqueue callbacks on the main thread, which is why they can update the button and show
     * dialogs directly. Callers clear the button listener and start its animation first; each
     * callback path reverts the animation and installs a new listener.
     */
    public void register() {

        //http client with 2 minute timeouts
        OkHttpClient okHttpClient = new OkHttpClient.Builder()
                .connectTimeout(2, TimeUnit.MINUTES)
                .readTimeout(2, TimeUnit.MINUTES)
                .writeTimeout(2, TimeUnit.MINUTES)
                .build();
        //retrofit instance
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(Api.BASE_URL)
                .client(okHttpClient)
                .addConverterFactory(GsonConverterFactory.create())
                .build();


        // Response fields are reset so that values from an earlier attempt do not carry over into
        // this one.
        id = "";
        status = "";
        message = "";
        result = "";
        requestInFlight = true;

        //create api instance
        Api api = retrofit.create(Api.class);
        // The mobile number is normalised the same way as in validation, so the server gets digits
        // without "+91" or spaces. The device id is the one that onCreate read.
        Call<LogUserDataClass> call = api.getRegister(ename.getText().toString(), singupfrom, eemail.getText().toString(), epassword.getText().toString(), emobile1.getText().toString().replace("+91", "").replaceAll(" ", ""), latitude, longitude, androidid);

        // enqueue returns at once; later, exactly one of onResponse or onFailure runs.
        call.enqueue(new Callback<LogUserDataClass>() {
            @Override
            public void onResponse(Call<LogUserDataClass> call, Response<LogUserDataClass> response) {
                // Cleared before parsing, so even if the code below throws, onResume can attach
                // listeners again.
                requestInFlight = false;
                try {
                    // body() is null for non-2xx HTTP responses, so the next line throws
                    // NullPointerException and control goes to the first catch; the same happens
                    // when getStudent or the status it yields is null.
                    LogUserDataClass ldc = response.body();

                    id = ldc.getStudent().getId();
                    // The outcome is read from the student's name field: its value is compared
                    // with success below, and message is the text shown in either dialog.
                    status = ldc.getStudent().getName();
                    message = ldc.getStudent().getMessage();
                    // Stops the progress animation and reverts the button to its normal shape,
                    // labelled Submit, before any dialog is shown.
                    bsubmit.stopAnimation();
                    bsubmit.setText("Submit");
                    bsubmit.revertAnimation();
                    // The comparison ignores case, so Success or SUCCESS also count. Any other
                    // value, including an empty string, shows the same style of dialog but keeps
                    // the user on this screen.
                    if (status.equalsIgnoreCase("success")) {
                        // The dialog cannot be cancelled by touching outside it, so OK is the only
                        // way out and always runs the cleanup below.
                        dialogBuilder = NiftyDialogBuilder.getInstance(RegisterActivity.this);
                        dialogBuilder
                                .withTitle("" + getResources().getString(R.string.app_name))
                                .withTitleColor("#ffffff")
                                .withDividerColor("#11000000")
                                .withMessage(message)
                                .withMessageColor("#4e4e4e")
                                .isCancelableOnTouchOutside(false)
                                .withDuration(700)
                                .withEffect(Effectstype.Fliph)
                                .withButton2Text("OK")
                                .setButton2Click(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {

                                        dialogBuilder.dismiss();
                                        // Opens the login screen, empties the form and finishes
                                        // this activity, so this screen is no longer in the back
                                        // stack behind login.
                                        Intent intent = new Intent(getApplicationContext(), LoginActivity.class);
                                        startActivity(intent);
                                        singupfrom = "";
                                        ename.setText("");
                                        eemail.setText("");
                                        epassword.setText("");
                                        emobile1.setText("");
                                        epassword.clearFocus();
                                        emobile1.clearFocus();
                                        eemail.clearFocus();
                                        ename.clearFocus();

                                        finish();
                                    }
                                })
                                .show();

                    } else {
                        // On a non-success status, the server's message is shown, and OK empties
                        // every field, the password included, so the whole form must be
                        // re-entered.
                        dialogBuilder = NiftyDialogBuilder.getInstance(RegisterActivity.this);
                        dialogBuilder
                                .withTitle("" + getResources().getString(R.string.app_name))
                                .withTitleColor("#ffffff")
                                .withDividerColor("#11000000")
                                .withMessage(message)
                                .withMessageColor("#4e4e4e")
                                .isCancelableOnTouchOutside(false)
                                .withDuration(700)
                                .withEffect(Effectstype.Fliph)
                                .withButton2Text("OK")
                                .setButton2Click(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {

                                        dialogBuilder.dismiss();
                                        token = "";
                                        singupfrom = "";
                                        ename.setText("");
                                        eemail.setText("");
                                        epassword.setText("");
                                        emobile1.setText("");
                                        epassword.clearFocus();
                                        emobile1.clearFocus();
                                        eemail.clearFocus();
                                        ename.clearFocus();
                                    }
                                })
                                .show();
                    }


                    // Installs the resubmit listener. Unlike the first submit, this version does
                    // not hide the keyboard or refresh location before calling register.
                    bsubmit.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                            // Same checks, order and messages as the first-submit listener in
                            // onResume.
                            if (ename.getText().toString().length() <= 0) {

                                Toast toast = Toast.makeText(RegisterActivity.this.getApplicationContext(), "Please Enter Your Name..!", Toast.LENGTH_LONG);
                                toast.setGravity(Gravity.CENTER, 0, 0);
                                toast.show();
                                ename.requestFocus();


                            } else if (eemail.getText().toString().length() <= 0) {

                                Toast toast = Toast.makeText(RegisterActivity.this.getApplicationContext(), "Please Enter Your Email Id..!", Toast.LENGTH_LONG);
                                toast.setGravity(Gravity.CENTER, 0, 0);
                                toast.show();
                                eemail.requestFocus();


                            } else if (!(emobile1.getText().toString().replace("+91","").replaceAll(" ","").length() > 9)) {

                                Toast toast = Toast.makeText(RegisterActivity.this.getApplicationContext(), "Please Enter Valid Mobile No..!", Toast.LENGTH_LONG);
                                toast.setGravity(Gravity.CENTER, 0, 0);
                                toast.show();
                                emobile1.requestFocus();


                            } else if (epassword.getText().toString().length() <= 3) {

                                Toast toast = Toast.makeText(RegisterActivity.this.getApplicationContext(), "Please Enter Valid Password,Minimum Password Length Should Be 4..!", Toast.LENGTH_LONG);
                                toast.setGravity(Gravity.CENTER, 0, 0);
                                toast.show();

                            }

                            // form valid then call fetchcourses method


                            else {
                                // Sends a different signup-source value from the "app" used by the
                                // first submit.
                                singupfrom = "myruppee";
                                bsubmit.startAnimation();
                                bsubmit.setOnClickListener(null);
                                register();

                            }


                        }
                    });


                } catch (NullPointerException e) {
                    // Reached when the body, the student object or the status is null. The button
                    // is restored, a toast is shown, and the same retry listener as the success
                    // path is installed, so the user can try again without leaving the screen.
                    e.printStackTrace();
                    bsubmit.stopAnimation();
                    bsubmit.setText("Submit");
                    bsubmit.revertAnimation();
                    Toast.makeText(RegisterActivity.this.getApplicationContext(), "Registration failed, please try again", Toast.LENGTH_LONG).show();
                    // Each retry listener repeats the full validation, because the previous
                    // listener was cleared when the form was submitted.
                    bsubmit.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                            if (ename.getText().toString().length() <= 0) {

                                Toast toast = Toast.makeText(RegisterActivity.this.getApplicationContext(), "Please Enter Your Name..!", Toast.LENGTH_LONG);
                                toast.setGravity(Gravity.CENTER, 0, 0);
                                toast.show();
                                ename.requestFocus();


                            } else if (eemail.getText().toString().length() <= 0) {

                                Toast toast = Toast.makeText(RegisterActivity.this.getApplicationContext(), "Please Enter Your Email Id..!", Toast.LENGTH_LONG);
                                toast.setGravity(Gravity.CENTER, 0, 0);
                                toast.show();
                                eemail.requestFocus();


                            } else if (!(emobile1.getText().toString().replace("+91","").replaceAll(" ","").length() > 9)) {

                                Toast toast = Toast.makeText(RegisterActivity.this.getApplicationContext(), "Please Enter Valid Mobile No..!", Toast.LENGTH_LONG);
                                toast.setGravity(Gravity.CENTER, 0, 0);
                                toast.show();
                                emobile1.requestFocus();


                            } else if (epassword.getText().toString().length() <= 3) {

                                Toast toast = Toast.makeText(RegisterActivity.this.getApplicationContext(), "Please Enter Valid Password,Minimum Password Length Should Be 4..!", Toast.LENGTH_LONG);
                                toast.setGravity(Gravity.CENTER, 0, 0);
                                toast.show();

                            }

                            // form valid then call fetchcourses method


                            else {
                                singupfrom = "myruppee";
                                bsubmit.startAnimation();
                                bsubmit.setOnClickListener(null);
                                register();

                            }


                        }
                    });
                } catch (Exception e) {
                    // Any other exception raised while reading the response gets the same recovery
                    // as the null case above.
                    e.printStackTrace();
                    bsubmit.stopAnimation();
                    bsubmit.setText("Submit");
                    bsubmit.revertAnimation();
                    Toast.makeText(RegisterActivity.this.getApplicationContext(), "Registration failed, please try again", Toast.LENGTH_LONG).show();
                    bsubmit.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                            if (ename.getText().toString().length() <= 0) {

                                Toast toast = Toast.makeText(RegisterActivity.this.getApplicationContext(), "Please Enter Your Name..!", Toast.LENGTH_LONG);
                                toast.setGravity(Gravity.CENTER, 0, 0);
                                toast.show();
                                ename.requestFocus();


                            } else if (eemail.getText().toString().length() <= 0) {

                                Toast toast = Toast.makeText(RegisterActivity.this.getApplicationContext(), "Please Enter Your Email Id..!", Toast.LENGTH_LONG);
                                toast.setGravity(Gravity.CENTER, 0, 0);
                                toast.show();
                                eemail.requestFocus();


                            } else if (!(emobile1.getText().toString().replace("+91","").replaceAll(" ","").length() > 9)) {

                                Toast toast = Toast.makeText(RegisterActivity.this.getApplicationContext(), "Please Enter Valid Mobile No..!", Toast.LENGTH_LONG);
                                toast.setGravity(Gravity.CENTER, 0, 0);
                                toast.show();
                                emobile1.requestFocus();


                            } else if (epassword.getText().toString().length() <= 3) {

                                Toast toast = Toast.makeText(RegisterActivity.this.getApplicationContext(), "Please Enter Valid Password,Minimum Password Length Should Be 4..!", Toast.LENGTH_LONG);
                                toast.setGravity(Gravity.CENTER, 0, 0);
                                toast.show();

                            }

                            // form valid then call fetchcourses method


                            else {
                                singupfrom = "myruppee";
                                bsubmit.startAnimation();
                                bsubmit.setOnClickListener(null);
                                register();

                            }


                        }
                    });
                }

            }

            @Override
            public void onFailure(Call<LogUserDataClass> call,Throwable t) {
                // Network errors, timeouts past the two-minute limits and Gson conversion failures
                // end here; only the button is restored, and no toast or dialog is shown.
                requestInFlight = false;
                t.printStackTrace();
                bsubmit.stopAnimation();
                bsubmit.setText("Submit");
                bsubmit.revertAnimation();
                // Installs the retry listener for the failure path; its checks match the other
                // listeners.
                bsubmit.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        if (ename.getText().toString().length() <= 0) {

                            Toast toast = Toast.makeText(RegisterActivity.this.getApplicationContext(), "Please Enter Your Name..!", Toast.LENGTH_LONG);
                            toast.setGravity(Gravity.CENTER, 0, 0);
                            toast.show();
                            ename.requestFocus();


                        } else if (eemail.getText().toString().length() <= 0) {

                            Toast toast = Toast.makeText(RegisterActivity.this.getApplicationContext(), "Please Enter Your Email Id..!", Toast.LENGTH_LONG);
                            toast.setGravity(Gravity.CENTER, 0, 0);
                            toast.show();
                            eemail.requestFocus();


                        } else if (!(emobile1.getText().toString().replace("+91","").replaceAll(" ","").length() > 9)) {

                            Toast toast = Toast.makeText(RegisterActivity.this.getApplicationContext(), "Please Enter Valid Mobile No..!", Toast.LENGTH_LONG);
                            toast.setGravity(Gravity.CENTER, 0, 0);
                            toast.show();
                            emobile1.requestFocus();


                        } else if (epassword.getText().toString().length() <= 3) {

                            Toast toast = Toast.makeText(RegisterActivity.this.getApplicationContext(), "Please Enter Valid Password,Minimum Password Length Should Be 4..!", Toast.LENGTH_LONG);
                            toast.setGravity(Gravity.CENTER, 0, 0);
                            toast.show();

                        }

                        // form valid then call fetchcourses method


                        else {
                            // This retry path tags the request as "App", capitalised, while the
                            // first submit sends "app".
                            singupfrom = "App";
                            bsubmit.startAnimation();
                            bsubmit.setOnClickListener(null);
                            register();

                        }


                    }
                });
            }
        });
    }


    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
        // Uses the same slide transition as onLoginClick when leaving the screen.
        overridePendingTransition(R.anim.slide_in_left, android.R.anim.slide_out_right);
    }

}
