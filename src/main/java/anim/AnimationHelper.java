/*
 * Shows each frame of an animation-list drawable in turn on an ImageView by posting one delayed
 * step per frame to a main-looper Handler, then runs a completion callback.
 */
package anim;

import android.graphics.drawable.AnimationDrawable;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

import androidx.core.content.ContextCompat;

import com.ellara.light.publicutils.AppUiHelper;

/**
 * Plays an animation-list drawable frame by frame on an ImageView, once.
 */
public final class AnimationHelper {

    private AnimationHelper() {
    }

    /**
     * onStart runs before the first frame, onComplete after the last frame's duration.
     */
    public static void animateRawManuallyFromXML(int resourceId, final ImageView imageView,
                                                 final Runnable onStart, final Runnable onComplete) {
        try {
            // A drawable that is not an AnimationDrawable fails this cast before onStart runs. On
            // that path neither callback runs, and the exception goes to AppUiHelper.getException.
            final AnimationDrawable animation = (AnimationDrawable) ContextCompat.getDrawable(imageView.getContext(), resourceId);
            final Handler handler = new Handler(Looper.getMainLooper());
            if (onStart != null) {
                onStart.run();
            }
            showFrame(animation, 0, imageView, handler, onComplete);
        } catch (Exception e) {
            AppUiHelper.getException(e);
        }
    }

    /**
     * onStart and frame 0 run on the calling thread, and later frames run on the main thread.
     * Example: with three 100 ms frames, the frames show at 0, 100 and 200 ms, and onComplete runs
     * at 300 ms.
     */
    private static void showFrame(final AnimationDrawable animation, final int index, final ImageView imageView,
                                  final Handler handler, final Runnable onComplete) {
        imageView.setImageDrawable(animation.getFrame(index));
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (index + 1 < animation.getNumberOfFrames()) {
                    showFrame(animation, index + 1, imageView, handler, onComplete);
                } else if (onComplete != null) {
                    onComplete.run();
                }
            }
        }, animation.getDuration(index));
    }
}
