/*
 * Lists the topics whose videos were downloaded for one subject or course, reading them from the
 * local database, and checks with the server on each resume whether the user's subscription to it
 * is still active. onCreate reads the user identity from the "ANGLAC" preferences and the subject
 * id and type from the launching intent, then fills a one-column RecyclerView through the inner
 * CardAdapter. onResume calls SndFeedback when a connection is detected. If the server reports
 * status "false", the stored .zip and .mp4 files for that subject are deleted along with their
 * database rows, and a dialog closes the screen. Tapping a row opens DownTopicsContent, and
 * leaving through back or onLoginClickw removes .mp4 files from the cache directory.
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
import com.alvabex.angelacademy.api.Api;
import com.alvabex.angelacademy.mdl.ConnectionDetectorDealer;
import com.alvabex.angelacademy.mdl.DatabaseHandler;
import com.alvabex.angelacademy.mdl.MyCustomProgressDialog;
import com.alvabex.angelacademy.mdl.SessionManager;
import com.alvabex.angelacademy.mdl.TypefaceUtil;
import com.alvabex.angelacademy.mdl.BackendUrl;
import com.alvabex.angelacademy.prsr.LogUserDataClass;
import com.alvabex.angelacademy.prsr.SubjectDataClass;
import com.alvabex.angelacademy.prsr.VDAddDatalist;
import com.gitonway.lee.niftymodaldialogeffects.lib.Effectstype;
import com.gitonway.lee.niftymodaldialogeffects.lib.NiftyDialogBuilder;

import java.io.File;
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

/**
 * The fields are shared by onCreate, onResume and the network callback. subject_id and stype come
 * from the intent and pick both the database rows and which server check runs.
 */
public class MyTopicDownload extends AppCompatActivity {
	List<NameValuePair> nameValuePairs;
	List<NameValuePair> nameValuePairsnew;
	HttpClient httpclient;
	HttpPost httppost;
	HttpResponse response;
	String result,responses,message;
	BackendUrl bu;
	String baseurl;
	String suid,subjid,id,subject,subname;
	SessionManager session;
	String formattedDate;
	SharedPreferences prefs;
	private GridLayoutManager lLayout;
	RecyclerView rView;
	CardAdapter rcAdapter;
	DatabaseHandler dbsub;
	List<VDAddDatalist> lssub,lsvid;
	List<SubjectDataClass.Exams> rowListItem;
	TextView tempty,tcount;
	String stype,subject_id;
	Boolean isInternetPresent = false;
	ConnectionDetectorDealer cd;
	TextView tsubname;
	NiftyDialogBuilder dialogBuilder;
	String scount;
	ImageView imempty;
    ProgressDialog dialog = null;
    NestedScrollView nc;
    String slang;
    String deviceid="",token;
    AlertDialog alertD;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        Window w = getWindow();
        // FLAG_SECURE is set before super.onCreate so that, from the first frame, the window is
        // blocked from screenshots and shows blank in the recent-apps thumbnail.
        w.setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE);
        TypefaceUtil.overrideFont(getApplicationContext(), "SERIF", "fonts/Roboto-Light.ttf");
        super.onCreate(savedInstanceState);
        setContentView(R.layout.topicsmain);
        // An empty VmPolicy builder enables no detections, so installing it replaces any VM policy
        // set earlier with one that checks nothing.
        StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
        StrictMode.setVmPolicy(builder.build());
        session = new SessionManager(getApplicationContext());

        // A span count of 1 makes the grid behave as a single-column list.
        lLayout = new GridLayoutManager(MyTopicDownload.this, 1);
        rView = (RecyclerView)findViewById(R.id.recycler_view);
        tempty = (TextView)findViewById(R.id.tempty);
        tcount = (TextView)findViewById(R.id.tcount);
        imempty = (ImageView)findViewById(R.id.imempty);
        tsubname = (TextView)findViewById(R.id.tsubname);
        tcount.setVisibility(View.GONE);

        rView.setHasFixedSize(true);
        rView.setLayoutManager(lLayout);

        // Missing keys fall back to "", and language falls back to "eng". suid holds the "mobile1"
        // value and is sent as the user identifier in the subscription check.
        SharedPreferences sharedPreferences = getSharedPreferences("ANGLAC",
                MODE_PRIVATE);
        suid = sharedPreferences.getString("mobile1","");
        deviceid = sharedPreferences.getString("deviceid","");
        token = sharedPreferences.getString("token","");
        slang = sharedPreferences.getString("language","eng");


        // Each extra is read in its own try so that one failure does not skip the others;
        // getStringExtra gives null for an absent key, which leaves the field null.
        try {
            subject = getIntent().getStringExtra("subject");
            tsubname.setText(subject);
        }catch (Exception e){}
        try {
            subject_id = getIntent().getStringExtra("id");
        }catch (Exception e){}
        try {
            stype = getIntent().getStringExtra("type");
        }catch (Exception e){}

        bu = new BackendUrl();
        baseurl = bu.getBaseUrl();

        // The handler is kept for the activity's whole life and is closed in onDestroy.
        dbsub = new DatabaseHandler(getApplicationContext());
        dbsub.getReadableDatabase();

        rowListItem = new ArrayList<>();
        cd = new ConnectionDetectorDealer(getApplicationContext());
        // This reading only decides the toast at the end of onCreate; onResume takes a fresh
        // reading before contacting the server.
        isInternetPresent = cd.isConnectingToInternet();

        changeStatusBarColor();
        // Rows are loaded only for a logged-in session; otherwise no adapter is set and the empty
        // image and text keep their layout visibility.
        if (session.isLoggedIn()) {

            try {
                lssub = dbsub.getAllDownTopics(subject_id, stype);
                if (lssub != null) {

                    try {
                        // A non-empty list hides the empty image and text, and an empty one shows
                        // both. The adapter is set in either case, so the view has an adapter even
                        // with zero rows.
                        if (lssub.size() > 0) {
                            imempty.setVisibility(View.GONE);
                            tempty.setVisibility(View.GONE);
                            tempty.setText("Sorry, No Videos Downloaded Yet");
                        } else {
                            imempty.setVisibility(View.VISIBLE);
                            tempty.setVisibility(View.VISIBLE);
                            tempty.setText("Sorry, No Videos Downloaded Yet");
                        }
                        rcAdapter = new CardAdapter(lssub, MyTopicDownload.this);
                        rView.setAdapter(rcAdapter);
                    } catch (NullPointerException e) {
                    }
                } else {
                    // A null result from the database shows the empty state like an empty list
                    // does, but no adapter is attached.
                    imempty.setVisibility(View.VISIBLE);
                    tempty.setVisibility(View.VISIBLE);
                    tempty.setText("Sorry, No Videos Downloaded Yet");
                }
            } catch (Exception e) {
            }
        }
        // Only a toast is shown, because the list comes from the local database and still works
        // offline.
        if (!isInternetPresent) {
            Toast toast = Toast.makeText(getApplicationContext(), "Please turn on internet connection", Toast.LENGTH_LONG);
            toast.setGravity(Gravity.CENTER, 0, 0);
            toast.show();
        }
    }

	private void changeStatusBarColor() {
		Window window = getWindow();
		// FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS must be set for setStatusBarColor to take effect.
		window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
		window.setStatusBarColor(getResources().getColor(R.color.register_bk_color));
	}
	@Override
	protected void onDestroy() {
		// The database handler is released before the superclass tears the activity down.
		if (dbsub != null) {
			dbsub.close();
		}
		super.onDestroy();
	}
	@Override
	public void onResume() {
		super.onResume();
        // onResume also runs right after onCreate, so the subscription is checked on first display
        // and again each time the user returns to this screen.
        cd = new ConnectionDetectorDealer(getApplicationContext());
        isInternetPresent = cd.isConnectingToInternet();
        if(isInternetPresent) {
            SndFeedback();
        }else{
            Toast toast = Toast.makeText(getApplicationContext(), "Please turn on internet connection", Toast.LENGTH_LONG);
            toast.setGravity(Gravity.CENTER, 0, 0);
            toast.show();
        }
	}
    /**
     * Builds a new OkHttp client with two-minute connect, read and write timeouts and a Retrofit
     * instance on every call. It then shows a progress dialog, picks the endpoint by stype and
     * sends the request asynchronously, and the callback handles the result.
     */
    public void SndFeedback() {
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
            dialog = MyCustomProgressDialog.ctor(this);
            // The dialog is cancelable, so the user can dismiss it with back; the request keeps
            // running either way.
            dialog.setCancelable(true);
            dialog.show();
        } catch (Exception e) {
        }
        Api api = retrofit.create(Api.class);
        Call<LogUserDataClass> call;

        // Only "subject", in any letter case, selects the subject check. Any other type value goes
        // to checkCourseSub with the same four arguments.
        if (stype.equalsIgnoreCase("subject")) {
            call = api.checkSubjectSub(suid, deviceid, token, subject_id);
        }else {
            call = api.checkCourseSub(suid, deviceid, token, subject_id);
        }
        // On Android, Retrofit delivers these callbacks on the main thread, so the code can touch
        // views and dialogs directly.
        call.enqueue(new Callback<LogUserDataClass>() {
            @Override
            public void onResponse(Call<LogUserDataClass> call, Response<LogUserDataClass> response) {
                try {
                    // The progress dialog is dismissed first, before the body is examined,
                    // whatever the outcome.
                    dialog.dismiss();
                } catch (Exception e) {
                }
                try {
                    // body() is null for a non-2xx response. The resulting NullPointerException is
                    // caught below, so an error reply leaves the downloads and the list unchanged.
                    LogUserDataClass rootmain = response.body();
                    message = rootmain.getStudent().getStatus();
                    // Only the status "false", in any case, counts as expired; any other value,
                    // such as "true", keeps the offline videos.
                    if(message.equalsIgnoreCase("false")){
                        // Subscription expired: remove the offline videos of this subject
                        try {
                            lsvid = dbsub.getAllDownTopicsVideoBySub(subject_id, stype);
                            if (lsvid != null) {
                                try {
                                    if (lsvid.size() > 0) {
                                        for (int il = 0; il < lsvid.size(); il++) {
                                            try {
                                                // A video may be stored as <dvid>.zip, <dvid>.mp4 or
                                                // both under files/AngelVD, so both names are
                                                // checked. The per-item try lets one failed deletion
                                                // continue with the next video.
                                                File fileOther = new File(getApplicationContext().getFilesDir().getPath() + "/AngelVD/" + lsvid.get(il).getDvid() + ".zip");
                                                if (fileOther.exists()) {
                                                    fileOther.delete();
                                                }
                                                File fileOtherQ = new File(getApplicationContext().getFilesDir().getPath() + "/AngelVD/" + lsvid.get(il).getDvid() + ".mp4");
                                                if (fileOtherQ.exists()) {
                                                    fileOtherQ.delete();
                                                }
                                            } catch (Exception e1) {
                                            }
                                        }
                                        // Rows are removed only after the file loop, and only when
                                        // at least one row was found.
                                        dbsub.deletevideosub(subject_id, stype);
                                    }
                                } catch (NullPointerException e) {
                                }
                            }
                        }catch (Exception e){}
                        // The dialog appears even when nothing was found to delete. It ignores
                        // taps outside, and its only button closes it and finishes the activity,
                        // so the list of removed topics is never left on screen.
                        dialogBuilder = NiftyDialogBuilder.getInstance(MyTopicDownload.this);
                        dialogBuilder
                                .withTitle("Subscription Over : "+subject)
                                .withTitleColor("#ffffff")
                                .withDividerColor("#11000000")
                                .withMessage("Sorry Your Subscription Plan Has Been Expired.\nYour All Offline Videos Will Be Deleted.")
                                .withMessageColor("#4e4e4e")
                                .isCancelableOnTouchOutside(false)
                                .withDuration(700)
                                .withEffect(Effectstype.Fliph)
                                .withButton2Text("OK")
                                .setButton2Click(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        dialogBuilder.dismiss();
                                        finish();
                                    }
                                })
                                .show();
                    }
                    // The status is cleared after each response, so a later check cannot see the
                    // previous value.
                    message="";
                } catch (NullPointerException e) {
                    e.printStackTrace();
                }catch (Exception e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onFailure(Call<LogUserDataClass> call, Throwable t) {
                // A failed request only dismisses the dialog and leaves downloads untouched; the
                // next onResume tries again.
                t.printStackTrace();
                try {
                    dialog.dismiss();
                } catch (Exception r) {
                }
            }
        });
    }
	/**
	 * Binds VDAddDatalist rows to the custommocksubjectlist layout. setItems only swaps the list
	 * reference and does not notify the adapter, so the caller must refresh the view.
	 */
	public class CardAdapter extends RecyclerView.Adapter<CardAdapter.ViewHolder> {
		List<VDAddDatalist> items;
		private Context context;
		/**
		 * Holds the row most recently inflated; each onCreateViewHolder call overwrites it.
		 */
		View v ;

		public CardAdapter(List<VDAddDatalist> items, Context context) {
			this.items = items;
			this.context = context;
		}

		public void setItems(List<VDAddDatalist> movies) {
			this.items = movies;
		}

		@Override
		public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
			v = LayoutInflater.from(viewGroup.getContext())
					.inflate(R.layout.custommocksubjectlist, viewGroup, false);
			return new ViewHolder(v);
		}

		@Override
		public void onBindViewHolder(ViewHolder holder, int pos) {
			final VDAddDatalist item = items.get(pos);

			holder.proname.setText(item.getTopic());
			// Because skipMemoryCache(true) is set, every bind decodes the logo from the disk
			// cache or the network. The launcher icon serves as both the placeholder and the error
			// image.
			RequestOptions options =new RequestOptions().fitCenter()
					.placeholder(R.mipmap.ic_launcher_round).diskCacheStrategy(DiskCacheStrategy.AUTOMATIC)
					.skipMemoryCache(true).encodeFormat(Bitmap.CompressFormat.PNG).dontTransform().dontAnimate()
					.priority(Priority.IMMEDIATE).format(DecodeFormat.DEFAULT).error(R.mipmap.ic_launcher_round);

			Glide.with(MyTopicDownload.this)
					.load(item.getTlogo())
					.apply(options).into(holder.imageView);

			// item is final, so the listener keeps the data for the row as it was at bind time.
			holder.itemView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent i = new Intent(getApplicationContext(), DownTopicsContent.class);
					// "id" carries the topic id, while "sub_id" carries the subject. "type" is
					// this activity's stype rather than a value taken from the item.
					i.putExtra("id", item.getTopic_id());
					i.putExtra("sub_id",  item.getSub_id());
					i.putExtra("subject", item.getSubject());
					i.putExtra("slogo", item.getSlogo());
					i.putExtra("tlogo", item.getTlogo());
					i.putExtra("topic", item.getTopic());
					i.putExtra("type", stype);
					startActivity(i);
					overridePendingTransition(R.anim.stay, android.R.anim.slide_in_left);
				}
			});

		}
		@Override
		public int getItemViewType(int position) {
			// Returning the position gives every row its own view type, so a holder is recycled
			// only for the same position and each new position inflates a fresh row.
			return position;
		}

		@Override
		public int getItemCount() {
			// items is never null here, since the adapter is built only inside the branch where
			// lssub is non-null.
			return items.size();
		}

		class ViewHolder extends RecyclerView.ViewHolder {
			TextView proname;
			ImageView imageView;
			public ViewHolder(View itemView) {
				super(itemView);
				imageView = (ImageView) itemView.findViewById(R.id.subjectimg);
				proname = (TextView)itemView.findViewById(R.id.subjecttitle);
			}
		}
	}
	/**
	 * Deletes every file directly in the cache directory whose name contains ".mp4" anywhere, not
	 * only as an extension, then closes with a slide animation. If listFiles returns null, the
	 * loop throws, the exception is swallowed and finish still runs.
	 */
	public void onLoginClickw(View view) {
		try {
			File file = new File(getApplicationContext().getCacheDir().getAbsolutePath());
			File[] files = file.listFiles();
			for (File f : files) {
				if (f.getName().contains(".mp4")) {
					f.delete();
				}
			}
		}catch (Exception e){}
		finish();
		overridePendingTransition(R.anim.slide_in_left, android.R.anim.slide_out_right);
	}
	@Override
	public void onBackPressed() {
        // The same cache cleanup as onLoginClickw runs after the superclass handles back. It
        // covers only the top level of the cache directory, not subfolders.
        super.onBackPressed();
        try {
            File file = new File(getApplicationContext().getCacheDir().getAbsolutePath());
            File[] files = file.listFiles();
            for (File f : files) {
                if (f.getName().contains(".mp4")) {
                    f.delete();
                }
            }
        }catch (Exception e){}
		finish();
		overridePendingTransition(R.anim.slide_in_left, android.R.anim.slide_out_right);
	}
}
