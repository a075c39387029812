/*
 * Saves a Weibo uid and token string in a private preferences file and rebuilds an
 * Oauth2AccessToken from them.
 */
package com.ellara.light.openapi;

import android.content.Context;
import android.content.SharedPreferences;

import com.sina.weibo.sdk.auth.Oauth2AccessToken;

/**
 * 微博登录的 token(uid、token)，存在 SharedPreferences
 */
public class WeiboTokenReader {
    private static final String PREFS = "weibo_access_token";

    public static void writeAccessToken(Context context, Oauth2AccessToken token) {
        context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit()
                .putString("uid", token.getUid())
                .putString("token", token.getToken())
                .apply();
    }

    /**
     * Only the uid and token are kept, so the rebuilt token has no expiry or refresh token. Keys
     * that were never saved come back as empty strings.
     */
    public static Oauth2AccessToken readAccessToken(Context context) {
        SharedPreferences sp = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        Oauth2AccessToken token = new Oauth2AccessToken();
        token.setUid(sp.getString("uid", ""));
        token.setToken(sp.getString("token", ""));
        return token;
    }
}
