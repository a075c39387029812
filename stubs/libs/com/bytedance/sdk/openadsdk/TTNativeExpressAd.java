/*
 * render posts a task that reports success at the slot's size, then calls onAdShow once the view
 * attaches; destroy drops the listener and detaches the view.
 */
package com.bytedance.sdk.openadsdk;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * Stand-in for the Pangle (CSJ) ads SDK (com.bytedance.sdk.openadsdk): a template ad. It shows a placeholder
 * at the size the slot asked for, as a large-image ad (image mode 3).
 */
public class TTNativeExpressAd {

    private final TextView view;
    private final AdSlot slot;
    private ExpressAdInteractionListener listener;

    TTNativeExpressAd(Context context, AdSlot slot) {
        this.view = Placeholder.view(context);
        this.slot = slot;
    }

    public interface ExpressAdInteractionListener {

        void onAdClicked(View view, int type);

        void onAdShow(View view, int type);

        void onRenderFail(View view, String message, int code);

        void onRenderSuccess(View view, float width, float height);
    }

    public View getExpressAdView() {
        return view;
    }

    public int getImageMode() {
        return 3;
    }

    public int getInteractionType() {
        return Placeholder.INTERACTION_TYPE;
    }

    public void setExpressInteractionListener(ExpressAdInteractionListener listener) {
        this.listener = listener;
    }

    /** Renders at the slot's width; a height of 0 follows the image's aspect. */
    public void render() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (listener == null) {
                    return;
                }
                float width = slot.expressWidth;
                float height = slot.expressHeight;
                if (height == 0 && slot.imageWidth > 0) {
                    height = width * slot.imageHeight / slot.imageWidth;
                }
                listener.onRenderSuccess(view, width, height);
                Placeholder.whenShown(view, new Runnable() {
                    @Override
                    public void run() {
                        if (listener != null) {
                            listener.onAdShow(view, getInteractionType());
                        }
                    }
                });
            }
        });
    }

    /**
     * No dislike menu is attached here, while the real SDK shows one for the activity.
     */
    public void setDislikeCallback(Activity activity, TTAdDislike.DislikeInteractionCallback callback) {
    }

    public void setDownloadListener(TTAppDownloadListener listener) {
        listener.onIdle();
    }

    public void destroy() {
        listener = null;
        if (view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
    }
}
