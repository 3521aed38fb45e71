/*
 * A contact form screen that lets a signed-in user send a subject and description to the backend.
 * onCreate reads the stored mobile, token and device id from the "ANGLAC" preferences and prefills
 * subject and description from intent extras. When online, it asks the backend for the profile and
 * fills name, mobile and email. onResume attaches a submit listener that checks the two required
 * fields, removes itself and calls SndFeedback. Every SndFeedback callback resets the button,
 * clears the form, shows an alert and attaches the same checking listener again. The
 * requestInFlight flag stops onResume from attaching a listener while a send is pending.
 */
package com.alvabex.angelacademy;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.StrictMode;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import br.com.simplepass.loadingbutton.customViews.CircularProgressButton;

import com.alvabex.angelacademy.api.Api;
import com.alvabex.angelacademy.mdl.ConnectionDetectorDealer;
import com.alvabex.angelacademy.mdl.TypefaceUtil;
import com.alvabex.angelacademy.mdl.BackendUrl;
import com.alvabex.angelacademy.prsr.LogUserDataClass;
import com.alvabex.angelacademy.prsr.ProfileDataClass;
import com.gitonway.lee.niftymodaldialogeffects.lib.Effectstype;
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

/**
 * Every network callback and click handler reads and writes the fields below directly, so they
 * hold both the form state and the last server reply.
 */
public class Contactus extends AppCompatActivity {
    TextView prname;
    EditText ename, esubject, emob, eemail, edesc;
    /**
     * suid holds the stored "mobile1" value, which is sent as the user identifier in both API
     * calls; message holds the text showAlert displays, so it must be assigned before showAlert
     * runs.
     */
    String sename, deviceid, token, suid, semob, seemail, text, baseurl, Topic, message, id;
    /**
     * Set to true just before the feedback call is queued and set back to false first thing in
     * both callbacks; onResume reads it to decide whether a submit listener may be attached.
     */
    boolean requestInFlight = false;
    HttpClient httpclient;
    BackendUrl bu;
    ConnectionDetectorDealer cd;
    NiftyDialogBuilder dialogBuilder;
    ProgressDialog dialog = null;
    HttpResponse response;
    List<NameValuePair> nameValuePairs;
    HttpPost httppost;
    String result, responseString = null, dealerid = "";
    Boolean isInternetPresent = false;
    CircularProgressButton bsubmit;
    String userid;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Runs before setContentView, so the layout inflated below is created after the font
        // override is in place.
        TypefaceUtil.overrideFont(getApplicationContext(), "SERIF", "fonts/Roboto-Light.ttf");
        super.onCreate(savedInstanceState);
        // FLAG_SECURE keeps the window's content out of screenshots and the recent-apps preview.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE,
                WindowManager.LayoutParams.FLAG_SECURE);
        setContentView(R.layout.contactus);
        // Replaces any earlier VM policy with one built with no detections enabled.
        StrictMode.setVmPolicy(new StrictMode.VmPolicy.Builder().build());


        // suid is null if "mobile1" was never stored, while token and deviceid fall back to empty
        // strings; all three are passed unchanged to the API.
        SharedPreferences userkey = getApplicationContext().getSharedPreferences("ANGLAC", Context.MODE_PRIVATE);
        suid = userkey.getString("mobile1", null);
        token = userkey.getString("token", "");
        deviceid = userkey.getString("deviceid", "");

        ename = (EditText) findViewById(R.id.cuname);
        emob = (EditText) findViewById(R.id.cumobile);
        eemail = (EditText) findViewById(R.id.cuemail);
        esubject = (EditText) findViewById(R.id.cusubject);
        edesc = (EditText) findViewById(R.id.cudescription);
        prname = (TextView) findViewById(R.id.prname);
        bsubmit = (CircularProgressButton) findViewById(R.id.cusubmit);

        // With no "topic" extra, Topic is null: TextUtils.isEmpty accepts null, but
        // equalsIgnoreCase then throws and the empty catch leaves the subject blank. Any non-empty
        // topic, even the literal text "null", sets the heading to "Send Query", but only other
        // text is copied into the subject.
        try {
            Topic = getIntent().getStringExtra("topic");
            if (!TextUtils.isEmpty(Topic)) {
                prname.setText("Send Query");
            }
            if (!Topic.equalsIgnoreCase("null")) {
                esubject.setText("" + Topic);
            }
        } catch (Exception e) {
        }
        // Same pattern for the description: a missing "text" extra throws inside the try and
        // leaves the field empty, and the literal "null" is skipped.
        try {
            text = getIntent().getStringExtra("text");
            if (!text.equalsIgnoreCase("null")) {
                edesc.setText("" + text);
            }
        } catch (Exception e) {
        }
        bu = new BackendUrl();
        baseurl = bu.getBaseUrl();
        cd = new ConnectionDetectorDealer(getApplicationContext());
        // Connectivity is checked once here to decide whether to load the profile; onResume checks
        // it again on every resume to decide which submit listener to attach.
        isInternetPresent = cd.isConnectingToInternet();
        changeStatusBarColor();
        if (isInternetPresent) {
            fetchProfile();
        }
    }

    private void changeStatusBarColor() {
        Window window = getWindow();

        // let the window draw the system bar backgrounds:
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);

        // finally change the color
        window.setStatusBarColor(getResources().getColor(R.color.register_bk_color));
    }

    /**
     * Runs on the UI thread so it can be called from any callback. The dialog reads the message
     * field when the Runnable runs and cannot be closed by touching outside it, so only the OK
     * button dismisses it.
     */
    public void showAlert() {
        runOnUiThread(new Runnable() {
            public void run() {
                dialogBuilder = NiftyDialogBuilder.getInstance(Contactus.this);
                dialogBuilder
                        .withTitle(getResources().getString(R.string.app_name) + "")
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
                            }
                        })
                        .show();
            }
        });
    }

    /**
     * Builds a fresh OkHttp client with two-minute connect, read and write timeouts and a Retrofit
     * instance with a Gson converter, then queues an asynchronous profile request. The call uses
     * the identifiers read in onCreate.
     */
    public void fetchProfile() {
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

        Api api = retrofit.create(Api.class);

        Call<ProfileDataClass> call = api.getProfile(suid, deviceid, token);

        call.enqueue(new Callback<ProfileDataClass>() {
            @Override
            public void onResponse(Call<ProfileDataClass> call, Response<ProfileDataClass> response) {
                try {
                    ProfileDataClass pdc = response.body();
                    sename = pdc.getUser().getName();
                    semob = pdc.getUser().getMobile1();
                    seemail = pdc.getUser().getEmail();
                } catch (Exception e) {
                }
                try {
                    ename.setText("" + sename);
                } catch (Exception e) {
                }
                try {
                    emob.setText("" + semob);
                } catch (Exception e) {
                }
                try {
                    eemail.setText("" + seemail);
                } catch (Exception e) {
                }
            }

            @Override
            public void onFailure(Call<ProfileDataClass> call, Throwable t) {
                // On failure the error is only logged; the name, mobile and email fields keep
                // their current contents.
                t.printStackTrace();
            }
        });
    }

    /**
     * Sends the trimmed subject and description along with the stored identifiers. Callers remove
     * the button's listener before calling, so the button does nothing until one of the callbacks
     * below attaches a listener again.
     */
    public void SndFeedback() {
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

        Api api = retrofit.create(Api.class);

        // The checks before sending test the untrimmed length. For example, a subject of three
        // spaces has length 3, passes the check, and is sent as an empty string.
        Call<LogUserDataClass> call = api.FeedBack(suid, deviceid, token, esubject.getText().toString().trim(), edesc.getText().toString().trim());
        // Set before enqueue returns, so an onResume that runs while the request is pending
        // returns early and leaves the button without a listener.
        requestInFlight = true;

        call.enqueue(new Callback<LogUserDataClass>() {
            @Override
            public void onResponse(Call<LogUserDataClass> call, Response<LogUserDataClass> response) {
                // Cleared before the body is parsed, so a parsing exception below still leaves the
                // flag false.
                requestInFlight = false;
                try {
                    // On success the alert shows the student message from the reply. A null body,
                    // which Retrofit returns for an unsuccessful HTTP status, or a null student
                    // throws NullPointerException and goes to the handler below.
                    LogUserDataClass ludc = response.body();
                    id = ludc.getStudent().getId();
                    message = ludc.getStudent().getMessage();
                    // Returns the button from its progress animation to its normal "Submit" state
                    // before the alert appears.
                    bsubmit.stopAnimation();
                    bsubmit.setText("Submit");
                    bsubmit.revertAnimation();
                    // The form is cleared on success and on every failure path, so after a failed
                    // send the user must type the subject and description again.
                    esubject.setText("");
                    edesc.setText("");
                    edesc.clearFocus();
                    esubject.clearFocus();
                    showAlert();
                    try {
                        // Attaches the same checking listener onResume uses, because the submit
                        // branch set the listener to null before this request.
                        bsubmit.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View arg0) {
                                View view1 = getCurrentFocus();
                                if (view1 != null) {
                                    InputMethodManager imm = (InputMethodManager) getSystemService(Activity.INPUT_METHOD_SERVICE);
                                    imm.hideSoftInputFromWindow(view1.getWindowToken(), 0);
                                }
                                // The subject is checked first, so when both fields are empty only
                                // the subject toast appears and the subject gets focus.
                                if (esubject.getText().toString().length() <= 0) {
                                    Toast mToast = Toast.makeText(getApplicationContext(), "Please enter subject",
                                            Toast.LENGTH_LONG);
                                    mToast.setGravity(Gravity.CENTER, 0, 0);
                                    mToast.show();
                                    esubject.requestFocus();
                                } else if (edesc.getText().toString().length() <= 0) {
                                    Toast mToast = Toast.makeText(getApplicationContext(), "Please enter description",
                                            Toast.LENGTH_LONG);
                                    mToast.setGravity(Gravity.CENTER, 0, 0);
                                    mToast.show();
                                    edesc.requestFocus();
                                } else {
                                    // Removing the listener before sending makes further taps do
                                    // nothing while the request is pending.
                                    bsubmit.startAnimation();
                                    bsubmit.setOnClickListener(null);
                                    SndFeedback();
                                }
                            }
                        });
                    } catch (NullPointerException e) {
                        System.out.println("" + e.toString());
                    } catch (Exception e) {
                        System.out.println("" + e.toString());
                    }
                } catch (NullPointerException n) {
                    n.printStackTrace();
                    message = "Feedback could not be sent. Please try again..!";
                    bsubmit.stopAnimation();
                    bsubmit.setText("Submit");
                    bsubmit.revertAnimation();
                    esubject.setText("");
                    edesc.setText("");
                    edesc.clearFocus();
                    esubject.clearFocus();
                    showAlert();
                    try {
                        bsubmit.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View arg0) {
                                View view1 = getCurrentFocus();
                                if (view1 != null) {
                                    InputMethodManager imm = (InputMethodManager) getSystemService(Activity.INPUT_METHOD_SERVICE);
                                    imm.hideSoftInputFromWindow(view1.getWindowToken(), 0);
                                }
                                if (esubject.getText().toString().length() <= 0) {
                                    Toast mToast = Toast.makeText(getApplicationContext(), "Please enter subject",
                                            Toast.LENGTH_LONG);
                                    mToast.setGravity(Gravity.CENTER, 0, 0);
                                    mToast.show();
                                    esubject.requestFocus();
                                } else if (edesc.getText().toString().length() <= 0) {
                                    Toast mToast = Toast.makeText(getApplicationContext(), "Please enter description",
                                            Toast.LENGTH_LONG);
                                    mToast.setGravity(Gravity.CENTER, 0, 0);
                                    mToast.show();
                                    edesc.requestFocus();
                                } else {
                                    bsubmit.startAnimation();
                                    bsubmit.setOnClickListener(null);
                                    SndFeedback();
                                }
                            }
                        });
                    } catch (NullPointerException e) {
                        System.out.println("" + e.toString());
                    } catch (Exception e) {
                        System.out.println("" + e.toString());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    message = "Feedback could not be sent. Please try again..!";
                    bsubmit.stopAnimation();
                    bsubmit.setText("Submit");
                    bsubmit.revertAnimation();
                    esubject.setText("");
                    edesc.setText("");
                    edesc.clearFocus();
                    esubject.clearFocus();
                    showAlert();
                    try {
                        bsubmit.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View arg0) {
                                View view1 = getCurrentFocus();
                                if (view1 != null) {
                                    InputMethodManager imm = (InputMethodManager) getSystemService(Activity.INPUT_METHOD_SERVICE);
                                    imm.hideSoftInputFromWindow(view1.getWindowToken(), 0);
                                }
                                if (esubject.getText().toString().length() <= 0) {
                                    Toast mToast = Toast.makeText(getApplicationContext(), "Please enter subject",
                                            Toast.LENGTH_LONG);
                                    mToast.setGravity(Gravity.CENTER, 0, 0);
                                    mToast.show();
                                    esubject.requestFocus();
                                } else if (edesc.getText().toString().length() <= 0) {
                                    Toast mToast = Toast.makeText(getApplicationContext(), "Please enter description",
                                            Toast.LENGTH_LONG);
                                    mToast.setGravity(Gravity.CENTER, 0, 0);
                                    mToast.show();
                                    edesc.requestFocus();
                                } else {
                                    bsubmit.startAnimation();
                                    bsubmit.setOnClickListener(null);
                                    SndFeedback();
                                }
                            }
                        });
                    } catch (NullPointerException e1) {
                        System.out.println("" + e1.toString());
                    } catch (Exception e1) {
                        System.out.println("" + e1.toString());
                    }
                }
            }

            @Override
            public void onFailure(Call<LogUserDataClass> call, Throwable t) {
                // On a network failure the form is cleared and the alert shows a failure text.
                t.printStackTrace();
                // Cleared here as well, so the next onResume can attach a listener again if the
                // activity is paused before the alert is handled.
                requestInFlight = false;
                message = "Feedback could not be sent. Please try again..!";
                bsubmit.stopAnimation();
                bsubmit.setText("Submit");
                bsubmit.revertAnimation();
                esubject.setText("");
                edesc.setText("");
                edesc.clearFocus();
                esubject.clearFocus();
                showAlert();
                try {
                    bsubmit.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View arg0) {
                            View view1 = getCurrentFocus();
                            if (view1 != null) {
                                InputMethodManager imm = (InputMethodManager) getSystemService(Activity.INPUT_METHOD_SERVICE);
                                imm.hideSoftInputFromWindow(view1.getWindowToken(), 0);
                            }
                            if (esubject.getText().toString().length() <= 0) {
                                Toast mToast = Toast.makeText(getApplicationContext(), "Please enter subject",
                                        Toast.LENGTH_LONG);
                                mToast.setGravity(Gravity.CENTER, 0, 0);
                                mToast.show();
                                esubject.requestFocus();
                            } else if (edesc.getText().toString().length() <= 0) {
                                Toast mToast = Toast.makeText(getApplicationContext(), "Please enter description",
                                        Toast.LENGTH_LONG);
                                mToast.setGravity(Gravity.CENTER, 0, 0);
                                mToast.show();
                                edesc.requestFocus();
                            } else {
                                bsubmit.startAnimation();
                                bsubmit.setOnClickListener(null);
                                SndFeedback();
                            }
                        }
                    });
                } catch (NullPointerException e) {
                    System.out.println("" + e.toString());
                } catch (Exception e) {
                    System.out.println("" + e.toString());
                }
            }
        });
    }

    /**
     * Connectivity is checked again on every resume. While a send is pending it returns before
     * touching the button, so the listener removed at submit is not restored and no second request
     * can start.
     */
    @Override
    public void onResume() {
        super.onResume();
        cd = new ConnectionDetectorDealer(getApplicationContext());
        isInternetPresent = cd.isConnectingToInternet();
        if (requestInFlight) {
            return;
        }
        if (isInternetPresent) {
            // Online: the listener hides the keyboard, checks that subject and description are
            // non-empty, then starts the button animation, removes itself and sends.
            bsubmit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View arg0) {
                    View view = getCurrentFocus();
                    if (view != null) {
                        InputMethodManager imm = (InputMethodManager) getSystemService(Activity.INPUT_METHOD_SERVICE);
                        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
                    }
                    if (esubject.getText().toString().length() <= 0) {
                        Toast mToast = Toast.makeText(getApplicationContext(), "Please enter subject",
                                Toast.LENGTH_LONG);
                        mToast.setGravity(Gravity.CENTER, 0, 0);
                        mToast.show();
                        esubject.requestFocus();
                    } else if (edesc.getText().toString().length() <= 0) {
                        Toast mToast = Toast.makeText(getApplicationContext(), "Please enter description",
                                Toast.LENGTH_LONG);
                        mToast.setGravity(Gravity.CENTER, 0, 0);
                        mToast.show();
                        edesc.requestFocus();
                    } else {
                        bsubmit.startAnimation();
                        bsubmit.setOnClickListener(null);
                        SndFeedback();
                    }
                }
            });
        } else {
            // Offline: taps only repeat the toast. If the connection returns, the checking
            // listener is attached only on the next onResume.
            bsubmit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View arg0) {
                    Toast mToast = Toast.makeText(getApplicationContext(), "Please Turn On Internet Connection..!",
                            Toast.LENGTH_LONG);
                    mToast.setGravity(Gravity.CENTER, 0, 0);
                    mToast.show();
                }
            });
            // The toast is also shown straight away on resume, so the user sees the offline state
            // without tapping.
            Toast mToast = Toast.makeText(getApplicationContext(), "Please Turn On Internet Connection..!",
                    Toast.LENGTH_LONG);
            mToast.setGravity(Gravity.CENTER, 0, 0);
            mToast.show();
        }
    }

    /**
     * Closes the screen and uses the left-slide enter and right-slide exit animations in place of
     * the default closing transition.
     */
    public void onLoginClickw(View view) {
        finish();
        overridePendingTransition(R.anim.slide_in_left, android.R.anim.slide_out_right);
    }

    /**
     * Uses the same slide transition as onLoginClickw, so leaving with the back key looks the same
     * as the on-screen close.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
        overridePendingTransition(R.anim.slide_in_left, android.R.anim.slide_out_right);
    }
}
