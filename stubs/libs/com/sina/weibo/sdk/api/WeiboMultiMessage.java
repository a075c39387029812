package com.sina.weibo.sdk.api;

/**
 * Stand-in for the Weibo SDK (com.sina.weibo.sdk): one share, text and web page.
 */
public class WeiboMultiMessage {

    public TextObject textObject;
    public WebpageObject mediaObject;
}
