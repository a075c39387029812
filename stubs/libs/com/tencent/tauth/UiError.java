package com.tencent.tauth;

/**
 * Stand-in for the QQ SDK (com.tencent.tauth): why a sign-in or share failed. Every answer here
 * is a cancel, so none is made.
 */
public class UiError {
}
