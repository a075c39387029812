package com.igexin.sdk.message;

/**
 * Stand-in for the GeTui push SDK (com.igexin): the result of a command (tag, alias,
 * feedback). No server runs the commands, so none is made.
 */
public class GTCmdMessage {
}
