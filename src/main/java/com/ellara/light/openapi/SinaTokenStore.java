package com.ellara.light.openapi;

/**
 * The QQ token under the name CartoonLoginDialogActivity reads it by (message 33, QQ sign-in);
 * QqTokenReader keeps it.
 */
public class SinaTokenStore extends QqTokenReader {
}
