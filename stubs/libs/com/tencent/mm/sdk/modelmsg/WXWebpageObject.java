package com.tencent.mm.sdk.modelmsg;

/**
 * Stand-in for the WeChat SDK (com.tencent.mm.sdk): a web page to share.
 */
public class WXWebpageObject {
    public String webpageUrl;
}
