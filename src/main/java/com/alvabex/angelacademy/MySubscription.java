/*
 * Lists the signed-in user's purchases of one kind at a time (course, subject, exam, ebook or
 * other fees) and lets the user download a receipt for a row. Credentials come from shared
 * preferences, and a Retrofit call picks its endpoint from the shared field stypes, which the five
 * radio buttons set before each fetch. Each fetch tags its callback with the type it asked for and
 * drops responses whose type no longer matches, so a slow reply cannot replace a newer list. The
 * nested CardAdapter also reads stypes when it binds a row, to pick the row layout. A row's
 * invoice button stores that row's id in sid and then calls DownloadReceipt, which hands the
 * returned file URL to the system DownloadManager.
 */
package com.alvabex.angelacademy;

import android.app.DownloadManager;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.StrictMode;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import br.com.simplepass.loadingbutton.customViews.CircularProgressButton;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.alvabex.angelacademy.api.Api;
import com.alvabex.angelacademy.mdl.ConnectionDetectorDealer;
import com.alvabex.angelacademy.mdl.MyCustomProgressDialog;
import com.alvabex.angelacademy.mdl.SessionManager;
import com.alvabex.angelacademy.mdl.TypefaceUtil;
import com.alvabex.angelacademy.mdl.BackendUrl;
import com.alvabex.angelacademy.prsr.LogUserDataClass;
import com.alvabex.angelacademy.prsr.MySubscriptionDataClass;
import com.gitonway.lee.niftymodaldialogeffects.lib.NiftyDialogBuilder;

import java.util.ArrayList;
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

public class MySubscription extends AppCompatActivity {
    SessionManager session;
    private GridLayoutManager lLayout;
    CardAdapter rcAdapter;
    /**
     * Rows shown by the list; reset before each fetch and replaced by the server's list when a
     * response has at least one row.
     */
    List<MySubscriptionDataClass.Subjectsubscription> rowListItem;
    /**
     * token and deviceid come from preferences and are sent with every request; message and status
     * hold the receipt URL and the result flag of the last receipt call.
     */
    String responseString = null, token, deviceid, message, status;
    /**
     * sid is the id of the row whose invoice button was tapped last; DownloadReceipt sends it, so
     * it must be set before that call.
     */
    String result, suid, baseurl, sid, userid, dealerid = "";
    RecyclerView rView;
    ImageView imempty;
    private ProgressDialog progressDialog;
    HttpPost httppost;
    HttpResponse response;
    HttpClient httpclient;
    List<NameValuePair> nameValuePairs;
    TextView tempty;
    Boolean isInternetPresent = false;
    BackendUrl bu;
    NiftyDialogBuilder dialogBuilder;
    ConnectionDetectorDealer cd;
    /**
     * Receipt request built by DownloadReceipt; it is reassigned on every tap.
     */
    Call<LogUserDataClass> callinv;
    /**
     * One progress dialog is shared by the list fetch and the receipt download; each new request
     * overwrites the field with a new dialog.
     */
    ProgressDialog dialog = null;
    /**
     * Current tab, one of "course", "subject", "exam", "ebook" or "other". It starts as "course"
     * to match the first load in onCreate, and it is read again at response time and at bind time.
     */
    String stypes = "course";
    RadioButton rvideo, rpdf, rcourse, rother, ebooks;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Font override runs before super.onCreate and setContentView, so the views inflated below
        // already pick up the replaced serif typeface.
        TypefaceUtil.overrideFont(getApplicationContext(), "SERIF", "fonts/Roboto-Light.ttf");
        // FLAG_SECURE keeps the window content out of screenshots, screen recordings and
        // non-secure displays.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE,WindowManager.LayoutParams.FLAG_SECURE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mysubscription);
        // An empty builder makes a VM policy with no checks enabled, and installing it replaces
        // whatever VM policy was active in the process.
        StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
        StrictMode.setVmPolicy(builder.build());

        SharedPreferences prefs = getApplicationContext().getSharedPreferences(
                "ANGLAC", Context.MODE_PRIVATE);
        // Defaults to null rather than "", and is passed as the first argument of every API call
        // in this class.
        suid = prefs.getString("mobile1", null);
        token = prefs.getString("token", "");
        deviceid = prefs.getString("deviceid", "");
        // A grid with a span count of 1, so the rows lay out as a single column.
        lLayout = new GridLayoutManager(MySubscription.this, 1);
        rView = (RecyclerView) findViewById(R.id.recycler_view);
        tempty = (TextView) findViewById(R.id.tempty);
        imempty = (ImageView) findViewById(R.id.imempty);

        // Fixed size lets the RecyclerView skip relayout of itself when adapter contents change.
        rView.setHasFixedSize(true);

        rView.setLayoutManager(lLayout);
        rvideo = findViewById(R.id.rvideo);
        rpdf = findViewById(R.id.rpdf);
        rcourse = findViewById(R.id.rcourse);
        rother = findViewById(R.id.rother);
        ebooks = findViewById(R.id.ebooks);

        // All five radio listeners follow the same pattern and act only when their button becomes
        // checked. Unchecking the previously selected button in the group therefore does not start
        // a second fetch.
        rother.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    // stypes must be set before fetchCourses, because that method reads it both to
                    // choose the endpoint and to tag the response.
                    stypes = "other";

                    cd = new ConnectionDetectorDealer(getApplicationContext());
                    isInternetPresent = cd.isConnectingToInternet();

                    // check for Internet status
                    if (isInternetPresent) {
                        // Clears the rows before the new request; the adapter that is already
                        // attached keeps its own list until a response installs a new adapter.
                        rowListItem = new ArrayList<>();
                        fetchCourses();

                    } else {
                        // Internet connection is not present
                        // Ask user to connect to Internet
                        Toast toast = Toast.makeText(getApplicationContext(),
                                "Please Turn On Internet Connection..!", Toast.LENGTH_LONG);
                        toast.setGravity(Gravity.CENTER, 0, 0);
                        toast.show();
                    }
                }
            }
        });

        rvideo.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    // The "subject" tab is the one wired to the rvideo button.
                    stypes = "subject";

                    cd = new ConnectionDetectorDealer(getApplicationContext());
                    isInternetPresent = cd.isConnectingToInternet();

                    // check for Internet status
                    if (isInternetPresent) {
                        rowListItem = new ArrayList<>();
                        fetchCourses();

                    } else {
                        // Internet connection is not present
                        // Ask user to connect to Internet
                        Toast toast = Toast.makeText(getApplicationContext(),
                                "Please Turn On Internet Connection..!", Toast.LENGTH_LONG);
                        toast.setGravity(Gravity.CENTER, 0, 0);
                        toast.show();
                    }
                }
            }
        });
        ebooks.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    // The "ebook" type gets its own endpoint in fetchCourses and shows order and
                    // payment status in each row.
                    stypes = "ebook";

                    cd = new ConnectionDetectorDealer(getApplicationContext());
                    isInternetPresent = cd.isConnectingToInternet();

                    // check for Internet status
                    if (isInternetPresent) {
                        rowListItem = new ArrayList<>();
                        fetchCourses();

                    } else {
                        // Internet connection is not present
                        // Ask user to connect to Internet
                        Toast toast = Toast.makeText(getApplicationContext(),
                                "Please Turn On Internet Connection..!", Toast.LENGTH_LONG);
                        toast.setGravity(Gravity.CENTER, 0, 0);
                        toast.show();
                    }
                }
            }
        });
        rpdf.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    // The "exam" tab is the one wired to the rpdf button. fetchCourses reaches its
                    // endpoint through the final else branch, and rows of this type show validity
                    // in days.
                    stypes = "exam";

                    cd = new ConnectionDetectorDealer(getApplicationContext());
                    isInternetPresent = cd.isConnectingToInternet();

                    // check for Internet status
                    if (isInternetPresent) {
                        rowListItem = new ArrayList<>();
                        fetchCourses();

                    } else {
                        // Internet connection is not present
                        // Ask user to connect to Internet
                        Toast toast = Toast.makeText(getApplicationContext(),
                                "Please Turn On Internet Connection..!", Toast.LENGTH_LONG);
                        toast.setGravity(Gravity.CENTER, 0, 0);
                        toast.show();
                    }
                }
            }
        });
        rcourse.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    // Re-selecting the default tab sets "course" again and refetches the list.
                    stypes = "course";

                    cd = new ConnectionDetectorDealer(getApplicationContext());
                    isInternetPresent = cd.isConnectingToInternet();

                    // check for Internet status
                    if (isInternetPresent) {
                        rowListItem = new ArrayList<>();
                        fetchCourses();

                    } else {
                        // Internet connection is not present
                        // Ask user to connect to Internet
                        Toast toast = Toast.makeText(getApplicationContext(),
                                "Please Turn On Internet Connection..!", Toast.LENGTH_LONG);
                        toast.setGravity(Gravity.CENTER, 0, 0);
                        toast.show();
                    }
                }
            }
        });
        bu = new BackendUrl();
        // Retrofit in this class is built from Api.BASE_URL; baseurl is stored here but not passed
        // to those builders.
        baseurl = bu.getBaseUrl();
        cd = new ConnectionDetectorDealer(getApplicationContext());
        isInternetPresent = cd.isConnectingToInternet();
        // Colours the status bar before the first request starts, so the progress dialog appears
        // over the styled window.
        changeStatusBarColor();

        // First load of the screen, using the default stypes "course"; with no connection, only a
        // toast is shown and the list stays empty.
        rowListItem = new ArrayList<>();
        if (isInternetPresent) {
            fetchCourses();

        } else {
            // Internet connection is not present
            // Ask user to connect to Internet
            Toast toast = Toast.makeText(getApplicationContext(),
                    "Please Turn On Internet Connection..!", Toast.LENGTH_LONG);
            toast.setGravity(Gravity.CENTER, 0, 0);
            toast.show();
        }

    }

    /**
     * Loads the list for the current stypes. It builds a new OkHttp client and Retrofit instance
     * on each call, with two-minute connect, read and write timeouts. It shows the shared progress
     * dialog, picks an endpoint, and fills the RecyclerView or the empty-state views in the
     * asynchronous callback.
     */
    public void fetchCourses() {

        // Create Retrofit
        final OkHttpClient okHttpClient = new OkHttpClient.Builder()
                .connectTimeout(2, TimeUnit.MINUTES)
                .readTimeout(2, TimeUnit.MINUTES)
                .writeTimeout(2, TimeUnit.MINUTES)
                .build();
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(Api.BASE_URL)
                .client(okHttpClient)
                .addConverterFactory(GsonConverterFactory.create())
                .build();
        try {

            // Exceptions while showing the dialog are swallowed, so the request is still sent even
            // if the dialog cannot be displayed.
            dialog = MyCustomProgressDialog.ctor(MySubscription.this);
            dialog.setCancelable(true);
            dialog.show();

        } catch (Exception e) {
        }


        // Create Service
        Api service = retrofit.create(Api.class);
        Call<MySubscriptionDataClass> subscriptionsCall;
        // Maps the type to an endpoint: subject to getMySubjectSub, course to getMyCourseSub,
        // other to otherreceipt and ebook to ebooksreport. Any other value, which in practice is
        // "exam", goes to getMyExamSub.
        if (stypes.equalsIgnoreCase("subject")) {
            subscriptionsCall = service.getMySubjectSub(suid, deviceid, token);
        } else if (stypes.equalsIgnoreCase("course")) {
            subscriptionsCall = service.getMyCourseSub(suid, deviceid, token);
        } else if (stypes.equalsIgnoreCase("other")) {
            subscriptionsCall = service.otherreceipt(suid, deviceid, token);
        } else if (stypes.equalsIgnoreCase("ebook")) {
            subscriptionsCall = service.ebooksreport(suid, deviceid, token);
        } else {
            subscriptionsCall = service.getMyExamSub(suid, deviceid, token);
        }

        // Snapshot of the type this request was made for, compared with the live stypes once the
        // reply arrives.
        final String reqType = stypes;
        subscriptionsCall.enqueue(new Callback<MySubscriptionDataClass>() {
            @Override
            public void onResponse(Call<MySubscriptionDataClass> call, Response<MySubscriptionDataClass> response) {
                // Example: a "course" request is still in flight when the user picks the exam tab,
                // so stypes becomes "exam". When the course reply lands, "course" does not equal
                // "exam", and the method returns without touching the views or the dialog.
                if (!reqType.equals(stypes)) {
                    return;
                }
                try {
                    dialog.dismiss();
                } catch (Exception e) {
                }

                try {
                    // A null body or a null list throws a NullPointerException here, which the
                    // outer catch turns into the empty-state message.
                    MySubscriptionDataClass myloc = response.body();
                    if (myloc.getSubjectsubscription().size() > 0) {
                        try {

                            // The server's list becomes the backing list of the new adapter.
                            rowListItem = myloc.getSubjectsubscription();
                        } catch (NullPointerException e) {
                            rView.setVisibility(View.GONE);
                            tempty.setVisibility(View.VISIBLE);
                            imempty.setVisibility(View.VISIBLE);
                            tempty.setText("Sorry, No Active Subscriptions Found..!");
                            return;
                        } catch (Exception e) {
                            rView.setVisibility(View.GONE);
                            tempty.setVisibility(View.VISIBLE);
                            imempty.setVisibility(View.VISIBLE);
                            tempty.setText("Sorry, No Active Subscriptions Found..!");
                            return;
                        }
                        try {
                            // A new adapter is attached on every successful response. It reads
                            // stypes while binding, so rows render in the style of the tab that
                            // was requested.
                            rcAdapter = new CardAdapter(rowListItem, MySubscription.this);
                            rView.setAdapter(rcAdapter);
                            dialog.dismiss();

                            // The size was already checked above, so this branch normally shows
                            // the list and hides the empty text and image.
                            if (rcAdapter.getItemCount() > 0) {
                                rView.setVisibility(View.VISIBLE);
                                tempty.setVisibility(View.GONE);
                                imempty.setVisibility(View.GONE);
                            } else {
                                rView.setVisibility(View.GONE);
                                tempty.setVisibility(View.VISIBLE);
                                imempty.setVisibility(View.VISIBLE);
                                tempty.setText("Sorry, No Active Subscriptions Found..!");
                                return;
                            }

                        } catch (NullPointerException e) {
                            e.printStackTrace();
                            rView.setVisibility(View.GONE);
                            tempty.setVisibility(View.VISIBLE);
                            imempty.setVisibility(View.VISIBLE);
                            tempty.setText("Sorry, No Active Subscriptions Found..!");
                            return;
                        } catch (Exception e) {
                            e.printStackTrace();
                            rView.setVisibility(View.GONE);
                            tempty.setVisibility(View.VISIBLE);
                            imempty.setVisibility(View.VISIBLE);
                            tempty.setText("Sorry, No Active Subscriptions Found..!");
                            return;
                        }
                    } else {
                        // Reached when the server returns a list with zero rows.
                        rView.setVisibility(View.GONE);
                        tempty.setVisibility(View.VISIBLE);
                        imempty.setVisibility(View.VISIBLE);
                        tempty.setText("Sorry, No Active Subscriptions Found..!");
                        return;
                    }
                } catch (NullPointerException e) {
                    rView.setVisibility(View.GONE);
                    tempty.setVisibility(View.VISIBLE);
                    imempty.setVisibility(View.VISIBLE);
                    tempty.setText("Sorry, No Active Subscriptions Found..!");
                    return;
                } catch (Exception e) {
                    rView.setVisibility(View.GONE);
                    tempty.setVisibility(View.VISIBLE);
                    imempty.setVisibility(View.VISIBLE);
                    tempty.setText("Sorry, No Active Subscriptions Found..!");
                    return;
                }

            }

            @Override
            public void onFailure(Call<MySubscriptionDataClass> call, Throwable t) {
                t.printStackTrace();
                // Stale failures are ignored in the same way as stale responses, so an old error
                // cannot blank a newer list.
                if (!reqType.equals(stypes)) {
                    return;
                }
                try {

                    dialog.dismiss();
                } catch (Exception e) {
                }
                // A network or parse failure shows the same "no subscriptions" text as an empty
                // result.
                rView.setVisibility(View.GONE);
                tempty.setVisibility(View.VISIBLE);
                imempty.setVisibility(View.VISIBLE);
                tempty.setText("Sorry, No Active Subscriptions Found..!");
            }
        });
    }

    /**
     * Requests a receipt for the row id in sid and downloads the returned file. It reuses the
     * fetch pattern: a new client with two-minute timeouts and the shared dialog. The endpoint
     * depends on stypes at the moment of the tap, not on the type the row was loaded with.
     */
    public void DownloadReceipt() {

        // Create Retrofit
        final OkHttpClient okHttpClient = new OkHttpClient.Builder()
                .connectTimeout(2, TimeUnit.MINUTES)
                .readTimeout(2, TimeUnit.MINUTES)
                .writeTimeout(2, TimeUnit.MINUTES)
                .build();
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(Api.BASE_URL)
                .client(okHttpClient)
                .addConverterFactory(GsonConverterFactory.create())
                .build();
        try {

            dialog = MyCustomProgressDialog.ctor(MySubscription.this);
            dialog.setCancelable(true);
            dialog.show();

        } catch (Exception e) {
        }


        // Create Service
        Api service = retrofit.create(Api.class);

        // Cleared so that values from an earlier receipt cannot be reused if this response fails
        // before they are reassigned.
        message = "";
        status = "";
        // subject goes to subjectreceipt, course to coursereceipt and other to feesreceiptprint.
        // Every other type, including "ebook", goes to examreceipt.
        if (stypes.equalsIgnoreCase("subject")) {
            callinv = service.subjectreceipt(suid, deviceid, token, sid);
        } else if (stypes.equalsIgnoreCase("course")) {
            callinv = service.coursereceipt(suid, deviceid, token, sid);
        } else if (stypes.equalsIgnoreCase("other")) {
            callinv = service.feesreceiptprint(suid, deviceid, token, sid);
        } else {
            callinv = service.examreceipt(suid, deviceid, token, sid);
        }
        callinv.enqueue(new Callback<LogUserDataClass>() {
            @Override
            public void onResponse(Call<LogUserDataClass> call, Response<LogUserDataClass> response) {
                try {
                    dialog.dismiss();
                } catch (Exception e) {
                }

                try {
                    LogUserDataClass myloc = response.body();
                    // In this response the student's name field carries the receipt URL and the
                    // message field carries the outcome flag.
                    message = myloc.getStudent().getName();
                    status = myloc.getStudent().getMessage();


                    try {
                        // The download starts only when the flag equals "success" (any case) and
                        // the URL is non-empty and not the literal text "null". A null status
                        // throws here and ends in the "Invoice not found" toast.
                        if ((status.equalsIgnoreCase("success")) && (message != null && !message.equals("") && !message.equalsIgnoreCase("null"))) {
                            try {

                                // Only spaces are percent-encoded. Example: "x/y/fee receipt.pdf"
                                // becomes "x/y/fee%20receipt.pdf", and all other characters are
                                // passed through unchanged.
                                Uri uri1 = Uri.parse(message.toString().replaceAll(" ", "%20"));
                                final DownloadManager.Request request1 = new DownloadManager.Request(uri1);
                                // The file name comes from the unencoded URL after its last slash,
                                // so "x/y/fee receipt.pdf" saves as "fee receipt.pdf". If the URL
                                // has no slash, lastIndexOf gives -1 and the whole string is used.
                                String filename = message.substring(message.lastIndexOf("/") + 1);


                                // Saves into the shared public Downloads directory rather than
                                // app-private storage.
                                request1.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, "" + filename);
                                request1.allowScanningByMediaScanner();
                                // The system notification stays visible while downloading and
                                // remains after the download completes.
                                request1.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
                                DownloadManager downloadmanager = (DownloadManager) getSystemService(DOWNLOAD_SERVICE);
                                downloadmanager.enqueue(request1);

                                // The toast appears as soon as the download is queued, before
                                // DownloadManager has fetched any bytes.
                                Toast toast = Toast.makeText(getApplicationContext(), "Invoice Downloaded To " + Environment.DIRECTORY_DOWNLOADS + " Folder.", Toast.LENGTH_LONG);
                                toast.setGravity(Gravity.CENTER, 0, 0);
                                toast.show();

                            } catch (Exception e) {
                                Toast toast = Toast.makeText(getApplicationContext(), "Invoice not found", Toast.LENGTH_LONG);
                                toast.setGravity(Gravity.CENTER, 0, 0);
                                toast.show();
                            }
                        } else {
                            Toast toast = Toast.makeText(getApplicationContext(), "Invoice not found", Toast.LENGTH_LONG);
                            toast.setGravity(Gravity.CENTER, 0, 0);
                            toast.show();
                        }

                    } catch (Exception e) {
                        Toast toast = Toast.makeText(getApplicationContext(), "Invoice not found", Toast.LENGTH_LONG);
                        toast.setGravity(Gravity.CENTER, 0, 0);
                        toast.show();
                    }
                } catch (Exception e) {
                    Toast toast = Toast.makeText(getApplicationContext(), "Invoice not found", Toast.LENGTH_LONG);
                    toast.setGravity(Gravity.CENTER, 0, 0);
                    toast.show();
                }

            }

            @Override
            public void onFailure(Call<LogUserDataClass> call, Throwable t) {
                // A failed receipt request only closes the dialog; no message is shown to the
                // user.
                t.printStackTrace();
                try {

                    dialog.dismiss();
                } catch (Exception e) {
                }

            }
        });
    }

    /**
     * Binds subscription rows to the customsubscription layout. Each bind reads the enclosing
     * activity's stypes to choose between the fee-receipt layout ("other") and the subscription
     * layout, which adds dispatch info for courses and order and payment status for ebooks.
     */
    public class CardAdapter extends RecyclerView.Adapter<CardAdapter.ViewHolder> {

        /**
         * Holds the list reference it was given rather than a copy, so the status rewrites in
         * onBindViewHolder change the activity's rowListItem objects too.
         */
        List<MySubscriptionDataClass.Subjectsubscription> items;
        View v;
        private Context context;

        public CardAdapter(List<MySubscriptionDataClass.Subjectsubscription> items, Context context) {
            super();
            this.items = items;
            this.context = context;
        }

        /**
         * Only swaps the reference; the caller must call a notify method for rows already on
         * screen to refresh.
         */
        public void setItems(List<MySubscriptionDataClass.Subjectsubscription> items) {
            this.items = items;
        }

        @Override
        public CardAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // The last inflated row is kept in v and overwritten on every inflate.
            v = LayoutInflater.from(parent.getContext()).inflate(R.layout.customsubscription, parent, false);
            CardAdapter.ViewHolder viewHolder = new ViewHolder(v);
            return viewHolder;
        }

        @Override
        public void onBindViewHolder(CardAdapter.ViewHolder holder, int position) {

            final MySubscriptionDataClass.Subjectsubscription item = items.get(position);
            // "other" rows are fee receipts: the name, validity, start and end fields are reused
            // for fee purpose, amount, transaction date and creation date.
            if (stypes.equalsIgnoreCase("other")) {

                holder.proname.setText("Fees For : " + item.getFees_for());
                // The month line is added only when the item has a non-empty month, for example
                // "Amount : 500\nMonth : June".
                if (TextUtils.isEmpty(item.getMonth())) {
                    holder.provalidity.setText("Amount : " + item.getAmount());
                } else {
                    holder.provalidity.setText("Amount : " + item.getAmount() + "\nMonth : " + item.getMonth());
                }

                holder.prostart.setText("Transaction Date : " + item.getTransaction_date());
                holder.proend.setText("Receipt Created At : " + item.getCreated_at());
                // Course rows never set proend's colour, so it is set here explicitly for the
                // receipt layout.
                holder.proend.setTextColor(getResources().getColor(R.color.darktextc));

                holder.imageView.setVisibility(View.GONE);

                // The amount string is parsed each bind: "0" or "0.00" hides the invoice button,
                // and "250" shows it. Text that does not parse as a number throws out of
                // onBindViewHolder.
                if (Double.parseDouble(item.getAmount()) > 0) {
                    holder.binvoice.setVisibility(View.VISIBLE);
                } else {
                    holder.binvoice.setVisibility(View.GONE);
                }

                holder.binvoice.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        // Stores the row's id in the shared sid field and then calls
                        // DownloadReceipt, which reads sid and stypes at this moment.
                        sid = item.getId();
                        DownloadReceipt();
                    }
                });

            } else {
                // Non-fee rows show the item name and logo; only course rows show the material
                // section.
                holder.proname.setText(item.getName_eng());
                holder.imageView.setVisibility(View.VISIBLE);
                if (stypes.equalsIgnoreCase("course")) {
                    holder.materiallin.setVisibility(View.VISIBLE);
                    // Dispatch details are shown only when the value is "1" or already rewritten
                    // to "Dispatched". Otherwise the date and docket lines are hidden so a reused
                    // layout shows none.
                    if (item.getDispatch().equalsIgnoreCase("1") || item.getDispatch().equalsIgnoreCase("Dispatched")) {
                        holder.matdisdate.setText("Dispatch Date : " + item.getDispatch_date());
                        holder.matremark.setText("Docket No : " + item.getDispatch_remark());
                        holder.matremark.setVisibility(View.VISIBLE);
                        holder.matdisdate.setVisibility(View.VISIBLE);

                        // Writes the readable value back into the item, so the next bind of this
                        // row sees "Dispatched" and still passes the check above.
                        if (item.getDispatch().equalsIgnoreCase("1")) {
                            item.setDispatch("Dispatched");
                        } else if (item.getDispatch().equalsIgnoreCase("0")) {
                            item.setStatus("Not-Dispatch");
                        }
                        holder.matstatus.setText("Material Status : " + item.getDispatch());

                        // The colours are chosen by matching the full displayed label, so changing
                        // the label text also changes which branch applies.
                        if (holder.matstatus.getText().toString().equalsIgnoreCase("Material Status : Dispatched")) {
                            holder.matstatus.setTextColor(Color.parseColor("#ffffff"));
                            holder.matstatus.setBackgroundColor(Color.parseColor("#87d37c"));
                        } else if (holder.matstatus.getText().toString().equalsIgnoreCase("Material Status : Not-Dispatch")) {
                            holder.matstatus.setTextColor(Color.parseColor("#ffffff"));
                            holder.matstatus.setBackgroundColor(Color.parseColor("#bf0a0a"));
                        }
                    } else {
                        holder.matremark.setVisibility(View.GONE);
                        holder.matdisdate.setVisibility(View.GONE);
                    }

                } else {
                    holder.materiallin.setVisibility(View.GONE);
                }
                // Placeholder and error both use the launcher icon, and skipMemoryCache means each
                // bind loads from the disk cache or the network instead of memory.
                RequestOptions requestOptions = new RequestOptions()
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

                // Loads with the application context, so the image request is not tied to this
                // activity's lifecycle.
                Glide.with(getApplicationContext())

                        .load(item.getLogo())
                        .apply(requestOptions)
                        .into(holder.imageView);
                // Exam validity is shown in days, and every other non-fee type in months; the
                // number is shown as the server sends it.
                if (stypes.equalsIgnoreCase("exam")) {
                    holder.provalidity.setText("Validity : " + item.getSub_duration() + " Days");
                } else {
                    holder.provalidity.setText("Validity : " + item.getSub_duration() + " Months");
                }

                holder.prostart.setText("Start Date : " + item.getSub_start_date());
                holder.proend.setText("End Date : " + item.getSub_end_date());

                if (stypes.equalsIgnoreCase("ebook")) {
                    holder.subpaystat.setVisibility(View.VISIBLE);
                    holder.substat.setVisibility(View.VISIBLE);
                    // Hidden here, but the price check further down always decides the final
                    // visibility of this button.
                    holder.binvoice.setVisibility(View.GONE);
                    // Expands the one-letter order codes p, s and r and stores the result in the
                    // item. Any other code is shown unchanged and keeps its previous colours.
                    if (item.getStatus().equalsIgnoreCase("p")) {
                        item.setStatus("Pending");
                    } else if (item.getStatus().equalsIgnoreCase("s")) {
                        item.setStatus("Success");
                    } else if (item.getStatus().equalsIgnoreCase("r")) {
                        item.setStatus("Rejected");
                    }
                    holder.substat.setText("Order Status : " + item.getStatus());

                    // The colour is picked from the displayed label, and the Pending, Success and
                    // Rejected labels each get their own background.
                    if (holder.substat.getText().toString().equalsIgnoreCase("Order Status : Pending")) {
                        holder.substat.setTextColor(Color.parseColor("#ffffff"));
                        holder.substat.setBackgroundColor(Color.parseColor("#e7c32a"));
                    } else if (holder.substat.getText().toString().equalsIgnoreCase("Order Status : Success")) {
                        holder.substat.setTextColor(Color.parseColor("#ffffff"));
                        holder.substat.setBackgroundColor(Color.parseColor("#87d37c"));
                    } else if (holder.substat.getText().toString().equalsIgnoreCase("Order Status : Rejected")) {
                        holder.substat.setTextColor(Color.parseColor("#ffffff"));
                        holder.substat.setBackgroundColor(Color.parseColor("#bf0a0a"));
                    }

                    holder.subpaystat.setText("Payment Status : " + item.getPayment_status());

                    // TXN_PENDING and "p" share one background with the final else; only
                    // TXN_SUCCESS and TXN_FAILURE get their own colours.
                    if (holder.subpaystat.getText().toString().equalsIgnoreCase("Payment Status : TXN_PENDING") || holder.subpaystat.getText().toString().equalsIgnoreCase("Payment Status : p")) {
                        holder.subpaystat.setTextColor(Color.parseColor("#ffffff"));
                        holder.subpaystat.setBackgroundColor(Color.parseColor("#e7c32a"));
                    } else if (holder.subpaystat.getText().toString().equalsIgnoreCase("Payment Status : TXN_SUCCESS")) {
                        holder.subpaystat.setTextColor(Color.parseColor("#ffffff"));
                        holder.subpaystat.setBackgroundColor(Color.parseColor("#87d37c"));
                    } else if (holder.subpaystat.getText().toString().equalsIgnoreCase("Payment Status : TXN_FAILURE")) {
                        holder.subpaystat.setTextColor(Color.parseColor("#ffffff"));
                        holder.subpaystat.setBackgroundColor(Color.parseColor("#bf0a0a"));
                    } else {
                        holder.subpaystat.setTextColor(Color.parseColor("#ffffff"));
                        holder.subpaystat.setBackgroundColor(Color.parseColor("#e7c32a"));
                    }
                } else {
                    holder.subpaystat.setVisibility(View.GONE);
                    holder.substat.setVisibility(View.GONE);
                    holder.binvoice.setVisibility(View.VISIBLE);
                }
                // This overrides the earlier visibility settings. Example: an ebook row with price
                // "150" ends with the button visible, and a course row with price "0" ends with it
                // hidden. A price that does not parse as a number throws.
                if (Double.parseDouble(item.getSub_price()) > 0) {
                    holder.binvoice.setVisibility(View.VISIBLE);
                } else {
                    holder.binvoice.setVisibility(View.GONE);
                }


                holder.binvoice.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        // Same handoff as the fee rows: sid is set first, then DownloadReceipt
                        // sends it.
                        sid = item.getId();
                        DownloadReceipt();
                    }
                });
            }

        }

        @Override
        public int getItemCount() {
            return items.size();
        }

        @Override
        public int getItemViewType(int position) {
            // Returning the position makes every row its own view type, so a holder is never
            // rebound to another position. Each row inflates its own layout, and state left by an
            // earlier bind stays with its own row.
            return position;
        }

        /**
         * Looks up all child views once per inflated row, so binding does not repeat findViewById
         * calls.
         */
        class ViewHolder extends RecyclerView.ViewHolder {

            ImageView imageView;
            TextView proname, provalidity, prostart, proend;

            TextView matstatus, matdisdate, matremark, subpaystat, substat;
            CircularProgressButton binvoice;
            LinearLayout materiallin;

            public ViewHolder(View itemView) {
                super(itemView);

                imageView = (ImageView) itemView.findViewById(R.id.subjectimg);
                proname = (TextView) itemView.findViewById(R.id.subjecttitle);
                provalidity = (TextView) itemView.findViewById(R.id.subvalidity);
                prostart = (TextView) itemView.findViewById(R.id.substartdate);
                proend = (TextView) itemView.findViewById(R.id.subenddate);
                matstatus = (TextView) itemView.findViewById(R.id.matstatus);
                matdisdate = (TextView) itemView.findViewById(R.id.matdisdate);
                matremark = (TextView) itemView.findViewById(R.id.matremark);
                subpaystat = (TextView) itemView.findViewById(R.id.subpaystat);
                substat = (TextView) itemView.findViewById(R.id.substat);
                materiallin = (LinearLayout) itemView.findViewById(R.id.materiallin);
                binvoice = (CircularProgressButton) itemView.findViewById(R.id.binvoice);
            }
        }
    }

    /**
     * The system-bar-background flag must be set for setStatusBarColor to take effect.
     */
    private void changeStatusBarColor() {
        Window window = getWindow();
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(getResources().getColor(R.color.register_bk_color));

    }

    /**
     * Closes the screen with the same slide-in-from-left transition used for the back key.
     */
    public void onLoginClick(View view) {
        finish();
        overridePendingTransition(R.anim.slide_in_left, android.R.anim.slide_out_right);
    }

    @Override
    public void onBackPressed() {
        // super.onBackPressed closes the activity, and overridePendingTransition then replaces the
        // default exit animation with the slide pair.
        super.onBackPressed();
        finish();
        overridePendingTransition(R.anim.slide_in_left, android.R.anim.slide_out_right);
    }

}
