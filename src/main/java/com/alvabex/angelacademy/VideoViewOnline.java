/*
 * Plays one lesson video in an ExoPlayer view and resolves its HLS playlist address by one of
 * three routes chosen by the playfrom extra. Two playfrom values are treated as live streams and
 * also get a Firebase-backed chat list. onCreate reads and decrypts the extras, binds the buttons,
 * logs analytics, records a view, then calls initview and prepareView. The player is built in
 * onStart or onResume depending on SDK level and released in the matching onStop or onPause, and
 * the resume position is shared through the SharedPreferences entry named seekposition. Downloads
 * are handed to DownloadService, and DownloadReceiver mirrors its local broadcasts into the
 * progress card and, on completion, into the local database.
 */
package com.alvabex.angelacademy;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.StrictMode;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.util.Pair;
import android.view.Gravity;
import android.view.Surface;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;
import androidx.core.app.ActivityCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alvabex.angelacademy.api.Api;
import com.alvabex.angelacademy.api.ApiClient;
import com.alvabex.angelacademy.mdl.Adapter_ClickListener;
import com.alvabex.angelacademy.mdl.AppInfo;
import com.alvabex.angelacademy.mdl.Chat_GetSet;
import com.alvabex.angelacademy.mdl.ConnectionDetectorDealer;
import com.alvabex.angelacademy.mdl.DatabaseHandler;
import com.alvabex.angelacademy.mdl.DownloadService;
import com.alvabex.angelacademy.mdl.Msg_adapter;
import com.alvabex.angelacademy.mdl.MyCustomProgressDialog;
import com.alvabex.angelacademy.mdl.PermissionsUtil;
import com.alvabex.angelacademy.mdl.ScreenUtils;
import com.alvabex.angelacademy.mdl.SessionManager;
import com.alvabex.angelacademy.mdl.TypefaceUtil;
import com.alvabex.angelacademy.mdl.Utils;
import com.alvabex.angelacademy.mdl.VDetail;
import com.alvabex.angelacademy.mdl.bclass;
import com.alvabex.angelacademy.mdl.BackendUrl;
import com.alvabex.angelacademy.prsr.LogUserDataClass;
import com.alvabex.angelacademy.prsr.VDAddDatalist;
import com.alvabex.angelacademy.vextractor.OnVExtractionListener;
import com.alvabex.angelacademy.vextractor.VExtractor;
import com.alvabex.angelacademy.vextractor.VVideo;
import com.downloader.PRDownloader;
import com.downloader.PRDownloaderConfig;
import com.gitonway.lee.niftymodaldialogeffects.lib.Effectstype;
import com.gitonway.lee.niftymodaldialogeffects.lib.NiftyDialogBuilder;
import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.DefaultLoadControl;
import com.google.android.exoplayer2.DefaultRenderersFactory;
import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.ExoPlayerFactory;
import com.google.android.exoplayer2.PlaybackParameters;
import com.google.android.exoplayer2.PlaybackPreparer;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.drm.FrameworkMediaDrm;
import com.google.android.exoplayer2.mediacodec.MediaCodecRenderer;
import com.google.android.exoplayer2.mediacodec.MediaCodecUtil;
import com.google.android.exoplayer2.source.BehindLiveWindowException;
import com.google.android.exoplayer2.source.TrackGroupArray;
import com.google.android.exoplayer2.source.hls.HlsMediaSource;
import com.google.android.exoplayer2.trackselection.AdaptiveTrackSelection;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.trackselection.MappingTrackSelector;
import com.google.android.exoplayer2.trackselection.TrackSelectionArray;
import com.google.android.exoplayer2.ui.DefaultTimeBar;
import com.google.android.exoplayer2.ui.PlayerControlView;
import com.google.android.exoplayer2.ui.PlayerView;
import com.google.android.exoplayer2.upstream.DataSource;
import com.google.android.exoplayer2.upstream.DefaultAllocator;
import com.google.android.exoplayer2.upstream.DefaultBandwidthMeter;
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;
import com.google.android.exoplayer2.upstream.DefaultHttpDataSourceFactory;
import com.google.android.exoplayer2.util.ErrorMessageProvider;
import com.google.android.exoplayer2.util.EventLogger;
import com.google.android.exoplayer2.util.Util;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.database.ChildEventListener;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.Query;
import com.google.firebase.database.ValueEventListener;

import java.io.File;
import java.net.CookieHandler;
import java.net.CookieManager;
import java.net.CookiePolicy;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Formatter;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.converter.scalars.ScalarsConverterFactory;

/**
 * The activity implements three interfaces so one instance receives clicks from the controls
 * routed by initview, prepare requests from the player view through preparePlayback, and
 * controller visibility changes from the PlayerView.
 */
@SuppressWarnings("ALL")
public class VideoViewOnline extends AppCompatActivity implements View.OnClickListener, PlaybackPreparer, PlayerControlView.VisibilityListener {
    /**
     * svideo_url_orignal keeps the video_url_view extra exactly as received, while svideo_url_view
     * and svideo_url_download hold the decrypted and trimmed forms; the raw value also names the
     * downloaded file and is what DownloadReceiver compares incoming broadcasts against to decide
     * whether they belong to this screen.
     */
    String svideo_url_view, svideo_url_orignal, svideo_url_download, svidid;
    private boolean mVisible;
    public String vlink = "";
    /**
     * Starts at 1 and is shown as the first speed label by initview; the speed handler in onClick
     * adds one for each step up and sets it to 0 when the cycle wraps back to normal speed.
     */
    int tapCount = 1;
    SharedPreferences pref;
    String suid, name, token, favprod = "", deviceid = "";
    RecyclerView recyclerView;
    /**
     * Backing list for the chat adapter; it is final so the adapter built in onCreate always sees
     * the same list object that the Firebase listeners attached in onStart clear and fill.
     */
    final private List<Chat_GetSet> mChats = new ArrayList<>();
    String chunksupport = "1";
    ProgressBar loading_exoplayer;
    public ProgressBar exoProgressbar;
    Msg_adapter adapter;
    DatabaseReference rootref;
    private DatabaseReference chatReadRef;
    Query query_getchat;
    DatabaseHandler dbsub;
    private String sub_id, topic_id, subject, topic, thumb, slogo, tlogo;
    FrameLayout frameLayout;
    CardView cardlin;
    public ProgressBar customProgress;
    String sdescription, schargeable, stitle;
    private String course_name;
    ChildEventListener eventListener;
    ChildEventListener eventListenerMain;
    LinearLayoutManager linearLayoutManager;
    String responseString;
    public Handler handler;
    TextView txtwishlist, tdesc, ttitle, tv_download_progress_mb, tv_progress;
    EditText msg;
    RelativeLayout chatcard ;
    RelativeLayout rl_download_container;
    /**
     * isInternetPresent is read once in onCreate and only decides whether addView is called; the
     * player is still set up when it is false.
     */
    Boolean isInternetPresent = false, netConnection = false, noData = false;
    ConnectionDetectorDealer cd;
    LinearLayout lindownload, linaddwishlist, linoption;
    public TextView tvProgress, tvPlayerEndTime, tvPlayerCurrentTime;
    TextView tvPlaybackSpeed, tvPlaybackSpeedSymbol;
    ImageView img_pause, img_resume, imgSetting, send_btn, imviewlive, imgfav;
    private ImageView exoPlay, imgFullScreenEnterExit, exoPause, imgFwd, imgBwd ;
    /**
     * The four hdStream fields hold progressive download URLs per quality and are filled only by
     * the main video-detail response branch of initializePlayer; a null or empty entry makes the
     * matching button in the download dialog show the not-available toast.
     */
    String akamaizedCdnLink, hdStream240, hdStream360, hdStream540, hdStream720;
    private DownloadReceiver mReceiver;
    LinearLayout sendfeed, linspeed ;
    String dvid, senddate, startdate, sfrom;
    private FrameLayout frameLayoutMain;
    private PlayerView playerView;
    private DefaultTimeBar exoTimebar;
    /**
     * Set to an empty map in prepareView and replaced asynchronously by the extractor's result;
     * getDownloadOptions opens the quality dialog only when it is non-empty, so download taps
     * before extraction succeeds do nothing.
     */
    Map<String, String> videoStreams;
    private final Runnable mShowRunnable = new Runnable() {
        @Override
        public void run() {
            ActionBar actionBar = VideoViewOnline.this.getSupportActionBar();
            if (actionBar != null) {
                actionBar.show();
            }
        }
    };
    HttpPost httppost;
    /**
     * Main-thread handler for mHideRunnable; show, hide and delayedHide each remove any pending
     * run before posting, so at most one hide is queued at a time.
     */
    private final Handler mHideHandler = new Handler();
    HttpClient httpclient;
    List<NameValuePair> nameValuePairs;
    HttpResponse response;
    String result;
    BackendUrl bu;
    String baseurl, id, dealerid = "", message;
    LinearLayout imdownload, imwhatsapp, imwishlist;
    ProgressDialog dialog;
    NiftyDialogBuilder dialogBuilder;
    String userid;
    AppInfo appInfo;
    /**
     * isDownloadStarted becomes true on the first broadcast DownloadReceiver gets and is carried
     * through the instance bundle so onRestoreInstanceState can reshow the download card;
     * isScreenLandscape records the fullscreen toggle so onBackPressed can leave fullscreen
     * instead of closing.
     */
    Boolean isDownloadStarted = false, isScreenLandscape = false;
    SessionManager session;
    /**
     * HLS playlist URL given to HlsMediaSource; whichever branch of initializePlayer runs
     * overwrites it, and a null value makes Uri.parse throw, which each branch treats as a reason
     * not to prepare.
     */
    String skyfireCdn;
    File mDownloadDirVideo;
    private String playfrom = "";
    List<VDetail.Progressive> progressiveFiles;
    /**
     * Static, so each onCreate reassigns it and every instance of this activity shares the latest
     * one.
     */
    private static FirebaseAnalytics firebaseAnalytics;
    /**
     * Delay in milliseconds that show and hide wait before mHideRunnable runs.
     */
    private static final int UI_ANIMATION_DELAY = 300;
    /**
     * One cookie manager for the process that accepts cookies only from the server that sent the
     * response; onCreate installs it as the JVM default CookieHandler so HTTP stacks that consult
     * the default share it.
     */
    private static final CookieManager DEFAULT_COOKIE_MANAGER = new CookieManager();
    static {
        DEFAULT_COOKIE_MANAGER.setCookiePolicy(CookiePolicy.ACCEPT_ORIGINAL_SERVER);
    }

    private static final DefaultBandwidthMeter BANDWIDTH_METER = new DefaultBandwidthMeter();
    boolean fullscreen = false;
    private Dialog mFullScreenDialog;

    /**
     * Bundle keys for the saved player state. KEY_POSITIONSEEK instead names a SharedPreferences
     * entry for the resume position, and onStop also writes 0 under KEY_POSITION in the
     * preferences, which is a separate entry from seekposition.
     */
    private static final String KEY_TRACK_SELECTOR_PARAMETERS = "track_selector_parameters";
    private static final String KEY_WINDOW = "window";
    private static final String KEY_POSITION = "position";
    private static final String KEY_POSITIONSEEK = "seekposition";
    private static final String KEY_AUTO_PLAY = "auto_play";

    /**
     * Last downloadId extra delivered to DownloadReceiver; every button in the download dialog
     * refuses to start a new download while this equals RUNNING, ignoring case, and shows a toast
     * instead.
     */
    String downloadstatus = "";
    private TrackGroupArray lastSeenTrackGroupArray;
    public DefaultTrackSelector trackSelector;
    private DefaultTrackSelector.Parameters trackSelectorParameters;
    private DataSource.Factory dataSourceFactory;
    private FrameworkMediaDrm mediaDrm;
    public HlsMediaSource mediaSource;
    public SimpleExoPlayer player;
    /**
     * startAutoPlay, startWindow and startPosition are filled from the live player by
     * updateStartPosition, reset by clearStartPosition and round-tripped through the instance
     * bundle; initializePlayer applies only startAutoPlay, and the actual resume seek reads
     * seekposition from the preferences.
     */
    private boolean startAutoPlay;
    private int startWindow;
    private long startPosition;
    /**
     * Label of the last cap picked in the quality dialog, used only to highlight that option; it
     * starts at 360p, which matches the 640x360 cap initializePlayer applies to each new track
     * selector.
     */
    private String squality="360p";
    /**
     * itemPos counts own chat messages added by onChildAdded; firstVisibleItemPosition is
     * refreshed after each chat scroll to the first fully visible row.
     */
    private int itemPos=0,firstVisibleItemPosition;
    /**
     * Read from the position extra with a default of 0 and passed to AppInfo.setPosition and
     * DownloadService.intentDownload when a download starts.
     */
    int positionForNotification;
    /**
     * Returns true only for a source error whose cause chain contains a BehindLiveWindowException,
     * walking getCause until null; renderer and other error types return false at once.
     * onPlayerError uses it to rebuild the player when a live position has fallen out of the
     * stream's available window.
     */
    public static boolean isBehindLiveWindow(ExoPlaybackException e) {
        if (e.type != ExoPlaybackException.TYPE_SOURCE) {
            return false;
        }
        Throwable cause = e.getSourceException();
        while (cause != null) {
            if (cause instanceof BehindLiveWindowException) {
                return true;
            }
            cause = cause.getCause();
        }
        return false;
    }
    long mLastPosition;

    /**
     * Reads the extras and builds the chat wiring only for the live playfrom values, then binds
     * every button, calls addView when online, and always calls initview and prepareView. initview
     * must run before prepareView and before onStart, because both the layout change in
     * prepareView and the player code use the views it looks up.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        TypefaceUtil.overrideFont(getApplicationContext(), "SERIF", "fonts/Roboto-Light.ttf");
        super.onCreate(savedInstanceState);
        setContentView(R.layout.videoviewonln);
        // Keeps the screen on while this window is shown and marks it secure, so its content is
        // excluded from screenshots and non-secure displays; onResume sets the secure flag again.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE);
        // Installs a VM policy with no detections enabled, replacing whatever VM policy the
        // process had, so no VM violations are reported from here on.
        StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
        StrictMode.setVmPolicy(builder.build());
        // Reference comparison: the default handler is replaced only when it is a different
        // object, so later launches find the shared manager already installed and leave it.
        if (CookieHandler.getDefault() != DEFAULT_COOKIE_MANAGER) {
            CookieHandler.setDefault(DEFAULT_COOKIE_MANAGER);
        }
        imdownload = (LinearLayout) findViewById(R.id.imdownload);
        imwishlist = (LinearLayout) findViewById(R.id.imwishlist);
        imwhatsapp = (LinearLayout) findViewById(R.id.imwhatsapp);
        sendfeed = (LinearLayout) findViewById(R.id.sendfeed);
        rl_download_container = (RelativeLayout) findViewById(R.id.rl_download_container);
        tv_download_progress_mb = (TextView) findViewById(R.id.tv_download_progress_mb);
        tv_progress = (TextView) findViewById(R.id.tv_progress);
        send_btn = (ImageView) findViewById(R.id.send_btn);recyclerView = (RecyclerView) findViewById(R.id.chatlist);
        customProgress = (ProgressBar) findViewById(R.id.customProgress);
        loading_exoplayer = (ProgressBar) findViewById(R.id.loading_exoplayer);
        tdesc = (TextView) findViewById(R.id.tdesc);
        txtwishlist = (TextView) findViewById(R.id.txtwishlist);
        ttitle = (TextView) findViewById(R.id.tdesc2);
        img_pause = (ImageView) findViewById(R.id.img_pause);
        img_resume = (ImageView) findViewById(R.id.img_resume);
        imviewlive = (ImageView) findViewById(R.id.imviewlive);
        linoption = (LinearLayout) findViewById(R.id.linoption);
        // These look up the same ids as imwishlist and imdownload, so each pair refers to one view
        // and a listener set through either field applies to that view.
        linaddwishlist = (LinearLayout) findViewById(R.id.imwishlist);
        lindownload = (LinearLayout) findViewById(R.id.imdownload);
        imgfav = (ImageView) findViewById(R.id.imgfav);
        frameLayout = (FrameLayout) findViewById(R.id.frame_layout_main);
        cardlin = (CardView) findViewById(R.id.cardlin);
        firebaseAnalytics = FirebaseAnalytics.getInstance(this);
        // One local database helper for this screen, used to delete a stale download record and to
        // add a completed one; onDestroy closes it.
        dbsub = new DatabaseHandler(getApplicationContext());
        dbsub.getReadableDatabase();
        // User identity for backend calls and chat: mobile1 becomes suid and is null when absent,
        // while token and deviceid default to empty strings.
        pref = getApplicationContext().getSharedPreferences("ANGLAC", Context.MODE_PRIVATE);
        suid = pref.getString("mobile1", null);
        name = pref.getString("name", null);
        token = pref.getString("token", "");
        deviceid = pref.getString("deviceid", "");
        Bundle extras = getIntent().getExtras();
        msg = (EditText) findViewById(R.id.msgedittext);
        // Zeroes the stored resume position on each launch, so a fresh open starts at the
        // beginning; only onPause later writes a real position for the next prepare to seek to.
        try
        {
            SharedPreferences.Editor editor = pref.edit();
            editor.putLong(VideoViewOnline.KEY_POSITIONSEEK, 0);
            editor.commit();
        } catch (Exception ignored) {
        }
        if (extras != null) {
            statusId = extras.getString("status_id");
            positionForNotification = extras.getInt("position", 0);
            statusLink = extras.getString("status_link");
            videoLink = extras.getString("video_link");
            subject = extras.getString("subject");
            course_name = extras.getString("course_name");
            sub_id = extras.getString("sub_id");
            topic = extras.getString("topic");
            svidid = extras.getString("id");
            topic_id = extras.getString("topic_id");
            thumb = extras.getString("thumb");
            slogo = extras.getString("slogo");
            tlogo = extras.getString("tlogo");
            try {
                // Falls back to a fixed default value when the extra is missing or holds null; any
                // value other than the two live ones follows the video-detail branch in
                // initializePlayer.
                playfrom = extras.getString("playfrom", "vimeo");
            } catch (NullPointerException ne) {
                playfrom = "vimeo";
            } catch (Exception ex) {
                playfrom = "vimeo";
            }
            try {
                stitle = extras.getString("title");
                ttitle.setText(stitle);
            } catch (NullPointerException ne) {
                stitle = "";
            } catch (Exception ex) {
                stitle = "";
            }
            try {
                // The from extra drives the layout: subject shows the wishlist button and exam
                // hides the detail card. A missing extra makes equalsIgnoreCase throw, and the
                // catch sets sfrom to empty and hides the wishlist, so later checks on sfrom see a
                // non-null string.
                sfrom = extras.getString("from");
                if (sfrom.equalsIgnoreCase("subject")) {
                    imwishlist.setVisibility(View.VISIBLE);
                } else {
                    imwishlist.setVisibility(View.GONE);
                }
                if (sfrom.equalsIgnoreCase("exam")) {
                    cardlin.setVisibility(View.GONE);
                } else {
                    cardlin.setVisibility(View.VISIBLE);
                }
            } catch (NullPointerException ne) {
                sfrom = "";
                imwishlist.setVisibility(View.GONE);
            } catch (Exception ex) {
                sfrom = "";
                imwishlist.setVisibility(View.GONE);
            }
            try {
                // is_fav equal to yes, ignoring case, shows the filled heart; toggleWishlist later
                // reads favprod to choose between the add and remove calls, so this starting value
                // decides what the first tap sends.
                favprod = extras.getString("is_fav");
                if (favprod.equalsIgnoreCase("yes")) {
                    imgfav.setImageResource(R.drawable.heartchecked);
                    txtwishlist.setText("Remove From Wish List");
                } else {
                    imgfav.setImageResource(R.drawable.heart);
                    txtwishlist.setText("Add To Wish List");
                }
            } catch (NullPointerException ne) {
                favprod = "";
            } catch (Exception ex) {
                favprod = "";
            }
            try {
                sdescription = extras.getString("description");
                tdesc.setText(sdescription);
            } catch (NullPointerException ne) {
                sdescription = "";
            } catch (Exception ex) {
                sdescription = "";
            }
            try {
                schargeable = extras.getString("chargeable");
            } catch (NullPointerException ne) {
                schargeable = "";
            } catch (Exception ex) {
                schargeable = "";
            }
            try {
                course_name = extras.getString("course_name");
            } catch (NullPointerException ne) {
                course_name = "";
            } catch (Exception ex) {
                course_name = "";
            }
            try {
                // Decrypts the raw extra through bclass; any failure, including a missing extra,
                // leaves both the view URL and the raw value empty, which hides the player frame
                // below and makes initializePlayer skip media setup.
                svideo_url_orignal = extras.getString("video_url_view");
                bclass bc = new bclass();
                svideo_url_view = new String(bc.decryptn(svideo_url_orignal));
                svideo_url_view = svideo_url_view.trim();
            } catch (NullPointerException ne) {
                svideo_url_view = "";
                svideo_url_orignal = "";
            } catch (Exception ex) {
                svideo_url_view = "";
                svideo_url_orignal = "";
            }
            try {
                // An empty view URL hides the player frame while a non-empty one shows it; the
                // detail card follows sfrom the same way in both cases.
                if (svideo_url_view.length() > 0) {
                    if (sfrom.equalsIgnoreCase("exam")) {
                        cardlin.setVisibility(View.GONE);
                    } else {
                        cardlin.setVisibility(View.VISIBLE);
                    }
                    frameLayout.setVisibility(View.VISIBLE);
                } else {
                    if (sfrom.equalsIgnoreCase("exam")) {
                        cardlin.setVisibility(View.GONE);
                    } else {
                        cardlin.setVisibility(View.VISIBLE);
                    }
                    frameLayout.setVisibility(View.GONE);
                }
            } catch (Exception ignored) {
            }
            try {
                // Read through getIntent rather than extras but with the same decrypt and trim,
                // and the same fallback to empty on any failure; the video-detail branch of
                // initializePlayer may later overwrite it with the first progressive URL.
                svideo_url_download = getIntent().getStringExtra("video_url_download");
                bclass bc = new bclass();
                svideo_url_download = new String(bc.decryptn(svideo_url_download));
                svideo_url_download = svideo_url_download.trim();
            } catch (NullPointerException ne) {
                svideo_url_download = "";
            } catch (Exception ex) {
                svideo_url_download = "";
            }
        }
        // When the activity is recreated from saved state, the player state is read back here.
        // Analytics, chat setup, every click listener, addView, initview and prepareView below
        // run in both cases.
        if (savedInstanceState != null) {
            trackSelectorParameters = savedInstanceState.getParcelable(KEY_TRACK_SELECTOR_PARAMETERS);
            startAutoPlay = savedInstanceState.getBoolean(KEY_AUTO_PLAY);
            startWindow = savedInstanceState.getInt(KEY_WINDOW);
            startPosition = savedInstanceState.getLong(KEY_POSITION);
        } else {
            // This 960x540 cap only lives in trackSelectorParameters; initializePlayer overwrites
            // that field with the new selector's parameters and applies its own 640x360 cap, so
            // playback starts at the lower cap.
            trackSelectorParameters = new DefaultTrackSelector.ParametersBuilder().setMaxVideoSize(960, 540) .build();
            clearStartPosition();
        }
        baseurl = (bu = new BackendUrl()).getBaseUrl();
        cd = new ConnectionDetectorDealer(getApplicationContext());
        try {
            // Logs two analytics events per open, a view_item grouped under Video View and a
            // tutorial_begin carrying sub_id and the title; any failure here is swallowed so it
            // cannot stop the screen from loading.
            Bundle bundle = new Bundle();
            bundle.putString(FirebaseAnalytics.Param.GROUP_ID, "Video View");
            bundle.putString("content", "Exan Quiz");
            firebaseAnalytics.logEvent(FirebaseAnalytics.Event.VIEW_ITEM, bundle);
            bundle = new Bundle();
            bundle.putString(FirebaseAnalytics.Param.ITEM_ID, sub_id);
            bundle.putString(FirebaseAnalytics.Param.ITEM_NAME, stitle);
            bundle.putString(FirebaseAnalytics.Param.CONTENT_TYPE, "video");
            firebaseAnalytics.logEvent(FirebaseAnalytics.Event.TUTORIAL_BEGIN, bundle);
        } catch (Exception ignored) {
        }
        // Checked once at creation; later changes in connectivity are not observed by this screen.
        isInternetPresent = cd.isConnectingToInternet();
        changeStatusBarColor();
        // Chat is wired only for the two live playfrom values; for any other value rootref, the
        // adapter and linearLayoutManager stay null and send_btn gets no click listener, and
        // onStart uses the same test before touching them.
        if(playfrom.equalsIgnoreCase("dacast")||playfrom.equalsIgnoreCase("castr")){
            rootref = FirebaseDatabase.getInstance().getReference();
            chatReadRef = FirebaseDatabase.getInstance().getReference();
            linearLayoutManager = new LinearLayoutManager(this);
            // Stacking from the end keeps the newest messages at the bottom of the list as they
            // arrive.
            linearLayoutManager.setStackFromEnd(true);
            recyclerView.setLayoutManager(linearLayoutManager);
            firstVisibleItemPosition= linearLayoutManager.findFirstCompletelyVisibleItemPosition();
            msg.addTextChangedListener(new TextWatcher() {
                public void afterTextChanged(Editable editable) {
                }

                public void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3) {
                }

                // Send is enabled exactly when the field holds at least one character; the click
                // handler repeats the length check before sending.
                public void onTextChanged(CharSequence charSequence, int i, int i2, int i3) {
                    if (VideoViewOnline.this.msg.getText().toString().length() == 0) {
                        VideoViewOnline.this.send_btn.setEnabled(false);
                    } else if (VideoViewOnline.this.msg.getText().toString().length() > 0) {
                        VideoViewOnline.this.send_btn.setEnabled(true);
                    }
                }
            });
            send_btn.setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {
                    if (VideoViewOnline.this.msg.getText().toString().length() != 0) {
                        if (VideoViewOnline.this.msg.getText().toString().length() > 0) {
                            String message;
                            try {
                                // messages carrying more than 8 digits have their digits stripped
                                if (VideoViewOnline.this.msg.getText().toString().replaceAll("[^0-9]", "").length() > 8) {
                                    // Worked example: "call 98765 43210 now" holds 10 digits, over
                                    // the limit, so every digit is removed and "call   now" is
                                    // sent; "room 12345678" holds exactly 8 and is sent unchanged.
                                    message = VideoViewOnline.this.msg.getText().toString().replaceAll("\\d", "");
                                } else {
                                    message = VideoViewOnline.this.msg.getText().toString();
                                }
                            } catch (NullPointerException e) {
                                message = VideoViewOnline.this.msg.getText().toString();
                            } catch (Exception e) {
                                message = VideoViewOnline.this.msg.getText().toString();
                            }
                            // After sending, the keyboard is hidden and the field is cleared;
                            // clearing fires onTextChanged with an empty field, which disables the
                            // send button again.
                            VideoViewOnline.this.SendMessage(message);
                            View currentFocus = VideoViewOnline.this.getCurrentFocus();
                            if (currentFocus != null) {
                                ((InputMethodManager) VideoViewOnline.this.getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(currentFocus.getWindowToken(), 0);
                            }
                            VideoViewOnline.this.msg.setText("");
                        }
                    }
                }
            });
            // The adapter receives mChats and suid; both click callbacks are empty, so row taps
            // and long presses trigger nothing here.
            adapter = new Msg_adapter(mChats, suid, getApplicationContext(), new Adapter_ClickListener() {
                public void On_Item_Click(int position, Object object, View view) {
                }

                public void On_Long_Item_Click(int position, Object object, View view) {
                }
            });
            recyclerView.setAdapter(adapter);
            recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int i) {
                    super.onScrollStateChanged(recyclerView, i);
                }

                public void onScrolled(@NonNull RecyclerView recyclerView, int i, int i2) {
                    super.onScrolled(recyclerView, i, i2);
                    // Refreshed after every scroll so the field always holds the first completely
                    // visible row, or RecyclerView.NO_POSITION when none is.
                    VideoViewOnline.this.firstVisibleItemPosition = VideoViewOnline.this.linearLayoutManager.findFirstCompletelyVisibleItemPosition();
                }
            });
        }
        sendfeed.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    // Opens the contact screen with a prefilled text naming the topic and video
                    // title and an empty Remark line for the user, plus a topic extra that names
                    // the video.
                    Intent intent = new Intent(getApplicationContext(), Contactus.class);
                    String msg = "Hello" +
                            "\nTopic : " + topic+
                            "\nVideo : " + stitle +
                            "\nRemark : ";
                    intent.putExtra("text", "" + msg);
                    intent.putExtra("topic", "Topic Video : "+stitle+"");
                    startActivity(intent);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        imwhatsapp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    // Builds a send-message link with the topic and title URL-encoded as UTF-8 and
                    // opens it with ACTION_VIEW; when no installed app handles it, startActivity
                    // throws ActivityNotFoundException and the catch shows the not-installed
                    // toast.
                    String url = "https://api.whatsapp.com/send?phone=" + "+910000000000" + "&text=" + URLEncoder.encode("Hello" +
                            "\nTopic : " + topic  +
                            "\nVideo : " + stitle +
                            "\nDescription : ", "UTF-8");
                    Intent i = new Intent();
                    i.setAction(Intent.ACTION_VIEW);
                    i.setData(Uri.parse(url));
                    startActivity(i);
                } catch (Exception ex){
                    try{
                        Toast toast = Toast.makeText(getApplicationContext(),"Whatsapp Not Installed In Your Phone..!", Toast.LENGTH_LONG);
                        toast.setGravity(Gravity.CENTER|Gravity.CENTER, 0, 0);
                        toast.show();
                    }catch (Exception ex3){
                        ex3.printStackTrace(); }
                }
            }
        });

        lindownload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Without storage permissions it only requests them with code 451 and returns, so
                // the user taps again after granting. A past download is detected as the raw view
                // value with spaces turned to dashes plus .zip inside AngelVD under the app files
                // folder; for example a value of "my video 1" maps to my-video-1.zip.
                if (PermissionsUtil.hasPermissions(VideoViewOnline.this)) {
                    mDownloadDirVideo = new File(getFilesDir().getPath(), "/AngelVD");
                    String fileName = svideo_url_orignal.replaceAll(" ","-");
                    File file = new File(mDownloadDirVideo, "" +fileName+ ".zip");
                    if (file.exists() ) {
                        dialogBuilder = NiftyDialogBuilder.getInstance(VideoViewOnline.this);
                        dialogBuilder
                                .withTitle("Choose Action")
                                .withTitleColor("#ffffff")
                                .withDividerColor("#11000000")
                                .withMessage("File Already exist, Do you still want to download ?")
                                .withMessageColor("#4e4e4e")
                                .isCancelableOnTouchOutside(false)
                                .withDuration(700)
                                .withEffect(Effectstype.Fliph)
                                .withButton1Text("No")
                                .withButton2Text("Yes")
                                .setButton1Click(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        dialogBuilder.dismiss();
                                    }
                                })
                                .setButton2Click(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        dialogBuilder.dismiss();
                                        // Confirming a fresh download first deletes the database
                                        // record keyed by the raw value, then reopens the quality
                                        // choice; choosing No leaves both the file and the record
                                        // untouched.
                                        dbsub.deletevideoname(svideo_url_orignal);
                                        getDownloadOptions();
                                    }
                                })
                                .show();
                    } else { getDownloadOptions(); }
                } else {
                    ActivityCompat.requestPermissions(VideoViewOnline.this, PermissionsUtil.permissions(), 451); }
            }
        });


        linaddwishlist.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The icon flips at once by comparing the current drawable's constant state with
                // the two heart images; on a successful response onResponse sets it again from the
                // flipped favprod, which lands on the same image.
                toggleWishlist();
                if (imgfav.getDrawable().getConstantState().equals(getResources().getDrawable(R.drawable.heartchecked).getConstantState())) {
                    imgfav.setImageResource(R.drawable.heart);
                    txtwishlist.setText("Add To Wish List");
                } else if (imgfav.getDrawable().getConstantState().equals(getResources().getDrawable(R.drawable.heart).getConstantState())) {
                    imgfav.setImageResource(R.drawable.heartchecked);
                    txtwishlist.setText("Remove From Wish List");
                }
            }
        });
        img_pause.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Swaps the pause and resume buttons and asks DownloadService to pause the
                // download keyed by svidid; the paused broadcast handled by DownloadReceiver makes
                // the same swap when the service confirms.
                img_pause.setVisibility(View.GONE);
                img_resume.setVisibility(View.VISIBLE);
                DownloadService.intentPause(getApplicationContext(),svidid);
            }
        });
        img_resume.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Mirror of the pause handler: shows pause again and asks DownloadService to
                // resume the download keyed by svidid.
                img_pause.setVisibility(View.VISIBLE);
                img_resume.setVisibility(View.GONE);
                DownloadService.intentResume(getApplicationContext(),svidid);
            }
        });
        if (isInternetPresent) {
            addView();
        } else {
            Toast toast = Toast.makeText(getApplicationContext(),"Please Turn On Internet Connection..!", Toast.LENGTH_LONG);
            toast.setGravity(Gravity.CENTER|Gravity.CENTER, 0, 0);
            toast.show();
        }
        // Both run whether or not the device is online; initview prepares the control views and
        // prepareView sets the portrait size and starts stream extraction.
        initview();
        prepareView();
    }

    /**
     * Writes one message under chat/svidid/pushKey with a single updateChildren call, storing the
     * push key inside the message as chat_id, the local time as dd-MM-yyyy HH:mm:ss text and
     * status 0. The child listener from onStart then delivers it into mChats; the completion
     * callback only scrolls. rootref exists only for the live playfrom values.
     */
    public void SendMessage(final String message) {
        Calendar cal = Calendar.getInstance();
        Date currentTime = cal.getTime();
        SimpleDateFormat simpleformat = new SimpleDateFormat("dd-MM-yyyy HH:mm:ss", Locale.ENGLISH);
        String datetime = simpleformat.format(currentTime);
        String path = "chat/" + svidid;
        String key = rootref.child("chat").child(svidid).push().getKey();
        Map messageMap = new HashMap();
        String refpath = path + "/" + key;
        messageMap.put("chat_id", key);
        messageMap.put("sender_id", suid);
        messageMap.put("sender_name", name);
        messageMap.put("text", message);
        messageMap.put("type", "text");
        messageMap.put("status", "0");
        // onChildChanged later finds the message to replace by this timestamp text, so it has
        // one-second resolution and two messages sent within the same second share the same match
        // key.
        messageMap.put("timestamp", datetime);
        Map pushMap = new HashMap();
        pushMap.put(refpath, messageMap);
        rootref.updateChildren(pushMap, new DatabaseReference.CompletionListener() {
            public void onComplete(DatabaseError databaseError, DatabaseReference databaseReference) {
                VideoViewOnline.this.recyclerView.scrollToPosition(VideoViewOnline.this.mChats.size() - 1);
            }
        });
    }


    public void getDownloadOptions() {
        // Shows the quality dialog only after extraction has filled videoStreams; the dialog's
        // buttons then use the hdStream fields from the video-detail response, not the entries of
        // videoStreams.
        if (videoStreams.size() > 0) {
            download();
        }
    }
        /**
         * Builds the download quality dialog. Each button starts a download only when its URL is
         * known and no download is reported RUNNING, and closes the dialog in either of those
         * outcomes; a missing URL shows a toast and keeps the dialog open so another quality can
         * be chosen.
         */
        private void download() {
            final Dialog dialog = new Dialog(this);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(R.layout.download_show_pop);
            dialog.getWindow().setBackgroundDrawableResource(R.color.tranparent_color);
            dialog.setCanceledOnTouchOutside(true);
            TextView txt_720p = dialog.findViewById(R.id.txt_720p);
            TextView txt_540p = dialog.findViewById(R.id.txt_540p);
            TextView txt_360p = dialog.findViewById(R.id.txt_360p);
            final TextView txt_240p = dialog.findViewById(R.id.txt_240p);

            txt_240p.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        // TextUtils.isEmpty treats null as empty, so a quality that never appeared
                        // in the progressive list takes the not-available branch.
                        if(!TextUtils.isEmpty(hdStream240)){
                            if (!TextUtils.isEmpty(downloadstatus) && downloadstatus.equalsIgnoreCase("RUNNING")) {
                                Toast toast = Toast.makeText(getApplicationContext(),"One video is already being downloaded. Please download another video after downloading one..!", Toast.LENGTH_LONG);
                                toast.setGravity(Gravity.CENTER|Gravity.CENTER, 0, 0);
                                toast.show();
                            } else {
                                startDownload(hdStream240);
                            }
                            dialog.dismiss();
                        }else{
                            Toast toast = Toast.makeText(getApplicationContext(),"Sorry Download Not Available In This Quality, Please Choose Another Quality Option..!", Toast.LENGTH_LONG);
                            toast.setGravity(Gravity.CENTER|Gravity.CENTER, 0, 0);
                            toast.show();
                        }
                    } catch (NullPointerException npe) {
                        Toast toast = Toast.makeText(getApplicationContext(),"Sorry Download Not Available In This Quality, Please Choose Another Quality Option..!", Toast.LENGTH_LONG);
                        toast.setGravity(Gravity.CENTER|Gravity.CENTER, 0, 0);
                        toast.show();
                    } catch (Exception ex) {
                        Toast toast = Toast.makeText(getApplicationContext(),"Sorry Download Not Available In This Quality, Please Choose Another Quality Option..!", Toast.LENGTH_LONG);
                        toast.setGravity(Gravity.CENTER|Gravity.CENTER, 0, 0);
                        toast.show();
                    }
                }
            });



            txt_360p.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        // Same flow as the 240p button, using the 360p progressive URL.
                        if(!TextUtils.isEmpty(hdStream360)){
                            if (!TextUtils.isEmpty(downloadstatus) && downloadstatus.equalsIgnoreCase("RUNNING")) {
                                Toast toast = Toast.makeText(getApplicationContext(),"One video is already being downloaded. Please download another video after downloading one..!", Toast.LENGTH_LONG);
                                toast.setGravity(Gravity.CENTER|Gravity.CENTER, 0, 0);
                                toast.show();
                            } else {
                                startDownload(hdStream360);
                            }
                            dialog.dismiss();
                        }else{
                            Toast toast = Toast.makeText(getApplicationContext(),"Sorry Download Not Available In This Quality, Please Choose Another Quality Option..!", Toast.LENGTH_LONG);
                            toast.setGravity(Gravity.CENTER|Gravity.CENTER, 0, 0);
                            toast.show();
                        }
                    } catch (NullPointerException npe) {
                        Toast toast = Toast.makeText(getApplicationContext(),"Sorry Download Not Available In This Quality, Please Choose Another Quality Option..!", Toast.LENGTH_LONG);
                        toast.setGravity(Gravity.CENTER|Gravity.CENTER, 0, 0);
                        toast.show();
                    } catch (Exception ex) {
                        Toast toast = Toast.makeText(getApplicationContext(),"Sorry Download Not Available In This Quality, Please Choose Another Quality Option..!", Toast.LENGTH_LONG);
                        toast.setGravity(Gravity.CENTER|Gravity.CENTER, 0, 0);
                        toast.show();
                    }
                }
            });

            txt_540p.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        // Same flow as the 240p button, using the 540p progressive URL.
                        if(!TextUtils.isEmpty(hdStream540)){
                            if (!TextUtils.isEmpty(downloadstatus) && downloadstatus.equalsIgnoreCase("RUNNING")) {
                                Toast toast = Toast.makeText(getApplicationContext(),"One video is already being downloaded. Please download another video after downloading one..!", Toast.LENGTH_LONG);
                                toast.setGravity(Gravity.CENTER|Gravity.CENTER, 0, 0);
                                toast.show();
                            } else {
                                startDownload(hdStream540);
                            }
                            dialog.dismiss();
                        }else{
                            Toast toast = Toast.makeText(getApplicationContext(),"Sorry Download Not Available In This Quality, Please Choose Another Quality Option..!", Toast.LENGTH_LONG);
                            toast.setGravity(Gravity.CENTER|Gravity.CENTER, 0, 0);
                            toast.show();
                        }
                    } catch (NullPointerException npe) {
                        Toast toast = Toast.makeText(getApplicationContext(),"Sorry Download Not Available In This Quality, Please Choose Another Quality Option..!", Toast.LENGTH_LONG);
                        toast.setGravity(Gravity.CENTER|Gravity.CENTER, 0, 0);
                        toast.show();
                    } catch (Exception ex) {
                        Toast toast = Toast.makeText(getApplicationContext(),"Sorry Download Not Available In This Quality, Please Choose Another Quality Option..!", Toast.LENGTH_LONG);
                        toast.setGravity(Gravity.CENTER|Gravity.CENTER, 0, 0);
                        toast.show();
                    }
                }
            });

            txt_720p.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        // Same flow as the 240p button, using the 720p progressive URL.
                        if(!TextUtils.isEmpty(hdStream720)){
                            if (!TextUtils.isEmpty(downloadstatus) && downloadstatus.equalsIgnoreCase("RUNNING")) {
                                Toast toast = Toast.makeText(getApplicationContext(),"One video is already being downloaded. Please download another video after downloading one..!", Toast.LENGTH_LONG);
                                toast.setGravity(Gravity.CENTER|Gravity.CENTER, 0, 0);
                                toast.show();
                            } else {
                                startDownload(hdStream720);
                            }
                            dialog.dismiss();
                        }else{
                            Toast toast = Toast.makeText(getApplicationContext(),"Sorry Download Not Available In This Quality, Please Choose Another Quality Option..!", Toast.LENGTH_LONG);
                            toast.setGravity(Gravity.CENTER|Gravity.CENTER, 0, 0);
                            toast.show();
                        }
                    } catch (NullPointerException npe) {
                        Toast toast = Toast.makeText(getApplicationContext(),"Sorry Download Not Available In This Quality, Please Choose Another Quality Option..!", Toast.LENGTH_LONG);
                        toast.setGravity(Gravity.CENTER|Gravity.CENTER, 0, 0);
                        toast.show();
                    } catch (Exception ex) {
                        Toast toast = Toast.makeText(getApplicationContext(),"Sorry Download Not Available In This Quality, Please Choose Another Quality Option..!", Toast.LENGTH_LONG);
                        toast.setGravity(Gravity.CENTER|Gravity.CENTER, 0, 0);
                        toast.show();
                    }
                }
            });

            Window window = dialog.getWindow();
            WindowManager.LayoutParams wlp = window.getAttributes();

            // Stretches the dialog window to full width with wrapped height and centers it before
            // showing.
            window.setLayout(FrameLayout.LayoutParams.MATCH_PARENT,
                    FrameLayout.LayoutParams.WRAP_CONTENT);
            wlp.gravity = Gravity.CENTER;
            window.setAttributes(wlp);
            dialog.show();

        }

        /**
         * Captures the live selector parameters and position first so the bundle gets current
         * values, not those from the last release. It also saves the screen's identity and URL
         * fields for onRestoreInstanceState; course_name is saved only when sfrom is course,
         * otherwise an empty string is stored.
         */
        @Override
        public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putBoolean("is_download_started", isDownloadStarted);
        updateTrackSelectorParameters();
        updateStartPosition();
        outState.putParcelable(KEY_TRACK_SELECTOR_PARAMETERS, trackSelectorParameters);
        outState.putBoolean(KEY_AUTO_PLAY, startAutoPlay);
        outState.putInt(KEY_WINDOW, startWindow);
        outState.putLong(KEY_POSITION, startPosition);
            try {
                // Guarded because player is null between releasePlayer and the next
                // initializePlayer, when getContentPosition would throw.
                outState.putLong("player_position", player.getContentPosition());
            }catch (Exception ex){}
        outState.putString("title", stitle);
        outState.putString("id", svidid);
        outState.putString("subject", subject);
        outState.putString("from", sfrom);
        if (sfrom.equalsIgnoreCase("course")) {
            outState.putString("course_name", course_name);
        } else {
            outState.putString("course_name", "");
        }
        outState.putString("sub_id", sub_id);
        outState.putString("topic", topic);
        outState.putString("topic", topic);
        outState.putString("topic_id", topic_id);
        outState.putString("thumb", thumb);
        outState.putString("tlogo", tlogo);
        outState.putString("slogo", slogo);
        outState.putString("description", sdescription);
        outState.putInt("positionForNotification", positionForNotification);
        outState.putString("playfrom", playfrom);
        outState.putString("video_url_download", svideo_url_download);
        outState.putString("video_url_view", svideo_url_view);
        outState.putString("video_url_orignal", svideo_url_orignal);
    }

    /**
     * Runs after onStart, so onStart has already used the values onCreate read from the intent;
     * the fields restored here serve later callbacks such as DownloadReceiver, startDownload and
     * the next initializePlayer. A started download reshows the progress card at once, and its
     * numbers fill in with the next broadcast.
     */
    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        boolean downloadStarted = savedInstanceState.getBoolean("is_download_started");
        stitle = savedInstanceState.getString("title");
        svidid = savedInstanceState.getString("id");
        subject = savedInstanceState.getString("subject");
        playfrom = savedInstanceState.getString("playfrom");
        sfrom = savedInstanceState.getString("from");
        if (sfrom.equalsIgnoreCase("course")) {
            savedInstanceState.getString("course_name");
        } else {
            course_name = "";
        }
        sub_id = savedInstanceState.getString("sub_id");
        topic = savedInstanceState.getString("topic");
        topic_id = savedInstanceState.getString("topic_id");
        thumb = savedInstanceState.getString("thumb");
        tlogo = savedInstanceState.getString("tlogo");
        slogo = savedInstanceState.getString("slogo");
        svideo_url_download = savedInstanceState.getString("video_url_download");
        svideo_url_view = savedInstanceState.getString("video_url_view");
        svideo_url_orignal = savedInstanceState.getString("video_url_orignal");
        positionForNotification = savedInstanceState.getInt("positionForNotification");
        startPosition = savedInstanceState.getLong(KEY_POSITION);
        trackSelectorParameters = savedInstanceState.getParcelable(KEY_TRACK_SELECTOR_PARAMETERS);
        startAutoPlay = savedInstanceState.getBoolean(KEY_AUTO_PLAY);
        startWindow = savedInstanceState.getInt(KEY_WINDOW);
        String positionList = savedInstanceState.getString("");
        if (downloadStarted) {
            rl_download_container.setVisibility(View.VISIBLE);
        }
    }

        /**
         * Initializes PRDownloader with its database enabled and 30-second connect and read
         * timeouts, packs the fields DownloadService needs into an AppInfo keyed by svidid, and
         * shows the progress card before the service reports. The name is the title with spaces
         * turned to dashes, so "Unit 1 Intro" becomes "Unit-1-Intro".
         */
        public void startDownload(String url) {
            PRDownloaderConfig config = PRDownloaderConfig.newBuilder()
                    .setDatabaseEnabled(true)
                    .setReadTimeout(30_000)
                    .setConnectTimeout(30_000)
                    .build();
            PRDownloader.initialize(getApplicationContext(), config);

            AppInfo appInfo = new AppInfo();
            appInfo.setPosition( positionForNotification);
            appInfo.setName(("" + stitle).replaceAll(" ", "-"));
            appInfo.setId(svidid);
            appInfo.setSubject(subject);
            appInfo.setPlayfrom(playfrom);
            appInfo.setFrom(sfrom);
            if (sfrom.equalsIgnoreCase("course")) {
                appInfo.setCourse_name(course_name);
            } else {
                appInfo.setCourse_name("");
            }
            appInfo.setSubject_id(sub_id);
            appInfo.setTopic(topic);
            appInfo.setTopic_id(topic_id);
            appInfo.setUrl(url);
            // statusLink and videoLink carry the decrypted download and view URLs, and
            // video_url_orignal carries the raw value that DownloadReceiver matches against this
            // screen.
            appInfo.setStatusLink(svideo_url_download);
            appInfo.setVideoLink(svideo_url_view);
            appInfo.setVideo_url_orignal(svideo_url_orignal);
            appInfo.setVimeoActivity(false);
            appInfo.setTag(stitle);
            rl_download_container.setVisibility(View.VISIBLE);
            DownloadService.intentDownload(this,positionForNotification, svidid,appInfo);
        }

        /**
         * Removes both child listeners from the chat query, each in its own try so a failure on
         * one does not skip the other, then closes the local database before calling super.
         */
        @Override
        protected void onDestroy()
    {
        try {
        if(query_getchat!=null && eventListenerMain!=null){
        query_getchat.removeEventListener(eventListenerMain);
    }		}				catch (Exception ignored){}
        try {
        if(query_getchat!=null && eventListener!=null){
        query_getchat.removeEventListener(eventListener);
    }		}				catch (Exception ignored){}
        if (dbsub != null) {
            dbsub.close();
        }
        super.onDestroy();
    }

        /**
         * Looks up the player view and custom controls, routes the speed, quality and fullscreen
         * controls to this class's onClick and installs the error message provider. Live playfrom
         * values show chat and the live badge and hide seeking, time labels, time bar, quality and
         * speed; other values get the reverse. setProgress then starts the time-label loop, which
         * exits at once while no player exists.
         */
        private void initview(){
        handler = new Handler();
            tvPlaybackSpeed = (TextView) findViewById(R.id.tv_play_back_speed);
            tvPlaybackSpeed.setOnClickListener(this);
            // Shows "1"; the speed handler in onClick compares this label text to decide the next
            // speed, so the label is the speed state.
            tvPlaybackSpeed.setText(tapCount+"");
            tvPlaybackSpeedSymbol = (TextView) findViewById(R.id.tv_play_back_speed_symbol);
            tvPlaybackSpeedSymbol.setOnClickListener(this);
            imgSetting = (ImageView) findViewById(R.id.img_setting);
            imgSetting.setOnClickListener(this);
            imgBwd=  findViewById(R.id.img_bwd);
            exoPlay = (ImageView) findViewById(R.id.exo_play);
            exoPause = (ImageView) findViewById(R.id.exo_pause);
            imgFwd =  findViewById(R.id.img_fwd);
            tvPlayerCurrentTime = (TextView) findViewById(R.id.tv_player_current_time);
            chatcard = (RelativeLayout) findViewById(R.id.chatcard);
            exoTimebar = (DefaultTimeBar) findViewById(R.id.exo_progress);
            exoProgressbar = (ProgressBar) findViewById(R.id.loading_exoplayer);
            tvPlayerEndTime = (TextView) findViewById(R.id.tv_player_end_time);
            imgFullScreenEnterExit = (ImageView) findViewById(R.id.img_full_screen_enter_exit);
            imgFullScreenEnterExit.setOnClickListener(this);
            playerView = (PlayerView) findViewById(R.id.player_view);
            playerView.setControllerVisibilityListener(this);
            // Errors shown inside the player view take their text from PlayerErrorMessageProvider.
            playerView.setErrorMessageProvider(new PlayerErrorMessageProvider());
            playerView.requestFocus();
            frameLayoutMain = (FrameLayout) findViewById(R.id.frame_layout_main);
            tvProgress = (TextView) findViewById(R.id.tv_progress);
            customProgress = (ProgressBar) findViewById(R.id.customProgress);
            linspeed =(LinearLayout)findViewById(R.id.linspeed);
            if(!playfrom.equalsIgnoreCase("dacast")&&!playfrom.equalsIgnoreCase("castr")){
                imviewlive.setVisibility(View.GONE);
                chatcard.setVisibility(View.GONE);
                cardlin.setVisibility(View.VISIBLE);
                imgFwd.setVisibility(View.VISIBLE);
                imgBwd.setVisibility(View.VISIBLE);
                tvPlayerEndTime.setVisibility(View.VISIBLE);
                tvPlayerCurrentTime.setVisibility(View.VISIBLE);
                imgSetting.setVisibility(View.VISIBLE);
                exoTimebar.setVisibility(View.VISIBLE);
                linspeed.setVisibility(View.VISIBLE);
            }else {
                imviewlive.setVisibility(View.VISIBLE);
                chatcard.setVisibility(View.VISIBLE);
                cardlin.setVisibility(View.GONE);
                imgFwd.setVisibility(View.GONE);
                imgBwd.setVisibility(View.GONE);
                tvPlayerEndTime.setVisibility(View.GONE);
                imgSetting.setVisibility(View.GONE);
                tvPlayerCurrentTime.setVisibility(View.INVISIBLE);
                linspeed.setVisibility(View.GONE);
                exoTimebar.setVisibility(View.GONE);
            }

            setProgress();
    }


        /**
         * Builds a new OkHttp client with two-minute timeouts and a Retrofit instance per call,
         * shows a progress dialog, and calls add or remove for svidid depending on favprod. The
         * server message is toasted; only a message containing Successfully flips favprod and the
         * heart. A null body or student throws into the outer catch after the dialog is dismissed.
         */
        public void toggleWishlist() {
            OkHttpClient client = new OkHttpClient.Builder()
                    .connectTimeout(2, TimeUnit.MINUTES)
                    .readTimeout(2, TimeUnit.MINUTES)
                    .writeTimeout(2, TimeUnit.MINUTES)
                    .build();
            Retrofit retrofit = new Retrofit.Builder()
                    .baseUrl(Api.BASE_URL)
                    .client(client)
                    .addConverterFactory(GsonConverterFactory.create())
                    .build();
            try {
                this.dialog = MyCustomProgressDialog.ctor(this);
                this.dialog.setCancelable(true);
                this.dialog.show();
            } catch (Exception e) {
            }
            Api api = retrofit.create(Api.class);
            Call<LogUserDataClass> call = null;
            // Anything other than yes, including the empty default, sends the add call.
            if (!this.favprod.equalsIgnoreCase("yes")) {
                call = api.AddToFav(this.suid, this.deviceid, this.token, this.svidid);
            } else {
                call = api.RemoveToFav(this.suid, this.deviceid, this.token, this.svidid);
            }
            call.enqueue(new Callback<LogUserDataClass>() {
                @Override
                public void onResponse(Call<LogUserDataClass> call, final Response<LogUserDataClass> response) {
                    try {
                        dialog.dismiss();
                    } catch (Exception ex) {
                    }
                    try {
                        LogUserDataClass reply = response.body();
                        id = reply.getStudent().getId();
                        message = reply.getStudent().getMessage();
                        try {
                            Toast toast = Toast.makeText(getApplicationContext(), "" + message, Toast.LENGTH_LONG);
                            toast.setGravity(Gravity.CENTER | Gravity.CENTER, 0, 0);
                            toast.show();
                            if (message.contains("Successfully")) {
                                if (favprod.equalsIgnoreCase("yes")) {
                                    favprod = "no";
                                    imgfav.setImageResource(R.drawable.heart);
                                    txtwishlist.setText("Add To Wish List");
                                } else {
                                    favprod = "yes";
                                    imgfav.setImageResource(R.drawable.heartchecked);
                                    txtwishlist.setText("Remove From Wish List");
                                }
                            }
                        }
                        catch (NullPointerException ne) {
                            System.out.println("" + ne);
                        }
                        catch (Exception ex)
                        {
                            System.out.println("" + ex); }
                    } catch (Exception ignored){} }
                @Override
                public void onFailure(Call<LogUserDataClass> call, Throwable t) {
                    t.printStackTrace();
                    try {
                         dialog.dismiss();
                    } catch (Exception ignored){
                    } } });
        }

        /**
         * Records a view of svidid for this user with the same two-minute client; the response
         * body is not read, and a failure only prints the stack trace and tries to dismiss the
         * progress dialog left by toggleWishlist, with any exception from that ignored.
         */
        public void addView() {
            OkHttpClient client = new OkHttpClient.Builder()
                    .connectTimeout(2, TimeUnit.MINUTES)
                    .readTimeout(2, TimeUnit.MINUTES)
                    .writeTimeout(2, TimeUnit.MINUTES)
                    .build();
            Retrofit retrofit = new Retrofit.Builder()
                    .baseUrl(Api.BASE_URL)
                    .client(client)
                    .addConverterFactory(GsonConverterFactory.create())
                    .build();
            Api api = retrofit.create(Api.class);
            Call<LogUserDataClass> call = api.addToViewlist(suid,deviceid,token,svidid );
            call.enqueue(new Callback<LogUserDataClass>() {
                @Override
                public void onResponse(Call<LogUserDataClass> call,Response<LogUserDataClass> response) {
                }
                @Override
                public void onFailure(Call<LogUserDataClass> call, Throwable t) {
                    t.printStackTrace();
                    try {
                        dialog.dismiss();
                    } catch (Exception ignored){
                    } }});
        }



        /**
         * Shows message, the text last stored by toggleWishlist's response, in a one-button
         * dialog; posting through runOnUiThread lets it be called from a background thread.
         */
        public void showAlert() {
        try {
            runOnUiThread(new Runnable() {
            public void run() {
            dialogBuilder = NiftyDialogBuilder.getInstance(VideoViewOnline.this);
            dialogBuilder
                    .withTitle("" + getResources().getString(R.string.app_name))
                    .withTitleColor("#ffffff")
                    .withDividerColor("#11000000")
                    .withMessage(message)
                    .withMessageColor("#4e4e4e")
                    .isCancelableOnTouchOutside(false)
                    .withDuration(700)
                    .withEffect(Effectstype.Fliph)
                    .withButton2Text("OK")
                    .setButton2Click(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                        dialogBuilder.dismiss(); } }).show(); } });
        } catch (Exception e) {
        }
    }

        /**
         * Handles the three controls initview routes here: the quality settings icon, the
         * fullscreen toggle and the playback speed label with its symbol.
         */
        @Override
        public void onClick(View view) {
            if (view.getId() == R.id.img_setting) {
                // The quality dialog opens only after the track selector has mapped tracks, that
                // is once media is prepared; an earlier tap does nothing, and trackSelector must
                // be non-null, which holds only while a player exists.
                if (trackSelector.getCurrentMappedTrackInfo() != null) {
                final Dialog dialog = new Dialog(this);
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.setContentView(R.layout.quality_show_pop);
                dialog.getWindow().setBackgroundDrawableResource(R.color.tranparent_color);
                dialog.setCanceledOnTouchOutside(true);
                TextView txt_720p = dialog.findViewById(R.id.txt_720p);
                TextView txt_540p = dialog.findViewById(R.id.txt_540p);
                TextView txt_360p = dialog.findViewById(R.id.txt_360p);
                final TextView txt_240p = dialog.findViewById(R.id.txt_240p);

                // Highlights the button that matches squality and gives the other three the plain
                // border.
                if(squality.equalsIgnoreCase("360p")){
                    txt_360p.setBackgroundResource(R.drawable.buttonclickborderre);
                }else{
                    txt_360p.setBackgroundResource(R.drawable.buttonclickborder);  }
                if(squality.equalsIgnoreCase("540p")){
                    txt_540p.setBackgroundResource(R.drawable.buttonclickborderre);
                }else{
                    txt_540p.setBackgroundResource(R.drawable.buttonclickborder);  }
                if(squality.equalsIgnoreCase("720p")){
                    txt_720p.setBackgroundResource(R.drawable.buttonclickborderre);
                }else{
                    txt_720p.setBackgroundResource(R.drawable.buttonclickborder);  }
                if(squality.equalsIgnoreCase("240p")){
                    txt_240p.setBackgroundResource(R.drawable.buttonclickborderre);
                }else{
                    txt_240p.setBackgroundResource(R.drawable.buttonclickborder);  }

                txt_240p.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        try {
                            // Caps adaptive selection at 426x240 by rebuilding the current
                            // parameters; the selector reselects tracks without re-preparing the
                            // media, and squality changes only if the call succeeds.
                            DefaultTrackSelector.Parameters parameters = trackSelector.buildUponParameters().setMaxVideoSize(426,240).build();
                            trackSelector.setParameters(parameters);
                            squality = "240p";
                        } catch (NullPointerException npe) {
                            npe.printStackTrace();
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
                        dialog.dismiss();
                    }
                });

                txt_360p.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        try {
                            DefaultTrackSelector.Parameters parameters = trackSelector.buildUponParameters().setMaxVideoSize(640,360).build();
                            trackSelector.setParameters(parameters);
                            squality = "360p";
                        } catch (NullPointerException npe) {
                            npe.printStackTrace();
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
                        dialog.dismiss();
                    }
                });

                txt_540p.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        try {
                            DefaultTrackSelector.Parameters parameters = trackSelector.buildUponParameters().setMaxVideoSize(960,540).build();
                            trackSelector.setParameters(parameters);
                            squality = "540p";
                        } catch (NullPointerException npe) {
                            npe.printStackTrace();
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
                        dialog.dismiss();
                    }
                });
                txt_720p.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        try {
                            DefaultTrackSelector.Parameters parameters = trackSelector.buildUponParameters().setMaxVideoSize(1280,720).build();
                            trackSelector.setParameters(parameters);
                            squality = "720p";
                        } catch (NullPointerException npe) {
                            npe.printStackTrace();
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
                        dialog.dismiss();
                    }
                });
                Window window = dialog.getWindow();
                WindowManager.LayoutParams wlp = window.getAttributes();
                window.setLayout(FrameLayout.LayoutParams.MATCH_PARENT,
                        FrameLayout.LayoutParams.WRAP_CONTENT);
                wlp.gravity = Gravity.CENTER;
                window.setAttributes(wlp);
                dialog.show();
            }
        } else if (view.getId() == R.id.img_full_screen_enter_exit) {
            // Decides by the current display rotation rather than by isScreenLandscape: from
            // landscape it forces portrait, restores the 220dp player height and shows system bars
            // again; otherwise it forces landscape, hides the status bar and lets the player fill
            // the screen. Both paths then call hide, which schedules mHideRunnable.
            int rotation = ((WindowManager) getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getOrientation();
            if (rotation == Surface.ROTATION_90 || rotation == Surface.ROTATION_270) {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                playerView.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, ScreenUtils.convertDIPToPixels(this, 220)));
                frameLayoutMain.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
                imgFullScreenEnterExit.setImageResource(R.drawable.exo_controls_fullscreen_enter);
                isScreenLandscape = false;
                FullScreencallExit();
                hide();
            } else {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                FullScreencall();
                playerView.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
                frameLayoutMain.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
                imgFullScreenEnterExit.setImageResource(R.drawable.exo_controls_fullscreen_exit);
                isScreenLandscape = true;
                hide();
            }
        }else if (view.getId() == R.id.tv_play_back_speed ||view.getId() == R.id.tv_play_back_speed_symbol ) {
            // Cycles the label 1 → 1.25 → 1.5 → 1.75 → 2 and back to 1, setting the matching
            // PlaybackParameters; from 2, or any unexpected text, the else branch applies. Passing
            // null restores the default parameters, which is normal speed.
            if (tvPlaybackSpeed.getText().equals("1")) {
                tapCount=tapCount+1;
                player.setPlaybackParameters(new PlaybackParameters(1.25f));
                tvPlaybackSpeed.setText("1.25");
            } else  if (tvPlaybackSpeed.getText().equals("1.25")) {
                tapCount=tapCount+1;
                player.setPlaybackParameters(new PlaybackParameters(1.5f));
                tvPlaybackSpeed.setText("1.5");
            } else if (tvPlaybackSpeed.getText().equals("1.5")) {
                tapCount=tapCount+1;
                player.setPlaybackParameters(new PlaybackParameters(1.75f));
                tvPlaybackSpeed.setText("1.75");
            } else if (tvPlaybackSpeed.getText().equals("1.75")) {
                tapCount=tapCount+1;
                player.setPlaybackParameters(new PlaybackParameters(2f));
                tvPlaybackSpeed.setText("2");
            } else {
                tapCount=0;
                player.setPlaybackParameters(null);
                tvPlaybackSpeed.setText("1");
            }
        }
    }





        /**
         * Applies the portrait layout with a 220dp player and starts an asynchronous extraction of
         * the view URL. Success replaces videoStreams, which getDownloadOptions needs before it
         * shows the download dialog; failure only logs, leaving the map empty so download taps do
         * nothing.
         */
        private void prepareView() {

            playerView.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, ScreenUtils.convertDIPToPixels(this, 220)));
            frameLayoutMain.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
            videoStreams = new HashMap<>();
            VExtractor.getInstance().fetchVideoWithURL(svideo_url_view, null, new OnVExtractionListener() {
                @Override
                public void onSuccess(VVideo video) { videoStreams = video.getStreams();
                }
                @Override
                public void onFailure(Throwable t) {
                    Log.e("Error durning  fetch", ""); } });}

    /**
     * Calls hide, which posts this same runnable again after UI_ANIMATION_DELAY, so once started
     * it recurs every 300 ms while the handler runs.
     */
    private final Runnable mHideRunnable = new Runnable() {
        @Override
        public void run() {
            hide();
        }
    };
        /**
         * Same scheduling as hide; the only difference is that mVisible is set to true.
         */
        private void show() {
            mVisible = true;
            mHideHandler.removeCallbacks(mHideRunnable);
            mHideHandler.postDelayed(mHideRunnable, UI_ANIMATION_DELAY);
        }

        /**
         * Replaces any pending run with one after delayMillis; for example 3000 runs mHideRunnable
         * about three seconds after the call without changing mVisible.
         */
        public void delayedHide(int delayMillis) {
        mHideHandler.removeCallbacks(mHideRunnable);
        mHideHandler.postDelayed(mHideRunnable, delayMillis); }

        public void hide() {
            mVisible = false;
            mHideHandler.removeCallbacks(mHideRunnable);
            mHideHandler.postDelayed(mHideRunnable, UI_ANIMATION_DELAY);
        }

        /**
         * For live playfrom values it clears mChats, attaches a child listener to the last 100
         * messages under chat/svidid, and adds a value listener on chat that removes itself on its
         * first callback. On API 24 and above (SDK_INT > 23) the player is built here, paired with
         * the release in onStop; older versions build it in onResume.
         */
        @Override
        public void onStart() {
        super.onStart();

            if(playfrom.equalsIgnoreCase("dacast")||playfrom.equalsIgnoreCase("castr")){
                // Attaching a child listener replays existing children through onChildAdded, so
                // clearing first keeps a return to this screen from listing each message twice.
                mChats.clear();
                chatReadRef = FirebaseDatabase.getInstance().getReference();
                query_getchat = chatReadRef.child("chat").child(svidid).limitToLast(100);
                this.eventListenerMain = new ChildEventListener() {
                    public void onChildAdded(@NonNull DataSnapshot dataSnapshot, String str) {
                        try {
                            dataSnapshot.getChildrenCount();
                            Chat_GetSet message_fromServer = dataSnapshot.getValue(Chat_GetSet.class);
                            // Only messages whose sender_id equals suid, ignoring case, are added,
                            // so the list holds just this user's own messages.
                            if (message_fromServer.getSender_id().equalsIgnoreCase(VideoViewOnline.this.suid)) {
                                VideoViewOnline.this.mChats.add(message_fromServer);
                                VideoViewOnline.this.adapter.notifyDataSetChanged();
                                VideoViewOnline.this.itemPos++;
                                VideoViewOnline.this.recyclerView.scrollToPosition(VideoViewOnline.this.mChats.size() - 1);
                            }
                        } catch (Exception ignored) {
                            Log.e("", ignored.getMessage());
                        }
                    }

                    public void onChildChanged(@NonNull DataSnapshot dataSnapshot, String str) {
                        Chat_GetSet message_fromServer;
                        if (dataSnapshot != null && dataSnapshot.getValue() != null) {
                            try {
                                message_fromServer = dataSnapshot.getValue(Chat_GetSet.class);
                                if (message_fromServer.getSender_id().equalsIgnoreCase(VideoViewOnline.this.suid)) {
                                    // Searches from the newest entry for one with the same
                                    // timestamp text and replaces it in place; when none matches,
                                    // the list is unchanged but the adapter is still refreshed and
                                    // scrolled to the end.
                                    for (int i = VideoViewOnline.this.mChats.size() - 1; i >= 0; i--) {
                                        if (VideoViewOnline.this.mChats.get(i).getTimestamp().equals(dataSnapshot.child("timestamp").getValue())) {
                                            VideoViewOnline.this.mChats.remove(i);
                                            VideoViewOnline.this.mChats.add(i, message_fromServer);
                                            break;
                                        }
                                    }
                                    VideoViewOnline.this.adapter.notifyDataSetChanged();
                                    VideoViewOnline.this.recyclerView.scrollToPosition(VideoViewOnline.this.mChats.size() - 1);
                                }
                            } catch (Exception ignored) {
                                Log.e("", ignored.getMessage());
                            }
                        }
                    }

                    public void onChildRemoved(@NonNull DataSnapshot dataSnapshot) {
                    }

                    public void onChildMoved(@NonNull DataSnapshot dataSnapshot, String str) {
                    }

                    public void onCancelled(@NonNull DatabaseError databaseError) {
                        Log.d("", databaseError.getMessage());
                    }
                };
                // Both branches remove the listener, so it fires once whether or not chat has a
                // node for svidid.
                valueEventListener = new ValueEventListener() {
                    public void onDataChange(@NonNull DataSnapshot dataSnapshot) {
                        if (dataSnapshot.hasChild(svidid)) {
                            chatReadRef.removeEventListener(valueEventListener);
                        } else {
                            chatReadRef.removeEventListener(valueEventListener);
                        }
                    }

                    public void onCancelled(@NonNull DatabaseError databaseError) {
                    }
                };
                query_getchat.addChildEventListener(eventListenerMain);
                chatReadRef.child("chat").addValueEventListener(valueEventListener);
            }
            if (Util.SDK_INT > 23)
        {
            initializePlayer();
            // Restarts the time-label loop now that a player exists; the loop started by initview
            // had already exited for lack of one.
            setProgress();
        }
    }
    ValueEventListener valueEventListener;
        /**
         * Registers the download receiver and sets the secure flag again; on API 23 and below, or
         * whenever onStart left no player, it builds the player and sets it to play.
         */
        @Override
        public void onResume() {
            super.onResume();
            register();
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE,
                    WindowManager.LayoutParams.FLAG_SECURE);
            if (Util.SDK_INT <= 23 || player == null) {
            initializePlayer();
            startPlayer();
        } }

    /**
     * Only clears playWhenReady; the media stays prepared and buffered, so startPlayer can
     * continue from the same position.
     */
    private void pausePlayer()
    {
        player.setPlayWhenReady(false);
        player.getPlaybackState();
    }
    private void startPlayer()
    {
        player.setPlayWhenReady(true);
        player.getPlaybackState();
    }
        /**
         * Unregisters the download receiver, pauses, and stores the current position under
         * seekposition so the next prepare seeks back to it; the try covers a null player. On API
         * 23 and below the player is also released here, pairing with the build in onResume.
         */
        @Override
        public void onPause() {
        super.onPause();
        unRegister();
            try
            {
                pausePlayer();
                SharedPreferences.Editor editor = pref.edit();
               editor.putLong(VideoViewOnline.KEY_POSITIONSEEK,player.getCurrentPosition());
                editor.commit();

            } catch (Exception ignored) {

            }
            if (Util.SDK_INT <= 23) {
            releasePlayer();
        }
    }
        /**
         * Detaches the chat listeners, then on API 24 and above releases the player and writes 0
         * under KEY_POSITION in the preferences; seekposition written by onPause is left alone, so
         * a return to the screen resumes there.
         */
        @Override
        public void onStop() { super.onStop();
            try {
                if(query_getchat!=null && eventListenerMain!=null){
                    query_getchat.removeEventListener(eventListenerMain);
                }		}				catch (Exception ignored){}
            try {
                if(query_getchat!=null && eventListener!=null){
                    query_getchat.removeEventListener(eventListener);
                }		}				catch (Exception ignored){}

            if (Util.SDK_INT > 23) {
            releasePlayer();
            SharedPreferences.Editor editor = pref.edit();
            editor.putLong(KEY_POSITION,0);
            editor.commit();
        } }
        /**
         * Called by the player view when it needs playback prepared again, such as play pressed
         * after an error; it builds a new player and source through initializePlayer.
         */
        @Override
        public void preparePlayback() {
        initializePlayer();
    }
    /**
     * Builds a SimpleExoPlayer with an adaptive selector capped at 640x360, then resolves the
     * playlist by playfrom: the first live value fetches a JSON document and reads its hls field,
     * the second uses the view URL itself, and any other value asks the video-detail API. Each
     * path prepares, starts, seeks to a positive seekposition, wires the jump buttons and hides
     * the spinner.
     */
    public void initializePlayer() {
        updateTrackSelectorParameters();
        AdaptiveTrackSelection.Factory videoTrackSelectionFactory =new AdaptiveTrackSelection.Factory();
        // EXTENSION_RENDERER_MODE_PREFER places extension decoders, when the app bundles any,
        // ahead of the platform decoders.
        DefaultRenderersFactory renderersFactory = new DefaultRenderersFactory( this, DefaultRenderersFactory.EXTENSION_RENDERER_MODE_PREFER);
        trackSelector = new DefaultTrackSelector(videoTrackSelectionFactory);
        trackSelectorParameters = trackSelector.getParameters();
        // Each new selector starts at the 640x360 cap, matching squality's initial 360p label.
        DefaultTrackSelector.Parameters parameters = trackSelector.buildUponParameters() .setMaxVideoSize(640, 360) .build();
        trackSelector.setParameters(parameters);
        lastSeenTrackGroupArray = null;
        // Buffers at least 15 s and at most 50 s, starts playback once 2.5 s are buffered and
        // resumes after a rebuffer at 5 s; a target of -1 lets the byte target be computed from
        // the selected tracks, and time thresholds take priority over the byte target.
        DefaultLoadControl loadControl = new DefaultLoadControl.Builder().setAllocator(new DefaultAllocator(true, 13107200)).setBufferDurationsMs(15000, 50000,  2500, 5000).setTargetBufferBytes(-1).setPrioritizeTimeOverSizeThresholds(true).build();

        try {
           player = ExoPlayerFactory.newSimpleInstance(renderersFactory, trackSelector, loadControl);
            player.addListener(new PlayerEventListener());
            player.setPlayWhenReady(startAutoPlay);
            player.addAnalyticsListener(new EventLogger(trackSelector));
            playerView.setPlayer(player);
            // Registering this activity as PlaybackPreparer lets the player view call
            // preparePlayback when playback must be prepared again.
            playerView.setPlaybackPreparer(this);
        }catch (Exception ignored){}
        bclass bc = new bclass();
        String aa = new String(bc.decrypt2("FSDAFSDQ2YjM3YVSDAXjRhODZhODVhOGFmZCXWQ3ZTzxcasFhZTI0MzI="));
        vlink.replace(aa, "");
        // With an empty view URL nothing is prepared: the player exists but stays idle and the
        // loading spinner stays visible.
        if (svideo_url_view.length() > 0) {
            if(playfrom.equalsIgnoreCase("dacast")){
                OkHttpClient client = new OkHttpClient.Builder()
                        .connectTimeout(2, TimeUnit.MINUTES)
                        .readTimeout(2, TimeUnit.MINUTES)
                        .writeTimeout(2, TimeUnit.MINUTES)
                        .build();
                // Uses a scalars converter so the body arrives as raw text, which onResponse
                // parses as JSON to read the hls playlist URL.
                new Retrofit.Builder()
                        .baseUrl("https://playback.dacast.com")
                        .client(client)
                        .addConverterFactory(ScalarsConverterFactory.create())
                        .build()
                        .create(Api.class)
                        .getDacastUrl(svideo_url_view)
                        .enqueue(new Callback<String>() {
                            @Override
                            public void onResponse(Call<String> call, Response<String> response) {
                                try
                                {
                                        // String.valueOf turns a null body into the text null,
                                        // which JSONObject rejects; the catch leaves skyfireCdn
                                        // unchanged, and a null skyfireCdn then makes Uri.parse
                                        // throw so the method returns before prepare.
                                        JSONObject jsonObject = new JSONObject(String.valueOf(response.body()));
                                        skyfireCdn = jsonObject.getString("hls");
                                } catch (NullPointerException nne)
                                {
                                    try {
                                        nne.printStackTrace();
                                    }catch (NullPointerException npe){}catch (Exception ex){ex.printStackTrace();}
                                }
                                catch (ArrayIndexOutOfBoundsException obe)
                                {
                                    try {
                                        obe.printStackTrace();
                                    }catch (NullPointerException ne){}catch (Exception ex){ex.printStackTrace();}

                                }
                                catch (Exception ex) {
                                    try {
                                        ex.printStackTrace();
                                    }catch (NullPointerException npe){}catch (Exception e){e.printStackTrace();} }
                                try {
                                    DefaultHttpDataSourceFactory defaulthttpcastr = new DefaultHttpDataSourceFactory(Util.getUserAgent(getApplicationContext(), "app-name"));
                                    // An HTTP data source with the given user agent fetches both
                                    // the playlist and its segments.
                                    mediaSource = new HlsMediaSource.Factory(defaulthttpcastr).createMediaSource(Uri.parse(skyfireCdn));
                                    if (mediaSource.equals(null)) {
                                        return;
                                    }
                                } catch (NullPointerException ne)
                                {
                                    ne.printStackTrace();
                                    return;
                                } catch (Exception e) {
                                    e.printStackTrace();
                                    return;
                                }
                                try {
                                    // prepare with both reset flags false keeps the current
                                    // position and state instead of resetting them; the stored
                                    // position is then applied by the seek below.
                                    player.prepare(mediaSource, false, false);
                                    player.setPlayWhenReady(true);
                                try
                                {
                                    // Seeks only when the stored position is positive; onCreate
                                    // zeroes it and onPause stores the latest position, so this
                                    // resumes after a pause within the same screen.
                                    long position = pref.getLong(VideoViewOnline.KEY_POSITIONSEEK, 0);
                                    if (position > 0) {
                                        player.seekTo(position);
                                    }
                                } catch (Exception ignored) {
                                }
                                    // The jump buttons receive their listeners only once media is
                                    // prepared, so taps on them before this do nothing.
                                    initBwd();
                                    initFwd();
                                    loading_exoplayer.setVisibility(View.GONE);
                                } catch (Exception ex) {
                                }
                        }
                        @Override
                        public void onFailure(Call<String> call, Throwable t) {
                                t.printStackTrace();
                    } }); }


        else if(playfrom.equalsIgnoreCase("castr")){
                try
                {
                    // The second live value treats the decrypted view URL itself as the HLS
                    // playlist and prepares at once, with the same prepare, seek and control steps
                    // as the first branch.
                    skyfireCdn = svideo_url_view;
                } catch (NullPointerException nne)
                {
                    try {
                        nne.printStackTrace();
                    }catch (NullPointerException npe){}catch (Exception ex){ex.printStackTrace();}
                }
                catch (ArrayIndexOutOfBoundsException obe)
                {
                    try {
                        obe.printStackTrace();
                    }catch (NullPointerException ne){}catch (Exception ex){ex.printStackTrace();}

                }
                catch (Exception ex) {
                    try {
                        ex.printStackTrace();
                    }catch (NullPointerException npe){}catch (Exception e){e.printStackTrace();} }
                try {
                    DefaultHttpDataSourceFactory defaultdm = new DefaultHttpDataSourceFactory(Util.getUserAgent(getApplicationContext(), "app-name"));
                    mediaSource = new HlsMediaSource.Factory(defaultdm).createMediaSource(Uri.parse(skyfireCdn));
                    if (mediaSource.equals(null)) {
                        return;
                    }
                } catch (NullPointerException ne)
                {
                    ne.printStackTrace();
                    return;
                } catch (Exception e) {
                    e.printStackTrace();
                    return;
                }
                try {
                    player.prepare(mediaSource, false, false);
                    player.setPlayWhenReady(true);
                    try
                    {
                        long position = pref.getLong(VideoViewOnline.KEY_POSITIONSEEK, 0);
                        if (position > 0) {
                            player.seekTo(position);
                        }
                    } catch (Exception ignored) {
                    }
                    initBwd();
                    initFwd();
                    loading_exoplayer.setVisibility(View.GONE);
                } catch (Exception ex) {
                } }

              else{ApiClient.getClient().create(Api.class).getVimeoVideoDetail(svideo_url_view)
                        .enqueue(new Callback<VDetail>() {
                            @Override
                            public void onResponse(Call<VDetail> call, Response<VDetail> response) {
                                try {
                                    try{
                                        // Uses the first CDN's URL when that entry is present,
                                        // otherwise the second's; a NullPointerException anywhere
                                        // on that path makes the nested catch try the second CDN
                                        // again and then a third.
                                        if(response.body().getRequest().getFiles().getHls().getCdns().getAkfireInterconnectQuic()==null
                                                ){
                                            skyfireCdn =response.body().getRequest().getFiles().getHls().getCdns().getFastlySkyfire().getUrl();
                                        }else {
                                            skyfireCdn =response.body().getRequest().getFiles().getHls().getCdns().getAkfireInterconnectQuic().getUrl(); }
                                    } catch (NullPointerException nne)
                                    {
                                        // a failure of the last fallback CDN reaches the outer handler
                                        try {
                                            skyfireCdn =response.body().getRequest().getFiles().getHls().getCdns().getFastlySkyfire().getUrl();
                                        } catch (NullPointerException ne)
                                        {
                                            skyfireCdn =response.body().getRequest().getFiles().getHls().getCdns().getGoogle_skyfire().getUrl();
                                        }
                                    }
                                    catch (ArrayIndexOutOfBoundsException obe)
                                    {
                                        obe.printStackTrace();
                                    }
                                    catch (Exception ex) {
                                        ex.printStackTrace();
                                    }
                                    try
                                    {
                                        // The first progressive file's URL replaces the decrypted
                                        // download extra; a null or empty progressive list sets it
                                        // to empty instead.
                                        svideo_url_download =response.body().getRequest().getFiles().getProgressive().get(0).getUrl();
                                    } catch (NullPointerException nne)
                                    {
                                        nne.printStackTrace();
                                        svideo_url_download ="";
                                    }
                                    catch (ArrayIndexOutOfBoundsException obe)
                                    {
                                        obe.printStackTrace();
                                        svideo_url_download ="";
                                    }
                                    catch (Exception ex) {
                                        ex.printStackTrace();
                                        svideo_url_download ="";
                                    }
                                    // Builds the HLS source from the chosen URL; a null URL throws
                                    // here into the outer catch, which shows the cannot-be-played
                                    // dialog whose OK closes the screen.
                                    DataSource.Factory dataSourceFactory = new DefaultDataSourceFactory( VideoViewOnline.this, Util.getUserAgent(VideoViewOnline.this, getString(R.string.app_name))); DefaultHttpDataSourceFactory defaultdm = new DefaultHttpDataSourceFactory(Util.getUserAgent(getApplicationContext(), "app-name"));  mediaSource = new HlsMediaSource.Factory(defaultdm).createMediaSource(Uri.parse(skyfireCdn));
                                    if (!mediaSource.equals(null)) {
                                        try {
                                            player.prepare(mediaSource, false, false);
                                            player.setPlayWhenReady(true);
                                           try
                                            {
                                                long position = pref.getLong(VideoViewOnline.KEY_POSITIONSEEK, 0);
                                                if (position > 0) {
                                                    player.seekTo(position);
                                                }
                                            } catch (Exception ignored) {
                                            }
                                            initBwd();
                                            initFwd();
                                            loading_exoplayer.setVisibility(View.GONE);
                                        } catch (Exception ex) {
                                        }
                                    }
                                    // Maps each progressive file to the hdStream field for its
                                    // exact quality label; labels other than 720p, 540p, 360p and
                                    // 240p are skipped, and a repeated label keeps the last URL
                                    // seen.
                                    try
                                    {
                                        progressiveFiles = response.body().getRequest().getFiles().getProgressive();
                                        for (int i = 0; i < progressiveFiles.size(); i++) {
                                            String quality = progressiveFiles.get(i).getQuality();
                                            if (quality.equals("720p")) {
                                                hdStream720 = progressiveFiles.get(i).getUrl();
                                            } else if (quality.equals("360p")) {
                                                hdStream360 = progressiveFiles.get(i).getUrl();
                                            } else if (quality.equals("540p")) {
                                                hdStream540 = progressiveFiles.get(i).getUrl();
                                            } else if (quality.equals("240p")) {
                                                hdStream240 = progressiveFiles.get(i).getUrl();
                                            }
                                        }
                                    }catch (NullPointerException nne)
                                    {
                                        nne.printStackTrace();
                                    }
                                    catch (ArrayIndexOutOfBoundsException obe)
                                    {
                                        obe.printStackTrace();
                                    }
                                    catch (Exception ex) {
                                        ex.printStackTrace();
                                    }
                                } catch (Exception e) {
                                    // Any failure outside the inner catches ends here and offers
                                    // only an OK that dismisses the dialog and finishes the
                                    // activity.
                                    e.printStackTrace();
                                    try {
                                        dialogBuilder = NiftyDialogBuilder.getInstance(VideoViewOnline.this);
                                        dialogBuilder
                                                .withTitle("" + getResources().getString(R.string.app_name))
                                                .withTitleColor("#ffffff")
                                                .withDividerColor("#11000000")
                                                .withMessage("Sorry, This Video Can't be Played!")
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
                                    } catch (Exception ex) {
                                    }
                                }
                            }
                            @Override
                            public void onFailure(Call<VDetail> call, Throwable t) {
                                // A failed request is retried once with the same call; the retry's
                                // own failure is only logged, with no further attempt.
                                ApiClient.getClient().create(Api.class).getVimeoVideoDetail(svideo_url_view)
                                        .enqueue(new Callback<VDetail>() {
                                            @Override
                                            public void onResponse(Call<VDetail> call, Response<VDetail> response) {
                                                    // The retry tries the first two CDNs with no third
                                                    // fallback, reads the first progressive URL before
                                                    // preparing, and calls prepare with the
                                                    // single-argument form, which resets the position
                                                    // before the seek below. It does not fill the
                                                    // hdStream fields, and any exception, including a
                                                    // missing progressive list, shows the
                                                    // cannot-be-played dialog.
                                                    try{
                                                        if(response.body().getRequest().getFiles().getHls().getCdns().getAkfireInterconnectQuic()==null
                                                                ){
                                                            skyfireCdn =response.body().getRequest().getFiles().getHls().getCdns().getFastlySkyfire().getUrl();
                                                        }else {
                                                            skyfireCdn =response.body().getRequest().getFiles().getHls().getCdns().getAkfireInterconnectQuic().getUrl(); }
                                                        svideo_url_download =response.body().getRequest().getFiles().getProgressive().get(0).getUrl();
                                                        DataSource.Factory dataSourceFactory = new DefaultDataSourceFactory( VideoViewOnline.this, Util.getUserAgent(VideoViewOnline.this, getString(R.string.app_name))); DefaultHttpDataSourceFactory defaultdm = new DefaultHttpDataSourceFactory(Util.getUserAgent(getApplicationContext(), "app-name"));  mediaSource = new HlsMediaSource.Factory(defaultdm).createMediaSource(Uri.parse(skyfireCdn)); if (!mediaSource.equals(null)) {
                                                            player.prepare(mediaSource);
                                                            player.setPlayWhenReady(true);
                                                            try
                                                            {
                                                                long position = pref.getLong(VideoViewOnline.KEY_POSITIONSEEK, 0);
                                                                if (position > 0) {
                                                                    player.seekTo(position);
                                                                }
                                                            } catch (Exception ignored) {
                                                            }
                                                            initBwd();
                                                            initFwd();
                                                            loading_exoplayer.setVisibility(View.GONE);
                                                        }
                                                    } catch (NullPointerException e){
                                                        e.printStackTrace();
                                                        try {
                                                            dialogBuilder = NiftyDialogBuilder.getInstance(VideoViewOnline.this);
                                                            dialogBuilder
                                                                    .withTitle("" + getResources().getString(R.string.app_name))
                                                                    .withTitleColor("#ffffff")
                                                                    .withDividerColor("#11000000")
                                                                    .withMessage("Sorry, This Video Can't be Played!")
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
                                                        } catch (Exception ex) {
                                                        }
                                                    }catch (Exception ex){
                                                        ex.printStackTrace();
                                                        try {
                                                            dialogBuilder = NiftyDialogBuilder.getInstance(VideoViewOnline.this);
                                                            dialogBuilder
                                                                    .withTitle("" + getResources().getString(R.string.app_name))
                                                                    .withTitleColor("#ffffff")
                                                                    .withDividerColor("#11000000")
                                                                    .withMessage("Sorry, This Video Can't be Played!")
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
                                                        } catch (Exception ex1) {
                                                        }
                                                    }
                                            }
                                            @Override
                                            public void onFailure(Call<VDetail> call, Throwable t) {
                                                t.printStackTrace();
                                            }
                                        });
                            }
                        });}
        }
    }
    /**
     * Shows the loading spinner while buffering and hides it when ready; idle and ended states
     * leave it as it is.
     */
    private class PlayerEventListener implements Player.EventListener {
        @Override
        public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
            switch (playbackState) {
                case Player.STATE_READY:
                    try {
                        exoProgressbar.setVisibility(View.GONE);
                    } catch (Exception ignored) {}
                    break;
                case Player.STATE_BUFFERING:
                    try {
                        exoProgressbar.setVisibility(View.VISIBLE);
                    } catch (Exception ignored) {
                    }
                    break;
                case Player.STATE_IDLE:
                    break;
                case Player.STATE_ENDED:
                    break;
            }
        }
        /**
         * Captures the start position only when the player currently holds an error; ordinary
         * seeks and transitions do not touch it.
         */
        @Override
        public void onPositionDiscontinuity(int reason) {
            try {
        if ( player.getPlayerError() != null) {
        updateStartPosition();
        }
        }catch (Exception ex) {}
        }
        @Override
        public void onPlayerError(ExoPlaybackException e) {
            if (e.type == ExoPlaybackException.TYPE_RENDERER) {
            Exception cause = e.getRendererException();
            if (cause instanceof MediaCodecRenderer.DecoderInitializationException) {
            MediaCodecRenderer.DecoderInitializationException decoderInitializationException = (MediaCodecRenderer.DecoderInitializationException) cause;
            if (decoderInitializationException.codecInfo == null) {
            if (decoderInitializationException.getCause() instanceof MediaCodecUtil.DecoderQueryException) { getString(R.string.error_querying_decoders); } else if (decoderInitializationException.secureDecoderRequired) { getString(R.string.error_no_secure_decoder, decoderInitializationException.mimeType); } else {getString(R.string.error_no_decoder, decoderInitializationException.mimeType);}
        } else {  getString(R.string.error_instantiating_decoder,decoderInitializationException.codecInfo.name); }
        } }
            // A behind-live-window error rebuilds the player through initializePlayer, which
            // fetches the playlist URL again for the current playfrom value.
            if (isBehindLiveWindow(e)) {
            initializePlayer();
        }
            } @Override
        public void onTracksChanged(TrackGroupArray trackGroups, TrackSelectionArray trackSelections) {
            try {

            // Records each new track group array by reference so mapped track info is looked up
            // once per change.
            if (trackGroups != lastSeenTrackGroupArray) {
            MappingTrackSelector.MappedTrackInfo mappedTrackInfo = trackSelector.getCurrentMappedTrackInfo();
            if (mappedTrackInfo != null) {
            mappedTrackInfo.getTypeSupport(C.TRACK_TYPE_VIDEO);
            mappedTrackInfo.getTypeSupport(C.TRACK_TYPE_AUDIO);
        }
        lastSeenTrackGroupArray = trackGroups;
        }
            }catch (Exception ex) {}} }
        @Override  public void onPointerCaptureChanged(boolean hasCapture){ }
        @Override
        public void onVisibilityChange(int visibility) {
        }
        /**
         * Maps renderer decoder-initialization failures to one of four strings: decoder query
         * failure, no secure decoder, no decoder for the MIME type, or failure instantiating the
         * named codec. Every other error gets the generic message, and the integer in the pair is
         * 0 in every case.
         */
        private class PlayerErrorMessageProvider implements ErrorMessageProvider<ExoPlaybackException> {
        @Override
        public Pair<Integer, String> getErrorMessage(ExoPlaybackException e) {
            String errorString = getString(R.string.error_generic);
            if (e.type == ExoPlaybackException.TYPE_RENDERER) {
                Exception cause = e.getRendererException();
            if (cause instanceof MediaCodecRenderer.DecoderInitializationException) {
                MediaCodecRenderer.DecoderInitializationException decoderInitializationException = (MediaCodecRenderer.DecoderInitializationException) cause;
            if (decoderInitializationException.codecInfo == null) {
            if (decoderInitializationException.getCause() instanceof MediaCodecUtil.DecoderQueryException) { errorString = getString(R.string.error_querying_decoders); } else if (decoderInitializationException.secureDecoderRequired) { errorString = getString( R.string.error_no_secure_decoder, decoderInitializationException.mimeType); } else { errorString = getString(R.string.error_no_decoder, decoderInitializationException.mimeType); }
        } else { errorString = getString(R.string.error_instantiating_decoder, decoderInitializationException.codecInfo.name); }
        } }
            return Pair.create(0, errorString); } }
        /**
         * Saves selector parameters and start position before releasing, then nulls player,
         * mediaSource and trackSelector so null checks in onResume, setProgress and the quality
         * dialog see no player; DRM is released even when no player existed.
         */
        private void releasePlayer() {
            if (player != null) {
            updateTrackSelectorParameters();
            updateStartPosition();
            player.release();
            player = null;
            mediaSource = null;
            trackSelector = null; }
            releaseMediaDrm();
        }
        private void releaseMediaDrm() {
            if (mediaDrm != null) {
            mediaDrm.release();
            mediaDrm = null; } }
        private void updateTrackSelectorParameters() {
            // Copies only while a selector exists, so after release the last captured parameters
            // are kept.
            if (trackSelector != null) { trackSelectorParameters = trackSelector.getParameters(); } }
        public void updateStartPosition() {
            if (player != null) {
            startAutoPlay = player.getPlayWhenReady();
            startWindow = player.getCurrentWindowIndex();
            // Math.max clamps a negative content position to 0; for example -40 ms is stored as 0.
            startPosition = Math.max(0, player.getContentPosition()); } }
        /**
         * Resets to autoplay with window and time unset through C.INDEX_UNSET and C.TIME_UNSET,
         * the state used for a freshly opened item.
         */
        public void clearStartPosition() {
            startAutoPlay = true;
            startWindow = C.INDEX_UNSET;
            startPosition = C.TIME_UNSET; }

        /**
         * Reuses this activity for another video: releases the player, clears the start position
         * and reloads the identity and URL fields from the new extras. The URL extras are stored
         * as received with no bclass step, and the raw value comes from the video_url_orignal key;
         * the next onStart or onResume builds the player from these fields.
         */
        @Override
        public void onNewIntent(Intent intent) {
        releasePlayer();
        clearStartPosition();
        setIntent(intent);
            Bundle extras = getIntent().getExtras();
            if (extras != null) {
                stitle = extras.getString("title");
                sfrom = extras.getString("from");
                positionForNotification = extras.getInt("position", 0);
                svidid = extras.getString("id");
                sdescription = extras.getString("description");
                svideo_url_download = extras.getString("video_url_download");
                svideo_url_view = extras.getString("video_url_view");
                svideo_url_orignal = extras.getString("video_url_orignal");
                subject = extras.getString("subject");
                playfrom = extras.getString("playfrom");
                if (sfrom.equalsIgnoreCase("course")) {
                    course_name =    extras.getString("course_name");
                } else {
                    course_name = "";
                }
                sub_id = extras.getString("sub_id");
                topic = extras.getString("topic");
                topic_id = extras.getString("topic_id");
                thumb = extras.getString("thumb");

            }
    }

    public String statusId = "";
    private String statusLink = "";
    private String videoLink = "";
    /**
     * Replaces handler and posts a loop that refreshes both time labels once per second while a
     * player exists; it stops at the first run that finds player null or throws, so onStart calls
     * this again after each rebuild.
     */
    private void setProgress() {
        handler = new Handler();
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (player != null) {
                    try {
                        tvPlayerCurrentTime.setText(stringForTime((int) player.getCurrentPosition()));
                        // While the duration is unknown getDuration returns C.TIME_UNSET, whose
                        // low 32 bits cast to int give 1, so the end label shows 00:00.
                        tvPlayerEndTime.setText(stringForTime((int) player.getDuration()));
                        handler.postDelayed(this, 1000);
                    } catch (Exception ignored) { } } } }); }

    /**
     * Jumps 10,000 ms back from the current position; for example from 65,000 ms it seeks to
     * 55,000 ms.
     */
    public void initBwd() {
        imgBwd.requestFocus();
        imgBwd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                player.seekTo(player.getCurrentPosition() - 10000 );
            }
        });
    }

    /**
     * Jumps 10,000 ms ahead; for example from 65,000 ms it seeks to 75,000 ms.
     */
    public void initFwd() {
        imgFwd.requestFocus();
        imgFwd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                player.seekTo(player.getCurrentPosition() + 10000 );
            }
        });
    }

    private Formatter mFormatter;
    private StringBuilder mFormatBuilder;
        /**
         * Splits milliseconds into hours, minutes and seconds by integer division, showing hours
         * only when nonzero. For example 3,725,000 ms gives 3725 s, that is 1 h, 2 min and 5 s, so
         * the text is 1:02:05; 65,000 ms gives 01:05. A new builder and formatter are made on each
         * call.
         */
        public String stringForTime(int timeMs) {
        mFormatBuilder = new StringBuilder();
        mFormatter = new Formatter(mFormatBuilder, Locale.getDefault());
        int totalSeconds = timeMs / 1000;
        int seconds = totalSeconds % 60;
        int minutes = (totalSeconds / 60) % 60;
        int hours = totalSeconds / 3600;
        mFormatBuilder.setLength(0);
        return hours > 0 ? mFormatter.format("%d:%02d:%02d", hours, minutes, seconds).toString()
                : mFormatter.format("%02d:%02d", minutes, seconds).toString(); }


        /**
         * SYSTEM_UI_FLAG_FULLSCREEN hides the status bar; FullScreencallExit sets
         * SYSTEM_UI_FLAG_VISIBLE, which is zero and so clears every visibility flag, bringing the
         * bars back.
         */
        public void FullScreencall() {
            try {
                View decorView = getWindow().getDecorView();
                decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_FULLSCREEN);
            } catch (Exception ignored){}
        }

        public void FullScreencallExit() {
       try {
                View decorView = getWindow().getDecorView();
                decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);
            } catch (Exception ignored){}
    }
        private void changeStatusBarColor() {
            Window window = getWindow();
            // Drawing system bar backgrounds must be enabled for setStatusBarColor to take effect.
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(getResources().getColor(R.color.register_bk_color));
    }
        /**
         * Closes the screen with the same slide animation that a back press from portrait uses.
         */
        public void onLoginClick(View view){
        finish();
        overridePendingTransition(R.anim.slide_in_left, android.R.anim.slide_out_right);
    }


        /**
         * Unregisters first so repeated onResume calls never leave two receivers registered; it
         * listens only for the app's download action through LocalBroadcastManager, so only
         * broadcasts sent inside this process arrive.
         */
        private void register() {
            unRegister();
            mReceiver = new DownloadReceiver();
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction("com.alvabex.angelacademy:action_download_broad_cast");
            LocalBroadcastManager.getInstance(this).registerReceiver(mReceiver, intentFilter);
        }
        /**
         * mReceiver is left set after unregistering; LocalBroadcastManager ignores a receiver that
         * is not registered, so the repeat call from register after onPause has no effect.
         */
        private void unRegister() {
            if (mReceiver != null) {
            LocalBroadcastManager.getInstance(this).unregisterReceiver(mReceiver);
        }
        }

        /**
         * In fullscreen, back only restores the portrait layout with a 220dp player and keeps the
         * screen open; otherwise it zeroes seekposition so the next open starts at the beginning
         * and closes with a slide animation.
         */
        @Override
        public void onBackPressed(){
            if(isScreenLandscape){
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                playerView.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, ScreenUtils.convertDIPToPixels(this, 220)));
                frameLayoutMain.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
                imgFullScreenEnterExit.setImageResource(R.drawable.exo_controls_fullscreen_enter);
                getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

                isScreenLandscape = false;
                hide();
            } else {
                SharedPreferences.Editor editor = pref.edit();
                editor.putLong(VideoViewOnline.KEY_POSITIONSEEK,0);
                editor.commit();
                finish();
                overridePendingTransition(R.anim.slide_in_left, android.R.anim.slide_out_right);
                super.onBackPressed();
            } }
        /**
         * Reflects DownloadService broadcasts: the AppInfo extra's status picks the case, with 3
         * for progress, 4 for paused, 5 for failed and 6 for completed, while 0 and 1 only store
         * downloadstatus. isDownloadStarted is set before the action check, so any broadcast
         * delivered here sets it.
         */
        public class DownloadReceiver extends BroadcastReceiver {
            @Override
            public void onReceive(Context context, Intent intent) {
                isDownloadStarted = true;

                String action = intent.getAction();
                if (null == action || !action.equals("com.alvabex.angelacademy:action_download_broad_cast")) {
                    return;
                }

                appInfo = (AppInfo) intent.getSerializableExtra("extra_app_info");
                if (null == appInfo) {
                    return;
                }
                switch (appInfo.getStatus()) {
                    case 0:
                        try {
                            downloadstatus = intent.getStringExtra("downloadId");
                        }catch (Exception ignored){}
                        appInfo.setStatus(0);
                        break;

                    case 1:
                        try {
                            downloadstatus = intent.getStringExtra("downloadId");
                        }catch (Exception ignored){}
                        appInfo.setStatus(1);
                        break;

                    case 3:
                        // progress update
                        try {
                            downloadstatus = intent.getStringExtra("downloadId");
                        }catch (Exception ignored){}
                        appInfo.setStatus(3);
                        String video_url_orignal_downloading = appInfo.getVideo_url_orignal();
                        // Progress is shown only for the download whose raw value matches this
                        // screen, so broadcasts for other videos update downloadstatus alone.
                        if (video_url_orignal_downloading.equals(svideo_url_orignal)) {
                            rl_download_container.setVisibility(View.VISIBLE);
                            // Integer percent of bytes done, multiplied before dividing so small
                            // ratios are not truncated to 0: 3,500,000 of 10,000,000 gives
                            // 350,000,000 / 10,000,000 = 35.
                            long p = appInfo.getFinished() * 100 / appInfo.getTotalSize();
                            customProgress.setProgress((int) p);
                            tvProgress.setText(p + "%");
                            String pp = Utils.getProgressDisplayLine(appInfo.getFinished(), appInfo.getTotalSize());
                            tv_download_progress_mb.setText(pp);
                        }
                        break;

                    case 4:
                        // paused
                        try {
                            downloadstatus = intent.getStringExtra("downloadId");
                        }catch (Exception ignored){}
                        appInfo.setStatus(4);
                        String video_url_orignal_paused = appInfo.getVideo_url_orignal();
                        if (video_url_orignal_paused.equals(svideo_url_orignal)) {
                            rl_download_container.setVisibility(View.VISIBLE);
                            img_pause.setVisibility(View.GONE);
                            img_resume.setVisibility(View.VISIBLE);
                        }
                        break;

                    case 5:
                        // failed
                        try {
                            downloadstatus = intent.getStringExtra("downloadId");
                        }catch (Exception ignored){}
                        Toast toast = Toast.makeText(getApplicationContext(),"Download Failed, Please Choose Another Video Quality For Download", Toast.LENGTH_LONG);
                        toast.setGravity(Gravity.CENTER|Gravity.CENTER, 0, 0);
                        toast.show();
                        // Unlike progress and pause, the failure case hides the card and shows the
                        // toast without comparing the broadcast's raw value to this screen's.
                        rl_download_container.setVisibility(View.GONE);
                        appInfo.setStatus(5);
                        break;

                    case 6:
                        // completed
                        try {
                            downloadstatus = intent.getStringExtra("downloadId");
                        }catch (Exception ex){}

                        appInfo.setStatus(6);
                        String subjectcourse="";
                        // Stores the course name for course entries and the subject otherwise, the
                        // same choice startDownload makes for course_name.
                        if(sfrom.equalsIgnoreCase("course")){
                            subjectcourse=course_name;
                        }else {
                            subjectcourse=subject;
                        }
                        dbsub.addVContent(new VDAddDatalist(svidid,subjectcourse,sub_id,topic,topic_id,stitle,thumb,slogo,tlogo,sfrom,svideo_url_orignal));
                        String video_url_orignal_complete = appInfo.getVideo_url_orignal();
                        // The card is hidden only when the completed download's raw value matches
                        // this screen's video.
                        if (video_url_orignal_complete.equals(svideo_url_orignal)) {
                            rl_download_container.setVisibility(View.GONE);
                        }
                        break;
                }
            }
        }
}
