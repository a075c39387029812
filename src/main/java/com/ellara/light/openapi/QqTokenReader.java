/*
 * Keeps the QQ openid and access token in a preferences file of its own. It delegates to
 * OpenApiHelper's write and read with a different file name.
 */
package com.ellara.light.openapi;

import android.content.Context;

import org.json.JSONObject;

/**
 * QQ 登录的 token(QQ 返回的 openid、access_token)，存在 SharedPreferences
 */
public class QqTokenReader {
    private static final String PREFS = "qq_access_token";

    public static void writeAccessToken(Context context, JSONObject json) {
        OpenApiHelper.write(context, PREFS, json);
    }

    public static AccessToken readAccessToken(Context context) {
        return OpenApiHelper.read(context, PREFS);
    }
}
