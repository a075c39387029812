package com.alipay.sdk.app;

/**
 * Stand-in for the Alipay SDK (com.alipay.sdk): which Alipay server to pay through. This stand-in
 * talks to none.
 */
public class EnvUtils {

    public enum EnvEnum {
        SANDBOX
    }

    public static void setEnv(EnvEnum env) {
    }
}
