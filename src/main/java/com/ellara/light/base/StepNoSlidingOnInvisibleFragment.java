package com.ellara.light.base;

/**
 * Abstract fragment driven by the pager's visibility hint. A visible hint sets userVisible and
 * calls lazyLoad on every call, and a hidden hint clears userVisible and calls onInvisible.
 */
public abstract class StepNoSlidingOnInvisibleFragment extends StepNoSlidingFragment {

    protected boolean loaded;
    protected boolean userVisible;


    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (getUserVisibleHint()) {//可见
            userVisible = true;
            lazyLoad();
        } else {
            userVisible = false;
            onInvisible();//告诉子类 我不可见了
        }
    }


    public abstract void lazyLoad();

    /*通知子类，我不可见了*/
    public abstract void onInvisible();
}
