package com.bytedance.sdk.openadsdk;

import android.content.Context;
import android.view.View;

/**
 * Stand-in for the Pangle (CSJ) ads SDK (com.bytedance.sdk.openadsdk): a splash ad, a placeholder view. It has
 * no countdown of its own, so it ends only when the app ends it.
 */
public class TTSplashAd {

    private final View view;

    TTSplashAd(Context context) {
        view = Placeholder.view(context);
    }

    public interface AdInteractionListener {

        void onAdClicked(View view, int type);

        void onAdShow(View view, int type);

        void onAdSkip();

        void onAdTimeOver();
    }

    public View getSplashView() {
        return view;
    }

    public void setNotAllowSdkCountdown() {
    }

    public void setSplashInteractionListener(final AdInteractionListener listener) {
        Placeholder.whenShown(view, new Runnable() {
            @Override
            public void run() {
                listener.onAdShow(view, Placeholder.INTERACTION_TYPE);
            }
        });
    }
}
