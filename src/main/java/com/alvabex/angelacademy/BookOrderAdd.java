/*
 * Collects a delivery address for a book purchase, registers the order with the backend, runs a
 * Paytm gateway payment and then reports the payment outcome back to the backend. On start, the
 * saved profile is fetched with Retrofit to prefill the fields. That fetch chains into GetPincode,
 * which loads the state list, then getDis for the districts of the saved state, then getCity for
 * the cities of the saved district. Picking a state or a district in the sliding panel fetches the
 * level below it again. The submit button is bound in onResume: it validates the form and runs
 * SubmitPurchaseNew, whose reply supplies the checksum for initializePaytmPayment, and the gateway
 * callback then sets the status fields that SubmitPurchase posts. Every step works through shared
 * activity fields: the selected names, the name arrays, the HTTP client objects and the progress
 * dialog.
 */
package com.alvabex.angelacademy;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.StrictMode;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import br.com.simplepass.loadingbutton.customViews.CircularProgressButton;

import com.alvabex.angelacademy.api.Api;
import com.alvabex.angelacademy.api.Paytm;
import com.alvabex.angelacademy.mdl.ConnectionDetectorDealer;
import com.alvabex.angelacademy.mdl.MyCustomProgressDialog;
import com.alvabex.angelacademy.mdl.TypefaceUtil;
import com.alvabex.angelacademy.mdl.BackendUrl;
import com.alvabex.angelacademy.prsr.LogUserDataClass;
import com.alvabex.angelacademy.prsr.ProfileDataClass;
import com.gitonway.lee.niftymodaldialogeffects.lib.Effectstype;
import com.gitonway.lee.niftymodaldialogeffects.lib.NiftyDialogBuilder;
import com.google.gson.Gson;
import com.paytm.pgsdk.PaytmOrder;
import com.paytm.pgsdk.PaytmPGService;
import com.paytm.pgsdk.PaytmPaymentTransactionCallback;
import com.sothree.slidinguppanel.SlidingUpPanelLayout;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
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

/**
 * The activity implements the gateway callback interface itself, but the transaction started in
 * initializePaytmPayment is handed its own anonymous callback. The activity-level methods below
 * only show toasts and never report anything to the server.
 */
public class BookOrderAdd extends AppCompatActivity implements PaytmPaymentTransactionCallback {
    CircularProgressButton bsubmit;
    String responseString = null;
    /**
     * message is the text shown by showAlert, and its OK button navigates away only when this text
     * contains "successfully".
     */
    String userid, dealerid = "", message;
    EditText epincode, eadd1, eadd2, ecity, estate, edistrict;
    TextView prname, tname;
    Boolean isInternetPresent = false;
    ConnectionDetectorDealer cd;
    ProgressDialog dialog = null;
    /**
     * suid comes from the "mobile1" preference and is sent as the login value and as CUST_ID.
     * sstatus, sresponse and srefid are written by the gateway callbacks and read by
     * SubmitPurchase. msgid and msgmessage are written by SubmitPurchaseNew, while msgidup and
     * msgmessageup are written by SubmitPurchase.
     */
    String baseurl, checksum, result, msgid, msgmessage, msgidup, msgmessageup, suid, sbookprice, scourse, sstatus, srefid, sresponse, stype, deviceid;
    String id;
    BackendUrl bu;
    /**
     * response, httpclient, httppost and nameValuePairs are shared by every AsyncTask below, and
     * each task overwrites them. AsyncTask.execute uses the serial executor, so the background
     * steps run one after another rather than at the same time on these fields.
     */
    HttpResponse response;
    HttpClient httpclient;
    List<NameValuePair> nameValuePairs;
    /**
     * sestate, sedistrict and secity hold the selected names and are posted as lookup keys. An
     * empty string means nothing is selected, and the chain checks for this with length() > 0
     * before fetching the next level.
     */
    String seadd2, seadd1, sedistrict, secity, sestate, sepincode, resultcity, sorderid, sCHECKSUMHASH, resultdis;
    ListView lvcity, lvstate, lvdis;
    MyAdapterDis madis;
    MyAdapter ma;
    MyAdapterCity macity;
    HttpPost httppost;
    String result1, token;
    /**
     * Each names array backs one list adapter and is replaced as a whole by the matching fetch
     * task. Index i of a names array lines up with index i of its ids array.
     */
    String[] stateids, statenames, cityids, citynames, disids, disnames;
    NiftyDialogBuilder dialogBuilder;
    /**
     * A sliding panel that hosts the state, district and city lists; exactly one list is made
     * visible before the panel is opened.
     */
    private SlidingUpPanelLayout mLayout;
    Paytm paytm;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        TypefaceUtil.overrideFont(getApplicationContext(), "SERIF", "fonts/Roboto-Light.ttf");
        super.onCreate(savedInstanceState);
        // FLAG_SECURE keeps this window's content out of screenshots and off non-secure displays,
        // so address and payment screens are not captured.
        getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE);
        setContentView(R.layout.bookaddress);
        // The builder has no detections enabled, so this replaces any existing VM policy with one
        // that reports nothing.
        StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
        StrictMode.setVmPolicy(builder.build());
        // Every request reads the same private preferences. suid defaults to null when "mobile1"
        // is missing, while token and deviceid default to an empty string, and all three are
        // posted with every backend call.
        SharedPreferences sh = getApplicationContext().getSharedPreferences(
                "ANGLAC", Context.MODE_PRIVATE);
        suid = sh.getString("mobile1", null);
        token = sh.getString("token", "");
        deviceid = sh.getString("deviceid", "");
        epincode = findViewById(R.id.epincode);
        eadd1 = findViewById(R.id.eadd1);
        eadd2 = findViewById(R.id.eadd2);
        prname = findViewById(R.id.prname);
        estate = findViewById(R.id.custate);
        edistrict = findViewById(R.id.cudistrict);
        ecity = findViewById(R.id.cucity);
        tname = findViewById(R.id.nameact);
        lvstate = findViewById(R.id.liststate);
        lvcity = findViewById(R.id.listcity);
        lvdis = findViewById(R.id.listdis);
        mLayout = findViewById(R.id.sliding_layoutact);
        bsubmit = findViewById(R.id.cusubmit);
        bu = new BackendUrl();
        baseurl = bu.getBaseUrl();
        // A missing "price" extra leaves sbookprice null, and Java string concatenation then shows
        // the label ending in "null". The submit handler still rejects this case through
        // TextUtils.isEmpty.
        try {
            sbookprice = getIntent().getStringExtra("price");
            bsubmit.setText("Proceed To Pay : " + getResources().getString(R.string.rsicn) + " " + sbookprice);
        } catch (Exception ex) {
        }
        // The panel starts hidden. With the anchor point at 0.5, setting it to ANCHORED opens it
        // to half the layout height, which is the state every picker field uses.
        mLayout.setPanelState(SlidingUpPanelLayout.PanelState.HIDDEN);
        mLayout.setAnchorPoint(0.5f);
        // Both slide callbacks are empty, so panel movement has no side effects here.
        mLayout.addPanelSlideListener(new SlidingUpPanelLayout.PanelSlideListener() {
            @Override
            public void onPanelSlide(View panel, float slideOffset) {
            }

            @Override
            public void onPanelStateChanged(View panel, SlidingUpPanelLayout.PanelState previousState, SlidingUpPanelLayout.PanelState newState) {
            }
        });
        // Tapping the faded area outside the panel, or the title text below, closes the panel
        // without selecting anything.
        mLayout.setFadeOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mLayout.setPanelState(SlidingUpPanelLayout.PanelState.HIDDEN);
            }
        });
        tname.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mLayout.setPanelState(SlidingUpPanelLayout.PanelState.HIDDEN);
            }
        });
        cd = new ConnectionDetectorDealer(getApplicationContext());
        isInternetPresent = cd.isConnectingToInternet();
        changeStatusBarColor();
        // GetPincode is started only from the fetchProfile callbacks. When the device is offline
        // here, the state list is never loaded for this activity instance, and onResume does not
        // retry it.
        if (isInternetPresent) {
            fetchProfile();
        } else {
            Toast toast = Toast.makeText(getApplicationContext(), "Please turn on internet connection", Toast.LENGTH_LONG);
            toast.setGravity(Gravity.CENTER, 0, 0);
            toast.show();
        }
        // Each picker field shows only its own list, sets the title, and registers that list as
        // the panel's scrollable view so dragging the list scrolls it instead of moving the panel.
        // It then anchors the panel and hides the soft keyboard if a view has focus.
        estate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tname.setText("Select State");
                lvstate.setVisibility(View.VISIBLE);
                lvcity.setVisibility(View.GONE);
                lvdis.setVisibility(View.GONE);
                mLayout.setScrollableView(lvstate);
                mLayout.setPanelState(SlidingUpPanelLayout.PanelState.ANCHORED);
                View view1 = getCurrentFocus();
                if (view1 != null) {
                    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow((null == view1 ? null : view1.getWindowToken()), 0);
                }
            }
        });
        // Same flow as the state picker, but for lvdis. Its contents come from the last getDis
        // run; before any run the list has no adapter.
        edistrict.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tname.setText("Select District");
                lvstate.setVisibility(View.GONE);
                lvcity.setVisibility(View.GONE);
                lvdis.setVisibility(View.VISIBLE);
                mLayout.setScrollableView(lvdis);
                mLayout.setPanelState(SlidingUpPanelLayout.PanelState.ANCHORED);
                View view1 = getCurrentFocus();
                if (view1 != null) {
                    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow((null == view1 ? null : view1.getWindowToken()), 0);
                }
            }
        });
        // Same flow for lvcity, filled by the last getCity run.
        ecity.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tname.setText("Select City");
                lvstate.setVisibility(View.GONE);
                lvcity.setVisibility(View.VISIBLE);
                lvdis.setVisibility(View.GONE);
                mLayout.setScrollableView(lvcity);
                mLayout.setPanelState(SlidingUpPanelLayout.PanelState.ANCHORED);
                View view1 = getCurrentFocus();
                if (view1 != null) {
                    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow((null == view1 ? null : view1.getWindowToken()), 0);
                }
            }
        });
    }

    /**
     * Builds a Retrofit client with two-minute connect, read and write timeouts and asks the
     * profile endpoint for the user identified by suid, deviceid and token. The call is
     * asynchronous. On Android, Retrofit delivers the callbacks on the main thread, which is why
     * they can set EditText values directly. Both callbacks end by starting GetPincode, so the
     * state list loads whether or not the profile arrived.
     */
    public void fetchProfile() {
        OkHttpClient.Builder httpClient = new OkHttpClient.Builder()
                .connectTimeout(2, TimeUnit.MINUTES)
                .readTimeout(2, TimeUnit.MINUTES)
                .writeTimeout(2, TimeUnit.MINUTES);
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(Api.BASE_URL)
                .client(httpClient.build())
                .addConverterFactory(GsonConverterFactory.create())
                .build();
        Api api = retrofit.create(Api.class);
        Call<ProfileDataClass> call =
                api.getProfile(suid, deviceid, token);
        call.enqueue(new Callback<ProfileDataClass>() {
            @Override
            public void onResponse(Call<ProfileDataClass> call, Response<ProfileDataClass> response) {
                try {
                    // For an unsuccessful HTTP reply the body is null, so each getUser() call
                    // below throws. Each field has its own try, which means one missing value
                    // leaves the others intact and the three location names fall back to "".
                    ProfileDataClass pdc = response.body();
                    try {
                        sepincode = pdc.getUser().getPincode();
                        // Concatenating with "" turns a null value into the visible text "null".
                        // Only the state, district and city blocks below filter that literal
                        // string.
                        epincode.setText("" + sepincode);
                    } catch (Exception ex) {
                    }
                    try {
                        seadd1 = pdc.getUser().getAddress1();
                        eadd1.setText("" + seadd1);
                    } catch (Exception ex) {
                    }
                    try {
                        seadd2 = pdc.getUser().getAddress2();
                        eadd2.setText("" + seadd2);
                    } catch (Exception ex) {
                    }
                    // Example: a state of "null" (any case) becomes "". A real null makes
                    // equalsIgnoreCase throw NullPointerException, which also leaves sestate as
                    // "". In both cases the state field keeps whatever text it had.
                    try {
                        sestate = pdc.getUser().getState();
                        if (sestate.equalsIgnoreCase("null")) {
                            sestate = "";
                        }
                        estate.setText("" + sestate);
                    } catch (NullPointerException npe) {
                        sestate = "";
                    } catch (Exception ex) {
                        sestate = "";
                    }
                    try {
                        sedistrict = pdc.getUser().getDistrict();
                        if (sedistrict.equalsIgnoreCase("null")) {
                            sedistrict = "";
                        }
                        edistrict.setText("" + sedistrict);
                    } catch (NullPointerException npe) {
                        sedistrict = "";
                    } catch (Exception ex) {
                        sedistrict = "";
                    }
                    try {
                        secity = pdc.getUser().getCity();
                        if (secity.equalsIgnoreCase("null")) {
                            secity = "";
                        }
                        ecity.setText("" + secity);
                    } catch (NullPointerException npe) {
                        secity = "";
                    } catch (Exception ex) {
                        secity = "";
                    }
                    // GetPincode is started after the three names are set, so its onPostExecute
                    // sees the saved state and can chain to getDis.
                    GetPincode getPincode = new GetPincode();
                    getPincode.execute();
                } catch (Exception es) {
                }
            }
            // On transport failure the names are cleared, so GetPincode loads the state list but
            // the length checks stop the chain before districts and cities are fetched.
            @Override
            public void onFailure(Call<ProfileDataClass> call, Throwable t) {
                t.printStackTrace();
                sestate = "";
                sedistrict = "";
                secity = "";
                GetPincode getPincode = new GetPincode();
                getPincode.execute();
            }
        });
    }

    /**
     * This is never given to the SDK in the code shown, because startPaymentTransaction receives
     * the anonymous callback. This override does nothing.
     */
    @Override
    public void onTransactionResponse(Bundle bundle) {
    }

    @Override
    public void networkNotAvailable() {
        Toast.makeText(this, "Network error", Toast.LENGTH_LONG).show();
    }

    @Override
    public void onErrorProceed(String s) {
        Toast.makeText(this, s, Toast.LENGTH_LONG).show();
    }

    @Override
    public void someUIErrorOccurred(String s) {
        Toast.makeText(getBaseContext(), "Payment Transaction Failed ", Toast.LENGTH_LONG).show();
    }

    @Override
    public void onErrorLoadingWebPage(int i, String s, String s1) {
        Toast.makeText(getBaseContext(), "Payment Transaction Failed ", Toast.LENGTH_LONG).show();
    }

    @Override
    public void onBackPressedCancelTransaction() {
        Toast.makeText(this, "Back Pressed", Toast.LENGTH_LONG).show();
    }

    @Override
    public void onTransactionCancel(String s, Bundle bundle) {
        Toast.makeText(this, "Transaction Cancelled", Toast.LENGTH_LONG).show();
    }

    @Override
    public void clientAuthenticationFailed(final String s) {
        Toast.makeText(getApplicationContext(), "Authentication failed: Server error", Toast.LENGTH_LONG).show();
    }

    /**
     * Builds the gateway order from the Paytm object prepared in SubmitPurchaseNew and starts a
     * production transaction. The checksumHash argument is not read; CHECKSUMHASH comes from the
     * sCHECKSUMHASH field instead. onPostExecute sets that field to the same value just before
     * calling this method. The result arrives asynchronously in the anonymous callback.
     */
    private void initializePaytmPayment(String checksumHash, final Paytm paytm) {
        PaytmPGService Service = PaytmPGService.getProductionService();
        Map<String, String> paramMap = new HashMap<String, String>();
        paramMap.put("MID", "YOUR_PAYTM_MERCHANT_ID");
        // ORDER_ID, CUST_ID, CHANNEL_ID, INDUSTRY_TYPE_ID and CALLBACK_URL are built from the same
        // Paytm object that SubmitPurchaseNew posted when it asked the server for the checksum, so
        // the gateway receives the values the server answered for.
        paramMap.put("ORDER_ID", paytm.getOrderId());
        paramMap.put("CUST_ID", paytm.getCustId());
        paramMap.put("CHANNEL_ID", paytm.getChannelId());
        paramMap.put("TXN_AMOUNT", paytm.getTxnAmount());
        paramMap.put("WEBSITE", paytm.getWebsite());
        // The callback URL is the base URL with the order id appended, the same concatenation that
        // SubmitPurchaseNew posted.
        paramMap.put("CALLBACK_URL", paytm.getCallBackUrl() + paytm.getOrderId());
        paramMap.put("CHECKSUMHASH", sCHECKSUMHASH);
        paramMap.put("INDUSTRY_TYPE_ID", paytm.getIndustryTypeId());
        // The cast succeeds because paramMap was created as a HashMap.
        PaytmOrder Order = new PaytmOrder((HashMap<String, String>) paramMap);
        Service.initialize(Order, null);
        // start payment service call here
        Service.startPaymentTransaction(this, true, true,
                new PaytmPaymentTransactionCallback() {
                    /*Call Backs*/
                    @Override
                    public void someUIErrorOccurred(String inErrorMessage) {
                        // UI errors in the payment gateway activity are ignored.
                    }

                    // Both a successful and a pending status are reported to the server through
                    // SubmitPurchase. Any other status only shows a toast, and nothing is posted
                    // for it.
                    @Override
                    public void onTransactionResponse(Bundle bundle) {
                        String orderid = bundle.getString("ORDERID");
                        // The full Bundle text is kept as the raw response, and the transaction id
                        // becomes the reference. A missing TXNID or STATUS becomes the string
                        // "null" through concatenation.
                        sresponse = "" + bundle;
                        srefid = "" + bundle.getString("TXNID");
                        sstatus = "" + bundle.getString("STATUS");
                        // Example: STATUS "TXN_PENDING" posts status TXN_PENDING with the TXNID as
                        // ref_id. STATUS "TXN_FAILURE" reaches the else branch and posts nothing.
                        if (sstatus.equalsIgnoreCase("TXN_SUCCESS") || sstatus.equalsIgnoreCase("TXN_PENDING")) {
                            new SubmitPurchase().execute();
                        } else {
                            Toast.makeText(getBaseContext(), "Payment Transaction Failed ", Toast.LENGTH_LONG).show();
                        }
                    }

                    // The failure callbacks from here on, except clientAuthenticationFailed,
                    // record TXN_FAILURE with an empty reference and a reason text, then post it
                    // so the server learns the attempt ended.
                    @Override
                    public void networkNotAvailable() {
                        Toast.makeText(getApplicationContext(), "Network Error", Toast.LENGTH_LONG).show();
                        sstatus = "TXN_FAILURE";
                        sresponse = "Network Error";
                        srefid = "";
                        new SubmitPurchase().execute();
                    }

                    @Override
                    public void onErrorProceed(String s) {
                        Toast.makeText(getApplicationContext(), s, Toast.LENGTH_LONG).show();
                        sstatus = "TXN_FAILURE";
                        sresponse = s;
                        srefid = "";
                        new SubmitPurchase().execute();
                    }

                    // Only a toast is shown. No status is set and SubmitPurchase is not started,
                    // so the server receives no report for this outcome.
                    @Override
                    public void clientAuthenticationFailed(String s) {
                        Toast.makeText(getApplicationContext(), "Network Error", Toast.LENGTH_LONG).show();
                    }

                    // No toast is shown here; the description argument s becomes the reported
                    // response text.
                    @Override
                    public void onErrorLoadingWebPage(int i, String s, String s1) {
                        sstatus = "TXN_FAILURE";
                        sresponse = "" + s;
                        srefid = "";
                        new SubmitPurchase().execute();
                    }

                    // Cancelling with back is reported as a failure, and the reason text is sent
                    // as the response.
                    @Override
                    public void onBackPressedCancelTransaction() {
                        Toast.makeText(BookOrderAdd.this, "Back pressed. Transaction cancelled", Toast.LENGTH_LONG).show();
                        sstatus = "TXN_FAILURE";
                        sresponse = "Back pressed. Transaction cancelled";
                        srefid = "";
                        new SubmitPurchase().execute();
                    }

                    // The gateway's cancel message and bundle are not used; a fixed reason is
                    // posted instead.
                    @Override
                    public void onTransactionCancel(String s, Bundle bundle) {
                        Toast.makeText(getBaseContext(), "Payment Transaction Failed ", Toast.LENGTH_LONG).show();
                        sstatus = "TXN_FAILURE";
                        sresponse = "Payment Transaction cancelled";
                        srefid = "";
                        new SubmitPurchase().execute();
                    }
                });
    }

    /**
     * Shows the shared message in a dialog on the UI thread, so it can be called from a background
     * thread. The dialog cannot be dismissed by touching outside it.
     */
    public void showAlert() {
        runOnUiThread(new Runnable() {
            public void run() {
                dialogBuilder = NiftyDialogBuilder.getInstance(BookOrderAdd.this);
                dialogBuilder.withTitle("" + getResources().getString(R.string.app_name))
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
                                // The check is case-sensitive. Only a message containing
                                // "successfully" returns to MainActivityNew and finishes this
                                // screen; otherwise OK just closes the dialog.
                                if (message.contains("successfully")) {
                                    Intent in = new Intent(getApplicationContext(), MainActivityNew.class);
                                    in.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                    startActivity(in);
                                    finish();
                                }
                                dialogBuilder.dismiss();
                            }
                        })
                        .show();
            }
        });
    }

    /**
     * FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS must be set for setStatusBarColor to take effect.
     */
    private void changeStatusBarColor() {
        Window window = getWindow();
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(getResources().getColor(R.color.register_bk_color));
    }

    /**
     * Connectivity is checked again on every resume and the submit listener is rebound to match.
     * The validating listener therefore lives here rather than in onCreate. While offline, the
     * button only shows a toast.
     */
    @Override
    public void onResume() {
        super.onResume();
        cd = new ConnectionDetectorDealer(getApplicationContext());
        isInternetPresent = cd.isConnectingToInternet();
        if (isInternetPresent) {
            bsubmit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    View view = getCurrentFocus();
                    if (view != null) {
                        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                        imm.hideSoftInputFromWindow((null == view ? null : view.getWindowToken()), 0);
                    }
                    // Checks run in a fixed order: price, state, district, city, pincode, address
                    // 1. Only the first failure is reported. For a missing picker value, its panel
                    // is opened through performClick; for a text field, that field is focused.
                    if (TextUtils.isEmpty(sbookprice)) {
                        Toast toast = Toast.makeText(getApplicationContext(),
                                "Please go back and try again to purchase books", Toast.LENGTH_LONG);
                        toast.setGravity(Gravity.CENTER, 0, 0);
                        toast.show();
                    } else if (estate.getText().toString().length() <= 0) {
                        Toast toast1 = Toast.makeText(getApplicationContext(),
                                "Please select state", Toast.LENGTH_LONG);
                        toast1.setGravity(Gravity.CENTER, 0, 0);
                        toast1.show();
                        estate.performClick();
                    } else if (edistrict.getText().toString().length() <= 0) {
                        Toast toast1 = Toast.makeText(getApplicationContext(),
                                "Please select district", Toast.LENGTH_LONG);
                        toast1.setGravity(Gravity.CENTER, 0, 0);
                        toast1.show();
                        edistrict.performClick();
                    } else if (ecity.getText().toString().length() <= 0) {
                        Toast toast2 = Toast.makeText(getApplicationContext(),
                                "Please select city", Toast.LENGTH_LONG);
                        toast2.setGravity(Gravity.CENTER, 0, 0);
                        toast2.show();
                        ecity.performClick();
                    } else if (epincode.getText().toString().length() <= 5) {
                        Toast toast2 = Toast.makeText(getApplicationContext(),
                                "Please enter valid pincode", Toast.LENGTH_LONG);
                        toast2.setGravity(Gravity.CENTER, 0, 0);
                        toast2.show();
                        epincode.requestFocus();
                    } else if (eadd1.getText().toString().length() <= 0) {
                        Toast toast2 = Toast.makeText(getApplicationContext(),
                                "Please enter address 1", Toast.LENGTH_LONG);
                        toast2.setGravity(Gravity.CENTER, 0, 0);
                        toast2.show();
                        eadd1.requestFocus();
                    } else {
                        bsubmit.startAnimation();
                        bsubmit.setOnClickListener(null);
                        SubmitPurchaseNew sub = new SubmitPurchaseNew();
                        sub.execute();
                    }
                }
            });
        } else {
            bsubmit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Toast toast2 = Toast.makeText(getApplicationContext(),
                            "Please Turn On Internet Connection..!", Toast.LENGTH_LONG);
                    toast2.setGravity(Gravity.CENTER, 0, 0);
                    toast2.show();
                }
            });
            Toast toast2 = Toast.makeText(getApplicationContext(),
                    "Please Turn On Internet Connection..!", Toast.LENGTH_LONG);
            toast2.setGravity(Gravity.CENTER, 0, 0);
            toast2.show();
        }
    }

    /**
     * When the panel is open, the first tap only closes it. Otherwise the activity returns to
     * MainActivityNew as the root of a fresh task and plays a slide-out animation.
     */
    public void onLoginClickw(View v) {
        if (mLayout.getPanelState() != SlidingUpPanelLayout.PanelState.HIDDEN) {
            mLayout.setPanelState(SlidingUpPanelLayout.PanelState.HIDDEN);
        } else {
            Intent in = new Intent(getApplicationContext(), MainActivityNew.class);
            // CLEAR_TASK together with NEW_TASK removes the existing back stack, so
            // MainActivityNew becomes the only activity in the task.
            in.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(in);
            finish();
            overridePendingTransition(R.anim.slide_in_left, android.R.anim.slide_out_right);
        }
    }

    /**
     * Back closes an open panel first. A second back finishes this activity through
     * super.onBackPressed and then restarts MainActivityNew as the root of a new task.
     */
    @Override
    public void onBackPressed() {
        if (mLayout.getPanelState() != SlidingUpPanelLayout.PanelState.HIDDEN) {
            mLayout.setPanelState(SlidingUpPanelLayout.PanelState.HIDDEN);
        } else {
            super.onBackPressed();
            Intent in = new Intent(getApplicationContext(), MainActivityNew.class);
            in.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(in);
            finish();
            overridePendingTransition(R.anim.slide_in_left, android.R.anim.slide_out_right);
        }
    }

    /**
     * Registers the order with the backend: it posts the address and the gateway order fields, and
     * its reply carries the checksum needed to start the payment.
     */
    private class SubmitPurchaseNew extends AsyncTask<String, Void, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // The result fields are reset before each attempt, so a failed request leaves empty
            // strings rather than the previous attempt's values.
            msgid = "";
            msgmessage = "";
            // The dialog field is shared with the other tasks. Whichever task started most
            // recently owns the reference that its onPostExecute dismisses.
            dialog = MyCustomProgressDialog.ctor(BookOrderAdd.this);
            dialog.setCancelable(true);
            dialog.show();
            String scost = sbookprice;
            // A single Paytm instance carries the order through the whole flow. doInBackground
            // posts its fields, and initializePaytmPayment reuses it after the reply, so both see
            // the same order id. The transaction amount is sbookprice as passed by the caller.
            paytm = new Paytm(
                    "YOUR_PAYTM_MERCHANT_ID",
                    suid,
                    "WAP",
                    scost,
                    "DEFAULT",
                    "https://securegw.paytm.in/theia/paytmCallback?ORDER_ID=", "ECommerce"
            );

        }

        @Override
        protected String doInBackground(String... params) {
            try {
                httpclient = new DefaultHttpClient();
                // The endpoint is the backend base URL joined with a path stored in string
                // resources. The same pattern is used by every task here.
                httppost = new HttpPost(baseurl + getResources().getString(R.string.subbbuy));
                // The capacity of 7 is only an initial size hint; the list grows to hold all
                // sixteen pairs added below.
                nameValuePairs = new ArrayList<NameValuePair>(7);
                nameValuePairs.add(new BasicNameValuePair(getResources().getString(R.string.logu), suid));
                nameValuePairs.add(new BasicNameValuePair(getResources().getString(R.string.devid), deviceid));
                nameValuePairs.add(new BasicNameValuePair(getResources().getString(R.string.tkn), token));
                nameValuePairs.add(new BasicNameValuePair("state", estate.getText().toString()));
                nameValuePairs.add(new BasicNameValuePair("city", ecity.getText().toString()));
                nameValuePairs.add(new BasicNameValuePair("district", edistrict.getText().toString()));
                nameValuePairs.add(new BasicNameValuePair("address1", eadd1.getText().toString()));
                nameValuePairs.add(new BasicNameValuePair("address2", eadd2.getText().toString()));
                nameValuePairs.add(new BasicNameValuePair("pincode", epincode.getText().toString()));
                nameValuePairs.add(new BasicNameValuePair("MID", paytm.getmId()));
                nameValuePairs.add(new BasicNameValuePair("ORDER_ID", paytm.getOrderId()));
                nameValuePairs.add(new BasicNameValuePair("CUST_ID", suid));
                nameValuePairs.add(new BasicNameValuePair("WEBSITE", "DEFAULT"));
                nameValuePairs.add(new BasicNameValuePair("CHANNEL_ID", paytm.getChannelId()));
                nameValuePairs.add(new BasicNameValuePair("INDUSTRY_TYPE_ID", paytm.getIndustryTypeId()));
                nameValuePairs.add(new BasicNameValuePair("CALLBACK_URL", paytm.getCallBackUrl() + paytm.getOrderId()));
                httppost.setEntity(new UrlEncodedFormEntity(nameValuePairs));
                BasicResponseHandler responseHandler = new BasicResponseHandler();
                // BasicResponseHandler throws for an HTTP status of 300 or above. The catch then
                // leaves msgid and msgmessage as the empty strings set in onPreExecute.
                String responseBody = httpclient.execute(httppost, responseHandler);
                Gson gson = new Gson();
                // The reply is a JSON object whose student part carries an id and a message. On
                // success, onPostExecute parses the message string itself as JSON to get
                // CHECKSUMHASH and ORDER_ID.
                LogUserDataClass ludc = gson.fromJson(responseBody, LogUserDataClass.class);
                msgid = ludc.getStudent().getId();
                msgmessage = ludc.getStudent().getMessage();
            } catch (Exception e) {
                System.out.println("Exception : " + e.getMessage());
            }
            return null;
        }

        /**
         * An id of "0" means the server refused the order, and its message is shown as plain text.
         * Any other id is taken as accepted, and the message is parsed to start the payment.
         */
        @Override
        protected void onPostExecute(final String result) {
            dialog.dismiss();
            try {
                // Example: id "0" shows the message in a dialog and reaches the button reset
                // below. id "57" parses the message, launches the gateway, and then resets the
                // button. If the parse throws, control jumps to the final catch and every step
                // after it, including the button reset, is skipped.
                if (!msgid.equalsIgnoreCase("0")) {
                    JSONObject json_data = new JSONObject(msgmessage);
                    sCHECKSUMHASH = json_data.getString("CHECKSUMHASH");
                    sorderid = json_data.getString("ORDER_ID");
                    initializePaytmPayment(sCHECKSUMHASH, paytm);
                } else {
                    dialogBuilder = NiftyDialogBuilder.getInstance(BookOrderAdd.this);
                    dialogBuilder.withTitle("" + getResources().getString(R.string.app_name))
                            .withTitleColor("#ffffff")
                            .withDividerColor("#11000000")
                            .withMessage(msgmessage)
                            .withMessageColor("#4e4e4e")
                            .isCancelable(false)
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
                // The button is restored in both branches so the user can retry. The validating
                // listener removed at submit time is installed again with the same checks as in
                // onResume.
                bsubmit.stopAnimation();
                bsubmit.setText("Submit");
                bsubmit.revertAnimation();
                bsubmit.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        View view = getCurrentFocus();
                        if (view != null) {
                            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                            imm.hideSoftInputFromWindow((null == view ? null : view.getWindowToken()), 0);
                        }
                        if (TextUtils.isEmpty(sbookprice)) {
                            Toast toast = Toast.makeText(getApplicationContext(),
                                    "Please go back and try again to purchase books", Toast.LENGTH_LONG);
                            toast.setGravity(Gravity.CENTER, 0, 0);
                            toast.show();
                        } else if (estate.getText().toString().length() <= 0) {
                            Toast toast1 = Toast.makeText(getApplicationContext(),
                                    "Please select state", Toast.LENGTH_LONG);
                            toast1.setGravity(Gravity.CENTER, 0, 0);
                            toast1.show();
                            estate.performClick();
                        } else if (edistrict.getText().toString().length() <= 0) {
                            Toast toast1 = Toast.makeText(getApplicationContext(),
                                    "Please select district", Toast.LENGTH_LONG);
                            toast1.setGravity(Gravity.CENTER, 0, 0);
                            toast1.show();
                            edistrict.performClick();
                        } else if (ecity.getText().toString().length() <= 0) {
                            Toast toast2 = Toast.makeText(getApplicationContext(),
                                    "Please select city", Toast.LENGTH_LONG);
                            toast2.setGravity(Gravity.CENTER, 0, 0);
                            toast2.show();
                            ecity.performClick();
                        } else if (epincode.getText().toString().length() <= 5) {
                            Toast toast2 = Toast.makeText(getApplicationContext(),
                                    "Please enter valid pincode", Toast.LENGTH_LONG);
                            toast2.setGravity(Gravity.CENTER, 0, 0);
                            toast2.show();
                            epincode.requestFocus();
                        } else if (eadd1.getText().toString().length() <= 0) {
                            Toast toast2 = Toast.makeText(getApplicationContext(),
                                    "Please enter address 1", Toast.LENGTH_LONG);
                            toast2.setGravity(Gravity.CENTER, 0, 0);
                            toast2.show();
                            eadd1.requestFocus();
                        } else {
                            bsubmit.startAnimation();
                            bsubmit.setOnClickListener(null);
                            SubmitPurchaseNew sub = new SubmitPurchaseNew();
                            sub.execute();
                        }
                    }
                });
            } catch (Exception ex) {
            }
        }
    }

    /**
     * Reports the gateway outcome recorded by the callbacks to the backend, then tells the user
     * what the server answered.
     */
    private class SubmitPurchase extends AsyncTask<String, Void, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            msgidup = "";
            msgmessageup = "";
            dialog = MyCustomProgressDialog.ctor(BookOrderAdd.this);
            dialog.setCancelable(true);
            dialog.show();
        }

        @Override
        protected String doInBackground(String... params) {
            try {
                httpclient = new DefaultHttpClient();
                httppost = new HttpPost(baseurl + getResources().getString(R.string.subbbuyup));
                nameValuePairs = new ArrayList<NameValuePair>(7);
                nameValuePairs.add(new BasicNameValuePair(getResources().getString(R.string.logu), suid));
                nameValuePairs.add(new BasicNameValuePair(getResources().getString(R.string.devid), deviceid));
                nameValuePairs.add(new BasicNameValuePair(getResources().getString(R.string.tkn), token));
                // The id returned by SubmitPurchaseNew identifies the order being updated,
                // together with the gateway's raw response, reference and status.
                nameValuePairs.add(new BasicNameValuePair("order_id", msgid));
                nameValuePairs.add(new BasicNameValuePair("response", sresponse));
                nameValuePairs.add(new BasicNameValuePair("ref_id", srefid));
                nameValuePairs.add(new BasicNameValuePair("status", sstatus));
                httppost.setEntity(new UrlEncodedFormEntity(nameValuePairs));
                BasicResponseHandler responseHandler = new BasicResponseHandler();
                String responseBody = httpclient.execute(httppost, responseHandler);
                Gson gson = new Gson();
                LogUserDataClass ludc = gson.fromJson(responseBody, LogUserDataClass.class);
                // On any exception these stay as the empty strings set in onPreExecute, so the
                // dialog below then shows an empty message.
                msgidup = ludc.getStudent().getId();
                msgmessageup = ludc.getStudent().getMessage();
            } catch (Exception e) {
                System.out.println("Exception : " + e.getMessage());
            }
            return null;
        }

        /**
         * Whatever the server answered, OK dismisses the dialog, returns to MainActivityNew and
         * finishes this activity.
         */
        @Override
        protected void onPostExecute(final String result) {
            dialog.dismiss();
            try {
                dialogBuilder = NiftyDialogBuilder.getInstance(BookOrderAdd.this);
                dialogBuilder.withTitle("" + getResources().getString(R.string.app_name))
                        .withTitleColor("#ffffff")
                        .withDividerColor("#11000000")
                        .withMessage(msgmessageup)
                        .withMessageColor("#4e4e4e")
                        .isCancelable(false)
                        .isCancelableOnTouchOutside(false)
                        .withDuration(700)
                        .withEffect(Effectstype.Fliph)
                        .withButton2Text("OK")
                        .setButton2Click(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                dialogBuilder.dismiss();
                                Intent in = new Intent(getApplicationContext(), MainActivityNew.class);
                                in.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                startActivity(in);
                                finish();
                            }
                        })
                        .show();
            } catch (Exception ex) {
            }
        }
    }

    /**
     * Adapter for the state list. Every row is inflated fresh from custom_spinner, because
     * convertView is not reused, and its label is read from statenames by position. The adapter is
     * created over that same array, so the positions match.
     */
    public class MyAdapter extends ArrayAdapter<String> {
        public MyAdapter(Context context, int textViewResourceId, String[] objects) {
            super(context, textViewResourceId, objects);
        }

        @Override
        public View getDropDownView(int position, View convertView, ViewGroup parent) {
            return getCustomView(position, convertView, parent);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            return getCustomView(position, convertView, parent);
        }

        public View getCustomView(int position, View convertView, ViewGroup parent) {
            LayoutInflater inflater = getLayoutInflater();
            View row = inflater.inflate(R.layout.custom_spinner, parent, false);
            TextView label = row.findViewById(R.id.sub_text_seen);
            label.setText(statenames[position]);
            // The list's click listener is set again each time a row is built; the last assignment
            // wins. Picking a state stores its name, starts getDis for its districts and closes
            // the panel. The district and city fields keep their current text.
            lvstate.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    sestate = statenames[position];
                    estate.setText("" + statenames[position]);
                    getDis getdis = new getDis();
                    getdis.execute();
                    if (mLayout != null) {
                        if (mLayout.getPanelState() != SlidingUpPanelLayout.PanelState.HIDDEN) {
                            mLayout.setPanelState(SlidingUpPanelLayout.PanelState.HIDDEN);
                        }
                    }
                }
            });
            return row;
        }
    }

    /**
     * Adapter for the city list, built the same way from citynames.
     */
    public class MyAdapterCity extends ArrayAdapter<String> {
        public MyAdapterCity(Context context, int textViewResourceId, String[] objects) {
            super(context, textViewResourceId, objects);
        }

        @Override
        public View getDropDownView(int position, View convertView, ViewGroup parent) {
            return getCustomView(position, convertView, parent);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            return getCustomView(position, convertView, parent);
        }

        public View getCustomView(int position, View convertView, ViewGroup parent) {
            LayoutInflater inflater = getLayoutInflater();
            View row = inflater.inflate(R.layout.custom_spinner, parent, false);
            TextView label = row.findViewById(R.id.sub_text_seen);
            label.setText(citynames[position]);
            // Picking a city is the end of the chain: it only stores the name and closes the
            // panel, and no request is made.
            lvcity.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    secity = citynames[position];
                    ecity.setText("" + citynames[position]);
                    if (mLayout != null) {
                        if (mLayout.getPanelState() != SlidingUpPanelLayout.PanelState.HIDDEN) {
                            mLayout.setPanelState(SlidingUpPanelLayout.PanelState.HIDDEN);
                        }
                    }
                }
            });
            return row;
        }
    }

    /**
     * Adapter for the district list, built the same way from disnames.
     */
    public class MyAdapterDis extends ArrayAdapter<String> {
        public MyAdapterDis(Context context, int textViewResourceId, String[] objects) {
            super(context, textViewResourceId, objects);
        }

        @Override
        public View getDropDownView(int position, View convertView, ViewGroup parent) {
            return getCustomView(position, convertView, parent);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            return getCustomView(position, convertView, parent);
        }

        public View getCustomView(int position, View convertView, ViewGroup parent) {
            LayoutInflater inflater = getLayoutInflater();
            View row = inflater.inflate(R.layout.custom_spinner, parent, false);
            TextView label = row.findViewById(R.id.sub_text_seen);
            label.setText(disnames[position]);
            // Picking a district stores its name, starts getCity for that district and closes the
            // panel. The city field is not cleared.
            lvdis.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    sedistrict = disnames[position];
                    edistrict.setText("" + disnames[position]);
                    getCity getcity = new getCity();
                    getcity.execute();
                    if (mLayout != null) {
                        if (mLayout.getPanelState() != SlidingUpPanelLayout.PanelState.HIDDEN) {
                            mLayout.setPanelState(SlidingUpPanelLayout.PanelState.HIDDEN);
                        }
                    }
                }
            });
            return row;
        }
    }

    /**
     * Fetches the districts of sestate. It posts the session triple plus the state name and fills
     * disnames and disids from the reply's "district" array.
     */
    private class getDis extends AsyncTask<String, Void, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... params) {
            try {
                httpclient = new DefaultHttpClient();
                httppost = new HttpPost(baseurl + getResources().getString(R.string.dis));
                nameValuePairs = new ArrayList<NameValuePair>(4);
                nameValuePairs.add(new BasicNameValuePair(getResources().getString(R.string.logu), suid));
                nameValuePairs.add(new BasicNameValuePair(getResources().getString(R.string.devid), deviceid));
                nameValuePairs.add(new BasicNameValuePair(getResources().getString(R.string.tkn), token));
                nameValuePairs.add(new BasicNameValuePair(getResources().getString(R.string.st), sestate));
                httppost.setEntity(new UrlEncodedFormEntity(nameValuePairs));
                response = httpclient.execute(httppost);
                BasicResponseHandler responseHandler = new BasicResponseHandler();
                InputStream is = response.getEntity().getContent();
                // The body is read line by line into one string, with a newline after each line.
                // The buffer size of 8 characters only affects how often the reader refills.
                BufferedReader reader = new BufferedReader(new InputStreamReader(is, "UTF-8"), 8);
                StringBuilder sb = new StringBuilder();
                String line = null;
                while ((line = reader.readLine()) != null) {
                    sb.append(line + "\n");
                }
                reader.close();
                // Shutting down the connection manager releases this client's connections once the
                // body has been read.
                httpclient.getConnectionManager().shutdown();
                resultdis = sb.toString();
                try {
                    JSONObject json_data = new JSONObject(resultdis);
                    ArrayList<HashMap<String, String>> arrayList = new ArrayList<HashMap<String, String>>();
                    JSONArray jArray = json_data.getJSONArray("district");
                    // The arrays are replaced only when the reply parses. If the request or the
                    // parse fails, disnames keeps the previous state's districts, or stays null
                    // when there was no earlier success.
                    disids = new String[jArray.length()];
                    disnames = new String[jArray.length()];
                    for (int i = 0; i < jArray.length(); i++) {
                        JSONObject json_data1 = jArray.getJSONObject(i);
                        disnames[i] = jArray.getJSONObject(i).getString("name");
                        disids[i] = jArray.getJSONObject(i).getString("id");
                    }
                } catch (JSONException e1) {
                    System.out.println("JSONException : " + e1.getMessage());
                }
            } catch (Exception e) {
                System.out.println("Exception : " + e.getMessage());
            }
            return null;
        }

        @Override
        protected void onPostExecute(final String result) {
            // A null array becomes an empty one, so the adapter shows an empty list instead of
            // failing on a null array.
            if (disnames == null) {
                disnames = new String[0];
            }
            madis = new MyAdapterDis(BookOrderAdd.this, R.layout.custom_spinner, disnames);
            lvdis.setAdapter(madis);
            // After the district list loads, the cities are fetched when a district is already
            // selected. This restores the saved district's cities at start-up, and it also runs
            // when a new state is picked while an older district is still set.
            if (sedistrict.length() > 0) {
                getCity getcity = new getCity();
                getcity.execute();
            }
        }
    }

    /**
     * Fetches the cities of sedistrict. The district name is posted under the same resource key
     * that getDis uses for the state, and citynames and cityids are filled from the reply's "city"
     * array.
     */
    private class getCity extends AsyncTask<String, Void, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... params) {
            try {
                httpclient = new DefaultHttpClient();
                httppost = new HttpPost(baseurl + getResources().getString(R.string.cty));
                nameValuePairs = new ArrayList<NameValuePair>(4);
                nameValuePairs.add(new BasicNameValuePair(getResources().getString(R.string.logu), suid));
                nameValuePairs.add(new BasicNameValuePair(getResources().getString(R.string.devid), deviceid));
                nameValuePairs.add(new BasicNameValuePair(getResources().getString(R.string.tkn), token));
                nameValuePairs.add(new BasicNameValuePair(getResources().getString(R.string.st), sedistrict));
                httppost.setEntity(new UrlEncodedFormEntity(nameValuePairs));
                response = httpclient.execute(httppost);
                BasicResponseHandler responseHandler = new BasicResponseHandler();
                InputStream is = response.getEntity().getContent();
                BufferedReader reader = new BufferedReader(new InputStreamReader(is, "UTF-8"), 8);
                StringBuilder sb = new StringBuilder();
                String line = null;
                while ((line = reader.readLine()) != null) {
                    sb.append(line + "\n");
                }
                reader.close();
                httpclient.getConnectionManager().shutdown();
                resultcity = sb.toString();
                try {
                    JSONObject json_data = new JSONObject(resultcity);
                    ArrayList<HashMap<String, String>> arrayList = new ArrayList<HashMap<String, String>>();
                    JSONArray jArray = json_data.getJSONArray("city");
                    // As in getDis, these arrays are replaced only on a successful parse;
                    // otherwise the previous city list stays.
                    cityids = new String[jArray.length()];
                    citynames = new String[jArray.length()];
                    for (int i = 0; i < jArray.length(); i++) {
                        JSONObject json_data1 = jArray.getJSONObject(i);
                        citynames[i] = jArray.getJSONObject(i).getString("name");
                        cityids[i] = jArray.getJSONObject(i).getString("id");
                    }
                } catch (JSONException e1) {
                    System.out.println("JSONException : " + e1.getMessage());
                }
            } catch (Exception e) {
                System.out.println("Exception : " + e.getMessage());
            }
            return null;
        }

        @Override
        protected void onPostExecute(final String result) {
            // A null array becomes an empty one so the city list can always be given an adapter.
            if (citynames == null) {
                citynames = new String[0];
            }
            macity = new MyAdapterCity(BookOrderAdd.this, R.layout.custom_spinner, citynames);
            lvcity.setAdapter(macity);
            int count = macity.getCount();
        }
    }

    /**
     * Loads the state list from the reply's "states" array. Unlike the other lookups, it shows a
     * progress dialog while the request runs.
     */
    private class GetPincode extends AsyncTask<String, Void, String> {
        @Override
        protected void onPreExecute() {
            // The dialog is shown before the request starts and is dismissed in onPostExecute once
            // the adapter is set.
            dialog = MyCustomProgressDialog.ctor(BookOrderAdd.this);
            dialog.setCancelable(true);
            dialog.show();
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... params) {
            try {
                httpclient = new DefaultHttpClient();
                httppost = new HttpPost(baseurl + getResources().getString(R.string.sts));
                nameValuePairs = new ArrayList<NameValuePair>(3);
                nameValuePairs.add(new BasicNameValuePair(getResources().getString(R.string.logu), suid));
                nameValuePairs.add(new BasicNameValuePair(getResources().getString(R.string.devid), deviceid));
                nameValuePairs.add(new BasicNameValuePair(getResources().getString(R.string.tkn), token));
                httppost.setEntity(new UrlEncodedFormEntity(nameValuePairs));
                response = httpclient.execute(httppost);
                BasicResponseHandler responseHandler = new BasicResponseHandler();
                InputStream is = response.getEntity().getContent();
                BufferedReader reader = new BufferedReader(new InputStreamReader(is, "UTF-8"), 8);
                StringBuilder sb = new StringBuilder();
                String line = null;
                while ((line = reader.readLine()) != null) {
                    sb.append(line + "\n");
                }
                reader.close();
                httpclient.getConnectionManager().shutdown();
                result1 = sb.toString();
                try {
                    JSONObject json_data = new JSONObject(result1);
                    ArrayList<HashMap<String, String>> arrayList = new ArrayList<HashMap<String, String>>();
                    JSONArray jArray = json_data.getJSONArray("states");
                    stateids = new String[jArray.length()];
                    statenames = new String[jArray.length()];
                    for (int i = 0; i < jArray.length(); i++) {
                        JSONObject json_data1 = jArray.getJSONObject(i);
                        statenames[i] = jArray.getJSONObject(i).getString("name");
                        stateids[i] = jArray.getJSONObject(i).getString("id");
                    }
                } catch (JSONException e1) {
                    System.out.println("JSONException : " + e1.getMessage());
                }
            } catch (Exception e) {
                System.out.println("Exception : " + e.getMessage());
            }
            return null;
        }

        @Override
        protected void onPostExecute(final String result) {
            // A failed request leaves statenames null, which becomes an empty list so the state
            // picker still opens.
            if (statenames == null) {
                statenames = new String[0];
            }
            ma = new MyAdapter(BookOrderAdd.this, R.layout.custom_spinner, statenames);
            lvstate.setAdapter(ma);
            dialog.dismiss();
            // sestate is set to a value or "" by fetchProfile before this task starts, so the
            // length check decides whether the district step runs at start-up.
            try {
                // districts are looked up by the saved state
                if (sestate.length() > 0) {
                    getDis getdis = new getDis();
                    getdis.execute();
                }
            } catch (Exception ex) {
            }
        }
    }
}
