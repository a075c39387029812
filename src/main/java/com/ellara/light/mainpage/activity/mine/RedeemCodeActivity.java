/*
 * Lets the user type a redemption code and send it. The request goes out through MainPageManager
 * tagged with NAMESTR, and the result comes back as a SimpleCodeStatusResult on the main thread.
 * Success hides the keyboard, refreshes the "mine" content and closes the page.
 */
package com.ellara.light.mainpage.activity.mine;

import bus.EventBusHelper;

import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.ellara.light.R;
import com.ellara.light.base.StepActivity;
import com.ellara.light.loginpage.manager.LoginPageManager;
import com.ellara.light.mainpage.manager.MainPageManager;
import com.ellara.light.publicutils.AppUiHelper;
import com.ellara.light.publicutils.NetworkUtils;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import app.result.SimpleCodeStatusResult;

import app.input.AppUtils;

public class RedeemCodeActivity extends StepActivity{
	/**
	 * Tag sent with the redeem request; results carrying another tag are not acted on.
	 */
	public static final String NAMESTR = "RedeemCodeActivity";

	TextView codeButton;
	EditText codeInput;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		EventBusHelper.register(this);
	}

	@Override
	protected void initView() {
		setContentView(R.layout.activity_mine_redeem_code);
		
		// Both views are bound here because initData attaches the click listener to codeButton and
		// reads codeInput.
		codeButton = (TextView) generateFindViewById(R.id.tv_mine_get_code);
		codeInput = (EditText) generateFindViewById(R.id.et_redeem_code_str);
	}

	@Override
	protected void bindListeners() {
	}


	@Override
	protected void findViews() {
		setTitle("兑换码");
	}

	@Override
	protected void initData() {
		codeButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				
				String code = codeInput.getText().toString().trim();
				// The input is trimmed first, so input of only spaces is rejected as empty.
				if(TextUtils.isEmpty(code)) {
					Toast.makeText(getActivity(), "请输入有效兑换码！", Toast.LENGTH_LONG).show();
				} else {
					if(NetworkUtils.getNetworkTypeName(getActivity())=="none"){
						Toast.makeText(getActivity(), "没有网络！", Toast.LENGTH_LONG).show();
						return;
					}
					// The progress indicator stays up until a SimpleCodeStatusResult arrives.
					showProgress("");
					MainPageManager.getInstance().doPostRedeemCode(getActivity(), code, NAMESTR);
				}
			}
		});

	}

	
	@Override
	public void free() {

		clearGlide();

		EventBusHelper.unregister(this);
		try {
			// Hides the keyboard on teardown; any exception is logged rather than thrown.
			if (codeButton != null){
				/*隐藏软键盘*/
				AppUtils.hiddenInputMethod(getActivity()!=null?getActivity():this, codeButton);

			}
		} catch (Exception e) {
			AppUiHelper.getException(e);
		}

	}
	@Override
	protected void handleMessage(Message msg) {

	}
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEventMainThread(SimpleCodeStatusResult event) {
		// The progress is dismissed and the message shown before the tag check, so this happens
		// for results from any sender.
		dismissProgress();
		if(event == null)
			return;

		showMsg(event.getMessage());
		if(!NAMESTR.equals(event.getNameStr()))
			return;
		if(event.isSuccess()){

			AppUtils.hiddenInputMethod(getActivity(),codeInput);
			LoginPageManager.getInstance().doGetMineContent(getActivity());
			closeOpration();

		}else{
			// Every failure, including code 401, leaves the page open with the entered code, so
			// the user can edit it and try again.
			if(!event.isSuccess() && event.getCode()==401){
				return;
			}
		}
	}

}
