package com.alvabex.angelacademy.mdl;

import android.content.Context;

/**
 * The secret that CipherEncryption derives its file keys from: the session token that the app
 * keeps for the signed-in user (preferences "ANGLAC", "token").
 */
public class HelperUtils {
    private static final HelperUtils instance = new HelperUtils();

    public static HelperUtils getInstance() {
        return instance;
    }

    public String secretToken(Context context) {
        return context.getSharedPreferences("ANGLAC", Context.MODE_PRIVATE).getString("token", "");
    }
}
