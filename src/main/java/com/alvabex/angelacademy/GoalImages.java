/*
 * Shows the signed-in user's goal images as a one-column list fetched from the backend, and opens
 * a certificate screen when a row is tapped. onCreate binds the views and reads the mobile number,
 * device id and token from the "ANGLAC" preferences. Each onResume checks connectivity and login,
 * then calls fetchGoalImages. fetchGoalImages shows a progress dialog and enqueues a Retrofit
 * request. Its callbacks dismiss the dialog, then either install a CardAdapter over the returned
 * books or show the "No Goals Found" text and image.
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

public class GoalImages extends AppCompatActivity {

    private GridLayoutManager lLayout;
    SessionManager session;
    RecyclerView rView;
    AlertDialog alertD;
    DatabaseHandler dbsub;
    CardAdapter rcAdapter;
    String deviceid="";
    String token;
    ImageView imempty;
    String baseurl;
    SharedPreferences prefs;
    NiftyDialogBuilder dialogBuilder;
    String id;
    String suid, slang;
    List<BookDataClass.Books> rowListItem;
    BackendUrl bu;
    TextView tsubname,tempty;
    String message;
    String result;
    String responses;
    Boolean isInternetPresent = false;
    ConnectionDetectorDealer cd;
    HttpClient httpclient;
    HttpPost httppost;
    HttpResponse response;
    List<NameValuePair> nameValuePairs;
    ProgressDialog dialog = null;
    List<NameValuePair> nameValuePairsnew;
    List<SubjectListData> lssub;
    String formattedDate;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        TypefaceUtil.overrideFont(getApplicationContext(), "SERIF", "fonts/Roboto-Light.ttf");
        super.onCreate(savedInstanceState);
        // FLAG_SECURE blocks screenshots and screen recording of this window; it is set before
        // setContentView so the first frame is already covered.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE,WindowManager.LayoutParams.FLAG_SECURE);
        setContentView(R.layout.goallist);
        // A builder with nothing enabled yields a VM policy with no checks, so this replaces
        // whatever VM policy was active for the whole process.
        StrictMode.VmPolicy policy = new StrictMode.VmPolicy.Builder().build();
        StrictMode.setVmPolicy(policy);
        // SessionManager
        session = new SessionManager(getApplicationContext());
        // A span count of 1 makes the grid behave as a single vertical column.
        lLayout = new GridLayoutManager(getApplicationContext(), 1);
        rView = (RecyclerView) findViewById(R.id.recycler_view);
        tempty=(TextView)findViewById(R.id.tempty);
        tsubname=(TextView)findViewById(R.id.tsubname);
        imempty=(ImageView)findViewById(R.id.imempty);
        // Tells RecyclerView that content changes never resize the view itself, so it can skip
        // relayout of its parent when the adapter is swapped.
        rView.setHasFixedSize(true);
        rView.setLayoutManager(lLayout);
        changeStatusBarColor();
        SharedPreferences sharedpreferences = getSharedPreferences("ANGLAC", Context.MODE_PRIVATE);

        // These three values become the request parameters in fetchGoalImages; a missing key
        // yields an empty string rather than null.
        suid = sharedpreferences.getString("mobile1", "");
        deviceid = sharedpreferences.getString("deviceid", "");
        token=sharedpreferences.getString("token","");

        slang=sharedpreferences.getString("language","eng");

        prefs = getSharedPreferences("com.alvabex.angelacademy",Context.MODE_PRIVATE);
        Calendar c = Calendar.getInstance();
        Date date = c.getTime();
        // Pattern gives zero-padded day and month followed by a four-digit year, separated by
        // dashes.
        SimpleDateFormat df = new SimpleDateFormat("dd-MM-yyyy");
        formattedDate = df.format(date);
        bu = new BackendUrl();
        baseurl=bu.getBaseUrl();
        dbsub=new DatabaseHandler(getApplicationContext());
        // Opens the database handle that onDestroy closes.
        dbsub.getReadableDatabase();
        rowListItem = new ArrayList<>();
        // get Internet status
        cd = new ConnectionDetectorDealer(getApplicationContext());

        // The check here only warns; the actual fetch waits for onResume, which always follows
        // onCreate and runs again each time the screen returns, so the list is reloaded on every
        // resume.
        isInternetPresent = cd.isConnectingToInternet();

        // check for Internet status
        if (isInternetPresent) {
            // Internet Connection is Present
        } else {
            // Internet connection is not present
            // Ask user to connect to Internet
            Toast toast = Toast.makeText(getApplicationContext(), "Please turn on internet connection", Toast.LENGTH_LONG);
            toast.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL, 0, 0);
            toast.show();
        }
    }
    private void changeStatusBarColor() {
        Window window = getWindow();
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);

        // finally change the color
        window.setStatusBarColor(getResources().getColor(R.color.register_bk_color));
    }
    @Override
    public void onResume()
    {
        super.onResume();
        // get Internet status
        cd = new ConnectionDetectorDealer(getApplicationContext());

        isInternetPresent = cd.isConnectingToInternet();

        // check for Internet status
        if (isInternetPresent) {
            // Internet Connection is Present
            // make HTTP requests

            if (session.isLoggedIn()) {
                // When not logged in nothing is requested and neither the list nor the empty-state
                // views change.
                fetchGoalImages();
            }
        } else {
            // Internet connection is not present
            // Ask user to connect to Internet
            Toast toast = Toast.makeText(getApplicationContext(), "Please turn on internet connection", Toast.LENGTH_LONG);
            toast.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL, 0, 0);
            toast.show();
        }

    }
    public void fetchGoalImages(){
        // A new client with two-minute connect, read and write timeouts, and a new Retrofit
        // instance, are built on every fetch.
        OkHttpClient client = new OkHttpClient.Builder()
                .connectTimeout(2, TimeUnit.MINUTES) // connect timeout
                .readTimeout(2, TimeUnit.MINUTES)
                .writeTimeout(2, TimeUnit.MINUTES)
                .build();
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(Api.BASE_URL)
                .client(client)
                .addConverterFactory(GsonConverterFactory.create())
                .build();
        // Showing the dialog is wrapped so a failure there does not stop the request; being
        // cancelable, the user can dismiss it while the call keeps running.
        try {
            dialog = MyCustomProgressDialog.ctor(GoalImages.this);
            dialog.setCancelable(true);
            dialog.show();
        }catch (Exception ex)
        {

        }
        Api cr = retrofit.create(Api.class);
        Call<BookDataClass> call = cr.getGoalImage(suid,deviceid,token);
        // enqueue runs the request off the main thread, and Retrofit on Android delivers
        // onResponse and onFailure on the main thread, which is why the callbacks touch views
        // directly.
        call.enqueue(new Callback<BookDataClass>() {
            @Override
            public void onResponse(Call<BookDataClass> call, Response<BookDataClass> response) {
                try {
                    dialog.dismiss();
                }
                catch (Exception ex)
                {
                }
                try {
                    // body() is null for a non-2xx response, so getBooks then throws a
                    // NullPointerException caught by the outer handler, which shows the empty
                    // state.
                    BookDataClass bdc = response.body();
                    rowListItem =new ArrayList<>();
                    rowListItem= bdc.getBooks();

                    try {
                        rcAdapter = new CardAdapter(rowListItem, getApplicationContext());
                        rView.setAdapter(rcAdapter);
                        dialog.dismiss();
                        // Zero items shows the empty text and image; otherwise both are hidden so
                        // an empty state from an earlier resume does not linger over new results.
                        if (rcAdapter.getItemCount() <= 0) {
                            tempty.setVisibility(View.VISIBLE);
                            imempty.setVisibility(View.VISIBLE);
                            tempty.setText("Sorry, No Goals Found..!");
                        } else {
                            tempty.setVisibility(View.GONE);
                            imempty.setVisibility(View.GONE);
                        }
                    }catch(NullPointerException npe){
                        npe.printStackTrace();
                        tempty.setVisibility(View.VISIBLE);
                        imempty.setVisibility(View.VISIBLE);
                        tempty.setText("Sorry, No Goals Found..!");
                    }catch(Exception ex){
                        ex.printStackTrace();
                        tempty.setVisibility(View.VISIBLE);
                        imempty.setVisibility(View.VISIBLE);
                        tempty.setText("Sorry, No Goals Found..!");
                    }
                }catch(NullPointerException npe){
                    npe.printStackTrace();
                    tempty.setVisibility(View.VISIBLE);
                    imempty.setVisibility(View.VISIBLE);
                    tempty.setText("Sorry, No Goals Found..!");
                }catch(Exception ex){
                    ex.printStackTrace();
                    tempty.setVisibility(View.VISIBLE);
                    imempty.setVisibility(View.VISIBLE);
                    tempty.setText("Sorry, No Goals Found..!");
                }
            }
            @Override
            public void onFailure(Call<BookDataClass> call, Throwable t) {
                t.printStackTrace();
                try {
                    dialog.dismiss();
                }
                catch(Exception ex)
                {

                }
                tempty.setVisibility(View.VISIBLE);
                imempty.setVisibility(View.VISIBLE);
                tempty.setText("Sorry, No Goals Found..!");
            }
        });
    }
    /**
     * Closes the screen with the same slide-to-the-right exit as onBackPressed.
     */
    public void onLoginClickw(View view) {
        finish();
        overridePendingTransition(R.anim.slide_in_left, android.R.anim.slide_out_right);
    }
    @Override
    public void onBackPressed(){
        super.onBackPressed();        finish();        overridePendingTransition(R.anim.slide_in_left, android.R.anim.slide_out_right);
    }

    @Override
    protected void onDestroy() {
        // Releases the database handle opened in onCreate before the activity is torn down.
        if (dbsub != null) {
            dbsub.close();
        }
        super.onDestroy();
    }

    /**
     * Binds each book to a custombooklist row; as an inner class it uses the activity for Glide
     * and startActivity.
     */
    public class CardAdapter extends RecyclerView.Adapter<CardAdapter.ViewHolder> {

        private final Context context;
        List<BookDataClass.Books> items;
        View v;
        public CardAdapter(List<BookDataClass.Books> items, Context context) {
            this.items = items;
            this.context = context;
        }
        /**
         * Only swaps the list reference; the RecyclerView is not notified, so a caller must
         * trigger a refresh afterwards.
         */
        public void setItems(List<BookDataClass.Books> heroes) {
            items = heroes;
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // The field keeps only the most recently inflated row view.
            v = LayoutInflater.from(parent.getContext()).inflate(R.layout.custombooklist, parent, false);

            return new ViewHolder(v);
        }
        // Replace the contents of a view (invoked by the layout manager)
        @Override
        public void onBindViewHolder(ViewHolder holder, final int position) {

            final BookDataClass.Books item = items.get(position);
            holder.proname.setText(item.getName());
            ((View) holder.share.getParent()).setVisibility(View.GONE);
            holder.proprice.setVisibility(View.GONE);
            // Same launcher icon for placeholder and error; memory cache is skipped, so each bind
            // is served from the disk cache or the network.
            RequestOptions options = new RequestOptions()
                    .fitCenter()
                    .placeholder(R.mipmap.ic_launcher_round)
                    .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC)
                    .skipMemoryCache(true).encodeFormat(Bitmap.CompressFormat.PNG)
                    .dontTransform()
                    .dontAnimate()
                    .priority(Priority.IMMEDIATE)
                    .format(DecodeFormat.DEFAULT)
                    .error(R.mipmap.ic_launcher_round);
            // Loading through the activity ties the request to its lifecycle, so pending loads are
            // cancelled when the screen is destroyed.
            Glide.with(GoalImages.this).load(item.getImage()).apply(options).into(holder.imageView);

            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent i=new Intent(getApplicationContext(),DownloadCerti.class);
                    // The image URL goes out as "image" and the item's price value as "is_marks"
                    // for DownloadCerti to read.
                    i.putExtra("image",item.getImage());
                    i.putExtra("is_marks",item.getPrice());
                    startActivity(i);
                }
            });

        }

        // Return the size of your dataset (invoked by the layout manager)
        @Override
        public int getItemCount() {
            // Throws if the server returned a null list. fetchGoalImages catches that.
            return items.size();
        }

        @Override
        public int getItemViewType(int position) {
            // Returning the position makes every row its own view type, so a holder is never
            // reused at another position and each row is inflated once.
            return position;
        }

        // Provide a reference to the views for each data item
        // Complex data items may need more than one view per item, and
        // you provide access to all the views for a data item in a view holder
        class ViewHolder extends RecyclerView.ViewHolder {

            ImageView imageView;
            TextView proname;
            TextView proprice;
            ImageButton share;

            /**
             * Looks up the row's four views once so binding does not search the hierarchy again.
             */
            public ViewHolder(View itemView) {
                super(itemView);
                imageView=(ImageView)itemView.findViewById(R.id.subjectimg);
                proname = (TextView) itemView.findViewById(R.id.title);
                proprice = (TextView) itemView.findViewById(R.id.price);
                share=(ImageButton)itemView.findViewById(R.id.share);
            }
        }
    }
}
