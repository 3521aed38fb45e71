/*
 * Loads the signed-in user's book orders from the backend through Retrofit and shows each order as
 * a card in a single-column RecyclerView, with a dialog that lists the books inside one order.
 * onCreate reads the mobile number, token and device id from shared preferences, and both network
 * calls send those values. For an order in the "s" state, the card offers a confirmation dialog.
 * Its Yes button stores the order id in supbookid and then calls DownloadReceipt, which posts a
 * status update and, when the server answers "true", calls fetchOrders again to rebuild the list.
 * Both requests share the dialog field for their progress spinner.
 */
package com.alvabex.angelacademy;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.os.StrictMode;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import br.com.simplepass.loadingbutton.customViews.CircularProgressButton;

import com.alvabex.angelacademy.api.Api;
import com.alvabex.angelacademy.mdl.ConnectionDetectorDealer;
import com.alvabex.angelacademy.mdl.MyCustomProgressDialog;
import com.alvabex.angelacademy.mdl.SessionManager;
import com.alvabex.angelacademy.mdl.TypefaceUtil;
import com.alvabex.angelacademy.mdl.BackendUrl;
import com.alvabex.angelacademy.prsr.LogUserDataClass;
import com.alvabex.angelacademy.prsr.MyOrderDataClass;
import com.gitonway.lee.niftymodaldialogeffects.lib.Effectstype;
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

/**
 * Activity that owns the order list, the session values used for every request, and the two
 * adapters defined inside it.
 */
public class MyBookOrder extends AppCompatActivity {

    RecyclerView rView;
    TextView tempty;
    ImageView imempty;
    private GridLayoutManager lLayout;
    private ProgressDialog progressDialog;
    NiftyDialogBuilder dialogBuilder;
    /**
     * suid comes from the "mobile1" preference and can be null if that key was never saved; token
     * defaults to an empty string.
     */
    String suid, userid, token;
    String baseurl;
    SessionManager session;
    AlertDialog alertD;

    ConnectionDetectorDealer cd;
    BackendUrl bu;
    /**
     * message and status are cleared before each status update and then filled from its response
     * body.
     */
    String sid, result, message, status, deviceid;
    String responseString = null;
    String dealerid = "";
    Boolean isInternetPresent = false;
    HttpClient httpclient;
    HttpPost httppost;
    HttpResponse response;
    /**
     * Replaced by a new adapter each time a card's info button is tapped.
     */
    CardAdapterItem rcAdapterITEM;
    /**
     * Shared progress dialog: fetchOrders and DownloadReceipt each assign a new one here, so a
     * dismiss call always acts on the most recently shown dialog.
     */
    ProgressDialog dialog = null;
    String stypes="course";
    /**
     * Id of the order the user confirmed as received; it must be set before DownloadReceipt runs,
     * because that method reads this field rather than taking a parameter.
     */
    String supbookid="";

    CardAdapter rcAdapter;
    /**
     * Starts as an empty list in onCreate and is replaced by the server's list after a successful
     * fetch.
     */
    List<MyOrderDataClass.Books> rowListItem;
    List<MyOrderDataClass.Books.Items> rowListBookItem;
    List<NameValuePair> nameValuePairs;

    Call<LogUserDataClass> callinv;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The font override and the secure-window flag are both applied before the layout is
        // inflated; FLAG_SECURE stops the window content from appearing in screenshots or on
        // non-secure displays.
        TypefaceUtil.overrideFont(getApplicationContext(), "SERIF", "fonts/Roboto-Light.ttf");
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE,
                WindowManager.LayoutParams.FLAG_SECURE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mybookorder);

        // Installs a VM policy built with no detections enabled, which replaces whatever VM policy
        // was active before.
        StrictMode.setVmPolicy(new StrictMode.VmPolicy.Builder().build());

        // Private preferences file read once here; the three values are kept in fields and passed
        // unchanged to every API call.
        SharedPreferences prefs = getApplicationContext().getSharedPreferences(
                "ANGLAC", Context.MODE_PRIVATE);
        suid = prefs.getString("mobile1", null);
        token = prefs.getString("token","");
        deviceid = prefs.getString("deviceid","");

        // A grid with a span count of 1 lays the cards out as a plain vertical list.
        lLayout = new GridLayoutManager(MyBookOrder.this, 1);
        rView = (RecyclerView) findViewById(R.id.recycler_view);

        tempty = (TextView) findViewById(R.id.tempty);
        imempty = (ImageView) findViewById(R.id.imempty);

        rView.setHasFixedSize(true);
        rView.setLayoutManager(lLayout);

        bu = new BackendUrl();
        baseurl = bu.getBaseUrl();
        cd = new ConnectionDetectorDealer(getApplicationContext());
        // Connectivity is checked only once, at creation; nothing here retries later.
        isInternetPresent = cd.isConnectingToInternet();

        changeStatusBarColor();
        // Gives the list a non-null starting value before any response arrives.
        rowListItem = new ArrayList<MyOrderDataClass.Books>();

        // With no connection, only a toast is shown; the empty-state views keep whatever
        // visibility the layout gives them.
        if (isInternetPresent) {
            fetchOrders();
        } else {
            Toast toast = Toast.makeText(getApplicationContext(), "Please Turn On Internet Connection..!", Toast.LENGTH_LONG);

            toast.setGravity(Gravity.CENTER_HORIZONTAL| Gravity.CENTER_VERTICAL, 0, 0);
            toast.show();
        }


    }

    /**
     * Builds a new OkHttp client with two-minute connect, read and write timeouts on every call,
     * shows the progress dialog, then enqueues the order request. Retrofit runs the callbacks on
     * the main thread, so they can update views directly. Every failure path, including a null
     * body, a null book list and a transport error, ends in the same "No Order Found" empty state.
     */
    public void fetchOrders() {


        OkHttpClient client = new OkHttpClient.Builder()
                .connectTimeout(2, TimeUnit.MINUTES)
                .readTimeout(2, TimeUnit.MINUTES)
                .writeTimeout(2, TimeUnit.MINUTES).build();

        // Adding the Gson converter
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(Api.BASE_URL)
                .client(client)
                .addConverterFactory(GsonConverterFactory.create())
                .build();
        // Showing the dialog is wrapped in a try block, so a failure to show it does not stop the
        // request from being sent.
        try {
            dialog = MyCustomProgressDialog.ctor(MyBookOrder.this);
            dialog.setCancelable(true);

            dialog.show();
        } catch (Exception e) {
        }

        Api api = retrofit.create(Api.class);
        // Session values are sent in the order the Api method declares: mobile number, device id,
        // token.
        Call<MyOrderDataClass> call = api.myorder(suid,deviceid,token);
        call.enqueue(new Callback<MyOrderDataClass>() {
            @Override
            public void onResponse(@NonNull Call<MyOrderDataClass> call,
                                   @NonNull Response<MyOrderDataClass> response) {
                // The dialog is dismissed before the body is parsed, so it closes even when
                // parsing throws.
                try {
                    dialog.dismiss();
                } catch (Exception e) {
                }

                try {
                    MyOrderDataClass modc = response.body();

                    // A null body or a null book list throws a NullPointerException here, which
                    // the outer catch turns into the empty state; a list of size 0 takes the else
                    // branch and gives the same result.
                    if (modc.getBooks().size() > 0){

                        try {
                            // The field now points at the server's list, and the new adapter below
                            // is built from it.
                            rowListItem = modc.getBooks();
                        } catch (NullPointerException e) {
                            rView.setVisibility(View.GONE);
                            tempty.setVisibility(View.VISIBLE);
                            imempty.setVisibility(View.VISIBLE);
                            tempty.setText("Sorry, No Order Found..!");
                            return;

                        } catch (Exception e) {
                            rView.setVisibility(View.GONE);
                            tempty.setVisibility(View.VISIBLE);
                            imempty.setVisibility(View.VISIBLE);
                            tempty.setText("Sorry, No Order Found..!");
                            return;
                        }

                        try {
                            // A fresh adapter is created on every fetch, so the reload after a
                            // status update redraws every card from the new data.
                            rcAdapter = new CardAdapter(rowListItem, MyBookOrder.this);
                            rView.setAdapter(rcAdapter);


                            dialog.dismiss();
                            // The size check above already guarantees at least one order here, so
                            // the count is normally positive and the list is shown.
                            if (rcAdapter.getItemCount() <= 0) {
                                rView.setVisibility(View.GONE);
                                tempty.setVisibility(View.VISIBLE);
                                imempty.setVisibility(View.VISIBLE);
                                tempty.setText("Sorry, No Order Found..!");

                            } else {
                                rView.setVisibility(View.VISIBLE);
                                tempty.setVisibility(View.GONE);
                                imempty.setVisibility(View.GONE);
                            }
                        } catch (NullPointerException e) {
                            e.printStackTrace();
                            rView.setVisibility(View.GONE);
                            tempty.setVisibility(View.VISIBLE);
                            imempty.setVisibility(View.VISIBLE);
                            tempty.setText("Sorry, No Order Found..!");
                        } catch (Exception e) {
                            e.printStackTrace();
                            rView.setVisibility(View.GONE);
                            tempty.setVisibility(View.VISIBLE);
                            imempty.setVisibility(View.VISIBLE);
                            tempty.setText("Sorry, No Order Found..!");

                        }

                    } else {
                        rView.setVisibility(View.GONE);
                        tempty.setVisibility(View.VISIBLE);
                        imempty.setVisibility(View.VISIBLE);
                        tempty.setText("Sorry, No Order Found..!");
                    }
                } catch (NullPointerException e) {
                    rView.setVisibility(View.GONE);
                    tempty.setVisibility(View.VISIBLE);
                    imempty.setVisibility(View.VISIBLE);
                    tempty.setText("Sorry, No Order Found..!");
                } catch (Exception e) {
                    rView.setVisibility(View.GONE);
                    tempty.setVisibility(View.VISIBLE);
                    imempty.setVisibility(View.VISIBLE);
                    tempty.setText("Sorry, No Order Found..!");
                }
            }

            // Transport or conversion errors show the same empty message as having no orders, so
            // the screen looks the same in both cases.
            @Override
            public void onFailure(@NonNull Call<MyOrderDataClass> call,
                                  @NonNull Throwable t) {
                t.printStackTrace();
                try {
                    dialog.dismiss();
                } catch (Exception e) {
                }

                rView.setVisibility(View.GONE);
                tempty.setVisibility(View.VISIBLE);
                imempty.setVisibility(View.VISIBLE);

                tempty.setText("Sorry, No Order Found..!");
            }
        });
    }

    /**
     * Sends a status update for the order id in supbookid, using the same client setup and the
     * same shared progress dialog as fetchOrders. When the response status equals "true"
     * (case-insensitive), it shows the server's message and reloads the orders; any other status
     * shows the message without reloading. A null body or a null status throws inside the try
     * block and shows a generic error toast.
     */
    public void DownloadReceipt() {


        OkHttpClient client = new OkHttpClient.Builder()
                .connectTimeout(2, TimeUnit.MINUTES)
                .readTimeout(2, TimeUnit.MINUTES)
                .writeTimeout(2, TimeUnit.MINUTES).build();

        // Adding the Gson converter
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(Api.BASE_URL)
                .client(client)
                .addConverterFactory(GsonConverterFactory.create())
                .build();
        try {
            dialog = MyCustomProgressDialog.ctor(MyBookOrder.this);
            dialog.setCancelable(true);

            dialog.show();
        } catch (Exception e) {
        }

        Api api = retrofit.create(Api.class);
        // Both fields are cleared first, so values from an earlier response cannot leak into this
        // one if parsing fails partway.
        message = "";
        status = "";
        // supbookid is passed as the last argument, after the same three session values used by
        // fetchOrders.
        Call<LogUserDataClass> call = api.BookStatusUpdate(suid,deviceid,token,supbookid);
        call.enqueue(new Callback<LogUserDataClass>() {
            @Override
            public void onResponse(@NonNull Call<LogUserDataClass> call, @NonNull Response<LogUserDataClass> response) {

                try {
                    dialog.dismiss();
                } catch (Exception e) {
                }
                try {

                    LogUserDataClass modc = response.body();
                    status=modc.getStatus();
                    message=modc.getMessage();

                    // If status is null, this throws a NullPointerException, and the catch below
                    // shows the generic error message.
                    if (status.equalsIgnoreCase("true")) {
                        Toast toast = Toast.makeText(getApplicationContext(), message, Toast.LENGTH_LONG);

                        toast.setGravity(Gravity.CENTER_HORIZONTAL| Gravity.CENTER_VERTICAL, 0, 0);
                        toast.show();

                        // Reloads the list so the card shows the new state; fetchOrders opens its
                        // own progress dialog and replaces the shared dialog field.
                        fetchOrders();
                    } else {
                        Toast toast = Toast.makeText(getApplicationContext(), message, Toast.LENGTH_LONG);

                        toast.setGravity(Gravity.CENTER_HORIZONTAL| Gravity.CENTER_VERTICAL, 0, 0);
                        toast.show();
                    }
                } catch (NullPointerException e) {
                    Toast toast = Toast.makeText(getApplicationContext(), "Something Went Wrong..!", Toast.LENGTH_LONG);

                    toast.setGravity(Gravity.CENTER_HORIZONTAL| Gravity.CENTER_VERTICAL, 0, 0);
                    toast.show();
                } catch (Exception e) {
                    Toast toast = Toast.makeText(getApplicationContext(), "Something Went Wrong..!", Toast.LENGTH_LONG);

                    toast.setGravity(Gravity.CENTER_HORIZONTAL| Gravity.CENTER_VERTICAL, 0, 0);
                    toast.show();
                }
            }

            // A network failure leaves the list unchanged and only shows a generic error toast.
            @Override
            public void onFailure(@NonNull Call<LogUserDataClass> call, @NonNull Throwable t) {
                t.printStackTrace();
                try {
                    dialog.dismiss();
                } catch (Exception e) {
                }
                Toast toast = Toast.makeText(getApplicationContext(), "Something Went Wrong..!", Toast.LENGTH_LONG);

                toast.setGravity(Gravity.CENTER_HORIZONTAL| Gravity.CENTER_VERTICAL, 0, 0);
                toast.show();

            }
        });
    }

    /**
     * FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS must be set for setStatusBarColor to take effect; that
     * method exists from API level 21.
     */
    private void changeStatusBarColor() {
        Window window = getWindow();
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(getResources().getColor(R.color.register_bk_color));
    }

    /**
     * Binds one order per card: quantity, price, date, payment status, order status, an optional
     * docket number, an info button that opens the book list, and a confirm button for shipped
     * orders. Status codes are rewritten into readable words on the model itself, and colours are
     * then chosen by matching the rendered label text.
     */
    public class CardAdapter extends RecyclerView.Adapter<CardAdapter.ViewHolder> {

        List<MyOrderDataClass.Books> items;
        private Context context;
        /**
         * Holds only the row inflated most recently; each holder keeps its own reference to its
         * view.
         */
        View rowView;

        public CardAdapter(List<MyOrderDataClass.Books> items, Context context) {
            this.items = items;
            this.context = context;
        }

        /**
         * Only swaps the list reference; no notify call is made here, so the RecyclerView is not
         * told to redraw.
         */
        public void setItems(List<MyOrderDataClass.Books> items) {
            this.items = items;
        }

        @Override
        public CardAdapter.ViewHolder onCreateViewHolder(final ViewGroup parent, int viewType) {


            // infalte the item Layout
            rowView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.custombookorder, parent, false);
            ViewHolder vh = new ViewHolder(rowView); // pass the view to View Holder
            return vh;
        }

        @Override
        public void onBindViewHolder(CardAdapter.ViewHolder holder, int position) {
            // set the data in items

            final MyOrderDataClass.Books item = items.get(position);
            // The field named proname is bound to the subqty view and shows the order quantity.
            holder.proname.setText("Total Quantity : " + item.getQuantity());
            holder.subprice.setText("Price : " + (item.getTotal_price()));
            holder.subcreatedat.setText("Order Date : " + (item.getCreated_at()));

            // Each tap builds a new dialog listing the books of this order from
            // item.getItems().
            holder.iminfo.setOnClickListener(new View.OnClickListener() {

                // Each tap inflates a fresh dialog layout, so no dialog state carries over between
                // taps.
                @Override
                public void onClick(View v) {

                    // Inflated with a null parent because the view is attached only when the
                    // dialog shows it.
                    LayoutInflater li = LayoutInflater.from(getApplicationContext());
                    View promptsView = li.inflate(R.layout.list, null);
                    AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(MyBookOrder.this);
                    alertDialogBuilder.setView(promptsView);

                    // The dialog title is a TextView built in code and passed to setCustomTitle
                    // further down.
                    TextView tv = new TextView(MyBookOrder.this);
                    tv.setPadding(10,10,10,10);
                    tv.setVisibility(View.GONE);

                    RecyclerView lv;
                    lv = (RecyclerView) promptsView.findViewById(R.id.lv);

                    GridLayoutManager mLayoutManager = new GridLayoutManager(MyBookOrder.this, 1);
                    lv.setHasFixedSize(true);
                    lv.setLayoutManager(mLayoutManager);
                    rowListBookItem = new ArrayList<MyOrderDataClass.Books.Items>();


                    // The empty list created on the line above is replaced straight away by this
                    // order's own item list.
                    rowListBookItem = item.getItems();

                    // Any exception while creating or attaching the adapter is swallowed, so the
                    // dialog still opens.
                    try {
                        rcAdapterITEM = new CardAdapterItem(rowListBookItem, MyBookOrder.this);
                        lv.setAdapter(rcAdapterITEM);
                    } catch (Exception ex) {
                    }

                    tv.setText("Books");
                    tv.setGravity(Gravity.CENTER);
                    tv.setTextColor(Color.BLACK);
                    tv.setTextSize(22.0f);
                    alertDialogBuilder.setCustomTitle(tv);
                    // alertD always refers to the dialog opened most recently.
                    alertD = alertDialogBuilder.create();
                    alertD.setCanceledOnTouchOutside(true);
                    alertD.show();
                }
            });

            // Maps the raw payment codes to three words and writes the result back into the item.
            // For example, "TXN_PENDING" becomes "Pending"; on a later bind, "Pending" equals
            // "PENDING" when case is ignored, so it maps to itself. Codes that match no branch are
            // displayed unchanged.
            if (item.getPayment_status().equalsIgnoreCase("p") || item.getPayment_status().equalsIgnoreCase("TXN_PENDING") || item.getPayment_status().equalsIgnoreCase("PENDING")) {
                item.setPayment_status("Pending");
            } else if (item.getPayment_status().equalsIgnoreCase("TXN_SUCCESS") || item.getPayment_status().equalsIgnoreCase("s")) {
                item.setPayment_status("Success");
            } else if (item.getPayment_status().equalsIgnoreCase("TXN_FAIL") || item.getPayment_status().equalsIgnoreCase("TXN_FAILED") || item.getPayment_status().equalsIgnoreCase("TXN_FAILURE")) {
                item.setPayment_status("Failed");
            }

            holder.paystatus.setText("Payment Status : " + item.getPayment_status());
            // Colour is chosen from the label text, so only the three mapped words get a colour; a
            // label such as "Payment Status : X" matches no branch and keeps the view's current
            // colours.
            if (holder.paystatus.getText().toString().equalsIgnoreCase("Payment Status : Pending")) {
                holder.paystatus.setTextColor(Color.parseColor("#ffffff"));
                holder.paystatus.setBackgroundColor(Color.parseColor("#e7c32a"));
            } else if (holder.paystatus.getText().toString().equalsIgnoreCase("Payment Status : Failed")) {
                holder.paystatus.setTextColor(Color.parseColor("#ffffff"));
                holder.paystatus.setBackgroundColor(Color.parseColor("#bf0a0a"));
            } else if (holder.paystatus.getText().toString().equalsIgnoreCase("Payment Status : Success")) {
                holder.paystatus.setTextColor(Color.parseColor("#ffffff"));
                holder.paystatus.setBackgroundColor(Color.parseColor("#87d37c"));
            }

            // Must run after the payment label is set, because a "p" order becomes "Booked" only
            // when that label reads "Payment Status : Success", and "Pending" otherwise.
            if (item.getStatus().equalsIgnoreCase("p")) {
                if(holder.paystatus.getText().toString().equalsIgnoreCase("Payment Status : Success")){
                    item.setStatus("Booked");
                }else{
                    item.setStatus("Pending");
                }

                // The receipt-confirmation button appears only for shipped orders; every other
                // mapped state hides it here.
                holder.binvoice.setVisibility(View.GONE);
            } else if (item.getStatus().equalsIgnoreCase("s")) {
                item.setStatus("Shipped");
                holder.binvoice.setVisibility(View.VISIBLE);
                // A new click listener is attached on every bind, and it captures this position's
                // item.
                holder.binvoice.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        // dialogBuilder is stored in a field; both buttons dismiss it through that
                        // field.
                        dialogBuilder = NiftyDialogBuilder.getInstance(MyBookOrder.this);
                        dialogBuilder.withTitle("Book Received?")
                                .withTitleColor("#ffffff")
                                .withDividerColor("#11000000")
                                .withMessage("Are You Sure The Books Have Been Delivered ?")
                                .withMessageColor("#4e4e4e")
                                .isCancelableOnTouchOutside(false)
                                .withDuration(700)
                                .withEffect(Effectstype.Fliph)
                                .withButton1Text("Yes")
                                .withButton2Text("No")
                                .setButton1Click(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        // The order id is stored before DownloadReceipt runs,
                                        // because that method reads supbookid rather than taking a
                                        // parameter.
                                        supbookid="";
                                        supbookid=item.getId();

                                        DownloadReceipt();

                                        // Dismissing the dialog does not cancel the request, which
                                        // was already enqueued by DownloadReceipt.
                                        dialogBuilder.dismiss();
                                    }
                                })
                                .setButton2Click(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {

                                        dialogBuilder.dismiss();
                                    }
                                })
                                .show();
                    }
                });
            } else if (item.getStatus().equalsIgnoreCase("d")) {
                item.setStatus("Delivered");
                holder.binvoice.setVisibility(View.GONE);
            } else if (item.getStatus().equalsIgnoreCase("r")) {
                item.setStatus("Rejected");
                holder.binvoice.setVisibility(View.GONE);
            }

            // The label uses the word written back into the item above, so the colour checks below
            // compare against those words.
            holder.substatus.setText("Order Status : " + item.getStatus());
            // Booked shares the Pending colour; Shipped, Delivered and Rejected each get their
            // own.
            if (holder.substatus.getText().toString().equalsIgnoreCase("Order Status : Pending") || holder.substatus.getText().toString().equalsIgnoreCase("Order Status : Booked")) {
                holder.substatus.setTextColor(Color.parseColor("#ffffff"));
                holder.substatus.setBackgroundColor(Color.parseColor("#e7c32a"));
            } else if (holder.substatus.getText().toString().equalsIgnoreCase("Order Status : Shipped")) {
                holder.substatus.setTextColor(Color.parseColor("#ffffff"));
                holder.substatus.setBackgroundColor(Color.parseColor("#a984ab"));
            } else if (holder.substatus.getText().toString().equalsIgnoreCase("Order Status : Delivered")) {
                holder.substatus.setTextColor(Color.parseColor("#ffffff"));
                holder.substatus.setBackgroundColor(Color.parseColor("#87d37c"));
            } else if (holder.substatus.getText().toString().equalsIgnoreCase("Order Status : Rejected")) {
                holder.substatus.setTextColor(Color.parseColor("#ffffff"));
                holder.substatus.setBackgroundColor(Color.parseColor("#bf0a0a"));
            }

            // The docket number is shown only for orders that are neither Pending nor Rejected,
            // and only when delivery_no is non-empty. For example, a Delivered order with
            // delivery_no "D1" shows "Docket No : D1".
            if ((!holder.substatus.getText().toString().equalsIgnoreCase("Order Status : Pending")) && (!holder.substatus.getText().toString().equalsIgnoreCase("Order Status : Rejected"))) {
                if (TextUtils.isEmpty(item.getDelivery_no())) {
                    holder.matremark.setVisibility(View.GONE);
                } else {
                    holder.matremark.setText("Docket No : " + item.getDelivery_no());
                    holder.matremark.setVisibility(View.VISIBLE);
                }
            } else {
                holder.matremark.setVisibility(View.GONE);
            }

        }

        @Override
        public int getItemCount() {
            return items.size();
        }

        /**
         * Returning the position makes every row its own view type, so a holder is never reused
         * for a different position and onCreateViewHolder runs once per new position.
         */
        @Override
        public int getItemViewType(int position) {
            return position;
        }

        /**
         * Looks up each child view once when the row is created, so later binds do not repeat the
         * lookups.
         */
        class ViewHolder extends RecyclerView.ViewHolder {

            TextView proname;
            TextView subprice;
            TextView subcreatedat;
            TextView substatus;
            TextView paystatus;
            CircularProgressButton binvoice;
            ImageButton iminfo;
            TextView matremark;

            public ViewHolder(View itemView) {
                super(itemView);

                // proname is bound to R.id.subqty, which matches its use for the quantity text.
                proname = (TextView) itemView.findViewById(R.id.subqty);
                subprice = (TextView) itemView.findViewById(R.id.subprice);
                subcreatedat = (TextView) itemView.findViewById(R.id.subcreatedat);
                substatus = (TextView) itemView.findViewById(R.id.substatus);
                paystatus = (TextView) itemView.findViewById(R.id.paystatus);
                binvoice = (CircularProgressButton) itemView.findViewById(R.id.binvoice);
                iminfo = (ImageButton) itemView.findViewById(R.id.iminfo);
                matremark = (TextView) itemView.findViewById(R.id.matremark);
            }
        }
    }


    /**
     * Adapter for the book list inside the info dialog; each row shows one line item of the
     * selected order.
     */
    public class CardAdapterItem extends RecyclerView.Adapter<CardAdapterItem.ViewHolder> {

        List<MyOrderDataClass.Books.Items> items;
        private Context context;
        View rowView;

        public CardAdapterItem(List<MyOrderDataClass.Books.Items> items, Context context) {
            this.items = items;
            this.context = context;
        }

        public void setItems(List<MyOrderDataClass.Books.Items> items) {
            this.items = items;
        }

        @Override
        public CardAdapterItem.ViewHolder onCreateViewHolder(final ViewGroup parent, int viewType) {


            // infalte the item Layout
            rowView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.customitembooklist, parent, false);
            ViewHolder vh = new ViewHolder(rowView); // pass the view to View Holder
            return vh;
        }

        @Override
        public void onBindViewHolder(CardAdapterItem.ViewHolder holder, int position) {
            // set the data in items

            final MyOrderDataClass.Books.Items item = items.get(position);
            holder.title.setText(item.getName());
            holder.price.setText("Price : " + item.getSub_price());
            holder.qty.setText("Quantity : " + item.getQuantity());
            holder.totalprice.setText("Total Amount : " + item.getTotalprice());

        }

        @Override
        public int getItemCount() {
            return items.size();
        }

        @Override
        public int getItemViewType(int position) {
            return position;
        }

        class ViewHolder extends RecyclerView.ViewHolder {

            TextView title;
            TextView price;
            TextView qty;
            TextView totalprice;

            public ViewHolder(View itemView) {
                super(itemView);

                title = (TextView) itemView.findViewById(R.id.title);
                price = (TextView) itemView.findViewById(R.id.price);
                qty = (TextView) itemView.findViewById(R.id.qty);
                totalprice = (TextView) itemView.findViewById(R.id.totalprice);

            }
        }
    }

    /**
     * Closes the screen with the same slide-out animation used on back press; the View parameter
     * is not used.
     */
    public void onLoginClick(View view) {
        finish();
        overridePendingTransition(R.anim.slide_in_left, android.R.anim.slide_out_right);

    }

    /**
     * overridePendingTransition must follow finish() directly so that the slide animation applies
     * to this exit.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();

        finish();
        overridePendingTransition(R.anim.slide_in_left, android.R.anim.slide_out_right);
    }
}
