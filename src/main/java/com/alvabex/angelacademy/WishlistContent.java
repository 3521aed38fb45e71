/*
 * Shows the user's wishlist of PDF and video items and opens the matching viewer when an item is
 * tapped. onCreate sets up the list with an empty adapter already attached and hides the search
 * card. The fetch happens in onResume, so the list reloads each time the screen returns to the
 * front, for example after coming back from a viewer. fetchWishlist sends an asynchronous Retrofit
 * request, and its callback attaches a new adapter over the returned rows, empties the attached
 * list, or only shows the message text. Each row's click handler builds an Intent from that row's
 * fields for PdfViewer or VideoViewOnline.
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
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.alvabex.angelacademy.api.Api;
import com.alvabex.angelacademy.mdl.ConnectionDetectorDealer;
import com.alvabex.angelacademy.mdl.MyCustomProgressDialog;
import com.alvabex.angelacademy.mdl.TypefaceUtil;
import com.alvabex.angelacademy.mdl.BackendUrl;
import com.alvabex.angelacademy.prsr.VideoListDataClass;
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

public class WishlistContent extends AppCompatActivity {

    /**
     * Read from the "ANGLAC" preferences in onCreate; suid, deviceid and token are the arguments
     * sent to Api.getWishlist.
     */
    String suid,responses,deviceid,token;
    String userid;

    HttpClient httpclient;
    HttpPost httppost;
    HttpResponse response;
    List<NameValuePair> nameValuePairs;
    String responseString = null;

    // LIST OF WISHLIST ITEMS
    List<VideoListDataClass.VideoList> rowListItem;
    //RECYCLER VIEW FOR THE LIST
    RecyclerView rView;
    TextView tsubname,tsublogo;
    LinearLayout linview;
    CardView cardsearch;
    //ADAPTER FOR THE LIST
    CardAdapter rcAdapter;
    //LAYOUT MANAGAR FOR GRID
    private GridLayoutManager lLayout;
    NiftyDialogBuilder dialogBuilder;
    String result,stopid,stopic,slang;
    TextView tempty;
    ImageView imempty;
    //Internet Connection detector class
    ConnectionDetectorDealer cd;
    String dealerid="";
    //Boolean to check internet availability
    Boolean isInternetPresent = false;
    BackendUrl bu;
    String baseurl;
    /**
     * Progress indicator of the latest fetch; fetchWishlist dismisses any previous one before
     * making a new one, so repeated onResume calls do not stack dialogs.
     */
    ProgressDialog dialog = null;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Prevent screenshots
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE,WindowManager.LayoutParams.FLAG_SECURE);
        TypefaceUtil.overrideFont(getApplicationContext(), "SERIF", "fonts/Roboto-Light.ttf");
        super.onCreate(savedInstanceState);
        // Reuses the topic video list layout; its search card and extra row are hidden below, and
        // its header text is set to the wishlist title.
        setContentView(R.layout.topicsvideolist);
        StrictMode.setVmPolicy(new StrictMode.VmPolicy.Builder().build());
        SharedPreferences pref = getApplicationContext().getSharedPreferences("ANGLAC", Context.MODE_PRIVATE);
        suid = pref.getString("mobile1", null);
        token = pref.getString("token","");
        deviceid = pref.getString("deviceid","");
        slang = pref.getString("language","eng");

        tsubname = (TextView) findViewById(R.id.tsubname);
        tempty = (TextView) findViewById(R.id.tempty);
        imempty = (ImageView) findViewById(R.id.imempty);

        cardsearch = (CardView) findViewById(R.id.cardsearch);
        linview = (LinearLayout) findViewById(R.id.linview);
        cardsearch.setVisibility(View.GONE);
        linview.setVisibility(View.GONE);

        // One column, so the grid acts as a vertical list.
        lLayout = new GridLayoutManager(getApplicationContext() ,  1);
        rView = (RecyclerView) findViewById(R.id.recycler_view);
        bu = new BackendUrl();
        baseurl = bu.getBaseUrl();
        rView.setHasFixedSize(true);
        rView.setLayoutManager(lLayout);
        rowListItem = new ArrayList<>();
        //SET ADAPTER TO THE RECYCLER VIEW
        rcAdapter = new CardAdapter(rowListItem,getApplicationContext());
        rView.setAdapter(rcAdapter);
        tsubname.setText("My Wishlist");
       cd = new ConnectionDetectorDealer(getApplicationContext());
        // Check if Internet present
        isInternetPresent = cd.isConnectingToInternet();
        // Only warns here. The check and the fetch are repeated in onResume, which runs right
        // after onCreate, so starting offline shows the toast twice.
        if (!isInternetPresent) {
            Toast t = Toast.makeText(getApplicationContext(), "Please Turn On Internet Connection..!", Toast.LENGTH_LONG);
            t.setGravity(Gravity.CENTER | Gravity.CENTER_HORIZONTAL, 0, 0);
            t.show();
        }
        //Change Status Bar
        changeStatusBarColor();
    }
    private void changeStatusBarColor() {
        // The status bar color only takes effect once FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS is set, so
        // the flag is added first.
        Window window = this.getWindow();
        // let the window draw the system bar backgrounds
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        // finally change the color
        window.setStatusBarColor(getResources().getColor(R.color.register_bk_color));
    }
    @Override
    public void onResume() {
        super.onResume();
        // creating connection detector class instance
        cd = new ConnectionDetectorDealer(getApplicationContext());
        // Check if Internet present
        isInternetPresent = cd.isConnectingToInternet();
        if (isInternetPresent) {
            //Fetch the wishlist from the server
            fetchWishlist();
        } else {
            Toast t = Toast.makeText(getApplicationContext(), "Please Turn On Internet Connection..!", Toast.LENGTH_LONG);
            t.setGravity(Gravity.CENTER | Gravity.CENTER_HORIZONTAL, 0, 0);
            t.show();
        }
    }

// ON BACK ICON PRESSED
    public void onLoginClickw (View view) {
        // onClick handler of the back icon; it closes the screen with the same slide animation as
        // the back button.
        finish();
        overridePendingTransition(R.anim.slide_in_left, android.R.anim.slide_out_right);
    }

    // FETCH THE WISHLIST FROM THE SERVER


    public void fetchWishlist() {

        // A new client and Retrofit instance on every fetch, with two-minute connect, read and
        // write timeouts.
        OkHttpClient okHttpClient = new OkHttpClient.Builder()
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
            // Dismissing the previous fetch's dialog keeps an old spinner from staying behind the
            // new one.
            if (dialog != null) {
                dialog.dismiss();
            }
            dialog = MyCustomProgressDialog.ctor(WishlistContent.this);
            dialog.setCancelable(true);
            //  Display progress bar
            dialog.show();
        }
        catch(Exception e)
        {
        }
        Api api = retrofit.create(Api.class);
        // The request carries the stored mobile number, device id and token.
        Call<VideoListDataClass> call = api.getWishlist(suid,deviceid,token);

        // Retrofit delivers these callbacks on the main thread, so views are updated directly.
        call.enqueue(new Callback<VideoListDataClass>() {
            @Override
            public void onResponse(Call<VideoListDataClass> call, Response<VideoListDataClass> response) {
                try{
                    dialog.dismiss();
                }
                catch (Exception e )
                {
                }
                try{
                    // A missing body ends up in the catch blocks below
                    VideoListDataClass vldc = response.body();
                    // Example: 2 rows build a new adapter with 2 cards and hide the message; 0
                    // rows take the else branch; a null list throws NullPointerException, which is
                    // caught below and shows the message.
                    if(vldc.getVideoList().size()>0)
                    {
                        // Only a non-empty list replaces the adapter. An empty reload empties the
                        // attached list (below); a failed one leaves it as it was.
                        rowListItem = vldc.getVideoList();
                        try{
                            // Built over the server's own list, which is now rowListItem, so a
                            // later empty response clears this same list.
                            rcAdapter = new CardAdapter(rowListItem,getApplicationContext());
                            rView.setAdapter(rcAdapter);
                            if(rcAdapter.getItemCount() <=0)
                            {
                                tempty.setVisibility(View.VISIBLE);
                                tempty.setText("Sorry, You Have No Record In Wishlist..!");
                            }
                            else
                            {
                                tempty.setVisibility(View.GONE);
                            }
                        }
                        catch (NullPointerException e)
                        {
                            tempty.setVisibility(View.VISIBLE);
                            tempty.setText("Sorry, You Have No Record In Wishlist..!");
                        }
                        catch (Exception e)
                        {
                            tempty.setVisibility(View.VISIBLE);
                            tempty.setText("Sorry, You Have No Record In Wishlist..!");
                        }

                    }
                    else
                    {
                        // rowListItem is the list the attached adapter reads: either the initial
                        // empty list or the last server list. Clearing it and then notifying
                        // removes every row on screen.
                        rowListItem.clear();
                        rcAdapter.notifyDataSetChanged();
                        tempty.setVisibility(View.VISIBLE);
                        tempty.setText("Sorry, You Have No Record In Wishlist..!");
                    }
                }
                catch (NullPointerException e)
                {
                    // On errors only the message is shown; imempty keeps its layout state and
                    // rView keeps any rows it already showed.
                    tempty.setVisibility(View.VISIBLE);
                    tempty.setText("Sorry, You Have No Record In Wishlist..!");

                }
                catch (Exception e)
                {
                    tempty.setVisibility(View.VISIBLE);
                    tempty.setText("Sorry, You Have No Record In Wishlist..!");

                }
            }

            @Override
            public void onFailure(Call<VideoListDataClass> call, Throwable t) {
                // Reached on network errors, timeouts and bodies the converter cannot parse; rows
                // already shown stay in place and the message appears with them.
                t.printStackTrace();
                try{
                    dialog.dismiss();
                }
                catch (Exception e)
                {
                }
                tempty.setVisibility(View.VISIBLE);
                tempty.setText("Sorry, You Have No Record In Wishlist..!");
            }
        });
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
        overridePendingTransition(R.anim.slide_in_left, android.R.anim.slide_out_right);
    }

    public class CardAdapter extends RecyclerView.Adapter<CardAdapter.ViewHolder> {

        /**
         * When built by the activity, this is the same list object as rowListItem.
         */
        List<VideoListDataClass.VideoList> items;
        private Context context;
        View v;
        //DEFINE CONTRUCTOR FOR THE CLASS
        public CardAdapter(List<VideoListDataClass.VideoList> items, Context context) {
            this.items = items;
            this.context = context;

        }
        /**
         * Only swaps the reference; nothing is notified here.
         */
        public void setItems(List<VideoListDataClass.VideoList> list) {
            this.items = list;
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // CREATE A CARD VIEW
            v = LayoutInflater.from(parent.getContext()).inflate(R.layout.customvideolist,parent,false);
            ViewHolder holder = new ViewHolder(v);
            return holder;
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, final int i) {
            // item is final so the click listener below can capture it.
            final VideoListDataClass.VideoList item = items.get(i);
            holder.tsname.setText(item.getTitle());
            //Set Loading Image
            com.bumptech.glide.request.RequestOptions myOptions = new com.bumptech.glide.request.RequestOptions()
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
            //Show the icon for the item type

            if((item.getType().equalsIgnoreCase("pdf")))
            {
                // Type is compared ignoring case. Any other type leaves imtype as it was inflated;
                // with one view type per position, the holder cannot carry an icon from another
                // row.
                holder.imtype.setImageResource(R.drawable.ic_pdf);
            }
            else if((item.getType().equalsIgnoreCase("video")))
            {
                holder.imtype.setImageResource(R.drawable.ic_youtubeicon);
            }
            try{
                // Spaces in the thumbnail URL become %20 before loading. Any exception, such as
                // one from a null URL, is swallowed, and the image view then stays as it was
                // inflated.
                Glide.with(WishlistContent.this).load(item.getThumb_url().replaceAll(" ","%20")).apply(myOptions).into(holder.imthumb);

            }
            catch(Exception e)
            {
            }

            // A new listener is set on each bind and captures that bind's item.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if((item.getType().equalsIgnoreCase("pdf")))
                    {
                        // PdfViewer gets the stored file name under "file" and the title plus
                        // ".pdf" under "filename"; a null file name arrives as the text "null".
                        Intent intent= new Intent(getApplicationContext(),PdfViewer.class);
                        intent.putExtra("file", ""+item.getFilename());
                        intent.putExtra("filename", item.getTitle()+".pdf");
                        startActivity(intent);
                        // R.anim.stay animates the screen being opened, and slide_in_left animates
                        // this one.
                        overridePendingTransition (R.anim.stay,android.R.anim.slide_in_left);
                    }
                    else if((item.getType().equalsIgnoreCase("video")))
                    {
                        // Every extra is turned into a string with ""+, so null values arrive as
                        // "null". is_fav is always "yes" because every row here comes from the
                        // wishlist request; from "subject" shows the video screen's wishlist
                        // button, so the item can be removed there.
                        Intent intent= new Intent(getApplicationContext(),VideoViewOnline.class);
                        intent.putExtra("id", ""+item.getTopic_video_id());
                        intent.putExtra("video_url_view", ""+item.getVideo_url_view());
                        intent.putExtra("video_url_download", ""+item.getVideo_url_download());
                        intent.putExtra("playfrom", ""+item.getVid_from());
                        intent.putExtra("title",""+item.getTitle());
                        intent.putExtra("is_fav","yes");
                        intent.putExtra("from","subject");
                        intent.putExtra("description", ""+item.getDescription());
                        intent.putExtra("chargeable", ""+item.getChargeable());
                        // Starting all above data to next activity
                        startActivity(intent);
                        overridePendingTransition (R.anim.stay,android.R.anim.slide_in_left);
                    }
                }
            });
        }

        @Override
        public int getItemCount() {
            // Counts the list the adapter holds, so after the clear in the empty-response path
            // this returns 0.
            return items.size();
        }

        @Override
        public int getItemViewType(int position) {
            // One view type per position, so a holder is reused only for the same row.
            return position;
        }

        class ViewHolder extends RecyclerView.ViewHolder {
            ImageView imthumb,imtype;
            TextView tsname;

            public ViewHolder(final View itemView) {
                super(itemView);
                // The views are looked up once per holder: imtype shows the pdf or video icon, and
                // imthumb shows the Glide thumbnail.
                imtype = (ImageView) itemView.findViewById(R.id.imtype);
                imthumb = (ImageView) itemView.findViewById(R.id.subjectimg);
                tsname = (TextView) itemView.findViewById(R.id.title);

            }
        }
    }

}
