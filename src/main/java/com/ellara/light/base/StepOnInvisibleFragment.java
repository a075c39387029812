package com.ellara.light.base;

/**
 * Abstract fragment driven by the pager's visibility hint. On each visible hint it sets the flags,
 * then calls onLazyInit and lazyLoad in that order. A hidden hint clears the flags and calls
 * onInvisible. Nothing here sets loaded.
 */
public abstract class StepOnInvisibleFragment extends StepFragment {

    protected boolean loaded;
    protected boolean userVisible;
    /**
     * isViewCreated由子类在视图准备好后置为true
     */
    protected boolean isViewCreated;
    protected boolean isVisibleToUser;

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Read back from getUserVisibleHint after super, so the field matches the hint the
        // fragment actually stores.
        this.isVisibleToUser = getUserVisibleHint();
        if (getUserVisibleHint()) {//可见
            userVisible = true;
            onLazyInit();
            lazyLoad();
        } else {
            userVisible = false;
            onInvisible();//告诉子类 我不可见了
        }
    }


    /**
     * 每次变为可见、lazyLoad之前调用
     */
    protected void onLazyInit() {
    }

    public abstract void lazyLoad();

    /*通知子类，我不可见了*/
    public abstract void onInvisible();
}
