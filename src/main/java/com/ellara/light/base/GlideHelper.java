package com.ellara.light.base;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.VisibleForTesting;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import android.view.View;

import com.bumptech.glide.Glide;
import com.bumptech.glide.GlideBuilder;

import java.io.File;

/**
 * Static facade over Glide. Every with() casts to GlideRequests, so the app's generated Glide
 * module must supply that request manager type.
 */
public final class GlideHelper {
    /**
     * No instances; only static calls.
     */
    private GlideHelper() {
    }

    /**
     * Returns the internal cache directory used by Glide to cache images.
     *
     * @param context The context used to find the cache directory.
     */
    @Nullable
    public static File getPhotoCacheDir(@NonNull Context context) {
        return Glide.getPhotoCacheDir(context);
    }

    /**
     * Returns a subfolder in the internal cache directory used by Glide to cache images.
     *
     * @param context    The context used to find the cache directory.
     * @param cacheName  The subfolder to use in the cache directory.
     */
    @Nullable
    public static File getPhotoCacheDir(@NonNull Context context,
                                        @NonNull String cacheName) {
        return Glide.getPhotoCacheDir(context, cacheName);
    }

    /**
     * Returns the {@link Glide} singleton.
     */
    @NonNull
    public static Glide get(@NonNull Context context) {
        return Glide.get(context);
    }

    /**
     * Sets the {@link Glide} singleton.
     */
    @Deprecated
    @VisibleForTesting
    @SuppressLint("VisibleForTests")
    public static void init(Glide glide) {
        // Replaces the process-wide singleton. Any later get or with call uses the new instance.
        Glide.init(glide);
    }

    /**
     * Initializes the {@link Glide} singleton using the given context and {@link GlideBuilder}.
     *
     * @see #get(Context)
     */
    @SuppressLint("VisibleForTests")
    @VisibleForTesting
    public static void init(@NonNull Context context, @NonNull GlideBuilder builder) {
        Glide.init(context, builder);
    }

    /**
     * Tears down the static {@link Glide} singleton instance.
     */
    @SuppressLint("VisibleForTests")
    @VisibleForTesting
    public static void tearDown() {
        // After teardown, the next get or with call builds a fresh singleton.
        Glide.tearDown();
    }

    /**
     * Begins a load with Glide that will be tied to the given {@link android.content.Context}.
     *
     * @param context Any context.
     */
    @NonNull
    public static GlideRequests with(@NonNull Context context) {
        // The cast throws ClassCastException if the request manager is not a GlideRequests.
        return (GlideRequests) Glide.with(context);
    }

    /**
     * Begins a load with Glide that will be tied to the given {@link android.app.Activity}.
     *
     * @param activity The activity to use.
     */
    @NonNull
    public static GlideRequests with(@NonNull Activity activity) {
        return (GlideRequests) Glide.with(activity);
    }

    /**
     * Begins a load with Glide that will be tied to the given {@link FragmentActivity}.
     *
     * @param activity The activity to use.
     */
    @NonNull
    public static GlideRequests with(@NonNull FragmentActivity activity) {
        return (GlideRequests) Glide.with(activity);
    }

    /**
     * Begins a load with Glide that will be tied to the given {@link Fragment}.
     *
     * @param fragment The fragment to use.
     */
    @NonNull
    public static GlideRequests with(@NonNull Fragment fragment) {
        return (GlideRequests) Glide.with(fragment);
    }

    /**
     * Begins a load with Glide that will be tied to the given {@link
     * android.app.Fragment}.
     *
     * @param fragment The fragment to use.
     */
    @Deprecated
    @NonNull
    public static GlideRequests with(@NonNull android.app.Fragment fragment) {
        return (GlideRequests) Glide.with(fragment);
    }

    /**
     * Begins a load with Glide that will be tied to the given View.
     *
     * @param view The view to use.
     */
    @NonNull
    public static GlideRequests with(@NonNull View view) {
        // Glide resolves the view's hosting fragment or activity, so the load follows that
        // lifecycle.
        return (GlideRequests) Glide.with(view);
    }
}
