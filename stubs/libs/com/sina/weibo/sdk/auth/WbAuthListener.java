package com.sina.weibo.sdk.auth;

/**
 * Stand-in for the Weibo SDK (com.sina.weibo.sdk): how a sign-in ended.
 */
public interface WbAuthListener {

    void onSuccess(Oauth2AccessToken token);

    void cancel();

    void onFailure(WbConnectErrorMessage errorMessage);
}
