package com.sina.weibo.sdk.api;

/**
 * Stand-in for the Weibo SDK (com.sina.weibo.sdk): the text of a share.
 */
public class TextObject {

    public String text;
}
