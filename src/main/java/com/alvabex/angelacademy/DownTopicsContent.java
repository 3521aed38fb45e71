/*
 * Lists the videos downloaded for one topic, reading them from the local database by the topic id
 * and type passed in the intent, and shows them in a single-column RecyclerView that a search box
 * filters by name. Tapping a row opens DecryptedExoPlayerActivityOf with the stored .zip file if
 * it exists, otherwise with the .mp4, otherwise shows a toast. The delete icon asks for
 * confirmation, removes the database record and both possible files, then reloads the list from
 * the database and installs a fresh adapter. The adapter keeps the full list in items and the rows
 * on screen in mFilteredList, and every row position indexes mFilteredList. The database handler
 * is created in onCreate and closed in onDestroy.
 */
package com.alvabex.angelacademy;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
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
import android.widget.EditText;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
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
import com.alvabex.angelacademy.mdl.ConnectionDetectorDealer;
import com.alvabex.angelacademy.mdl.DatabaseHandler;
import com.alvabex.angelacademy.mdl.SessionManager;
import com.alvabex.angelacademy.mdl.TypefaceUtil;
import com.alvabex.angelacademy.mdl.BackendUrl;
import com.alvabex.angelacademy.prsr.VDAddDatalist;
import com.gitonway.lee.niftymodaldialogeffects.lib.Effectstype;
import com.gitonway.lee.niftymodaldialogeffects.lib.NiftyDialogBuilder;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;

public class DownTopicsContent extends AppCompatActivity {
    ImageView imempty;
    TextView tempty;
    DatabaseHandler dbsub;
    /**
     * Holds the last list read from the database; onCreate fills it and each confirmed delete
     * reloads it.
     */
    List<VDAddDatalist> lssub;


    private GridLayoutManager lLayout;
    RecyclerView rView;
    CardAdapter rcAdapter;


    EditText editTextSearch;
    /**
     * Filled from intent extras in onCreate; stopid and stype are the keys for the database query
     * and stopic is shown as the title.
     */
    String ssub_id, stopic, subject, stype, slogo, tlogo, stopid;
    TextView tsubname;

    String responses;
    String responseString = null;
    String dealerid = "";
    Boolean isInternetPresent = false;
    ProgressDialog dialog = null;
    ConnectionDetectorDealer cd;

    String suid, token, baseurl, deviceid, slang;
    BackendUrl bu;
    public HttpClient httpclient;
    public HttpPost httppost;
    public HttpResponse response;
    public List<NameValuePair> nameValuePairs;
    String result, userid;
    NiftyDialogBuilder dialogBuilder;

    ArrayList<VDAddDatalist> rowListItem;
    SessionManager session;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        //On screen capture, stop taking
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE,
                             WindowManager.LayoutParams.FLAG_SECURE);
        // The font override runs before super.onCreate so it is in place before the layout is
        // inflated.
        TypefaceUtil.overrideFont(getApplicationContext(), "SERIF", "fonts/Roboto-Light.ttf");
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dwntopicsvideolist);


        // An empty VmPolicy builder produces a policy with no checks, and it replaces whatever VM
        // policy was set before.
        StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
        StrictMode.setVmPolicy(builder.build());


        SharedPreferences sptoken = getApplicationContext().getSharedPreferences("ANGLAC", Context.MODE_PRIVATE);
        suid = sptoken.getString("mobile1", null);
        token = sptoken.getString("token", "");
        deviceid = sptoken.getString("deviceid", "");
        // The language falls back to "eng" when none has been stored.
        slang = sptoken.getString("language", "eng");


        tsubname = (TextView) findViewById(R.id.tsubname);
        imempty = (ImageView) findViewById(R.id.imempty);
        tempty = (TextView) findViewById(R.id.tempty);
        editTextSearch = (EditText) findViewById(R.id.search);


        // A span count of 1 makes the grid a single-column list.
        lLayout = new GridLayoutManager(getApplicationContext(), 1);
        rView = (RecyclerView) findViewById(R.id.recycler_view);
        bu = new BackendUrl();
        baseurl = bu.getBaseUrl();
        rView.setHasFixedSize(true);
        rView.setLayoutManager(lLayout);


        session = new SessionManager(getApplicationContext());


        // An empty adapter is installed first so the RecyclerView and the search box have one even
        // when the database load below is skipped or fails.
        rowListItem = new ArrayList<VDAddDatalist>();
        rcAdapter = new CardAdapter(rowListItem, getApplicationContext());
        rView.setAdapter(rcAdapter);

        dbsub = new DatabaseHandler(getApplicationContext());
        // Paired with the close in onDestroy.
        dbsub.getReadableDatabase();

        editTextSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence cs, int arg1, int arg2, int arg3) {

            }

            @Override
            public void onTextChanged(CharSequence cs, int arg1, int arg2, int arg3) {


            }

            @Override
            public void afterTextChanged(Editable arg0) {
                // This reads the rcAdapter field on each edit, so it filters whichever adapter was
                // installed last. An adapter created after a delete shows its whole list until the
                // search text changes again.
                rcAdapter.getFilter().filter(arg0.toString());

            }
        });
        // Each extra is read in its own try, so a failure in one leaves the others to be read; a
        // missing extra gives null.
        try {
            stopic = getIntent().getStringExtra("topic");
            tsubname.setText(stopic);
        } catch (Exception e) {
        }

        try {
            subject = getIntent().getStringExtra("subject");
        } catch (Exception e) {
        }

        try {
            stype = getIntent().getStringExtra("type");
        } catch (Exception e) {
        }

        try {
            slogo = getIntent().getStringExtra("slogo");
        } catch (Exception e) {
        }


        try {
            tlogo = getIntent().getStringExtra("tlogo");
        } catch (Exception e) {
        }
        try {
            stopid = getIntent().getStringExtra("id");
        } catch (Exception e) {
        }

        try {
            ssub_id = getIntent().getStringExtra("sub_id");
        } catch (Exception e) {
        }

        cd = new ConnectionDetectorDealer(getApplicationContext());
        isInternetPresent = cd.isConnectingToInternet();
        // The list is loaded only for a logged-in session; otherwise the empty adapter from above
        // stays in place.
        if (session.isLoggedIn()) {

            try {
                // The topic id and type from the intent select the rows; either is null when its
                // extra was missing.
                lssub = dbsub.getAllDownTopicsVideo(stopid, stype);

                if (lssub != null) {

                    try {
                        // With rows present, the empty-state image and text are hidden; with none,
                        // both are shown. The message is set in both branches so it is ready
                        // whenever the views become visible.
                        if (lssub.size() > 0) {

                            imempty.setVisibility(View.GONE);
                            tempty.setVisibility(View.GONE);
                            tempty.setText("Sorry, No Videos Downloaded Yet");
                        } else {

                            imempty.setVisibility(View.VISIBLE);
                            tempty.setVisibility(View.VISIBLE);
                            tempty.setText("Sorry, No Videos Downloaded Yet");

                        }

                        // This replaces the empty adapter and takes the activity as its context.
                        rcAdapter = new CardAdapter(lssub, this);
                        rView.setAdapter(rcAdapter);
                    } catch (NullPointerException e) {
                    }

                } else {

                    imempty.setVisibility(View.VISIBLE);
                    tempty.setVisibility(View.VISIBLE);
                    tempty.setText("Sorry, No Videos Downloaded Yet");

                }
            } catch (Exception e) {
            }

        }

        // Connectivity only produces a warning toast here; the list itself comes from the local
        // database and files.
        if (!isInternetPresent) {


            Toast toast = Toast.makeText(getApplicationContext(),
                                         "Please Turn On Internet Connection..!",
                                         Toast.LENGTH_LONG);
            toast.setGravity(Gravity.CENTER, 0, 0);
            toast.show();

        }
        changeStatusBarColor();
    }

    private void changeStatusBarColor() {
        Window window = this.getWindow();
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(getResources().getColor(R.color.register_bk_color));
    }

    @Override
    public void onResume() {
        super.onResume();


    }


    public void onLoginClickw(View view) {
        finish();
        overridePendingTransition(R.anim.slide_in_left, android.R.anim.slide_out_right);
    }

    @Override
    protected void onDestroy() {
        // Closes the database handler opened in onCreate, which the adapter's click handlers also
        // use.
        if (dbsub != null) {
            dbsub.close();
        }
        super.onDestroy();
    }

    public void onBackPressed() {
        super.onBackPressed();
        finish();
        overridePendingTransition(R.anim.slide_in_left, android.R.anim.slide_out_right);
    }

    /**
     * The adapter is an inner class so its click handlers can use the activity's dbsub, lssub,
     * rView, rcAdapter and dialogBuilder directly.
     */
    public class CardAdapter extends RecyclerView.Adapter<CardAdapter.ViewHolder>
            implements Filterable {
        List<VDAddDatalist> items;
        private Context context;
        View v;


        /**
         * Both fields start as the same list, so an empty search query hands this same list back.
         */
        public CardAdapter(List<VDAddDatalist> items, Context context) {
            this.items = items;
            this.mFilteredList = items;
            this.context = context;

        }

        /**
         * Pointing both fields at the new list also drops any active filter.
         */
        public void setItems(List<VDAddDatalist> items) {
            this.items = items;
            this.mFilteredList = items;
        }

        @Override
        public CardAdapter.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {

            v = LayoutInflater.from(viewGroup.getContext())
                    .inflate(R.layout.customvideolist, viewGroup, false);


            return new ViewHolder(v);


        }

        @Override
        public void onBindViewHolder(ViewHolder viewHolder, final int position) {
            // Rows index mFilteredList, not items, so positions follow the current search
            // result.
            viewHolder.tsname.setText(mFilteredList.get(position).getName());


            // The thumbnail is fitted inside the view, with the launcher icon as both placeholder
            // and error image. Skipping the memory cache makes each bind load again from Glide's
            // disk cache or the network. No transform or animation is applied, and the request
            // gets top priority.
            RequestOptions options =
                    new RequestOptions().fitCenter()
                            .placeholder(R.mipmap.ic_launcher_round)
                            .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC)
                            .skipMemoryCache(true)
                            .encodeFormat(Bitmap.CompressFormat.PNG)
                            .dontTransform()
                            .dontAnimate()
                            .priority(Priority.IMMEDIATE)
                            .format(DecodeFormat.DEFAULT)
                            .error(R.mipmap.ic_launcher_round);

            try {
                // Only spaces in the thumbnail URL are encoded; for example, "a b.jpg" becomes
                // "a%20b.jpg". A null thumb throws here, the exception is swallowed, and the load
                // is skipped.
                Glide.with(DownTopicsContent.this)
                        .load(mFilteredList.get(position)
                                      .getThumb()
                                      .replaceAll(" ", "%20"))
                        .apply(options)
                        .into(viewHolder.imthumb);
            } catch (Exception e) {
            }

            viewHolder.imtype.setImageResource(R.drawable.ic_delete_forever_black_24dp);

            // The listeners use the position captured at bind time and read mFilteredList when
            // clicked. Because each filter result calls notifyDataSetChanged, rows are rebound and
            // the captured index keeps matching the list on screen.
            viewHolder.imtype.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {


                    // Kept in the activity field so the Yes and No handlers can dismiss the same
                    // dialog.
                    dialogBuilder = NiftyDialogBuilder.getInstance(DownTopicsContent.this);
                    // The message names the video, and the dialog cannot be closed by touching
                    // outside it, so the user has to pick Yes or No.
                    dialogBuilder.withTitle("Delete Video")
                            .withTitleColor("#ffffff")
                            .withDividerColor("#11000000")
                            .withMessage("Are You Sure To Delete " +
                                                 mFilteredList.get(position)
                                                         .getName() + " Video ?")
                            .withMessageColor("#4e4e4e")
                            .isCancelableOnTouchOutside(false)
                            .withDuration(700)
                            .withEffect(Effectstype.Fliph)
                            .withButton1Text("Yes")
                            .withButton2Text("No")
                            .setButton1Click(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {

                                    // Deletes the database record first, then whichever of the two
                                    // possible files exists under files/AngelVD, both named by the
                                    // video's dvid. For example, dvid 42 maps to AngelVD/42.zip
                                    // and AngelVD/42.mp4.
                                    try {
                                        dbsub.deletevideoname(mFilteredList.get(position)
                                                                      .getDvid());

                                        File file1 = new File(getApplicationContext().getFilesDir()
                                                                      .getPath() +
                                                                      "/AngelVD/" +
                                                                      mFilteredList.get(position)
                                                                              .getDvid() +
                                                                      ".zip");
                                        // The boolean returned by delete is not checked.
                                        if (file1.exists()) {
                                            file1.delete();
                                        }

                                        File file2 = new File(getApplicationContext().getFilesDir()
                                                                      .getPath() +
                                                                      "/AngelVD/" +
                                                                      mFilteredList.get(position)
                                                                              .getDvid() +
                                                                      ".mp4");
                                        if (file2.exists()) {
                                            file2.delete();
                                        }


                                    } catch (Exception e) {
                                        // On any failure the dialog closes and the handler returns
                                        // before the reload, so the list on screen stays as it
                                        // was.
                                        e.printStackTrace();
                                        dialogBuilder.dismiss();

                                        return;
                                    }

                                    try {

                                        // The list is rebuilt from the database instead of
                                        // removing one item in memory, so the rows match what is
                                        // stored. The same empty-state rules as in onCreate then
                                        // apply.
                                        lssub = dbsub.getAllDownTopicsVideo(stopid, stype);

                                        if (lssub != null) {

                                            try {
                                                if (lssub.size() > 0) {

                                                    imempty.setVisibility(View.GONE);
                                                    tempty.setVisibility(View.GONE);
                                                    tempty.setText("Sorry, No Videos Downloaded Yet");
                                                } else {

                                                    imempty.setVisibility(View.VISIBLE);
                                                    tempty.setVisibility(View.VISIBLE);
                                                    tempty.setText("Sorry, No Videos Downloaded Yet");

                                                }

                                                // The new adapter starts unfiltered, even if text is
                                                // still in the search box.
                                                rcAdapter = new CardAdapter(lssub,
                                                                            DownTopicsContent.this);
                                                rView.setAdapter(rcAdapter);
                                            } catch (NullPointerException e) {
                                            }

                                        } else {

                                            imempty.setVisibility(View.VISIBLE);
                                            tempty.setVisibility(View.VISIBLE);
                                            tempty.setText("Sorry, No Videos Downloaded Yet");

                                        }
                                    } catch (Exception e) {
                                    }

                                    // The dialog is dismissed after the reload attempt, whether
                                    // the reload succeeded or not.
                                    dialogBuilder.dismiss();
                                }
                            })
                            .setButton2Click(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // No only closes the dialog; nothing is deleted.
                                    dialogBuilder.dismiss();
                                }
                            })
                            .show();


                }
            });


            // Tapping a row prefers the .zip file over the .mp4 and passes the chosen path as
            // file_dir, along with the title and vidid, to the player.
            viewHolder.relmain.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    File file1 = new File(getApplicationContext().getFilesDir()
                                                  .getPath() + "/AngelVD/" +
                                                  mFilteredList.get(position).getDvid() + ".zip");
                    if (file1.exists()) {
                        startActivity(new Intent(getApplicationContext(),
                                                 DecryptedExoPlayerActivityOf.class).putExtra("title",
                                                                                              mFilteredList.get(
                                                                                                      position)
                                                                                                      .getName())
                                              .putExtra("vidid",
                                                        mFilteredList.get(position)
                                                                .getDvid())
                                              .putExtra("file_dir",
                                                        getApplicationContext().getFilesDir()
                                                                .getPath() + "/AngelVD/" +
                                                                mFilteredList.get(position)
                                                                        .getDvid() + ".zip"));
                        // Called right after startActivity so these animations are used for this
                        // transition.
                        overridePendingTransition(R.anim.stay, android.R.anim.slide_in_left);
                    } else {

                        File file2 = new File(getApplicationContext().getFilesDir()
                                                      .getPath() + "/AngelVD/" +
                                                      mFilteredList.get(position).getDvid() +
                                                      ".mp4");
                        if (file2.exists()) {
                            startActivity(new Intent(getApplicationContext(),
                                                     DecryptedExoPlayerActivityOf.class).putExtra("title",
                                                                                                  mFilteredList.get(
                                                                                                          position)
                                                                                                          .getName())
                                                  .putExtra("vidid",
                                                            mFilteredList.get(position)
                                                                    .getDvid())
                                                  .putExtra("file_dir",
                                                            getApplicationContext().getFilesDir()
                                                                    .getPath() + "/AngelVD/" +
                                                                    mFilteredList.get(position)
                                                                            .getDvid() +
                                                                    ".mp4"));
                            overridePendingTransition(R.anim.stay, android.R.anim.slide_in_left);

                        } else {
                            // With neither file present, only a toast is shown; the database
                            // record stays.
                            Toast toast = Toast.makeText(getApplicationContext(),
                                                         "File Not Found, Download Video Again To View Offline.",
                                                         Toast.LENGTH_LONG);
                            toast.setGravity(Gravity.CENTER, 0, 0);
                            toast.show();

                        }

                    }


                }
            });

        }

        @Override
        public Filter getFilter() {
            // A new Filter is returned on each call. Android's Filter runs performFiltering on a
            // worker thread and publishResults on the main thread.
            return new Filter() {
                @Override
                protected FilterResults performFiltering(CharSequence charSequence) {
                    String charString = charSequence.toString();
                    List<VDAddDatalist> resultList;
                    // An empty query returns items itself rather than a copy.
                    if (charString.isEmpty()) {
                        resultList = items;
                    } else {
                        ArrayList<VDAddDatalist> filteredList = new ArrayList<>();
                        for (VDAddDatalist item : items) {
                            // Matching is a case-insensitive substring test; for example, "alg"
                            // matches "Algebra Basics".
                            if (item.getName()
                                    .toLowerCase()
                                    .contains(charString.toLowerCase())) {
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
                    // This cast requires items to be an ArrayList, because an empty query
                    // publishes that list unchanged.
                    mFilteredList = (ArrayList<VDAddDatalist>) filterResults.values;
                    // Rebinding every row also refreshes the positions captured by the click
                    // listeners.
                    notifyDataSetChanged();
                }
            };

        }


        @Override
        public int getItemCount() {
            // The count comes from the filtered list, so a search shrinks the list on screen.
            return mFilteredList.size();
        }

        @Override
        public int getItemViewType(int position) {
            // Each position is its own view type, so RecyclerView only reuses a holder for a row
            // at the same position.
            return position;
        }

        /**
         * The list rows are bound from. items always keeps the full, unfiltered list.
         */
        List<VDAddDatalist> mFilteredList;


        /**
         * Looks up the row's four views once per inflated layout; imthumb comes from the
         * subjectimg id.
         */
        class ViewHolder extends RecyclerView.ViewHolder {


            ImageView imtype, imthumb;
            TextView tsname;
            RelativeLayout relmain;

            public ViewHolder(View view) {
                super(view);
                imtype = (ImageView) view.findViewById(R.id.imtype);
                imthumb = (ImageView) view.findViewById(R.id.subjectimg);
                tsname = (TextView) view.findViewById(R.id.title);
                relmain = (RelativeLayout) view.findViewById(R.id.relmain);

            }
        }
    }


}
