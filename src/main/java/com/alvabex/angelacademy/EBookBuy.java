/*
 * Shows the signed-in user's e-books in a one-column list fetched from the backend. Books the user
 * already owns open in a PDF viewer, and the rest open a purchase screen. onCreate wires the
 * views, reads the mobile number, device id and token from the "ANGLAC" preferences, and warns
 * when offline. onResume checks connectivity again and, for a logged-in session, calls
 * fetchEBooks. fetchEBooks sends those three values through Retrofit, and its main-thread callback
 * either installs a new CardAdapter or shows the empty message, dismissing the shared progress
 * dialog in both cases.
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

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.alvabex.angelacademy.api.Api;
import com.alvabex.angelacademy.mdl.ConnectionDetectorDealer;
import com.alvabex.angelacademy.mdl.DatabaseHandler;
import com.alvabex.angelacademy.mdl.MyCustomProgressDialog;
import com.alvabex.angelacademy.mdl.SessionManager;
import com.alvabex.angelacademy.mdl.TypefaceUtil;
import com.alvabex.angelacademy.mdl.BackendUrl;
import com.alvabex.angelacademy.prsr.BookDataClass;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class EBookBuy extends AppCompatActivity {

    CardAdapter rcAdapter;
    private GridLayoutManager lLayout;
    TextView tempty,tsubname;

    RecyclerView rView;
    ImageView imempty;
    /**
     * Holds the books from the latest successful response; the adapter is built on this same list
     * reference.
     */
    List<BookDataClass.Books> rowListItem;
    String baseurl,slang;
    /**
     * suid comes from the "mobile1" preference and is the first request argument; formattedDate
     * holds today's date as a two-digit day, two-digit month and four-digit year, set once in
     * onCreate.
     */
    String result,suid,formattedDate;
    SessionManager session;
    ConnectionDetectorDealer cd;
    Boolean isInternetPresent = false;
    /**
     * Progress dialog for the current fetch; each fetchEBooks call overwrites it, and both
     * callbacks dismiss whichever dialog the field holds at that moment.
     */
    ProgressDialog dialog = null;
    DatabaseHandler dbsub;

    String token;
    SharedPreferences prefs;
    BackendUrl bu;
    /**
     * Stays empty unless the "deviceid" preference holds a value, since its default is also empty.
     */
    String deviceid="";


    @Override
    protected void onCreate(Bundle savedInstanceState) {

        TypefaceUtil.overrideFont(getApplicationContext(), "SERIF", "fonts/Roboto-Light.ttf");

        // FLAG_SECURE keeps this window out of screenshots and non-secure displays; it is set
        // before the content view is attached.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ebookbuylist);

        // A VM policy built with no detections, so no VM-level StrictMode violations are reported
        // for this process.
        StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
        StrictMode.setVmPolicy(builder.build());

        session = new SessionManager(getApplicationContext());

        // A grid with one span, so the books are laid out as a single vertical column.
        lLayout = new GridLayoutManager(getApplicationContext(), 1);
        rView = (RecyclerView)findViewById(R.id.recycler_view);
        tempty = (TextView) findViewById(R.id.tempty);
        tsubname = (TextView) findViewById(R.id.tsubname);
        imempty = (ImageView) findViewById(R.id.imempty);
        rView.setHasFixedSize(true);
        rView.setLayoutManager(lLayout);
        changeStatusBarColor();

        // Missing keys fall back to empty strings, and the language falls back to "eng"; the three
        // request values are read only here, so a stored token that changes is picked up only when
        // the activity is recreated.
        SharedPreferences shpref = getSharedPreferences("ANGLAC", Context.MODE_PRIVATE);
        suid = shpref.getString("mobile1", "");
        deviceid = shpref.getString("deviceid", "");

        token = shpref.getString("token", "");

        slang = shpref.getString("language", "eng");

        prefs = getSharedPreferences("com.alvabex.angelacademy", MODE_PRIVATE);

        Date c = Calendar.getInstance().getTime();
        SimpleDateFormat df = new SimpleDateFormat("dd-MM-yyyy");
        formattedDate = df.format(c);

        bu=new BackendUrl();
        baseurl=bu.getBaseUrl();

        dbsub = new DatabaseHandler(getApplicationContext());
        // Opening the readable database here creates or upgrades it up front; the handler is
        // closed in onDestroy.
        dbsub.getReadableDatabase();

        rowListItem = new ArrayList<BookDataClass.Books>();

        cd = new ConnectionDetectorDealer(getApplicationContext());
        // Checked here only to warn; onResume checks again before any fetch.
        isInternetPresent = cd.isConnectingToInternet();


        if (!isInternetPresent){
            Toast toast = Toast.makeText(getApplicationContext(),"Please turn on internet connection",Toast.LENGTH_LONG);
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
     * Runs after onCreate and on every return to this screen, so the list is reloaded each time it
     * becomes visible.
     */
    @Override
    public void onResume() {
        super.onResume();

        cd = new ConnectionDetectorDealer(getApplicationContext());
        isInternetPresent = cd.isConnectingToInternet();

        if (isInternetPresent){
            // A user who is online but not logged in gets neither a fetch nor a message, so the
            // list stays empty.
            if (session.isLoggedIn()) {
                fetchEBooks();
            }
        }else{
            Toast toast = Toast.makeText(getApplicationContext(),"Please turn on internet connection",Toast.LENGTH_LONG);
            toast.setGravity(Gravity.CENTER, 0, 0);
            toast.show();
        }
    }

    /**
     * Builds a new client and Retrofit instance on each call with two-minute connect, read and
     * write timeouts, so a stalled request can keep the dialog up for minutes unless the user
     * cancels it.
     */
    public void fetchEBooks() {

        OkHttpClient client = new OkHttpClient.Builder()
                .connectTimeout(2, TimeUnit.MINUTES)
                .readTimeout(2, TimeUnit.MINUTES)
                .writeTimeout(2, TimeUnit.MINUTES)
                .build();

        // Requests go to Api.BASE_URL, with Gson turning the JSON body into a BookDataClass.
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(Api.BASE_URL)
                .client(client)
                .addConverterFactory(GsonConverterFactory.create())
                .build();

        Api request = retrofit.create(Api.class);
        // If the dialog cannot be shown, the error is ignored so the request is still sent.
        try{
            dialog = MyCustomProgressDialog.ctor(EBookBuy.this);
            dialog.setCancelable(true);
            dialog.show();
        }catch (Exception e){

        }

        Call<BookDataClass> call = request.getEBookList(suid,deviceid,token);

        // enqueue runs the call off the main thread and delivers both callbacks on it, so the
        // views can be updated directly.
        call.enqueue(new Callback<BookDataClass>() {
            // Every HTTP status lands here; a response with no parsed body gives a null bdc, and
            // bdc.getBooks() then throws a NullPointerException that the outer catch turns into
            // the empty message.
            @Override
            public void onResponse(Call<BookDataClass> call, Response<BookDataClass> response) {

                try {
                    dialog.dismiss();
                }catch (Exception e){

                }

                try{

                    BookDataClass bdc = response.body();
                    rowListItem = new ArrayList<BookDataClass.Books>();
                    rowListItem = bdc.getBooks();
                    try{

                        // If getBooks returned null, the NullPointerException from counting the
                        // items is caught below and the empty message is shown instead of the
                        // list.
                        rcAdapter = new CardAdapter(rowListItem,getApplicationContext());
                        rView.setAdapter(rcAdapter);
                        dialog.dismiss();

                        // Zero books shows the message and image; any books hide them, which also
                        // clears a message left by an earlier fetch.
                        if (rcAdapter.getItemCount() <= 0){
                            tempty.setVisibility(View.VISIBLE);
                            imempty.setVisibility(View.VISIBLE);
                            tempty.setText("Sorry, No E-Books Found..!");
                        }else{
                            tempty.setVisibility(View.GONE);
                            imempty.setVisibility(View.GONE);
                        }

                    }catch (NullPointerException e){
                        e.printStackTrace();
                        tempty.setVisibility(View.VISIBLE);
                        imempty.setVisibility(View.VISIBLE);
                        tempty.setText("Sorry, No E-Books Found..!");
                    }catch (Exception e){
                        e.printStackTrace();
                        tempty.setVisibility(View.VISIBLE);
                        imempty.setVisibility(View.VISIBLE);
                        tempty.setText("Sorry, No E-Books Found..!");
                    }

                }catch (NullPointerException e){
                    e.printStackTrace();
                    tempty.setVisibility(View.VISIBLE);
                    imempty.setVisibility(View.VISIBLE);
                    tempty.setText("Sorry, No E-Books Found..!");
                }catch (Exception e){
                    e.printStackTrace();
                    tempty.setVisibility(View.VISIBLE);
                    imempty.setVisibility(View.VISIBLE);
                    tempty.setText("Sorry, No E-Books Found..!");
                }

            }

            @Override
            public void onFailure(Call<BookDataClass> call, Throwable t) {

                t.printStackTrace();

                try {
                    dialog.dismiss();
                }catch (Exception e){

                }

                tempty.setVisibility(View.VISIBLE);
                imempty.setVisibility(View.VISIBLE);
                tempty.setText("Sorry, No E-Books Found..!");

            }
        });
    }

    /**
     * Starts MainActivityNew as the root of a new, cleared task and finishes this screen, so Back
     * from there does not come back here; the View parameter lets it act as a click handler.
     */
    public void onLoginClickw(View view) {

        Intent myIntent = new Intent(getApplicationContext(), MainActivityNew.class);
        myIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(myIntent);
        finish();
        overridePendingTransition(R.anim.slide_in_left, android.R.anim.slide_out_right);
    }

    /**
     * Closes the database handler opened in onCreate before the activity is torn down.
     */
    @Override
    protected void onDestroy() {
        if (dbsub != null) {
            dbsub.close();
        }
        super.onDestroy();
    }

    /**
     * Finishes directly instead of calling super, so the slide-in-left and slide-out-right pair
     * replaces the default transition.
     */
    @Override
    public void onBackPressed() {
        finish();
        overridePendingTransition(R.anim.slide_in_left, android.R.anim.slide_out_right);

    }

    /**
     * Binds each book to a card showing its name, cover and price. A tap goes to the viewer or to
     * the purchase details, depending on whether the book has a subscription id.
     */
    public class CardAdapter extends RecyclerView.Adapter<CardAdapter.ViewHolder> {

        List<BookDataClass.Books> items;
        private Context context;
        /**
         * Keeps only the card inflated most recently.
         */
        View v;


        public CardAdapter(List<BookDataClass.Books> items, Context ctx) {
            this.items = items;
            this.context = ctx;
        }

        /**
         * Replaces the list without notifying the RecyclerView, so a refresh has to be triggered
         * separately for the change to show.
         */
        public void setItems(List<BookDataClass.Books> items) {
            this.items = items;
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            v = LayoutInflater.from(parent.getContext()).inflate(R.layout.custombooklist, parent, false);
            ViewHolder pvh = new ViewHolder(v);
            return pvh;
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, int position) {

            final BookDataClass.Books item = items.get(position);

            holder.proname.setText(item.getName());

            // The share button, with its word, is always hidden on this list.
            ((View) holder.share.getParent()).setVisibility(View.GONE);

            // Cover options: fit inside the view, show the launcher icon while loading and on
            // error, skip the memory cache so every bind reads from the disk cache or the network,
            // and load at immediate priority.
            RequestOptions myOptions = new RequestOptions().fitCenter()
                    .placeholder(R.mipmap.ic_launcher_round)
                    .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC)
                    .skipMemoryCache(true)
                    .encodeFormat(Bitmap.CompressFormat.PNG)
                    .dontTransform()
                    .dontAnimate()
                    .priority(Priority.IMMEDIATE)
                    .format(DecodeFormat.DEFAULT)
                    .error(R.mipmap.ic_launcher_round);

            // Glide is tied to the activity, so pending loads are cancelled when the activity is
            // destroyed.
            Glide.with(EBookBuy.this)
                    .load(item.getImage())
                    .apply(myOptions)
                    .into(holder.imageView);


            // The price text is the currency symbol resource, a space and the cost; a cost of 250
            // reads as that symbol followed by " 250".
            holder.proprice.setText(getResources().getString(R.string.rsicn)+" "+item.getCost());

            holder.itemView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {

                    // Subscribed books open directly, others go to the purchase details
                    if(!item.getStudent_subscription_id().equalsIgnoreCase("")){

                        Intent intentPdf = new Intent(getApplicationContext(), PdfViewer.class);
                        // Prefixing "" sends a null pdf value as the text "null"; the file name is
                        // the book name plus ".pdf", so "Algebra" becomes "Algebra.pdf".
                        intentPdf.putExtra("file", ""+item.getPdf());
                        intentPdf.putExtra("filename", item.getName()+".pdf");
                        startActivity(intentPdf);
                        overridePendingTransition(R.anim.stay, android.R.anim.slide_in_left);

                    }else{


                        Intent myIntent = new Intent(getApplicationContext(), EBookBuyDetails.class);
                        // The "from" extra is always "Main" from this list.
                        myIntent.putExtra("id", item.getId());
                        myIntent.putExtra("from", "Main");
                        startActivity(myIntent);

                    }

                }

            });

        }

        @Override
        public int getItemCount() {
            return items.size();
        }

        /**
         * Returning the position makes every row its own view type, so RecyclerView never reuses a
         * card for another position and inflates one card per row.
         */
        @Override
        public int getItemViewType(int position) {
            return position;
        }

        /**
         * Holds the cover, title, price and share views, looked up once when each card is
         * inflated.
         */
        class ViewHolder extends RecyclerView.ViewHolder {

            TextView proname,proprice;
            ImageView imageView;

            ImageButton share;


            public ViewHolder(View itemView) {
                super(itemView);

                imageView = (ImageView) itemView.findViewById(R.id.subjectimg);
                proname = (TextView) itemView.findViewById(R.id.title);
                proprice = (TextView) itemView.findViewById(R.id.price);

                share = itemView.findViewById(R.id.share);

            }

        }
    }


}
