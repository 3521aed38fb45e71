/*
 * Wraps the default SharedPreferences behind one shared instance for storing a secret key.
 * getInstance must run once with a context before save or get, because myPrefs is static and set
 * only on that first call.
 */
package com.alvabex.angelacademy.mdl;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

public class PrefUtils {

    public static SharedPreferences myPrefs = null;
    public static final PrefUtils prefUtils = new PrefUtils();

    public static PrefUtils getInstance(Context context) {
        if (myPrefs == null) {
            myPrefs = PreferenceManager.getDefaultSharedPreferences(context);
        }
        return prefUtils;
    }

    /**
     * commit writes synchronously before returning.
     */
    public void saveSecretKey(String key) {
        SharedPreferences.Editor editor = myPrefs.edit();
        editor.putString(Constants.SECRET_KEY, key);
        editor.commit();
    }
    /**
     * Returns null when no key has been saved.
     */
    public String  getSecretKey() {
        return myPrefs.getString(Constants.SECRET_KEY, null);
    }


}
