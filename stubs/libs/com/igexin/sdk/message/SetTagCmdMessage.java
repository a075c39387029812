package com.igexin.sdk.message;

/**
 * Stand-in for the GeTui push SDK (com.igexin): a command result with its serial number
 * and result code.
 */
public class SetTagCmdMessage extends GTCmdMessage {

    private String sn;
    private String code;

    public String getSn() {
        return sn;
    }

    public String getCode() {
        return code;
    }
}
