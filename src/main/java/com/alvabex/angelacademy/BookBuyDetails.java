/*
 * Shows one book's details, lets the user add it to a cart with a chosen quantity, and keeps a
 * cart-count badge current. onCreate reads the book id from the intent and the session values from
 * shared preferences, wires the buttons, then calls fetchBook only when a connection is present
 * and the id is non-empty. fetchBook fills the price, description, name, image, demo and share
 * controls from the first book in the response, then calls cartcount. The quantity dialog stores
 * its pick in qvalue and calls AddToCart, which also ends in cartcount. All three requests run
 * asynchronously through Retrofit and share the session fields, id, qvalue and the progress
 * dialog.
 */
package com.alvabex.angelacademy;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.StrictMode;
import android.text.TextUtils;
import android.util.Base64;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.ImageButton;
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
import com.alvabex.angelacademy.mdl.ConnectionDetectorDealer;
import com.alvabex.angelacademy.mdl.DatabaseHandler;
import com.alvabex.angelacademy.mdl.MaterialBadgeTextView;
import com.alvabex.angelacademy.mdl.MyCustomProgressDialog;
import com.alvabex.angelacademy.mdl.NumberPicker;
import com.alvabex.angelacademy.mdl.SessionManager;
import com.alvabex.angelacademy.mdl.TouchImageView;
import com.alvabex.angelacademy.mdl.TypefaceUtil;
import com.alvabex.angelacademy.mdl.BackendUrl;
import com.alvabex.angelacademy.prsr.BookDataClass;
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

public class BookBuyDetails extends AppCompatActivity {
    Boolean isInternetPresent = false;
    ConnectionDetectorDealer cd;
    /**
     * Progress dialog shown by fetchBook and dismissed by whichever callback arrives first:
     * fetchBook's own response or failure, or cartcount's response.
     */
    ProgressDialog dialog = null;
    TextView tpddlprice, tpddlprice2, tpdname, tpdshortdesc;
    Button pdbuy, pddemo;
    String suid, token, id;
    /**
     * Holds the most recently created quantity dialog; its button listeners cancel it through this
     * field, and each tap on the buy button replaces it.
     */
    AlertDialog alertD;
    NiftyDialogBuilder dialogBuilder;
    String baseurl, formattedDate, deviceid = "";
    SessionManager session;
    BackendUrl bu;
    SharedPreferences prefs;
    HttpClient httpclient;
    HttpPost httppost;
    List<NameValuePair> nameValuePairs;
    String result, responses;
    HttpResponse response;
    DatabaseHandler dbsub;
    ImageView slider, bmbcart;
    TouchImageView imbig;
    ImageButton share;
    /**
     * The "Main" default is replaced in onCreate by the intent extra, which may be null; the back
     * handlers compare with the literal first, so null counts as not coming from the splash
     * screen.
     */
    String from = "Main", scartcount;
    MaterialBadgeTextView imcartcount;
    /**
     * Written by the dialog's submit button just before AddToCart reads it, so it always carries
     * the latest picker value.
     */
    int qvalue = 0;
    /**
     * All filled by fetchBook's response; until then they are null, which is why the quantity
     * picker falls back to 1.
     */
    String price, description, image, name, quantity, courier_charge, slang;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The font override runs before super.onCreate so views inflated afterwards pick up the
        // replaced typeface.
        TypefaceUtil.overrideFont(getApplicationContext(), "SERIF", "fonts/Roboto-Light.ttf");
        // FLAG_SECURE keeps this window out of screenshots, screen recordings and non-secure
        // displays.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.productdetails);
        // A VmPolicy built with no detect calls checks nothing and replaces any VM policy set
        // earlier in the process.
        StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
        StrictMode.setVmPolicy(builder.build());
        session = new SessionManager(getApplicationContext());
        tpddlprice = (TextView) findViewById(R.id.tpddlprice);
        tpddlprice2 = (TextView) findViewById(R.id.tpddlprice2);
        tpdname = (TextView) findViewById(R.id.tpdname);
        tpdshortdesc = (TextView) findViewById(R.id.tpdshortdesc);
        slider = (ImageView) findViewById(R.id.slider);
        imbig = (TouchImageView) findViewById(R.id.imbig);
        pdbuy = (Button) findViewById(R.id.pdbuy);
        share = (ImageButton) findViewById(R.id.share);
        bmbcart = (ImageView) findViewById(R.id.bmbcart);
        pddemo = (Button) findViewById(R.id.pddemo);
        imcartcount = (MaterialBadgeTextView) findViewById(R.id.imcartcount);
        imcartcount.setBackgroundColor(Color.parseColor("#4e4e4e"));
        imcartcount.setBadgeCount(0, true);
        imcartcount.setAlpha(0.9f);
        changeStatusBarColor();

        try {
            from = getIntent().getStringExtra("from");
        } catch (NullPointerException n) {
            from = "Main";
        } catch (Exception e) {
            from = "Main";
        }

        // Session values saved elsewhere under these keys; mobile1, deviceid and token go into
        // every Api call below, and missing entries become empty strings.
        SharedPreferences ShardPrefrancesSinUP = getSharedPreferences("ANGLAC", Context.MODE_PRIVATE);
        suid = ShardPrefrancesSinUP.getString("mobile1", "");
        deviceid = ShardPrefrancesSinUP.getString("deviceid", "");
        token = ShardPrefrancesSinUP.getString("token", "");
        slang = ShardPrefrancesSinUP.getString("language", "eng");
        prefs = this.getSharedPreferences("com.alvabex.angelacademy", Context.MODE_PRIVATE);


        bmbcart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opening the cart finishes this screen, so leaving the cart does not return here.
                final Intent testint = new Intent(getApplicationContext(), CartBookBuy.class);
                startActivity(testint);
                overridePendingTransition(R.anim.slide_in_right, R.anim.stay);
                finish();
            }
        });


        try {
            // getStringExtra returns null rather than throwing when the extra is absent; the null
            // id then stops fetchBook from running and makes the add-to-cart check reject the
            // request.
            id = getIntent().getStringExtra("id");
        } catch (Exception e) {

        }

        // Tapping the thumbnail shows the full-size zoomable view; onBackPressed and onLoginClick
        // hide it again before doing anything else.
        slider.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                imbig.setVisibility(View.VISIBLE);
            }
        });

        pdbuy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                final LayoutInflater factory;

                factory = LayoutInflater.from(getApplicationContext());
                // Inflated with no parent because the AlertDialog supplies its own container when
                // setView is called.
                final View textView = factory.inflate(
                        R.layout.popdialogquantity, null);
                final AlertDialog.Builder alertDialog = new AlertDialog.Builder(
                        BookBuyDetails.this);
                alertDialog.setView(textView);
                alertDialog.setTitle("Add To Cart");
                final Button bfeedsub = (Button) textView.findViewById(R.id.bfeedsub);
                final Button bfcancel = (Button) textView.findViewById(R.id.bfcancel);
                final TextView textquantity = (TextView) textView.findViewById(R.id.textquantity);

                final NumberPicker np = (NumberPicker) textView.findViewById(R.id.number_picker_default);
                Typeface tette = Typeface.createFromAsset(BookBuyDetails.this.getAssets(), "fonts/Roboto-Light.ttf");

                bfeedsub.setTypeface(tette);
                bfcancel.setTypeface(tette);
                textquantity.setTypeface(tette);
                // Picker range is 1 to 10 in steps of 1; a loaded quantity of 3 would open the
                // picker at 3.
                np.setMin(1);
                np.setMax(10);
                np.setUnit(1);
                // quantity stays unset until the book details have loaded
                np.setValue(TextUtils.isEmpty(quantity) ? 1 : Integer.parseInt(quantity));
                bfeedsub.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        qvalue = np.getValue();
                        // Rejects the request when no book id arrived or the picker returned zero;
                        // otherwise AddToCart reads qvalue and id asynchronously.
                        if (TextUtils.isEmpty(id) || qvalue == 0) {
                            Toast toast = Toast.makeText(getApplicationContext(),
                                    "Please try again.", Toast.LENGTH_LONG);
                            toast.setGravity(Gravity.CENTER, 0, 0);
                            toast.show();
                        } else {
                            AddToCart();
                        }

                        // The keyboard is hidden and the dialog cancelled on both paths, so the
                        // dialog closes before AddToCart's response arrives.
                        View view2 = getCurrentFocus();
                        if (view2 != null) {
                            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                            imm.hideSoftInputFromWindow(view2.getWindowToken(), 0);
                        }
                        alertD.cancel();
                    }
                });
                bfcancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        alertD.cancel();
                    }
                });

                alertD = alertDialog.create();
                alertD.setCanceledOnTouchOutside(false);
                alertD.show();


            }
        });


        // Requests below use Api.BASE_URL directly, not this value.
        bu = new BackendUrl();
        baseurl = bu.getBaseUrl();
        dbsub = new DatabaseHandler(getApplicationContext());
        // Opens the local database once; onDestroy closes it.
        dbsub.getReadableDatabase();
        cd = new ConnectionDetectorDealer(getApplicationContext());
        isInternetPresent = cd.isConnectingToInternet();
        // Without a connection or an id, no details are requested, so the views keep their layout
        // defaults and quantity stays null.
        if (isInternetPresent) {
            if (!TextUtils.isEmpty(id)) {
                fetchBook();
            }
        } else {
            Toast toast2 = Toast.makeText(getApplicationContext(), "Please turn on internet connection", Toast.LENGTH_LONG);
            toast2.setGravity(Gravity.CENTER, 0, 0);
            toast2.show();
        }
    }

    /**
     * Builds a fresh OkHttp client with two-minute connect, read and write timeouts and a
     * Gson-backed Retrofit instance on every call; nothing is reused between requests.
     */
    public void AddToCart() {
        OkHttpClient.Builder httpClient = new OkHttpClient.Builder()
                .connectTimeout(2, TimeUnit.MINUTES)
                .readTimeout(2, TimeUnit.MINUTES)
                .writeTimeout(2, TimeUnit.MINUTES);

        OkHttpClient client = httpClient.build();
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(Api.BASE_URL)
                .client(client)
                .addConverterFactory(GsonConverterFactory.create())
                .build();

        Api service = retrofit.create(Api.class);
        // Quantity is sent as a string, so a qvalue of 2 becomes "2"; the session fields sent come
        // from onCreate.
        Call<LogUserDataClass> call = service.AddToCart(suid, deviceid, token, id, qvalue + "");
        call.enqueue(new Callback<LogUserDataClass>() {
            @Override
            public void onResponse(Call<LogUserDataClass> call, Response<LogUserDataClass> response) {
                try {
                    // For a non-success HTTP status Retrofit still calls onResponse but with a
                    // null body, which lands in the NullPointerException branch and shows the
                    // generic error toast.
                    LogUserDataClass courses = response.body();
                    LogUserDataClass.Student c = courses.getStudent();
                    String msg = c.getMessage();
                    Toast toast = Toast.makeText(getApplicationContext(), "" + msg, Toast.LENGTH_LONG);
                    toast.setGravity(Gravity.CENTER, 0, 0);
                    toast.show();
                    // The badge is refreshed only after the server confirmed the add, by a
                    // separate cart request.
                    cartcount();
                } catch (NullPointerException e) {

                    e.printStackTrace();
                    Toast toast = Toast.makeText(getApplicationContext(), "Sorry ! Something went wrong", Toast.LENGTH_LONG);
                    toast.setGravity(Gravity.CENTER, 0, 0);
                    toast.show();
                } catch (Exception e) {
                    Toast toast = Toast.makeText(getApplicationContext(), "Sorry ! Something went wrong", Toast.LENGTH_LONG);
                    toast.setGravity(Gravity.CENTER, 0, 0);
                    toast.show();
                }
            }

            @Override
            public void onFailure(Call<LogUserDataClass> call, Throwable t) {
                t.printStackTrace();
                Toast toast = Toast.makeText(getApplicationContext(), "Sorry ! Something went wrong", Toast.LENGTH_LONG);
                toast.setGravity(Gravity.CENTER, 0, 0);
                toast.show();
            }
        });
    }

    /**
     * Loads one book by id and shows a cancelable progress dialog while waiting; every view update
     * reads element 0 of the returned list.
     */
    public void fetchBook() {
        OkHttpClient.Builder httpClient = new OkHttpClient.Builder()
                .connectTimeout(2, TimeUnit.MINUTES)
                .readTimeout(2, TimeUnit.MINUTES)
                .writeTimeout(2, TimeUnit.MINUTES);

        OkHttpClient client = httpClient.build();
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(Api.BASE_URL)
                .client(client)
                .addConverterFactory(GsonConverterFactory.create())
                .build();

        try {
            // Showing the dialog is wrapped so a failure to build or show it does not stop the
            // request from being sent.
            dialog = MyCustomProgressDialog.ctor(this);
            dialog.setCancelable(true);
            dialog.show();
        } catch (Exception e) {

        }
        Api service = retrofit.create(Api.class);
        Call<BookDataClass> call = service.getBookListId(suid, deviceid, token, id);
        call.enqueue(new Callback<BookDataClass>() {
            @Override
            public void onResponse(Call<BookDataClass> call, Response<BookDataClass> response) {
                try {
                    // Dismissed first so the dialog closes even when the body cannot be parsed.
                    dialog.dismiss();
                } catch (Exception e) {

                }
                try {
                    BookDataClass books = response.body();

                    // Each field is read in its own try block, so a missing or malformed value
                    // leaves only that view unchanged and the rest still fill in.
                    try {
                        quantity = books.getBooks().get(0).getQuantity();
                    } catch (NullPointerException n) {
                        // Missing quantity falls back to "1", which the picker then opens at.
                        quantity = "1";
                    } catch (Exception e) {
                        quantity = "1";
                    }

                    try {
                        courier_charge = books.getBooks().get(0).getCourier_charge();
                        tpddlprice2.setText("Courier Charge : " + getResources().getString(R.string.rsicn) + " " + courier_charge);
                    } catch (Exception e) {

                    }
                    try {
                        price = books.getBooks().get(0).getPrice();
                        // The MRP shown is price minus courier charge as doubles; a price of "250"
                        // and a courier charge of "50" give "MRP : ₹ 200.0" with the currency
                        // string from resources. A non-numeric value skips the line and the view
                        // keeps its default.
                        double mp = Double.parseDouble(books.getBooks().get(0).getPrice()) - Double.parseDouble(books.getBooks().get(0).getCourier_charge());
                        tpddlprice.setText("MRP : " + getResources().getString(R.string.rsicn) + " " + mp);
                    } catch (Exception e) {

                    }
                    try {
                        description = books.getBooks().get(0).getDescription();
                        tpdshortdesc.setText(description);
                    } catch (Exception e) {
                    }
                    try {
                        // The demo button appears only for a non-empty demo value; a missing book
                        // or demo hides it.
                        if (!TextUtils.isEmpty(books.getBooks().get(0).getDemo())) {
                            pddemo.setVisibility(View.VISIBLE);
                            pddemo.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {

                                    final Intent i = new Intent(getApplicationContext(), PdfViewer.class);
                                    // The viewer gets the demo value as the file and the book name
                                    // plus ".pdf" as its display name.
                                    i.putExtra("file", "" + books.getBooks().get(0).getDemo());
                                    i.putExtra("filename", books.getBooks().get(0).getName() + ".pdf");
                                    startActivity(i);
                                    overridePendingTransition(R.anim.stay,
                                            android.R.anim.slide_in_left);
                                }
                            });
                        } else {
                            pddemo.setVisibility(View.GONE);
                        }
                    } catch (NullPointerException n) {
                        pddemo.setVisibility(View.GONE);
                    } catch (Exception e) {
                        pddemo.setVisibility(View.GONE);
                    }
                    try {
                        name = books.getBooks().get(0).getName();
                        tpdname.setText(name);

                        // The share listener is set only after the name loaded, so share does
                        // nothing before a successful fetch.
                        share.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {

                                try {
                                    getPackageName();
                                    Intent sharingIntent = new Intent(Intent.ACTION_SEND);
                                    sharingIntent.setType("text/plain");
                                    String shareBody;
                                    String shareSub;
                                    shareSub = "Bright Learning Digital Class";
                                    shareBody = "Download Bright Learning Digital Class application to crack competitive exams!! \n\nClick Here To Buy " + tpdname.getText().toString() + " : \n\n";
                                    sharingIntent.putExtra(Intent.EXTRA_SUBJECT, shareSub);
                                    // Both path segments are Base64-encoded with NO_WRAP so no
                                    // line break ends up inside the shared link; the book name in
                                    // the text is read from the view at tap time.
                                    String encodebaseurl = Base64.encodeToString("book".getBytes(), Base64.NO_WRAP);
                                    String encodeid = Base64.encodeToString(id.getBytes(), Base64.NO_WRAP);
                                    sharingIntent.putExtra(Intent.EXTRA_TEXT, shareBody + "https://brightlearning.example/share.php/" + encodebaseurl + "/" + encodeid);
                                    startActivity(Intent.createChooser(sharingIntent, "Share"));
                                } catch (Exception e) {

                                }
                            }
                        });
                    } catch (Exception e) {

                    }

                    try {
                        // One option set serves both targets: fit-centered, no transform or
                        // animation, memory cache skipped, disk cache chosen automatically, and
                        // the launcher icon shown while loading and on error.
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
                        // Spaces in the image address are replaced with %20 before loading; other
                        // characters are passed through unchanged.
                        image = books.getBooks().get(0).getImage();

                        Glide
                                .with(BookBuyDetails.this)
                                .load(image.replaceAll(" ", "%20"))
                                .apply(requestOptions)
                                .into(slider);
                        Glide
                                .with(BookBuyDetails.this)
                                .load(image.replaceAll(" ", "%20"))
                                .apply(requestOptions)
                                .into(imbig);
                    } catch (Exception e) {

                    }

                    // Runs only when the body was non-null and not dropped by the outer catch; a
                    // null body skips the badge refresh.
                    cartcount();


                } catch (NullPointerException n) {
                    n.printStackTrace();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Call<BookDataClass> call1, Throwable t) {
                t.printStackTrace();
                // Closes the progress dialog on network failure; the views keep their defaults.
                try {
                    dialog.dismiss();
                } catch (Exception e) {

                }
            }
        });
    }

    /**
     * Asks the server for the book list and uses only its cart field to set the badge count.
     */
    public void cartcount() {
        OkHttpClient.Builder httpClient = new OkHttpClient.Builder()
                .connectTimeout(2, TimeUnit.MINUTES)
                .readTimeout(2, TimeUnit.MINUTES)
                .writeTimeout(2, TimeUnit.MINUTES);

        OkHttpClient client = httpClient.build();
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(Api.BASE_URL)
                .client(client)
                .addConverterFactory(GsonConverterFactory.create())
                .build();

        Api service = retrofit.create(Api.class);
        Call<BookDataClass> call = service.getBookList(suid, deviceid, token);
        call.enqueue(new Callback<BookDataClass>() {
            @Override
            public void onResponse(Call<BookDataClass> call, Response<BookDataClass> response) {
                try {
                    // cartcount also dismisses the shared progress dialog, because it runs after
                    // fetchBook. When the dialog was never created or is already closed, the
                    // catch absorbs it.
                    dialog.dismiss();
                } catch (Exception e) {

                }
                try {
                    BookDataClass courses = response.body();
                    // The cart value arrives as a string and is passed to the badge's string
                    // overload.
                    scartcount = courses.getCart();

                    try {
                        // Any failure setting the badge from that string resets it to 0.
                        imcartcount.setBadgeCount(scartcount, true);
                    } catch (NullPointerException n) {
                        imcartcount.setBadgeCount(0, true);
                    } catch (Exception e) {
                        imcartcount.setBadgeCount(0, true);
                    }
                } catch (NullPointerException e) {
                    e.printStackTrace();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Call<BookDataClass> call, Throwable t) {
                t.printStackTrace();
            }
        });
    }

    private void changeStatusBarColor() {
        Window window = getWindow();
        // FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS must be set for setStatusBarColor to take effect.
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(getResources().getColor(R.color.register_bk_color));
    }


    @Override
    public void onResume() {
        super.onResume();
        cd = new ConnectionDetectorDealer(getApplicationContext());
        isInternetPresent = cd.isConnectingToInternet();
        if (!isInternetPresent) {
            Toast toast2 = Toast.makeText(getApplicationContext(), "Please turn on internet connection", Toast.LENGTH_LONG);
            toast2.setGravity(Gravity.CENTER, 0, 0);
            toast2.show();
        }
    }


    /**
     * Applies the same rules as onBackPressed: the first call closes the enlarged image, and a
     * second call leaves the screen.
     */
    public void onLoginClick(View view) {
        if (imbig.getVisibility() == View.VISIBLE) {
            imbig.setVisibility(View.GONE);
        } else {
            // When opened from the splash screen, the flags clear the existing task and start
            // MainActivityNew as its new root, so leaving lands on the main screen instead of
            // exiting the app.
            if ("Splashscreen".equalsIgnoreCase(from)) {
                Intent intent = new Intent(getApplicationContext(), MainActivityNew.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
            }
            finish();
            overridePendingTransition(R.anim.slide_in_left,
                    android.R.anim.slide_out_right);
        }
    }

    @Override
    protected void onDestroy() {
        // Closes the database handler opened in onCreate; the null check covers a destroy before
        // that point was reached.
        if (dbsub != null) {
            dbsub.close();
        }
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        // Back first closes the full-size image if it is showing; only a second press finishes the
        // screen.
        if (imbig.getVisibility() == View.VISIBLE) {
            imbig.setVisibility(View.GONE);
        } else {
            if ("Splashscreen".equalsIgnoreCase(from)) {
                Intent intent = new Intent(getApplicationContext(), MainActivityNew.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
            }
            finish();
            overridePendingTransition(R.anim.slide_in_left,
                    android.R.anim.slide_out_right);
        }
    }
}
