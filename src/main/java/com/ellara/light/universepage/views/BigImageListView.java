/*
 * Pages through a list of image URLs in a pager that fills this frame, building a zoomable
 * PhotoView for each page on demand and removing it when the pager discards it. Loading and taps
 * are handed to ImageListListener, so the view loads nothing itself. Pages appear only after
 * setImageResources installs the adapter. The title counter is refreshed on page selection,
 * showPage and setTitle.
 */
package com.ellara.light.universepage.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.ellara.light.publicviews.HackyViewPager;

import java.util.ArrayList;
import java.util.List;

import uk.co.senab.photoview.PhotoView;
import uk.co.senab.photoview.PhotoViewAttacher;

/**
 * 大图浏览
 * Full-screen images to page through and zoom, one per page; a tap on an image goes to the
 * listener, and the title shows the page as "3/5".
 */
public class BigImageListView extends FrameLayout {
    private final ViewPager pager;
    /**
     * Filled with a copy of the caller's URLs, so later changes to the caller's list do not reach
     * the adapter; imageNames is kept by reference.
     */
    private final List<String> imageUrls = new ArrayList<>();
    private List<String> imageNames;
    private ImageListListener listener;
    /**
     * Optional; while it is null, showTitle does nothing.
     */
    private TextView titleView;

    public interface ImageListListener {
        void onImageClick(String url);

        void displayImage(String url, PhotoView imageView);
    }

    public BigImageListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        pager = new HackyViewPager(context, null);
        addView(pager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                showTitle(position);
            }
        });
    }

    /**
     * The names, where given, are read out for each image by accessibility services.
     */
    public void setImageResources(ArrayList<String> imageUrls, ArrayList<String> imageNames, ImageListListener listener) {
        this.imageUrls.clear();
        this.imageUrls.addAll(imageUrls);
        this.imageNames = imageNames;
        this.listener = listener;
        // A new adapter makes the pager rebuild from the new list. listener must be non-null,
        // since instantiateItem calls it for every page.
        pager.setAdapter(new ImageAdapter());
    }

    public void showPage(int position) {
        // Moves without animation. showTitle is called directly because the pager does not report
        // a selection when the position is already current, such as showing page 0 while on page
        // 0.
        pager.setCurrentItem(position, false);
        showTitle(position);
    }

    public void setTitle(TextView titleView) {
        this.titleView = titleView;
        showTitle(pager.getCurrentItem());
    }

    private void showTitle(int position) {
        if (titleView != null && !imageUrls.isEmpty()) {
            // Position is zero-based, so position 2 of 5 images reads "3/5"; with no images the
            // text is left as it was.
            titleView.setText((position + 1) + "/" + imageUrls.size());
        }
    }

    private class ImageAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return imageUrls.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // Each page's key object is its PhotoView itself, as returned by instantiateItem.
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            final String url = imageUrls.get(position);
            PhotoView imageView = new PhotoView(getContext());
            // A names list shorter than the URLs is allowed; the extra pages get no description.
            if (imageNames != null && position < imageNames.size()) {
                imageView.setContentDescription(imageNames.get(position));
            }
            imageView.setOnViewTapListener(new PhotoViewAttacher.OnViewTapListener() {
                @Override
                public void onViewTap(View view, float x, float y) {
                    listener.onImageClick(url);
                }
            });
            // The view is attached before displayImage so the listener loads into a view already
            // in the pager.
            container.addView(imageView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
            listener.displayImage(url, imageView);
            return imageView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Removes the PhotoView that instantiateItem returned, so only pages the pager keeps
            // stay in the container.
            container.removeView((View) object);
        }
    }
}
