/*
 * Holds fixed request values as compile-time String constants, so callers inline them and must be
 * recompiled after any change.
 */
package com.alvabex.angelacademy.api;

public class Constants {

    public static final String CHANNEL_ID = "WAP";
    public static final String M_ID = "YOUR_PAYTM_MERCHANT_ID";
    /**
     * The URL ends with an empty ORDER_ID value, so an order id can be appended directly.
     */
    public static final String CALLBACK_URL = "https://securegw.paytm.in/theia/paytmCallback?ORDER_ID=";
    public static final String WEBSITE = "DEFAULT";
    public static final String INDUSTRY_TYPE_ID = "ECommerce";

}
