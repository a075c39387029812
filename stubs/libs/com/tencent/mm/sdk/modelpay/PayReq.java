package com.tencent.mm.sdk.modelpay;

/**
 * Stand-in for the WeChat SDK (com.tencent.mm.sdk): a pay request, as the app's server signed it.
 */
public class PayReq {

    public String appId;
    public String partnerId;
    public String prepayId;
    public String nonceStr;
    public String timeStamp;
    public String packageValue;
    public String sign;
}
