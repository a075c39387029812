/*
 * Slides a view in or out by its own height over 200 ms. show makes the view visible and animates
 * it from the offset to its place; hide animates from its place to the offset and sets the view
 * GONE. Bottom bars use offset 1, below the view, and head bars use -1, above it.
 */
package com.ellara.light.publicutils;

import android.content.Context;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;

/**
 * 阅读页菜单栏的滑入滑出：add 显示并滑入，move 滑出后隐藏
 */
public class AnimationUtils2 {
    private static final long DURATION = 200;

    public static void addBottomAnimation(View view, Context context) {
        show(view, 1f);
    }

    public static void moveBottomAnimation(View view, Context context) {
        hide(view, 1f);
    }

    public static void addHeadAnimation(View view, Context context) {
        show(view, -1f);
    }

    public static void moveHeadAnimation(View view, Context context) {
        hide(view, -1f);
    }

    private static void show(View view, float from) {
        view.setVisibility(View.VISIBLE);
        view.startAnimation(slide(from, 0f));
    }

    private static void hide(View view, float to) {
        view.startAnimation(slide(0f, to));
        view.setVisibility(View.GONE);
    }

    /**
     * Offsets are fractions of the view's own size along Y; fromY 1, for example, starts one full
     * height lower. X stays at 0.
     */
    private static Animation slide(float fromY, float toY) {
        TranslateAnimation animation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f,
                Animation.RELATIVE_TO_SELF, fromY, Animation.RELATIVE_TO_SELF, toY);
        animation.setDuration(DURATION);
        return animation;
    }
}
