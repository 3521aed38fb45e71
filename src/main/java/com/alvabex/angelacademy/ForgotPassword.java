/*
 * Starts a password reset by sending the entered mobile number and a device identifier to the
 * forgot-password endpoint, then moves on to the OTP screen when the server accepts them. onCreate
 * works out the device identifier, which depends on the Android version, and attaches a watcher
 * that strips "+91" and groups the digits with spaces. onResume installs the submit handler: with
 * a connection it validates the number and calls requestResetOtp, and without one it only shows a
 * toast. requestResetOtp sets requestInFlight while the call runs; each callback clears it and
 * attaches a fresh submit handler, so the button works again after every attempt.
 */
package com.alvabex.angelacademy;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import br.com.simplepass.loadingbutton.customViews.CircularProgressButton;

import com.alvabex.angelacademy.api.Api;
import com.alvabex.angelacademy.mdl.ConnectionDetectorDealer;
import com.alvabex.angelacademy.mdl.MyCustomProgressDialog;
import com.alvabex.angelacademy.mdl.SessionManager;
import com.alvabex.angelacademy.mdl.TypefaceUtil;
import com.alvabex.angelacademy.mdl.BackendUrl;
import com.alvabex.angelacademy.prsr.LogUserDataClass;
import com.gitonway.lee.niftymodaldialogeffects.lib.NiftyDialogBuilder;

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

public class ForgotPassword extends AppCompatActivity
{
    EditText enod;
    CircularProgressButton bsubmit;
    HttpClient httpclient;
    HttpPost httppost;
    HttpResponse response;
    String result, responses,id,
            status,baseurl, token, latitude, longitude, message, singupfrom;
    SessionManager session;
    SharedPreferences sharedpreferences,sharedpreferenceslogin;
    List<NameValuePair> nameValuePairs;
    ConnectionDetectorDealer cd;
    Boolean isInternetPresent = false;
    BackendUrl bu;
    /**
     * Preference file for the reset flow. When the server accepts the number, the returned id and
     * status are written here before the OTP screen opens.
     */
    public static final String MyPREFERENCES = "ForgotmnoUser";
    /**
     * TRADEPARTNERID and USER_ID both hold the key "userid", so the two names address the same
     * stored value.
     */
    public static final String TRADEPARTNERID = "userid";
    public static final String USER_ID = "userid";
    public static final String DEVICEID = "deviceid";
    public static final String USER_NAME = "name";
    public static final String TOKEN = "token";
    public static final String MyPREFERENCESLogin = "ANGLAC";
    public static final String EMAIL = "email";
    public static final String STATUS = "status";
    public static final String MOBILE1 = "mobile1";
    /**
     * androidid is the device identifier sent with the reset request; sellerid takes the id from
     * the reply.
     */
    private String sellerid,androidid;
    private String stat;
    NiftyDialogBuilder dialogBuilder;
    ProgressDialog dialog = null;
    String deviceid = "";
    String suid;
    /**
     * True from the moment a request is queued until either callback runs. onResume checks it so
     * that it does not replace the submit handler while a reply is pending.
     */
    boolean requestInFlight = false;
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        //Trying to Load font from Assets Folder
        TypefaceUtil.overrideFont(getApplicationContext(),"SERIF", "fonts/Roboto-Light.ttf");
        // FLAG_SECURE keeps this screen out of screenshots and out of the recent-apps thumbnails.
        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE,
                WindowManager.LayoutParams.FLAG_SECURE);
        super.onCreate(savedInstanceState);
        // On API 23 and later this flag draws the status bar icons in a dark color over the light
        // background.
        if (android.os.Build.VERSION.SDK_INT >= 23) {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
        setContentView(R.layout.forgotpass);


        enod = (EditText)findViewById(R.id.emobno);
        bsubmit = (CircularProgressButton) findViewById(R.id.cirRegisterButton);
        sharedpreferenceslogin = getSharedPreferences(MyPREFERENCESLogin, Context.MODE_PRIVATE);
        sharedpreferences = getSharedPreferences(MyPREFERENCES, Context.MODE_PRIVATE);
        TelephonyManager telephonyManager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);

        //Check android version for deviceid
        if (android.os.Build.VERSION.SDK_INT >= 26) {
            if (android.os.Build.VERSION.SDK_INT >= 29) {
                androidid = Settings.Secure.getString(
                        getApplicationContext().getContentResolver(),
                        Settings.Secure.ANDROID_ID);
            } else {
                try {
                    androidid = telephonyManager.getImei();
                    if (telephonyManager.getImei() != null) {
                        androidid = telephonyManager.getDeviceId();
                    } else {
                        androidid = Settings.Secure.getString(
                                getApplicationContext().getContentResolver(),
                                Settings.Secure.ANDROID_ID);
                    }
                } catch (NullPointerException e) {
                    androidid = Settings.Secure.getString(
                            getApplicationContext().getContentResolver(),
                            Settings.Secure.ANDROID_ID);
                } catch (Exception e) {
                    androidid = Settings.Secure.getString(
                            getApplicationContext().getContentResolver(),
                            Settings.Secure.ANDROID_ID);
                }
            }
        } else {
            // Below API 26, getDeviceId is tried first, and ANDROID_ID is used when it returns
            // null or throws.
            try {
                androidid = telephonyManager.getDeviceId();
                if (telephonyManager.getDeviceId() != null) {
                    androidid = telephonyManager.getDeviceId();
                } else {
                    androidid = Settings.Secure.getString(
                            getApplicationContext().getContentResolver(),
                            Settings.Secure.ANDROID_ID);
                }
            } catch (NullPointerException e) {
                androidid = Settings.Secure.getString(
                        getApplicationContext().getContentResolver(),
                        Settings.Secure.ANDROID_ID);
            } catch (Exception e) {
                androidid = Settings.Secure.getString(
                        getApplicationContext().getContentResolver(),
                        Settings.Secure.ANDROID_ID);
            }
        }

        long tsLong = System.currentTimeMillis()%1000;
        try
        {
            TelephonyManager tMgr = (TelephonyManager)getSystemService(Context.TELEPHONY_SERVICE);
        }
        catch(Exception ignored)
        {

        }
        bu=new BackendUrl();
        baseurl=bu.getBaseUrl();


        enod.addTextChangedListener(new TextWatcher() {
            // The separator placed between digit groups; the same character is removed again on
            // deletion.
            private static final char space = ' ';

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                // Strip the country code
                String str = s.toString();
                // setText runs this watcher again. With "+91" gone, the check fails on that second
                // pass, so the recursion stops after one level.
                if (str.contains("+91")) {
                    enod.setText(enod.getText().toString().replace("+91", ""));
                }

            }

            @Override
            public void beforeTextChanged(CharSequence arg0, int arg1, int arg2,
                                          int arg3) { }
            @Override
            public void afterTextChanged(Editable s) {
                // When the length lands on a multiple of 5 and the last character is a space, that
                // space is removed. Example: backspacing "9876 5" leaves "9876 " (length 5), which
                // becomes "9876", so a deletion never leaves a dangling separator.
                if (s.length() > 0 && (s.length() % 5) == 0) {
                    final char c = s.charAt(s.length() - 1);
                    if (space == c) {
                        s.delete(s.length() - 1, s.length());
                    }
                }
                // Insert char where needed.
                if (s.length() > 0 && (s.length() % 5) == 0) {
                    char c = s.charAt(s.length() - 1);
                    // Only if its a digit where there should be a space we insert a space
                    if (Character.isDigit(c) && TextUtils.split(s.toString(), String.valueOf(space)).length <= 3) {
                        s.insert(s.length() - 1, String.valueOf(space));
                    }
                }
            }
        });
    }

    /**
     * Called only from the submit handlers, after the number has passed the length check. At that
     * point the button is already animating and has no click listener.
     */
    public void requestResetOtp()
    {
        OkHttpClient client = new OkHttpClient.Builder()
                .connectTimeout(2, TimeUnit.MINUTES)
                .readTimeout(2, TimeUnit.MINUTES)
                .writeTimeout(2, TimeUnit.MINUTES)
                .build();

        // The Retrofit instance and its client are rebuilt on every request, with two-minute
        // timeouts.
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(Api.BASE_URL)
                .client(client)
                .addConverterFactory(GsonConverterFactory.create())
                .build();

        // If the spinner fails, the error is swallowed and the request still goes out; every
        // dismiss below is guarded the same way.
        try
        {
            dialog = MyCustomProgressDialog.ctor(this);
            dialog.setCancelable(true);
            dialog.show();
        }
        catch(Exception ignored)
        {

        }
        Api api = retrofit.create(Api.class);
        // Set before the call is queued, so an onResume that runs between now and the reply leaves
        // the button's handler alone.
        requestInFlight = true;
        // The spaces added by the watcher are removed before sending, so "9876 5432 10" goes out
        // as "9876543210".
        Call<LogUserDataClass> call = api.ForgotPass(enod.getText().toString().replaceAll(" ", ""), androidid);
        call.enqueue(new Callback<LogUserDataClass>()
        {

            @Override
            public void onResponse(Call<LogUserDataClass> call, Response<LogUserDataClass> response) {
                // Cleared first, so that everything below, including a failure forwarded to
                // onFailure, sees no pending request.
                requestInFlight = false;
                try
                { dialog.dismiss();}
                catch (Exception ignored)
                {
                }
                try {
                    LogUserDataClass ludc = response.body();
                    // A null body or a missing student object throws here, and the catch blocks
                    // forward the error to onFailure.
                    stat = ludc.getStudent().getStatus();
                    sellerid = ludc.getStudent().getId();
                    // The field and button are reset before the status is checked, so the input is
                    // cleared whichever branch runs.
                    enod.setText("");
                    bsubmit.stopAnimation();
                    bsubmit.setText("Submit");
                    bsubmit.revertAnimation();
                    // Status "1" means the number was accepted. The id and status are saved with
                    // commit(), which writes synchronously, before the OTP screen starts and this
                    // one finishes.
                    if(stat.equalsIgnoreCase("1")) {
                        SharedPreferences.Editor editor = sharedpreferences.edit();
                        editor.putString(TRADEPARTNERID, sellerid);
                        editor.putString(STATUS, stat);
                        editor.commit();
                        Intent login = new Intent(getApplicationContext(), ForgotPasswordOTP.class);
                        startActivity(login);
                        finish();
                    }
                    else if(stat.equalsIgnoreCase("0")) {
                        Toast toast = Toast.makeText(getApplicationContext(),
                                "Please enter valid registered mobile no.",
                                Toast.LENGTH_LONG);
                        toast.setGravity(Gravity.CENTER, 0, 0);
                        toast.show();
                    }
                    // The button has had no listener since the tap that started this request, so a
                    // new handler is attached here whatever the outcome.
                    bsubmit.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            bsubmit.startAnimation();
                            bsubmit.setOnClickListener(null);
                        // Numbers of nine digits or fewer, after spaces are stripped, are
                        // rejected, and the handler re-attaches itself through this. Otherwise the
                        // keyboard is hidden and another request is made.
                        if(enod.getText().toString().replaceAll(" ", "").length()<=9){
                            Toast toast = Toast.makeText(getApplicationContext(),
                                    "Please Enter Valid Mobile No..!",
                                    Toast.LENGTH_LONG);
                            toast.setGravity(Gravity.CENTER, 0, 0);
                            toast.show();
                            bsubmit.revertAnimation(); bsubmit.setOnClickListener(this);
                        }
                        else{
                            View view0 = getCurrentFocus();
                            if (view0 != null) {
                                InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
                                imm.hideSoftInputFromWindow(view0.getWindowToken(), 0);
                            }
                            requestResetOtp();
                        }
                    }});
                }

                catch (NullPointerException e) {
                    e.printStackTrace();
                    // Parse and view errors go through onFailure, so the button and its listener
                    // are restored just as they are after a network failure.
                    onFailure(call, e);

                } catch (Exception e) {
                    e.printStackTrace();
                    onFailure(call, e);

                }






            }

            // Handles network errors, timeouts, unconvertible replies and exceptions forwarded
            // from onResponse. It clears the field and re-arms the button with the same validating
            // handler.
            @Override
            public void onFailure(Call<LogUserDataClass> call, Throwable t) {
                requestInFlight = false;
                t.printStackTrace();
                enod.setText("");
                bsubmit.stopAnimation();
                bsubmit.setText("Submit");
                bsubmit.revertAnimation();
                bsubmit.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        bsubmit.startAnimation();
                        bsubmit.setOnClickListener(null);
                        if(enod.getText().toString().replaceAll(" ", "").length()<=9){
                            Toast toast = Toast.makeText(getApplicationContext(),
                                    "Please Enter Valid Mobile No..!",
                                    Toast.LENGTH_LONG);
                            toast.setGravity(Gravity.CENTER, 0, 0);
                            toast.show();
                            bsubmit.revertAnimation(); bsubmit.setOnClickListener(this);
                        }
                        else{
                            View view0 = getCurrentFocus();
                            if (view0 != null) {
                                InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
                                imm.hideSoftInputFromWindow(view0.getWindowToken(), 0);
                            }
                            requestResetOtp();
                        }
                    }});
                try
                {
                    dialog.dismiss();
                }
                catch(Exception ignored)
                {

                }
            }



        });
    }
    @Override
    protected void onResume()
    {
        super.onResume();
        cd = new ConnectionDetectorDealer(getApplicationContext());
        isInternetPresent = cd.isConnectingToInternet();
        // While a request is pending the button has no listener on purpose; attaching one here
        // would allow a second request to run at the same time.
        if (requestInFlight) return;
        // Connectivity is sampled once per resume. The handler chosen here stays in place until
        // the next resume or until a request finishes.
        if (isInternetPresent)
        {
            bsubmit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    bsubmit.startAnimation();
                    // The listener is removed right after the animation starts, so repeated taps
                    // cannot queue more requests. Every path that ends the attempt attaches a
                    // handler again.
                    bsubmit.setOnClickListener(null);
                    if(enod.getText().toString().replaceAll(" ", "").length()<=9){
                        Toast toast = Toast.makeText(getApplicationContext(),
                                "Please Enter Valid Mobile No..!",
                                Toast.LENGTH_LONG);
                        toast.setGravity(Gravity.CENTER, 0, 0);
                        toast.show();
                        bsubmit.revertAnimation(); bsubmit.setOnClickListener(this);
                    }
                    else{
                        View view0 = getCurrentFocus();
                        if (view0 != null) {
                            InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
                            imm.hideSoftInputFromWindow(view0.getWindowToken(), 0);
                        }
                        requestResetOtp();
                    }
                }});
        }
        else
        {
            // When offline, the button only repeats the toast and never starts a request.
            bsubmit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Toast toast = Toast.makeText(getApplicationContext(),
                            "Please turn on internet connection",
                            Toast.LENGTH_LONG);
                    toast.setGravity(Gravity.CENTER, 0, 0);
                    toast.show();
                }});
            Toast toast = Toast.makeText(getApplicationContext(),
                    "Please turn on internet connection",
                    Toast.LENGTH_LONG);
            toast.setGravity(Gravity.CENTER, 0, 0);
            toast.show();
        }

    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // The transition is overridden after finish() so that it applies to this activity's exit.
        finish();
        overridePendingTransition(R.anim.slide_in_left, android.R.anim.slide_out_right);
    }

    /**
     * Closes the screen with a different transition from the back key: slide_in_right for the
     * screen beneath and stay for this one.
     */
    public void onLoginClick(View v){
            finish();
            overridePendingTransition(R.anim.slide_in_right, R.anim.stay);
    }
}
