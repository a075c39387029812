/*
 * Builds a BaseViewPager with a two-page adapter whose pages are bare Views, then checks how it
 * treats one ACTION_DOWN before and after setSlide(true). It asserts that the pager never
 * intercepts the down, so a tap still reaches the page, and that onTouchEvent consumes the event
 * only once sliding is turned on.
 */
package com.ellara.light.base;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class BaseViewPagerTest {

    @Test
    public void pagesOnlyOnceSlidableAndLeavesTapsToPages() {
        BaseViewPager pager = new BaseViewPager(RuntimeEnvironment.getApplication());
        pager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return 2;
            }

            @Override
            public boolean isViewFromObject(View view, Object page) {
                return view == page;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                // Each page is added to the container and returned as its own key, which is what
                // isViewFromObject compares against.
                View page = new View(container.getContext());
                container.addView(page);
                return page;
            }
        });
        long now = SystemClock.uptimeMillis();
        // A single down at (10, 10) with no move stands for a tap, and the same event object is
        // reused for all four calls.
        MotionEvent down = MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 10, 0);

        assertFalse(pager.onInterceptTouchEvent(down));
        assertFalse(pager.onTouchEvent(down));
        // From here on onTouchEvent must claim the down, while interception must still stay false.
        pager.setSlide(true);
        assertFalse(pager.onInterceptTouchEvent(down));
        assertTrue(pager.onTouchEvent(down));
    }
}
