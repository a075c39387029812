/*
 * Hosts a LoginFragment in fl_content and leaves the page's behaviour to it; the activity's own
 * lifecycle hooks do almost nothing.
 */
package com.ellara.light.loginpage.activity;

import com.ellara.light.R;
import com.ellara.light.base.StepActivity;
import com.ellara.light.loginpage.fragment.LoginFragment;

/**
 * 登录页：放一个LoginFragment，登录成功后由它关闭本页；QQ、微博的授权结果由父类转给它。
 */
public class LoginActivity extends StepActivity {

    @Override
    protected void initLayout() {
        setContentView(R.layout.activity_login);
    }

    @Override
    protected void initData() {
        LoginFragment loginFragment = new LoginFragment();
        // Set before the transaction commits, so the fragment has its host activity before it is
        // added.
        loginFragment.setStepActivity(getActivity());
        getSupportFragmentManager().beginTransaction().replace(R.id.fl_content, loginFragment).commit();
    }

    @Override
    public void free() {
    }
}
