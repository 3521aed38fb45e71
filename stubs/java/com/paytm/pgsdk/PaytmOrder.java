/*
 * Stand-in for the Paytm payment SDK (package com.paytm.pgsdk), a billing service that no registry
 * here serves. Only the members that the app calls; written from those calls.
 */
package com.paytm.pgsdk;

import java.util.HashMap;
import java.util.Map;

/** The parameters of one payment (MID, ORDER_ID, TXN_AMOUNT, CHECKSUMHASH, ...). */
public class PaytmOrder {
    private final Map<String, String> params;

    public PaytmOrder(HashMap<String, String> params) {
        this.params = new HashMap<>(params);
    }

    public Map<String, String> getRequestParamMap() {
        return params;
    }
}
