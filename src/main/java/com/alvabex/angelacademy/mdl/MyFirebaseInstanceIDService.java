package com.alvabex.angelacademy.mdl;

import android.content.Intent;
import android.content.SharedPreferences;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.google.firebase.messaging.FirebaseMessaging;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.onesignal.OneSignal;

public class MyFirebaseInstanceIDService extends FirebaseMessagingService {

    private static final String TAG = "MyFirebaseInstanceIDService";

    @Override
    public void onNewToken(String s) {
        super.onNewToken(s);
        // The token passed in as s is not used. The current token is fetched again, and once the
        // task completes it is stored, set as the OneSignal external user id, and broadcast
        // locally as "registrationComplete".
        FirebaseMessaging.getInstance().getToken().addOnCompleteListener(task -> {
            // Prefixing with "" turns a null result into the text "null".
            storeRegIdInPref("" + (String) task.getResult());
            sendRegistrationToServer("" + task.getResult());
            OneSignal.setExternalUserId("" + task.getResult());
            Intent registrationComplete = new Intent("registrationComplete");
            registrationComplete.putExtra("token", "" + task.getResult());
            LocalBroadcastManager.getInstance(this).sendBroadcast(registrationComplete);
        });
    }

    private void sendRegistrationToServer(final String token) {

    }

    private void storeRegIdInPref(String token) {
        // Same preferences file and key as MyFirebaseMessagingService, so both services overwrite
        // one regId. commit writes synchronously.
        SharedPreferences pref = getApplicationContext().getSharedPreferences("ah_firebase", 0);
        SharedPreferences.Editor editor = pref.edit();
        editor.putString("regId", token);
        editor.commit();
    }
}
