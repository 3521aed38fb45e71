package com.alvabex.angelacademy.interfaces;

/**
 * What the SMS receiver hands to the screen that waits for a one-time code: the code read from the
 * SMS, or the end of the retriever's wait.
 */
public interface OtpReceivedInterface {
    void onOtpReceived(String otp);

    void onOtpTimeout();
}
