/*
 * Static rules screen that inflates the rule layout and sets a fixed title in initData3. Every
 * other step required by the base class is left empty.
 */
package com.ellara.light.mainpage.activity.mine;

import android.os.Message;

import com.ellara.light.R;
import com.ellara.light.base.StepActivity;

public class GoldRuleActivity extends StepActivity {
    @Override
    protected void handleMessage2(Message message) {

    }

    @Override
    protected void initInflater() {
        setContentView(R.layout.activity_mine_rule);

    }

    @Override
    protected void initData3() {
        // Fixed title for the screen.
        setTitle("金币规则");
    }

    @Override
    protected void initListeners() {

    }

    @Override
    protected void initOthers() {

    }

    @Override
    public void free() {

    }
}
