/*
 * Mutable holder for a third-party openid and access token. OpenApiHelper.read fills it, using
 * empty strings for keys that were never saved.
 */
package com.ellara.light.openapi;

/**
 * 第三方登录得到的 openid 和 access_token(微信、QQ)
 */
public class AccessToken {
    private String openid;
    private String access_token;

    public String getOpenid() {
        return openid;
    }

    public void setOpenid(String openid) {
        this.openid = openid;
    }

    public String getAccess_token() {
        return access_token;
    }

    public void setAccess_token(String access_token) {
        this.access_token = access_token;
    }
}
