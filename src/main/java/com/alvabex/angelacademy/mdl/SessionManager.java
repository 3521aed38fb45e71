/*
 * Keeps the sign-in state in the "ANGLAC" preferences. createLoginSession sets the flag and the
 * number, while isLoggedIn and checkLogin read the flag. logoutUser wipes the local database
 * tables and both preference files, then restarts at LoginActivity.
 */
package com.alvabex.angelacademy.mdl;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.alvabex.angelacademy.LoginActivity;
import com.alvabex.angelacademy.MainActivityNew;

import java.util.HashMap;

public class SessionManager {
    // Context
    Context _context;
    private static final String IS_LOGIN = "IsLoggedIn";

    public static final String KEY_NUM = "number";
    public static final String KEY_NAME = "name";
    public static final String KEY_PASS = "password";

    SharedPreferences pref;

    private static final String PREF_NAME = "ANGLAC";
    /**
     * 0 is the value of Context.MODE_PRIVATE.
     */
    int PRIVATE_MODE = 0;

    /**
     * One editor is made in the constructor and shared by createLoginSession.
     */
    SharedPreferences.Editor editor;

    // Constructor
    public SessionManager(Context context) {
        this._context = context;
        pref = _context.getSharedPreferences(PREF_NAME, PRIVATE_MODE);
        editor = pref.edit();
    }

    // CreateLogiSession
    public void createLoginSession(String number, String pass) {
        // Only the flag and the number are written; the pass argument is not stored.
        editor.putBoolean(IS_LOGIN, true);
        editor.putString(KEY_NUM, number);
        editor.commit();

    }


    /**
     * A signed-out user is sent to MainActivityNew, not LoginActivity. NEW_TASK is needed when
     * _context is not an Activity.
     */
    public void checkLogin() {
        if (!this.isLoggedIn()) {
            Intent i = new Intent(_context, MainActivityNew.class);
            i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            _context.startActivity(i);

        }

    }
    public HashMap<String, String> getUserDetails() {
        HashMap<String, String> user = new HashMap<String, String>();
        // A key that was never saved maps to null in the returned map.
        user.put(KEY_NUM, pref.getString(KEY_NUM, null));
        user.put(KEY_PASS, pref.getString(KEY_PASS, null));

        return user;
    }
    DatabaseHandler  dbsub;
    public void logoutUser() {

        dbsub = new DatabaseHandler(_context);
        dbsub.deleteAll();
        dbsub.deleteAllTopics();

        // Clearing "ANGLAC" also removes "token", so HelperUtils.secretToken returns ""
        // afterwards.
        SharedPreferences pr = _context.getSharedPreferences(PREF_NAME, PRIVATE_MODE);
        SharedPreferences.Editor editor = pr.edit();
        editor.clear();
        editor.commit();

        SharedPreferences prsto = _context.getSharedPreferences("com.alvabex.angelacademy", PRIVATE_MODE);
        SharedPreferences.Editor editorc = prsto.edit();
        editorc.clear();
        editorc.commit();



        // After logout redirect user to Loing Activity
        Intent i = new Intent(_context, LoginActivity.class);
        // Closing all the Activities
        i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // CLEAR_TASK together with NEW_TASK drops the whole back stack, so Back cannot return to
        // signed-in screens.
        i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);

        // Staring Login Activity
        _context.startActivity(i);
    }

    public boolean isLoggedIn() {
        // Reads false on a fresh install and after logoutUser clears the file.
        return pref.getBoolean(IS_LOGIN, false);
    }
}
