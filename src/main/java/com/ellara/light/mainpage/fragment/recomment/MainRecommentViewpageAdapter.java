/*
 * Pages a list of fragments supplied by the caller, reading the list directly in getItem and
 * getCount. getItemPosition returns POSITION_NONE, so each notifyDataSetChanged makes the
 * ViewPager drop and re-create every page. A caller that changes the list must call
 * notifyDataSetChanged afterwards. The two-argument constructor starts with an empty list.
 */
package com.ellara.light.mainpage.fragment.recomment;

import android.content.Context;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import java.util.ArrayList;
import java.util.List;

public class MainRecommentViewpageAdapter extends FragmentStatePagerAdapter {

    private Context context;
    private List<Fragment> fragments = new ArrayList<Fragment>();

    public MainRecommentViewpageAdapter(Context context, FragmentManager fm) {
        super(fm);
        this.context = context;


        notifyDataSetChanged();
    }

    public MainRecommentViewpageAdapter(Context context, FragmentManager fm, List<Fragment> fragments) {
        super(fm);
        this.context = context;
        this.fragments = fragments;

        notifyDataSetChanged();
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    @Override
    public int getItemPosition(Object object) {
        return POSITION_NONE;
    }


}
