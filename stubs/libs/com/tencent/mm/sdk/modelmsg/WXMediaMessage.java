package com.tencent.mm.sdk.modelmsg;

/**
 * Stand-in for the WeChat SDK (com.tencent.mm.sdk): the message a share sends.
 */
public class WXMediaMessage {
    public String title;
    public String description;
    public WXWebpageObject mediaObject;

    public WXMediaMessage(WXWebpageObject mediaObject) {
        this.mediaObject = mediaObject;
    }
}
