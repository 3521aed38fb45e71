/*
 * Shows the signed-in user's book cart as a one-column list, where the user can change quantities,
 * remove books and go on to ordering. onCreate reads the user id, device id and token from
 * preferences. If the device is online and the session is logged in, it calls fetchCart, whose
 * Retrofit callback builds a CardAdapter and shows either the list with a pay button or an
 * empty-cart message. Each row's quantity picker and delete button store the book id, and for the
 * picker the quantity, in activity fields, then call AddToCart or removeFromCart. On a readable
 * reply these call fetchCartQuietly, which reloads the list and closes the spinner that the change
 * request opened.
 */
package com.alvabex.angelacademy;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.StrictMode;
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

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import br.com.simplepass.loadingbutton.customViews.CircularProgressButton;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.alvabex.angelacademy.Enums.ActionEnum;
import com.alvabex.angelacademy.Interface.ValueChangedListener;
import com.alvabex.angelacademy.api.Api;
import com.alvabex.angelacademy.mdl.ConnectionDetectorDealer;
import com.alvabex.angelacademy.mdl.DatabaseHandler;
import com.alvabex.angelacademy.mdl.MyCustomProgressDialog;
import com.alvabex.angelacademy.mdl.NumberPicker;
import com.alvabex.angelacademy.mdl.SessionManager;
import com.alvabex.angelacademy.mdl.TypefaceUtil;
import com.alvabex.angelacademy.mdl.BackendUrl;
import com.alvabex.angelacademy.prsr.CartBookDataClass;
import com.alvabex.angelacademy.prsr.LogUserDataClass;
import com.alvabex.angelacademy.prsr.SubjectListData;
import com.gitonway.lee.niftymodaldialogeffects.lib.NiftyDialogBuilder;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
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
 * The activity's fields carry state across its asynchronous requests. The credentials are read
 * once in onCreate and sent with every cart call. The row being changed is written by the
 * adapter's listeners, and the one progress dialog is opened by one request and may be closed by
 * another.
 */
public class CartBookBuy extends AppCompatActivity {
    private GridLayoutManager lLayout;
    RecyclerView rView;
    /**
     * Holds the progress dialog. fetchCart, AddToCart and removeFromCart create a new one, and the
     * response callbacks dismiss it, including fetchCartQuietly's callback. If creation throws,
     * the field keeps its previous value, and the dismiss calls are wrapped so that a null here is
     * swallowed.
     */
    ProgressDialog dialog = null;
    HttpClient httpclient;
    HttpPost httppost;
    List<CartBookDataClass.Books> rowListItem;
    NiftyDialogBuilder dialogBuilder;
    String deviceid = "";
    String slang;
    AlertDialog alertD;
    DatabaseHandler dbsub;
    List<SubjectListData> lssub;
    String id;
    BackendUrl bu;
    TextView tempty, tsubname;
    String baseurl;
    SessionManager session;
    ConnectionDetectorDealer cd;
    Boolean isInternetPresent = false;
    List<NameValuePair> nameValuePairs, nameValuePairsnew;
    HttpResponse response;
    String responses;
    String result;
    String message;
    String formattedDate;
    SharedPreferences prefs;
    ImageView imempty;
    /**
     * suid comes from the preference key mobile1 and token from key token. Together with deviceid
     * they are passed as the first arguments of every Api call in this class.
     */
    String suid, token;
    /**
     * Replaced with a fresh adapter each time a cart response is handled, rather than updated in
     * place.
     */
    CardAdapter rcAdapter;
    /**
     * Written by a row's listener immediately before AddToCart or removeFromCart runs. Those
     * methods read them synchronously while building the Call, so a later row change does not
     * alter a request that is already queued.
     */
    String bookid, qvalue;
    CircularProgressButton submit;
    /**
     * Holds the totalbill text from the most recent cart response. It is shown on the pay button
     * and sent as the "price" extra to BookOrderAdd.
     */
    String scartcount;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        //setting Custom Font
        TypefaceUtil.overrideFont(getApplicationContext(), "SERIF", "fonts/Roboto-Light.ttf");
        super.onCreate(savedInstanceState);
        // FLAG_SECURE stops screenshots of this window and its display on non-secure screens. It
        // is set before setContentView so it applies from the first frame.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE,
                WindowManager.LayoutParams.FLAG_SECURE);
        setContentView(R.layout.cartbookbuylist);
        // A VM policy built from an empty builder enables no detections, so this replaces whatever
        // StrictMode VM policy was active with one that checks nothing.
        StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
        StrictMode.setVmPolicy(builder.build());
        session = new SessionManager(getApplicationContext());
        // A grid with a span count of 1 lays the cart rows out as a single vertical column.
        lLayout = new GridLayoutManager(getApplicationContext(), 1);
        rView = (RecyclerView) findViewById(R.id.recycler_view);
        tempty = (TextView) findViewById(R.id.tempty);
        tsubname = (TextView) findViewById(R.id.tsubname);
        imempty = (ImageView) findViewById(R.id.imempty);
        submit = (CircularProgressButton) findViewById(R.id.cusubmit);
        rView.setHasFixedSize(true);
        rView.setLayoutManager(lLayout);
        changeStatusBarColor();
        // Reads the request credentials from the "ANGLAC" preference file. A missing key yields an
        // empty string, except language, which defaults to "eng".
        SharedPreferences sharedpreferences = getSharedPreferences("ANGLAC", Context.MODE_PRIVATE);
        suid = sharedpreferences.getString("mobile1", "");
        deviceid = sharedpreferences.getString("deviceid", "");
        token = sharedpreferences.getString("token", "");
        slang = sharedpreferences.getString("language", "eng");
        prefs = getSharedPreferences("com.alvabex.angelacademy",
                Context.MODE_PRIVATE);
        Date c = Calendar.getInstance().getTime();
        SimpleDateFormat df1 = new SimpleDateFormat("dd-MM-yyyy");
        formattedDate = df1.format(c);
        bu = new BackendUrl();
        baseurl = bu.getBaseUrl();
        dbsub = new DatabaseHandler(getApplicationContext());
        // Opening a readable database makes the handler create or open its database now. onDestroy
        // closes the handler again.
        dbsub.getReadableDatabase();
        rowListItem = new ArrayList<CartBookDataClass.Books>();
        cd = new ConnectionDetectorDealer(getApplicationContext());
        isInternetPresent = cd.isConnectingToInternet();
        // The cart is only requested when a connection is present and the session reports a login.
        // A logged-out user who is online sees neither a toast nor a list.
        if (isInternetPresent) {
            if (session.isLoggedIn()) {
                fetchCart();
            }
        } else {
            Toast toast = Toast.makeText(getApplicationContext(),
                    "Please turn on internet connection", Toast.LENGTH_LONG);
            toast.setGravity(Gravity.CENTER, 0, 0);
            toast.show();
        }
    }

    private void changeStatusBarColor() {
        Window window = getWindow();
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(getResources().getColor(R.color.register_bk_color));
    }

    /**
     * Only the connectivity toast is repeated here; the cart is not reloaded. Because onResume
     * also runs right after onCreate, starting offline produces this toast as well as the one from
     * onCreate.
     */
    @Override
    public void onResume() {
        super.onResume();
        cd = new ConnectionDetectorDealer(getApplicationContext());
        isInternetPresent = cd.isConnectingToInternet();
        if (!isInternetPresent) {
            Toast toast = Toast.makeText(getApplicationContext(), "Please turn on internet connection", Toast.LENGTH_LONG);
            toast.setGravity(Gravity.CENTER, 0, 0);
            toast.show();
        }
    }

    /**
     * Takes a View so that it matches the click-handler signature. It clears the task and opens
     * MainActivityNew with a slide-in animation.
     */
    public void onLoginClick(View view) {
        Intent i = new Intent(getApplicationContext(), MainActivityNew.class);
        i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(i);
        finish();
        overridePendingTransition(R.anim.slide_in_left, android.R.anim.slide_out_right);
    }


    @Override
    protected void onDestroy() {
        // Closes the database handler opened in onCreate. The null check covers a destroy that
        // happens before onCreate reached that assignment.
        if (dbsub != null) {
            dbsub.close();
        }
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        // super.onBackPressed finishes this activity. The clear-task flags then start
        // MainActivityNew as the only activity in a new task instead of returning to whatever was
        // below.
        super.onBackPressed();
        Intent i = new Intent(getApplicationContext(), MainActivityNew.class);
        i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(i);
        finish();
        overridePendingTransition(R.anim.slide_in_left, android.R.anim.slide_out_right);
    }


    /**
     * Loads the cart with its own spinner. A new OkHttp client and Retrofit instance are built on
     * each call, with connect, read and write timeouts of two minutes each.
     */
    public void fetchCart() {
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
        try {
            // The dialog is cancelable, so the user can dismiss it with back. The request keeps
            // running, and its callback still replaces the list when it arrives.
            dialog = MyCustomProgressDialog.ctor(this);
            dialog.setCancelable(true);
            dialog.show();
        } catch (Exception e) {
        }
        Api api = retrofit.create(Api.class);
        Call<CartBookDataClass> call = api.mycart(suid, deviceid, token);
        // enqueue runs the request off the main thread. Retrofit on Android delivers onResponse
        // and onFailure on the main thread, which is why the views are updated directly in them.
        call.enqueue(new Callback<CartBookDataClass>() {
            @Override
            public void onResponse(Call<CartBookDataClass> call, Response<CartBookDataClass> response) {
                try {
                    dialog.dismiss();
                } catch (Exception ege1) {
                }
                try {
                    // For a non-2xx reply the body is null, so getBooks throws a
                    // NullPointerException. The outer catch then shows the empty-cart state, the
                    // same as for a truly empty cart.
                    CartBookDataClass cbdc = response.body();
                    rowListItem = new ArrayList<CartBookDataClass.Books>();
                    rowListItem = cbdc.getBooks();
                    // Example: a totalbill of "1050" makes the button read "Total Amount To Pay :
                    // 1050 ", and "1050" is passed on as the price.
                    scartcount = cbdc.getTotalbill();
                    try {
                        rcAdapter = new CardAdapter(rowListItem, getApplicationContext());
                        // If getBooks returned null, the adapter is still set, but getItemCount
                        // then throws on items.size(). The inner NullPointerException catch turns
                        // that into the empty-cart state.
                        rView.setAdapter(rcAdapter);
                        dialog.dismiss();
                        // With zero rows, the pay button is hidden and the empty text and image
                        // are shown. Otherwise the reverse, so the visible state always matches
                        // the latest response.
                        if (rcAdapter.getItemCount() <= 0)
                        {
                            tempty.setVisibility(View.VISIBLE);
                            submit.setVisibility(View.GONE);
                            imempty.setVisibility(View.VISIBLE);
                            tempty.setText("Sorry, Your cart is empty..!");
                        }
                        else
                        {
                            submit.setText("Total Amount To Pay : "+scartcount+" ");
                            // The listener is attached again on each reload. It reads scartcount
                            // when clicked, so it sends the latest total rather than the total at
                            // the time it was attached.
                            submit.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    Intent i = new Intent(getApplicationContext(), BookOrderAdd.class);
                                    i.putExtra("price",scartcount);
                                    startActivity(i);
                                }
                            });
                            submit.setVisibility(View.VISIBLE);
                            tempty.setVisibility(View.GONE);
                            imempty.setVisibility(View.GONE);
                        }
                    } catch (NullPointerException ege1) {
                        ege1.printStackTrace();
                        tempty.setVisibility(View.VISIBLE);
                        imempty.setVisibility(View.VISIBLE);
                        submit.setVisibility(View.GONE);
                        tempty.setText("Sorry, Your cart is empty..!");
                    } catch (Exception ege1) {
                        ege1.printStackTrace();
                        tempty.setVisibility(View.VISIBLE);
                        imempty.setVisibility(View.VISIBLE);
                        submit.setVisibility(View.GONE);
                        tempty.setText("Sorry, Your cart is empty..!");
                    }
                }
                catch (NullPointerException ege1) {
                    ege1.printStackTrace();
                    tempty.setVisibility(View.VISIBLE);
                    imempty.setVisibility(View.VISIBLE);
                    submit.setVisibility(View.GONE);
                    tempty.setText("Sorry, Your cart is empty..!");
                } catch (Exception ege1){
                    ege1.printStackTrace();
                    tempty.setVisibility(View.VISIBLE);
                    imempty.setVisibility(View.VISIBLE);
                    submit.setVisibility(View.GONE);
                    tempty.setText("Sorry, Your cart is empty..!");
                }
            }
            // Network errors, timeouts and conversion failures arrive here. They close the spinner
            // and show the empty-cart message, so an unreachable server looks the same as an empty
            // cart.
            @Override
            public void onFailure(Call<CartBookDataClass> call, Throwable t) {
                t.printStackTrace();
                try {
                    dialog.dismiss();
                } catch (Exception ege1) {
                }
                tempty.setVisibility(View.VISIBLE);
                submit.setVisibility(View.GONE);
                imempty.setVisibility(View.VISIBLE);
                tempty.setText("Sorry, Your cart is empty..!");
            }
        });
    }

    /**
     * Same as fetchCart but does not show a spinner of its own. It is used after a cart change,
     * while that request's spinner is still showing.
     */
    public void fetchCartQuietly() {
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
        Call<CartBookDataClass> call = api.mycart(suid, deviceid, token);
        call.enqueue(new Callback<CartBookDataClass>() {
            @Override
            public void onResponse(Call<CartBookDataClass> call, Response<CartBookDataClass> response) {
                try {
                    // Here the dialog field still refers to the spinner that AddToCart or
                    // removeFromCart opened, because this method does not create its own.
                    // Dismissing it ends the spinner that covered the whole change-and-reload
                    // sequence.
                    dialog.dismiss();
                } catch (Exception ege1) {
                }
                try {
                    CartBookDataClass cbdc = response.body();
                    rowListItem = new ArrayList<CartBookDataClass.Books>();
                    rowListItem = cbdc.getBooks();
                    scartcount = cbdc.getTotalbill();
                    try {
                        rcAdapter = new CardAdapter(rowListItem, getApplicationContext());
                        rView.setAdapter(rcAdapter);
                        dialog.dismiss();
                        // The result handling is identical to fetchCart: the same empty and
                        // non-empty branches and the same catch behaviour, so a change to one copy
                        // should be mirrored in the other.
                        if (rcAdapter.getItemCount() <= 0)
                        {
                            tempty.setVisibility(View.VISIBLE);
                            submit.setVisibility(View.GONE);
                            imempty.setVisibility(View.VISIBLE);
                            tempty.setText("Sorry, Your cart is empty..!");
                        }
                        else
                        {
                            submit.setText("Total Amount To Pay : "+scartcount+" ");
                            submit.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    Intent i = new Intent(getApplicationContext(), BookOrderAdd.class);
                                    i.putExtra("price",scartcount);
                                    startActivity(i);
                                }
                            });
                            submit.setVisibility(View.VISIBLE);
                            tempty.setVisibility(View.GONE);
                            imempty.setVisibility(View.GONE);
                        }
                    } catch (NullPointerException ege1) {
                        ege1.printStackTrace();
                        tempty.setVisibility(View.VISIBLE);
                        imempty.setVisibility(View.VISIBLE);
                        submit.setVisibility(View.GONE);
                        tempty.setText("Sorry, Your cart is empty..!");
                    } catch (Exception ege1) {
                        ege1.printStackTrace();
                        tempty.setVisibility(View.VISIBLE);
                        imempty.setVisibility(View.VISIBLE);
                        submit.setVisibility(View.GONE);
                        tempty.setText("Sorry, Your cart is empty..!");
                    }
                }
                catch (NullPointerException ege1) {
                    ege1.printStackTrace();
                    tempty.setVisibility(View.VISIBLE);
                    imempty.setVisibility(View.VISIBLE);
                    submit.setVisibility(View.GONE);
                    tempty.setText("Sorry, Your cart is empty..!");
                } catch (Exception ege1){
                    ege1.printStackTrace();
                    tempty.setVisibility(View.VISIBLE);
                    imempty.setVisibility(View.VISIBLE);
                    submit.setVisibility(View.GONE);
                    tempty.setText("Sorry, Your cart is empty..!");
                }
            }
            @Override
            public void onFailure(Call<CartBookDataClass> call, Throwable t) {
                t.printStackTrace();
                try {
                    dialog.dismiss();
                } catch (Exception ege1) {
                }
                tempty.setVisibility(View.VISIBLE);
                submit.setVisibility(View.GONE);
                imempty.setVisibility(View.VISIBLE);
                tempty.setText("Sorry, Your cart is empty..!");
            }
        });
    }

    /**
     * Sends the quantity that the picker last set for the book in bookid. A readable reply shows
     * the server's message and reloads the cart; any other outcome closes the spinner and shows a
     * generic error toast.
     */
    public void AddToCart() {
        OkHttpClient okClient = new OkHttpClient.Builder()
                .connectTimeout(2, TimeUnit.MINUTES)
                .readTimeout(2, TimeUnit.MINUTES)
                .writeTimeout(2, TimeUnit.MINUTES)
                .build();

        try {
            dialog = MyCustomProgressDialog.ctor(this);
            dialog.setCancelable(true);
            dialog.show();
        } catch (Exception e) {
        }
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(Api.BASE_URL)
                .client(okClient)
                .addConverterFactory(GsonConverterFactory.create())
                .build();

        Api api = retrofit.create(Api.class);
        // bookid and qvalue are captured here, before the request is queued. The ""+ prefix turns
        // a null qvalue into the text "null" rather than throwing; for example, a picker moved to
        // 3 sends "3".
        Call<LogUserDataClass> call = api.AddToCart(suid, deviceid,token,bookid,""+qvalue);
        call.enqueue(new Callback<LogUserDataClass>() {
            @Override
            public void onResponse(Call<LogUserDataClass> call, Response<LogUserDataClass> response) {
                try {
                    LogUserDataClass userData = response.body();
                    // A null body or a null student object throws here and is caught below. In
                    // that case the cart is not reloaded, so the list keeps showing the quantity
                    // from before the change.
                    String details = userData.getStudent().getMessage();
                    Toast toast = Toast.makeText(getApplicationContext(), "" + details, Toast.LENGTH_LONG);
                    toast.setGravity(Gravity.CENTER, 0, 0);
                    toast.show();
                    // The spinner is left open on success, because fetchCartQuietly's callback
                    // dismisses it once the reloaded list is in place.
                    fetchCartQuietly();
                } catch (NullPointerException ege1) {
                    try {
                        dialog.dismiss();
                    } catch (Exception ege) {
                    }
                    ege1.printStackTrace();
                    Toast toast = Toast.makeText(getApplicationContext(), "Sorry ! Something went wrong", Toast.LENGTH_LONG);
                    toast.setGravity(Gravity.CENTER, 0, 0);
                    toast.show();
                } catch (Exception ege) {
                    try {
                        dialog.dismiss();
                    } catch (Exception ege1) {
                    }
                    Toast toast = Toast.makeText(getApplicationContext(), "Sorry ! Something went wrong", Toast.LENGTH_LONG);
                    toast.setGravity(Gravity.CENTER, 0, 0);
                    toast.show();
                }
            }
            // A transport failure closes the spinner and gives the same generic toast as an
            // unreadable reply. The picker keeps its new value even though the server did not
            // confirm it.
            @Override
            public void onFailure(Call<LogUserDataClass> call, Throwable t) {
                t.printStackTrace();
                try {
                    dialog.dismiss();
                } catch (Exception e) {
                }
                Toast toast = Toast.makeText(getApplicationContext(), "Sorry ! Something went wrong", Toast.LENGTH_LONG);
                toast.setGravity(Gravity.CENTER, 0, 0);
                toast.show();
            }
        });
    }

    /**
     * Removes the book held in bookid from the cart. It mirrors AddToCart: the server's message
     * and a quiet reload on a readable reply, and a generic error toast with the spinner closed
     * otherwise.
     */
    public void removeFromCart() {
        try {
            dialog = MyCustomProgressDialog.ctor(this);
            dialog.setCancelable(true);
            dialog.show();
        } catch (Exception e) {
        }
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
        // Only the book id is sent with the credentials; no quantity is involved in a removal.
        Call<LogUserDataClass> call = api.removeFromCart(suid, deviceid,token,bookid);
        call.enqueue(new Callback<LogUserDataClass>() {
            @Override
            public void onResponse(Call<LogUserDataClass> call, Response<LogUserDataClass> response) {
                try {
                    LogUserDataClass userData = response.body();
                    String details = userData.getStudent().getMessage();
                    Toast toast = Toast.makeText(getApplicationContext(), "" + details, Toast.LENGTH_LONG);
                    toast.setGravity(Gravity.CENTER, 0, 0);
                    toast.show();
                    // The row disappears only when this reload returns a list without it. Until
                    // then the old list stays on screen under the spinner.
                    fetchCartQuietly();
                } catch (NullPointerException ege1) {
                    try {
                        dialog.dismiss();
                    } catch (Exception ege) {
                    }
                    ege1.printStackTrace();
                    Toast toast = Toast.makeText(getApplicationContext(), "Sorry ! Something went wrong", Toast.LENGTH_LONG);
                    toast.setGravity(Gravity.CENTER, 0, 0);
                    toast.show();
                } catch (Exception ege) {
                    try {
                        dialog.dismiss();
                    } catch (Exception ege1) {
                    }
                    Toast toast = Toast.makeText(getApplicationContext(), "Sorry ! Something went wrong", Toast.LENGTH_LONG);
                    toast.setGravity(Gravity.CENTER, 0, 0);
                    toast.show();
                }
            }
            @Override
            public void onFailure(Call<LogUserDataClass> call, Throwable t) {
                t.printStackTrace();
                try {
                    dialog.dismiss();
                } catch (Exception e) {
                }
                Toast toast = Toast.makeText(getApplicationContext(), "Sorry ! Something went wrong", Toast.LENGTH_LONG);
                toast.setGravity(Gravity.CENTER, 0, 0);
                toast.show();
            }
        });
    }

    /**
     * Binds each cart book to a row with its name, prices, quantity picker, image and delete
     * button. The row listeners write the activity's bookid and qvalue fields and call its request
     * methods.
     */
    public class CardAdapter extends RecyclerView.Adapter<CardAdapter.ViewHolder> {
        List<CartBookDataClass.Books> items;
        View v;
        private Context context;
        /**
         * The list is used by reference. A null list is accepted here, but getItemCount then
         * throws.
         */
        public CardAdapter(List<CartBookDataClass.Books> items, Context context) {
            this.items = items;
            this.context = context;
        }

        public void setItems(List<CartBookDataClass.Books> items) {
            this.items = items;
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Inflates the row without attaching it, because RecyclerView attaches the row to the
            // parent itself.
            v = LayoutInflater.from(parent.getContext()).inflate(R.layout.customcartbooklist, parent, false);
            ViewHolder viewHolder = new ViewHolder(v);
            return viewHolder;
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, final int position) {
            // Captured as final so that the picker and delete listeners act on this row's book
            // even though they run later.
            final CartBookDataClass.Books item = items.get(position);
            holder.proname.setText(item.getName());
            // Example: a totalprice of "550" is shown as "Total Amount : " followed by the rsicn
            // string, a space and 550.
            holder.totalprice.setText("Total Amount : " + getResources().getString(R.string.rsicn) +" "+ item.getTotalprice());
            holder.courier.setText("Courier Charge : " + getResources().getString(R.string.rsicn) +" "+ item.getCourier_charge());
            // The picker is configured with a minimum of 1, a maximum of 10 and a unit of 1, so a
            // row cannot be set to zero. Removal goes through the delete button instead.
            holder.np.setMin(1);
            holder.np.setMax(10);
            holder.np.setUnit(1);
            // Integer.parseInt throws NumberFormatException for a non-numeric or empty quantity
            // string. That exception escapes onBindViewHolder.
            holder.np.setValue(Integer.parseInt(item.getQuantity()));
            holder.np.getValueChangedListener();
            // Each bind installs a fresh listener that replaces the previous one. The picker's new
            // value goes straight to the server through AddToCart, and the action type is ignored.
            holder.np.setValueChangedListener(new ValueChangedListener() {
                @Override
                public void valueChanged(int value, ActionEnum action) {
                    bookid = "";
                    bookid = item.getBook_id();
                    qvalue = "" + value;
                    AddToCart();
                }
            });
            // skipMemoryCache keeps these images out of Glide's memory cache, so every bind loads
            // from the disk cache or the network. The launcher icon shows while loading and when
            // loading fails.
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
                    .error(R.mipmap.ic_launcher_round)
                    ;
            // Binding Glide to the activity ties the image loads to its lifecycle, so pending
            // loads stop when the activity is destroyed.
            Glide.with(CartBookBuy.this)
                    .load(item.getImage())
                    .apply(requestOptions)
                    .into(holder.imageView);
            // The displayed MRP is price minus courier charge. For example, a price of "550" with
            // a courier charge of "50" gives 500.0, which shows with a trailing ".0" because it is
            // a double. A non-numeric value throws NumberFormatException.
            double tot = (Double.parseDouble(item.getPrice()) - Double.parseDouble(item.getCourier_charge()));
            holder.proprice.setText("MRP : " + getResources().getString(R.string.rsicn) +" "+ tot);
            holder.proqty.setText("Quantity : " + item.getQuantity());
            // Sets bookid and calls removeFromCart. There is no confirmation step, so a single tap
            // sends the removal.
            holder.imdelete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    bookid = "";
                    bookid = item.getBook_id();
                    removeFromCart();
                }
            });
        }
        @Override
        public int getItemCount() {
            // Returns the size of the list passed in. fetchCart relies on this to choose between
            // the empty and non-empty views.
            return items.size();
        }
        @Override
        public int getItemViewType(int position) {
            // Returning the position gives every row its own view type, so RecyclerView never
            // reuses a row from one position at another. It creates a new holder for each position
            // it shows.
            return position;
        }
        /**
         * Caches the row's views from customcartbooklist once, so onBindViewHolder does not have
         * to look them up on each bind.
         */
        class ViewHolder extends RecyclerView.ViewHolder {
            ImageView imageView;
            TextView proname, proprice, courier, proqty, totalprice;
            ImageButton imdelete;
            NumberPicker np;
            public ViewHolder(View view) {
                super(view);
                imageView = (ImageView) view.findViewById(R.id.subjectimg);
                proname = (TextView) view.findViewById(R.id.title);
                proprice = (TextView) view.findViewById(R.id.price);
                courier = (TextView) view.findViewById(R.id.courier);
                proqty = (TextView) view.findViewById(R.id.qty);
                totalprice = (TextView) view.findViewById(R.id.totalprice);
                imdelete = (ImageButton) view.findViewById(R.id.imdelete);
                np = (NumberPicker) view.findViewById(R.id.number_picker_default);
            }
        }
    }
}
