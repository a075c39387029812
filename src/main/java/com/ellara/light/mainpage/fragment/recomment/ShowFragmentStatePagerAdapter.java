/*
 * Pager adapter over the StepOnInvisibleFragment list built by the tab fragment. The list is held
 * by reference, so the tab fragment's clears and adds change what this adapter sees. A null or
 * empty list gives a count of 0.
 */
package com.ellara.light.mainpage.fragment.recomment;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.ellara.light.base.BaseFragment;
import com.ellara.light.base.StepOnInvisibleFragment;

import java.util.LinkedList;
import java.util.List;

public class ShowFragmentStatePagerAdapter extends FragmentStatePagerAdapter {

    List<StepOnInvisibleFragment> fragments = new LinkedList<>();
    StepOnInvisibleFragment currentFragment;


    public ShowFragmentStatePagerAdapter(FragmentManager fm, List<StepOnInvisibleFragment> fragments) {
        super(fm);
        this.fragments = fragments;
    }

    @Override
    public BaseFragment getItem(int position) {

        // With a non-empty list, position must be in range or get throws; a null or empty list
        // yields null.
        return fragments != null && fragments.size() > 0 ? fragments.get(position) : null;
    }

    @Override
    public int getCount() {
        return fragments != null && fragments.size() > 0 ? fragments.size() : 0;
    }


}
