package com.ellara.light.mainpage.fragment.benefits;

import androidx.fragment.app.Fragment;

/**
 * Implemented by the activity that hosts a benefits page, told which page is shown.
 */
public interface FragmentSelectListener {
    void onSelectedFragment(Fragment fragment);
}
