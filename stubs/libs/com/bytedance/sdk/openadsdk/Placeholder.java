package com.bytedance.sdk.openadsdk;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

/**
 * Part of the Stand-in for the Pangle (CSJ) ads SDK (com.bytedance.sdk.openadsdk): the plain view each ad shows
 * instead of a fetched one, and its first showing.
 */
class Placeholder {

    /** The interaction type every placeholder ad reports: the one the app renders. */
    static final int INTERACTION_TYPE = 4;

    static TextView view(Context context) {
        TextView view = new TextView(context);
        view.setText("广告");
        view.setGravity(Gravity.CENTER);
        view.setTextColor(Color.GRAY);
        view.setBackgroundColor(Color.LTGRAY);
        return view;
    }

    /** Runs shown once the view is on screen, at once if it already is. */
    static void whenShown(final View view, final Runnable shown) {
        if (view.isAttachedToWindow()) {
            view.post(shown);
            return;
        }
        view.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
                view.removeOnAttachStateChangeListener(this);
                shown.run();
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
            }
        });
    }
}
