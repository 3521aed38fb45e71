package com.alvabex.angelacademy.api;

import java.util.Random;

/**
 * The Paytm order parameters of one purchase. The caller gives merchant id, customer id, channel,
 * amount, website, callback URL (the order id is appended to it by the caller) and industry type;
 * the order id is made here, once per object, from the current time and a random suffix, so each
 * new Paytm is a new order.
 */
public class Paytm {
    private final String mId;
    private final String orderId;
    private final String custId;
    private final String channelId;
    private final String txnAmount;
    private final String website;
    private final String callBackUrl;
    private final String industryTypeId;

    public Paytm(String mId, String custId, String channelId, String txnAmount, String website, String callBackUrl, String industryTypeId) {
        this.mId = mId;
        this.custId = custId;
        this.channelId = channelId;
        this.txnAmount = txnAmount;
        this.website = website;
        this.callBackUrl = callBackUrl;
        this.industryTypeId = industryTypeId;
        this.orderId = "ORDER" + System.currentTimeMillis() + String.format("%04d", new Random().nextInt(10000));
    }

    public String getmId() { return mId; }
    public String getOrderId() { return orderId; }
    public String getCustId() { return custId; }
    public String getChannelId() { return channelId; }
    public String getTxnAmount() { return txnAmount; }
    public String getWebsite() { return website; }
    public String getCallBackUrl() { return callBackUrl; }
    public String getIndustryTypeId() { return industryTypeId; }
}
