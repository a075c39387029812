/*
 * Turns finished list scrolls into a scroll direction and a short list of positions to preload,
 * then hands both to a subclass. When the list comes to rest at a new position, the new first and
 * last visible positions are compared with the ones saved at the previous rest. The saved pair is
 * updated, and preloadSet is rebuilt from the new edge of the visible range. The three-argument
 * callback runs on every scroll-state change, even when no direction was found.
 */
package com.ellara.light.mainpage.activity.cartoon;

import android.content.Context;
import android.widget.AbsListView;
import android.widget.ListView;

import com.ellara.light.base.BaseListAdapter2;

import java.util.ArrayList;
import java.util.List;

public abstract class PreloadScrollListener implements AbsListView.OnScrollListener {
    /**
     * Number of positions put into preloadSet for each detected direction.
     */
    public final static int PRELOAD_LENGTH = 2;
    public final static int FASTED_LOAD_SPEED = 400;
    public final static int DIRECTION_SCROLL_DOWN = -1;
    public final static int DIRECTION_SCROLL_STATIC = 0;
    public final static int DIRECTION_SCROLL_UP = 1;
    /**
     * -1 means no rest position has been saved yet, so the first idle event only records positions
     * and reports no direction.
     */
    private int lastFirstVisible = -1;
    private int lastLastVisible = -1;
    private Context appContext;
    private int pendingDirection = DIRECTION_SCROLL_DOWN;
    private long lastScrollTime = -1;

    /**
     * Rebuilt only when a direction is found; on static events it keeps the previous contents.
     * Entries are not limited to the adapter's range.
     */
    public List<Integer> preloadSet = new ArrayList<>();

    private ListView listView;

    //初始化变量
    public PreloadScrollListener(ListView listView, Context context) {
        this.listView = listView;
        this.appContext = context.getApplicationContext();
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {



        int direction = DIRECTION_SCROLL_STATIC;
        // Only an idle state with a changed first or last visible position can yield a direction;
        // mid-fling and settling events stay static.
        if (scrollState == SCROLL_STATE_IDLE &&
                (listView.getFirstVisiblePosition() != lastFirstVisible
                        || listView.getLastVisiblePosition() !=
                        lastLastVisible)) {
            // A change in the first visible position decides the direction; the last position is
            // used only when the first is unchanged, e.g. a short list whose tail grew.
            if(lastFirstVisible != -1 && listView.getFirstVisiblePosition() != lastFirstVisible) {
                direction = (listView.getFirstVisiblePosition() >  lastFirstVisible) ? DIRECTION_SCROLL_UP : DIRECTION_SCROLL_DOWN;
            } else if(lastLastVisible != -1 && lastLastVisible != listView.getLastVisiblePosition()) {
                direction = (listView.getLastVisiblePosition() >  lastLastVisible) ? DIRECTION_SCROLL_UP : DIRECTION_SCROLL_DOWN;
            }
            // Saved before preloadSet is built, so preloading is relative to the new range.
            // Example: saved first 3, now first 5 and last 7 gives UP and a set of 8, 9.
            lastFirstVisible = listView.getFirstVisiblePosition();
            lastLastVisible = listView.getLastVisiblePosition();
        }

        if(direction != DIRECTION_SCROLL_STATIC) {
            preloadSet.clear();
            switch (direction) {
                case DIRECTION_SCROLL_DOWN:
                    // DOWN preloads above the new first visible item, e.g. first 1 gives 0 and -1.
                    for(int i=1;i<=PRELOAD_LENGTH;++i) {
                        preloadSet.add(lastFirstVisible + (-1) * i);
                    }
                    break;
                case DIRECTION_SCROLL_UP:
                    for(int i=1;i<=PRELOAD_LENGTH;++i) {
                        preloadSet.add(lastLastVisible + (1) * i);
                    }
                    break;
            }
        }
        // The subclass gets direction 0 for non-idle or unmoved events, and must read preloadSet
        // itself.
        onScrollStateChanged(view, scrollState, direction);
    }

    private void onPreloadScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
    }

    public abstract void onScrollStateChanged(AbsListView view, int scrollState, int direction);

    public abstract BaseListAdapter2<?> getAdapter();

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem,
                         int visibleItemCount, int totalItemCount) {
    }

}
