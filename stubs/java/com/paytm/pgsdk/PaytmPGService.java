/*
 * Stand-in for the Paytm payment SDK (package com.paytm.pgsdk), a billing service that no registry
 * here serves. Only the members that the app calls; written from those calls. There is no payment
 * gateway here: every transaction is answered unpaid (cancelled, STATUS TXN_FAILURE). Only test
 * code puts a Gateway in its place, to check what follows a payment.
 */
package com.paytm.pgsdk;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;
import java.util.Map;

public class PaytmPGService {
    /** Answers a started transaction in place of the payment page. */
    public interface Gateway {
        void answer(Map<String, String> params, PaytmPaymentTransactionCallback callback);
    }

    /** None in the app: set by test code only. */
    public static Gateway gateway;

    private PaytmOrder order;

    public static PaytmPGService getProductionService() {
        return new PaytmPGService();
    }

    public void initialize(PaytmOrder order, Object certificate) {
        this.order = order;
    }

    /** Answers later on the main thread, as the payment page would. */
    public void startPaymentTransaction(Context context, boolean hideHeader, boolean sendAllChecksumParams,
                                        final PaytmPaymentTransactionCallback callback) {
        final Map<String, String> params = order == null ? new HashMap<String, String>() : order.getRequestParamMap();
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                Gateway g = gateway;
                if (g != null) {
                    g.answer(params, callback);
                    return;
                }
                Bundle response = new Bundle();
                response.putString("ORDERID", params.get("ORDER_ID"));
                response.putString("STATUS", "TXN_FAILURE");
                response.putString("RESPMSG", "Payment is not available");
                callback.onTransactionCancel("Payment is not available", response);
            }
        });
    }
}
