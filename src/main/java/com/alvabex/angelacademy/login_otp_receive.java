/*
 * Lets a user finish logging in by entering a six-digit one-time code, either typed or filled in
 * from an SMS caught by the SMS Retriever API. onCreate reads the mobile number, token, password
 * and device id from the launching intent, registers an SmsBroadcastReceiver whose callbacks come
 * back to onOtpReceived, and starts the retriever. A submit, manual or automatic, strips the dash
 * separators, checks the length and calls verifyOtp, which posts the code with Retrofit. On a
 * "success" reply the user's details go into the shared preferences file and a login session
 * before MainActivityNew opens; otherwise the server message is shown in a dialog. The submit
 * button's click listener is removed while a request is in flight and installed again when the
 * reply or failure arrives.
 */
package com.alvabex.angelacademy;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import br.com.simplepass.loadingbutton.customViews.CircularProgressButton;

import com.alvabex.angelacademy.api.Api;
import com.alvabex.angelacademy.interfaces.OtpReceivedInterface;
import com.alvabex.angelacademy.mdl.SessionManager;
import com.alvabex.angelacademy.mdl.TypefaceUtil;
import com.alvabex.angelacademy.mdl.BackendUrl;
import com.alvabex.angelacademy.prsr.LogUserDataClass;
import com.alvabex.angelacademy.receiver.SmsBroadcastReceiver;
import com.gitonway.lee.niftymodaldialogeffects.lib.Effectstype;
import com.gitonway.lee.niftymodaldialogeffects.lib.NiftyDialogBuilder;
import com.google.android.gms.auth.api.Auth;
import com.google.android.gms.auth.api.credentials.Credential;
import com.google.android.gms.auth.api.phone.SmsRetriever;
import com.google.android.gms.auth.api.phone.SmsRetrieverClient;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;
import com.onesignal.OneSignal;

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

@SuppressWarnings("ALL")
public class login_otp_receive extends AppCompatActivity implements GoogleApiClient.ConnectionCallbacks, OtpReceivedInterface,
        GoogleApiClient.OnConnectionFailedListener {


    /**
     * Keys under which verifyOtp stores the logged-in user's details in the preferences file named
     * by MyPREFERENCESLogin.
     */
    public static final String EMAIL="email";
    public static final String DEVICEID="deviceid";
    public static final String USER_ID="userid";
    public static final String MOBILE1="mobile1";
    public static final String USER_NAME="name";
    public static final String MyPREFERENCESLogin = "ANGLAC";
    public static final String TOKEN="token";
    CircularProgressButton cirLoginButton;
    EditText eotp;
    ProgressDialog dialog = null;
    /**
     * id, message, name, mobile1 and email are filled from the server reply in verifyOtp; message
     * is also the text showAlert displays.
     */
    String result, sname,id,dealerm,email,token,dealerpass,androidid,message,name,mobile1;
    StringBuffer buffer;
    List<NameValuePair> nameValuePairs;
    HttpResponse response;
    HttpClient httpclient;
    HttpPost httppost;
    /**
     * smobile1 comes from the launching intent and is sent with the code to the login call.
     */
    String smobile1, semail, suid;
    String baseurl;
    BackendUrl bu;
    SharedPreferences sharedpreferences;
    SessionManager session;
    NiftyDialogBuilder dialogBuilder;


    public  static final String OTP_REGEX = "[0-9]{1,6}";
    GoogleApiClient mGoogleApiClient;
    /**
     * Request code compared in onActivityResult.
     */
    private int RESOLVE_HINT = 2;
    /**
     * Created in onCreate, registered on the application context, and unregistered in onDestroy.
     */
    SmsBroadcastReceiver mSmsBroadcastReceiver;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // FLAG_SECURE keeps this screen, and the code typed into it, out of screenshots, screen
        // recordings and the recent-apps thumbnail.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE);
        overridePendingTransition(0, 0);
        TypefaceUtil.overrideFont(getApplicationContext(), "SERIF", "fonts/Roboto-Light.ttf");
        setContentView(R.layout.forgot_otp_receive);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // On Android 8.0 and later the whole view tree is excluded from autofill, so the
            // system offers no saved values for the code field.
            getWindow().getDecorView().setImportantForAutofill(View.IMPORTANT_FOR_AUTOFILL_NO_EXCLUDE_DESCENDANTS);
        }
        session = new SessionManager(getApplicationContext());



        eotp = (EditText) findViewById(R.id.eotp);
        cirLoginButton = (CircularProgressButton) findViewById(R.id.cirRegisterButton);
        changeStatusBarColor();
        // getStringExtra returns null for an absent extra, so any of these fields can stay null;
        // token and deviceid are later sent to the server and stored, and dlpass goes to the
        // session.
        try {
            sname = getIntent().getStringExtra("name");
        } catch (Exception e) {
        }
        try {
            smobile1 = getIntent().getStringExtra("mobile1");
        } catch (Exception e) {
        }
        try {
            semail = getIntent().getStringExtra("email");
        } catch (Exception e) {
        }
        try {
            token = getIntent().getStringExtra("token");
        } catch (Exception e) {
        }
        try {
            dealerpass = getIntent().getStringExtra("dlpass");
        } catch (Exception e) {
        }
        try {
            androidid = getIntent().getStringExtra("deviceid");
        } catch (Exception e) {
        }

        // The same private preferences file that verifyOtp writes the user's details into.
        sharedpreferences = getSharedPreferences(MyPREFERENCESLogin, Context.MODE_PRIVATE);
        bu = new BackendUrl();
        baseurl = bu.getBaseUrl();


        // Shows the code as digits separated by dashes. When the text reaches an even length
        // ending in a digit, a dash goes in before that digit; an even-length text ending in a
        // dash loses it, so backspacing over a digit also removes its separator. Typing 1, 2, 3
        // gives "1", then "12" becomes "1-2", then "1-23" becomes "1-2-3". The insert fires this
        // watcher again, but the length is then odd, so nothing more changes.
        eotp.addTextChangedListener(new TextWatcher() {
                                        private static final char space = '-';

                                        @Override
                                        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                                        }

                                        @Override
                                        public void onTextChanged(CharSequence s, int start, int before, int count) {
                                        }

                                        @Override
                                        public void afterTextChanged(Editable s) {
                                            // Remove spacing char
                                            if (s.length() > 0 && (s.length() % 2) == 0) {
                                                final char c = s.charAt(s.length() - 1);
                                                if (space == c) {
                                                    s.delete(s.length() - 1, s.length());
                                                }
                                            }
                                            // Insert char where needed.
                                            if (s.length() > 0 && (s.length() % 2) == 0) {
                                                char c = s.charAt(s.length() - 1);
                                                // Only if its a digit where there should be a space we insert a space
                                                if (Character.isDigit(c) && TextUtils.split(s.toString(), String.valueOf(space)).length <= 7) {
                                                    s.insert(s.length() - 1, String.valueOf(space));
                                                }
                                            }
                                        }
                                    }
        );
        /**
         *This is  getting in coming sms
         */
        mSmsBroadcastReceiver = new SmsBroadcastReceiver();
        /**
         * Google Account  API  Connecting
         */
        mGoogleApiClient = new GoogleApiClient.Builder(this)
                .addConnectionCallbacks(this)
                .enableAutoManage(this, this)
                .addApi(Auth.CREDENTIALS_API)
                .build();

        // Routes the receiver's callbacks to this activity's onOtpReceived and onOtpTimeout.
        mSmsBroadcastReceiver.setOnOtpListeners(this);

        IntentFilter filter = new IntentFilter();

        filter.addAction(SmsRetriever.SMS_RETRIEVED_ACTION);

        // Registered on the application context rather than the activity, so onDestroy must
        // unregister from that same context; the filter admits only the SMS Retriever broadcast.
        this.getApplicationContext().registerReceiver(mSmsBroadcastReceiver, filter);
        // Started after the receiver is registered, so the retriever's broadcast has a listener
        // when it arrives.
        startSMSListener();




        // Submit handler: hides the keyboard, strips the dashes the watcher added, and accepts
        // only exactly six remaining characters.
        cirLoginButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

                View view = login_otp_receive.this.getCurrentFocus();
                if (view != null) {
                    InputMethodManager imm = (InputMethodManager) login_otp_receive.this.getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
                }

                // For "1-2-3-4-5-6" this gives "123456", length 6, so the request goes ahead;
                // "1-2-3" gives length 3 and shows the toast.
                String votp = eotp.getText().toString().replaceAll("-", "").trim();

                if (votp.length() != 6) {
                    Toast toast = Toast.makeText(getApplicationContext(), "Please enter valid OTP", Toast.LENGTH_LONG);
                    toast.setGravity(Gravity.CENTER | Gravity.CENTER, 0, 0);
                    toast.show();
                    eotp.requestFocus();
                } else {
                    cirLoginButton.startAnimation();
                    // Removing the listener blocks a second submit while the request runs;
                    // verifyOtp's callbacks install a fresh copy of this handler.
                    cirLoginButton.setOnClickListener(null);
                    verifyOtp();
                }
            }
        });

    }


    /**
     * FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS is needed for setStatusBarColor to take effect.
     */
    private void changeStatusBarColor() {
        Window window = this.getWindow();
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(this.getResources().getColor(R.color.register_bk_color));

    }


    /**
     * Called through the SmsBroadcastReceiver with the received code. setText runs the dash
     * watcher, so "123456" shows as "12345-6", which still strips back to six digits. A
     * six-character code then submits through the button's current click handler, so nothing is
     * sent while a request is in flight and the listener is null.
     */
    @Override
    public void onOtpReceived(String otp) {
        eotp.setText(otp.trim());
        if ((otp.trim().length() == 6)) {
            cirLoginButton.performClick();
        }

    }

    /**
     * Left empty, so after a retriever timeout the field simply waits for manual entry.
     */
    @Override
    public void onOtpTimeout() {

    }

    /**
     * enableAutoManage connects and disconnects the Google API client with this activity's
     * lifecycle; these connection callbacks take no action.
     */
    @Override
    public void onConnectionSuspended(int i) {

    }

    @Override
    public void onConnected(@Nullable Bundle bundle) {

    }


    @Override
    public void onConnectionFailed(ConnectionResult connectionResult) {
    }

    /**
     * Asks Play services to start listening for an incoming SMS meant for this app; a matching
     * message arrives as an SMS_RETRIEVED_ACTION broadcast at the receiver registered in onCreate.
     * Both outcome listeners are empty, so a failure to start leaves only manual entry.
     */
    public void startSMSListener() {
        SmsRetrieverClient mClient = SmsRetriever.getClient(this);

        Task<Void> mTask = mClient.startSmsRetriever();
        mTask.addOnSuccessListener(new OnSuccessListener<Void>() {
            @Override
            public void onSuccess(Void aVoid) {
                /* Successfully started retriever, expect broadcast intent */
            }
        });

        mTask.addOnFailureListener(new OnFailureListener() {
            @Override
            public void onFailure(@NonNull Exception e) {
                /* Failed to start retriever */
            }
        });
    }


    /**
     * Puts the id of the picked credential into the OTP field
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only results for RESOLVE_HINT are handled; a cancelled pick or missing data leaves the
        // field unchanged.
        if (requestCode == RESOLVE_HINT) {
            if (resultCode == RESULT_OK && data != null) {
                Credential credential = data.getParcelableExtra(Credential.EXTRA_KEY);
                String phoneNumber = credential.getId();
                eotp.setText(phoneNumber);

            }
        }
    }



    /**
     * Sends the code, mobile number, token and device id to the login endpoint and handles the
     * reply in the Retrofit callback. The client and Retrofit instance are built fresh on each
     * call, with connect, read and write timeouts of two minutes each.
     */
    public void verifyOtp() {

        final OkHttpClient client = new OkHttpClient.Builder().connectTimeout(2, TimeUnit.MINUTES).readTimeout(2, TimeUnit.MINUTES)
                .writeTimeout(2, TimeUnit.MINUTES).build();

        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(Api.BASE_URL)
                .client(client)
                .addConverterFactory(GsonConverterFactory.create())
                .build();

        Api api = retrofit.create(Api.class);

        // Reads the field again rather than reusing the checked value, stripping the same dashes.
        String eotp_txt = eotp.getText().toString().replaceAll("-", "").trim();

        Call<LogUserDataClass> call = api.loginotp(eotp_txt, smobile1,token,androidid);

        // enqueue runs the request off the main thread; on Android, Retrofit delivers onResponse
        // and onFailure on the main thread, which is why they can touch the button directly.
        call.enqueue(new Callback<LogUserDataClass>() {
            @Override
            public void onResponse(Call<LogUserDataClass> call, Response<LogUserDataClass> response) {
                try {
                    // body() is null for a non-2xx reply, and the student object may be missing;
                    // either way the NullPointerException is caught below and handed to onFailure,
                    // which resets the button.
                    LogUserDataClass ludc = response.body();
                    id = ludc.getStudent().getId();
                    message = ludc.getStudent().getMessage();
                    name = ludc.getStudent().getName();
                    mobile1 = ludc.getStudent().getMobile1();
                    email = ludc.getStudent().getEmail();


                    try {
                        // Any message other than "success" (in any case) is treated as a rejection
                        // and shown as-is in the alert; a null message throws inside this inner
                        // try, whose catch ignores it and moves on to the button reset.
                        if (message.equalsIgnoreCase("success")) {
                            SharedPreferences.Editor editor = sharedpreferences.edit();
                            editor.putString(USER_ID, id);
                            editor.putString(USER_NAME, name);
                            editor.putString(MOBILE1, mobile1);
                            editor.putString(EMAIL, email);
                            editor.putString(TOKEN,token);
                            editor.putString(DEVICEID,androidid);

                            // commit writes synchronously, so the values are saved before the
                            // delayed navigation below runs.
                            editor.commit();

                            // The empty-string prefix turns a null number into the text "null".
                            OneSignal.setSMSNumber("" + mobile1);
                            /* One Signal update **/

                            session.createLoginSession(dealerm, dealerpass);

                            // After 200 ms the main screen opens with FLAG_ACTIVITY_CLEAR_TOP and
                            // this activity finishes; the button reset below still runs in the
                            // meantime.
                            new Handler().postDelayed(new Runnable() {

                                @Override
                                public void run() {
                                    // Start the app main activity once the delay is over
                                    Intent i = new Intent(getApplicationContext(), MainActivityNew.class);
                                    i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

                                    startActivity(i);

                                    // close this activity
                                    finish();
                                }
                            }, 200);
                        } else {
                            showAlert();
                        }

                    } catch (Exception c) {
                    }

                    // Restores the button and reinstalls the submit handler removed before the
                    // request, so the user can retry; this runs after both success and rejection.
                    cirLoginButton.stopAnimation();
                    cirLoginButton.setText("Submit");
                    cirLoginButton.revertAnimation();
                    cirLoginButton.setOnClickListener(new View.OnClickListener() {
                        public void onClick(View v) {

                            View view = login_otp_receive.this.getCurrentFocus();
                            if (view != null) {
                                InputMethodManager imm = (InputMethodManager) login_otp_receive.this.getSystemService(Context.INPUT_METHOD_SERVICE);
                                imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
                            }

                            String votp = eotp.getText().toString().replaceAll("-", "").trim();

                            if (votp.length() != 6) {
                                Toast toast = Toast.makeText(getApplicationContext(), "Please enter valid OTP", Toast.LENGTH_LONG);
                                toast.setGravity(Gravity.CENTER | Gravity.CENTER, 0, 0);
                                toast.show();
                                eotp.requestFocus();

                            } else {
                                cirLoginButton.startAnimation();
                                cirLoginButton.setOnClickListener(null);
                                verifyOtp();
                            }
                        }
                    });


                } catch (NullPointerException c) {
                    c.printStackTrace();
                    // Sends a missing body down the same recovery path as a network failure.
                    onFailure(call, c);
                } catch (Exception e) {
                    e.printStackTrace();

                }
            }

            @Override
            public void onFailure(Call<LogUserDataClass> call, Throwable t) {
                // Network errors, timeouts and the forwarded missing-body case end here: the
                // button is restored and the submit handler reinstalled, with no message shown.
                t.printStackTrace();


                cirLoginButton.stopAnimation();
                cirLoginButton.setText("Submit");
                cirLoginButton.revertAnimation();
                cirLoginButton.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {

                        View view = login_otp_receive.this.getCurrentFocus();
                        if (view != null) {
                            InputMethodManager imm = (InputMethodManager) login_otp_receive.this.getSystemService(Context.INPUT_METHOD_SERVICE);
                            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
                        }

                        String votp = eotp.getText().toString().replaceAll("-", "").trim();

                        if (votp.length() != 6) {
                            Toast toast = Toast.makeText(getApplicationContext(), "Please enter valid OTP", Toast.LENGTH_LONG);
                            toast.setGravity(Gravity.CENTER | Gravity.CENTER, 0, 0);
                            toast.show();
                            eotp.requestFocus();

                        } else {
                            cirLoginButton.startAnimation();
                            cirLoginButton.setOnClickListener(null);
                            verifyOtp();
                        }
                    }
                });


            }
        });



    }
		/*
		 * Showing Alert Message
		 */

    public void showAlert() {
        // Builds and shows the error dialog on the UI thread with the server's message; the
        // builder is kept in a field so the OK button can dismiss it.
        runOnUiThread(new Runnable() {

            public void run() {


                dialogBuilder = NiftyDialogBuilder.getInstance(login_otp_receive.this);
                dialogBuilder.withTitle("Error").withTitleColor("#ffffff")
                        .withDividerColor("#11000000").withMessage(message)
                        .withMessageColor("#4e4e4e").isCancelableOnTouchOutside(false)
                        .withDuration(700).withEffect(Effectstype.Fliph)
                        .withButton2Text("OK")
                        .setButton2Click(new View.OnClickListener() {

                            public void onClick(View v) {

                                dialogBuilder.dismiss();

                            }
                        })
                        .show();

            }
        });


    }

    @Override
    protected void onDestroy() {
        // Must match the application-context registration in onCreate; unregistering a receiver
        // that is not registered throws IllegalArgumentException.
        getApplicationContext().unregisterReceiver(mSmsBroadcastReceiver);
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        // After the default back handling, reopens LoginActivity with FLAG_ACTIVITY_CLEAR_TOP and
        // finishes, sliding in from the left.
        super.onBackPressed();
        Intent goin = new Intent(getApplicationContext(), LoginActivity.class);
        goin.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(goin);
        finish();
        overridePendingTransition(R.anim.slide_in_left, android.R.anim.slide_out_right);
    }

    /**
     * Same navigation back to LoginActivity as the back button; the single View parameter fits an
     * android:onClick attribute in the layout.
     */
    public void onLoginClick(View arg0) {

        Intent goin = new Intent(getApplicationContext(), LoginActivity.class);
        goin.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(goin);
        finish();
        overridePendingTransition(R.anim.slide_in_left, android.R.anim.slide_out_right);

    }


}
