/*
 * Builds one TextView tab per title in a horizontal row and links the row to a ViewPager. A tap on
 * a tab sets the pager's current item. The pager's page-change listener recolours the tabs when a
 * page is selected, and during a swipe it scrolls the given HorizontalScrollView. Call
 * setTabItemTitles before setViewPager, because the first highlight in showPage only reaches tabs
 * that already exist.
 */
package com.ellara.light.publicviews;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import java.util.List;

/**
 * A row of tab titles bound to a ViewPager: a tap on a title shows its page, the title of the
 * page shown is highlighted, and the row scrolls sideways in its scroll view to keep it in sight.
 */
public class ViewPagerIndicator extends LinearLayout {
    protected static final int NORMAL_COLOR = Color.parseColor("#666666");
    protected static final int HIGHLIGHT_COLOR = Color.parseColor("#333333");

    protected ViewPager viewPager;

    public ViewPagerIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
    }

    public void setTabItemTitles(List<String> titles) {
        removeAllViews();
        if (titles == null) {
            return;
        }
        // 12 dp turned into pixels for this screen (for example 24 px at a density of 2), used as
        // the left and right padding of each tab.
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12, getResources().getDisplayMetrics());
        for (int i = 0; i < titles.size(); i++) {
            // A final copy of the loop index, so each click listener keeps its own tab's page
            // number.
            final int position = i;
            TextView tab = new TextView(getContext());
            tab.setText(titles.get(i));
            tab.setGravity(Gravity.CENTER);
            tab.setPadding(padding, 0, padding, 0);
            tab.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
            tab.setTextColor(NORMAL_COLOR);
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Tabs can exist before a pager is bound; until then a tap does nothing.
                    if (viewPager != null) {
                        viewPager.setCurrentItem(position);
                    }
                }
            });
            addView(tab, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
        }
    }

    public void setViewPager(ViewPager viewPager, final HorizontalScrollView scrollView, int position) {
        this.viewPager = viewPager;
        // viewPager must not be null here, since a listener is added to it straight away.
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                scroll(scrollView, position, positionOffset);
            }

            @Override
            public void onPageSelected(int position) {
                resetTextViewColor(position);
                highLightTextView(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
        // Sets the tab colours directly as well as moving the pager, so the highlight is right
        // without waiting for a page-change callback.
        showPage(position);
    }

    protected void showPage(int position) {
        viewPager.setCurrentItem(position);
        resetTextViewColor(position);
        highLightTextView(position);
    }

    /**
     * Centres in the scroll view the point between the tab at position and the next one that the
     * page swipe has reached.
     */
    public void scroll(HorizontalScrollView scrollView, int position, float offset) {
        View tab = getChildAt(position);
        if (scrollView == null || tab == null) {
            return;
        }
        View next = getChildAt(position + 1);
        float center = tab.getLeft() + tab.getWidth() / 2f;
        // For the last tab there is no next child, so the centre of that tab alone is used.
        if (next != null) {
            // Example: tab left 100 and width 80 gives centre 140; the next tab's centre is 240;
            // offset 0.5 gives 190; in a 360 px wide scroll view the scroll x is 190 − 180 = 10.
            center += offset * (next.getLeft() + next.getWidth() / 2f - center);
        }
        scrollView.scrollTo((int) (center - scrollView.getWidth() / 2f), 0);
    }

    /**
     * Every tab but the one at position goes back to the plain look.
     */
    public void resetTextViewColor(int position) {
        for (int i = 0; i < getChildCount(); i++) {
            if (i != position) {
                setTabLook(i, NORMAL_COLOR, false);
            }
        }
    }

    public void highLightTextView(int position) {
        setTabLook(position, HIGHLIGHT_COLOR, true);
    }

    protected void setTabLook(int position, int color, boolean bold) {
        View tab = getChildAt(position);
        // getChildAt returns null for an index outside the children, which fails this test, so an
        // out-of-range position changes nothing.
        if (tab instanceof TextView) {
            ((TextView) tab).setTextColor(color);
            ((TextView) tab).setTypeface(bold ? Typeface.DEFAULT_BOLD : Typeface.DEFAULT);
        }
    }
}
