/*
 * Static rules screen that inflates a fixed layout and sets the title; the remaining lifecycle
 * hooks are empty, so it loads no data and registers nothing to free.
 */
package com.ellara.light.mainpage.activity.mine;

import android.os.Message;

import com.ellara.light.R;
import com.ellara.light.base.StepActivity;

public class DiamondRuleActivity extends StepActivity {

    @Override
    protected void handleMessage(Message msg) {

    }

    @Override
    protected void initLayout() {
        setContentView(R.layout.activity_mine_rule);
    }

    @Override
    protected void initView() {
        setTitle("钻石规则");
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initListener() {

    }

    @Override
    public void free() {

    }
}
