package com.qq.e.ads.splash;

import android.app.Activity;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * Stand-in for the Tencent GDT ads SDK (com.qq.e): a splash ad. It shows a plain placeholder
 * for five seconds, ticking each second, and is dismissed then or when the skip view is tapped.
 */
public class SplashAD {

    private static final long SHOWS = 5000;
    private static final long TICK = 1000;

    private final Activity activity;
    private final View skipView;
    private final SplashADListener listener;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private boolean dismissed;

    /**
     * appId, posId and fetchDelay are ignored here; the SDK fetches with them, calling onNoAD when
     * none comes, which never happens here.
     */
    public SplashAD(Activity activity, View skipView, String appId, String posId, SplashADListener listener, int fetchDelay) {
        this.activity = activity;
        this.skipView = skipView;
        this.listener = listener;
    }

    public void fetchAndShowIn(ViewGroup container) {
        // Tapping the placeholder does nothing here, where the SDK would call onADClicked.
        TextView placeholder = new TextView(activity);
        placeholder.setText("广告");
        placeholder.setGravity(Gravity.CENTER);
        placeholder.setTextColor(Color.GRAY);
        placeholder.setBackgroundColor(Color.LTGRAY);
        container.removeAllViews();
        container.addView(placeholder, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        if (skipView != null) {
            skipView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                }
            });
        }
        handler.post(new Runnable() {
            @Override
            public void run() {
                listener.onADPresent();
                listener.onADExposure();
            }
        });
        for (long left = SHOWS; left > 0; left -= TICK) {
            final long millis = left;
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    listener.onADTick(millis);
                }
            }, SHOWS - left);
        }
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                dismiss();
            }
        }, SHOWS);
    }

    private void dismiss() {
        if (!dismissed) {
            dismissed = true;
            handler.removeCallbacksAndMessages(null);
            listener.onADDismissed();
        }
    }
}
