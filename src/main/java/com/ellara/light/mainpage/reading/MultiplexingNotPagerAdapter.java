package com.ellara.light.mainpage.reading;

import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;

import java.util.LinkedList;
import java.util.List;

/**
 * A pager adapter over a list that reuses its page views: a page that leaves the pager is kept and
 * handed back to getItemView as convertView for the next page that comes in.
 */
public abstract class MultiplexingNotPagerAdapter<T> extends PagerAdapter {
    private final LinkedList<View> recycled = new LinkedList<>();
    private List<T> data;

    protected abstract View getItemView(View convertView, int position);

    public List<T> getData() {
        return data;
    }

    public void setData(List<T> data) {
        this.data = data;
    }

    @Override
    public int getCount() {
        return data == null ? 0 : data.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View view = getItemView(recycled.poll(), position);
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        View view = (View) object;
        container.removeView(view);
        recycled.add(view);
    }
}
