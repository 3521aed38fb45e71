/*
 * Lists the two external-storage permissions and reports whether both are granted.
 */
package com.alvabex.angelacademy.mdl;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;

import androidx.core.content.ContextCompat;

/**
 * The storage permissions that a video download asks for before it starts.
 */
public class PermissionsUtil {
    /**
     * A new array is built on every call, so a caller may change it without affecting others.
     */
    public static String[] permissions() {
        return new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE};
    }

    public static boolean hasPermissions(Context context) {
        for (String permission : permissions()) {
            // Any permission that is not granted makes the whole check false.
            if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }
}
