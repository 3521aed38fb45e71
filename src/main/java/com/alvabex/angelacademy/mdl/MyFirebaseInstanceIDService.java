package com.alvabex.angelacademy.mdl;

import android.content.Context;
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
        // The current token is fetched again, falling back to the token passed in as s if the
        // fetch fails. Once the task completes it is stored, set as the OneSignal external user
        // id, and broadcast locally as "registrationComplete".
        FirebaseMessaging.getInstance().getToken().addOnCompleteListener(task -> {
            String token = task.isSuccessful() ? task.getResult() : s;
            // Prefixing with "" turns a null result into the text "null".
            storeRegIdInPref("" + token);
            sendRegistrationToServer("" + token);
            OneSignal.setExternalUserId("" + token);
            Intent registrationComplete = new Intent("registrationComplete");
            registrationComplete.putExtra("token", "" + token);
            LocalBroadcastManager.getInstance(this).sendBroadcast(registrationComplete);
        });
    }

    private void sendRegistrationToServer(final String token) {

    }

    private void storeRegIdInPref(String token) {
        // Same preferences file and key as MyFirebaseMessagingService, so both services overwrite
        // one regId. commit writes synchronously.
        SharedPreferences pref = getApplicationContext().getSharedPreferences("ah_firebase", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = pref.edit();
        editor.putString("regId", token);
        editor.commit();
    }
}
