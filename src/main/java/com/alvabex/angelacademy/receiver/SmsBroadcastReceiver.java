/*
 * Turns the SMS Retriever's broadcast into listener calls. On a success status it takes the first
 * run of six digits in the message text and passes it to onOtpReceived; on a timeout status it
 * calls onOtpTimeout. The listener must be set with setOnOtpListeners before the broadcast
 * arrives. Until then, and for any other action, the broadcast is dropped.
 */
package com.alvabex.angelacademy.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.alvabex.angelacademy.interfaces.OtpReceivedInterface;
import com.google.android.gms.auth.api.phone.SmsRetriever;
import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.common.api.Status;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Receives the SMS Retriever's broadcast: on success it takes the 6-digit code out of the SMS text
 * and hands it to the listener; when the retriever's wait ends it reports the timeout.
 */
public class SmsBroadcastReceiver extends BroadcastReceiver {
    /**
     * The pattern is unanchored, so find() takes the first six consecutive digits anywhere in the
     * text; in a run like 12345678 it yields 123456.
     */
    private static final Pattern OTP = Pattern.compile("(\\d{6})");
    private OtpReceivedInterface otpReceiveInterface;

    public void setOnOtpListeners(OtpReceivedInterface otpReceiveInterface) {
        this.otpReceiveInterface = otpReceiveInterface;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (!SmsRetriever.SMS_RETRIEVED_ACTION.equals(intent.getAction()) || otpReceiveInterface == null) {
            return;
        }
        Bundle extras = intent.getExtras();
        // A missing extras bundle or status ends handling with no callback, so the listener hears
        // neither a code nor a timeout.
        Status status = extras == null ? null : (Status) extras.get(SmsRetriever.EXTRA_STATUS);
        if (status == null) {
            return;
        }
        if (status.getStatusCode() == CommonStatusCodes.SUCCESS) {
            // The empty default keeps the matcher off null; a text without six digits in a row
            // then produces no callback.
            String message = extras.getString(SmsRetriever.EXTRA_SMS_MESSAGE, "");
            Matcher m = OTP.matcher(message);
            if (m.find()) {
                otpReceiveInterface.onOtpReceived(m.group(1));
            }
        } else if (status.getStatusCode() == CommonStatusCodes.TIMEOUT) {
            otpReceiveInterface.onOtpTimeout();
        }
    }
}
