package com.sina.weibo.sdk.auth;

/**
 * Stand-in for the Weibo SDK (com.sina.weibo.sdk): why a sign-in failed. Every answer here is a
 * cancel, so none is made.
 */
public class WbConnectErrorMessage {
}
