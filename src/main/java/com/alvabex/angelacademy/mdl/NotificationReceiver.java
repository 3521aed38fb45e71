/*
 * Shows a short toast only when the received intent's action is the cancel action string; any
 * other action, or no action, is ignored.
 */
package com.alvabex.angelacademy.mdl;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

public class NotificationReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        if ("com.alvabex.angelacademy:action_cancel".equals(intent.getAction())) {
            Toast.makeText(context, "YES CALLED", Toast.LENGTH_SHORT).show();

        }
    }
}
