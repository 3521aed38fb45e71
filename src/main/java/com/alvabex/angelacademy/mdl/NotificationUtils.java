/*
 * Turns incoming message text into system notifications and adds helpers for a custom sound, a
 * foreground check, clearing notifications and parsing timestamps. showNotificationMessage drops
 * empty messages and any containing "logout", then generateNotification builds the notification.
 * That method registers the channel, picks a random id, and posts one of three kinds: an
 * app-update link, a big picture from a downloaded image, or plain expanded text. The image is
 * fetched synchronously through getBitmapFromURL, and a failed download falls back to the text
 * layout. The context given to the constructor supplies the app name and resources.
 */
package com.alvabex.angelacademy.mdl;

import android.app.ActivityManager;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;

import com.alvabex.angelacademy.R;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Random;

public class NotificationUtils {

    private static String TAG = NotificationUtils.class.getSimpleName();
    private Context mContext;

    public NotificationUtils(Context mContext) {
        this.mContext = mContext;
    }

    public static final String NOTIF_CHANNEL_ID = "my_channel_01";

   /**
    * Passes a null image URL; inside generateNotification the null makes the length check throw,
    * the empty catch absorbs it, and imageUrl stays empty, so only the update or text path can
    * follow.
    */
   public void showNotificationMessage(String title, String message, String timeStamp, Intent intent) {
        showNotificationMessage(title, message, timeStamp, intent, null);
    }

    /**
     * A null or empty message returns without posting anything, as does any message containing
     * "logout" anywhere in its text.
     */
    public void showNotificationMessage(String title, String message, String timeStamp, Intent intent, String imageUrl) {
        if (TextUtils.isEmpty(message)) {
            return;
        }
        if (!message.contains("logout")) {
            generateNotification(mContext, message, imageUrl, intent);
        }
    }


    /**
     * Showing notification with text, or with a big picture when an image URL is given
     */
    private void generateNotification(Context _context, String body, String burl, Intent intent) {
        // n falls in 1000..9998, because nextInt(8999) yields 0..8998 and then 1000 is added. It
        // serves as both the notification id and the PendingIntent request code, so separate
        // messages usually neither replace each other nor share an intent.
        Random rand= new Random();
        int  n = rand.nextInt(8999) + 1000;
        // Noti will not mix up with each other

        NotificationManager mm = (NotificationManager) _context.getSystemService(Context.NOTIFICATION_SERVICE);

        // The channel id "angelacademy1" must match every setChannelId call below. Creating a
        // channel that already exists only updates its name and description, so calling this on
        // every message is harmless.
        if(Build.VERSION.SDK_INT >= 26){
            String channelDescription = "General Notifications";
            String appname = _context.getString(R.string.app_name);
            String channelName = appname;
            String channelId = "angelacademy1";
            NotificationChannel notificationChannel = new NotificationChannel(channelId,channelName, NotificationManager.IMPORTANCE_DEFAULT);
            notificationChannel.setDescription(channelDescription);
            mm.createNotificationChannel(notificationChannel);
        }

        String imageUrl="";

        try {

            // A null burl throws on length() before the null test is reached; the catch below
            // leaves imageUrl as "".
            if(burl.length()>0 && burl != null){
                imageUrl = burl;
            }
        } catch (Exception e) {
        }



        PendingIntent pendingIntent;
        // This is the default intent for the text path; API 31 and above require an explicit
        // mutability flag, which is why the branch exists.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            pendingIntent = PendingIntent.getActivity(_context, n, intent,PendingIntent.FLAG_IMMUTABLE);
        } else {
            pendingIntent = PendingIntent.getActivity(_context, n, intent, 0);
        }

        SessionManager session = new SessionManager(_context);
        // An "Update App" message swaps the tap target for an ACTION_VIEW of the store listing,
        // then falls through to the shared text notification at the end of the method.
        if(body.contains("Update App"))
        {
            try
            {
                Uri psuri = Uri.parse("https://play.google.com/store/apps/details?id=com.alvabex.angelacademy");
                Intent ints = new Intent(Intent.ACTION_VIEW, psuri);
                ints.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP |
                        Intent.FLAG_ACTIVITY_SINGLE_TOP);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                    pendingIntent = PendingIntent.getActivity(_context, n, ints,
                            PendingIntent.FLAG_IMMUTABLE);
                } else {
                    pendingIntent = PendingIntent.getActivity(_context, n, ints, 0);
                }
            }
            catch (Exception ec)
            {
                System.out.print(ec.toString());
            }
        }
        else if(imageUrl.length()>0 && imageUrl.contains("https://")) {
            Bitmap bitmap=null;
            if(imageUrl != null) {
                try {
                    bitmap = getBitmapFromURL(imageUrl);
                }
                catch(Exception e) {
                }
            }

            // The intent is rebuilt with the same request code n, so it replaces the one created
            // above.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                pendingIntent = PendingIntent.getActivity(_context, n, intent,PendingIntent.FLAG_MUTABLE);
            } else {
                pendingIntent = PendingIntent.getActivity(_context, n, intent, 0);
            }

            Notification notification;
            // Without a bitmap, the notification is built the same way as the plain text layout
            // further down.
            if(bitmap==null) {
                int icon = R.drawable.anglnoti;
                Notification.Builder mBuilder = new Notification.Builder(_context);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    mBuilder.setChannelId("angelacademy1");
                }
                notification = mBuilder
                        .setContentTitle(mContext.getResources().getString(R.string.app_name) + "")
                        .setContentText(body)
                        .setSmallIcon(icon)
                        .setAutoCancel(true)
                        .setLargeIcon(BitmapFactory.decodeResource(_context.getResources(), R.drawable.samrat))
                        .setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION))
                        .setVibrate(new long[]{0, 100, 1000, 300})
                        .setStyle(new Notification.BigTextStyle().bigText(body))
                        .setWhen(System.currentTimeMillis()).setShowWhen(true).setContentIntent(pendingIntent)
                        .build();
            }
            else
            {
                Notification.Builder mBuilder = new Notification.Builder(_context);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    mBuilder.setChannelId("angelacademy1");
                }
                // Expanded, the picture shows with the message body as its title; collapsed, only
                // the app name shows as the title.
                Notification.BigPictureStyle style = new Notification.BigPictureStyle();
                Bitmap bmp = bitmap;
                style.bigPicture(bmp);
                style.setBigContentTitle(body);
                // setWhen(0) has no lasting effect because the later setWhen(currentTimeMillis) is
                // the value the builder keeps.
                notification = mBuilder
                        .setSmallIcon(R.drawable.anglnoti)
                        .setTicker(mContext.getResources().getString(R.string.app_name) + "").setWhen(0)
                        .setAutoCancel(true)
                        .setContentTitle(mContext.getResources().getString(R.string.app_name) + "")
                        .setContentIntent(pendingIntent).setStyle(style).setSmallIcon(R.drawable.anglnoti).setAutoCancel(true)
                        .setLargeIcon(BitmapFactory.decodeResource(_context.getResources(), R.drawable.samrat))
                        .setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION))
                        .setWhen(System.currentTimeMillis()).setShowWhen(true).setVibrate(new long[]{0, 100, 1000, 300})
                        .build();
            }
            mm.notify(n, notification);
            // Returning here keeps the shared text notification below from being posted a second
            // time.
            return;
        }
        else {
            // Plain messages with no usable image URL rebuild the tap intent here, replacing the
            // default made earlier.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                pendingIntent = PendingIntent.getActivity(_context, n, intent,PendingIntent.FLAG_MUTABLE);
            } else {
                pendingIntent = PendingIntent.getActivity(_context, n, intent, 0);
            }
        }

        // Both the update path and the plain path end here, each using whichever pendingIntent
        // they set.
        Notification.Builder mBuilder = new Notification.Builder(_context);
        if(Build.VERSION.SDK_INT >=Build.VERSION_CODES.O){
            mBuilder.setChannelId("angelacademy1");
        }

        Notification notification = mBuilder
                .setContentTitle(mContext.getResources().getString(R.string.app_name) + "")
                .setContentText(body)
                .setSmallIcon(R.drawable.anglnoti)
                .setAutoCancel(true)
                .setLargeIcon(BitmapFactory.decodeResource(_context.getResources(), R.drawable.samrat))
                .setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION))
                .setVibrate(new long[]{0, 100, 1000, 300})
                .setStyle(new Notification.BigTextStyle().bigText(body))
                .setWhen(System.currentTimeMillis()).setShowWhen(true).setContentIntent(pendingIntent)
                .build();

        mm.notify(n, notification);
    }



    /**
     * Spaces are escaped before the URL is opened, so "a b.png" becomes "a%20b.png". It returns
     * null on an IOException, and decodeStream also gives null for data that is not an image. The
     * stream and the connection are both closed in finally blocks. Runtime exceptions propagate to
     * the caller's catch.
     */
    private Bitmap getBitmapFromURL(String strURL) {
        HttpURLConnection connection = null;
        try {
            URL url = new URL(strURL.replaceAll(" ", "%20"));
            connection = (HttpURLConnection) url
                    .openConnection();
            connection.setDoInput(true);
            connection.connect();
            InputStream input = connection.getInputStream();
            try {
                Bitmap myBitmap = BitmapFactory.decodeStream(input);
                return myBitmap;
            } finally {
                try {
                    input.close();
                } catch (IOException ignored) {
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    // Playing notification sound
    public void playNotificationSound() {
        try {
            // Builds an android.resource URI that points at the raw resource named notification in
            // this package; any failure is printed and no sound plays.
            Uri alarmSound = Uri.parse(ContentResolver.SCHEME_ANDROID_RESOURCE
                    + "://" + mContext.getPackageName() + "/raw/notification");
            Ringtone r = RingtoneManager.getRingtone(mContext, alarmSound);
            r.play();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Method checks if the app is in background or not
     */
    public static boolean isAppIsInBackground(Context context) {
        // The result is true unless some process at IMPORTANCE_FOREGROUND lists this package in
        // its pkgList.
        boolean isInBackground = true;
            ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            List<ActivityManager.RunningAppProcessInfo> runningProcesses = am.getRunningAppProcesses();
            for (ActivityManager.RunningAppProcessInfo processInfo : runningProcesses) {
                if (processInfo.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
                for (String activeProcess : processInfo.pkgList) {
                    if (activeProcess.equals(context.getPackageName())) {
                        isInBackground = false;
                    }
                }
            }
        }
        return isInBackground;
    }

    /**
     * Cancels every notification this app has posted, including those created by
     * generateNotification.
     */
    public static void clearNotifications(Context context) {
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        notificationManager.cancelAll();
    }


    /**
     * Parses "yyyy-MM-dd HH:mm:ss" in the device's default time zone and returns epoch
     * milliseconds, or 0 when the text does not match the pattern.
     */
    public static long getTimeMilliSec(String timeStamp) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        try {
            Date date = format.parse(timeStamp);
            return date.getTime();
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return 0;
    }




}
