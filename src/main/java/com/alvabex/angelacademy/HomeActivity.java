/*
 * Builds the home screen: a circle-button shortcut menu, profile and notification buttons, and a
 * one-column list of subjects loaded from the backend with Retrofit. onCreateView reads the stored
 * mobile number, device id, token and language from the "ANGLAC" preferences. If the device is
 * online and the session is logged in, it calls fetchSubjects, which shows a progress dialog,
 * sends those three stored values and then either fills a CardAdapter or shows the empty-state
 * text and image. Swipe-to-refresh repeats the same fetch. CardAdapter reads the fragment's
 * language field to pick subject names and sends each tap to one of three places: an "unavailable"
 * dialog, a subscription dialog or the Topics screen.
 */
package com.alvabex.angelacademy;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Base64;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.daimajia.slider.library.SliderLayout;
import com.alvabex.angelacademy.api.Api;
import com.alvabex.angelacademy.mdl.BuilderManager;
import com.alvabex.angelacademy.mdl.ConnectionDetectorDealer;
import com.alvabex.angelacademy.mdl.DatabaseHandler;
import com.alvabex.angelacademy.mdl.MyCustomProgressDialog;
import com.alvabex.angelacademy.mdl.SessionManager;
import com.alvabex.angelacademy.mdl.TypefaceUtil;
import com.alvabex.angelacademy.mdl.BackendUrl;
import com.alvabex.angelacademy.prsr.SubjectDataClass;
import com.alvabex.angelacademy.prsr.SubjectListData;
import com.alvabex.angelacademy.question.Question;
import com.gitonway.lee.niftymodaldialogeffects.lib.Effectstype;
import com.gitonway.lee.niftymodaldialogeffects.lib.NiftyDialogBuilder;
import com.nightonke.boommenu.BoomButtons.OnBMClickListener;
import com.nightonke.boommenu.BoomButtons.SimpleCircleButton;
import com.nightonke.boommenu.BoomMenuButton;
import com.nightonke.boommenu.OnBoomListenerAdapter;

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
 * Most fields are assigned in onCreateView and read later from click, refresh and network
 * callbacks, so those callbacks rely on the view having been created first.
 */
public class HomeActivity extends Fragment {
    /**
     * Set from the connection detector in onCreateView and again in every onResume.
     */
    Boolean isInternetPresent = false;
    ConnectionDetectorDealer cd;
    List<NameValuePair> nameValuePairs;
    RecyclerView rView;
    CardAdapter rcAdapter;
    /**
     * Starts as an empty list in onCreateView and is replaced by the list from a successful
     * response before it is handed to the adapter.
     */
    List<SubjectDataClass.Subjects> rowListItem;
    List<SubjectListData> lssub;
    String message;
    AsyncTask<Void, Void, Void> mRegisterTask;
    /**
     * Stays null until fetchSubjects creates it; every dismiss call is wrapped in a try, so a null
     * or never-shown dialog does not stop the response handling.
     */
    ProgressDialog dialog = null;
    Question q;
    String result, scount, responses;
    HttpResponse response;
    HttpClient httpclient;
    HttpPost httppost;
    DatabaseHandler dbsub;
    /**
     * token, together with suid and deviceid, is read from preferences and sent with each subject
     * request.
     */
    String subjid, subname, token, id;
    ImageButton noti;
    private GridLayoutManager lLayout;
    SharedPreferences prefs;
    BackendUrl bu;
    SwipeRefreshLayout mSwipeRefreshLayout;
    /**
     * Language code read from preferences and defaulting to "eng"; the adapter only reacts to
     * "eng" and "guj".
     */
    String baseurl, slang;
    SessionManager session;
    private SliderLayout mDemoSlider;
    String formattedDate, suid;
    NestedScrollView nc;
    RelativeLayout rllin;
    TextView tempty;
    AlertDialog alertD;
    ImageView imempty;
    NiftyDialogBuilder dialogBuilder;
    List<NameValuePair> nameValuePairsnew;
    /**
     * Stays an empty string when no device id is stored, and the request then sends that empty
     * value.
     */
    String deviceid ="";

    BoomMenuButton bmb1 ;
    ImageView bmprof;

    public static HomeActivity newInstance(String param1, String param2) {
        HomeActivity fragment = new HomeActivity();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Public no-argument constructor, which the framework needs to re-create the fragment.
     */
    public HomeActivity() {
    }

    @SuppressLint("SimpleDateFormat")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflated without attaching, because the fragment container adds the returned view
        // itself.
        View view = inflater.inflate(R.layout.content_main, container, false);

        TypefaceUtil.overrideFont(getContext(), "SERIF", "fonts/Roboto-Light.ttf");

        session = new SessionManager(getActivity().getApplicationContext());
        mSwipeRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.swiperefresh);

         bmb1 =  view.findViewById(R.id.bmb1);

         bmprof=view.findViewById(R.id.bmbprof);
        nc = (NestedScrollView) view.findViewById(R.id.activity_main);

        // Adds one circle button for each piece of the menu's current layout; all buttons share
        // one listener, and the click index tells them apart.
        for (int i = 0; i < bmb1.getPiecePlaceEnum().pieceNumber(); i++) {
            addBuilder();
        }
        bmb1.setOnBoomListener(new OnBoomListenerAdapter() {
            @Override
            public void onBoomWillShow() {
                super.onBoomWillShow();
            }
        });
        //profile code
        bmprof.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent goIntent = new Intent(getActivity(), ProfileActivity.class);
                startActivity(goIntent);
                getActivity().overridePendingTransition(R.anim.slide_in_right, R.anim.stay);
            }
        });

        // The slider is hidden and the plain layout is shown in its place.
        mDemoSlider = (SliderLayout)view.findViewById(R.id.slider);
        rllin=(RelativeLayout)view.findViewById(R.id.rllin);
        mDemoSlider.setVisibility(View.GONE);
        rllin.setVisibility(View.VISIBLE);
        // A span count of 1 lays the subjects out one per row, like a vertical list.
        lLayout = new GridLayoutManager(getActivity(), 1);
        rView = (RecyclerView) view.findViewById(R.id.recycler_view);
        noti = (ImageButton) view.findViewById(R.id.noti);
        tempty = (TextView) view.findViewById(R.id.tempty);
        imempty = (ImageView) view.findViewById(R.id.imempty);
        noti.setVisibility(View.VISIBLE);
        // Tells the RecyclerView that its own size does not change with adapter content, so it can
        // skip extra layout passes when items change.
        rView.setHasFixedSize(true);
        rView.setLayoutManager(lLayout);

        // Keys missing from these preferences come back as empty strings, which then go into the
        // request unchanged.
        SharedPreferences shareprf = getActivity().getSharedPreferences("ANGLAC", Context.MODE_PRIVATE);
        suid = shareprf.getString("mobile1", "");
        deviceid = shareprf.getString("deviceid", "");
        token = shareprf.getString("token", "");

        slang = shareprf.getString("language", "eng");
        prefs = getActivity().getSharedPreferences("com.alvabex.angelacademy",
                Context.MODE_PRIVATE);


        // Today's date formatted day first, then month, then four-digit year, each part separated
        // by a dash.
        Calendar calander = Calendar.getInstance();
        Date cdate = calander.getTime();
        SimpleDateFormat simpledateformat = new SimpleDateFormat("dd-MM-yyyy");
        formattedDate = simpledateformat.format(cdate);

        bu = new BackendUrl();
        baseurl = bu.getBaseUrl();

        // Opened here and closed in onDestroy.
        dbsub = new DatabaseHandler(getActivity());
        dbsub.getReadableDatabase();

        rowListItem = new ArrayList<>();

        // get Internet status
        cd = new ConnectionDetectorDealer(getActivity().getApplicationContext());
        // Check for internet connection
        isInternetPresent = cd.isConnectingToInternet();

        // The refresh listener is only attached when the device is online at creation time;
        // otherwise a swipe starts no fetch.
        if (isInternetPresent) {
            // A logged-out session loads nothing, so the list stays empty and no empty-state
            // message is shown.
            if (session.isLoggedIn()) {
                fetchSubjects();

            }

            mSwipeRefreshLayout.setOnRefreshListener(
                    new SwipeRefreshLayout.OnRefreshListener() {
                        @Override
                        public void onRefresh() {
                            if (session.isLoggedIn()) {
                                fetchSubjects();

                            }
                            // The swipe spinner is stopped at once, before the request finishes.
                            // The progress dialog shown by fetchSubjects is the only loading
                            // indicator.
                            mSwipeRefreshLayout.setRefreshing(false);
                        }
                    }
            );

        } else {
            // A centred long toast; no retry is scheduled, and onResume shows the same warning
            // again.
            Toast toast = Toast.makeText(getActivity().getApplicationContext(), "Please turn on internet connection", Toast.LENGTH_LONG);
            toast.setGravity(Gravity.CENTER, 0, 0);
            toast.show();
        }
        // Attached whether or not the device is online, so notifications can always be opened.
        noti.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent goIntent = new Intent(getActivity(), mynotifications_list.class);
                startActivity(goIntent);
                getActivity().overridePendingTransition(R.anim.slide_in_right, R.anim.stay);
            }
        });


        return view;
    }

    /**
     * Each call appends one circle button. The listener maps indices 0 to 7 to actions: the video
     * channel, the chat group, the social page, the microblog account, the website, the contact
     * screen, the phone dialer and a WhatsApp chat link. Any other index does nothing.
     */
    private void addBuilder() {
        bmb1.addBuilder(new SimpleCircleButton.Builder()
                .normalColorRes(R.color.colorWhite)
                .imagePadding(new Rect(10, 10, 10, 10))
                .normalImageRes(BuilderManager.getImageResource())
                .listener(new OnBMClickListener() {
                    @Override
                    public void onBoomButtonClick(int index) {

                        // First tries the YouTube app package. If no such activity exists, the
                        // same URL is sent without a package so a browser can open it.
                        if (index == 0) {
                            try {
                                Intent intent = new Intent(Intent.ACTION_VIEW);
                                intent.setPackage("com.google.android.youtube");
                                intent.setData(Uri.parse("https://www.youtube.com/channel/EXAMPLE_CHANNEL_ID"));
                                startActivity(intent);
                            } catch (ActivityNotFoundException e) {
                                Intent intent = new Intent(Intent.ACTION_VIEW);
                                intent.setData(Uri.parse("https://www.youtube.com/channel/EXAMPLE_CHANNEL_ID"));
                                startActivity(intent);
                            }
                        } else if (index == 1) {
                            // Unlike the other links, there is no browser fallback here; any
                            // failure only shows a short toast.
                            try {
                                Intent intent = new Intent(android.content.Intent.ACTION_VIEW);
                                intent.setPackage("org.telegram.messenger");
                                intent.setData(Uri.parse("https://t.me/joinchat/EXAMPLE_INVITE"));
                                startActivity(intent);

                            } catch (ActivityNotFoundException e) {
                                Toast.makeText(getActivity(), "Telegram not Installed", Toast.LENGTH_SHORT).show();
                            } catch (Exception e) {
                                Toast.makeText(getActivity(), "Telegram not Installed", Toast.LENGTH_SHORT).show();
                            }
                        } else if (index == 2) {
                            try {

                                Intent intentfb = new Intent(Intent.ACTION_VIEW, Uri.parse("fb://page/000000000000000/"));
                                startActivity(intentfb);

                            } catch (Exception e) {
                                // no Facebook app, revert to browser
                                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://www.facebook.com/example-page-000000000000000/")));
                            }
                        } else if (index == 3) {
                            // Same app-first pattern as the video link, with both the
                            // missing-activity case and any other exception opening the page in a
                            // browser.
                            try {
                                Intent intent = new Intent(android.content.Intent.ACTION_VIEW);
                                intent.setPackage("com.twitter.android");
                                intent.setData(Uri.parse("https://twitter.com/example_account"));
                                startActivity(intent);
                            } catch (ActivityNotFoundException e) {
                                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://twitter.com/example_account")));
                            } catch (Exception e) {
                                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://twitter.com/example_account")));
                            }
                        } else if (index == 5) {
                            // Opens the in-app contact screen with the same slide-in animation
                            // used for profile and notifications.
                            startActivity(new Intent(getActivity(), Contactus.class));
                            getActivity().overridePendingTransition(R.anim.slide_in_right, R.anim.stay);
                        } else if (index == 4) {
                            try {
                                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.learning-portal.example/")));
                            } catch (Exception e) {
                                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.learning-portal.example/")));
                            }
                        } else if (index == 6) {
                            try {
                                // onCall only opens the dialer, and any error is printed rather
                                // than shown.
                                onCall();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        } else if (index == 7) {
                            try{
                                Intent sendIntent = new Intent();
                                sendIntent.setAction(Intent.ACTION_VIEW);
                                // Opens the WhatsApp click-to-chat URL with a fixed phone number
                                // and prefilled text, handled by whatever app claims that URL; if
                                // that fails, a centred toast is shown instead.
                                sendIntent.setData(Uri.parse("https://api.whatsapp.com/send?phone="+ "+910000000001" +"&text=Hello,"));
                                startActivity(sendIntent);
                            }catch (Exception ex){
                                try {
                                    Toast toast = Toast.makeText(getActivity().getApplicationContext(), "Whatsapp Not Installed In Your Phone..!", Toast.LENGTH_LONG);
                                    toast.setGravity(Gravity.CENTER, 0, 0);
                                    toast.show();
                                }catch (Exception e){
                                    e.printStackTrace();
                                }
                            }
                        }
                    }
                }));


    }

    /**
     * Returns true when the package manager has info for the given package name, and false when it
     * throws NameNotFoundException.
     */
    private boolean whatsappInstalledOrNot(String uri) {
        PackageManager pm = getActivity().getPackageManager();
        boolean app_installed;
        try {
            pm.getPackageInfo(uri, PackageManager.GET_ACTIVITIES);
            app_installed = true;
        } catch (PackageManager.NameNotFoundException e) {
            app_installed = false;
        }
        return app_installed;
    }

    /**
     * ACTION_DIAL only fills in the number in the dialer, and the user still has to press call, so
     * no runtime call permission is needed here.
     */
    public void onCall() {
        Intent intent = new Intent(Intent.ACTION_DIAL);
        intent.setData(Uri.parse("tel:+910000000002"));
        startActivity(intent);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Only request code 1 is handled; a grant re-runs onCall, and any other code is ignored.
        switch (requestCode) {
            case 1: {

                // If request is cancelled, the result arrays are empty.
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {

                    onCall();

                } else {

                    Log.d("TAG", "Call Permission Not Granted");

                }
                break;
            }
        }
    }

    /**
     * Only warns when offline; it does not reload subjects when connectivity returns.
     */
    @Override
    public void onResume() {
        super.onResume();
        cd = new ConnectionDetectorDealer(getActivity().getApplicationContext());
        // Check for internet connection
        isInternetPresent = cd.isConnectingToInternet();
        if (!isInternetPresent) {
            Toast toast = Toast.makeText(getActivity().getApplicationContext(), "Please turn on internet connection", Toast.LENGTH_LONG);
            toast.setGravity(Gravity.CENTER, 0, 0);
            toast.show();
        }
    }

    /**
     * Builds a new client and Retrofit instance on every call, shows a progress dialog and sends
     * the request asynchronously. Both callbacks run on the main thread and update the list or the
     * empty-state views directly.
     */
    public void fetchSubjects() {

        // Connect, read and write each wait up to two minutes before onFailure is called.
        OkHttpClient okClient = new OkHttpClient.Builder().connectTimeout(2L, TimeUnit.MINUTES).readTimeout(2L, TimeUnit.MINUTES).writeTimeout(2L, TimeUnit.MINUTES).build();

        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(Api.BASE_URL)
                .client(okClient)
                .addConverterFactory(GsonConverterFactory.create())
                .build();

        try {
            // A failure to create or show the dialog is ignored, so the request is still sent.
            dialog = MyCustomProgressDialog.ctor(getActivity());
            // Cancelable, so the user can close the dialog with back while the request keeps
            // running, and the callback still updates the list later.
            dialog.setCancelable(true);
            dialog.show();
        }catch (Exception e){}


        Api api = retrofit.create(Api.class);

        Call<SubjectDataClass> call = api.getSubjects(suid, deviceid ,token);

        call.enqueue(new Callback<SubjectDataClass>() {
            @Override
            public void onResponse(Call<SubjectDataClass> call, Response<SubjectDataClass> response) {

                try {
                    // Dismissed before the body is examined, so the dialog closes whether parsing
                    // succeeds or not.
                    dialog.dismiss();
                }catch (Exception e){}
                try{

                    // For a non-success HTTP status the body is null, so getSubjects throws a
                    // NullPointerException that the outer catch turns into the empty state.
                    SubjectDataClass subjectDataClass = response.body();

                    // An empty subject list skips the adapter, leaving any previous adapter in
                    // place while the empty-state views are shown.
                    if(subjectDataClass.getSubjects().size()>0) {

                        rowListItem = subjectDataClass.getSubjects();

                        try {
                            // A fresh adapter replaces the previous one on every successful fetch.
                            // Because the list was already checked to be non-empty, the else
                            // branch normally runs and hides the empty-state views.
                            rcAdapter = new CardAdapter(rowListItem, getActivity());
                            rView.setAdapter(rcAdapter);
                            if (rcAdapter.getItemCount() <= 0) {
                                tempty.setVisibility(View.VISIBLE);
                                imempty.setVisibility(View.VISIBLE);
                                tempty.setText("Sorry, No Subject Available..!");
                            } else {
                                tempty.setVisibility(View.GONE);
                                imempty.setVisibility(View.GONE);
                            }
                        } catch (NullPointerException npe) {
                            npe.printStackTrace(); //null pointer exception
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }

                    }else{

                        tempty.setVisibility(View.VISIBLE);
                        imempty.setVisibility(View.VISIBLE);
                        tempty.setText("Sorry, No Subject Available..!");

                    }
                }
                catch (NullPointerException n){
                    n.printStackTrace();

                    tempty.setVisibility(View.VISIBLE);
                    imempty.setVisibility(View.VISIBLE);
                    tempty.setText("Sorry, No Subject Available..!");
                }
                catch (Exception x){
                    tempty.setVisibility(View.VISIBLE);
                    imempty.setVisibility(View.VISIBLE);
                    tempty.setText("Sorry, No Subject Available..!");
                    x.printStackTrace();
                }
            }

            @Override
            public void onFailure(Call<SubjectDataClass> call, Throwable t) {

                // Called for network errors, timeouts and responses Gson cannot parse; the list is
                // left as it was, and the empty-state views are shown on top of it.
                t.printStackTrace();
                try {
                    dialog.dismiss();

                }catch (Exception e){}

                tempty.setVisibility(View.VISIBLE);
                imempty.setVisibility(View.VISIBLE);
                tempty.setText("Sorry, No Subject Available..!");


            }
        });
    }


    @Override
    public void onDestroy() {
        // Cancels the background task only if one was ever assigned.
        if (mRegisterTask != null) {
            mRegisterTask.cancel(true);
        }
        // Closes the database opened in onCreateView; this runs before super.onDestroy.
        if (dbsub != null) {
            dbsub.close();
        }

        super.onDestroy();
    }

    /**
     * An inner, non-static class, so it reads the fragment's language field, shared dialog builder
     * and activity directly. It therefore depends on the fragment still being attached when rows
     * are bound or tapped.
     */
    public class CardAdapter extends RecyclerView.Adapter<CardAdapter.ViewHolder> {
        List<SubjectDataClass.Subjects> items;
        private Context context;
        /**
         * Holds only the most recently inflated row view.
         */
        View v;
        public CardAdapter(List<SubjectDataClass.Subjects> items, Context context) {
            super();
            this.items = items;
            this.context = context;
        }
        /**
         * Only swaps the list reference; a notify call is still needed before rows change on
         * screen.
         */
        public void setItems(List<SubjectDataClass.Subjects> items) {
            this.items = items;
        }


        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            v = LayoutInflater.from(parent.getContext()).inflate(R.layout.customsubjectlist, parent, false);
            return new ViewHolder(v);
        }

        @Override
        public void onBindViewHolder(final ViewHolder holder, int position) {
            // Final, so the share and row click listeners below capture this row's own subject.
            final SubjectDataClass.Subjects item = items.get(position);

            // With any language other than these two, the name text is not set in this bind.
            if (slang.equalsIgnoreCase("eng")) {
                holder.proname.setText(item.getName_eng());
            } else if (slang.equalsIgnoreCase("guj")) {
                holder.proname.setText(item.getName_guj());
            }

            // Cost is compared as text: "0.00" hides the share button, but "0" or "0.0" would keep
            // it visible.
            if(item.getCost().equalsIgnoreCase("0.00")){
                holder.share.setVisibility(View.GONE);
            }else{
                holder.share.setVisibility(View.VISIBLE);
            }

            // The launcher icon is shown while loading and on error. Skipping the memory cache
            // means each bind reloads from the disk cache or the network.
            RequestOptions options = new RequestOptions()
                    .fitCenter()
                    .placeholder(R.mipmap.ic_launcher_round)
                    .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC).skipMemoryCache(true)
                    .encodeFormat(Bitmap.CompressFormat.PNG)
                    .dontTransform()
                    .dontAnimate()
                    .priority(Priority.IMMEDIATE)
                    .format(DecodeFormat.DEFAULT)
                    .error(R.mipmap.ic_launcher_round);


            // Uses the fragment's activity as the Glide context, which ties the load to that
            // activity's lifecycle.
            Glide.with(getActivity())
                    .load(item.getLogo())
                    .apply(options)
                    .into(holder.imageView);

            holder.share.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {

                        getActivity().getPackageName();

                        Intent sendIntent = new Intent();
                        sendIntent.setAction(Intent.ACTION_SEND);
                        sendIntent.setType("text/plain");
                        // Shares plain text through the system chooser, so the user picks the
                        // target app.
                        sendIntent.putExtra(Intent.EXTRA_SUBJECT, "Example Tutor App");

                        String content ="";

                        content = "Download Example Tutor App application to crack competitive exams!! " + "\n\n" +
                                "Click Here To Buy "+ item.getName_eng() + " : " + "\n\n";

                        // The link ends with two Base64 segments, with NO_WRAP so no newline is
                        // inserted: first the word "subject", then the subject id. For example, an
                        // id of "12" encodes to "MTI=". Any exception while sharing is silently
                        // ignored.
                        sendIntent.putExtra(Intent.EXTRA_TEXT, content + "https://learning-portal.example/share.php/" + Base64.encodeToString("subject".getBytes(), Base64.NO_WRAP)+"/"+Base64.encodeToString(item.getId().getBytes(), Base64.NO_WRAP));

                        startActivity(Intent.createChooser(sendIntent, "Share"));
                    }catch (Exception e){
                    }
                }
            });

            // Counts are shown exactly as the backend sent them, as strings.
            holder.protopics.setText("Topics : " + item.getTopic_cnt() +
                                            "\nContent : " + item.getVideo_cnt());

            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // A zero in either count blocks opening the subject. For example, topics "5"
                    // and content "0" still shows the "not available" dialog.
                    if (item.getTopic_cnt().equalsIgnoreCase("0") || item.getVideo_cnt().equalsIgnoreCase("0")) {
                        String title = "";
                        String msg = "";
                        // Title and message stay empty strings if the language is neither "eng"
                        // nor "guj".
                        if (slang.equalsIgnoreCase("eng")) {
                            title = item.getName_eng();
                            msg = "Sorry, this topic is not available right now, it will come up in a few days.";

                        } else if (slang.equalsIgnoreCase("guj")) {
                            title = item.getName_guj();
                            msg = "માફ કરશો, આ વિષય હમણાં ઉપલબ્ધ નથી થોડાક દિવસોમાં આવી જશે.";
                        }
                        // Kept in a field so the button handler below can dismiss the same dialog
                        // instance.
                        dialogBuilder = NiftyDialogBuilder.getInstance(getActivity());
                        dialogBuilder
                                .withTitle(title + "")
                                .withTitleColor("#ffffff")
                                .withDividerColor("#11000000")
                                .withMessage(msg)
                                .withMessageColor("#4e4e4e")
                                .isCancelableOnTouchOutside(false)
                                .withDuration(700)
                                .withEffect(Effectstype.Fliph)
                                .withButton2Text("OK")
                                .setButton2Click(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        dialogBuilder.dismiss();
                                    }
                                })
                                .show();

                    } else {
                        // A paid subject with an empty subscription id opens the purchase dialog.
                        // The dialog title always uses the English name, whatever the language
                        // setting.
                        if (item.getStudent_subscription_id().equalsIgnoreCase("") && !item.getCost().equalsIgnoreCase("0.00")) {
                            dialogBuilder = NiftyDialogBuilder.getInstance(getActivity());
                            dialogBuilder
                                    .withTitle("Buy Subscription For " + item.getName_eng()+"" )
                                    .withTitleColor("#ffffff")
                                    .withDividerColor("#11000000")
                                    .withMessage("Sorry You Don't Have This Active Subscription Plan.\nPlease Buy Subscription Plan.")
                                    .withMessageColor("#4e4e4e")
                                    .isCancelableOnTouchOutside(false)
                                    .withDuration(700)
                                    .withEffect(Effectstype.Fliph)
                                    .withButton1Text("Buy Later")
                                    .withButton2Text("Buy Now")
                                    .setButton1Click(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            dialogBuilder.dismiss();
                                        }
                                    })
                                    .setButton2Click(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            dialogBuilder.dismiss();

                                            // The plan screen receives the subject id as
                                            // "course_id" and the type "subject".
                                            Intent i = new Intent(getActivity().getApplicationContext(),SubscriptionPlanActivity.class);
                                            i.putExtra("course_id",item.getId());
                                            i.putExtra("type","subject");
                                            startActivity(i);

                                        }
                                    })
                                    .show();
                        }else if(!item.getStudent_subscription_id().equalsIgnoreCase("") || item.getCost().equalsIgnoreCase("0.00")) {
                            // The subject name passed on follows the language setting; with any
                            // other language the "subject" extra is not added.
                            Intent in = new Intent(getActivity(), Topics.class);
                            if (slang.equalsIgnoreCase("eng")) {
                                in.putExtra("subject", item.getName_eng());
                            } else if (slang.equalsIgnoreCase("guj")) {
                                in.putExtra("subject", item.getName_guj());
                            }
                            in.putExtra("logo", item.getLogo());
                            in.putExtra("id", item.getId());
                            in.putExtra("topic_count", item.getTopic_cnt());
                            in.putExtra("vid_count", item.getVideo_cnt());
                            in.putExtra("from", "Main");
                            startActivity(in);
                        }

                    }

                }
            });


        }


        @Override
        public int getItemCount() {
            // The count comes directly from the list given to the constructor or to setItems.
            return items.size();
        }

        @Override
        public int getItemViewType(int position) {
            // Returning the position gives each row its own view type, so a holder is only reused
            // for the same position.
            return position;
        }

        /**
         * Looks up the row's image, title, counts text and share button once per holder, so
         * binding does not search the view tree again.
         */
        class ViewHolder extends RecyclerView.ViewHolder {
            ImageView imageView;
            TextView proname;
            TextView protopics;
            ImageButton share;
            public ViewHolder(View view) {
                super(view);
                imageView = view.findViewById(R.id.subjectimg);
                proname = view.findViewById(R.id.subjecttitle);
                protopics = view.findViewById(R.id.subjecttopics);
                share = view.findViewById(R.id.share);
            }
        }
    }



}
