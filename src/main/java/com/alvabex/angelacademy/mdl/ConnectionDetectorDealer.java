/*
 * Checks the system connectivity service to tell whether a network connection is currently active.
 */
package com.alvabex.angelacademy.mdl;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Tells whether the device has an active network connection.
 */
public class ConnectionDetectorDealer {
    private final Context _context;

    public ConnectionDetectorDealer(Context context) {
        this._context = context;
    }

    public boolean isConnectingToInternet() {
        ConnectivityManager connectivity = (ConnectivityManager) _context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // If the connectivity service is missing, the answer is simply no connection.
        if (connectivity == null) {
            return false;
        }
        NetworkInfo info = connectivity.getActiveNetworkInfo();
        // A null active network, such as in airplane mode, counts as offline.
        return info != null && info.isConnected();
    }
}
