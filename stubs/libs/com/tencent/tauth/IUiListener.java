package com.tencent.tauth;

/**
 * Stand-in for the QQ SDK (com.tencent.tauth): how a sign-in or share ended.
 */
public interface IUiListener {

    void onComplete(Object response);

    void onError(UiError error);

    void onCancel();
}
