/*
 * Lists the user's downloaded items, kept in a local database, split into two types, "course" and
 * "subject", which two radio buttons switch between. onCreate builds the views, reads the stored
 * preferences and opens the database handler. Each radio listener and onResume reload the list
 * through dbsub.getAllSubject(stypes) and attach a fresh CardAdapter. The shared stypes field
 * carries the chosen type from a listener into later onResume calls. Tapping a card opens
 * MyTopicDownload for that item, and onDestroy closes the handler.
 */
package com.alvabex.angelacademy;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.alvabex.angelacademy.mdl.ConnectionDetectorDealer;
import com.alvabex.angelacademy.mdl.DatabaseHandler;
import com.alvabex.angelacademy.mdl.SessionManager;
import com.alvabex.angelacademy.mdl.TypefaceUtil;
import com.alvabex.angelacademy.mdl.BackendUrl;
import com.alvabex.angelacademy.prsr.SubjectDataClass;
import com.alvabex.angelacademy.prsr.VDAddDatalist;
import com.gitonway.lee.niftymodaldialogeffects.lib.NiftyDialogBuilder;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;

public class MyDownloads extends AppCompatActivity {

    List<SubjectDataClass.Exams> rowListItem;
    private GridLayoutManager lLayout;
    BackendUrl bu;
    String deviceid = "";
    String token, id, baseurl, responses, slang;
    HttpResponse response;
    ProgressDialog dialog = null;
    SharedPreferences prefs;
    NiftyDialogBuilder dialogBuilder;
    ConnectionDetectorDealer cd;
    Boolean isInternetPresent = false;
    RecyclerView rView;
    CardAdapter rcAdapter;
    AlertDialog alertD;
    TextView tempty;
    ImageView imempty;
    NestedScrollView nc;
    SessionManager session;
    /**
     * stypes starts as "course", so the first onResume loads course entries. After that it holds
     * whichever type a radio button last selected, and onResume reloads that type.
     */
    String suid, result, scount, subname, subjid, message,stypes="course";
    List<NameValuePair> nameValuePairs, nameValuePairsnew;
    DatabaseHandler dbsub;
    RadioButton rvideo,rpdf;
    List<VDAddDatalist> lssub;
    HttpClient httpclient;
    HttpPost httppost;
    String formattedDate;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Runs before setContentView, so the font override is already in place when the layout is
        // inflated.
        TypefaceUtil.overrideFont(getApplicationContext(), "SERIF", "fonts/Roboto-Light.ttf");
        // FLAG_SECURE blocks screenshots and screen recording of this window. It is set before the
        // content view is attached.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE,WindowManager.LayoutParams.FLAG_SECURE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mydownload);
        session = new SessionManager(getApplicationContext());
        // A span count of 1 makes the grid a single-column list.
        lLayout = new GridLayoutManager(MyDownloads.this, 1);
        rView = (RecyclerView) findViewById(R.id.recycler_view);
        tempty = (TextView) findViewById(R.id.tempty);
        imempty = (ImageView) findViewById(R.id.imempty);
        rView.setHasFixedSize(true);
        rView.setLayoutManager(lLayout);
        // Any missing preference key yields an empty string. The one exception is the language,
        // which falls back to "eng".
        SharedPreferences sprefs = getSharedPreferences("ANGLAC", Context.MODE_PRIVATE);
        suid = sprefs.getString("mobile1", "");
        deviceid = sprefs.getString("deviceid", "");
        token = sprefs.getString("token", "");
        slang = sprefs.getString("language", "eng");
        prefs = getSharedPreferences("com.alvabex.angelacademy", Context.MODE_PRIVATE);
        Calendar calendar = Calendar.getInstance();
        // The pattern gives a two-digit day, a two-digit month and a four-digit year, joined by
        // dashes.
        SimpleDateFormat date = new SimpleDateFormat("dd-MM-yyyy");
        formattedDate = date.format(calendar.getTime());
        bu = new BackendUrl();
        baseurl = bu.getBaseUrl();
        // The handler is created once for this activity and shared by the listeners and onResume.
        // onDestroy closes it.
        dbsub = new DatabaseHandler(this);
        dbsub.getReadableDatabase();
        this.rowListItem = new ArrayList<>();
        this.cd = new ConnectionDetectorDealer(getApplicationContext());
        // The connectivity result only decides whether the toast below appears. The list itself
        // comes from the local database, so it loads offline too.
        this.isInternetPresent = this.cd.isConnectingToInternet();
        changeStatusBarColor();
        rvideo=(RadioButton)findViewById(R.id.rvideo);
        rpdf=(RadioButton)findViewById(R.id.rpdf);
        // The listener fires on both check and uncheck. Only a check sets stypes to "course" and
        // reloads, while an uncheck does nothing.
        rvideo.setOnCheckedChangeListener(new RadioButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                if (isChecked){
                    stypes="course";
                    // When no one is logged in, nothing is loaded and the current list stays on
                    // screen.
                    if (MyDownloads.this.session.isLoggedIn()) {
                        try {
                            // Fetches only the rows whose type matches stypes. A null result is
                            // handled apart from an empty list.
                            MyDownloads.this.lssub = MyDownloads.this.dbsub.getAllSubject(MyDownloads.this.stypes);
                            if (MyDownloads.this.lssub != null) {
                                try {
                                    if (MyDownloads.this.lssub.size() > 0) {
                                        // A non-empty list hides the empty-state image and text,
                                        // and an empty list shows them.
                                        MyDownloads.this.imempty.setVisibility(View.GONE);
                                        MyDownloads.this.tempty.setVisibility(View.GONE);
                                        MyDownloads.this.tempty.setText("Sorry, No Videos Downloaded Yet");

                                    } else {
                                        MyDownloads.this.imempty.setVisibility(View.VISIBLE);
                                        MyDownloads.this.tempty.setVisibility(View.VISIBLE);
                                        MyDownloads.this.tempty.setText("Sorry, No Videos Downloaded Yet");
                                    }
                                    // Each reload builds a new adapter around the fetched list
                                    // instead of updating the old one, so the RecyclerView redraws
                                    // from scratch.
                                    MyDownloads.this.rcAdapter = new CardAdapter(MyDownloads.this.lssub, MyDownloads.this);
                                    MyDownloads.this.rView.setAdapter(MyDownloads.this.rcAdapter);
                                } catch (NullPointerException e) {
                                }
                            } else {
                                MyDownloads.this.imempty.setVisibility(View.VISIBLE);
                                MyDownloads.this.tempty.setVisibility(View.VISIBLE);
                                MyDownloads.this.tempty.setText("Sorry, No Videos Downloaded Yet");
                            }
                        } catch (Exception e2) {
                        }
                    }
                }
            }
        });
        // Works like the rvideo listener above, but selects the "subject" type.
        rpdf.setOnCheckedChangeListener(new RadioButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                if (isChecked){
                    stypes="subject";
                    if (MyDownloads.this.session.isLoggedIn()) {
                        try {
                            MyDownloads.this.lssub = MyDownloads.this.dbsub.getAllSubject(MyDownloads.this.stypes);
                            if (MyDownloads.this.lssub != null) {
                                try {
                                    if (MyDownloads.this.lssub.size() > 0) {
                                        MyDownloads.this.imempty.setVisibility(View.GONE);
                                        MyDownloads.this.tempty.setVisibility(View.GONE);
                                        MyDownloads.this.tempty.setText("Sorry, No Videos Downloaded Yet");

                                    } else {
                                        MyDownloads.this.imempty.setVisibility(View.VISIBLE);
                                        MyDownloads.this.tempty.setVisibility(View.VISIBLE);
                                        MyDownloads.this.tempty.setText("Sorry, No Videos Downloaded Yet");
                                    }
                                    MyDownloads.this.rcAdapter = new CardAdapter(MyDownloads.this.lssub, MyDownloads.this);
                                    MyDownloads.this.rView.setAdapter(MyDownloads.this.rcAdapter);
                                } catch (NullPointerException e) {
                                }
                            } else {
                                MyDownloads.this.imempty.setVisibility(View.VISIBLE);
                                MyDownloads.this.tempty.setVisibility(View.VISIBLE);
                                MyDownloads.this.tempty.setText("Sorry, No Videos Downloaded Yet");
                            }
                        } catch (Exception e2) {
                        }
                    }
                }

            }
        });
        // This only warns the user, and nothing else is blocked.
        if (!this.isInternetPresent) {
            Toast toast = Toast.makeText(getApplicationContext(), "Please turn on internet connection", Toast.LENGTH_LONG);
            toast.setGravity(Gravity.CENTER, 0, 0);
            toast.show();
        }
    }

    /**
     * Tints the status bar with the register background color. Window.setStatusBarColor needs API
     * level 21 or higher.
     */
    private void changeStatusBarColor() {
        Window window = getWindow();
        // Drawing the system bar backgrounds is what setStatusBarColor needs in order to take
        // effect.
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(getResources().getColor(R.color.register_bk_color));
    }

    /**
     * Shows one card per VDAddDatalist row, with its subject title and logo. It keeps the list
     * reference it is given, so it reads that same list.
     */
    public class CardAdapter extends RecyclerView.Adapter<CardAdapter.ViewHolder> {
        private Context context;
        View v;
        List<VDAddDatalist> items;

        class ViewHolder extends RecyclerView.ViewHolder {
            ImageView imageView;
            TextView proname;

            public ViewHolder(View itemView) {
                super(itemView);
                this.imageView = (ImageView) itemView.findViewById(R.id.subjectimg);
                this.proname = (TextView) itemView.findViewById(R.id.subjecttitle);
            }
        }

        public CardAdapter(List<VDAddDatalist> items, Context context) {
            this.items = items;
            this.context = context;
        }

        /**
         * This only swaps the reference and sends no change notification. The RecyclerView redraws
         * only when it is notified some other way.
         */
        public void setItems(List<VDAddDatalist> items) {
            this.items = items;
        }

        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // v holds only the most recently inflated row, and each ViewHolder keeps its own view.
            this.v = LayoutInflater.from(parent.getContext()).inflate(R.layout.custommocksubjectlist, parent, false);
            return new ViewHolder(this.v);
        }

        public void onBindViewHolder(ViewHolder holder, int position) {
            final VDAddDatalist item = this.items.get(position);
            holder.proname.setText(item.getSubject());

            RequestOptions options;

            // The launcher icon appears while the logo loads and also when loading fails.
            // skipMemoryCache means every bind decodes again from the disk cache or the source.
            options = new RequestOptions()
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
            // Glide.with(activity) ties the request to this activity's lifecycle. The load stops
            // when the activity is destroyed.
            Glide.with(MyDownloads.this)
                    .load(item.getSlogo())
                    .apply(options)
                    .into(holder.imageView);
            // The final item is captured per bind, so each card opens MyTopicDownload with its own
            // subject name, id and type.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    Intent in = new Intent(MyDownloads.this, MyTopicDownload.class);
                    in.putExtra("subject", item.getSubject());
                    in.putExtra("id", item.getSub_id());
                    in.putExtra("type", item.getType());
                    MyDownloads.this.startActivity(in);
                }
            });
        }

        /**
         * Returning the position makes every row its own view type. Holders are then never reused
         * across positions, and onCreateViewHolder runs once per position.
         */
        public int getItemViewType(int position) {
            return position;
        }

        /**
         * items is never null here, because adapters are only built after the list passed a null
         * check.
         */
        public int getItemCount() {
            return this.items.size();
        }
    }

    /**
     * Closes this screen. Because overridePendingTransition is called right after finish, it sets
     * the slide animation for that exit.
     */
    public void onLoginClickw(View view) {
        finish();
        overridePendingTransition(R.anim.slide_in_left, android.R.anim.slide_out_right);
    }

    /**
     * onResume also runs right after onCreate, so it makes the first load. It reloads again
     * whenever the user returns, for example from MyTopicDownload, which picks up downloads added
     * or removed there.
     */
    public void onResume() {
        super.onResume();
        this.cd = new ConnectionDetectorDealer(getApplicationContext());
        this.isInternetPresent = this.cd.isConnectingToInternet();
        // The reload follows the same steps and fallbacks as the radio listeners, using whatever
        // stypes currently holds.
        if (session.isLoggedIn()) {
            try {
                this.lssub = dbsub.getAllSubject(stypes);
                if (this.lssub != null) {
                    try {
                        if (this.lssub.size() > 0) {
                            this.imempty.setVisibility(View.GONE);
                            this.tempty.setVisibility(View.GONE);
                            this.tempty.setText("Sorry, No Videos Downloaded Yet");

                        } else {
                            this.imempty.setVisibility(View.VISIBLE);
                            this.tempty.setVisibility(View.VISIBLE);
                            this.tempty.setText("Sorry, No Videos Downloaded Yet");
                        }
                        this.rcAdapter = new CardAdapter(this.lssub, this);
                        this.rView.setAdapter(this.rcAdapter);
                    } catch (NullPointerException e) {
                    }
                } else {
                    this.imempty.setVisibility(View.VISIBLE);
                    this.tempty.setVisibility(View.VISIBLE);
                    this.tempty.setText("Sorry, No Videos Downloaded Yet");
                }
            } catch (Exception e2) {
            }
        }
        if (!this.isInternetPresent.booleanValue()) {
            Toast toast = Toast.makeText(getApplicationContext(), "Please turn on internet connection", Toast.LENGTH_LONG);
            toast.setGravity(Gravity.CENTER, 0, 0);
            toast.show();
        }
    }

    @Override
    public void onDestroy() {
        // Releases the handler opened in onCreate before the activity goes away.
        if (dbsub != null) {
            dbsub.close();
        }
        super.onDestroy();
    }
}
