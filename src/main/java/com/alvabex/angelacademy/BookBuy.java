/*
 * Shows a one-column list of books and materials from the backend, with a cart badge and buttons
 * that open the cart, e-book and detail screens. onCreate wires the views, reads the stored mobile
 * number, device id and token from the "ANGLAC" preferences, and warns when there is no
 * connection. onResume checks connectivity again and, for a logged-in session, calls fetchBooks.
 * fetchBooks sends those three values in a Retrofit call, then builds a CardAdapter over the
 * returned list and sets the cart badge from the same response. A failed call, a null body or an
 * empty list all end in one empty-state message and image.
 */
package com.alvabex.angelacademy;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.os.StrictMode;
import android.util.Base64;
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
import com.alvabex.angelacademy.mdl.SessionManager;
import com.alvabex.angelacademy.mdl.TypefaceUtil;
import com.alvabex.angelacademy.mdl.BackendUrl;
import com.alvabex.angelacademy.prsr.BookDataClass;
import com.alvabex.angelacademy.prsr.SubjectListData;
import com.gitonway.lee.niftymodaldialogeffects.lib.NiftyDialogBuilder;

import java.text.DateFormat;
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

public class BookBuy extends AppCompatActivity {
    RecyclerView rView;
    DatabaseHandler dbsub;
    private GridLayoutManager lLayout;
    CardAdapter rcAdapter;
    String suid,baseurl;
    BackendUrl bu;
    SharedPreferences prefs;
    ConnectionDetectorDealer cd;
    AlertDialog alertD;
    NiftyDialogBuilder dialogBuilder;
    Boolean isInternetPresent = false;
    SessionManager session;
    TextView tempty,tsubname;
    String responses;
    MaterialBadgeTextView imcartcount;
    String result = null;
    HttpResponse response;
    String message;
    List<NameValuePair> nameValuePairs;
    List<NameValuePair> nameValuePairsnew;
    HttpClient httpclient;
    HttpPost httppost;
    List<SubjectListData> lssub;
    ImageView bmbcart,imempty;
    /**
     * scartcount holds the cart count from the latest response and is passed straight to the
     * badge.
     */
    String formattedDate,id,scartcount;

    String slang;
    ProgressDialog dialog = null;
    String token;
    CircularProgressButton cirLoginButton;
    String deviceid ="";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        TypefaceUtil.overrideFont(getApplicationContext(), "SERIF", "fonts/Roboto-Light.ttf");
        super.onCreate(savedInstanceState);
        // FLAG_SECURE blocks screenshots and screen recording of this window, and the recent-apps
        // preview shows it blank.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE,WindowManager.LayoutParams.FLAG_SECURE);
        setContentView(R.layout.bookbuylist);
        StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
        StrictMode.setVmPolicy(builder.build());
        session = new SessionManager(getApplicationContext());
        // A span count of 1 makes the grid lay out as a single vertical column.
        lLayout = new GridLayoutManager(getApplicationContext(), 1);
        rView = (RecyclerView) findViewById(R.id.recycler_view);
        tempty =(TextView) findViewById(R.id.tempty);
        tsubname =(TextView) findViewById(R.id.tsubname);
        imempty =(ImageView) findViewById(R.id.imempty);
        bmbcart =(ImageView) findViewById(R.id.bmbcart);
        cirLoginButton = (CircularProgressButton) findViewById(R.id.cirLoginButton);
        imcartcount =(MaterialBadgeTextView) findViewById(R.id.imcartcount);
        imcartcount.setBackgroundColor(Color.parseColor("#4e4e4e"));
        // The badge shows zero until a successful fetch replaces it with the server's count.
        imcartcount.setBadgeCount(0,true);
        imcartcount.setAlpha(0.9f);
        rView.setHasFixedSize(true);
        rView.setLayoutManager(lLayout);
        changeStatusBarColor();
        // Missing keys come back as empty strings, and the language defaults to "eng"; the empty
        // values are still sent to the API as they are.
        SharedPreferences pref = getSharedPreferences("ANGLAC", Context.MODE_PRIVATE);
        suid = pref.getString("mobile1","");
        deviceid = pref.getString("deviceid","");
        token = pref.getString("token","");
        slang = pref.getString("language","eng");
        prefs =getSharedPreferences("com.alvabex.angelacademy", MODE_PRIVATE);
        Date noteTS = Calendar.getInstance().getTime();
        DateFormat df = new SimpleDateFormat("dd-MM-yyyy");
         formattedDate = df.format(noteTS);
         bu = new BackendUrl();
         baseurl=bu.getBaseUrl();
         dbsub = new DatabaseHandler(getApplicationContext());
         dbsub.getReadableDatabase();
        // Starting with an empty list keeps rowListItem non-null before the first response
        // arrives.
        rowListItem= new ArrayList<>();
         cd = new ConnectionDetectorDealer(getApplicationContext());
        isInternetPresent = cd.isConnectingToInternet();
        bmbcart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent as = new Intent(getApplicationContext(), CartBookBuy.class);
                startActivity(as);
                overridePendingTransition(R.anim.slide_in_right, R.anim.stay);
            }
        });
        cirLoginButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent as = new Intent(getApplicationContext(), EBookBuy.class);
                startActivity(as);
                overridePendingTransition(R.anim.slide_in_right, R.anim.stay);
            }
        });

        // Offline, only a toast is shown. onResume runs right after onCreate and shows the same
        // toast again if the device is still offline.
        if (isInternetPresent == false) {

            Toast toast = Toast.makeText(getApplicationContext(), "Please turn on internet connection", Toast.LENGTH_LONG);

            toast.setGravity(Gravity.CENTER, 0, 0);

            toast.show();
        }
    }

    private void changeStatusBarColor() {
        Window window = getWindow();
        // The status bar colour only takes effect when the window draws the system bar
        // backgrounds, so this flag is added first.
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(getResources().getColor(R.color.register_bk_color));
    }

    @Override
    public void onResume(){
        super.onResume();
        // The check runs on every return to the foreground, for example coming back from the cart,
        // so the list and badge are refreshed each time.
        cd = new ConnectionDetectorDealer(getApplicationContext());
        isInternetPresent = cd.isConnectingToInternet();

        if (isInternetPresent == true) {
            final boolean loggedIn = session.isLoggedIn();
            // When the user is logged out, nothing is requested and the screen keeps its current
            // views.
            if (loggedIn) {
                fetchBooks();
            }
        } else {

            Toast toast = Toast.makeText(getApplicationContext(), "Please turn on internet connection", Toast.LENGTH_LONG);

            toast.setGravity(Gravity.CENTER, 0, 0);

            toast.show();

        }
    }
    /**
     * Each response replaces this list with the server's books; it can become null when the body
     * has no books.
     */
    List<BookDataClass.Books> rowListItem;
    public void fetchBooks() {

        // A new client is built on every fetch, with two-minute connect, read and write timeouts,
        // so a slow backend can keep the progress dialog up for that long.
        OkHttpClient client = new OkHttpClient.Builder()
                .connectTimeout(2, TimeUnit.MINUTES)
                .readTimeout(2, TimeUnit.MINUTES)
                .writeTimeout(2, TimeUnit.MINUTES)
                .build();

        // The base URL comes from Api.BASE_URL, not from the baseurl field read in onCreate.
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(Api.BASE_URL)
                .client(client)
                .addConverterFactory(GsonConverterFactory.create())
                .build();

        try {
            // The dialog can be cancelled by the user, and any error while showing it is ignored
            // so the request still goes out.
            dialog = MyCustomProgressDialog.ctor(this);
            dialog.setCancelable(true);
            dialog.show();

        }catch (Exception e){}
        Api api = retrofit.create(Api.class);
        Call<BookDataClass> call=api.getBookList(suid,deviceid,token);
        // enqueue runs the request off the main thread; on Android, Retrofit delivers these
        // callbacks on the main thread, so they can update views directly.
        call.enqueue(new Callback<BookDataClass>() {
            @Override
            public void onResponse(@NonNull Call<BookDataClass> call,@NonNull Response<BookDataClass> response) {
                try {
                    // The dialog is dismissed before parsing so it closes even when the body turns
                    // out to be null.
                    dialog.dismiss();
                }catch (Exception e){}
                try {

                    // body() is null for a non-2xx response, so bdc.getBooks() then throws a
                    // NullPointerException; the outer catch turns that into the empty state.
                    BookDataClass bdc = response.body();
                    rowListItem= new ArrayList<>();
                    rowListItem=bdc.getBooks();
                    scartcount=bdc.getCart();
                    try {
                        // A new adapter replaces the old one instead of calling setItems, so the
                        // RecyclerView rebinds every row from scratch.
                        rcAdapter = new CardAdapter(rowListItem, getApplicationContext());
                    rView.setAdapter(rcAdapter);
                    dialog.dismiss();
                    // A positive count also hides empty-state views that an earlier failed load
                    // may have left visible.
                    if (rcAdapter.getItemCount() > 0) {
                        tempty.setVisibility(View.GONE);
                        imempty.setVisibility(View.GONE);

                    } else {
                        tempty.setVisibility(View.VISIBLE);
                        imempty.setVisibility(View.VISIBLE);
                        tempty.setText("Sorry, No Books & Materials Found..!");
                    }
                    }catch (NullPointerException n){
                        n.printStackTrace();
                        tempty.setVisibility(View.VISIBLE);
                        imempty.setVisibility(View.VISIBLE);
                        tempty.setText("Sorry, No Books & Materials Found..!");
                    }catch (Exception e){
                        e.printStackTrace();
                        tempty.setVisibility(View.VISIBLE);
                        imempty.setVisibility(View.VISIBLE);
                        tempty.setText("Sorry, No Books & Materials Found..!");
                    }
                    try {
                        // A null count, or any exception while setting the badge, falls back to
                        // showing zero.
                        imcartcount.setBadgeCount(scartcount,true);
                    }catch (NullPointerException ne){
                        imcartcount.setBadgeCount(0,true);
                    }catch (Exception e){
                        imcartcount.setBadgeCount(0,true);
                    }

                }catch (NullPointerException ne){
                    ne.printStackTrace();
                    tempty.setVisibility(View.VISIBLE);
                    imempty.setVisibility(View.VISIBLE);
                    tempty.setText("Sorry, No Books & Materials Found..!");
                }catch (Exception e){
                    e.printStackTrace();
                    tempty.setVisibility(View.VISIBLE);
                    imempty.setVisibility(View.VISIBLE);
                    tempty.setText("Sorry, No Books & Materials Found..!");
                }
            }
            @Override
            public void onFailure(@NonNull Call<BookDataClass> call,@NonNull  Throwable e) {
                e.printStackTrace();
                try {
                    dialog.dismiss();
                }catch (Exception ed){}
                tempty.setVisibility(View.VISIBLE);
                imempty.setVisibility(View.VISIBLE);
                tempty.setText("Sorry, No Books & Materials Found..!");
            }
        });
    }

    /**
     * Closes the screen with the same slide-left transition as the back button.
     */
    public void onLoginClickw(View v) {
        finish();
        overridePendingTransition(R.anim.slide_in_left, android.R.anim.slide_out_right);
    }

    @Override
    protected void onDestroy() {
        // Closes the database helper opened in onCreate.
        if (dbsub != null) {
            dbsub.close();
        }
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
        // The transition is overridden after finishing so the exit slides left instead of using
        // the default animation.
        overridePendingTransition(R.anim.slide_in_left, android.R.anim.slide_out_right);
    }

    /**
     * CardAdapter is an inner, non-static class because its rows call the activity's getResources,
     * getPackageName and startActivity.
     */
    public class CardAdapter extends RecyclerView.Adapter<CardAdapter.ViewHolder> {
        /**
         * v keeps only the most recently inflated row view.
         */
        View v;
        List<BookDataClass.Books> items;
        private Context context;

        public CardAdapter(List<BookDataClass.Books> items, Context context) {
            this.items = items;
            this.context = context;
        }

        /**
         * setItems swaps the list but does not notify the RecyclerView, so the change appears only
         * after a notify call.
         */
        public void setItems(List<BookDataClass.Books> items) {
            this.items = items;
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
            v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.custombooklist, viewGroup, false);
            ViewHolder viewHolder = new ViewHolder(v);
            return viewHolder;
        }

        @Override
        public void onBindViewHolder(ViewHolder viewHolder, final int i) {

            // item is final so the share and row click listeners capture the book bound at this
            // position.
            final BookDataClass.Books item = items.get(i);
            viewHolder.proname.setText(item.getName());
            
            // The launcher icon is the placeholder while loading and the image on error. Skipping
            // the memory cache means each bind loads the image from the disk cache or the network.
            RequestOptions myOptions = new RequestOptions()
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
            Glide.with(BookBuy.this)
                    .load(item.getImage())
                    .apply(myOptions)
                    .into(viewHolder.imageView);

            viewHolder.share.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        String appPackageName = getPackageName();
                        Intent sharingIntent = new Intent(android.content.Intent.ACTION_SEND);
                        sharingIntent.setType("text/plain");
                        // The share text includes the book's name, followed by a link.
                        String shareBody = "Download Star Tutor application to crack competitive exams!! \n\nClick Here To Buy "+item.getName()+" : \n\n";
                        sharingIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, "Star Tutor");
                        // The link's last two path segments are the Base64 of a fixed type word
                        // and of the book id. NO_WRAP keeps line breaks out of the URL.
                        sharingIntent.putExtra(android.content.Intent.EXTRA_TEXT,shareBody + "https://startutor.example/share.php/"+ Base64.encodeToString("book".getBytes(), Base64.NO_WRAP)+"/"+Base64.encodeToString(item.getId().getBytes(), Base64.NO_WRAP));
                        // The chooser lets the user pick the target app. Any exception here, such
                        // as a null id, is ignored so the tap does nothing.
                        startActivity(Intent.createChooser(sharingIntent, "Share"));
                    }catch (Exception e){}
                }
            });

            // Shown price excludes the courier charge
            double as =Double.parseDouble(item.getPrice())-Double.parseDouble(item.getCourier_charge());
            // Example: price "250" and courier charge "50" give 200.0, shown as the rsicn string
            // followed by " 200.0". A null or non-numeric value throws out of onBindViewHolder.
            viewHolder.proprice.setText(getResources().getString(R.string.rsicn) + " " + as);

                // The detail screen receives the full price including courier, not the net amount
                // shown in the row, plus a "from" marker of "Main".
                viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent ss = new Intent(getApplicationContext(), BookBuyDetails.class);
                        ss.putExtra("id", item.getId());
                        ss.putExtra("name", item.getName());
                        ss.putExtra("price", item.getPrice());
                        ss.putExtra("image", item.getImage());
                        ss.putExtra("description", item.getDescription());
                        ss.putExtra("quantity", item.getQuantity());
                        ss.putExtra("from", "Main");
                        startActivity(ss);
                    }
                });

        }


        @Override
        public int getItemCount() {
            // A null list throws here, and fetchBooks relies on that to show the empty state.
            return items.size();
        }

        @Override
        public int getItemViewType(int position) {
            // Returning the position as the view type gives each row its own type, so holders are
            // never reused across positions; onCreateViewHolder ignores the type and always
            // inflates the same layout.
            return position;
        }

        /**
         * Caches the title, price, image and share button views from custombooklist so binding
         * does not repeat findViewById.
         */
        class ViewHolder extends RecyclerView.ViewHolder {
            TextView proname;
            TextView proprice;
            ImageView imageView;
            ImageButton share;

            public ViewHolder(View itemView) {
                super(itemView);
                imageView = itemView.findViewById(R.id.subjectimg);
                proname = itemView.findViewById(R.id.title);
                proprice = itemView.findViewById(R.id.price);
                share = itemView.findViewById(R.id.share);
            }
        }
    }
}
