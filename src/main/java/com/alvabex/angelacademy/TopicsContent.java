/*
 * Shows the content items of one topic (videos, images or PDF files) in a searchable list and
 * opens the matching viewer when an item is tapped. Topic and subject ids come from the launching
 * intent, and the user's credentials come from shared preferences. fetchTopicContent sends these
 * with the selected content type to the backend through Retrofit and refills rowListItem from the
 * reply. rowListItem is the same list object the CardAdapter holds, so refilling it and calling
 * notifyDataSetChanged is how new results reach the screen. The search box runs the adapter's
 * title filter on every edit, and switching type clears the search before the new fetch.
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

public class TopicsContent extends AppCompatActivity {

    /**
     * Filled in place by each response and held by reference in rcAdapter; assigning a new list
     * here instead of clearing this one would leave the adapter showing the old object unless
     * setItems were called.
     */
    ArrayList<VideoDataList> rowListItem;
    CardAdapter rcAdapter;
    private GridLayoutManager lLayout;
    RecyclerView rView;
    String suid;
    String responseString = null;
    HttpResponse response;
    String responses;
    HttpPost httppost;
    HttpClient httpclient;
    List<NameValuePair> nameValuePairs;
    String dealerid = "";
    String result;
    String baseurl;
    BackendUrl uExtra;
    Boolean isInternetPresent = false;
    ConnectionDetectorDealer connectionDetector;
    NiftyDialogBuilder dialogBuilder;
    TextView tsubname,tempty,tsublogo;
    ImageView imempty;
    ProgressDialog dialog = null;
    EditText editTextSearch;
    String stopic, stopid, ssub_id, slogo, tlogo, subject;
    RadioButton rvideo,rpdf,rimage;
    /**
     * Content type sent with each request, set to "video", "image" or "file" by the radio
     * listeners. It starts as "video", so the first fetch in onCreate asks for videos. It is also
     * compared with a reply's request type so that late answers for another type are dropped.
     */
    String stypes = "video";
    /**
     * Per-type item counts as returned by the backend, kept as text and shown in the radio button
     * labels, for example "Video (12)".
     */
    String scvid = "0",scimg="0",scpdf="0",token,deviceid,slang;

    /**
     * Raw item list from the last accepted response, copied item by item into rowListItem.
     */
    List<VideoListDataClass.VideoList> rowListItemV;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        // Set before the layout is inflated so the window is secure from the start: screenshots
        // are blocked and the content is hidden in the recent-apps preview.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE,
                WindowManager.LayoutParams.FLAG_SECURE);
        TypefaceUtil.overrideFont(getApplicationContext(), "SERIF", "fonts/Roboto-Light.ttf");
        super.onCreate(savedInstanceState);
        setContentView(R.layout.topicsvideolist);

        // Installs a VM policy built with no detections enabled, replacing the VM policy that was
        // active before.
        StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
        StrictMode.setVmPolicy(builder.build());
        // All values come from the private "ANGLAC" preferences. suid is null if "mobile1" was
        // never stored, token and deviceid default to empty strings, and the language defaults to
        // "eng".
        SharedPreferences prefs = getApplicationContext().getSharedPreferences("ANGLAC", Context.MODE_PRIVATE);
        suid = prefs.getString("mobile1", null);
        token = prefs.getString("token", "");
        deviceid = prefs.getString("deviceid", "");
        slang = prefs.getString("language","eng");

        tsubname = (TextView) findViewById(R.id.tsubname);
        tempty = (TextView) findViewById(R.id.tempty);
        imempty = (ImageView) findViewById(R.id.imempty);
        editTextSearch = (EditText) findViewById(R.id.search);

        // A grid with one column, so the cards stack as a single vertical list.
        lLayout = new GridLayoutManager(getApplicationContext(), 1);
        rView = (RecyclerView)findViewById(R.id.recycler_view);
        uExtra = new BackendUrl();
        baseurl = uExtra.getBaseUrl();

        // Tells RecyclerView that adapter changes never change the RecyclerView's own size, which
        // lets it avoid a full relayout on updates.
        rView.setHasFixedSize(true);
        rView.setLayoutManager(lLayout);

        rvideo = (RadioButton)findViewById(R.id.rvideo);
        rpdf = (RadioButton)findViewById(R.id.rpdf);
        rimage = (RadioButton)findViewById(R.id.rimage);

        // Each of the three radio listeners acts only when its button becomes checked, so an
        // uncheck event does nothing. The listener sets stypes, clears the search text and then
        // fetches. Clearing first makes the filter run with an empty query, which points the
        // adapter back at the full list that the new reply will refill.
        rvideo.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if(isChecked)
                {
                    stypes = "video";
                    // Connectivity is checked again on every switch. With no connection only a
                    // centered toast appears, and the list keeps the items of the previous type.
                    connectionDetector = new ConnectionDetectorDealer(getApplicationContext());
                    isInternetPresent = connectionDetector.isConnectingToInternet();

                    editTextSearch.setText("");
                    editTextSearch.clearFocus();

                    if (isInternetPresent) {
                        fetchTopicContent();
                    } else {
                        Toast toast = Toast.makeText(getApplicationContext(), "Please Turn On Internet Connection..!", Toast.LENGTH_LONG);
                        toast.setGravity(Gravity.CENTER, 0, 0);
                        toast.show();
                    }
                }
            }
        });

        // Same flow as the video button, requesting items of type "image".
        rimage.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if(isChecked)
                {
                    stypes = "image";
                    connectionDetector = new ConnectionDetectorDealer(getApplicationContext());
                    isInternetPresent = connectionDetector.isConnectingToInternet();

                    editTextSearch.setText("");
                    editTextSearch.clearFocus();

                    if (isInternetPresent) {
                        fetchTopicContent();
                    } else {
                        Toast toast = Toast.makeText(getApplicationContext(), "Please Turn On Internet Connection..!", Toast.LENGTH_LONG);
                        toast.setGravity(Gravity.CENTER, 0, 0);
                        toast.show();
                    }
                }
            }
        });

        // Same flow, but PDFs are requested as type "file", the same type string onBindViewHolder
        // checks to show the PDF icon.
        rpdf.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if(isChecked)
                {
                    stypes = "file";
                    connectionDetector = new ConnectionDetectorDealer(getApplicationContext());
                    isInternetPresent = connectionDetector.isConnectingToInternet();

                    editTextSearch.setText("");
                    editTextSearch.clearFocus();

                    if (isInternetPresent) {
                        fetchTopicContent();
                    } else {
                        Toast toast = Toast.makeText(getApplicationContext(), "Please Turn On Internet Connection..!", Toast.LENGTH_LONG);
                        toast.setGravity(Gravity.CENTER, 0, 0);
                        toast.show();
                    }
                }
            }
        });

        // Created empty before the adapter so the adapter holds this exact object; the fetch
        // callback fills it later.
        rowListItem = new ArrayList<VideoDataList>();

        rcAdapter = new CardAdapter(rowListItem,getApplicationContext());
        rView.setAdapter(rcAdapter);

        // Only afterTextChanged acts. Each edit builds a fresh Filter, which snapshots the current
        // items, and the whole text is used as the query.
        editTextSearch.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence cs, int arg1, int arg2,
                                      int arg3) {

            }

            @Override
            public void beforeTextChanged(CharSequence arg0, int arg1,
                                          int arg2, int arg3) {

            }

            @Override
            public void afterTextChanged(Editable arg0) {
                // Filtering runs off the main thread, and publishResults swaps the shown list
                // later, so results for fast typing arrive asynchronously and a newer request
                // supersedes a pending one.
                rcAdapter.getFilter().filter(arg0.toString());
            }
        });

        // getStringExtra returns null for a missing key rather than throwing, so a missing extra
        // leaves its field null.
        try {
            stopic =  getIntent().getStringExtra("topic");
            tsubname.setText(stopic);
        } catch (Exception e) {
        }
        try {
            subject =  getIntent().getStringExtra("subject");
        } catch (Exception e) {
        }
        try {
            slogo =  getIntent().getStringExtra("slogo");
        } catch (Exception e) {
        }
        try {
            tlogo =  getIntent().getStringExtra("tlogo");
        } catch (Exception e) {
        }
        try {
            stopid =  getIntent().getStringExtra("id");
        } catch (Exception e) {
        }
        try {
            ssub_id =  getIntent().getStringExtra("sub_id");
        } catch (Exception e) {
        }

        // Initial load for the default "video" type. Without a connection the list stays empty
        // until a type button becomes checked.
        connectionDetector = new ConnectionDetectorDealer(getApplicationContext());
        isInternetPresent = connectionDetector.isConnectingToInternet();
        if (isInternetPresent) {
            fetchTopicContent();
        } else {
            Toast toast = Toast.makeText(getApplicationContext(), "Please Turn On Internet Connection..!", Toast.LENGTH_LONG);
            toast.setGravity(Gravity.CENTER, 0, 0);
            toast.show();
        }

        changeStatusBarColor();
    }

    private void changeStatusBarColor() {
        Window window = getWindow();
        // The status bar color set on the next line only takes effect while the window draws the
        // system bar backgrounds, so this flag is added first.
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(getResources().getColor(R.color.register_bk_color));
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Closes the screen with the same left-to-right slide used for the back key.
     */
    public void onLoginClickw(View view) {
        finish();
        overridePendingTransition(R.anim.slide_in_left, android.R.anim.slide_out_right);
    }

    public void fetchTopicContent() {

        // A new client and Retrofit instance are built for every fetch. The two-minute connect,
        // read and write timeouts let a slow backend reply before onFailure fires. The base URL is
        // Api.BASE_URL, not the baseurl field read in onCreate.
        OkHttpClient httpClient = new OkHttpClient.Builder()
                .connectTimeout(2, TimeUnit.MINUTES)
                .readTimeout(2, TimeUnit.MINUTES)
                .writeTimeout(2, TimeUnit.MINUTES)
                .build();
        Retrofit retrofit =  new Retrofit.Builder().baseUrl(Api.BASE_URL).client(httpClient)
                .addConverterFactory(GsonConverterFactory.create())
                .build();

        // The dialog is cancelable, so the user can dismiss it while the request keeps running and
        // its callback still updates the list. An exception while creating or showing the dialog
        // is ignored so that the request is still sent.
        try {
            dialog = MyCustomProgressDialog.ctor(this);
            dialog.setCancelable(true);
            dialog.show();
        } catch (Exception e) {
        }

        // Captures the type this request was made for, because stypes changes if another button is
        // checked before the reply arrives.
        final String reqType = stypes;
        // Sends the user id, device id and token with the topic id, subject id and content type.
        // Retrofit runs the call in the background and delivers onResponse or onFailure on the
        // main thread.
        retrofit.create(Api.class).getTopicVideo(suid,deviceid,token,stopid,ssub_id,stypes)
                .enqueue(new Callback<VideoListDataClass>() {
                    @Override
                    public void onResponse(Call<VideoListDataClass> call, Response<VideoListDataClass> response) {

                        try {
                            // Dismissed before the stale-type check, so even a reply that is
                            // ignored closes the dialog.
                            dialog.dismiss();
                        } catch (Exception e) {
                        }

                        try {

                            // A response for a tab that is no longer selected is ignored.
                            if (!reqType.equals(stypes)) return;

                            // A non-success HTTP status gives a null body, so the next line throws
                            // and the outer catch shows the empty message.
                            VideoListDataClass vldc = response.body();

                            rowListItemV = vldc.getVideoList();

                            try {
                                // Cleared in place rather than replaced, so the adapter, which
                                // holds this object, sees the new contents.
                                rowListItem.clear();
                            } catch (Exception e) {
                            }

                            // Copies each backend item into a VideoDataList that carries the
                            // fields the adapter and the viewers read, keeping the order in which
                            // the backend returned the items.
                            for (int i = 0; i < rowListItemV.size(); i++) {

                                VideoDataList obj = new VideoDataList(rowListItemV.get(i).getId(), rowListItemV.get(i).getType(),
                                        rowListItemV.get(i).getIs_fav(), rowListItemV.get(i).getVideo_url_view(),
                                        rowListItemV.get(i).getTopic_video_id(), rowListItemV.get(i).getVideo_url_download(),
                                        rowListItemV.get(i).getThumb_url(), rowListItemV.get(i).getFilename(), rowListItemV.get(i).getChargeable(),
                                        rowListItemV.get(i).getTitle(),rowListItemV.get(i).getDescription(),
                                        rowListItemV.get(i).getVid_from(), rowListItemV.get(i).getYoutube_play(),
                                        rowListItemV.get(i).getSchedule_at());
                                rowListItem.add(obj);
                            }

                            // All three labels are refreshed from every accepted reply, whichever
                            // type was requested. An exception while reading a count sets the
                            // label to "(0)". A null count does not throw here; string
                            // concatenation shows it as "Video (null)".
                            try {
                                scvid = vldc.getVideo();
                                rvideo.setText("Video (" + scvid + ")");
                            } catch (NullPointerException e) {
                                e.printStackTrace();
                                rvideo.setText("Video (0)");
                            } catch (Exception e) {
                                e.printStackTrace();
                                rvideo.setText("Video (0)");
                            }

                            try {
                                scimg = vldc.getImage();
                                rimage.setText("Image (" + scimg + ")");
                            } catch (NullPointerException e) {
                                e.printStackTrace();
                                rimage.setText("Image (0)");
                            } catch (Exception e) {
                                e.printStackTrace();
                                rimage.setText("Image (0)");
                            }

                            try {
                                scpdf = vldc.getPdf();
                                rpdf.setText("PDF (" + scpdf + ")");
                            } catch (NullPointerException e) {
                                e.printStackTrace();
                                rpdf.setText("PDF (0)");
                            } catch (Exception e) {
                                e.printStackTrace();
                                rpdf.setText("PDF (0)");
                            }

                            try {
                                // Redraws from mFilteredList, which is rowListItem itself once the
                                // search has been cleared.
                                rcAdapter.notifyDataSetChanged();

                                // The empty state follows the shown count: 0 items shows the image
                                // and message, and 1 or more hides both.
                                if (rcAdapter.getItemCount() <=0) {
                                    tempty.setVisibility(View.VISIBLE);
                                    imempty.setVisibility(View.VISIBLE);
                                    tempty.setText("Sorry, No Content Found For This Subject..!");
                                }else{
                                    tempty.setVisibility(View.GONE);
                                    imempty.setVisibility(View.GONE);
                                }

                            } catch (NullPointerException e) {
                                tempty.setVisibility(View.VISIBLE);
                                imempty.setVisibility(View.VISIBLE);
                                tempty.setText("Sorry, No Content Found For This Subject..!");
                            } catch (Exception e) {
                                tempty.setVisibility(View.VISIBLE);
                                imempty.setVisibility(View.VISIBLE);
                                tempty.setText("Sorry, No Content Found For This Subject..!");
                            }

                        } catch (NullPointerException e) {
                            e.printStackTrace();
                            tempty.setVisibility(View.VISIBLE);
                            imempty.setVisibility(View.VISIBLE);
                            tempty.setText("Sorry, No Content Found For This Subject..!");
                        } catch (Exception e) {
                            e.printStackTrace();
                            tempty.setVisibility(View.VISIBLE);
                            imempty.setVisibility(View.VISIBLE);
                            tempty.setText("Sorry, No Content Found For This Subject..!");
                        }
                    }

                    // A failure for a type that is no longer selected is ignored after closing the
                    // dialog. Otherwise the list keeps its previous items while the empty message
                    // and image are made visible.
                    @Override
                    public void onFailure(Call<VideoListDataClass> call, Throwable t) {
                        t.printStackTrace();

                        try {
                            dialog.dismiss();
                        } catch (Exception e) {
                        }

                        if (!reqType.equals(stypes)) return;
                        tempty.setVisibility(View.VISIBLE);
                        imempty.setVisibility(View.VISIBLE);
                        tempty.setText("Sorry, No Content Found For This Subject..!");

                    }
                });
    }

    public void watchYoutubeVideo(String id){
        Intent appIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("vnd.youtube:"+id));
        Intent webIntent = new Intent(Intent.ACTION_VIEW,
                Uri.parse("http://www.youtube.com/watch?v="+id));
        try {
            startActivity(appIntent);
        } catch (ActivityNotFoundException ex) {
            startActivity(webIntent);
        }
    }

    /**
     * Binds topic items to cards and filters them by title; mFilteredList is what is shown,
     * items the full list.
     */
    public class CardAdapter extends RecyclerView.Adapter<CardAdapter.ViewHolder> implements Filterable {

        ArrayList<VideoDataList> items,mFilteredList;
        private Context context;
        /**
         * Holds only the most recently inflated card; each holder keeps its own view.
         */
        View v;

        /**
         * The adapter keeps the caller's list object, not a copy, so clearing and refilling
         * rowListItem in fetchTopicContent changes what this adapter shows without calling setItems.
         */
        public CardAdapter(ArrayList<VideoDataList> flowers,Context context) {
            super();
            // Getting all the items
            this.items = flowers;
            this.mFilteredList = flowers;
            this.context = context;
        }
        /**
         * Points both lists at the given object, which also resets any active filter; the caller
         * still has to call notifyDataSetChanged.
         */
        public void setItems(ArrayList<VideoDataList> items) {
            this.items = items;
            this.mFilteredList = items;
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Inflated without attaching to the parent, because RecyclerView attaches the view
            // itself.
            v = LayoutInflater.from(parent.getContext()).inflate(R.layout.customvideolist, parent, false);
            return new ViewHolder(v);
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, final int position) {

            // Binds from mFilteredList, so positions index the shown (possibly filtered) list, not
            // items.
            holder.tsname.setText(mFilteredList.get(position).getTitle());
            // Thumbnails bypass the memory cache, load at immediate priority and show the launcher
            // icon both while loading and on error.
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

            try {
                // Spaces in the thumbnail URL are encoded first, so "img/topic one.png" becomes
                // "img/topic%20one.png". Any exception, such as from a null URL, is swallowed and
                // no load is started.
                Glide.with(TopicsContent.this).load(mFilteredList.get(position).getThumb_url().replaceAll(" ", "%20"))
                        .apply(options).into(holder.imthumb);
            } catch (Exception e) {
            }

            // Type matching ignores case. A type other than file, video or image leaves the icon
            // and the live label as they are.
            if(mFilteredList.get(position).getType().equalsIgnoreCase("file")){
                holder.imtype.setImageResource(R.drawable.ic_pdf);
                holder.liveon.setVisibility(View.GONE);
            }else if(mFilteredList.get(position).getType().equalsIgnoreCase("video")){

                // Videos from dacast or castr are shown as live, with an animated GIF icon and the
                // scheduled time. Every other video source gets the YouTube icon.
                if(mFilteredList.get(position).getVid_from().equalsIgnoreCase("dacast") || mFilteredList.get(position).getVid_from().equalsIgnoreCase("castr")){
                    Glide.with(TopicsContent.this).asGif().load(R.raw.livegif).into(holder.imtype);
                    holder.liveon.setVisibility(View.VISIBLE);
                    holder.liveon.setText("Live At : "+mFilteredList.get(position).getSchedule_at());
                }else{
                    holder.imtype.setImageResource(R.drawable.ic_youtubeicon);
                    holder.liveon.setVisibility(View.GONE);
                }
            }else if(mFilteredList.get(position).getType().equalsIgnoreCase("image")){
                holder.imtype.setImageResource(R.drawable.ic_picture_svgrepo_com);
                holder.liveon.setVisibility(View.GONE);
            }

            // The listener captures the bound position and reads mFilteredList when tapped, so a
            // tap opens whatever item sits at that position in the list shown at that moment.
            holder.relmain.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    if(mFilteredList.get(position).getType().equalsIgnoreCase("file")){

                        // The PDF viewer gets the item's file name and a display name made from
                        // the title plus ".pdf", so the title "Notes" gives "Notes.pdf".
                        Intent intent = new Intent(getApplicationContext(), PdfViewer.class);
                        intent.putExtra("file", ""+mFilteredList.get(position).getFilename());
                        intent.putExtra("filename",mFilteredList.get(position).getTitle() + ".pdf");
                        startActivity(intent);
                        overridePendingTransition(R.anim.stay, android.R.anim.slide_in_left);

                    }else if(mFilteredList.get(position).getType().equalsIgnoreCase("image")){

                        Intent intent = new Intent(getApplicationContext(), ContentImageView.class);
                        // The image viewer gets the shown (filtered) list, which this position
                        // indexes.
                        intent.putExtra("list",mFilteredList);
                        // The position is passed as a string, so the receiving screen has to parse
                        // it.
                        intent.putExtra("pos",""+position);
                        startActivity(intent);
                        overridePendingTransition(R.anim.stay, android.R.anim.slide_in_left);

                    }else if(mFilteredList.get(position).getType().equalsIgnoreCase("video")){

                        // A YouTube video plays in the app's YoutubePlayer when youtube_play is
                        // "1", and is otherwise handed to watchYoutubeVideo. Every other video
                        // source goes to VideoViewOnline.
                        if (mFilteredList.get(position).getVid_from().equalsIgnoreCase("youtube")) {

                            if(mFilteredList.get(position).getYoutube_play().equalsIgnoreCase("1")){

                                Intent intent = new Intent(getApplicationContext(), YoutubePlayer.class);
                                intent.putExtra("link", ""+mFilteredList.get(position).getVideo_url_view());
                                intent.putExtra("title", ""+mFilteredList.get(position).getTitle());
                                intent.putExtra("description", ""+mFilteredList.get(position).getDescription());
                                startActivity(intent);
                                overridePendingTransition(R.anim.stay, android.R.anim.slide_in_left);

                            }else{

                                watchYoutubeVideo(mFilteredList.get(position).getVideo_url_view());
                            }

                        }else {
                            // The bundle repeats this screen's topic and subject context along
                            // with the item's fields, and "from" is fixed to "subject". Prefixing
                            // a value with "" turns a null field into the text "null", so no extra
                            // is null.
                            Intent intent = new Intent(getApplicationContext(), VideoViewOnline.class);
                            Bundle b = new Bundle();
                            b.putString("video_url_view", ""+mFilteredList.get(position).getVideo_url_view());
                            b.putString("is_fav", ""+mFilteredList.get(position).getIs_fav());
                            b.putString("video_url_download", ""+mFilteredList.get(position).getVideo_url_download());
                            b.putString("title", ""+mFilteredList.get(position).getTitle());
                            b.putString("id", ""+mFilteredList.get(position).getId());
                            b.putString("playfrom", ""+mFilteredList.get(position).getVid_from());
                            b.putString("subject", ""+subject);
                            b.putString("sub_id", ""+ssub_id);
                            b.putString("topic_id", ""+stopid);
                            b.putString("topic", ""+stopic);
                            b.putString("slogo", ""+slogo);
                            b.putString("tlogo", ""+tlogo);
                            b.putString("thumb", ""+mFilteredList.get(position).getThumb_url().replaceAll(" ", "%20"));
                            b.putString("from", "subject");
                            b.putString("description", ""+mFilteredList.get(position).getDescription());
                            b.putString("chargeable", ""+mFilteredList.get(position).getChargeable());
                            intent.putExtras(b);
                            startActivity(intent);
                            overridePendingTransition(R.anim.stay, android.R.anim.slide_in_left);
                        }
                    }
                }
            });

        }

        @Override
        public Filter getFilter() {
            // The snapshot is a copy of items taken when getFilter is called, so a non-empty query
            // searches the items present at that moment. An empty query returns the live items
            // list itself.
            final ArrayList<VideoDataList> snapshot = new ArrayList<>(items);
            return new Filter() {
                @Override
                protected FilterResults performFiltering(CharSequence charSequence) {
                    String charString = charSequence.toString();
                    ArrayList<VideoDataList> result;
                    if (charString.isEmpty()) {
                        result = items;
                    } else {

                        ArrayList<VideoDataList> filteredList = new ArrayList<>();

                        for (VideoDataList item : snapshot) {
                            // Case-insensitive substring match on the title; for example, "alg"
                            // matches both "Linear Algebra" and "ALGORITHMS".
                            if (item.getTitle().toLowerCase().contains(charString.toLowerCase())) {
                                filteredList.add(item);
                            }
                        }

                        result = filteredList;
                    }

                    FilterResults filterResults = new FilterResults();
                    filterResults.values = result;
                    return filterResults;
                }

                @Override
                protected void publishResults(CharSequence charSequence, FilterResults filterResults) {
                    // Runs on the main thread, swapping the shown list and redrawing every card.
                    mFilteredList = (ArrayList<VideoDataList>) filterResults.values;
                    notifyDataSetChanged();
                }
            };
        }

        /**
         * Counts the shown list, so during a search this is the number of matches rather than the
         * number of all items.
         */
        @Override
        public int getItemCount() {
            return mFilteredList.size();
        }

        /**
         * Using the position as the view type gives each row its own type, so a recycled holder is
         * only handed back for the same position.
         */
        @Override
        public int getItemViewType(int position) {
            return position;
        }

        /**
         * Looks up the card's views once when the holder is created, so binding does not search
         * the view tree again.
         */
        class ViewHolder extends RecyclerView.ViewHolder {
            ImageView imtype,imthumb;
            TextView tsname,liveon;
            RelativeLayout relmain;

            public ViewHolder(View view) {
                super(view);
                imtype =(ImageView)view.findViewById(R.id.imtype) ;
                imthumb = (ImageView) view.findViewById(R.id.subjectimg);
                tsname = (TextView) view.findViewById(R.id.title);
                liveon =(TextView)view.findViewById(R.id.liveon);
                relmain =(RelativeLayout)view.findViewById(R.id.relmain);
            }
        }
    }

    @Override
    public void onBackPressed() {
        // Applies the same slide-out animation as onLoginClickw after the activity finishes.
        super.onBackPressed();
        finish();
        overridePendingTransition(R.anim.slide_in_left, android.R.anim.slide_out_right);
    }
}
