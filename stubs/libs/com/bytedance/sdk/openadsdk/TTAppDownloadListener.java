package com.bytedance.sdk.openadsdk;

/**
 * Stand-in for the Pangle (CSJ) ads SDK (com.bytedance.sdk.openadsdk): the download progress of an ad's app.
 * The placeholder ads download nothing, so only onIdle() is ever called.
 */
public interface TTAppDownloadListener {

    void onIdle();

    void onDownloadActive(long totalBytes, long currBytes, String fileName, String appName);

    void onDownloadPaused(long totalBytes, long currBytes, String fileName, String appName);

    void onDownloadFailed(long totalBytes, long currBytes, String fileName, String appName);

    void onDownloadFinished(long totalBytes, String fileName, String appName);

    void onInstalled(String fileName, String appName);
}
