/*
 * Shows the price and title of one subject, course or exam plan and takes payment for it, either
 * through the Paytm SDK or by copying a UPI ID and opening a UPI app. onCreate reads the session
 * and the intent extras, then fetchCourses loads the plan over Retrofit. Its success callback
 * fills the views, starts getSettings for the UPI options and wires the pay button. Pressing pay
 * runs SubmitPurchaseNew, which posts an order and feeds the returned checksum to
 * initializePaytmPayment; the SDK callbacks then run SubmitPurchase to report the outcome. The
 * steps share state only through fields: stype picks every endpoint, msgid from the order step
 * becomes the reported order_id, and dialog and dialogBuilder hold whichever dialog is current.
 */
package com.alvabex.angelacademy;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.StrictMode;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import br.com.simplepass.loadingbutton.customViews.CircularProgressButton;

import com.alvabex.angelacademy.api.Api;
import com.alvabex.angelacademy.api.Checksum;
import com.alvabex.angelacademy.api.Paytm;
import com.alvabex.angelacademy.mdl.ConnectionDetectorDealer;
import com.alvabex.angelacademy.mdl.MyCustomProgressDialog;
import com.alvabex.angelacademy.mdl.SessionManager;
import com.alvabex.angelacademy.mdl.TypefaceUtil;
import com.alvabex.angelacademy.mdl.BackendUrl;
import com.alvabex.angelacademy.prsr.LogUserDataClass;
import com.alvabex.angelacademy.prsr.SettingsDataClass;
import com.alvabex.angelacademy.prsr.SubscriptionDetailsDataClass;
import com.gitonway.lee.niftymodaldialogeffects.lib.Effectstype;
import com.gitonway.lee.niftymodaldialogeffects.lib.NiftyDialogBuilder;
import com.google.gson.Gson;
import com.paytm.pgsdk.PaytmOrder;
import com.paytm.pgsdk.PaytmPGService;
import com.paytm.pgsdk.PaytmPaymentTransactionCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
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
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * The class implements the Paytm callback interface, but the transaction started in
 * initializePaytmPayment gets its own anonymous callback. The interface methods further down
 * therefore only show toasts.
 */
public class SubscriptionBuy extends AppCompatActivity implements PaytmPaymentTransactionCallback
{
    /**
     * tamount holds the price text that SubmitPurchaseNew and generateCheckSum later read back as
     * the transaction amount, so the amount charged is whatever fetchCourses wrote there.
     */
    TextView tname,tamount,tsubname;
    CircularProgressButton bpay;
    /**
     * suid, deviceid and token come from the session and go with every request. samount, sid,
     * sname, message and svalidity are filled by fetchCourses. sresponse, srefid and sstatus are
     * written by the Paytm callback and read by SubmitPurchase. msgid and msgmessage come from the
     * order step, and msgidup and msgmessageup from the report step.
     */
    String suid,deviceid,token,sname,samount,message,sid,svalidity,sresponse,srefid,sstatus,subscription_id,splan_id,stype,msgid,msgmessage,msgidup,msgmessageup;
    ConnectionDetectorDealer cd;
    /**
     * Assigned twice in onCreate; only the second check decides whether the plan is fetched.
     */
    Boolean isInternetPresent=false;
    SessionManager session;
    /**
     * The single progress dialog slot; fetchCourses and both AsyncTasks overwrite it with a new
     * dialog and dismiss whatever it holds when they finish.
     */
    ProgressDialog dialog=null;
    /**
     * Reassigned from NiftyDialogBuilder.getInstance before every message dialog, so the OK
     * handlers dismiss the most recently built dialog.
     */
    NiftyDialogBuilder dialogBuilder;
    BackendUrl bu;
    String baseurl;
    /**
     * These request objects are fields that both AsyncTasks overwrite in doInBackground rather
     * than locals.
     */
    HttpClient httpclient;
    HttpPost httppost;
    HttpResponse response;
    List<NameValuePair> nameValuePairs;
    String responseString = null;
    /**
     * Built in SubmitPurchaseNew.onPreExecute and read again in its doInBackground and
     * onPostExecute, so the order posted to the backend and the order handed to the SDK come from
     * the same object.
     */
    Paytm paytm;
    /**
     * Filled from the JSON message of the order response; initializePaytmPayment reads
     * sCHECKSUMHASH directly from this field.
     */
    String sCHECKSUMHASH,sorderid;
    String checksum;
    ImageButton imgpay,imbhim,imphonepe;

    /**
     * Text appended after the UPI ID in the dialog shown before the ID is copied; blank when the
     * settings call leaves it empty.
     */
    String supimessage="";

    /**
     * Same package string that the imgpay click handler checks and launches.
     */
    private static final String GOOGLE_TEZ_PACKAGE_NAME = "com.google.android.apps.nbu.paisa.user";
    private static final int TEZ_REQUEST_CODE = 123;
    /**
     * Row holding the three UPI buttons; getSettings hides it when all three UPI values come back
     * empty.
     */
    LinearLayout linotpay;
    /**
     * UPI ID or phone number for each app, as returned by the settings call. An empty value means
     * that option is reported as unavailable when its button is tapped.
     */
    String sgpay="",sbhim="",sphonepe="";

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        // FLAG_SECURE is set before the layout is attached, so the payment screen is blocked from
        // screenshots and from display on non-secure outputs for its whole life.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE,
                WindowManager.LayoutParams.FLAG_SECURE);
        TypefaceUtil.overrideFont(getApplicationContext(), "SERIF", "fonts/Roboto-Light.ttf");
        super.onCreate(savedInstanceState);
        setContentView(R.layout.subscriptionbuy);

        // Installs a VM policy built with no detections, which turns off any StrictMode VM checks
        // enabled earlier in this process.
        StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
        StrictMode.setVmPolicy(builder.build());

        //--------------session Variables------------------------------------------------------------
        SharedPreferences sp = getApplicationContext().getSharedPreferences("ANGLAC", MODE_PRIVATE);
        // suid is null when no "mobile1" entry exists, while token and deviceid fall back to "".
        // All three are sent unchanged as the login parameters of every request.
        suid = sp.getString("mobile1", null);
        token = sp.getString("token", "");
        deviceid = sp.getString("deviceid", "");
        //-------------------------------------------------------------------------------------------
        bpay=(CircularProgressButton)findViewById(R.id.cirpaynow);

        tamount=(TextView)findViewById(R.id.txtamnt);
        tsubname=(TextView)findViewById(R.id.txtsubname);
        tname=(TextView)findViewById(R.id.txtsub);

        imgpay=(ImageButton)findViewById(R.id.imgpay);
        imbhim=(ImageButton)findViewById(R.id.imbhim);
        imphonepe=(ImageButton)findViewById(R.id.imphonepe);

      
        linotpay=(LinearLayout)findViewById(R.id.linotpay) ;

        bu =new BackendUrl();
        baseurl= bu.getBaseUrl();

        cd=new ConnectionDetectorDealer(getApplicationContext());
        isInternetPresent=cd.isConnectingToInternet();
        changeStatusBarColor();

        // getStringExtra returns null for a missing extra rather than throwing, so the null check
        // after the catch blocks is what actually turns an absent id into "". An empty id stops
        // fetchCourses from running below.
        try {
            subscription_id= getIntent().getStringExtra("subscription_id");
        }
        catch (NullPointerException e)
        {
            subscription_id="";
        }
        catch (Exception e) {
            subscription_id="";
        }
        if(subscription_id==null)
        {
            subscription_id="";
        }

        // No null check follows, so splan_id stays null when the extra is absent; the requests
        // below send subscription_id as plan_id, not this value.
        try {
            splan_id= getIntent().getStringExtra("plan_id");
        }
        catch (NullPointerException e)
        {
            splan_id="";
        }
        catch (Exception e) {
            splan_id="";
        }

        // stype defaults to "subject". Any value other than "subject" or "course" takes the exam
        // endpoints. For example, "exam" calls getExamSubDtl and reads getCost, while an unknown
        // value such as "bundle" also uses the exam endpoints but reads getSpecial_price, since
        // fetchCourses tests for "exam" by name only there.
        try {
            stype= getIntent().getStringExtra("type");
        }
        catch (NullPointerException e)
        {
            stype="subject";
        }
        catch (Exception e) {
            stype="subject";
        }
        if(stype==null)
        {
            stype="subject";
        }

        cd=new ConnectionDetectorDealer(getApplicationContext());
        isInternetPresent = cd.isConnectingToInternet();
        // When offline or without an id, only a toast appears. The views stay empty and neither
        // the pay button nor the UPI buttons get listeners, because those are attached only in the
        // fetchCourses callbacks.
        if (isInternetPresent == true)
        {
            if(subscription_id.length()>0)
            {
                fetchCourses();
            }
            else
            {
                Toast toast= Toast.makeText(getApplicationContext(), "Please go back to previous activity and select subject..!", Toast.LENGTH_LONG);
                toast.setGravity(Gravity.CENTER, 0,0);
                toast.show();

            }
        }
        else
        {
            Toast toast= Toast.makeText(getApplicationContext(), "Please Turn On Internet Connection..!", Toast.LENGTH_LONG);
            toast.setGravity(Gravity.CENTER, 0,0);
            toast.show();

        }
    }

    /**
     * Checks for any installed package, not only the one in its name: getPackageInfo throws
     * NameNotFoundException when the package is absent or not visible to this app, which maps to
     * false. The three UPI handlers pass their own package names.
     */
    private boolean whatsappInstalledOrNot(String uri) {
        PackageManager pm = getPackageManager();
        boolean app_installed = false;
        try {
            pm.getPackageInfo(uri, PackageManager.GET_ACTIVITIES);
            app_installed = true;
        } catch (PackageManager.NameNotFoundException e) {
            app_installed = false;
        }
        return app_installed;
    }


    /**
     * Only delegates; no request code, including TEZ_REQUEST_CODE, is inspected here, and Paytm
     * results arrive through the SDK callback instead.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Asks the backend for a checksum over the amount shown on screen and then starts the SDK
     * payment. The Retrofit client targets Api.BASE_URL rather than the BackendUrl base used by
     * the AsyncTasks. Every timeout is two minutes.
     */
    private void generateCheckSum() {
        //getting the amount shown on screen
        String tag = tamount.getText().toString().trim();

        //creating a retrofit object.
        OkHttpClient okClient = new OkHttpClient.Builder()
                .connectTimeout(2, TimeUnit.MINUTES)
                .readTimeout(2, TimeUnit.MINUTES)
                .writeTimeout(2, TimeUnit.MINUTES)
                .build();
        // The client and Retrofit instance are rebuilt on every call; the same builder block
        // appears in getSettings and fetchCourses.
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(Api.BASE_URL)
                .client(okClient)
                .addConverterFactory(GsonConverterFactory.create())
                .build();

        //creating the retrofit api service
        Api apiService = retrofit.create(Api.class);

        //creating paytm object
        //containing all the values required
        final Paytm paytm = new Paytm(
                "YOUR_PAYTM_MERCHANT_ID",
                suid,
                "WAP",
                tag,
                "DEFAULT",
                "https://securegw.paytm.in/theia/paytmCallback?ORDER_ID=",
                "ECommerce"
        );

        //creating a call object from the apiService
        Call<Checksum> call = apiService.getChecksum(
                paytm.getmId(),
                paytm.getOrderId(),
                paytm.getCustId(),
                paytm.getChannelId(),
                paytm.getTxnAmount(),
                paytm.getWebsite(),
                paytm.getIndustryTypeId(),
                paytm.getCallBackUrl() + paytm.getOrderId(),
                deviceid,
                token,
                suid
        );

        //making the call to generate checksum
        call.enqueue(new Callback<Checksum>() {
            // Retrofit delivers a null body for non-2xx replies, so getChecksumHash then throws
            // NullPointerException, which ends in the failure toast instead of a payment.
            @Override
            public void onResponse(Call<Checksum> call, Response<Checksum> response) {

                try {
                    //once we get the checksum we will initialize the payment.
                    initializePaytmPayment(response.body().getChecksumHash(), paytm);
                }
                catch (NullPointerException e)
                {
                    e.printStackTrace();
                    Toast.makeText(getApplicationContext(), "Payment Transaction Did Not Proceed", Toast.LENGTH_LONG).show();
                }
                catch (Exception e) {
                    e.printStackTrace();
                    Toast.makeText(getApplicationContext(), "Payment Transaction Did Not Proceed", Toast.LENGTH_LONG).show();
                }
            }

            // A network failure here is silent: no toast, no retry, and the payment never starts.
            @Override
            public void onFailure(Call<Checksum> call, Throwable t) {

            }
        });
    }

    /**
     * Loads the UPI payment options and, once they arrive, shows or hides the UPI row and attaches
     * the three UPI button handlers. fetchCourses calls it on every response, before it checks
     * whether the plan itself was found.
     */
    private void getSettings() {
        OkHttpClient okClient = new OkHttpClient.Builder()
                .connectTimeout(2, TimeUnit.MINUTES)
                .readTimeout(2, TimeUnit.MINUTES)
                .writeTimeout(2, TimeUnit.MINUTES)
                .build();
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(Api.BASE_URL)
                .client(okClient)
                .addConverterFactory(GsonConverterFactory.create())
                .build();
        Api api = retrofit.create(Api.class);
        Call<SettingsDataClass> call = api.settings(
                suid,
                deviceid,
                token
        );

        //making the call to fetch the payment settings
        call.enqueue(new Callback<SettingsDataClass>() {
            @Override
            public void onResponse(Call<SettingsDataClass> call, Response<SettingsDataClass> response) {
                // Each value is read in its own try, so one missing field blanks only that option.
                // A null body also lands in the inner catch blocks, because ludc.getSettings()
                // throws there, so all four become "" and the outer return is seldom reached.
                try {
                    SettingsDataClass ludc = response.body();
                    try {
                        sgpay=ludc.getSettings().getGooglepay();
                    }
                    catch (NullPointerException e) {
                        sgpay="";
                    }
                    catch (Exception e) {
                        sgpay="";
                    }

                    try {
                        sbhim=ludc.getSettings().getBhim();
                    }
                    catch (NullPointerException e) {
                        sbhim="";
                    }
                    catch (Exception e) {
                        sbhim="";
                    }

                    try {
                        supimessage=ludc.getSettings().getUpi_message();
                    }
                    catch (NullPointerException e) {
                        supimessage="";
                    }
                    catch (Exception e) {
                        supimessage="";
                    }

                    try {
                        sphonepe=ludc.getSettings().getPhonepe();
                    }
                    catch (NullPointerException e) {
                        sphonepe="";
                    }
                    catch (Exception e) {
                        sphonepe="";
                    }
                }
                catch (NullPointerException e) {
                    e.printStackTrace();
                    return;
                }
                catch (Exception e) {
                    e.printStackTrace();
                    return;
                }

                try{
                    // For example, if only sbhim is non-empty, the row stays visible, and tapping
                    // the Google Pay or PhonePe button shows its "not available" toast.
                    if(TextUtils.isEmpty(sgpay) && TextUtils.isEmpty(sbhim) && TextUtils.isEmpty(sphonepe))
                    {
                        linotpay.setVisibility(View.GONE);
                    }
                    else
                    {
                        linotpay.setVisibility(View.VISIBLE);
                    }
                }catch (Exception e){}

                // Listeners exist only after settings arrive, so taps made earlier do nothing.
                // Each handler also requires samount, so a plan whose price came back empty or
                // "null" blocks every UPI option.
                try {
                    imgpay.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if(TextUtils.isEmpty(sgpay) || TextUtils.isEmpty(samount) ) {
                                Toast toast= Toast.makeText(getApplicationContext(), "Sorry, Google Pay Payment Option Not Available..!", Toast.LENGTH_LONG);
                                toast.setGravity(Gravity.CENTER, 0,0);
                                toast.show();
                            }
                            else
                            {
                                String com = "com.google.android.apps.nbu.paisa.user";
                                // The dialog text is the UPI value, a space, then supimessage; for
                                // example "abc@upi" and "Pay the amount shown" give "abc@upi Pay
                                // the amount shown".
                                final String message=""+sgpay+" "+supimessage;

                                if (whatsappInstalledOrNot(com)) {
                                    Intent intentPay = new Intent(Intent.ACTION_VIEW);
                                    intentPay.setPackage(com);

                                    // The dialog can't be dismissed by touching outside it, so the
                                    // user must press OK. Only that press copies the UPI value and
                                    // opens the app.
                                    dialogBuilder = NiftyDialogBuilder.getInstance(SubscriptionBuy.this);
                                    dialogBuilder.withTitle(""+getResources().getString(R.string.app_name)).withTitleColor("#ffffff")
                                            .withDividerColor("#11000000")
                                            .withMessage(""+message)
                                            .withMessageColor("#4e4e4e")
                                            .isCancelableOnTouchOutside(false)
                                            .withDuration(700)
                                            .withEffect(Effectstype.Fliph)
                                            .withButton2Text("OK").setButton2Click(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            dialogBuilder.dismiss();
                                            try {
                                                // The UPI value is copied before the app opens, so
                                                // the user can paste it inside the app. Any
                                                // exception from copying or launching is swallowed
                                                // after the dialog has already closed.
                                                setClipboard(getApplicationContext(), sgpay);
                                                Toast toast= Toast.makeText(getApplicationContext(), "UPI ID/Phone No Copied Successfully. Paste UPI ID/Phone No In Google Pay/BHIM/Phone Pe App And Complete Transaction.", Toast.LENGTH_LONG);
                                                toast.setGravity(Gravity.CENTER, 0,0);
                                                toast.show();

                                                try
                                                {
                                                    // getLaunchIntentForPackage returns null when the
                                                    // package has no launcher activity; the null check
                                                    // then skips the launch, and the toast has already
                                                    // been shown.
                                                    Intent i = getPackageManager().getLaunchIntentForPackage("com.google.android.apps.nbu.paisa.user");
                                                    if (i != null) {
                                                        startActivity(i);
                                                    }
                                                }
                                                catch (NullPointerException e)
                                                {
                                                }

                                            }
                                            catch (Exception e)
                                            {
                                            }
                                        }
                                    }).show();
                                } else {
                                    Toast toast= Toast.makeText(getApplicationContext(), "Google Pay App Not Installed In Your Phone..!", Toast.LENGTH_LONG);
                                    toast.setGravity(Gravity.CENTER, 0,0);
                                    toast.show();
                                }
                            }
                        }
                    });
                }
                catch (Exception e){}

                try {
                    // Same flow as the Google Pay button, using sphonepe and the PhonePe package
                    // for the install check, the clipboard value and the launch intent.
                    imphonepe.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if(TextUtils.isEmpty(sphonepe) || TextUtils.isEmpty(samount) ) {
                                Toast toast= Toast.makeText(getApplicationContext(), "Sorry, Phone Pe Payment Option Not Available..!", Toast.LENGTH_LONG);
                                toast.setGravity(Gravity.CENTER, 0,0);
                                toast.show();
                            }
                            else
                            {
                                String com = "com.phonepe.app";
                                final String message=""+sphonepe+" "+supimessage;

                                if (whatsappInstalledOrNot(com)) {
                                    dialogBuilder = NiftyDialogBuilder.getInstance(SubscriptionBuy.this);
                                    dialogBuilder.withTitle(""+getResources().getString(R.string.app_name)).withTitleColor("#ffffff")
                                            .withDividerColor("#11000000")
                                            .withMessage(""+message)
                                            .withMessageColor("#4e4e4e")
                                            .isCancelableOnTouchOutside(false)
                                            .withDuration(700)
                                            .withEffect(Effectstype.Fliph)
                                            .withButton2Text("OK").setButton2Click(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            dialogBuilder.dismiss();
                                            try {
                                                setClipboard(getApplicationContext(), sphonepe);
                                                Toast toast= Toast.makeText(getApplicationContext(), "UPI ID/Phone No Copied Successfully. Paste UPI ID/Phone No In Google Pay/BHIM/Phone Pe App And Complete Transaction.", Toast.LENGTH_LONG);
                                                toast.setGravity(Gravity.CENTER, 0,0);
                                                toast.show();

                                                try
                                                {
                                                    Intent i = getPackageManager().getLaunchIntentForPackage("com.phonepe.app");
                                                    if (i != null) {
                                                        startActivity(i);
                                                    }
                                                }
                                                catch (NullPointerException e)
                                                {
                                                }

                                            }
                                            catch (Exception e)
                                            {
                                            }
                                        }
                                    }).show();
                                } else {
                                    Toast toast= Toast.makeText(getApplicationContext(), "Phone Pe App Not Installed In Your Phone..!", Toast.LENGTH_LONG);
                                    toast.setGravity(Gravity.CENTER, 0,0);
                                    toast.show();
                                }
                            }
                        }
                    });
                }
                catch (Exception e){}

                try {
                    // Same flow again, using sbhim and the BHIM package.
                    imbhim.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if(TextUtils.isEmpty(sbhim) || TextUtils.isEmpty(samount) ) {
                                Toast toast= Toast.makeText(getApplicationContext(), "Sorry, BHIM UPI Payment Option Not Available..!", Toast.LENGTH_LONG);
                                toast.setGravity(Gravity.CENTER, 0,0);
                                toast.show();
                            }
                            else
                            {
                                String com = "in.org.npci.upiapp";
                                final String message=""+sbhim+" "+supimessage;

                                if (whatsappInstalledOrNot(com)) {
                                    dialogBuilder = NiftyDialogBuilder.getInstance(SubscriptionBuy.this);
                                    dialogBuilder.withTitle(""+getResources().getString(R.string.app_name)).withTitleColor("#ffffff")
                                            .withDividerColor("#11000000")
                                            .withMessage(""+message)
                                            .withMessageColor("#4e4e4e")
                                            .isCancelableOnTouchOutside(false)
                                            .withDuration(700)
                                            .withEffect(Effectstype.Fliph)
                                            .withButton2Text("OK").setButton2Click(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            dialogBuilder.dismiss();
                                            try {
                                                setClipboard(getApplicationContext(), sbhim);
                                                Toast toast= Toast.makeText(getApplicationContext(), "UPI ID/Phone No Copied Successfully. Paste UPI ID/Phone No In Google Pay/BHIM/Phone Pe App And Complete Transaction.", Toast.LENGTH_LONG);
                                                toast.setGravity(Gravity.CENTER, 0,0);
                                                toast.show();

                                                try
                                                {
                                                    Intent i = getPackageManager().getLaunchIntentForPackage("in.org.npci.upiapp");
                                                    if (i != null) {
                                                        startActivity(i);
                                                    }
                                                }
                                                catch (NullPointerException e)
                                                {
                                                }

                                            }
                                            catch (Exception e)
                                            {
                                            }
                                        }
                                    }).show();
                                } else {
                                    Toast toast= Toast.makeText(getApplicationContext(), "BHIM App Not Installed In Your Phone..!", Toast.LENGTH_LONG);
                                    toast.setGravity(Gravity.CENTER, 0,0);
                                    toast.show();
                                }
                            }
                        }
                    });
                }
                catch (Exception e){}
            }

            @Override
            public void onFailure(Call<SettingsDataClass> call, Throwable t) {

            }
        });
    }


    /**
     * Replaces the primary clip with a plain-text clip labelled "Copied Text"; the label is
     * metadata only, and the pasted content is text.
     */
    private void setClipboard(Context context, String text) {
        android.content.ClipboardManager clipboard = (android.content.ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        android.content.ClipData clip = android.content.ClipData.newPlainText("Copied Text", text);
        clipboard.setPrimaryClip(clip);
    }

    /**
     * Starts a production Paytm transaction from the Paytm object's fields. The CHECKSUMHASH entry
     * is read from the sCHECKSUMHASH field, which SubmitPurchaseNew.onPostExecute sets to the same
     * value it passes as checksumHash. Outcomes are routed to SubmitPurchase through the anonymous
     * callback below.
     */
    private void initializePaytmPayment(String checksumHash, Paytm paytm)
    {
        //getting paytm service
        PaytmPGService Service = PaytmPGService.getProductionService();

        //creating a hashmap and adding all the values required
        HashMap<String, String> paramMap = new HashMap<>();
        // The gateway verifies the checksum against these parameters, so each value has to match
        // what the backend signed. SubmitPurchaseNew posted the same Paytm object's fields, so any
        // change here needs the same change there.
        paramMap.put("MID", "YOUR_PAYTM_MERCHANT_ID");
        paramMap.put("ORDER_ID", paytm.getOrderId());
        paramMap.put("CUST_ID", paytm.getCustId());
        paramMap.put("CHANNEL_ID", paytm.getChannelId());
        paramMap.put("TXN_AMOUNT", paytm.getTxnAmount());
        paramMap.put("WEBSITE", paytm.getWebsite());
        paramMap.put("CALLBACK_URL", paytm.getCallBackUrl() + paytm.getOrderId());
        paramMap.put("CHECKSUMHASH", sCHECKSUMHASH);
        paramMap.put("INDUSTRY_TYPE_ID", paytm.getIndustryTypeId());


        //creating a paytm order object using the hashmap
        PaytmOrder order = new PaytmOrder(paramMap);

        //intializing the paytm service
        Service.initialize(order, null);

        //finally starting the payment transaction
        Service.startPaymentTransaction(this, true, true, new PaytmPaymentTransactionCallback() {
            /*Call Backs*/
            public void someUIErrorOccurred(String inErrorMessage) {
            }
            // Only TXN_SUCCESS and TXN_PENDING reach the backend report; any other status shows a
            // toast and is never reported. The whole Bundle's toString becomes the stored response
            // text.
            public void onTransactionResponse(Bundle inResponse) {

                String orId = inResponse.getString("ORDERID");
                sresponse=""+inResponse;
                // Concatenating with "" turns a missing TXNID into the literal text "null", and
                // that is what SubmitPurchase sends as ref_id.
                srefid=""+inResponse.getString("TXNID");
                sstatus=""+inResponse.getString("STATUS");

                if(sstatus.equalsIgnoreCase("TXN_SUCCESS") || sstatus.equalsIgnoreCase("TXN_PENDING"))
                {
                    new SubmitPurchase().execute();
                }

                else
                {
                    Toast.makeText(getBaseContext(), "Payment Transaction Failed ", Toast.LENGTH_LONG).show();
                }

            }
            // Network loss, SDK errors, page-load errors, back presses and cancellations are all
            // reported as TXN_FAILURE with an empty ref_id and a short reason as the response.
            public void networkNotAvailable() {
                Toast.makeText(getApplicationContext(), "Network Error", Toast.LENGTH_LONG).show();

                sstatus="TXN_FAILURE";
                sresponse="Network Error";
                srefid="";
                new SubmitPurchase().execute();

            }
            public void onErrorProceed(String inErrorMessage) {
                Toast.makeText(getApplicationContext(), inErrorMessage, Toast.LENGTH_LONG).show();

                sstatus="TXN_FAILURE";
                sresponse=inErrorMessage;
                srefid="";
                new SubmitPurchase().execute();
            }
            // Unlike the other failures, an authentication failure is not reported to the backend,
            // so no SubmitPurchase runs and the activity stays open.
            public void clientAuthenticationFailed(String inErrorMessage) {
                Toast.makeText(getApplicationContext(), "Network Error", Toast.LENGTH_LONG).show();
            }
            public void onErrorLoadingWebPage(int iniErrorCode, String inErrorMessage, String inFailingUrl) {
                sstatus="TXN_FAILURE";
                sresponse=""+inErrorMessage;
                srefid="";
                new SubmitPurchase().execute();
            }
            public void onBackPressedCancelTransaction() {
                Toast.makeText(SubscriptionBuy.this, "Back pressed. Transaction cancelled", Toast.LENGTH_LONG).show();

                sstatus="TXN_FAILURE";
                sresponse="Back pressed. Transaction cancelled";
                srefid="";
                new SubmitPurchase().execute();
            }
            public void onTransactionCancel(String inErrorMessage, Bundle inResponse) {
                Toast.makeText(getBaseContext(), "Payment Transaction Failed ", Toast.LENGTH_LONG).show();

                sstatus="TXN_FAILURE";
                sresponse="Payment Transaction cancelled";
                srefid="";
                new SubmitPurchase().execute();
            }
        });
    }
    /**
     * These interface methods are required by the implemented interface but receive no callbacks
     * from initializePaytmPayment. Each only shows a toast, and none of them reports to the
     * backend or changes any field.
     */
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
    public void onTransactionResponse(Bundle bundle) {

    }

    @Override
    public void clientAuthenticationFailed(String s) {
        Toast.makeText(getApplicationContext(), "Authentication failed: Server error", Toast.LENGTH_LONG).show();
    }

    /**
     * Creates the order on the backend and, when the reply carries a checksum, starts the SDK
     * payment. The reply's student message must be a JSON string holding CHECKSUMHASH and ORDER_ID
     * whenever the student id is not "0".
     */
    private class SubmitPurchaseNew extends AsyncTask<String,Void,String> {

        @Override
        protected
        void onPreExecute()
        {
            // Clearing msgid and msgmessage first means a failed request leaves both as "" rather
            // than values from an earlier attempt. The Paytm object is built here on the UI thread
            // because it reads the amount from tamount.
            super.onPreExecute();
            msgid="";
            msgmessage="";

            dialog = MyCustomProgressDialog.ctor(SubscriptionBuy.this);
            dialog.setCancelable(true);
            dialog.show();

            String tag = tamount.getText().toString().trim();
            paytm = new Paytm(
                    "YOUR_PAYTM_MERCHANT_ID",
                    suid,
                    "WAP",
                    tag,
                    "DEFAULT",
                    "https://securegw.paytm.in/theia/paytmCallback?ORDER_ID=",
                    "ECommerce"
            );
        }

        @Override
        protected String  doInBackground(String... params)
        {
            try
            {
                httpclient=new DefaultHttpClient();

                // Endpoint by type: "subject" uses subbuy, "course" uses subcbuy, and any other
                // value uses subexbuy.
                if(stype.equalsIgnoreCase("subject"))
                {
                    httppost= new HttpPost(baseurl+getResources().getString(R.string.subbuy));
                }
                else if(stype.equalsIgnoreCase("course"))
                {
                    httppost= new HttpPost(baseurl+getResources().getString(R.string.subcbuy));
                }
                else
                {
                    httppost= new HttpPost(baseurl+getResources().getString(R.string.subexbuy));
                }

                // 7 is only the initial capacity. The list grows to 12 pairs for subject and
                // course, that is 3 login pairs, 2 id pairs and 7 Paytm pairs, and to 11 pairs for
                // the exam path, which sends only exam_id.
                nameValuePairs = new ArrayList<NameValuePair>(7);
                nameValuePairs.add(new BasicNameValuePair(getResources().getString(R.string.logu), suid));
                nameValuePairs.add(new BasicNameValuePair(getResources().getString(R.string.devid),deviceid));
                nameValuePairs.add(new BasicNameValuePair(getResources().getString(R.string.tkn),token));


                if(stype.equalsIgnoreCase("subject"))
                {
                    // plan_id is sent with the same subscription_id value as sub_id.
                    nameValuePairs.add(new BasicNameValuePair("sub_id", subscription_id));
                    nameValuePairs.add(new BasicNameValuePair("plan_id",subscription_id));
                }
                else if(stype.equalsIgnoreCase("course"))
                {
                    nameValuePairs.add(new BasicNameValuePair("course_id", subscription_id));
                    nameValuePairs.add(new BasicNameValuePair("plan_id",subscription_id));
                }
                else
                {
                    nameValuePairs.add(new BasicNameValuePair("exam_id", subscription_id));
                }


                nameValuePairs.add(new BasicNameValuePair("MID", paytm.getmId()));
                nameValuePairs.add(new BasicNameValuePair("ORDER_ID", paytm.getOrderId()));
                nameValuePairs.add(new BasicNameValuePair("CUST_ID", suid));
                nameValuePairs.add(new BasicNameValuePair("WEBSITE", "DEFAULT"));
                nameValuePairs.add(new BasicNameValuePair("CHANNEL_ID", paytm.getChannelId()));
                nameValuePairs.add(new BasicNameValuePair("INDUSTRY_TYPE_ID", paytm.getIndustryTypeId()));
                nameValuePairs.add(new BasicNameValuePair("CALLBACK_URL", paytm.getCallBackUrl() + paytm.getOrderId()));

                httppost.setEntity(new UrlEncodedFormEntity(nameValuePairs));
                BasicResponseHandler   responseHandler=new BasicResponseHandler();


                // BasicResponseHandler throws for any status of 300 or above, and a malformed body
                // makes Gson or getStudent fail. Every such failure is only printed, leaving msgid
                // and msgmessage as "".
                String response = (String) httpclient.execute(httppost,responseHandler);
                Gson gson = new Gson();
                LogUserDataClass ludc = gson.fromJson(response, LogUserDataClass.class);
                msgid=ludc.getStudent().getId();
                msgmessage=ludc.getStudent().getMessage();

            } catch (Exception e) {
                System.out.println("Exception : " + e.getMessage());

            }
            return null;
        }

        @Override
        protected void onPostExecute(String result)
        {
            dialog.dismiss();

            try
            {
                // Worked cases: id "0" shows the server message in a dialog. Id "5" with a JSON
                // message starts Paytm. An empty msgid from a failed request is not "0", so new
                // JSONObject("") throws and the silent catch leaves the user with no message at
                // all.
                if(!msgid.equalsIgnoreCase("0"))
                {
                    JSONObject jresponse = new JSONObject(msgmessage);
                    sCHECKSUMHASH= jresponse.getString("CHECKSUMHASH");
                    sorderid=jresponse.getString("ORDER_ID");

                    initializePaytmPayment(sCHECKSUMHASH, paytm);
                }
                else
                {
                    // The refusal dialog is neither cancelable nor dismissable by outside touch,
                    // and the activity stays open after OK so the user can try again.
                    dialogBuilder = NiftyDialogBuilder.getInstance(SubscriptionBuy.this);
                    dialogBuilder.withTitle(""+getResources().getString(R.string.app_name)).withTitleColor("#ffffff")
                            .withDividerColor("#11000000")
                            .withMessage(msgmessage)
                            .withMessageColor("#4e4e4e")
                            .isCancelable(false)
                            .isCancelableOnTouchOutside(false)
                            .withDuration(700)
                            .withEffect(Effectstype.Fliph)
                            .withButton2Text("OK").setButton2Click(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialogBuilder.dismiss();
                        }
                    }).show();
                }

            }
            catch (Exception e)
            {
            }
        }
    }

    /**
     * Reports the payment outcome to the backend and shows the server's reply. Pressing OK then
     * leaves the screen. It reads the sstatus, sresponse and srefid fields, so the Paytm callback
     * must set them before calling execute.
     */
    private class SubmitPurchase extends AsyncTask<String,Void,String> {

        @Override
        protected
        void onPreExecute()
        {
            super.onPreExecute();
            // Reset so that a failed report shows an empty message dialog instead of an earlier
            // reply.
            msgidup="";
            msgmessageup="";

            dialog = MyCustomProgressDialog.ctor(SubscriptionBuy.this);
            dialog.setCancelable(true);
            dialog.show();
        }

        @Override
        protected String  doInBackground(String... params)
        {
            try
            {
                httpclient=new DefaultHttpClient();
                // Endpoint by type: subbup for "subject", subcup for "course", and subexup
                // otherwise.
                if(stype.equalsIgnoreCase("subject"))
                {
                    httppost= new HttpPost(baseurl+getResources().getString(R.string.subbup));
                }
                else if(stype.equalsIgnoreCase("course"))
                {
                    httppost= new HttpPost(baseurl+getResources().getString(R.string.subcup));
                }
                else
                {
                    httppost= new HttpPost(baseurl+getResources().getString(R.string.subexup));
                }

                nameValuePairs = new ArrayList<NameValuePair>(7);
                nameValuePairs.add(new BasicNameValuePair(getResources().getString(R.string.logu), suid));
                nameValuePairs.add(new BasicNameValuePair(getResources().getString(R.string.devid),deviceid));
                nameValuePairs.add(new BasicNameValuePair(getResources().getString(R.string.tkn),token));

                if(stype.equalsIgnoreCase("subject"))
                {
                    nameValuePairs.add(new BasicNameValuePair("sub_id", subscription_id));
                    nameValuePairs.add(new BasicNameValuePair("plan_id",subscription_id));
                }
                else if(stype.equalsIgnoreCase("course"))
                {
                    nameValuePairs.add(new BasicNameValuePair("course_id", subscription_id));
                    nameValuePairs.add(new BasicNameValuePair("plan_id",subscription_id));
                }
                else
                {
                    nameValuePairs.add(new BasicNameValuePair("exam_id", subscription_id));
                }

                // order_id is the student id returned by SubmitPurchaseNew, not sorderid and not
                // the Paytm object's order id.
                nameValuePairs.add(new BasicNameValuePair("order_id", msgid));
                nameValuePairs.add(new BasicNameValuePair("response", sresponse));
                nameValuePairs.add(new BasicNameValuePair("ref_id", srefid));
                // For example, a successful payment sends "TXN_SUCCESS" with the gateway TXNID as
                // ref_id, while a back press sends "TXN_FAILURE", an empty ref_id and "Back
                // pressed. Transaction cancelled".
                nameValuePairs.add(new BasicNameValuePair("status", sstatus));


                httppost.setEntity(new UrlEncodedFormEntity(nameValuePairs));
                BasicResponseHandler   responseHandler=new BasicResponseHandler();


                String response = (String) httpclient.execute(httppost,responseHandler);
                Gson gson = new Gson();
                LogUserDataClass ludc = gson.fromJson(response, LogUserDataClass.class);
                msgidup=ludc.getStudent().getId();
                msgmessageup=ludc.getStudent().getMessage();

            } catch (Exception e) {
                System.out.println("Exception : " + e.getMessage());

            }
            return null;
        }

        @Override
        protected void onPostExecute(String result)
        {
            // A dialog always appears here, even when the request failed and msgmessageup is "".
            // It can only be closed with OK, and OK always finishes this activity.
            dialog.dismiss();

            try
            {
                dialogBuilder = NiftyDialogBuilder.getInstance(SubscriptionBuy.this);
                dialogBuilder.withTitle(""+getResources().getString(R.string.app_name)).withTitleColor("#ffffff")
                        .withDividerColor("#11000000")
                        .withMessage(msgmessageup)
                        .withMessageColor("#4e4e4e")
                        .isCancelable(false)
                        .isCancelableOnTouchOutside(false)
                        .withDuration(700)
                        .withEffect(Effectstype.Fliph)
                        .withButton2Text("OK").setButton2Click(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialogBuilder.dismiss();
                        // Only a course purchase whose message contains "Successfully" or
                        // "successfully" goes on to address entry. Every other case goes to
                        // MainActivityNew with CLEAR_TOP.
                        if(stype.equalsIgnoreCase("course"))
                        {
                            if(msgmessageup.contains("Successfully") || msgmessageup.contains("successfully"))
                            {
                                Intent authnew223=new Intent(getApplicationContext(),EditAddressDetails.class);
                                authnew223.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                // The extra carries tname's full text, prefix included, so a
                                // course titled Physics is passed as "Course : Physics".
                                authnew223.putExtra("course",""+tname.getText().toString().trim());
                                startActivity(authnew223);
                            }
                            else
                            {
                                Intent authnew223=new Intent(getApplicationContext(),MainActivityNew.class);
                                authnew223.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                startActivity(authnew223);
                            }
                        }
                        else
                        {

                            Intent authnew223=new Intent(getApplicationContext(),MainActivityNew.class);
                            authnew223.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            startActivity(authnew223);
                        }
                        finish();
                    }
                }).show();
            }
            catch (Exception e)
            {
            }
        }
    }

    /**
     * Loads the plan details for subscription_id using the endpoint that matches stype. It then
     * fills the views and decides what the pay button does. The fields are cleared first so
     * nothing from an earlier load survives a failed response.
     */
    public void fetchCourses()
    {
        samount="";
        sid="";
        sname="";
        message="";
        svalidity="";
        //creating a retrofit object.
        OkHttpClient okClient = new OkHttpClient.Builder()
                .connectTimeout(2, TimeUnit.MINUTES)
                .readTimeout(2, TimeUnit.MINUTES)
                .writeTimeout(2, TimeUnit.MINUTES)
                .build();
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(Api.BASE_URL)
                .client(okClient)
                .addConverterFactory(GsonConverterFactory.create())
                .build();

        // dialog is also dismissed in both callbacks, each wrapped in its own try.
        try {
            dialog = MyCustomProgressDialog.ctor(SubscriptionBuy.this);
            dialog.setCancelable(true);
            dialog.show();
        }
        catch (Exception e){}
        //creating the retrofit api service
        Api apiService = retrofit.create(Api.class);

        Call<SubscriptionDetailsDataClass> call;
        if(stype.equalsIgnoreCase("subject"))
        {
            call = apiService.getSubjectSubDtl(suid,deviceid,token,subscription_id);
        }
        else if(stype.equalsIgnoreCase("course"))
        {
            call = apiService.getCourseSubDtl(suid,deviceid,token,subscription_id);
        }
        else
        {
            call = apiService.getExamSubDtl(suid,deviceid,token,subscription_id);
        }
        
        // Settings are requested before the plan body is checked, so UPI options load even when
        // the plan turns out to be missing.
        call.enqueue(new Callback<SubscriptionDetailsDataClass>() {
            @Override
            public void onResponse(Call<SubscriptionDetailsDataClass> call, Response<SubscriptionDetailsDataClass> response)
            {
                try {
                    dialog.dismiss();
                } catch (Exception e) {
                }
                try{
                    getSettings();
                } catch (Exception e) { }
                try {
                    SubscriptionDetailsDataClass sddc = response.body();
                    // Exams are priced from cost; subjects, courses and any other type use
                    // special_price.
                    if(stype.equalsIgnoreCase("exam"))
                    {
                        samount=sddc.getDetails().getCost();
                    }
                    else
                    {
                        samount=sddc.getDetails().getSpecial_price();
                    }
                    sid=sddc.getDetails().getId();
                    sname=sddc.getDetails().getTitle();
                    message=sddc.getDetails().getSubject_name();
                    svalidity=sddc.getDetails().getDuration();
                }
                catch (NullPointerException e) {
                    dialogBuilder = NiftyDialogBuilder.getInstance(SubscriptionBuy.this);
                    dialogBuilder.withTitle(""+getResources().getString(R.string.app_name)).withTitleColor("#ffffff")
                            .withDividerColor("#11000000")
                            .withMessage("Subscription plan not found.")
                            .withMessageColor("#4e4e4e")
                            .isCancelableOnTouchOutside(false)
                            .withDuration(700)
                            .withEffect(Effectstype.Fliph)
                            .withButton2Text("OK").setButton2Click(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialogBuilder.dismiss();
                            finish();
                        }
                    }).show();

                    return;
                }
                catch (Exception e) {

                    dialogBuilder = NiftyDialogBuilder.getInstance(SubscriptionBuy.this);
                    dialogBuilder.withTitle(""+getResources().getString(R.string.app_name)).withTitleColor("#ffffff")
                            .withDividerColor("#11000000")
                            .withMessage("Subscription plan not found.")
                            .withMessageColor("#4e4e4e")
                            .isCancelableOnTouchOutside(false)
                            .withDuration(700)
                            .withEffect(Effectstype.Fliph)
                            .withButton2Text("OK").setButton2Click(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialogBuilder.dismiss();
                            finish();
                        }
                    }).show();

                    return;
                }

                try {
                    tsubname.setText(sname);
                }
                catch (Exception e) { }

                try {
                    if(stype.equalsIgnoreCase("subject"))
                    {
                        tname.setText("Subject : "+message);
                    }
                    else if(stype.equalsIgnoreCase("course"))
                    {
                        tname.setText("Course : "+message);
                    }
                    else
                    {
                        tname.setText("Exam : "+message);
                    }
                }
                catch (Exception e) { }

                try {
                    // The server can send the literal text "null" as the price; blanking it makes
                    // the UPI handlers treat the price as missing.
                    if(samount.equalsIgnoreCase("null"))
                    {
                        samount="";
                    }
                    tamount.setText(""+samount);
                }
                catch (Exception e) { }

                try{
                    // An id of "0" or "null" makes the pay button show the not-found dialog
                    // instead of creating an order. A null id throws inside the try, so no
                    // listener is attached at all.
                    if(sid.equalsIgnoreCase("0") ||sid.equalsIgnoreCase("null"))
                    {
                        bpay.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                dialogBuilder = NiftyDialogBuilder.getInstance(SubscriptionBuy.this);
                                dialogBuilder.withTitle(""+getResources().getString(R.string.app_name)).withTitleColor("#ffffff")
                                        .withDividerColor("#11000000")
                                        .withMessage("Subscription plan not found.")
                                        .withMessageColor("#4e4e4e")
                                        .isCancelableOnTouchOutside(false)
                                        .withDuration(700)
                                        .withEffect(Effectstype.Fliph)
                                        .withButton2Text("OK").setButton2Click(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        dialogBuilder.dismiss();
                                        finish();
                                    }
                                }).show();
                            }
                        });
                    }
                    else
                    {
                        bpay.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                // A new AsyncTask is created on each tap, as an AsyncTask instance
                                // can only be executed once; repeated taps start repeated orders.
                                new SubmitPurchaseNew().execute();
                            }
                        });
                    }
                }catch (Exception e){}
            }

            // Transport failures show the same not-found dialog, and its OK closes the activity.
            @Override
            public void onFailure(Call<SubscriptionDetailsDataClass> call, Throwable t)
            {
                t.printStackTrace();

                try {
                    dialog.dismiss();
                } catch (Exception e) {
                }
                dialogBuilder = NiftyDialogBuilder.getInstance(SubscriptionBuy.this);
                dialogBuilder.withTitle(""+getResources().getString(R.string.app_name)).withTitleColor("#ffffff")
                        .withDividerColor("#11000000")
                        .withMessage("Subscription plan not found.")
                        .withMessageColor("#4e4e4e")
                        .isCancelableOnTouchOutside(false)
                        .withDuration(700)
                        .withEffect(Effectstype.Fliph)
                        .withButton2Text("OK").setButton2Click(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialogBuilder.dismiss();
                        finish();
                    }
                }).show();

            }
        });
    }

    /**
     * FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS must be set for setStatusBarColor to take effect, so the
     * flag comes first.
     */
    private void changeStatusBarColor()
    {
        Window window = this.getWindow();
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(this.getResources().getColor(R.color.register_bk_color));
    }

    @Override
    public void onResume() {
        super.onResume();
    }
    /**
     * Applies the slide-right exit animation when the user goes back.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
        overridePendingTransition(R.anim.slide_in_left,android.R.anim.slide_out_right);
    }

    /**
     * Closes the screen with the same exit animation as the back button.
     */
    public void onLoginClick(View v)
    {
        finish();
        overridePendingTransition(R.anim.slide_in_left,android.R.anim.slide_out_right);
    }
    
}
