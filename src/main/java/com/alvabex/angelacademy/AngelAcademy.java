/*
 * Sets up the application process. onCreate stores the singleton and a static Context, installs
 * Firebase, OneSignal and FileDownloader, creates an internal "files" folder, and registers two
 * OneSignal handlers. The opened-notification handler reads string fields from the payload,
 * defaulting each to "" when missing, and then either wipes local data and logs out or stores the
 * notification. In both cases it then launches Splashscreen with those fields as extras, and the
 * in-app message handler opens a usable click URL in a viewer app.
 */
package com.alvabex.angelacademy;

import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;

import androidx.multidex.MultiDex;
import androidx.multidex.MultiDexApplication;

import com.alvabex.angelacademy.mdl.DatabaseHandler;
import com.alvabex.angelacademy.mdl.SessionManager;
import com.alvabex.angelacademy.prsr.MyNotifications;
import com.downloader.PRDownloader;
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;
import com.google.android.exoplayer2.upstream.FileDataSourceFactory;
import com.google.android.exoplayer2.upstream.cache.Cache;
import com.google.android.exoplayer2.upstream.cache.CacheDataSource;
import com.google.android.exoplayer2.upstream.cache.CacheDataSourceFactory;
import com.google.android.exoplayer2.util.Util;
import com.google.firebase.FirebaseApp;
import com.liulishuo.filedownloader.FileDownloader;
import com.liulishuo.filedownloader.connection.FileDownloadUrlConnection;
import com.liulishuo.filedownloader.util.FileDownloadLog;
import com.onesignal.OSInAppMessageAction;
import com.onesignal.OSNotificationOpenedResult;
import com.onesignal.OneSignal;

import java.io.File;

import org.json.JSONException;
import org.json.JSONObject;

public class AngelAcademy extends MultiDexApplication {

    private static final int MAX_SIMULTANEOUS_DOWNLOADS = 2;
    private static final String DOWNLOAD_CONTENT_DIRECTORY = "downloads";
    private static final String TAG = "FileDownloadApplication";
    protected String userAgent;

    /**
     * Reads from the cache first and from upstream on a miss; the null sink factory means nothing
     * fetched upstream is written back, which makes the cache read-only here.
     */
    private static CacheDataSourceFactory buildReadOnlyCacheDataSource(DefaultDataSourceFactory upstreamFactory, Cache cache) {
        return new CacheDataSourceFactory(cache, upstreamFactory, new FileDataSourceFactory(), /* cacheWriteDataSinkFactory= */
                null, CacheDataSource.FLAG_IGNORE_CACHE_FOR_UNSET_LENGTH_REQUESTS, /* eventListener= */ null);
    }
    private static final String ONESIGNAL_APP_ID = "YOUR_ONESIGNAL_APP_ID";
    /**
     * Set in onCreate, so it is null for any code that runs before the application has been
     * created.
     */
    public static Context CONTEXT;


    class NotificationExtenderExample implements OneSignal.OSNotificationOpenedHandler {
        // This fires when a notification is opened by tapping on it.
        @Override
        public void notificationOpened(OSNotificationOpenedResult result) {
            try {
                String message, type, course, course_id, subject, subject_id, topic, topic_id, icon, timestamp;
                // If the payload has no additional data this is null, and each getString below
                // throws NullPointerException, which the first catch turns into "".
                JSONObject data = result.getNotification().getAdditionalData();
                try {
                    // JSONObject.getString throws JSONException for a missing key, which the
                    // second catch handles, so every field ends up a string and never null.
                    message = data.getString("message");
                } catch (NullPointerException e) {
                    e.printStackTrace();
                    message = "";
                } catch (Exception e) {
                    e.printStackTrace();
                    message = "";
                }
                try {
                    type = data.getString("type");
                } catch (NullPointerException e) {
                    e.printStackTrace();
                    type = "";

                } catch (Exception e) {
                    e.printStackTrace();
                    type = "";

                }
                try {
                    course = data.getString("course");
                } catch (NullPointerException e) {
                    e.printStackTrace();
                    course = "";

                } catch (Exception e) {
                    e.printStackTrace();
                    course = "";

                }
                try {
                    course_id = data.getString("course_id");
                } catch (NullPointerException e) {
                    e.printStackTrace();
                    course_id = "";

                } catch (Exception e) {
                    e.printStackTrace();
                    course_id = "";
                }
                try {
                    subject = data.getString("subject");
                } catch (NullPointerException e) {
                    e.printStackTrace();
                    subject = "";
                } catch (Exception e) {
                    e.printStackTrace();
                    subject = "";
                }
                try {

                    subject_id = data.getString("subject_id");
                } catch (NullPointerException e) {
                    e.printStackTrace();
                    subject_id = "";
                } catch (Exception e) {
                    e.printStackTrace();
                    subject_id = "";
                }


                try {
                    topic = data.getString("topic");
                } catch (NullPointerException e) {
                    e.printStackTrace();
                    topic = "";
                } catch (Exception e) {
                    e.printStackTrace();
                    topic = "";
                }
                try {
                    topic_id = data.getString("topic_id");
                } catch (NullPointerException e) {
                    e.printStackTrace();

                    topic_id = "";
                } catch (Exception e) {
                    e.printStackTrace();
                    topic_id = "";
                }
                try {
                    // The image URL is kept only for the database record; the Intent below always
                    // sends "" as its icon extra.
                    icon = "" + data.getString("image");
                } catch (Exception e) {
                    icon = "";

                }
                // A missing "timestamp" key or null data gives "", which is replaced by the
                // current time below.
                try {
                    timestamp = "" + data.getString("timestamp");
                } catch (Exception e) {
                    timestamp = "";
                }

                if (TextUtils.isEmpty(timestamp)) {
                    timestamp = String.valueOf(System.currentTimeMillis());
                }

                DatabaseHandler db = new DatabaseHandler(getApplicationContext());
                SQLiteDatabase db1 = db.getReadableDatabase();

                // This is a substring check, so any message containing "logout", such as "please
                // logout now", deletes all stored rows, ends the session, and stores no
                // notification; Splashscreen is still started afterwards.
                if (message.contains("logout")) {

                    db.deleteAll();

                    SessionManager session = new SessionManager(getApplicationContext());
                    session.logoutUser();

                } else {

                    // Each field defaults to "" when its key was missing, and the last constructor
                    // argument is always "" here.
                    MyNotifications noti = new MyNotifications(message, icon, course, course_id, subject, subject_id, topic, topic_id, type, "");
                    db.addNotification(noti);
                }


                Intent ii = new Intent(AngelAcademy.this, Splashscreen.class);
                // This is started from the Application context, which has no task of its own, so
                // FLAG_ACTIVITY_NEW_TASK is needed or startActivity throws.
                ii.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                ii.putExtra("message", message);
                ii.putExtra("icon", "");
                ii.putExtra("course", course);
                ii.putExtra("course_id", course_id);
                ii.putExtra("subject", subject);
                ii.putExtra("subject_id", subject_id);
                ii.putExtra("topic", topic);
                ii.putExtra("topic_id", topic_id);
                ii.putExtra("type", type);
                startActivity(ii);

            } catch (Exception e) {
                // The outer catch keeps a malformed payload or a database error from crashing the
                // app; it is only logged under the application's tag.
                Log.e("FileDownloadApplication", "Exception 3 : " + e.getMessage());
            }
        }


    }

    @Override
    public void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // MultiDex must install the secondary dex files right after the base context is attached,
        // before any class from them is loaded.
        MultiDex.install(this);
    }




    private static final String DOWNLOAD_ACTION_FILE = "actions";
    private static final String DOWNLOAD_TRACKER_ACTION_FILE = "tracked_actions";
    private static AngelAcademy mInstance;
    private Cache downloadCache;
    File downloadDirectory;

    private static File mDownloadDirVideo;
    /**
     * Returns null until onCreate has run, because mInstance is assigned there.
     */
    public static synchronized AngelAcademy getInstance() {
        return mInstance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Assigned first so that everything initialised below can already reach the application
        // through getInstance.
        mInstance = this;
        initDownloader();
        userAgent = Util.getUserAgent(this, "ExoPlayerDemo");
        FirebaseApp.initializeApp(mInstance);
        // The folder sits at <internal files dir>/files; mkdir creates only that last level, and a
        // failure is not checked.
        mDownloadDirVideo = new File(getApplicationContext().getFilesDir().getPath(), "files");
        if (!mDownloadDirVideo.exists()) {
            mDownloadDirVideo.mkdir();
        }
        CONTEXT = this;
        FileDownloadLog.NEED_LOG = false;

        // initWithContext comes before setAppId, which is the order the OneSignal SDK requires.
        OneSignal.initWithContext(this);
        OneSignal.setAppId(ONESIGNAL_APP_ID);

        // The connection and read timeouts are 15_000 ms, i.e. 15 seconds each, for every download
        // made by FileDownloader.
        FileDownloader.setupOnApplicationOnCreate(this)
                .connectionCreator(new FileDownloadUrlConnection
                        .Creator(new FileDownloadUrlConnection.Configuration()
                        .connectTimeout(15_000) // set connection timeout.
                        .readTimeout(15_000) // set read timeout.
                ))
                .commit();
        PRDownloader.cleanUp(2);
        OneSignal.setNotificationOpenedHandler(
                new NotificationExtenderExample());
        OneSignal.setInAppMessageClickHandler(new OneSignal.OSInAppMessageClickHandler() {
            @Override
            public void inAppMessageClicked(OSInAppMessageAction action) {
                String actionurl = action.getClickUrl();
                // A URL is rejected if it is null, empty, the literal "false", or whitespace only;
                // for example "  " passes the first two checks but fails trim().isEmpty().
                if (actionurl != null && !actionurl.equals("") && !actionurl.equals("false") && !actionurl.trim().isEmpty()) {
                    // With no target component, Android picks whichever installed app handles the
                    // URL's scheme, usually a browser for http links.
                    Intent browserIntent = new Intent(Intent.ACTION_VIEW);
                    browserIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    browserIntent.setData(Uri.parse(actionurl));
                    startActivity(browserIntent);
                }
            }
        });

    }

    private void initDownloader() {
    }

    /**
     * Resolved lazily and cached: it uses the external app-specific folder, and falls back to
     * internal storage when that returns null, as when shared storage is not mounted.
     */
    private File getDownloadDirectory() {
        if (downloadDirectory == null) {
            downloadDirectory = getExternalFilesDir(/* type= */ null);
            if (downloadDirectory == null) {
                downloadDirectory = getFilesDir();

            }
        }
        return downloadDirectory;
    }


}
