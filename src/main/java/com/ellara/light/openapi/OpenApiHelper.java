/*
 * Saves and loads an openid/access_token pair in a private SharedPreferences file. The public pair
 * fixes the file name, and the package-private write and read take any file name, so QqTokenReader
 * reuses them with its own file.
 */
package com.ellara.light.openapi;

import android.content.Context;
import android.content.SharedPreferences;

import org.json.JSONObject;

/**
 * 微信登录的 token(微信接口返回的 openid、access_token)，存在 SharedPreferences
 */
public class OpenApiHelper {
    private static final String PREFS = "wechat_access_token";

    public static void writeAccessToken(Context context, JSONObject json) {
        write(context, PREFS, json);
    }

    public static AccessToken readAccessToken(Context context) {
        return read(context, PREFS);
    }

    /**
     * optString stores a missing JSON key as an empty string. apply() updates the in-memory copy
     * at once and writes to disk later, so a read right after this already sees the new pair.
     */
    static void write(Context context, String prefs, JSONObject json) {
        context.getSharedPreferences(prefs, Context.MODE_PRIVATE).edit()
                .putString("openid", json.optString("openid"))
                .putString("access_token", json.optString("access_token"))
                .apply();
    }

    static AccessToken read(Context context, String prefs) {
        SharedPreferences sp = context.getSharedPreferences(prefs, Context.MODE_PRIVATE);
        AccessToken token = new AccessToken();
        // Keys that were never written read back as empty strings, so callers get a non-null token
        // with empty fields before any sign-in.
        token.setOpenid(sp.getString("openid", ""));
        token.setAccess_token(sp.getString("access_token", ""));
        return token;
    }
}
