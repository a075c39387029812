/*
 * Callbacks for share outcomes. Each one receives the Bundle of share parameters that was sent.
 */
package com.ellara.light.openapi;

import android.os.Bundle;

/**
 * 分享结果回调
 */
public interface ShareCallback {
    void onSuccess(Bundle result);

    void onError(Bundle result);

    void onCancel(Bundle result);
}
