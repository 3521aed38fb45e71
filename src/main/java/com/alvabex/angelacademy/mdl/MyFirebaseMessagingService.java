/*
 * Handles Firebase Cloud Messaging callbacks. On a new token, it saves the token to the
 * "ah_firebase" preferences under "regId", sets it as the OneSignal external user id, and sends a
 * local "registrationComplete" broadcast. Each incoming message may have a notification body and a
 * data payload, and it can have both. The body goes to handleNotification, and the data map,
 * turned into JSON, goes to handleDataMessage. Both handlers either save a MyNotifications record
 * through DatabaseHandler or, for text containing "logout", clear stored data and log the session
 * out. The data path then shows a system notification that opens Splashscreen with the payload
 * fields as extras.
 */
package com.alvabex.angelacademy.mdl;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.Log;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.alvabex.angelacademy.Splashscreen;
import com.alvabex.angelacademy.prsr.MyNotifications;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.onesignal.OneSignal;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class MyFirebaseMessagingService extends FirebaseMessagingService {

    private static final String TAG = MyFirebaseMessagingService.class.getSimpleName();

    @Override
    public void onNewToken(String refreshedToken) {
        sendRegistrationToServer(refreshedToken);
        storeRegIdInPref(refreshedToken);
        // Prefixing with "" turns a null token into the text "null" rather than passing null on to
        // OneSignal or the extras.
        OneSignal.setExternalUserId("" + refreshedToken);
        Intent registrationComplete = new Intent("registrationComplete");
        registrationComplete.putExtra("token", "" + refreshedToken);
        // LocalBroadcastManager delivers only to receivers registered inside this app's process.
        LocalBroadcastManager.getInstance(this).sendBroadcast(registrationComplete);
    }

    private void sendRegistrationToServer(final String token) {

    }

    private void storeRegIdInPref(String token) {
        SharedPreferences pref = getApplicationContext().getSharedPreferences("ah_firebase", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = pref.edit();
        editor.putString("regId", token);
        // commit writes synchronously and blocks until the preference is saved.
        editor.commit();
    }

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {

        // The null check guards the getNotification and getData calls that follow.
        if (remoteMessage == null)
            return;

        if (remoteMessage.getNotification() != null && remoteMessage.getNotification().getBody() != null) {
            handleNotification(remoteMessage.getNotification().getBody());
        }

        // Converting the map gives every value as a JSON string. Any exception here is only
        // logged, and handling of the notification body above has already finished.
        if (remoteMessage.getData().size() > 0) {
            try {
                Map<String, String> params = remoteMessage.getData();
                JSONObject object = new JSONObject(params);
                handleDataMessage(object);
            } catch (Exception e) {
                Log.e(TAG, "Exception: " + e.getMessage());
            }
        }
    }

    /**
     * A body containing "logout" anywhere, for example "please logout", deletes all stored
     * notifications and topics and logs the session out. Any other body is stored as a
     * MyNotifications whose message is the body and whose nine other fields are "".
     */
    private void handleNotification(String message) {
        // In the foreground, the body is also broadcast locally as "pushNotification" and a sound
        // plays. In both cases it is stored once, or triggers logout, as described above.
        if (!NotificationUtils.isAppIsInBackground(getApplicationContext())) {
            Intent pushNotification = new Intent("pushNotification");
            pushNotification.putExtra("message", message);
            LocalBroadcastManager.getInstance(this).sendBroadcast(pushNotification);
            NotificationUtils notificationUtils = new NotificationUtils(getApplicationContext());
            notificationUtils.playNotificationSound();
        }
        DatabaseHandler db = new DatabaseHandler(getApplicationContext());
        db.getReadableDatabase();
        if (message.contains("logout")) {
            db.deleteAll();
            db.deleteAllTopics();
            SessionManager session = new SessionManager(getApplicationContext());
            session.logoutUser();
        } else {
            MyNotifications mn = new MyNotifications(message, "", "", "", "", "", "", "", "", "");
            db.addNotification(mn);
        }
    }

    /**
     * Each field defaults to "" and is read in its own try, so a missing key empties only that
     * field. A missing timestamp is left empty and replaced by the current time below.
     */
    private void handleDataMessage(JSONObject json) {
        String title = "", message = "", image = "", timestamp = "", type = "", course = "", course_id = ""
                , subject = "", subject_id = "", topic = "", topic_id = "";
        try {

            try {
                title = json.getString("title");
            } catch (NullPointerException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                json.getString("body");
            } catch (NullPointerException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }

            try {
                message = json.getString("message");
            } catch (NullPointerException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }

            try {
                type = json.getString("type");
            } catch (NullPointerException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }

            try {
                course = json.getString("course");
            } catch (NullPointerException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }


            try {
                course_id = json.getString("course_id");
            } catch (NullPointerException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }

            try {
                subject = json.getString("subject");
            } catch (NullPointerException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }

            try {
                subject_id = json.getString("subject_id");
            } catch (NullPointerException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }

            try {
                topic = json.getString("topic");
            } catch (NullPointerException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }

            try {
                topic_id = json.getString("topic_id");
            } catch (NullPointerException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }

            try {
                // A missing or unreadable "image" leaves image empty, which selects the plain
                // notification further down.
                image = "" + json.getString("image");
            } catch (Exception e) {
                image = "";
            }

            timestamp = "" + (json.has("timestamp") ? json.getString("timestamp") : "");

            // With no usable timestamp, the current epoch milliseconds are used as a decimal
            // string, for example "1700000000000".
            if (TextUtils.isEmpty(timestamp)) {
                timestamp = String.valueOf(System.currentTimeMillis());
            }

            DatabaseHandler db = new DatabaseHandler(getApplicationContext());
            db.getReadableDatabase();
            // On logout this path calls only deleteAll, while handleNotification also calls
            // deleteAllTopics. The notification below is still shown after logout.
            if (message.contains("logout")) {
                db.deleteAll();
                SessionManager session = new SessionManager(getApplicationContext());
                session.logoutUser();
            } else {
                MyNotifications mn = new MyNotifications(message, image, course, course_id, subject, subject_id, topic, topic_id, type, "");
                db.addNotification(mn);
            }

            // Both branches build the same Splashscreen intent with the same extras, always with
            // an empty "icon", and make the same choice of notification style. So the app's
            // foreground state does not change what is shown here.
            if (!NotificationUtils.isAppIsInBackground(getApplicationContext())) {
                Intent pushNotification = new Intent(getApplicationContext(), Splashscreen.class);
                pushNotification.putExtra("message", message);
                pushNotification.putExtra("icon", "");
                pushNotification.putExtra("course", course);
                pushNotification.putExtra("course_id", course_id);
                pushNotification.putExtra("subject", subject);
                pushNotification.putExtra("subject_id", subject_id);
                pushNotification.putExtra("topic", topic);
                pushNotification.putExtra("topic_id", topic_id);
                pushNotification.putExtra("type", type);
                // An empty image gives a plain notification; otherwise the image value is passed
                // on as the URL for a big-picture notification.
                if (TextUtils.isEmpty(image)) {
                    showNotificationMessage(getApplicationContext(), title, message, timestamp, pushNotification);
                } else {
                    showNotificationMessageWithBigImage(getApplicationContext(), title, message, timestamp, pushNotification, image);
                }
            } else {
                Intent resultIntent = new Intent(getApplicationContext(), Splashscreen.class);
                resultIntent.putExtra("message", message);
                resultIntent.putExtra("icon", "");
                resultIntent.putExtra("course", course);
                resultIntent.putExtra("course_id", course_id);
                resultIntent.putExtra("subject", subject);
                resultIntent.putExtra("subject_id", subject_id);
                resultIntent.putExtra("topic", topic);
                resultIntent.putExtra("topic_id", topic_id);
                resultIntent.putExtra("type", type);
                if (TextUtils.isEmpty(image))
                    showNotificationMessage(getApplicationContext(), title, message, timestamp, resultIntent);
                else
                    showNotificationMessageWithBigImage(getApplicationContext(), title, message, timestamp, resultIntent, image);

            }
        } catch (JSONException e) {
            // Any failure caught here ends handling of the message, so if it happens before
            // saving, nothing is stored and no notification is shown.
            Log.e(TAG, "Json Exception 2 : " + e.getMessage());
        } catch (Exception e) {
            Log.e(TAG, "Exception 3 : " + e.getMessage());
        }
    }

    private void showNotificationMessage(Context context, String title, String message, String timeStamp, Intent intent) {
        notificationUtils = new NotificationUtils(context);
        // NEW_TASK is needed to start an activity from a service context, and CLEAR_TASK makes
        // tapping the notification open Splashscreen in a fresh task.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        notificationUtils.showNotificationMessage(title, message, timeStamp, intent);
    }

    private void showNotificationMessageWithBigImage(Context context, String title, String message, String timeStamp, Intent intent, String imageUrl) {
        notificationUtils = new NotificationUtils(context);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        notificationUtils.showNotificationMessage(title, message, timeStamp, intent, imageUrl);
    }

    /**
     * Each show call replaces this field with a new NotificationUtils; it is read only right after
     * being set, within the same call.
     */
    private NotificationUtils notificationUtils;
}
