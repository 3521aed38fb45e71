/*
 * Shows a profile form prefilled from intent extras and sends the edited values to the backend. On
 * creation, when a connection is reported, GetPincode posts the stored user id, device id and
 * token to fetch the state list. Its result starts getDis for districts when a state is prefilled,
 * and getDis in turn starts getCity when a district is set. The three picker fields open lists in
 * a sliding panel, and each list's item click stores the choice in sestate, sedistrict or secity,
 * which later list requests filter by. Submission goes through a validating click handler that
 * onResume installs; the handler clears itself and calls updtProfile, and the Retrofit callbacks
 * put it back and report the server message or an error in a dialog.
 */
package com.alvabex.angelacademy;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.StrictMode;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import br.com.simplepass.loadingbutton.customViews.CircularProgressButton;

import com.alvabex.angelacademy.api.Api;
import com.alvabex.angelacademy.mdl.ConnectionDetectorDealer;
import com.alvabex.angelacademy.mdl.MyCustomProgressDialog;
import com.alvabex.angelacademy.mdl.TypefaceUtil;
import com.alvabex.angelacademy.mdl.BackendUrl;
import com.alvabex.angelacademy.prsr.LogUserDataClass;
import com.gitonway.lee.niftymodaldialogeffects.lib.Effectstype;
import com.gitonway.lee.niftymodaldialogeffects.lib.NiftyDialogBuilder;
import com.sothree.slidinguppanel.SlidingUpPanelLayout;
import com.sothree.slidinguppanel.SlidingUpPanelLayout.PanelSlideListener;
import com.sothree.slidinguppanel.SlidingUpPanelLayout.PanelState;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.ResponseHandler;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.BasicResponseHandler;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class EditProfile extends AppCompatActivity {
    /**
     * Form fields. estate, edistrict and ecity are filled from list picks, and a tap on each of
     * these three opens the matching list in the sliding panel.
     */
    EditText edistrict, ecity, ename, emob, eemail, estate, epincode, eadd1, eadd2;
    CircularProgressButton bsubmit;
    ConnectionDetectorDealer cd;
    BackendUrl bu;
    String baseurl;
    /**
     * Request objects shared by the three AsyncTasks; each task overwrites them at the start of
     * doInBackground. Tasks started with execute() run one after another on AsyncTask's serial
     * executor, so one task uses them at a time.
     */
    HttpClient httpclient;
    HttpPost httppost;
    HttpResponse response;
    List<NameValuePair> nameValuePairs;
    /**
     * Raw response bodies of the district and city requests, with a newline after each line read.
     */
    String resultdis, resultcity;
    /**
     * Parallel arrays: disnames[i] and disids[i] come from the same JSON object, and likewise for
     * cities. They stay null until a fetch parses, and a fetch that fails before the arrays are
     * allocated leaves the previous ones in place.
     */
    String[] disnames, disids, citynames, cityids;
    MyAdapterDis madis;
    MyAdapterCity macity;
    ListView lvdis, lvcity, lvstate;
    TextView tname;
    private SlidingUpPanelLayout mLayout;
    NiftyDialogBuilder dialogBuilder;
    /**
     * message is the text showAlert displays; onResponse sets it from the server reply and
     * onFailure sets a fixed error text. id receives the student id from a readable reply.
     */
    String message, id;
    /**
     * True from the moment updtProfile queues its call until either callback runs; onResume checks
     * it so that it does not put a submit handler back while a call is pending.
     */
    boolean requestInFlight = false;

    String result, result1;
    /**
     * State list, parallel like the district arrays, filled by GetPincode.
     */
    String[] statenames, stateids;
    /**
     * Credentials read from the ANGLAC preferences in onCreate and sent with every backend request
     * in this class.
     */
    String suid, token, deviceid, userid;
    String responseString = null;
    String dealerid = "";
    Boolean isInternetPresent = false;
    /**
     * Progress dialog shown by GetPincode while the state list loads.
     */
    ProgressDialog dialog = null;
    /**
     * Prefilled values from the intent. After onCreate, sestate, sedistrict and secity are
     * non-null (empty when the extra is missing or reads null); list picks overwrite them, and
     * sestate and sedistrict are the filters posted by getDis and getCity.
     */
    String sename, seadd1, seadd2, semob, seemail, sestate, sedistrict, secity, sepincode;
    /**
     * Adapter for the state list, built once GetPincode has parsed states.
     */
    MyAdapter ma;

    /**
     * Wires the views, prefills them and starts the state fetch. The submit button gets no handler
     * here; onResume, which runs right after, installs it.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        TypefaceUtil.overrideFont(getApplicationContext(), "SERIF", "fonts/Roboto-Light.ttf");
        super.onCreate(savedInstanceState);
        // FLAG_SECURE keeps the window content out of screenshots and off non-secure displays.
        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE,
                WindowManager.LayoutParams.FLAG_SECURE);
        setContentView(R.layout.editprofile);
        // A VmPolicy built with no detections replaces whatever VM policy was set before, so no VM
        // violations are detected or penalised in this process afterwards.
        StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
        StrictMode.setVmPolicy(builder.build());
        SharedPreferences ShPrf = getApplicationContext()
                .getSharedPreferences("ANGLAC", MODE_PRIVATE);
        // suid is null when mobile1 was never stored, while token and deviceid fall back to empty
        // strings.
        suid = ShPrf.getString("mobile1", null);
        token = ShPrf.getString("token", "");
        deviceid = ShPrf.getString("deviceid", "");
        epincode = (EditText) findViewById(R.id.epincode);
        eadd1 = (EditText) findViewById(R.id.eadd1);
        eadd2 = (EditText) findViewById(R.id.eadd2);
        ename = (EditText) findViewById(R.id.cuname);
        emob = (EditText) findViewById(R.id.cumobile);
        eemail = (EditText) findViewById(R.id.cuemail);
        estate = (EditText) findViewById(R.id.custate);
        edistrict = (EditText) findViewById(R.id.cudistrict);
        ecity = (EditText) findViewById(R.id.cucity);
        tname = (TextView) findViewById(R.id.nameact);
        lvstate = (ListView) findViewById(R.id.liststate);
        lvcity = (ListView) findViewById(R.id.listcity);
        lvdis = (ListView) findViewById(R.id.listdis);
        mLayout = (SlidingUpPanelLayout) findViewById(R.id.sliding_layoutact);
        bsubmit = (CircularProgressButton) findViewById(R.id.cusubmit);
        bu = new BackendUrl();
        // baseurl prefixes the three list requests; updtProfile uses Api.BASE_URL instead.
        baseurl = bu.getBaseUrl();
        // The panel stays hidden until a picker field is tapped; ANCHORED then opens it to half
        // its range because of the 0.5 anchor point.
        mLayout.setPanelState(PanelState.HIDDEN);
        mLayout.setAnchorPoint(0.5f);
        mLayout.addPanelSlideListener(new PanelSlideListener() {

            @Override
            public void onPanelStateChanged(View panel, PanelState previousState, PanelState newState) {

            }

            @Override
            public void onPanelSlide(View panel, float slideOffset) {
            }
        });
        // Each extra is read in its own try, so one failure does not stop the rest. When an extra
        // is absent, "" + null writes the text null into the field.
        try {
            sename = getIntent().getStringExtra("name");
            ename.setText("" + sename);
        } catch (Exception e) {
        }
        try {
            sepincode = getIntent().getStringExtra("pincode");
            epincode.setText("" + sepincode);
        } catch (Exception e) {
        }
        try {
            seadd1 = getIntent().getStringExtra("address1");
            eadd1.setText("" + seadd1);
        } catch (Exception e) {
        }
        try {
            seadd2 = getIntent().getStringExtra("address2");
            eadd2.setText("" + seadd2);
        } catch (Exception e) {
        }
        try {
            semob = getIntent().getStringExtra("mobileno");
            emob.setText("" + semob);
        } catch (Exception e) {
        }
        try {
            seemail = getIntent().getStringExtra("email");
            eemail.setText("" + seemail);
        } catch (Exception e) {
        }

        // For state, district and city the text null counts as empty, and a missing extra makes
        // equalsIgnoreCase throw, which the catch turns into an empty value without touching the
        // field. Example: a state extra of "NULL" gives sestate "" and an empty field; no extra
        // gives sestate "" and the field keeps its layout text.
        try {
            sestate = getIntent().getStringExtra("state");
            if (sestate.equalsIgnoreCase("null")) {
                sestate = "";
            }
            estate.setText("" + sestate);
        } catch (NullPointerException e) {
            sestate = "";
        } catch (Exception e) {
            sestate = "";
        }

        try {
            sedistrict = getIntent().getStringExtra("district");
            if (sedistrict.equalsIgnoreCase("null")) {
                sedistrict = "";
            }
            edistrict.setText("" + sedistrict);
        } catch (NullPointerException e) {
            sedistrict = "";
        } catch (Exception e) {
            sedistrict = "";
        }

        try {
            secity = getIntent().getStringExtra("city");
            if (secity.equalsIgnoreCase("null")) {
                secity = "";
            }
            ecity.setText("" + secity);
        } catch (NullPointerException e) {
            secity = "";
        } catch (Exception e) {
            secity = "";
        }

        // Tapping the area the panel dims closes it.
        mLayout.setFadeOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                mLayout.setPanelState(PanelState.HIDDEN);
            }
        });
        // Tapping the panel title closes it as well.
        tname.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                mLayout.setPanelState(PanelState.HIDDEN);
            }
        });
        cd = new ConnectionDetectorDealer(getApplicationContext());
        isInternetPresent = cd.isConnectingToInternet();
        changeStatusBarColor();
        // The state fetch starts only if a connection is reported here; onResume rechecks
        // connectivity, but only to choose the submit handler.
        if (isInternetPresent) {
            new GetPincode().execute();
        } else {
            Toast toast = Toast
                    .makeText(getApplicationContext(),
                            "Please turn on internet connection", Toast.LENGTH_LONG);
            toast.setGravity(Gravity.CENTER, 0, 0);
            toast.show();
        }

        // Each picker field shows its own list and hides the other two, sets that list as the
        // panel's scrollable view so that list scrolling and panel dragging work together, then
        // opens the panel at the anchor.
        estate.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                tname.setText("Select State");
                lvstate.setVisibility(View.VISIBLE);
                lvcity.setVisibility(View.GONE);
                lvdis.setVisibility(View.GONE);
                mLayout.setScrollableView(lvstate);
                mLayout.setPanelState(PanelState.ANCHORED);
                // Hides the soft keyboard that a focused text field may have left open.
                View view = EditProfile.this.getCurrentFocus();
                if (view != null) {
                    InputMethodManager imm = (InputMethodManager) getSystemService(EditProfile.this.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
                }
            }
        });
        // Same pattern for districts; the list has no adapter until getDis has parsed districts.
        edistrict.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                tname.setText("Select District");
                lvstate.setVisibility(View.GONE);
                lvcity.setVisibility(View.GONE);
                lvdis.setVisibility(View.VISIBLE);
                mLayout.setScrollableView(lvdis);
                mLayout.setPanelState(PanelState.ANCHORED);
                View view = EditProfile.this.getCurrentFocus();
                if (view != null) {
                    InputMethodManager imm = (InputMethodManager) getSystemService(EditProfile.this.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
                }
            }
        });


        // Same for cities; the list has items only after getCity has run for a district.
        ecity.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                tname.setText("Select City");
                lvstate.setVisibility(View.GONE);
                lvcity.setVisibility(View.VISIBLE);
                lvdis.setVisibility(View.GONE);
                mLayout.setScrollableView(lvcity);
                mLayout.setPanelState(PanelState.ANCHORED);
                View view = EditProfile.this.getCurrentFocus();
                if (view != null) {
                    InputMethodManager imm = (InputMethodManager) getSystemService(EditProfile.this.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
                }
            }
        });
    }

    /**
     * Renders district names from disnames as rows of custom_spinner. getView and getDropDownView
     * share getCustomView, which inflates a new row on each call without reusing convertView and
     * also installs the list's item click handler.
     */
    public class MyAdapterDis extends ArrayAdapter<String> {

        public MyAdapterDis(Context context, int textViewResourceId, String[] objects) {
            super(context, textViewResourceId, objects);
        }

        @Override
        public View getDropDownView(int position, View cnvtView, ViewGroup prnt) {
            return getCustomView(position, cnvtView, prnt);
        }

        @Override
        public View getView(int pos, View cnvtView, ViewGroup prnt) {
            return getCustomView(pos, cnvtView, prnt);
        }

        public View getCustomView(final int position, View convertView, ViewGroup parent) {
            LayoutInflater inflater = getLayoutInflater();
            View mySpinner = inflater.inflate(R.layout.custom_spinner, parent,
                    false);
            TextView main_text = (TextView) mySpinner
                    .findViewById(R.id.sub_text_seen);
            main_text.setText(disnames[position]);

            // The click handler is set on lvdis from inside row rendering, so it exists only after
            // the list has drawn a row, and it is replaced each time a row is drawn; every copy
            // behaves the same.
            lvdis.setOnItemClickListener(new OnItemClickListener() {

                @Override
                public void onItemClick(AdapterView<?> parent, View view,
                                        int position, long id) {
                    // This position is the clicked row, shadowing the rendered row's position.
                    // Picking a district stores it, fetches its cities and then hides the panel.
                    sedistrict = disnames[position];
                    edistrict.setText("" + disnames[position]);
                    new getCity().execute();

                    if (mLayout != null
                            && mLayout.getPanelState() != PanelState.HIDDEN) {
                        mLayout.setPanelState(PanelState.HIDDEN);
                    }
                }
            });
            return mySpinner;
        }
    }

    /**
     * Same rendering as MyAdapterDis, for citynames; its click handler records the city and hides
     * the panel, with no further request.
     */
    public class MyAdapterCity extends ArrayAdapter<String> {

        public MyAdapterCity(Context context, int textViewResourceId, String[] objects) {
            super(context, textViewResourceId, objects);
        }

        @Override
        public View getDropDownView(int position, View cnvtView, ViewGroup prnt) {
            return getCustomView(position, cnvtView, prnt);
        }

        @Override
        public View getView(int pos, View cnvtView, ViewGroup prnt) {
            return getCustomView(pos, cnvtView, prnt);
        }

        public View getCustomView(final int position, View convertView, ViewGroup parent) {
            LayoutInflater inflater = getLayoutInflater();
            View mySpinner = inflater.inflate(R.layout.custom_spinner, parent,
                    false);
            TextView main_text = (TextView) mySpinner
                    .findViewById(R.id.sub_text_seen);
            main_text.setText(citynames[position]);

            lvcity.setOnItemClickListener(new OnItemClickListener() {

                @Override
                public void onItemClick(AdapterView<?> parent, View view,
                                        int position, long id) {
                    secity = citynames[position];
                    ecity.setText("" + citynames[position]);
                    if (mLayout != null
                            && mLayout.getPanelState() != PanelState.HIDDEN) {
                        mLayout.setPanelState(PanelState.HIDDEN);
                    }
                }
            });
            return mySpinner;
        }
    }

    /**
     * State rows from statenames, rendered the same way as the other two adapters.
     */
    public class MyAdapter extends ArrayAdapter<String> {

        public MyAdapter(Context context, int textViewResourceId, String[] objects) {
            super(context, textViewResourceId, objects);
        }

        @Override
        public View getDropDownView(int position, View cnvtView, ViewGroup prnt) {
            return getCustomView(position, cnvtView, prnt);
        }

        @Override
        public View getView(int pos, View cnvtView, ViewGroup prnt) {
            return getCustomView(pos, cnvtView, prnt);
        }

        public View getCustomView(final int position, View convertView,ViewGroup parent) {
            LayoutInflater inflater = getLayoutInflater();
            View mySpinner = inflater.inflate(R.layout.custom_spinner, parent,
                    false);
            TextView main_text = (TextView) mySpinner
                    .findViewById(R.id.sub_text_seen);
            main_text.setText(statenames[position]);

            lvstate.setOnItemClickListener(new OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent,
                                        View view, int position, long id) {
                    // A new state invalidates the earlier district and city, so both are cleared
                    // in the fields and in sedistrict and secity before getDis fetches districts
                    // for the new state.
                    sestate = statenames[position];
                    estate.setText("" + statenames[position]);
                    sedistrict = "";
                    secity = "";
                    edistrict.setText("");
                    ecity.setText("");
                    new getDis().execute();
                    if (mLayout != null
                            && mLayout.getPanelState() != PanelState.HIDDEN) {
                        mLayout.setPanelState(PanelState.HIDDEN);
                    }
                }
            });
            return mySpinner;
        }
    }

    /**
     * Sends the form to the profile update endpoint through Retrofit and handles the reply
     * asynchronously. Callers clear the submit button's listener and start its animation first.
     * Each callback stops the animation and installs a fresh validating listener, so the button
     * cannot start a second request until the first one finishes.
     */
    public void updtProfile() {

        // A new client and Retrofit instance are built on each call; connecting, reading and
        // writing may each take up to two minutes before onFailure runs.
        final OkHttpClient.Builder okHttpClient = new OkHttpClient.Builder()
                .connectTimeout(2, TimeUnit.MINUTES)
                .readTimeout(2, TimeUnit.MINUTES)
                .writeTimeout(2, TimeUnit.MINUTES);
        // Api.BASE_URL, not baseurl, is the root here, so this request and the list requests get
        // their roots from different places.
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(Api.BASE_URL)
                .client(okHttpClient.build())
                .addConverterFactory(GsonConverterFactory.create())
                .build();
        Api api = retrofit.create(Api.class);
        // Field values are sent as typed, with no trimming.
        requestInFlight = true;
        // Values come from the EditText contents, not from sestate, sedistrict and secity, passed
        // as suid, deviceid, token, then name, email, state, city, district, the two address lines
        // and pincode.
        Call<LogUserDataClass> call = api.UpdatePrf(suid, deviceid, token, ename.getText().toString(), eemail.getText().toString(), estate.getText().toString(), ecity.getText().toString(), edistrict.getText().toString(), eadd1.getText().toString(), eadd2.getText().toString(), epincode.getText().toString());
        // Retrofit on Android delivers these callbacks on the main thread, so they can update
        // views directly.
        call.enqueue(new Callback<LogUserDataClass>() {
            @Override
            public void onResponse(Call<LogUserDataClass> call, Response<LogUserDataClass> response) {
                // Cleared first so that a later onResume may install a handler again, whatever
                // happens below.
                requestInFlight = false;
                try {
                    // response.body() is null for a non-2xx reply. The outer catch then handles
                    // it the same way as a failed call.
                    LogUserDataClass ludc = response.body();
                    // A reply whose student part is missing also throws here and ends in
                    // onFailure.
                    id = ludc.getStudent().getId();
                    message = ludc.getStudent().getMessage();
                    // stopAnimation and then revertAnimation take the button from its progress
                    // state back to its normal shape, with the label reset.
                    bsubmit.stopAnimation();
                    bsubmit.setText("Submit");
                    bsubmit.revertAnimation();
                    showAlert();
                    try {
                        // The submit listener was removed before the request, so it is installed
                        // again here with the same checks.
                        bsubmit.setOnClickListener(new OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                View view = EditProfile.this.getCurrentFocus();
                                if (view != null) {
                                    InputMethodManager imm = (InputMethodManager) getSystemService(EditProfile.this.INPUT_METHOD_SERVICE);
                                    imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
                                }
                                // Only the first failing check is reported. A missing picker value
                                // opens its list through performClick, which runs that field's
                                // click handler from onCreate.
                                if (ename.getText().toString().length() > 0) {
                                    if (estate.getText().toString().length() > 0) {
                                        if (edistrict.getText().toString().length() > 0) {
                                            if (ecity.getText().toString().length() > 0) {
                                                // Pincode lengths 1 to 5 are rejected; an empty
                                                // pincode and anything of 6 or more characters pass.
                                                // Example: "1234" shows the toast, while "560001"
                                                // and "" go on to submit.
                                                if (epincode.getText().toString().length() > 0 && epincode.getText().toString().length() <= 5) {
                                                    Toast toast = Toast
                                                            .makeText(
                                                                    getApplicationContext(),
                                                                    "Please enter valid pincode",
                                                                    Toast.LENGTH_LONG);
                                                    toast.setGravity(
                                                            Gravity.CENTER, 0, 0);
                                                    toast.show();
                                                    epincode.requestFocus();
                                                } else {
                                                    // The listener is removed before the call, so
                                                    // further taps do nothing until a callback installs
                                                    // a new one.
                                                    bsubmit.startAnimation();
                                                    bsubmit.setOnClickListener(null);
                                                    updtProfile();
                                                }
                                            } else {
                                                Toast toast = Toast
                                                        .makeText(
                                                                getApplicationContext(),
                                                                "Please select city",
                                                                Toast.LENGTH_LONG);
                                                toast.setGravity(Gravity.CENTER,
                                                        0, 0);
                                                toast.show();
                                                ecity.performClick();
                                            }
                                        } else {
                                            Toast toast = Toast
                                                    .makeText(
                                                            getApplicationContext(),
                                                            "Please select district",
                                                            Toast.LENGTH_LONG);
                                            toast.setGravity(Gravity.CENTER, 0, 0);
                                            toast.show();
                                            edistrict.performClick();
                                        }
                                    } else {
                                        Toast toast = Toast
                                                .makeText(getApplicationContext(),
                                                        "Please select state",
                                                        Toast.LENGTH_LONG);
                                        toast.setGravity(Gravity.CENTER, 0, 0);
                                        toast.show();
                                        estate.performClick();
                                    }
                                } else {
                                    Toast toast = Toast
                                            .makeText(getApplicationContext(),
                                                    "Please enter name",
                                                    Toast.LENGTH_LONG);
                                    toast.setGravity(Gravity.CENTER, 0, 0);
                                    toast.show();
                                    ename.requestFocus();
                                }
                            }
                        });
                    } catch (NullPointerException e) {
                        System.out.println("" + e.toString());
                    } catch (Exception e) {
                        System.out.println("" + e.toString());
                    }
                } catch (Exception e) {
                    // Any exception above, including a null body or student, goes to onFailure
                    // with the same call, so the user sees the generic message.
                    onFailure(call, e);
                }
            }

            @Override
            public void onFailure(Call<LogUserDataClass> call, Throwable t) {
                // Reached from Retrofit on transport errors and from onResponse when the reply
                // cannot be read.
                requestInFlight = false;
                t.printStackTrace();
                bsubmit.stopAnimation();
                bsubmit.setText("Submit");
                bsubmit.revertAnimation();
                // A failed call shows a generic error message.
                message = "Unable to update profile. Please try again.";
                showAlert();
                try {
                    // Same validating listener as in onResponse, so the user can retry after an
                    // error.
                    bsubmit.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            View view = EditProfile.this.getCurrentFocus();
                            if (view != null) {
                                InputMethodManager imm = (InputMethodManager) getSystemService(EditProfile.this.INPUT_METHOD_SERVICE);
                                imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
                            }
                            if (ename.getText().toString().length() > 0) {
                                if (estate.getText().toString().length() > 0) {
                                    if (edistrict.getText().toString().length() > 0) {
                                        if (ecity.getText().toString().length() > 0) {
                                            if (epincode.getText().toString().length() > 0 && epincode.getText().toString().length() <= 5) {
                                                Toast toast = Toast
                                                        .makeText(
                                                                getApplicationContext(),
                                                                "Please enter valid pincode",
                                                                Toast.LENGTH_LONG);
                                                toast.setGravity(
                                                        Gravity.CENTER, 0, 0);
                                                toast.show();
                                                epincode.requestFocus();
                                            } else {
                                                bsubmit.startAnimation();
                                                bsubmit.setOnClickListener(null);
                                                updtProfile();
                                            }
                                        } else {
                                            Toast toast = Toast
                                                    .makeText(
                                                            getApplicationContext(),
                                                            "Please select city",
                                                            Toast.LENGTH_LONG);
                                            toast.setGravity(Gravity.CENTER,
                                                    0, 0);
                                            toast.show();
                                            ecity.performClick();
                                        }
                                    } else {
                                        Toast toast = Toast
                                                .makeText(
                                                        getApplicationContext(),
                                                        "Please select district",
                                                        Toast.LENGTH_LONG);
                                        toast.setGravity(Gravity.CENTER, 0, 0);
                                        toast.show();
                                        edistrict.performClick();
                                    }
                                } else {
                                    Toast toast = Toast
                                            .makeText(getApplicationContext(),
                                                    "Please select state",
                                                    Toast.LENGTH_LONG);
                                    toast.setGravity(Gravity.CENTER, 0, 0);
                                    toast.show();
                                    estate.performClick();
                                }
                            } else {
                                Toast toast = Toast
                                        .makeText(getApplicationContext(),
                                                "Please enter name",
                                                Toast.LENGTH_LONG);
                                toast.setGravity(Gravity.CENTER, 0, 0);
                                toast.show();
                                ename.requestFocus();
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
     * Shows message in a modal dialog that an outside touch cannot close; its single OK button
     * dismisses it. The body goes through runOnUiThread, which runs it at once when already on the
     * main thread. message is read when the runnable runs, so callers set it first.
     */
    public void showAlert() {
        runOnUiThread(new Runnable() {
            public void run() {
                dialogBuilder = NiftyDialogBuilder.getInstance(EditProfile.this);
                dialogBuilder
                        .withTitle("" + EditProfile.this.getResources().getString(R.string.app_name))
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
     * setStatusBarColor takes effect only on a window that draws system bar backgrounds, so that
     * flag is added first.
     */
    @SuppressLint("NewApi")
    private void changeStatusBarColor() {
        Window window = this.getWindow();
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(this.getResources().getColor(R.color.register_bk_color));
    }

    /**
     * Runs after onCreate and on each return to the activity, and decides the submit button's
     * handler: none while a request is pending, a validating one when online, an offline notice
     * otherwise. Connectivity is sampled on resume, so a change while the activity stays in front
     * does not swap the handler.
     */
    @SuppressWarnings("deprecation")
    @Override
    public void onResume() {
        super.onResume();
        cd = new ConnectionDetectorDealer(getApplicationContext());
        isInternetPresent = cd.isConnectingToInternet();
        // Leaving the listener null keeps a pending request from being doubled; the callback will
        // install a handler when it runs.
        if (requestInFlight) {
            return;
        }
        if (isInternetPresent) {
            bsubmit.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    View view = EditProfile.this.getCurrentFocus();
                    if (view != null) {
                        InputMethodManager imm = (InputMethodManager) getSystemService(EditProfile.this.INPUT_METHOD_SERVICE);
                        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
                    }
                    // Like the handlers set in onResponse and onFailure, this one checks name,
                    // state, district, city and pincode in turn.
                    if (ename.getText().toString().length() > 0) {
                        if (estate.getText().toString().length() > 0) {
                            if (edistrict.getText().toString().length() <= 0) {
                                Toast toast = Toast
                                        .makeText(
                                                getApplicationContext(),
                                                "Please select district",
                                                Toast.LENGTH_LONG);
                                toast.setGravity(Gravity.CENTER, 0, 0);
                                toast.show();
                                edistrict.performClick();
                            } else if (ecity.getText().toString().length() > 0) {
                                if (epincode.getText().toString().length() > 0 && epincode.getText().toString().length() <= 5) {
                                    Toast toast = Toast
                                            .makeText(
                                                    getApplicationContext(),
                                                    "Please enter valid pincode",
                                                    Toast.LENGTH_LONG);
                                    toast.setGravity(
                                            Gravity.CENTER, 0, 0);
                                    toast.show();
                                    epincode.requestFocus();
                                } else {
                                    // Same sequence as the callback handlers: animate, drop the
                                    // listener, send.
                                    bsubmit.startAnimation();
                                    bsubmit.setOnClickListener(null);
                                    updtProfile();
                                }
                            } else {
                                Toast toast = Toast
                                        .makeText(
                                                getApplicationContext(),
                                                "Please select city",
                                                Toast.LENGTH_LONG);
                                toast.setGravity(Gravity.CENTER,
                                        0, 0);
                                toast.show();
                                ecity.performClick();
                            }
                        } else {
                            Toast toast = Toast
                                    .makeText(getApplicationContext(),
                                            "Please select state",
                                            Toast.LENGTH_LONG);
                            toast.setGravity(Gravity.CENTER, 0, 0);
                            toast.show();
                            estate.performClick();
                        }
                    } else {
                        Toast toast = Toast
                                .makeText(getApplicationContext(),
                                        "Please enter name",
                                        Toast.LENGTH_LONG);
                        toast.setGravity(Gravity.CENTER, 0, 0);
                        toast.show();
                        ename.requestFocus();
                    }
                }
            });
        } else {
            // While offline, submit only repeats the notice; the connection check runs again on
            // the next resume.
            bsubmit.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    Toast toast = Toast
                            .makeText(getApplicationContext(),
                                    "Please Turn On Internet Connection..!",
                                    Toast.LENGTH_LONG);
                    toast.setGravity(Gravity.CENTER, 0, 0);
                    toast.show();
                }
            });
            // The notice is also shown right away on each offline resume.
            Toast toast = Toast.makeText(getApplicationContext(),
                    "Please Turn On Internet Connection..!", Toast.LENGTH_LONG);
            toast.setGravity(Gravity.CENTER, 0, 0);
            toast.show();
        }
    }

    /**
     * Closes the panel if it is in any state but hidden; otherwise finishes the activity, and
     * overridePendingTransition after finish applies a slide-in-left, slide-out-right transition.
     */
    public void onLoginClickw(View view) {
        if (mLayout.getPanelState() != PanelState.HIDDEN) {
            mLayout.setPanelState(PanelState.HIDDEN);
        } else {
            this.finish();
            overridePendingTransition(R.anim.slide_in_left,
                    android.R.anim.slide_out_right);
        }
    }

    /**
     * Back closes an open panel first; a second back leaves the activity with the same slide
     * transition as onLoginClickw.
     */
    @Override
    public void onBackPressed() {
        if (mLayout.getPanelState() != PanelState.HIDDEN) {
            mLayout.setPanelState(PanelState.HIDDEN);
        } else {
            super.onBackPressed();
            this.finish();
            overridePendingTransition(R.anim.slide_in_left,
                    android.R.anim.slide_out_right);
        }
    }

    /**
     * Fetches the districts of sestate into disnames and disids, then binds them to the district
     * list on the main thread. Errors are printed and swallowed, so a failed fetch leaves the list
     * as it was.
     */
    private class getDis extends AsyncTask<String, Void, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... strings) {
            try {
                // Four pairs are posted: user id, device id, token and sestate.
                httpclient = new DefaultHttpClient();
                httppost = new HttpPost(baseurl + getResources().getString(R.string.dis));
                nameValuePairs = new ArrayList<NameValuePair>(4);
                nameValuePairs.add(new BasicNameValuePair(getResources().getString(R.string.logu), suid));
                nameValuePairs.add(new BasicNameValuePair(getResources().getString(R.string.devid), deviceid));
                nameValuePairs.add(new BasicNameValuePair(getResources().getString(R.string.tkn), token));
                // sestate is the state's display name as picked or prefilled; stateids is not
                // sent.
                nameValuePairs.add(new BasicNameValuePair(getResources().getString(R.string.st), sestate));
                httppost.setEntity(new UrlEncodedFormEntity(nameValuePairs));
                // Execute HTTP Post Request
                response = httpclient.execute(httppost);
                // Get the response body...
                ResponseHandler<String> responseHandler = new BasicResponseHandler();

                // The body is read line by line as UTF-8 whatever the HTTP status; a missing
                // entity throws and ends in the outer catch.
                InputStream is = response.getEntity().getContent();
                BufferedReader reader = new BufferedReader(new InputStreamReader(is, "UTF-8"), 8);
                StringBuilder sb = new StringBuilder();
                String line = null;
                while ((line = reader.readLine()) != null) {
                    sb.append(line + "\n");
                }
                resultdis = sb.toString();
                try {
                    // Expects an object holding a district array whose entries each carry name and
                    // id strings; getString throws if either is missing, stopping the loop at that
                    // entry.
                    JSONObject jObject = new JSONObject(resultdis);
                    ArrayList<String> blcolt = new ArrayList<>();
                    JSONArray jArray = jObject.getJSONArray("district");
                    disids = new String[jArray.length()];
                    disnames = new String[jArray.length()];
                    for (int i = 0; i < jArray.length(); i++) {
                        jArray.getJSONObject(i);
                        disnames[i] = jArray.getJSONObject(i).getString("name");
                        disids[i] = jArray.getJSONObject(i).getString("id");
                    }
                } catch (JSONException e) {
                    System.out.println("JSONException : " + e.getMessage());
                }

            } catch (Exception e) {
                System.out.println("Exception : " + e.getMessage());
            }
            // The return value is not used; results travel through the fields.
            return null;
        }

        /**
         * Runs on the main thread, where the list adapter may be replaced.
         */
        protected void onPostExecute(String result) {
            if (disnames != null) {
                madis = new MyAdapterDis(EditProfile.this, R.layout.custom_spinner,
                        disnames);
                lvdis.setAdapter(madis);
            }
            // This also runs after the user picks a new state. sedistrict has been cleared at that
            // point, so no cities are fetched until a district is chosen.
            if (sedistrict.length() > 0) {
                new getCity().execute();
            }
        }
    }

    /**
     * Same request and parsing as getDis, posting sedistrict to the city endpoint and filling
     * citynames and cityids from the city array.
     */
    private class getCity extends AsyncTask<String, Void, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... strings) {
            try {
                httpclient = new DefaultHttpClient();
                httppost = new HttpPost(baseurl + getResources().getString(R.string.cty));
                nameValuePairs = new ArrayList<NameValuePair>(4);
                nameValuePairs.add(new BasicNameValuePair(getResources().getString(R.string.logu), suid));
                nameValuePairs.add(new BasicNameValuePair(getResources().getString(R.string.devid), deviceid));
                nameValuePairs.add(new BasicNameValuePair(getResources().getString(R.string.tkn), token));
                // The district name goes under the same key resource, R.string.st, that getDis
                // uses for the state.
                nameValuePairs.add(new BasicNameValuePair(getResources().getString(R.string.st), sedistrict));
                httppost.setEntity(new UrlEncodedFormEntity(nameValuePairs));
                // Execute HTTP Post Request
                response = httpclient.execute(httppost);
                // Get the response body...
                ResponseHandler<String> responseHandler = new BasicResponseHandler();

                InputStream is = response.getEntity().getContent();
                BufferedReader reader = new BufferedReader(new InputStreamReader(is, "UTF-8"), 8);
                StringBuilder sb = new StringBuilder();
                String line = null;
                while ((line = reader.readLine()) != null) {
                    sb.append(line + "\n");
                }
                resultcity = sb.toString();
                try {
                    JSONObject jObject = new JSONObject(resultcity);
                    ArrayList<String> blcolt = new ArrayList<>();
                    JSONArray jArray = jObject.getJSONArray("city");
                    cityids = new String[jArray.length()];
                    citynames = new String[jArray.length()];
                    for (int i = 0; i < jArray.length(); i++) {
                        jArray.getJSONObject(i);
                        citynames[i] = jArray.getJSONObject(i).getString("name");
                        cityids[i] = jArray.getJSONObject(i).getString("id");
                    }
                } catch (JSONException e) {
                    System.out.println("JSONException : " + e.getMessage());
                }

            } catch (Exception e) {
                System.out.println("Exception : " + e.getMessage());
            }
            return null;
        }

        protected void onPostExecute(String result) {
            // Until a fetch succeeds, the city list keeps its earlier adapter or none.
            if (citynames != null) {
                macity = new MyAdapterCity(EditProfile.this, R.layout.custom_spinner,
                        citynames);
                lvcity.setAdapter(macity);
                int count = macity.getCount();
            }
        }
    }

    /**
     * Loads the state list behind a progress dialog and starts the district fetch when a state was
     * prefilled.
     */
    private class GetPincode extends AsyncTask<String, Void, String> {
        @Override
        protected void onPreExecute() {
            // The dialog is cancelable, so the user may close it early; the fetch continues and
            // onPostExecute still calls dismiss.
            dialog = MyCustomProgressDialog.ctor(EditProfile.this);
            dialog.setCancelable(true);
            dialog.show();
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... strings) {
            try {
                httpclient = new DefaultHttpClient();
                // Only the three credential pairs are posted; the state request takes no filter.
                httppost = new HttpPost(baseurl + getResources().getString(R.string.sts));
                nameValuePairs = new ArrayList<NameValuePair>(3);
                nameValuePairs.add(new BasicNameValuePair(getResources().getString(R.string.logu), suid));
                nameValuePairs.add(new BasicNameValuePair(getResources().getString(R.string.devid), deviceid));
                nameValuePairs.add(new BasicNameValuePair(getResources().getString(R.string.tkn), token));
                httppost.setEntity(new UrlEncodedFormEntity(nameValuePairs));
                // Execute HTTP Post Request
                response = httpclient.execute(httppost);
                // Get the response body...
                ResponseHandler<String> responseHandler = new BasicResponseHandler();

                InputStream is = response.getEntity().getContent();
                BufferedReader reader = new BufferedReader(new InputStreamReader(is, "UTF-8"), 8);
                StringBuilder sb = new StringBuilder();
                String line = null;
                while ((line = reader.readLine()) != null) {
                    sb.append(line + "\n");
                }
                result1 = sb.toString();
                try {
                    JSONObject jObject = new JSONObject(result1);
                    ArrayList<String> blcolt = new ArrayList<>();
                    // Parsed like the district list, from a states array of objects with name and
                    // id.
                    JSONArray jArray = jObject.getJSONArray("states");
                    stateids = new String[jArray.length()];
                    statenames = new String[jArray.length()];
                    for (int i = 0; i < jArray.length(); i++) {
                        jArray.getJSONObject(i);
                        statenames[i] = jArray.getJSONObject(i).getString("name");
                        stateids[i] = jArray.getJSONObject(i).getString("id");
                    }
                } catch (JSONException e) {
                    System.out.println("JSONException : " + e.getMessage());
                }

            } catch (Exception e) {
                System.out.println("Exception : " + e.getMessage());
            }
            return null;
        }

        /**
         * The state adapter is set before the district fetch starts, so the state list is usable
         * while districts load.
         */
        protected void onPostExecute(String result) {
            if (statenames != null) {
                ma = new MyAdapter(EditProfile.this, R.layout.custom_spinner,
                        statenames);
                lvstate.setAdapter(ma);
            }
            dialog.dismiss();
            // Districts are fetched whenever a state is prefilled.
            if (sestate.length() > 0) {
                new getDis().execute();
            }
        }
    }
}
