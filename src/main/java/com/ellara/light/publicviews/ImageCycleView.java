/*
 * A FrameLayout holding a ViewPager with a dot row over its bottom edge. setImageResources copies
 * the URLs, builds one dot per URL and installs a fresh adapter whose pages are ImageViews filled
 * and clicked through the listener. A page change recolours the dots. Auto-advance is a Runnable
 * on a main-thread Handler that reposts itself; it is started and stopped by explicit calls and
 * stopped when the view leaves the window.
 */
package com.ellara.light.publicviews;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import java.util.ArrayList;
import java.util.List;

/**
 * 轮播图
 * A banner: one image per page, a dot per image at the bottom, and, while the cycle runs, the next
 * page every three seconds (after the last comes the first).
 */
public class ImageCycleView extends FrameLayout {
    private static final long CYCLE_DELAY = 3000;

    private final ViewPager pager;
    private final LinearLayout dots;
    /**
     * Main looper, so cycle runs on the UI thread where the pager may be touched.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<String> imageUrls = new ArrayList<>();
    private List<String> imageNames;
    private ImageCycleViewListener listener;

    private final Runnable cycle = new Runnable() {
        @Override
        public void run() {
            // With 0 or 1 image the runnable neither moves nor reposts, so the cycle ends until
            // restarted.
            if (imageUrls.size() > 1) {
                // Wraps after the last page: with 3 images, page 2 goes to (2 + 1) % 3 = 0.
                pager.setCurrentItem((pager.getCurrentItem() + 1) % imageUrls.size());
                handler.postDelayed(this, CYCLE_DELAY);
            }
        }
    };

    public interface ImageCycleViewListener {
        void displayImage(String imageURL, ImageView imageView);

        void onImageClick(int position, View imageView);
    }

    public ImageCycleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        pager = new ViewPager(context);
        addView(pager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        dots = new LinearLayout(context);
        LayoutParams dotsParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
                Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
        dotsParams.bottomMargin = dp(8);
        addView(dots, dotsParams);
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                showDot(position);
            }
        });
    }

    private int dp(float value) {
        // Rounds to the nearest pixel: 6 dp at density 2.75 is 16.5 + 0.5, giving 17.
        return (int) (value * getResources().getDisplayMetrics().density + 0.5f);
    }

    /**
     * The names, where given, are read out for each image by accessibility services.
     */
    public void setImageResources(ArrayList<String> imageUrls, ArrayList<String> imageNames, ImageCycleViewListener listener) {
        this.imageUrls.clear();
        // Copied into the view's own list, so later changes to the caller's list do not reach the
        // adapter; imageNames is kept as given.
        this.imageUrls.addAll(imageUrls);
        this.imageNames = imageNames;
        this.listener = listener;
        dots.removeAllViews();
        for (int i = 0; i < imageUrls.size(); i++) {
            View dot = new View(getContext());
            GradientDrawable round = new GradientDrawable();
            round.setShape(GradientDrawable.OVAL);
            // Each dot gets its own GradientDrawable so showDot can recolour one without the
            // others; showDot casts to it.
            dot.setBackground(round);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(dp(6), dp(6));
            params.leftMargin = params.rightMargin = dp(3);
            dots.addView(dot, params);
        }
        // A new adapter rebuilds all pages from the current lists; showDot(0) then marks the first
        // page.
        pager.setAdapter(new CycleAdapter());
        showDot(0);
    }

    private void showDot(int position) {
        for (int i = 0; i < dots.getChildCount(); i++) {
            ((GradientDrawable) dots.getChildAt(i).getBackground()).setColor(i == position ? Color.WHITE : 0x80FFFFFF);
        }
    }

    public void startImageCycle() {
        startImageTimerTask();
    }

    public void pushImageCycle() {
        stopImageTimerTask();
    }

    public void startImageTimerTask() {
        stopImageTimerTask();
        // Removing first keeps a single pending post, so repeated starts do not make the pages
        // advance faster.
        handler.postDelayed(cycle, CYCLE_DELAY);
    }

    public void stopImageTimerTask() {
        handler.removeCallbacks(cycle);
    }

    @Override
    protected void onDetachedFromWindow() {
        // Stops the self-reposting runnable so it does not keep moving a pager that is off screen.
        stopImageTimerTask();
        super.onDetachedFromWindow();
    }

    private class CycleAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return imageUrls.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, final int position) {
            ImageView imageView = new ImageView(getContext());
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            // Names shorter than the URL list just leave later pages without a description.
            if (imageNames != null && position < imageNames.size()) {
                imageView.setContentDescription(imageNames.get(position));
            }
            imageView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onImageClick(position, v);
                }
            });
            container.addView(imageView);
            // listener must already be set through setImageResources, since both the click and
            // this call use it without a check.
            listener.displayImage(imageUrls.get(position), imageView);
            return imageView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }
    }
}
