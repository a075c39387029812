/*
 * Loads a GIF into an ImageView with Glide and reports when playback should be over. On success,
 * the request listener reads Glide's private GifDrawable state by reflection to reach its
 * GifDecoder. It sums the delay of every frame, sets the requested loop count and posts the
 * callback on the ImageView after that sum plus 800 ms. A failed load, or an exception while
 * building the request, calls the callback at once instead. The listener may be null, in which
 * case nothing is reported.
 */
package com.ellara.light.mainpage.activity.ad;

import android.content.Context;
import androidx.annotation.Nullable;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * 自定义一遍播放策略
 */
public class OneTimeGifLoader {

    /**
     * Loads a GIF into imageView with the given loop count, then calls listener about 0.8 s after
     * one pass through the frames should have finished. Any exception while building the request
     * is printed and the listener is called at once.
     */
    public static void loadOneTimeGif(final Context context, final Object load, final ImageView imageView, final int loopCount, final PlayCompleteListener listener) {
        try {
            // DiskCacheStrategy.RESOURCE keeps the decoded GIF in the disk cache, so later loads
            // of the same source can read it from there.
            Glide.with(context)
                    .asGif()

                    .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                    .load(load)
                    .listener(new RequestListener() {
                        // Returning false lets Glide show its normal failure handling; the
                        // completion listener is called at once for a failed load.
                        @Override
                        public boolean onLoadFailed(@Nullable GlideException e, Object model, Target target, boolean isFirstResource) {
                            if (listener != null) {
                                listener.gifPlayComplete();
                            }
                            return false;
                        }

                        @Override
                        public boolean onResourceReady(Object resource, Object model, Target target, DataSource dataSource, boolean isFirstResource) {
                            // The cast holds because asGif makes every ready resource a
                            // GifDrawable.
                            return computeDelayAndNotify((GifDrawable) resource, model,
                                    target, dataSource, isFirstResource);
                        }

                        // Walks GifDrawable.state, then GifState.frameLoader, then
                        // GifFrameLoader.gifDecoder, so it can call GifDecoder.getDelay(int) for
                        // each frame. Returning false leaves Glide to put the drawable into the
                        // ImageView as usual. If any lookup or call throws, the exception is
                        // printed, the loop count is not set, no callback is posted, and the GIF
                        // still shows.
                        public boolean computeDelayAndNotify(GifDrawable resource, Object model, Target<GifDrawable> target, DataSource dataSource, boolean isFirstResource) {
                            try {
                                Field fState = GifDrawable.class.getDeclaredField("state");
                                fState.setAccessible(true);
                                Object gifState = fState.get(resource);
                                Class<?> gifStateClazz = Class.forName("com.bumptech.glide.load.resource.gif.GifDrawable$GifState");
                                Field fFrameLoader = gifStateClazz.getDeclaredField("frameLoader");
                                fFrameLoader.setAccessible(true);
                                Object gifFrameLoader = fFrameLoader.get(gifState);
                                Class<?> gifFrameLoaderClazz = Class.forName("com.bumptech.glide.load.resource.gif.GifFrameLoader");
                                Field fGifDecoder = gifFrameLoaderClazz.getDeclaredField("gifDecoder");
                                fGifDecoder.setAccessible(true);
                                Object gifDecoder = fGifDecoder.get(gifFrameLoader);
                                Class<?> gifDecoderClazz = Class.forName("com.bumptech.glide.gifdecoder.GifDecoder");
                                Method getDelay = gifDecoderClazz.getDeclaredMethod("getDelay", int.class);
                                getDelay.setAccessible(true);
                                // Set only after every lookup has succeeded, so a failed lookup
                                // leaves the drawable's own loop count in place.
                                resource.setLoopCount(loopCount);

                                // The delay covers a single pass even when loopCount asks for
                                // more. For example, 10 frames of 100 ms give 1000, and the
                                // callback runs 1800 ms after the resource is ready.
                                int frameCount = resource.getFrameCount();
                                int totalDuration = 0;
                                for (int i = 0; i < frameCount; i++) {
                                    Object invoke = getDelay.invoke(gifDecoder, i);
                                    totalDuration += (Integer) invoke;
                                }

                                //额外添加 0.8s 的时长
                                imageView.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        // Runs on the main thread through the ImageView's message
                                        // queue.
                                        if (listener != null) {
                                            listener.gifPlayComplete();
                                        }
                                    }
                                }, totalDuration + 800);


                            } catch (NoSuchFieldException e) {
                                e.printStackTrace();
                            } catch (ClassNotFoundException e) {
                                e.printStackTrace();
                            } catch (IllegalAccessException e) {
                                e.printStackTrace();
                            } catch (NoSuchMethodException e) {
                                e.printStackTrace();
                            } catch (InvocationTargetException e) {
                                e.printStackTrace();
                            }
                            return false;
                        }
                    })
                    .into(imageView);
        } catch (Exception e) {
            e.printStackTrace();
            if (listener != null) {
                listener.gifPlayComplete();
            }
        }
    }


    /**
     * Called from loadOneTimeGif on load failure, on an exception while building the request, or
     * after the computed delay.
     */
    public interface PlayCompleteListener {
        void gifPlayComplete();
    }


}
