/*
 * Shows the logged-in user's list of mock-test exams, which it fetches from a backend, and sends
 * each tap either to a test screen or to a subscription purchase. onCreateView reads the user's
 * mobile number, device id, token and language from shared preferences and sets up a one-column
 * grid. onResume checks connectivity and the login session, then calls fetchExams. fetchExams
 * makes an asynchronous Retrofit request, and its callback builds a CardAdapter from the returned
 * exam list. The adapter reads the fragment's language field to choose English or Gujarati text.
 * It also uses the fragment's dialog builder and activity, so it only works while the fragment is
 * attached.
 */
package com.alvabex.angelacademy;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.Base64;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.Fragment;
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
import com.alvabex.angelacademy.prsr.SubjectDataClass;
import com.alvabex.angelacademy.prsr.SubjectListData;
import com.gitonway.lee.niftymodaldialogeffects.lib.Effectstype;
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
 * Each time it resumes, the fragment reloads the exam list, so changes made on another screen show
 * up when the user comes back.
 */
public class MockTestMain extends Fragment {

    /**
     * Replaced by a new adapter on every successful fetch; the old adapter and its list are
     * dropped.
     */
    CardAdapter rcAdapter;
    String baseurl;
    BackendUrl bu;

    SessionManager session;
    Boolean isInternetPresent = false;
    ConnectionDetectorDealer cd;
    List<SubjectListData> lssub;
    ProgressDialog dialog = null;
    String formattedDate, message;
    /**
     * Of these, only deviceid starts as an empty string; the rest stay null until onCreateView or
     * a tap fills them. The adapter reads slang on every bind, so onCreateView must run before any
     * rows are shown.
     */
    String subjid,slang,suid,scount,subname,result,token,deviceid = "";
    SharedPreferences prefs;

    DatabaseHandler dbsub;
    /**
     * Starts empty and is replaced by the server's list reference when a response arrives.
     */
    List<SubjectDataClass.Exams> rowListItem;
    private GridLayoutManager lLayout;
    RecyclerView rView;

    String id;
    String responses;

    NiftyDialogBuilder dialogBuilder;

    NestedScrollView nc;
    AlertDialog alertD;
    HttpClient httpclient;
    HttpPost httppost;
    HttpResponse response;
    List<NameValuePair> nameValuePairs;

    /**
     * Both parameters are ignored and the arguments bundle stays empty, so every instance is the
     * same.
     */
    public static MockTestMain newInstance(String param1, String param2) {
        MockTestMain fragment = new MockTestMain();
        Bundle args = new Bundle();

        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.mocktestsubjects, container, false);
        TypefaceUtil.overrideFont(getContext(), "SERIF", "fonts/Roboto-Light.ttf");

        // Sets FLAG_SECURE on the host activity's whole window, which blocks screenshots and
        // screen recording. Nothing here clears the flag, so it stays on after this fragment goes
        // away.
        getActivity().getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE,
                WindowManager.LayoutParams.FLAG_SECURE);

        session = new SessionManager(getActivity().getApplicationContext());

        lLayout = new GridLayoutManager(getActivity(), 1);

        rView = (RecyclerView) view.findViewById(R.id.recycler_view);
        rView.setHasFixedSize(true);
        rView.setLayoutManager(lLayout);

        // A missing key falls back to an empty string, and a missing language falls back to "eng".
        // Any language other than "eng" or "guj" leaves the row titles, descriptions and the Tests
        // name extra unset.
        SharedPreferences pref = getActivity().getSharedPreferences("ANGLAC", Context.MODE_PRIVATE);
        suid = pref.getString("mobile1", "");
        deviceid = pref.getString("deviceid","");
        token = pref.getString("token", "");
        slang = pref.getString("language","eng");

        prefs = getActivity().getSharedPreferences("com.alvabex.angelacademy", Context.MODE_PRIVATE);

        final Date currentDate = Calendar.getInstance().getTime();

        // Formats the date as day, month and four-digit year separated by hyphens, using the
        // device's default locale.
        SimpleDateFormat simpleDate = new SimpleDateFormat("dd-MM-yyyy");
        formattedDate = simpleDate.format(currentDate);

        bu = new BackendUrl();
        baseurl = bu.getBaseUrl();

        // Opens the local database handler here; onDestroyView closes it.
        dbsub = new DatabaseHandler(getActivity());
        dbsub.getReadableDatabase();

        rowListItem = new ArrayList<SubjectDataClass.Exams>();

        cd = new ConnectionDetectorDealer(getActivity().getApplicationContext());

        // Only shows a warning here; the actual fetch happens in onResume, which checks
        // connectivity again.
        isInternetPresent = cd.isConnectingToInternet();
        if (!isInternetPresent) {
            Toast toastmsg = Toast.makeText(getActivity().getApplicationContext(), "Please turn on internet connection", Toast.LENGTH_LONG);
            toastmsg.setGravity(Gravity.CENTER, 0, 0);
            toastmsg.show();
        }

        return view;
    }

    @Override
    public void onResume() {
        super.onResume();

        // A new detector is made on every resume, so connectivity is checked each time the user
        // returns, for example after buying a subscription.
        cd = new ConnectionDetectorDealer(getActivity().getApplicationContext());

        isInternetPresent = cd.isConnectingToInternet();
        if (isInternetPresent)
        {
            // If the user is not logged in, nothing is fetched and no message appears, so the list
            // keeps whatever it showed before.
            if (session.isLoggedIn() == true) {
                fetchExams();
            }

        } else {
            Toast toastmsg = Toast.makeText(getActivity().getApplicationContext(), "Please turn on internet connection", Toast.LENGTH_LONG);
            toastmsg.setGravity(Gravity.CENTER, 0, 0);
            toastmsg.show();
        }
    }

    /**
     * Builds a new OkHttp client and Retrofit instance on every call, each with two-minute
     * connect, read and write timeouts. The request goes to Api.BASE_URL, not to the baseurl field
     * read in onCreateView.
     */
    public void fetchExams()
    {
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

        //creating the api interface
        Api api = retrofit.create(Api.class);

        try {
            // Any spinner still showing from an earlier resume is dismissed first, so repeated
            // resumes do not stack dialogs. The dialog can be cancelled, but cancelling does not
            // stop the request.
            if (dialog != null && dialog.isShowing()) {
                dialog.dismiss();
            }
            dialog = MyCustomProgressDialog.ctor(getActivity());
            dialog.setCancelable(true);
            dialog.show();
        } catch (Exception e) {
        }

        // The stored mobile number, device id and token identify the user. If the preferences were
        // empty, they are sent as empty strings.
        Call<SubjectDataClass> call = api.getExam(suid,deviceid,token);

        //making the call
        call.enqueue(new Callback<SubjectDataClass>() {

            @Override
            public void onResponse(Call<SubjectDataClass> call, Response<SubjectDataClass> response) {
                try {
                    // Dismiss can throw if the window is already gone; the error is swallowed so
                    // the callback can continue.
                    dialog.dismiss();
                } catch (Exception e) {
                }

                // The fragment may have been detached while the request was running; without this
                // check, getActivity() would be null in the Toast and adapter calls below.
                if (getActivity() == null) {
                    return;
                }

                try
                {
                    // For a non-success HTTP status the body is null, so the next line throws a
                    // NullPointerException. That lands in the outer catch and shows the same "No
                    // Exams Found" toast as an empty list does.
                    SubjectDataClass sdc = response.body();

                    if(sdc.getExams().size()>0)
                    {
                        // Keeps the server's list as is; the adapter is given this same reference.
                        rowListItem = sdc.getExams();
                        try {
                            if(rowListItem.size()>0)
                            {
                                try {
                                    // A new adapter is created for each response instead of
                                    // updating the old one, so the whole list redraws.
                                    rcAdapter = new CardAdapter(rowListItem, getActivity());
                                    rView.setAdapter(rcAdapter);
                                } catch (NullPointerException ne) {
                                }
                            }
                            else
                            {
                                Toast toastmsg = Toast.makeText(getActivity(),"Sorry, No Exams Found..!",Toast.LENGTH_LONG);
                                toastmsg.setGravity(Gravity.CENTER,0,0);
                                toastmsg.show();
                            }
                        }catch(NullPointerException ne)
                        {
                            Toast toastmsg = Toast.makeText(getActivity(),"Sorry, No Exams Found..!",Toast.LENGTH_LONG);
                            toastmsg.setGravity(Gravity.CENTER,0,0);
                            toastmsg.show();
                        }

                    }
                    else
                    {
                        Toast toastmsg = Toast.makeText(getActivity(),"Sorry, No Exams Found..!",Toast.LENGTH_LONG);
                        toastmsg.setGravity(Gravity.CENTER,0,0);
                        toastmsg.show();
                    }


                }
                catch(NullPointerException ne)
                {
                    Toast toastmsg = Toast.makeText(getActivity(),"Sorry, No Exams Found..!",Toast.LENGTH_LONG);
                    toastmsg.setGravity(Gravity.CENTER,0,0);
                    toastmsg.show();
                }
                catch(Exception e)
                {
                    Toast toastmsg = Toast.makeText(getActivity(),"Sorry, No Exams Found..!",Toast.LENGTH_LONG);
                    toastmsg.setGravity(Gravity.CENTER,0,0);
                    toastmsg.show();
                }
            }

            @Override
            public void onFailure(Call<SubjectDataClass> call, Throwable t) {
                // Network, timeout and JSON conversion errors arrive here, and the user sees the
                // same toast as for an empty list.
                t.printStackTrace();

                try {
                    dialog.dismiss();
                } catch (Exception e) {
                }

                if (getActivity() == null) {
                    return;
                }

                Toast toastmsg = Toast.makeText(getActivity(),"Sorry, No Exams Found..!",Toast.LENGTH_LONG);
                toastmsg.setGravity(Gravity.CENTER,0,0);
                toastmsg.show();
            }
        });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Closes the handler opened in onCreateView. The null check covers a view that was torn
        // down before onCreateView finished.
        if (dbsub != null) {
            dbsub.close();
        }
    }

    @Override
    public void onDestroy() {

        super.onDestroy();
    }

    /**
     * As a non-static inner class, the adapter reads the fragment's slang field and uses its
     * getActivity, startActivity and dialogBuilder members.
     */
    public class CardAdapter extends RecyclerView.Adapter<CardAdapter.ViewHolder> {

        List<SubjectDataClass.Exams> items;

        private Context context;

        public CardAdapter(List<SubjectDataClass.Exams> sh,Context ct) {
            items = sh;
            context = ct;
        }

        /**
         * Only swaps the list reference. No notify method is called here, so the RecyclerView
         * redraws only when one is called.
         */
        public void setItems(List<SubjectDataClass.Exams> items) {
            this.items = items;
        }

        /**
         * Holds the most recently inflated row view and is overwritten by every onCreateViewHolder
         * call.
         */
        View v;

        @Override
        public CardAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            v = LayoutInflater.from(parent.getContext()).inflate(R.layout.customcourselist , parent, false);
            return new ViewHolder(v);
        }

        @Override
        public void onBindViewHolder(final ViewHolder holder, final int position) {

            // Declared final so the click listeners created below can capture it.
            final SubjectDataClass.Exams item = items.get(position);

            if(slang.equalsIgnoreCase("eng"))
            {
                holder.proname.setText(item.getName_eng());
            }else if(slang.equalsIgnoreCase("guj"))
            {
                holder.proname.setText(item.getName_guj());
            }

            // With skipMemoryCache set, every bind loads the logo again from the disk cache or the
            // network. The launcher icon is used both as a placeholder while loading and as the
            // image on error.
            RequestOptions options =
                    new RequestOptions()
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

            if(slang.equalsIgnoreCase("eng"))
            {
                holder.protopics.setText(item.getDescription_eng());
            }else if(slang.equalsIgnoreCase("guj"))
            {
                holder.protopics.setText(item.getDescription_guj());
            }



            // Cost is compared as text, so only the exact string "0.00" counts as free. For
            // example, "0" or "0.0" would still show the share button.
            if(item.getCost().equalsIgnoreCase("0.00"))
            {
                holder.share.setVisibility(View.GONE);
            }else
            {
                holder.share.setVisibility(View.VISIBLE);
            }

            // The shared text always uses the English exam name, whatever the display language.
            // The link ends with two Base64 path segments, the literal "exam" and the subscription
            // id, and NO_WRAP keeps each segment on one line. Any exception, such as a null
            // subscription id, is swallowed, so nothing happens.
            holder.share.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try{
                        final String appPackageName = getActivity().getPackageName();
                        Intent sendIntent = new Intent();
                        sendIntent.setAction(Intent.ACTION_SEND);

                        sendIntent.setType("text/plain");
                        sendIntent.putExtra(Intent.EXTRA_SUBJECT, "Bright Path Learning");
                        String sAux = "Download Bright Path Learning application to crack competitive exams!! \n\nClick Here To Buy "+item.getName_eng()+" : \n\n";
                        sAux = sAux + "https://learning.example/share.php/" + Base64.encodeToString("exam".getBytes(), Base64.NO_WRAP) + "/" + Base64.encodeToString(item.getSubscription_id().getBytes(), Base64.NO_WRAP);
                        sendIntent.putExtra(android.content.Intent.EXTRA_TEXT, sAux);
                        startActivity(Intent.createChooser(sendIntent, "Share"));
                    }catch(Exception e){
                    }
                }
            });

            // The subtitle view is always hidden in this list.
            holder.prosbname.setVisibility(View.GONE);

            // Passing the activity ties the image load to the activity's lifecycle, so the load
            // stops when the activity is destroyed.
            Glide.with(getActivity())
                    .load(item.getLogo())
                    .apply(options)
                    .into(holder.imageView);
                    holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                    // A zero topic count or a zero video count is enough to block the exam. For
                    // example, topic_cnt "5" with video_cnt "0" still shows the "no exams right
                    // now" dialog. Both counts are compared as strings, so "00" would not match.
                    if(item.getTopic_cnt().equalsIgnoreCase("0") || item.getVideo_cnt().equalsIgnoreCase("0"))
                    {
                        String ssubjt, smsg;
                        if(slang.equalsIgnoreCase("eng"))
                        {
                            ssubjt =  item.getName_eng();
                            smsg = "Sorry, there are no exams right now. When the announcement comes, the mock test will start.";
                        }else if(slang.equalsIgnoreCase("guj"))
                        {
                            ssubjt = item.getName_guj();
                            smsg = "માફ કરશો હમણાં કોઈ પરીક્ષા નથી. જાહેરાત આવશે એટલે મોક ટેસ્ટ શરૂ થઈ જશે.";
                        }else
                        {
                            ssubjt = "";
                            smsg = "";
                        }

                        // The builder is kept in a fragment field so that the button listeners can
                        // dismiss the same dialog instance.
                        dialogBuilder = NiftyDialogBuilder.getInstance(getActivity());
                        dialogBuilder.withTitle(""+ssubjt)
                                .withTitleColor("#ffffff")
                                .withDividerColor("#11000000")
                                .withMessage(smsg)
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
                    }
                    else
                    {
                        // A buy prompt appears only when the student has no subscription id and
                        // the cost is not "0.00". The else-if below is the exact opposite of this
                        // test, so every other case opens Tests. For example, an empty
                        // subscription id with cost "0.00" is treated as free.
                        if(item.getStudent_subscription_id().equalsIgnoreCase("") && !item.getCost().equalsIgnoreCase("0.00"))
                        {

                            dialogBuilder = NiftyDialogBuilder.getInstance(getActivity());
                            dialogBuilder
                                    .withTitle("Buy Subscription For "+item.getName_eng())
                                    .withTitleColor("#ffffff")
                                    .withDividerColor("#11000000")
                                    .withMessage("Sorry You Don't Have Any Active Subscription Plan.\nPlease Buy Subscription Plan.")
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
                                            // Passes the exam's subscription id and the type
                                            // "exam" so that the purchase screen knows what is
                                            // being bought.
                                            Intent intent = new Intent(getActivity().getApplicationContext(),SubscriptionBuy.class);
                                            intent.putExtra("subscription_id",item.getSubscription_id());
                                            intent.putExtra("type","exam");
                                            startActivity(intent);
                                        }
                                    })
                                    .show();

                        }
                        else if(!item.getStudent_subscription_id().equalsIgnoreCase("") || item.getCost().equalsIgnoreCase("0.00"))
                        {
                            // Stored in fragment fields; the Intent below reads the values from
                            // the item directly.
                            subjid = item.getId();
                            if(slang.equalsIgnoreCase("eng"))
                            {
                                subname = item.getName_eng();
                            }else if(slang.equalsIgnoreCase("guj"))
                            {
                                subname = item.getName_guj();
                            }

                            // Tests gets the exam id, "Main" as the origin and the name in the
                            // current language. If the language is neither "eng" nor "guj", no
                            // name extra is added.
                            Intent intent =   new Intent(getActivity().getApplicationContext(),Tests.class);
                            intent.putExtra("id",item.getId());
                            intent.putExtra("from","Main");
                            if(slang.equalsIgnoreCase("eng"))
                            {
                                intent.putExtra("name",item.getName_eng());
                            }else if(slang.equalsIgnoreCase("guj"))
                            {
                                intent.putExtra("name",item.getName_guj());
                            }
                            startActivity(intent);
                        }
                    }
                    }
                });
        }

        @Override
        public int getItemCount() {
            return items.size();
        }

        /**
         * Looks up the row's child views once, so binding does not search the view tree again.
         */
        class ViewHolder extends RecyclerView.ViewHolder {

            ImageView imageView;
            TextView proname,protopics,prosbname;
            ImageButton share;

            public ViewHolder(View itemView) {
                super(itemView);
                imageView = (ImageView) itemView.findViewById(R.id.subjectimg);
                proname = (TextView) itemView.findViewById(R.id.subjecttitle);
                protopics = (TextView) itemView.findViewById(R.id.subjecttopics);
                prosbname = (TextView) itemView.findViewById(R.id.prosbname);
                share = (ImageButton) itemView.findViewById(R.id.share);

            }
        }

        /**
         * Returning the position makes every row its own view type. RecyclerView then reuses a
         * holder only for the same position, so onCreateViewHolder runs for each new position.
         */
        @Override
        public int getItemViewType(int position) {
            return position;
        }
    }
}
