package com.ellara.light.base;

import android.os.SystemClock;
import android.view.MotionEvent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class BaseViewPagerTest {

    @Test
    public void takesSwipesAwayFromPagesOnlyOnceSlidable() {
        BaseViewPager pager = new BaseViewPager(RuntimeEnvironment.getApplication());
        long now = SystemClock.uptimeMillis();
        MotionEvent down = MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 10, 0);

        assertFalse(pager.onInterceptTouchEvent(down));
        pager.setSlide(true);
        assertTrue(pager.onInterceptTouchEvent(down));
    }
}
