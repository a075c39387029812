package com.ellara.light.openapi;

/**
 * The WeChat token under the name CartoonLoginDialogActivity reads it by (message 8449, WeChat
 * sign-in); OpenApiHelper keeps it.
 */
public class QqTokenStore extends OpenApiHelper {
}
