/*
 * Shows one e-book's details and takes the user through buying it with Paytm. onCreate reads the
 * user's mobile, device id and token from the "ANGLAC" preferences and the book id from the
 * intent. fetchEBook then loads the book over Retrofit and fills in the name, price, description,
 * cover images and demo button. Buy runs SubmitPurchaseNew, which posts the order to the backend;
 * when the reply id is not "0", it reads the checksum from the reply and calls
 * initializePaytmPayment. Payment outcomes then run SubmitPurchase, which reports the status,
 * reference id and raw response to the backend and returns to EBookBuy. These steps pass data
 * through shared fields (sbookprice, paytm, msgid, sstatus, srefid, sresponse, dialog), not
 * parameters, so each step relies on the one before it having set them.
 */
package com.alvabex.angelacademy;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.StrictMode;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.alvabex.angelacademy.api.Api;
import com.alvabex.angelacademy.api.Paytm;
import com.alvabex.angelacademy.mdl.ConnectionDetectorDealer;
import com.alvabex.angelacademy.mdl.DatabaseHandler;
import com.alvabex.angelacademy.mdl.MyCustomProgressDialog;
import com.alvabex.angelacademy.mdl.SessionManager;
import com.alvabex.angelacademy.mdl.TouchImageView;
import com.alvabex.angelacademy.mdl.TypefaceUtil;
import com.alvabex.angelacademy.mdl.BackendUrl;
import com.alvabex.angelacademy.prsr.BookDataClass;
import com.alvabex.angelacademy.prsr.LogUserDataClass;
import com.gitonway.lee.niftymodaldialogeffects.lib.Effectstype;
import com.gitonway.lee.niftymodaldialogeffects.lib.NiftyDialogBuilder;
import com.google.gson.Gson;
import com.paytm.pgsdk.PaytmOrder;
import com.paytm.pgsdk.PaytmPGService;
import com.paytm.pgsdk.PaytmPaymentTransactionCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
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
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Screen for one e-book. It also implements the Paytm callback interface, but
 * initializePaytmPayment hands the SDK its own anonymous callback.
 */
public class EBookBuyDetails extends AppCompatActivity implements PaytmPaymentTransactionCallback {
    /**
     * id is the book id from the launching intent and may be null. suid is the stored "mobile1"
     * value, sent as the user field and as the Paytm customer id. slang holds the stored language,
     * defaulting to "eng".
     */
    String id,suid,slang;
    ImageView slider;
    String image,courier_charge,description,quantity;
    TouchImageView imbig;
    String name,price;
    Button pdbuy,pddemo;
    /**
     * Set only after fetchEBook has parsed a price. The buy button refuses to go on while this is
     * empty, and it becomes the transaction amount.
     */
    String sbookprice;
    Boolean isInternetPresent = false;
    ConnectionDetectorDealer cd;
    NiftyDialogBuilder dialogBuilder;
    Paytm paytm;
    /**
     * Checksum taken from the backend's order reply and put into the Paytm order as CHECKSUMHASH.
     */
    String sCHECKSUMHASH;
    String checksum;
    HttpClient httpclient;
    HttpPost httppost;
    ProgressDialog dialog = null;
    String result;
    List<NameValuePair> nameValuePairs;
    /**
     * msgid and msgmessage come from the order reply; an id of "0" means the order was refused,
     * and the message is shown to the user. msgidup comes from the reply to the outcome report.
     */
    String msgid,msgidup;
    SharedPreferences prefs;
    String msgmessage,msgmessageup;
    String scartcount;
    BackendUrl bu;
    DatabaseHandler dbsub;
    /**
     * sstatus, srefid and sresponse are written by the payment callbacks just before
     * SubmitPurchase posts them. sorderid is the ORDER_ID read from the order reply.
     */
    String sorderid,srefid,sstatus,sresponse;
    AlertDialog alertD;
    TextView tpddlprice;
    TextView tpdname;
    TextView tpdshortdesc;
    HttpResponse response;
    /**
     * from tags the caller. "Splashscreen" makes leaving this screen relaunch MainActivityNew,
     * because there is then no screen below to return to.
     */
    String deviceid,token,from;
    int qvalue;
    SessionManager session;
    String baseurl,stype;
    String responses,formattedDate;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Replaces the app-wide SERIF typeface with Roboto Light before any view is inflated, so
        // the layout picks it up.
        TypefaceUtil.overrideFont(getApplicationContext(), "SERIF", "fonts/Roboto-Light.ttf");

        // FLAG_SECURE blocks screenshots and blanks the screen in the recent-apps preview.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE);

        super.onCreate(savedInstanceState);
        setContentView(R.layout.eproductdetails);


        // Installs a VM policy with no checks enabled, which clears any StrictMode VM checks set
        // earlier in the process.
        StrictMode.setVmPolicy(new StrictMode.VmPolicy.Builder().build());
        session = new SessionManager(getApplicationContext());
        deviceid = "";
        from = "Main";
        qvalue=0;
        tpddlprice = (TextView) findViewById(R.id.tpddlprice);
        tpdname = (TextView) findViewById(R.id.tpdname);
        tpdshortdesc = (TextView) findViewById(R.id.tpdshortdesc);
        slider = (ImageView) findViewById(R.id.slider);
        imbig = (TouchImageView) findViewById(R.id.imbig);
        pdbuy = (Button) findViewById(R.id.pdbuy);
        pddemo = (Button) findViewById(R.id.pddemo);
        changeStatusBarColor();
        // Credentials saved at login. Missing keys give empty strings, which are still sent in
        // every request.
        SharedPreferences sp = getSharedPreferences("ANGLAC", Context.MODE_PRIVATE);
        suid = sp.getString("mobile1", "");
        deviceid = sp.getString("deviceid", "");
        token = sp.getString("token", "");
        slang = sp.getString("language", "eng");
        prefs = getSharedPreferences("com.alvabex.angelacademy", MODE_PRIVATE);
        // getStringExtra returns null for a missing extra rather than throwing, so id can be null.
        // Later checks use TextUtils.isEmpty, which treats null as empty.
        try {
            id = getIntent().getStringExtra("id");
        } catch (Exception e) {

        }
        // A missing extra leaves from as null without reaching the catch branches. Every later
        // test is written as "Splashscreen".equalsIgnoreCase(from), which handles null.
        try {
            from = getIntent().getStringExtra("from");
        }catch(NullPointerException e){
            from = "Main";
        }catch(Exception e) {
            from = "Main";
        }
        // Tapping the thumbnail shows the zoomable full-size image. Back or onLoginClick hides it
        // again.
        slider.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                imbig.setVisibility(View.VISIBLE);
            }
        });

        // Buy handler. An empty sbookprice means the book details never loaded, so no amount is
        // available to charge.
        pdbuy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                View view = getCurrentFocus();
                if (view != null) {
                    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
                }
                if (TextUtils.isEmpty(sbookprice)) {
                    Toast toast2 = Toast.makeText(getApplicationContext(), "Please go back and try again to purchase books", Toast.LENGTH_LONG);
                    toast2.setGravity(Gravity.CENTER, 0, 0);
                    toast2.show();
                } else if (TextUtils.isEmpty(id)) {
                    Toast toast2 = Toast.makeText(getApplicationContext(), "Please select book", Toast.LENGTH_LONG);
                    toast2.setGravity(Gravity.CENTER, 0, 0);
                    toast2.show();
                } else {
                    // Removing the listener stops a second tap from placing a second order while
                    // one is in flight. SubmitPurchaseNew.onPostExecute installs the same handler
                    // again.
                    pdbuy.setOnClickListener(null);
                    new SubmitPurchaseNew().execute();
                }
            }
        });
        bu = new BackendUrl();
        baseurl = bu.getBaseUrl();
        dbsub = new DatabaseHandler(getApplicationContext());
        // Opens or creates the local database; onDestroy closes it.
        dbsub.getReadableDatabase();
        cd = new ConnectionDetectorDealer(getApplicationContext());
        isInternetPresent = cd.isConnectingToInternet();
        // The book is fetched only if the device is online at creation and an id was passed.
        // onResume shows a warning but does not fetch again.
        if (isInternetPresent) {
            if(!TextUtils.isEmpty(id)) {
                fetchEBook();
            }
        } else {
            Toast toast2 = Toast.makeText(getApplicationContext(), "Please turn on internet connection", Toast.LENGTH_LONG);
            toast2.setGravity(Gravity.CENTER, 0, 0);
            toast2.show();
        }
    } // oncreate method over

    /**
     * Starts the Paytm payment for the placed order.
     */
    private void initializePaytmPayment(String sCHECKSUMHASH, Paytm paytm) {
//getting paytm service

        PaytmPGService Service = PaytmPGService.getProductionService();
 //Creating a HashMap object to store all the parameters
        Map<String, String> paramMap = new HashMap<String, String>();
        // Most of these values, but not TXN_AMOUNT, were also posted by SubmitPurchaseNew to
        // obtain CHECKSUMHASH. The callback URL is the base URL with the order id appended, for
        // example "...paytmCallback?ORDER_ID=" followed by that id.
        paramMap.put("MID", "YOUR_PAYTM_MID");
        paramMap.put("ORDER_ID", paytm.getOrderId());
        paramMap.put("CUST_ID", paytm.getCustId());
        paramMap.put("CHANNEL_ID", paytm.getChannelId());
        paramMap.put("TXN_AMOUNT", paytm.getTxnAmount());
        paramMap.put("WEBSITE", paytm.getWebsite());
        paramMap.put("CALLBACK_URL", paytm.getCallBackUrl()+paytm.getOrderId());
        paramMap.put("CHECKSUMHASH", sCHECKSUMHASH);
        paramMap.put("INDUSTRY_TYPE_ID", paytm.getIndustryTypeId());
//creating a paytm order object using the hashmap
        PaytmOrder order = new PaytmOrder((HashMap<String, String>) paramMap);
//intializing the paytm service
        Service.initialize(order, null);
        // Results reach this anonymous callback, not the activity's own overrides further down.
        Service.startPaymentTransaction(this, true, true, new PaytmPaymentTransactionCallback() {

            @Override
            public void onTransactionResponse(Bundle bundle) {
// Response bundle contains the merchant response parameters.

                bundle.getString("ORDERID");
                // Stores the whole bundle's toString as the raw response. Concatenating with ""
                // turns a missing TXNID or STATUS into the text "null", not a null value.
                sresponse = ""+bundle;
                srefid = ""+bundle.getString("TXNID");
                sstatus = ""+bundle.getString("STATUS");
                // Both success and pending are reported to the backend. Any other status only
                // shows a toast, and nothing is reported.
                if(sstatus.equalsIgnoreCase("TXN_SUCCESS")||sstatus.equalsIgnoreCase("TXN_PENDING")) {
                    new SubmitPurchase().execute();
                }else {
                    Toast.makeText(getBaseContext(), "Payment Transaction Failed ", Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void networkNotAvailable() {
// If network is not available, then this method gets called.
                Toast.makeText(getApplicationContext(),"Network Error", Toast.LENGTH_LONG).show();
                // With no network the outcome is still posted as TXN_FAILURE, with "Network Error"
                // as the response and an empty reference id.
                sstatus = "TXN_FAILURE";
                sresponse = "Network Error";
                srefid = "";
                new SubmitPurchase().execute();
            }

            @Override
            public void onErrorProceed(String error) {
// The transaction ended with an error; the error message is reported back to the server.
                Toast.makeText(getApplicationContext(),error, Toast.LENGTH_LONG).show();
                // The SDK's error text becomes the reported response.
                sstatus = "TXN_FAILURE";
                sresponse = error;
                srefid = "";
                new SubmitPurchase().execute();
            }

            @Override
            public void clientAuthenticationFailed(String
                                                           inErrorMessage) {
                // Only a toast is shown here; SubmitPurchase is not run.
                Toast.makeText
                        (getApplicationContext(),
                                "Network Error", Toast.LENGTH_LONG).show();
            }

            @Override
            public void onErrorLoadingWebPage(int iniErrorCode,
                                              String inErrorMessage,
                                              String inFailingUrl) {
                // The page error message is concatenated with "", so a null message is reported as
                // "null".
                sstatus = "TXN_FAILURE";
                sresponse =  ""+inErrorMessage;
                srefid = "";
                new SubmitPurchase().execute();

            }

            @Override
            public void onBackPressedCancelTransaction() {
                Toast.makeText(EBookBuyDetails.this, "Back pressed. Transaction cancelled", Toast.LENGTH_LONG).show();
                // A back press during payment is reported as a failure with a fixed message.
                sstatus = "TXN_FAILURE";
                sresponse ="Back pressed. Transaction cancelled";
                srefid = "";
                new SubmitPurchase().execute();

            }

            @Override
            public void onTransactionCancel(String inErrorMessage,
                                            Bundle inResponse) {
                Toast.makeText(getBaseContext(),
                        "Payment Transaction Failed ", Toast.LENGTH_LONG).show();
                // A cancel is reported with a fixed message; inErrorMessage and inResponse are not
                // used.
                sstatus = "TXN_FAILURE";
                sresponse = "Payment Transaction cancelled";
                srefid = "";
                new SubmitPurchase().execute();
            }

            @Override
            public void someUIErrorOccurred(String inErrorMessage) {

            }
        });
    }
    @Override
    public void networkNotAvailable() {
// If network is not available
        Toast.makeText(this,"Network error", Toast.LENGTH_LONG).show();
    }
    @Override
    public void onErrorProceed(String s) {
        Toast.makeText(this, s, Toast.LENGTH_LONG).show();
    }
    @Override
    public void onTransactionResponse(Bundle bundle) {

    }
    @Override
    public void someUIErrorOccurred(String s) {
        Toast.makeText(getBaseContext(),
                "Payment Transaction Failed ", Toast.LENGTH_LONG).show();

    }
    @Override
    public void onErrorLoadingWebPage(int i, String s, String s1) {
        Toast.makeText(getBaseContext(),
                "Payment Transaction Failed ", Toast.LENGTH_LONG).show();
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
    public void clientAuthenticationFailed(String s) {
        Toast.makeText(getApplicationContext(), "Authentication failed: Server error", Toast.LENGTH_LONG).show();
    }

    /**
     * Loads the book by id and fills the screen. All fields are read from the first element of the
     * books list.
     */
    public void fetchEBook() {
        // Allows up to two minutes each for connecting, reading and writing.
        okhttp3.OkHttpClient okClient = new okhttp3.OkHttpClient.Builder()
                .connectTimeout(2, TimeUnit.MINUTES)
                .readTimeout(2, TimeUnit.MINUTES)
                .writeTimeout(2, TimeUnit.MINUTES)
                .build();
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(Api.BASE_URL)
                .client(okClient)
                .addConverterFactory(GsonConverterFactory.create())
                .build();

        // The progress dialog is cancelable, so the user can dismiss it while the request
        // continues. Any error while showing it is ignored.
        try {
            dialog = MyCustomProgressDialog.ctor(this);
            dialog.setCancelable(true);
            dialog.show();
        }catch (Exception e){}

        Api api = retrofit.create(Api.class);
        // Sends the stored user, device and token along with the book id.
        Call<BookDataClass> call = api.getEBookListId(suid, deviceid, token, id);
        call.enqueue(new Callback<BookDataClass>() {
            @Override
            public void onResponse(Call<BookDataClass> call, Response<BookDataClass> response) {
                // The dialog is dismissed on both success and failure.
                try {
                    dialog.dismiss();
                }catch (Exception e){}
                BookDataClass books;
                // Retrofit returns a null body for a non-2xx reply. books.getBooks() then throws
                // inside the inner try, so quantity falls back to "1" and the method carries on.
                // Each later block then fails inside its own try, so nothing is shown and
                // sbookprice stays empty.
                try {
                    books = response.body();
                    try {
                        quantity = books.getBooks().get(0).getQuantity();
                    }catch (NullPointerException e){
                        quantity = "1";
                    }catch (Exception e){
                        quantity = "1";
                    }
                }catch (NullPointerException e){
                    e.printStackTrace();
                    return;
                }catch (Exception e){
                    e.printStackTrace();
                    return;
                }

                // The price is parsed only for display; for example "250" is shown as 250.0 after
                // the R.string.rsicn text. If parsing throws, the next lines are skipped and
                // sbookprice is never set, so Buy stays blocked.
                try {
                    price = books.getBooks().get(0).getPrice();
                    double dvalue = Double.parseDouble(books.getBooks().get(0).getPrice()) ;
                    String s1 = getResources().getString(R.string.rsicn);
                    tpddlprice.setText("MRP : " + s1 + " " + dvalue);
                    sbookprice = ""+price;
                }catch (Exception e){}

                try {
                    description=books.getBooks().get(0).getDescription();
                    tpdshortdesc.setText(description);
                }catch (Exception e){}

                try {
                    name = books.getBooks().get(0).getName();
                    tpdname.setText(name);
                }catch (Exception e){}

                try {
                    // The demo button does nothing until this load succeeds. It opens PdfViewer
                    // with the demo path and the book name plus ".pdf"; a null demo is passed as
                    // the text "null".
                    pddemo.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent goindex = new Intent(getApplicationContext(), PdfViewer.class);
                            goindex.putExtra("file", books.getBooks().get(0).getDemo()+"");
                            goindex.putExtra("filename", books.getBooks().get(0).getName()+".pdf");
                            startActivity(goindex);
                            overridePendingTransition(R.anim.stay, android.R.anim.slide_in_left);
                        }
                    });
                }catch (Exception e){}

                try{
                    // Skips the memory cache, stores PNG in the disk cache, applies no
                    // transformation or animation, and uses the launcher icon both as placeholder
                    // and on error.
                    RequestOptions options = new RequestOptions()
                            .fitCenter()
                            .placeholder(R.mipmap.ic_launcher_round)
                            .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC)
                            .skipMemoryCache(true)
                            .encodeFormat(Bitmap.CompressFormat.PNG)
                            .dontTransform()
                            .dontAnimate()
                            .priority(Priority.IMMEDIATE)
                            .format(DecodeFormat.DEFAULT)
                            .error(R.mipmap.ic_launcher_round);

                    image = books.getBooks().get(0).getImage();
                    // Spaces in the URL are encoded, so "a b.jpg" becomes "a%20b.jpg". The same
                    // image fills both the thumbnail and the zoom view. A null image throws here,
                    // and the exception is swallowed.
                    Glide.with(EBookBuyDetails.this).load(image.replaceAll(" ","%20")).apply(options).into(slider);
                    Glide.with(EBookBuyDetails.this).load(image.replaceAll(" ","%20")).apply(options).into(imbig);
                }catch (Exception e){

                }

            }

            @Override
            public void onFailure(Call<BookDataClass> call, Throwable t) {
                // On failure only the stack trace is printed; the user sees no message.
                t.printStackTrace();
                try {
                    dialog.dismiss();
                }catch (Exception e){}
            }
        });
    }

    private void changeStatusBarColor() {

        Window window = getWindow();
        // setStatusBarColor only takes effect when this flag is set.
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);

        window.setStatusBarColor(getResources().getColor(R.color.register_bk_color));
    }

    /**
     * Places the order with the backend to get the checksum needed to start the Paytm payment. Its
     * results reach onPostExecute through fields.
     */
    private class SubmitPurchaseNew extends AsyncTask<String, Void, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Clears values from an earlier attempt so that a failed request does not reuse an old
            // id or message.
            msgid = "";
            msgmessage = "";
            // Overwrites the shared dialog field; any dialog it held before is no longer reachable
            // from here.
            dialog = MyCustomProgressDialog.ctor(EBookBuyDetails.this);
            dialog.setCancelable(true);
            dialog.show();
            String stotal = sbookprice;
            // Built from suid, the book price and fixed channel, website, callback and industry
            // values. Its getters feed both this post and the later Paytm order.
            paytm = new Paytm("YOUR_PAYTM_MID",suid,
                    "WAP",stotal,"DEFAULT",
                    "https://securegw.paytm.in/theia/paytmCallback?ORDER_ID=","ECommerce"
            );
        }

        @Override
        protected String doInBackground(String... params) {
            try {
                httpclient = new DefaultHttpClient();
                // The endpoint is baseurl plus a path stored in string resources; the field names
                // for user, device and token also come from resources.
                httppost = new HttpPost(baseurl + getResources().getString(R.string.esubbbuy));
                nameValuePairs = new ArrayList<NameValuePair>(10);
                nameValuePairs.add(new BasicNameValuePair(getResources().getString(R.string.logu), suid));
                nameValuePairs.add(new BasicNameValuePair(getResources().getString(R.string.devid), deviceid));
                nameValuePairs.add(new BasicNameValuePair(getResources().getString(R.string.tkn), token));
                nameValuePairs.add(new BasicNameValuePair("MID",paytm.getmId()));
                nameValuePairs.add(new BasicNameValuePair("ORDER_ID",paytm.getOrderId()));
                nameValuePairs.add(new BasicNameValuePair("book_id", id));
                nameValuePairs.add(new BasicNameValuePair("CUST_ID", suid));
                nameValuePairs.add(new BasicNameValuePair("WEBSITE", "DEFAULT"));

                nameValuePairs.add(new BasicNameValuePair("CHANNEL_ID",paytm.getChannelId()));
                nameValuePairs.add(new BasicNameValuePair("INDUSTRY_TYPE_ID",paytm.getIndustryTypeId()));
                nameValuePairs.add(new BasicNameValuePair("CALLBACK_URL",paytm.getCallBackUrl()+paytm.getOrderId()));

                httppost.setEntity(new UrlEncodedFormEntity(nameValuePairs));
                ResponseHandler<String> responseHandler = new BasicResponseHandler();
                // BasicResponseHandler throws on a status of 300 or above. The catch only prints
                // the error, leaving msgid and msgmessage empty.
                String responseBody = httpclient.execute(httppost, responseHandler);
                Gson gson = new Gson();
                LogUserDataClass ludc = gson.fromJson(responseBody, LogUserDataClass.class);
                // The reply is parsed as LogUserDataClass, and its student id and message carry
                // the result.
                msgid = ludc.getStudent().getId();
                msgmessage = ludc.getStudent().getMessage();

            } catch (Exception e) {
                System.out.println("Exception : " + e.getMessage());
            }
            return null;
        }


        @Override
        protected void onPostExecute(String result) {
            dialog.dismiss();
            try {
                // Any id other than "0" means msgmessage is itself a JSON string holding
                // CHECKSUMHASH and ORDER_ID, which are used to start the payment.
                if (!msgid.equalsIgnoreCase("0")) {
                    JSONObject jsonObj = new JSONObject(msgmessage);
                    sCHECKSUMHASH = jsonObj.getString("CHECKSUMHASH");
                    sorderid = jsonObj.getString("ORDER_ID");
                    initializePaytmPayment(sCHECKSUMHASH, paytm);
                } else {
                    // An id of "0" shows the backend's message in a dialog that can only be closed
                    // with OK.
                    dialogBuilder=NiftyDialogBuilder.getInstance(EBookBuyDetails.this);
                    dialogBuilder
                            .withTitle(""+getResources().getString(R.string.app_name))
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

                // Reinstalls the buy handler that was removed on the tap, with the same checks as
                // in onCreate, so the user can try again.
                pdbuy.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        View view = getCurrentFocus();
                        if (view != null) {
                            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
                        }
                        if (TextUtils.isEmpty(sbookprice)) {
                            Toast toast2 = Toast.makeText(getApplicationContext(), "Please go back and try again to purchase books", Toast.LENGTH_LONG);
                            toast2.setGravity(Gravity.CENTER, 0, 0);
                            toast2.show();
                        } else if (TextUtils.isEmpty(id)) {
                            Toast toast2 = Toast.makeText(getApplicationContext(), "Please select book", Toast.LENGTH_LONG);
                            toast2.setGravity(Gravity.CENTER, 0, 0);
                            toast2.show();
                        } else {
                            pdbuy.setOnClickListener(null);
                            new SubmitPurchaseNew().execute();
                        }
                    }
                });

            } catch (Exception e) {

            }
        }
    }

    /**
     * Reports the payment outcome held in sstatus, srefid and sresponse to the backend, then sends
     * the user back to EBookBuy.
     */
    private class SubmitPurchase extends AsyncTask<String, Void, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Clears the previous reply, so a failed request leaves an empty message for the
            // dialog.
            msgidup = "";
            msgmessageup = "";
            dialog = MyCustomProgressDialog.ctor(EBookBuyDetails.this);
            dialog.setCancelable(true);
            dialog.show();
        }

        @Override
        protected String doInBackground(String... params) {
            try {
                httpclient = new DefaultHttpClient();
                httppost = new HttpPost(baseurl + getResources().getString(R.string.esubbbuyup));
                nameValuePairs = new ArrayList<NameValuePair>(7);
                nameValuePairs.add(new BasicNameValuePair(getResources().getString(R.string.logu), suid));
                nameValuePairs.add(new BasicNameValuePair(getResources().getString(R.string.devid), deviceid));
                nameValuePairs.add(new BasicNameValuePair(getResources().getString(R.string.tkn), token));
                // The order_id field carries msgid, the id from the order reply.
                nameValuePairs.add(new BasicNameValuePair("order_id", msgid));
                nameValuePairs.add(new BasicNameValuePair("response", sresponse));
                nameValuePairs.add(new BasicNameValuePair("ref_id", srefid));
                nameValuePairs.add(new BasicNameValuePair("status", sstatus));

                httppost.setEntity(new UrlEncodedFormEntity(nameValuePairs));
                ResponseHandler<String> responseHandler = new BasicResponseHandler();
                String responseBody = httpclient.execute(httppost, responseHandler);
                Gson gson = new Gson();
                LogUserDataClass ludc = gson.fromJson(responseBody, LogUserDataClass.class);
                msgidup = ludc.getStudent().getId();
                msgmessageup = ludc.getStudent().getMessage();

            } catch (Exception e) {
                System.out.println("Exception : " + e.getMessage());
            }
            return null;
        }


        @Override
        protected void onPostExecute(String result) {
            dialog.dismiss();
            try {
                // The backend's message is shown whatever msgidup is. If the request failed, the
                // message is empty.
                dialogBuilder=NiftyDialogBuilder.getInstance(EBookBuyDetails.this);
                dialogBuilder
                        .withTitle(""+getResources().getString(R.string.app_name))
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
                                // CLEAR_TOP removes any activities above an existing EBookBuy
                                // instance, and finish closes this screen.
                                Intent gomyebook = new Intent(getApplicationContext(), EBookBuy.class);
                                gomyebook.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                startActivity(gomyebook);
                                finish();
                            }
                        })
                        .show();
            } catch (Exception e) {

            }
        }
    }

    /**
     * Close handler, probably wired from the layout, with the same logic as onBackPressed. The
     * first press only hides the zoom view. After that, the screen finishes with a slide
     * animation, and when opened from the splash screen it first starts MainActivityNew as a new
     * cleared task.
     */
    public void onLoginClick(View view) {
        if (imbig.getVisibility() == View.VISIBLE) {
            imbig.setVisibility(View.GONE);
        } else {
            if ("Splashscreen".equalsIgnoreCase(from)) {
                Intent i = new Intent(getApplicationContext(), MainActivityNew.class);
                i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(i);
            }
            finish();
            overridePendingTransition(R.anim.slide_in_left, android.R.anim.slide_out_right);
        }
    }

    @Override
    protected void onDestroy() {
        // Closes the database handler opened in onCreate.
        if (dbsub != null) {
            dbsub.close();
        }
        super.onDestroy();
    }

    /**
     * Same steps as onLoginClick: hide the zoom view first, otherwise leave, relaunching
     * MainActivityNew when opened from the splash screen.
     */
    @Override
    public void onBackPressed() {
        if (imbig.getVisibility() == View.VISIBLE) {
            imbig.setVisibility(View.GONE);
        } else {
            if ("Splashscreen".equalsIgnoreCase(from)) {
                Intent i = new Intent(getApplicationContext(), MainActivityNew.class);
                i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(i);
            }
            finish();
            overridePendingTransition(R.anim.slide_in_left, android.R.anim.slide_out_right);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Checks connectivity again on every resume, but only warns; the book is not fetched again
        // here.
        cd = new ConnectionDetectorDealer(getApplicationContext());
        isInternetPresent = cd.isConnectingToInternet();
        if (!isInternetPresent) {
            Toast toast2 = Toast.makeText(getApplicationContext(), "Please turn on internet connection", Toast.LENGTH_LONG);
            toast2.setGravity(Gravity.CENTER, 0, 0);
            toast2.show();
        }
    }
}
