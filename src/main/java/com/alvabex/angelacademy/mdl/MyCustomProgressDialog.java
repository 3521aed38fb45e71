package com.alvabex.angelacademy.mdl;

import android.app.ProgressDialog;
import android.content.Context;

/**
 * Builds the app's plain, non-cancelable progress dialog; callers show and dismiss it.
 */
public class MyCustomProgressDialog {

    public static ProgressDialog ctor(Context context) {
        ProgressDialog dialog = new ProgressDialog(context);
        dialog.setIndeterminate(true);
        dialog.setCancelable(false);
        dialog.setMessage("Please wait...");
        return dialog;
    }
}
