/*
 * Stand-in for the Paytm payment SDK (package com.paytm.pgsdk), a billing service that no registry
 * here serves. Only the members that the app calls; written from those calls.
 */
package com.paytm.pgsdk;

import android.os.Bundle;

/** How a payment ended; the response bundle carries ORDERID, TXNID and STATUS. */
public interface PaytmPaymentTransactionCallback {
    void onTransactionResponse(Bundle response);

    void networkNotAvailable();

    void onErrorProceed(String message);

    void clientAuthenticationFailed(String message);

    void someUIErrorOccurred(String message);

    void onErrorLoadingWebPage(int code, String message, String url);

    void onBackPressedCancelTransaction();

    void onTransactionCancel(String message, Bundle response);
}
