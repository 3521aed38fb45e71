/*
 * Downloads a video through PRDownloader into an app-private folder while running as a foreground
 * service, mirroring progress into a notification and local broadcasts, then packs the finished
 * file into an AES-encrypted zip. The static helpers send intents whose action onStartCommand
 * dispatches to download, pause, resume or cancel, and every control call targets the single
 * static downloadId of the most recent download. The listeners share the mutable fields mBuilder,
 * mAppInfo, mPosition and mLastTime, so the pause, cancel and progress listeners depend on
 * onStartOrResume having created mBuilder first. The completion listener stores the video id in
 * filepr before it starts GatheringFileDesc, which copies that value when it is constructed.
 */
package com.alvabex.angelacademy.mdl;

import android.app.IntentService;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;

import androidx.annotation.RequiresApi;
import androidx.core.app.NotificationCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.alvabex.angelacademy.DecryptedExoPlayerActivityOf;
import com.alvabex.angelacademy.R;
import com.alvabex.angelacademy.VideoViewOnline;
import com.downloader.Error;
import com.downloader.OnCancelListener;
import com.downloader.OnDownloadListener;
import com.downloader.OnPauseListener;
import com.downloader.OnProgressListener;
import com.downloader.OnStartOrResumeListener;
import com.downloader.PRDownloader;
import com.downloader.Progress;

import java.io.File;
import java.io.IOException;
import java.util.Random;

import net.lingala.zip4j.ZipFile;
import net.lingala.zip4j.exception.ZipException;
import net.lingala.zip4j.model.ZipParameters;
import net.lingala.zip4j.progress.ProgressMonitor;

public class DownloadService extends Service {

    public static final String ACTION_DOWNLOAD = "com.alvabex.angelacademy:action_download";
    public static final String ACTION_PAUSE = "com.alvabex.angelacademy:action_pause";
    public static final String ACTION_RESUME = "com.alvabex.angelacademy:action_resume";
    public static final String ACTION_CANCEL = "com.alvabex.angelacademy:action_cancel";
    public static final String ACTION_PAUSE_ALL = "com.alvabex.angelacademy:action_pause_all";
    public static final String ACTION_CANCEL_ALL = "com.alvabex.angelacademy:action_cancel_all";
    public static final String EXTRA_POSITION = "extra_position";
    public static final String EXTRA_TAG = "extra_tag";
    public static final String EXTRA_APP_INFO = "extra_app_info";
    private static final String TAG = "DownloadService";
    /**
     * Public and static, so it can be read without a service instance. It is assigned the AppInfo
     * name after each download request has been handed to PRDownloader.
     */
    public static String FILENAME = "";
    private NotificationManager mNotificationManager;
    int mPosition;
    AppInfo mAppInfo;
    private File mDownloadDir;
    /**
     * Time of the last notification and broadcast refresh. A value of 0 means no progress has
     * arrived yet, and refreshes are throttled to more than 500 ms apart.
     */
    long mLastTime;
    /**
     * Holds the id PRDownloader returned for the latest download. Pause, resume, cancel,
     * NotificationActionService and the notification id all read it, so starting a new download
     * moves all of them to the new one.
     */
    static int downloadId;
    NotificationCompat.Builder mBuilder;
    LocalBroadcastManager mLocalBroadcastManager;
    /**
     * Passes the video id from the completion callback to GatheringFileDesc, whose field
     * initializer copies it.
     */
    String filepr;
    public static final String ACTION_DOWNLOAD_BROAD_CAST = "com.alvabex.angelacademy:action_download_broad_cast";
    /**
     * Filled from AppInfo on every progress callback. Each getter is wrapped on its own, so a
     * throwing getter keeps the previous value.
     */
    static String svidid;
    String sname, sub_id, topic, stitle;
    java.lang.String sfroms, sfrom;
    String thumb;
    String slogo;
    String tlogo;
    String subname;
    String topic_id;

    /**
     * The AppInfo travels as a Serializable extra. onStartCommand reads the position (default 0),
     * the tag and the AppInfo back out.
     */
    public static void intentDownload(Context context, int position, String tag, AppInfo appInfo) {
        context.startService(new Intent(context, DownloadService.class)
                .setAction(DownloadService.ACTION_DOWNLOAD)
                .putExtra(DownloadService.EXTRA_POSITION, position)
                .putExtra(DownloadService.EXTRA_TAG, tag)
                .putExtra(DownloadService.EXTRA_APP_INFO, appInfo));
    }

    public static void intentPause(Context context, String tag) {
        context.startService(new Intent(context, DownloadService.class)
                .setAction(DownloadService.ACTION_PAUSE)
                .putExtra(DownloadService.EXTRA_TAG, tag));
    }

    public static void intentResume(Context context, String tag) {
        context.startService(new Intent(context, DownloadService.class)
                .setAction(DownloadService.ACTION_RESUME)
                .putExtra(DownloadService.EXTRA_TAG, tag));
    }

    public static void intentPauseAll(Context context) {
        context.startService(new Intent(context, DownloadService.class)
                .setAction(DownloadService.ACTION_PAUSE_ALL));
    }

    public static void destroy(Context context) {
        context.stopService(new Intent(context, DownloadService.class));
    }

    @Override
    public void onCreate() {
        super.onCreate();
        mNotificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        // Every later path, including the file_dir extra and the zip and mp4 paths in
        // GatheringFileDesc, repeats this filesDir + "/AngelVD" prefix, so they must change
        // together.
        mDownloadDir = new File(getApplicationContext().getFilesDir().getPath(), "/AngelVD");
        if (!mDownloadDir.exists()) {
            mDownloadDir.mkdir();
        }
        // Only API levels above 26 take the channel-based path. API 26 itself falls through to the
        // bare Notification branch.
        if (Build.VERSION.SDK_INT > 26) {
            startMyOwnForeground();
        } else {
            startForeground(1, new Notification());
        }
    }

    /**
     * Creates a low-importance channel and posts an ongoing placeholder notification with secret
     * visibility under id 2. The cancel and error listeners later remove it with cancel(2).
     */
    @RequiresApi(api = Build.VERSION_CODES.O)
    private void startMyOwnForeground() {
        String NOTIFICATION_CHANNEL_ID = "com.alvabex.angelacademy";
        String channelName = "AngelAcademy";
        NotificationChannel chan = new NotificationChannel(
                NOTIFICATION_CHANNEL_ID, channelName,
                NotificationManager.IMPORTANCE_LOW);
        chan.setLockscreenVisibility(Notification.VISIBILITY_PRIVATE);
        NotificationManager manager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        manager.createNotificationChannel(chan);
        NotificationCompat.Builder notificationBuilder =
                new NotificationCompat.Builder(this, NOTIFICATION_CHANNEL_ID);
        Notification notification = notificationBuilder
                .setOngoing(true)
                .setSmallIcon(R.drawable.ic_notification)
                .setContentTitle("App is running in background")
                .setPriority(NotificationManager.IMPORTANCE_MIN)
                .setCategory(Notification.CATEGORY_SERVICE)
                .setVisibility(Notification.VISIBILITY_SECRET)
                .setShowWhen(false)
                .build();
        startForeground(2, notification);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A START_STICKY restart can deliver a null intent, so nothing is dispatched in that case.
        if (intent != null) {
            String action = intent.getAction();
            // For the pause and resume actions, no position or AppInfo is sent, so position is 0
            // and appInfo is null and unused.
            final int position = intent.getIntExtra(EXTRA_POSITION, 0);
            final AppInfo appInfo = (AppInfo) intent.getSerializableExtra(EXTRA_APP_INFO);
            String tag = intent.getStringExtra(EXTRA_TAG);
            // Switching on a String needs a non-null action. Every static helper above sets one.
            switch (action) {
                case ACTION_DOWNLOAD:
                    download(position, appInfo, tag);
                    // Runs after download() returns, when the request is already queued
                    // asynchronously.
                    FILENAME = appInfo.getName();
                    break;
                case ACTION_RESUME:
                    resume();
                    break;
                case ACTION_PAUSE:
                    pause();
                    break;
                case ACTION_CANCEL:
                    cancel();
                    break;
                case ACTION_CANCEL_ALL:
                    cancelAll();
                    break;
                case ACTION_PAUSE_ALL:
                    pauseAll();
                    break;
            }
        }

        // The base implementation's return value decides the restart behaviour. START_STICKY is
        // only passed in the flags position.
        return super.onStartCommand(intent, START_STICKY, startId);
    }


    /**
     * Names the target file after the video id plus ".mp4" and rejects names that would resolve
     * outside the download folder. It then wires the listeners and starts the request. The outer
     * catch swallows everything, so a null appInfo or a bad URL ends silently.
     */
    private void download(final int position, final AppInfo appInfo, String tag) {
        try {
            String fileName = appInfo.getVideo_url_orignal() + ".mp4";
            // For example, an id such as "../x" canonicalizes to a path outside AngelVD and is
            // refused before any request is built.
            if (!isInsideDownloadDir(fileName)) {
                return;
            }
            downloadId = PRDownloader.download(appInfo.getUrl(), String.valueOf(mDownloadDir), fileName)
                    .setConnectTimeout(10000)
                    .build()
                    .setOnStartOrResumeListener(new OnStartOrResumeListener() {
                        @Override
                        public void onStartOrResume() {
                            // PRDownloader calls this on both start and resume, so the builder and
                            // the notification are rebuilt each time and a resume shows "Init
                            // Download" again.
                            mPosition = position;
                            mAppInfo = appInfo;
                            mLocalBroadcastManager = LocalBroadcastManager.getInstance(getApplicationContext());
                            mBuilder = new NotificationCompat.Builder(getBaseContext().getApplicationContext());
                            // Intent fired by the notification's "Cancel" action
                            Intent cIntent = new Intent(getBaseContext().getApplicationContext(), NotificationActionService.class).setAction(ACTION_CANCEL);

                            PendingIntent intent;
                            if (Build.VERSION.SDK_INT >= 31) {
                                // The request code mPosition + 1000 keeps one cancel PendingIntent
                                // per list position. FLAG_ONE_SHOT lets it fire once, and from API
                                // 31 a mutability flag is mandatory.
                                intent = PendingIntent.getService(getBaseContext().getApplicationContext(), mPosition + 1000, cIntent, PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_IMMUTABLE);
                            } else {
                                intent = PendingIntent.getService(getBaseContext().getApplicationContext(), mPosition + 1000, cIntent, PendingIntent.FLAG_ONE_SHOT);
                            }

                            // The Cancel button goes through NotificationActionService, which
                            // cancels whatever the static downloadId holds at that moment.
                            mBuilder.addAction(R.drawable.ic_cancel_black_24dp, "Cancel", intent);

                            mBuilder.setAutoCancel(true);
                            // The bar stays indeterminate until the first progress callback
                            // replaces it with a percentage.
                            mBuilder.setSmallIcon(R.drawable.ic_notification)
                                    .setContentTitle(appInfo.getName())
                                    .setContentText("Init Download")
                                    .setProgress(100, 0, true)
                                    .setTicker("Start download " + appInfo.getName());
                            updateNotification();
                        }
                    })
                    .setOnPauseListener(new OnPauseListener() {
                        @Override
                        public void onPause() {
                            // Relies on the mBuilder that onStartOrResume created for this
                            // download.
                            mBuilder.setSmallIcon(R.drawable.ic_notification)
                                    .setContentTitle(appInfo.getName())
                                    .setContentText("Download Pause")
                                    .setTicker("Download Pause" + appInfo.getName());
                            updateNotification();
                        }
                    })
                    .setOnCancelListener(new OnCancelListener() {
                        @Override
                        public void onCancel() {
                            mBuilder.setSmallIcon(R.drawable.ic_notification)
                                    .setContentTitle(appInfo.getName())
                                    .setContentText("Download Cancelled")
                                    .setTicker("Download Cancelled" + appInfo.getName());
                            updateNotification();
                            // sendBroadCast uses mLocalBroadcastManager, which onStartOrResume set
                            // earlier.
                            sendBroadCast(appInfo);
                            try {
                                NotificationManager notifyManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
                                // Removes the id-2 placeholder from startMyOwnForeground. Any
                                // failure here is ignored.
                                notifyManager.cancel(2);
                            } catch (Exception e) {
                            }
                        }
                    })
                    .setOnProgressListener(new OnProgressListener() {
                        @Override
                        public void onProgress(Progress progress) {
                            // The first callback only seeds the timestamp, so the first visible
                            // refresh comes at least 500 ms later.
                            if (mLastTime == 0) {
                                mLastTime = System.currentTimeMillis();
                            }
                            // The status values written in this class are 3 while progressing, 6
                            // on completion and 5 on failure.
                            mAppInfo.setStatus(3);
                            // For example, 2,500,000 of 10,000,000 bytes gives 25. A totalBytes of
                            // 0 makes this long division throw ArithmeticException inside the
                            // listener.
                            long p = progress.currentBytes * 100 / progress.totalBytes;
                            mAppInfo.setProgress((int) p);
                            // The int casts wrap for sizes above Integer.MAX_VALUE, roughly 2 GiB.
                            mAppInfo.setDownloadPerSize(Utils.getDownloadPerSize((int) progress.currentBytes, (int) progress.totalBytes));
                            mAppInfo.setTotalSize((int) progress.totalBytes);
                            mAppInfo.setFinished((int) progress.currentBytes);


                            long l = System.currentTimeMillis();
                            // Throttle example: with callbacks at 300 and 600 ms after the seed,
                            // only the one at 600 ms updates the notification and the broadcast,
                            // and mLastTime then becomes that time.
                            if ((l - mLastTime) > 500) {
                                mBuilder.setContentText(Utils.getProgressDisplayLine((int) progress.currentBytes, (int) progress.totalBytes));
                                mBuilder.setProgress(100, (int) p, false);
                                updateNotification();
                                sendBroadCast(mAppInfo);
                                mLastTime = l;
                            }

                            // These copies into service fields are repeated on every progress
                            // callback, not only once.
                            try {
                                svidid = appInfo.getId();
                            } catch (Exception ignored) {
                            }
                            try {
                                sname = appInfo.getSubject();
                            } catch (Exception ignored) {
                            }
                            try {
                                sub_id = appInfo.getSubject_id();
                            } catch (Exception ignored) {
                            }
                            try {
                                topic = appInfo.getTopic();
                            } catch (Exception ignored) {
                            }
                            try {
                                sfroms = appInfo.getFrom();
                            } catch (Exception ignored) {
                            }
                            try {
                                topic_id = appInfo.getTopic_id();
                            } catch (Exception ignored) {
                            }
                            try {
                                stitle = appInfo.getName();
                            } catch (Exception ignored) {
                            }
                            try {
                                thumb = appInfo.getThumb();
                            } catch (Exception ignored) {
                            }
                            try {
                                sfrom = appInfo.getCourse_name();
                            } catch (Exception ignored) {
                            }

                            // Both branches put identical extras on an intent for VideoViewOnline.
                            // The first always adds FLAG_IMMUTABLE, while the second adds it only
                            // from API 31. With request code 1 and FLAG_UPDATE_CURRENT, an
                            // existing matching PendingIntent keeps its identity and gets the new
                            // extras.
                            if (appInfo.getVimeoActivity()) {
                                Bundle b = new Bundle();
                                Intent notificationIntent = new Intent(getBaseContext(), VideoViewOnline.class);
                                b.putInt("position", appInfo.getPosition());
                                b.putString("status_id", appInfo.getId());
                                b.putString("id", appInfo.getId());
                                b.putString("title", appInfo.getName());
                                b.putString("from", appInfo.getFrom());
                                b.putString("playfrom", appInfo.getPlayfrom());
                                b.putString("course_name", appInfo.getCourse_name());
                                b.putString("video_url_view", appInfo.getVideo_url_orignal());
                                b.putString("video_url_orignal", appInfo.getVideo_url_orignal());
                                b.putString("status_link", appInfo.getStatusLink());
                                b.putString("video_link", appInfo.getVideoLink());
                                b.putString("vimeo_link", appInfo.getVideoLink());
                                b.putString("subject", appInfo.getSubject());
                                b.putString("sub_id", appInfo.getSubject_id());
                                b.putString("topic", appInfo.getTopic());
                                b.putString("topic_id", appInfo.getTopic_id());
                                b.putString("thumb", appInfo.getThumb());
                                notificationIntent.putExtras(b);
                                notificationIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                PendingIntent contentIntent = PendingIntent.getActivity(getBaseContext(), 1,
                                        notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
                                // The content intent only reaches the screen on the next
                                // updateNotification call, at most every 500 ms.
                                mBuilder.setContentIntent(contentIntent);
                            } else {
                                Bundle b = new Bundle();
                                Intent notificationIntent = new Intent(getBaseContext(), VideoViewOnline.class);
                                b.putInt("position", appInfo.getPosition());
                                b.putString("status_id", appInfo.getId());
                                b.putString("id", appInfo.getId());
                                b.putString("title", appInfo.getName());
                                b.putString("from", appInfo.getFrom());
                                b.putString("playfrom", appInfo.getPlayfrom());
                                b.putString("video_url_view", appInfo.getVideo_url_orignal());
                                b.putString("video_url_orignal", appInfo.getVideo_url_orignal());
                                b.putString("course_name", appInfo.getCourse_name());
                                b.putString("status_link", appInfo.getStatusLink());
                                b.putString("video_link", appInfo.getVideoLink());
                                b.putString("vimeo_link", appInfo.getVideoLink());
                                b.putString("subject", appInfo.getSubject());
                                b.putString("sub_id", appInfo.getSubject_id());
                                b.putString("topic", appInfo.getTopic());
                                b.putString("topic_id", appInfo.getTopic_id());
                                b.putString("thumb", appInfo.getThumb());
                                notificationIntent.putExtras(b);
                                notificationIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                PendingIntent contentIntent;
                                if (Build.VERSION.SDK_INT >= 31) {
                                    contentIntent = PendingIntent.getActivity(getBaseContext(), 1,
                                            notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
                                } else {
                                    contentIntent = PendingIntent.getActivity(getBaseContext(), 1,
                                            notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT);
                                }

                                mBuilder.setContentIntent(contentIntent);
                            }
                        }
                    })
                    .start(new OnDownloadListener() {

                        @Override
                        public void onDownloadComplete() {
                            // Reassigned from the listener's own captured values, so the final
                            // broadcast carries this download's AppInfo and position.
                            mAppInfo = appInfo;
                            mPosition = position;
                            mBuilder.setContentText("Download Complete");
                            // A max of 0 removes the progress bar from the notification.
                            mBuilder.setProgress(0, 0, false);
                            mBuilder.setTicker(mAppInfo.getName() + " download Complete");
                            updateNotification();
                            // This ticker is set after the notify above, so it only appears with
                            // the updateNotification call further down.
                            mBuilder.setTicker(mAppInfo.getName() + "Complete");
                            File mediaStorageDir = new File(getBaseContext().getApplicationContext().getFilesDir().getPath(), "/AngelVD");
                            Bundle b = new Bundle();
                            Intent notificationIntent = new Intent(getBaseContext(), DecryptedExoPlayerActivityOf.class);
                            notificationIntent.putExtra("title", mAppInfo.getName());
                            notificationIntent.putExtra("vidid", mAppInfo.getVideo_url_orignal());
                            notificationIntent.putExtra("from", mAppInfo.getFrom());
                            // Points at the .zip that GatheringFileDesc creates afterwards. The
                            // zip exists only once that background task has finished.
                            notificationIntent.putExtra("file_dir", getBaseContext().getApplicationContext().getFilesDir().getPath() + "/AngelVD/" + mAppInfo.getVideo_url_orignal() + ".zip");
                            PendingIntent contentIntent;
                            if (Build.VERSION.SDK_INT >= 31) {
                                contentIntent = PendingIntent.getActivity(getBaseContext(), 1,
                                        notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
                            } else {
                                contentIntent = PendingIntent.getActivity(getBaseContext(), 1,
                                        notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT);
                            }
                            mBuilder.setContentIntent(contentIntent);
                            updateNotification();
                            mAppInfo.setStatus(6);
                            mAppInfo.setProgress(100);
                            sendBroadCast(mAppInfo);
                            mAppInfo.setStatus(6);
                            mAppInfo.setProgress(100);
                            sendBroadCast(mAppInfo);

                                // Must be assigned before GatheringFileDesc is constructed,
                                // because its field initializer reads filepr at that moment.
                                filepr = mAppInfo.getVideo_url_orignal();

                                new GatheringFileDesc().execute();

                        }

                        @Override
                        public void onError(Error error) {
                            // Runs 500 ms later on the main thread. It builds a fresh builder, so
                            // it works even when onStartOrResume never fired. It marks status 5,
                            // broadcasts, removes the id-2 placeholder and swallows any exception.
                            new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    try {
                                        mAppInfo = appInfo;
                                        mLocalBroadcastManager = LocalBroadcastManager.getInstance(getApplicationContext());
                                        mBuilder = new NotificationCompat.Builder(getBaseContext().getApplicationContext());
                                        mBuilder.setSmallIcon(R.drawable.ic_notification)
                                                .setContentTitle("Download Failed")
                                                .setContentText("Download Failed, Please Choose Another Video Quality For Download")
                                                .setTicker("Download Failed" + appInfo.getName());
                                        updateNotification();
                                        mAppInfo.setStatus(5);
                                        sendBroadCast(mAppInfo);
                                        NotificationManager notifyManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
                                        notifyManager.cancel(2);
                                    } catch (Exception ignored) {

                                    }
                                }
                            }, 500);

                        }


                    });
        } catch (Exception ignored) {

        }
    }

    /**
     * Canonical paths resolve ".." segments before the comparison. Requiring base plus a separator
     * rejects a sibling such as "AngelVDx" and the folder itself. An IOException counts as
     * outside.
     */
    private boolean isInsideDownloadDir(String name) {
        try {
            String base = mDownloadDir.getCanonicalPath();
            String target = new File(mDownloadDir, name).getCanonicalPath();
            return target.startsWith(base + File.separator);
        } catch (IOException e) {
            return false;
        }
    }

    /**
     * On API 26 and above, channel "1" is created on every call and the builder is bound to it.
     * The notification is always posted under downloadId, so each refresh replaces the previous
     * one for the same download.
     */
    private void updateNotification() {
        if (Build.VERSION.SDK_INT >= 26) {
            int importance = NotificationManager.IMPORTANCE_LOW;
            String notificationChannelId = "1";
            CharSequence channelName = "AngelAcademyVideoDownload";
            NotificationChannel notificationChannel = new NotificationChannel(notificationChannelId, channelName, importance);
            mBuilder.setChannelId(notificationChannelId);
            mNotificationManager.createNotificationChannel(notificationChannel);
            Random random = new Random();
            int m = random.nextInt(9999 - 1000) + 1000;
            mNotificationManager.notify(downloadId, mBuilder.build());
        } else {
            mNotificationManager.notify(downloadId, mBuilder.build());

        }
    }


    /**
     * Handles the Cancel button's PendingIntent on IntentService's worker thread. It reads the
     * static downloadId, so it acts on the latest download whichever notification was tapped.
     */
    public static class NotificationActionService extends IntentService {
        public NotificationActionService() {
            super(NotificationActionService.class.getSimpleName());
        }

        @Override
        protected void onHandleIntent(Intent intent) {
            String action = intent.getAction();
            if (ACTION_CANCEL.equals(action)) {
                PRDownloader.cancel(downloadId);
            }
            if (ACTION_DOWNLOAD.equals(action)) {
                PRDownloader.resume(downloadId);
            }
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    private void pause() {
        PRDownloader.pause(downloadId);
    }

    private void resume() {
        PRDownloader.resume(downloadId);
    }

    private void cancel() {
        PRDownloader.cancel(downloadId);
    }

    /**
     * Pauses only the download held in downloadId, like pause().
     */
    private void pauseAll() {
        PRDownloader.pause(downloadId);
    }

    private void cancelAll() {
        // Cancels every request PRDownloader is tracking, not only downloadId.
        PRDownloader.cancelAll();
    }

    /**
     * Sends a local broadcast with the position, the AppInfo and the PRDownloader status as a
     * string. If getStatus throws, the status extra is omitted. mLocalBroadcastManager must
     * already be set.
     */
    private void sendBroadCast(AppInfo appInfo) {
        Intent intent = new Intent();
        intent.setAction(ACTION_DOWNLOAD_BROAD_CAST);
        intent.putExtra(EXTRA_POSITION, mPosition);
        intent.putExtra(EXTRA_APP_INFO, appInfo);
        try {
            intent.putExtra("downloadId", "" + PRDownloader.getStatus(downloadId));
        } catch (Exception ignored) {
        }
        mLocalBroadcastManager.sendBroadcast(intent);
    }

    // Packs the downloaded video into a password-protected zip and deletes the plain file afterwards
    public class GatheringFileDesc extends AsyncTask<Void, Void, Void> {

        /**
         * Captured once at construction, so a later download changing filepr does not affect a
         * task already running.
         */
        private final String file = filepr;


        @Override
        protected Void doInBackground(Void... params) {

            ZipParameters parameters = new ZipParameters();
            parameters.setEncryptFiles(true);
            parameters.setEncryptionMethod(net.lingala.zip4j.model.enums.EncryptionMethod.AES);
            try {
                bclass bclass = new bclass();
                String nativeKey3 = bclass.getNativeKey1();
                String pass = nativeKey3;
                // The zip is written beside the plain file as <id>.zip, using the password as a
                // char array.
                ZipFile zipFile = new ZipFile(new File(getBaseContext().getApplicationContext().getFilesDir().getPath() + "/AngelVD/" + file + ".zip"), pass.toCharArray());
                ProgressMonitor progressMonitor = zipFile.getProgressMonitor();
                // Running in a thread makes addFile return immediately. The loop below polls every
                // 100 ms until the monitor reports READY.
                zipFile.setRunInThread(true);
                zipFile.addFile(getBaseContext().getApplicationContext().getFilesDir().getPath() + "/AngelVD/" + file + ".mp4", parameters);

                while (!progressMonitor.getState().equals(ProgressMonitor.State.READY)) {
                    Thread.sleep(100);
                }

                // On success, only the plain mp4 is deleted, leaving the encrypted zip. On error,
                // both files are removed. A cancelled run leaves both files in place.
                if (progressMonitor.getResult().equals(ProgressMonitor.Result.SUCCESS)) {
                    File delf;
                    delf = new File(getBaseContext().getApplicationContext().getFilesDir().getPath() + "/AngelVD/" + file + ".mp4");
                    if (delf.exists()) {
                        delf.delete();
                    }
                } else if (progressMonitor.getResult().equals(ProgressMonitor.Result.ERROR)) {
                    new File(getBaseContext().getApplicationContext().getFilesDir().getPath() + "/AngelVD/" + file + ".mp4").delete();
                    new File(getBaseContext().getApplicationContext().getFilesDir().getPath() + "/AngelVD/" + file + ".zip").delete();
                } else if (progressMonitor.getResult().equals(ProgressMonitor.Result.CANCELLED)) {
                }
            } catch (ZipException | InterruptedException e) {
                // Only zip and interrupt exceptions are caught here. Other runtime exceptions
                // leave doInBackground uncaught.
                e.printStackTrace();
            }


            return null;
        }


        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
        }
    }
}
