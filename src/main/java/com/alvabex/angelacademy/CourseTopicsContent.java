/*
 * Shows the content of one course topic as a searchable list, split into video, image and PDF tabs
 * that are chosen with three radio buttons. onCreate reads the user's stored credentials and the
 * topic identifiers from the launching Intent, then calls fetchTopicContent. That method requests
 * the rows of the selected type through Retrofit and refills the list that the nested CardAdapter
 * shares with the activity. Each tab change clears the search box, sets stypes and fetches again,
 * while typing in the search box filters the adapter by title. Tapping a row opens a PDF viewer,
 * an image viewer, an in-app or external YouTube player, or the online video player, depending on
 * the row's type and source.
 */
package com.alvabex.angelacademy;

import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.StrictMode;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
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
import com.alvabex.angelacademy.mdl.MyCustomProgressDialog;
import com.alvabex.angelacademy.mdl.TypefaceUtil;
import com.alvabex.angelacademy.mdl.BackendUrl;
import com.alvabex.angelacademy.prsr.VideoDataList;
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

public class CourseTopicsContent extends AppCompatActivity {
    String responseString=null;
    String suid,token,slang,deviceid;
    /**
     * stypes is the content type of the current tab ("video", "image" or "file"). It is sent with
     * every request and compared with each reply's request type so that stale replies are dropped.
     * scvid, scimg and scpdf hold the per-type counts from the last reply as strings.
     */
    String stopic,subject,stopid,ssub_id,slogo,tlogo,stypes,scvid,scimg,scpdf;
    RadioButton rvideo,rimage,rpdf;
    private GridLayoutManager lLayout;
    /**
     * rowListItem is the exact object the adapter was built on, so it has to be cleared and
     * refilled in place and never reassigned. rowListItemV holds the raw rows of the last reply
     * before they are copied into it.
     */
    ArrayList< VideoDataList > rowListItem;
    List< VideoListDataClass.VideoList > rowListItemV;

    CardAdapter rcAdapter;
    RecyclerView rView;
    EditText editTextSearch;

    TextView tsubname,tempty,tsublogo;
    ImageView imempty;

    BackendUrl bu;
    String baseurl;
    String course_name,scourse_id,dealerid;
    HttpResponse response;
    HttpClient httpclient;
    List< NameValuePair > nameValuePairs;
    String userid;
    /**
     * A single progress dialog field is shared by every request. Each fetch replaces it, and
     * whichever callback runs dismisses it.
     */
    ProgressDialog dialog;
    String result=null;
    String responses;
    HttpPost httppost;
    ConnectionDetectorDealer cd;
    Boolean isInternetPresent=false;
    NiftyDialogBuilder dialogBuilder;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // FLAG_SECURE is set before super.onCreate and setContentView, so the window is secure
        // from its first frame. It keeps the screen out of screenshots and non-secure displays.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE);
        TypefaceUtil.overrideFont(getApplicationContext(), "SERIF", "fonts/Roboto-Light.ttf");
        dialog=null;
        scourse_id="";
        dealerid="";
        isInternetPresent=false;
        // The video tab is the starting type, and every count starts at "0" until a reply arrives.
        stypes="video";
        scvid="0";
        scimg="0";
        scpdf="0";
        super.onCreate(savedInstanceState);
        setContentView(R.layout.topicsvideolist);
        // An empty VmPolicy builder produces a policy with no detections enabled, and it replaces
        // any VM policy set earlier in this process.
        StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
        StrictMode.setVmPolicy(builder.build());
        // suid comes from "mobile1" with a null default, while token and deviceid default to empty
        // strings. These three values go into every topic-content request.
        SharedPreferences pref1 = getApplicationContext().getSharedPreferences("ANGLAC", MODE_PRIVATE);
        suid=pref1.getString("mobile1", null);
        token=pref1.getString("token","");
        deviceid=pref1.getString("deviceid","");
        slang=pref1.getString("language","eng");
        tsubname=(TextView)findViewById(R.id.tsubname);
        tempty=(TextView)findViewById(R.id.tempty);
        imempty=(ImageView)findViewById(R.id.imempty);
        editTextSearch=(EditText)findViewById(R.id.search);
        // A GridLayoutManager with a span count of 1 lays the rows out as a single column.
        lLayout = new GridLayoutManager(getApplicationContext(), 1);
        rView = (RecyclerView)findViewById(R.id.recycler_view);
        bu=new BackendUrl();
        baseurl=bu.getBaseUrl();

        rView.setHasFixedSize(true);
        rView.setLayoutManager(lLayout);
        rvideo=(RadioButton)findViewById(R.id.rvideo);
        rpdf=(RadioButton)findViewById(R.id.rpdf);
        rimage=(RadioButton)findViewById(R.id.rimage);
        // The isChecked guard ignores the call made when a button becomes unchecked, so only the
        // newly selected tab does work. stypes is set before the fetch because fetchTopicContent
        // reads it both for the request and for its stale-reply check. Setting the search text to
        // "" fires the TextWatcher below, whose empty filter points the adapter's displayed list
        // back at the full list.
        rvideo.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if(isChecked)
                {
                    stypes="video";
                    cd = new ConnectionDetectorDealer(getApplicationContext());
                    isInternetPresent = cd.isConnectingToInternet();
                    editTextSearch.setText("");
                   editTextSearch.clearFocus();
                    if (isInternetPresent) {
                        fetchTopicContent();
                    }
                    else
                    {
                        Toast toast=Toast.makeText(getApplicationContext(),"Please Turn On Internet Connection..!",Toast.LENGTH_LONG);
                        toast.setGravity(Gravity.CENTER, 0, 0);
                        toast.show();
                    }
                }
            }
        });
        // Same steps as the video tab, but the request type is "image".
        rimage.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if(isChecked)
                {
                    stypes="image";
                    cd = new ConnectionDetectorDealer(getApplicationContext());
                    isInternetPresent = cd.isConnectingToInternet();
                    editTextSearch.setText("");
                   editTextSearch.clearFocus();
                    if (isInternetPresent) {
                        fetchTopicContent();
                    }
                    else
                    {
                        Toast toast=Toast.makeText(getApplicationContext(),"Please Turn On Internet Connection..!",Toast.LENGTH_LONG);
                        toast.setGravity(Gravity.CENTER, 0, 0);
                        toast.show();
                    }
                }
            }
        });
        // The PDF tab sends "file", which is also the type string the adapter matches when it
        // shows and opens PDF rows.
        rpdf.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if(isChecked)
                {
                    stypes="file";
                    cd = new ConnectionDetectorDealer(getApplicationContext());
                    isInternetPresent = cd.isConnectingToInternet();
                    editTextSearch.setText("");
                   editTextSearch.clearFocus();
                    if (isInternetPresent) {
                        fetchTopicContent();
                    }
                    else
                    {
                        Toast toast=Toast.makeText(getApplicationContext(),"Please Turn On Internet Connection..!",Toast.LENGTH_LONG);
                        toast.setGravity(Gravity.CENTER, 0, 0);
                        toast.show();
                    }
                }
            }
        });

        rowListItem = new ArrayList<>();

        rcAdapter = new CardAdapter(rowListItem, getApplicationContext());
        rView.setAdapter(rcAdapter);

        // Only afterTextChanged acts. Each edit starts an asynchronous filter over the whole
        // current text, not just the changed characters.
        editTextSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {}

            @Override
            public void afterTextChanged(Editable s)
            {
                rcAdapter.getFilter().filter(s.toString());
            }
        });

        // getStringExtra returns null for a missing extra instead of throwing, so these fields can
        // end up null. Later string concatenation turns such a null into the text "null".
        try{
            stopic=getIntent().getStringExtra("topic");
            tsubname.setText(stopic);
        }catch(Exception e){}
        try{
            subject=getIntent().getStringExtra("subject");
        }catch(Exception e){}
        try{
            course_name=getIntent().getStringExtra("course_name");
        }catch(Exception e){}
        // When the extra is absent, the earlier "" default is replaced by null, because no
        // exception is thrown in that case.
        try{
            scourse_id=getIntent().getStringExtra("course_id");
        }catch(NullPointerException e){
            scourse_id="";
        }catch(Exception e){
            scourse_id="";
        }
        try{
            slogo=getIntent().getStringExtra("slogo");
        }catch(Exception e){}
        try{
            tlogo=getIntent().getStringExtra("tlogo");
        }catch(Exception e){}
        try{
            stopid=getIntent().getStringExtra("id");
        }catch(Exception e){}
        try{
            ssub_id=getIntent().getStringExtra("sub_id");
        }catch(Exception e){}
        // The first load runs only after all extras are read, because the request sends stopid,
        // ssub_id and scourse_id.
        cd = new ConnectionDetectorDealer(getApplicationContext());
        // Check for Internet Connection
        isInternetPresent = cd.isConnectingToInternet();
        if (isInternetPresent) {
            fetchTopicContent();
        }
        else
        {
            Toast toast=Toast.makeText(getApplicationContext(),"Please Turn On Internet Connection..!",Toast.LENGTH_LONG);
            toast.setGravity(Gravity.CENTER, 0, 0);
            toast.show();
        }
        changeStatusBarColor();
    }
    private void changeStatusBarColor() {
        Window window = getWindow();

// let the window draw the system bar backgrounds:
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
// finally change the color
        window.setStatusBarColor(getResources().getColor(R.color.register_bk_color));
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Binds VideoDataList rows to customvideolist cards and filters them by title. items is the
     * full list, and mFilteredList is what is shown, counted and clicked.
     */
    public class CardAdapter extends RecyclerView.Adapter<CardAdapter.ViewHolder> implements Filterable{

        ArrayList<VideoDataList> items;
        ArrayList<VideoDataList> mFilteredList;
        View v;
        private Context context;
        public CardAdapter(ArrayList<VideoDataList> items, Context context){
            super();
            this.items = items;
            // items is the same list object as the activity's rowListItem, so when
            // fetchTopicContent clears and refills rowListItem the adapter sees the new rows without
            // setItems. mFilteredList starts as that same object and only becomes a separate copy
            // while a search is active.
            mFilteredList=items;
            this.context = context;
        }

        // Replace the elements of the recycler
        public void setItems(ArrayList<VideoDataList > rowList) {

            items = rowList;
            mFilteredList=items;
        }

        /**
         * Caches the card's views. relmain is the container that receives row taps.
         */
        class ViewHolder extends RecyclerView.ViewHolder
        {
            ImageView imthumb,imtype;
            TextView tsname,liveon;
            RelativeLayout relmain;
            public ViewHolder(View itemView) {
                super(itemView);
                imtype = (ImageView)itemView.findViewById(R.id.imtype);
                imthumb= (ImageView)itemView.findViewById(R.id.subjectimg);

                tsname=(TextView)itemView.findViewById(R.id.title);
                liveon=(TextView)itemView.findViewById(R.id.liveon);

                relmain=(RelativeLayout)itemView.findViewById(R.id.relmain);
            }


        }


        @Override
        public CardAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

            // attachToRoot is false because RecyclerView attaches the inflated view itself.
            v = LayoutInflater.from(parent.getContext()).inflate(R.layout.customvideolist, parent, false);

            ViewHolder viewHolder = new ViewHolder(v);
            return viewHolder;
        }

        @Override
        public void onBindViewHolder(CardAdapter.ViewHolder viewHolder, int i) {

            // Every read uses mFilteredList, so position i indexes the filtered rows, not items.
            viewHolder.tsname.setText(mFilteredList.get(i).getTitle());
            // The launcher icon is shown both while loading and on error. skipMemoryCache makes
            // each bind load from the disk cache or the network.
            RequestOptions requestOptions=new RequestOptions().fitCenter().placeholder(R.mipmap.ic_launcher_round).diskCacheStrategy(DiskCacheStrategy.AUTOMATIC).
                    skipMemoryCache(true).
                    encodeFormat(Bitmap.CompressFormat.PNG).dontTransform().dontAnimate().priority(Priority.IMMEDIATE).format(DecodeFormat.DEFAULT).error(R.mipmap.ic_launcher_round);
            try {
                // Spaces are escaped, so "my file.jpg" becomes "my%20file.jpg". The try catches a
                // null thumbnail URL, which would otherwise throw in replaceAll.
                Glide.with(CourseTopicsContent.this).load(mFilteredList.get(i).getThumb_url().replaceAll(" ", "%20")).apply(requestOptions).into(viewHolder.imthumb);
            }catch(Exception e){}
            // Types are compared case-insensitively, so "File" and "FILE" also count as PDF rows.
            if(mFilteredList.get(i).getType().equalsIgnoreCase("file"))
            {
                viewHolder.imtype.setImageResource(R.drawable.ic_pdf);
                viewHolder.liveon.setVisibility(View.GONE);

            }
           else if(mFilteredList.get(i).getType().equalsIgnoreCase("video"))
            {
                // Videos whose source is dacast or castr get an animated live badge and their
                // schedule, so a schedule of "10:30" reads "Live At : 10:30". Any other source
                // gets the YouTube icon.
                if(mFilteredList.get(i).getVid_from().equalsIgnoreCase("dacast") || mFilteredList.get(i).getVid_from().equalsIgnoreCase("castr")){

                    Glide.with(CourseTopicsContent.this).asGif().load(R.raw.livegif).into(viewHolder.imtype);
                    viewHolder.liveon.setVisibility(View.VISIBLE);
                    viewHolder.liveon.setText("Live At : "+mFilteredList.get(i).getSchedule_at());
                }
                else{
                    viewHolder.imtype.setImageResource(R.drawable.ic_youtubeicon);
                    viewHolder.liveon.setVisibility(View.GONE);
                }

            }
            else if(mFilteredList.get(i).getType().equalsIgnoreCase("image"))
            {
                viewHolder.imtype.setImageResource(R.drawable.ic_picture_svgrepo_com);
                viewHolder.liveon.setVisibility(View.GONE);
            }
            // The bound position is copied into a final local because the anonymous click listener
            // can only capture effectively final variables.
            final int finalI1 = i;
            viewHolder.relmain.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(mFilteredList.get(finalI1).getType().equalsIgnoreCase("file"))
                    {
                        Intent intent=null;
                        intent = new Intent(getApplicationContext(), PdfViewer.class);
                        // The viewer gets the stored filename and a display name built from the
                        // title, so the title "Notes" becomes "Notes.pdf".
                        intent.putExtra("file", "" + mFilteredList.get(finalI1).getFilename());
                        intent.putExtra("filename",  mFilteredList.get(finalI1).getTitle()+".pdf");
                        startActivity(intent);
                        overridePendingTransition(R.anim.stay, android.R.anim.slide_in_left);
                    }else if(mFilteredList.get(finalI1).getType().equalsIgnoreCase("image"))
                    {
                        Intent intent=null;
                        intent = new Intent(getApplicationContext(), ContentImageView.class);
                        // The image viewer receives the whole displayed list plus the tapped index
                        // as a string, such as "3". Passing the list as an extra requires every
                        // VideoDataList element to be serializable.
                        intent.putExtra("list", mFilteredList);
                        intent.putExtra("pos", "" + finalI1);
                        startActivity(intent);
                        overridePendingTransition(R.anim.stay, android.R.anim.slide_in_left);
                    }
                    else if(mFilteredList.get(finalI1).getType().equalsIgnoreCase("video"))
                    {
                        // For YouTube rows, a youtube_play of "1" opens the in-app YoutubePlayer
                        // with the link, title and description. Any other value hands the link to
                        // watchYoutubeVideo instead.
                        if(mFilteredList.get(finalI1).getVid_from().equalsIgnoreCase("youtube")) {

                            if(mFilteredList.get(finalI1).getYoutube_play().equalsIgnoreCase("1")){
                                Intent   intent = new Intent(getApplicationContext(), YoutubePlayer.class);
                                intent.putExtra("link", "" + mFilteredList.get(finalI1).getVideo_url_view());
                                intent.putExtra("title", "" + mFilteredList.get(finalI1).getTitle());
                                intent.putExtra("description", "" + mFilteredList.get(finalI1).getDescription());
                                startActivity(intent);
                                overridePendingTransition(R.anim.stay, android.R.anim.slide_in_left);
                            }else{
                                watchYoutubeVideo(mFilteredList.get(finalI1).getVideo_url_view());
                            }

                        }
                        else
                        {
                            // Each value is prefixed with "", so a null field arrives as the text
                            // "null" rather than as a missing key. The "from" key is set to
                            // "course".
                            Intent intent = new Intent(getApplicationContext(), VideoViewOnline.class);
                            Bundle bundle=new Bundle();
                            bundle.putString("video_url_view", "" + mFilteredList.get(finalI1).getVideo_url_view());
                            bundle.putString("is_fav", "" +mFilteredList.get(finalI1).getIs_fav());
                            bundle.putString("video_url_download", "" + mFilteredList.get(finalI1).getVideo_url_download());
                            bundle.putString("title", "" + mFilteredList.get(finalI1).getTitle());
                            bundle.putString("id", "" +mFilteredList.get(finalI1).getId());
                            bundle.putString("playfrom", "" +mFilteredList.get(finalI1).getVid_from());
                            bundle.putString("subject", "" + subject);
                            bundle.putString("sub_id", "" + scourse_id);
                            bundle.putString("topic_id", "" +stopid);
                            bundle.putString("topic", "" +stopic);
                            bundle.putString("slogo","" +slogo);
                            bundle.putString("tlogo","" +tlogo);
                            bundle.putString("course_name", ""+course_name);
                            // The concatenation happens before replaceAll, so a null thumbnail URL
                            // becomes "null" instead of throwing.
                            bundle.putString("thumb",(""+mFilteredList.get(finalI1).getThumb_url()).replaceAll(" ","%20"));
                            bundle.putString("from","course");
                            bundle.putString("description", "" + mFilteredList.get(finalI1).getDescription());
                            bundle.putString("chargeable", "" + mFilteredList.get(finalI1).getChargeable());
                            intent.putExtras(bundle);
                            startActivity(intent);
                            overridePendingTransition(R.anim.stay, android.R.anim.slide_in_left);
                        }

                    }
                }
            });
        }

        /**
         * Each call builds a new Filter. performFiltering runs off the main thread, and
         * publishResults runs back on it.
         */
        @Override
        public Filter getFilter() {
            return new Filter() {
                @Override
                protected FilterResults performFiltering(CharSequence charSequence) {

                    String charString = charSequence.toString();
                    ArrayList<VideoDataList> resultList;

                    if (charString.isEmpty()) {

                        // An empty query returns items itself, not a copy. mFilteredList then
                        // shares the activity's list again, so later refills show up directly.
                        resultList = items;
                    } else {

                        ArrayList<VideoDataList> filteredList = new ArrayList<>();

                        // Both the title and the query are lowercased, so "alg" matches "Linear
                        // Algebra".
                        for (VideoDataList item : items) {

                            if (item.getTitle().toLowerCase().contains(charString.toLowerCase())) {

                                filteredList.add(item);
                            }
                        }

                        resultList = filteredList;
                    }

                    FilterResults filterResults = new FilterResults();
                    filterResults.values = resultList;
                    return filterResults;
                }

                @Override
                protected void publishResults(CharSequence charSequence, FilterResults filterResults) {
                    // Swaps in the new displayed list and redraws every row. getItemCount and
                    // clicks follow this list from now on.
                    mFilteredList = (ArrayList<VideoDataList>) filterResults.values;
                    notifyDataSetChanged();
                }
            };
        }

        @Override
        public int getItemCount() {
            return mFilteredList.size();
        }

        /**
         * Returning the position as the view type gives each position its own type. RecyclerView
         * then reuses a recycled holder only for that same position.
         */
        @Override
        public int getItemViewType(int position) {
            return position;
        }
    }

    /**
     * Closes the screen with the reverse slide animation. Its single View parameter is the form
     * Android requires for android:onClick handlers.
     */
    public void onLoginClickw (View v) {
        finish();
        overridePendingTransition(R.anim.slide_in_left, android.R.anim.slide_out_right);
    }
    /**
     * Each call builds a new OkHttp client with 2-minute connect, read and write timeouts and a
     * new Retrofit instance. It shows the progress dialog, then enqueues the call asynchronously,
     * and Retrofit on Android delivers the callbacks on the main thread, so they can touch views
     * directly.
     */
    public void fetchTopicContent()
    {

        OkHttpClient httpClient = new OkHttpClient.Builder()
                .connectTimeout(2, TimeUnit.MINUTES)
                .readTimeout(2, TimeUnit.MINUTES)
                .writeTimeout(2, TimeUnit.MINUTES)
                .build();
        final Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(Api.BASE_URL)
                .client(httpClient)
                .addConverterFactory(GsonConverterFactory.create())
                .build();
        try{
            dialog= MyCustomProgressDialog.ctor(CourseTopicsContent.this);
            dialog.setCancelable(true);
            dialog.show();
        }catch(Exception e){}
        final Api api = retrofit.create(Api.class);
        // The argument order must match Api.getTopicContent: user, device, token, topic id,
        // subject id, course id and type.
        Call<VideoListDataClass> call = api.getTopicContent(suid,deviceid,token,stopid,ssub_id,scourse_id,stypes);
        // The type is captured now so the callbacks can compare it with stypes once the reply
        // arrives.
        final String reqType = stypes;

        call.enqueue(new Callback<VideoListDataClass>() {
            @Override
            public void onResponse(Call<VideoListDataClass> call, Response<VideoListDataClass> response) {
                try{
                    dialog.dismiss();
                }catch(Exception e){}
                // Suppose the screen opens on video (request A) and the user taps Image before A
                // returns (request B). When A arrives, "video" does not equal "image", so A is
                // ignored and the image rows are not overwritten.
                if (!reqType.equals(stypes)) {
                    return;
                }
                try{
                    VideoListDataClass vldc=response.body();
                    // Retrofit's body() is null for an unsuccessful HTTP response. The call on it
                    // then throws into the outer NullPointerException handler, which shows the
                    // empty-state message.
                    rowListItemV =vldc.getVideoList();
                    try {
                        // The list is cleared in place so the adapter, which holds the same
                        // object, sees the change.
                        rowListItem.clear();
                    }catch(Exception e){}
                    try {
                        // Each reply row is copied into a VideoDataList built from 14 fields, and
                        // the argument order must match its constructor. If getVideoList returned
                        // null, size() throws, the handler below catches it, and the list stays
                        // empty.
                        for (int iii = 0; iii < rowListItemV.size(); iii++) {

                            VideoDataList rmd = new VideoDataList(rowListItemV.get(iii).getId(), rowListItemV.get(iii).getType(), rowListItemV.get(iii).getIs_fav(), rowListItemV.get(iii).getVideo_url_view(), rowListItemV.get(iii).getTopic_video_id(), rowListItemV.get(iii).getVideo_url_download(), rowListItemV.get(iii).getThumb_url(), rowListItemV.get(iii).getFilename(),rowListItemV.get(iii).getChargeable(), rowListItemV.get(iii).getTitle(), rowListItemV.get(iii).getDescription(),rowListItemV.get(iii).getVid_from(),rowListItemV.get(iii).getYoutube_play(),rowListItemV.get(iii).getSchedule_at());
                            rowListItem.add(rmd);
                        }
                    } catch (NullPointerException e) {
                        e.printStackTrace();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    try{
                        // Every reply updates all three tab labels, not only the requested one, so
                        // a count of "12" shows as "Video (12)".
                        scvid=vldc.getVideo();
                        rvideo.setText("Video ("+scvid+")");
                    }
                    catch (NullPointerException e) {
                        e.printStackTrace();
                        rvideo.setText("Video (0)");
                    }
                    catch(Exception e){
                        e.printStackTrace();
                        rvideo.setText("Video (0)");
                    }
                    try{
                        scimg=vldc.getImage();
                        rimage.setText("Image ("+scimg+")");
                    }
                    catch (NullPointerException e) {
                        e.printStackTrace();
                        rimage.setText("Image (0)");
                    }
                    catch(Exception e){
                        e.printStackTrace();
                        rimage.setText("Image (0)");
                    }
                    try{
                        scpdf=vldc.getPdf();
                        rpdf.setText("PDF ("+scpdf+")");
                    }
                    catch (NullPointerException e) {
                        e.printStackTrace();
                        rpdf.setText("PDF (0)");
                    }
                    catch(Exception e){
                        e.printStackTrace();
                        rpdf.setText("PDF (0)");
                    }
                    try {
                        // The count is checked after notifying. getItemCount reads mFilteredList,
                        // which after the search reset is the refilled list, so an empty reply
                        // shows the empty-state message and image.
                        rcAdapter.notifyDataSetChanged();
                        if (rcAdapter.getItemCount() <= 0) {
                            tempty.setVisibility(View.VISIBLE);
                            imempty.setVisibility(View.VISIBLE);
                            tempty.setText("Sorry, No Content Found For This Subject..!");
                        } else {
                            tempty.setVisibility(View.GONE);
                            imempty.setVisibility(View.GONE);
                        }
                    }
                    catch (NullPointerException e) {
                        tempty.setVisibility(View.VISIBLE);
                        imempty.setVisibility(View.VISIBLE);
                        tempty.setText("Sorry, No Content Found For This Subject..!");
                    }
                    catch(Exception e){
                        tempty.setVisibility(View.VISIBLE);
                        imempty.setVisibility(View.VISIBLE);
                        tempty.setText("Sorry, No Content Found For This Subject..!");
                    }
                }
                catch (NullPointerException e) {
                    e.printStackTrace();
                    tempty.setVisibility(View.VISIBLE);
                    imempty.setVisibility(View.VISIBLE);
                    tempty.setText("Sorry, No Content Found For This Subject..!");
                }
                catch(Exception e){
                    e.printStackTrace();
                    tempty.setVisibility(View.VISIBLE);
                    imempty.setVisibility(View.VISIBLE);
                    tempty.setText("Sorry, No Content Found For This Subject..!");
                }

            }

            @Override
            public void onFailure(Call<VideoListDataClass> call, Throwable t) {
                t.printStackTrace();
                try{
                    dialog.dismiss();
                }catch(Exception e){}
                if (!reqType.equals(stypes)) {
                    return;
                }
                tempty.setVisibility(View.VISIBLE);
                imempty.setVisibility(View.VISIBLE);
                tempty.setText("Sorry, No Content Found For This Subject..!");
            }
        });

    }
    /**
     * First tries the vnd.youtube scheme, which targets an installed YouTube app. If no activity
     * handles it, startActivity throws ActivityNotFoundException and the same id is opened as a
     * web watch page by whatever handles http links.
     */
    public void watchYoutubeVideo(String id){
        Intent appIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("vnd.youtube:" + id));
        Intent webIntent = new Intent(Intent.ACTION_VIEW,
                Uri.parse("http://www.youtube.com/watch?v=" + id));
        try {
            startActivity(appIntent);
        } catch (ActivityNotFoundException ex) {
            startActivity(webIntent);
        }
    }

    /**
     * Leaves with the same reverse slide animation as onLoginClickw.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
        overridePendingTransition(R.anim.slide_in_left, android.R.anim.slide_out_right);
    }
}
