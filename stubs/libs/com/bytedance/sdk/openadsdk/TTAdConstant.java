package com.bytedance.sdk.openadsdk;

/**
 * Stand-in for the Pangle (CSJ) ads SDK (com.bytedance.sdk.openadsdk): its constants.
 */
public interface TTAdConstant {

    int VERTICAL = 1;
}
