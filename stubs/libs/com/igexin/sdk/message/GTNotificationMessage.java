package com.igexin.sdk.message;

/**
 * Stand-in for the GeTui push SDK (com.igexin): a notification the SDK showed. This
 * stand-in shows none.
 */
public class GTNotificationMessage {
}
