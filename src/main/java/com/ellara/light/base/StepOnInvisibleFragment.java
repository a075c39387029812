package com.ellara.light.base;

public abstract class StepOnInvisibleFragment extends StepFragment {

    protected boolean loaded;
    protected boolean userVisible;

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        // userVisible matches the hint before the callback runs. The hint may come before
        // onCreateView, so lazyLoad can run without views.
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
