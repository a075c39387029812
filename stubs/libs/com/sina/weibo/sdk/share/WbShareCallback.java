package com.sina.weibo.sdk.share;

/**
 * Stand-in for the Weibo SDK (com.sina.weibo.sdk): how a share ended.
 */
public interface WbShareCallback {

    void onWbShareSuccess();

    void onWbShareCancel();

    void onWbShareFail();
}
