package com.ellara.light.universepage.zhihu.matisse;

import android.app.Activity;
import android.content.Intent;

import com.ellara.light.universepage.zhihu.matisse.engine.ImageEngine;
import com.ellara.light.universepage.zhihu.matisse.filter.Filter;
import com.ellara.light.universepage.zhihu.matisse.internal.entity.CaptureStrategy;
import com.ellara.light.universepage.zhihu.matisse.ui.MatisseActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

/**
 * 图片选择
 * Lets the user pick images of the chosen kinds, or take a photo, and gives back their file paths
 * and, for each, whether it passed the filters. The picking is done in the system's picker, so the
 * options of a picker grid of its own (countable, gridExpectedSize, thumbnailScale, imageEngine,
 * showSingleMediaType, originalEnable, maxOriginalSize, autoHideToolbarOnSingleTap) change nothing.
 */
public final class Matisse {
    public static final String EXTRA_RESULT_SELECTION_PATH = "extra_result_selection_path";
    public static final String EXTRA_RESULT_FILTER_PASSED = "extra_result_filter_passed";

    /** What the picker now open was asked for. */
    private static Matisse current;

    private final Activity activity;
    private Set<MimeType> mimeTypes;
    private boolean capture;
    private CaptureStrategy captureStrategy;
    private int maxSelectable = 1;
    private int orientation = -1;
    private final List<Filter> filters = new ArrayList<>();

    private Matisse(Activity activity) {
        this.activity = activity;
    }

    public static Matisse from(Activity activity) {
        return new Matisse(activity);
    }

    public static Matisse current() {
        return current;
    }

    /**
     * Images only are offered, so they never mix with other media whatever mediaTypeExclusive says.
     */
    public Matisse choose(Set<MimeType> mimeTypes, boolean mediaTypeExclusive) {
        this.mimeTypes = mimeTypes;
        return this;
    }

    public Matisse countable(boolean countable) {
        return this;
    }

    public Matisse capture(boolean capture) {
        this.capture = capture;
        return this;
    }

    public Matisse captureStrategy(CaptureStrategy captureStrategy) {
        this.captureStrategy = captureStrategy;
        return this;
    }

    public Matisse maxSelectable(int maxSelectable) {
        this.maxSelectable = maxSelectable;
        return this;
    }

    public Matisse addFilter(Filter filter) {
        filters.add(filter);
        return this;
    }

    public Matisse gridExpectedSize(int size) {
        return this;
    }

    public Matisse restrictOrientation(int orientation) {
        this.orientation = orientation;
        return this;
    }

    public Matisse thumbnailScale(float scale) {
        return this;
    }

    public Matisse imageEngine(ImageEngine imageEngine) {
        return this;
    }

    public Matisse showSingleMediaType(boolean showSingleMediaType) {
        return this;
    }

    public Matisse originalEnable(boolean originalEnable) {
        return this;
    }

    public Matisse maxOriginalSize(int size) {
        return this;
    }

    public Matisse autoHideToolbarOnSingleTap(boolean autoHide) {
        return this;
    }

    public void forResult(int requestCode) {
        current = this;
        activity.startActivityForResult(new Intent(activity, MatisseActivity.class), requestCode);
    }

    public Set<MimeType> getMimeTypes() {
        return mimeTypes;
    }

    public boolean isCapture() {
        return capture;
    }

    public CaptureStrategy getCaptureStrategy() {
        return captureStrategy;
    }

    public int getMaxSelectable() {
        return maxSelectable;
    }

    public int getOrientation() {
        return orientation;
    }

    public List<Filter> getFilters() {
        return filters;
    }

    public static List<String> obtainPathResult(Intent data) {
        return data.getStringArrayListExtra(EXTRA_RESULT_SELECTION_PATH);
    }

    /**
     * "true" or "false" for each path of obtainPathResult: whether that image passed every filter.
     */
    public static List<String> isImgsList(Intent data) {
        return data.getStringArrayListExtra(EXTRA_RESULT_FILTER_PASSED);
    }
}
