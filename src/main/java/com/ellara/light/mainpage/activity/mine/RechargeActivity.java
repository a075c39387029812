/*
 * Shows the user's diamond balance, an optional banner and a grid of recharge products from the
 * server, and opens PayingDialogActivity for the chosen product. loadRechargeInfo parses the
 * response on the HTTP callback, then fills the views on the UI thread; it runs from initData and
 * again on every LoginEvent2. The chapter id and pay status come in through the intent and are
 * passed on to the payment screen. A payment result coming back over EventBus records success and,
 * if it succeeded, closes the page, and leaving the page posts that state for other subscribers.
 */
package com.ellara.light.mainpage.activity.mine;

import bus.EventBusHelper;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ellara.light.BaseYZKApplication;
import com.ellara.light.R;
import com.ellara.light.base.StepActivity;
import com.ellara.light.loginpage.bean.LoginUserBean;
import com.ellara.light.loginpage.manager.LoginPageManager;
import com.ellara.light.mainpage.adapter.BuyRechargeAdapter;
import com.ellara.light.mainpage.bean.RechargeProduct;
import com.ellara.light.mainpage.view.MyGridView;
import com.ellara.light.publichttp.OkhttpHelper;
import com.ellara.light.publicutils.AppUiHelper;
import com.ellara.light.publicutils.JsonUtils;
import com.ellara.light.publicutils.UserUtils;

import java.io.IOException;
import java.util.LinkedList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.message.LoginEvent2;
import app.message.LoginStateEvent;

import app.result.NextChapterStateResult;

public class RechargeActivity extends StepActivity {
	public static String TAG = "RechargeActivity";
	MyGridView gridView;
	TextView numberView;
	/**
	 * 购买的Button
	 */
	TextView buyButton;
	ImageView topImage;

	/**
	 * Intent extra key for the pay status. initData reads it with a default of 1, and the value is
	 * forwarded to PayingDialogActivity and posted back on exit.
	 */
	public static final String CARTOONREADBEAN_STATUS = "CartoonReadBeanStatus";
	int payStatus = 1;

	/**
	 * getStringExtra returns null when this extra is absent, so chapterId's "0" default is
	 * overwritten by null in that case.
	 */
	public static final String CHAPTER_ID = "chapter_id";

	private BuyRechargeAdapter adapter;
	private RechargeProduct selectedItem;
	private List<RechargeProduct> items = new LinkedList<RechargeProduct>();
	/**
	 * 充值说明内容
	 */
	String explainText = "1.亲爱的读者你好，进入付费章节后需要充值进行正版阅读哦；与人民币兑换比例为：1元 = 100钻石；\n\n" +
			"2.未完结的作品，本漫画平台会持续更新，一定要继续收藏\n\n" +
			"3.一旦您在漫画平台购买收费服务成功后，漫画平台将即时收取费用，并不提供退费服务\n\n" +
			"4.若充值遇到任何问题，可咨询客服QQ：1234567890";

	int diamondCount = 0;
	String chapterId = "0";
	/**
	 * Set only by a NextChapterStateResult tagged "PayingDialogActivity"; it stays false if the
	 * user leaves without paying.
	 */
	boolean paySuccess = false;
	TextView explainView;

	/**
	 * Mirrors the server's first_charge flag. It is handed to the adapter when the grid is built
	 * or refreshed, and on every changeState call.
	 */
	boolean firstCharge = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		EventBusHelper.register(this);//订阅

	}

	@Override
	protected void initView() {
		setContentView(R.layout.activity_mine_recharge);
		setTitle(getString(R.string.main_recharge_title));

	}

	/**
	 * 默认选中第三项
	 * 
	 */
	private void selectDefaultItem() {

		// Runs only after the adapter has been created. With fewer than three products nothing is
		// selected, so the buy button does nothing until the user taps an item.
		if (items != null && items.size() >= 3) {
			selectedItem = items.get(2);
			adapter.changeState(2,firstCharge);
		}
		
	}

	@Override
	protected void findViews(){
		topImage=(ImageView)generateFindViewById(R.id.iv_recharge_top);
		gridView = (MyGridView) generateFindViewById(R.id.gv_recharge);
		numberView = (TextView) generateFindViewById(R.id.tv_mine_recharge_number);
		buyButton = (TextView) generateFindViewById(R.id.btn_mine_buy);

		explainView = (TextView) generateFindViewById(R.id.tv_buy_explain_content);//充值说明

		AppUiHelper.setTextViewSize(buyButton);

		gridView.setOverScrollMode(View.OVER_SCROLL_NEVER);
		gridView.setVerticalScrollBarEnabled(false);
		gridView.setFastScrollEnabled(false);

	}

	@Override
	protected void initData()  {
		chapterId = getIntent().getStringExtra(CHAPTER_ID);
		payStatus = getIntent().getIntExtra(CARTOONREADBEAN_STATUS, 1);
		
		setEnabledefault_keyevent(false);

		explainView.setText(explainText);

		loadRechargeInfo();
	}

	private void loadRechargeInfo() {
		LoginPageManager.getInstance().doGetRecharge(getActivity(), new OkhttpHelper.HttpCallback() {
			@Override
			public void success(final Call request, final Response response) throws IOException {
				try {
					// The body is read and parsed on the callback thread. Only code 0 updates the
					// screen; any other code, or a missing code (read as -1), leaves it unchanged.
					String result = response.body().string();
					final JSONObject json = new JSONObject(result);
					final int code = json.optInt("code", -1);
					boolean success = code == 0;
					if (success) {
						// Views may only be touched on the UI thread, so all view updates are
						// posted there.
						BaseYZKApplication.getInstance().runOnUiTread(new Runnable() {
							@Override
							public void run() {
								JSONObject data = json.optJSONObject("data");
								diamondCount = data.optInt("diamond", 0);

								firstCharge=data.optBoolean("first_charge",false);

								String bannerImg=data.optString("banner_img");
								if (TextUtils.isEmpty(bannerImg)){
									topImage.setVisibility(View.GONE);
								}else{
									topImage.setVisibility(View.VISIBLE);
									getBitmap(topImage,bannerImg,0);
								}

								numberView.setText(diamondCount + "");

								// On the first load the adapter is built and the third item is
								// selected. Later loads, such as after a login, only update the
								// first-charge flag and redraw; the product list in the new
								// response is not read.
								if(items == null || items.size() == 0){//防止adapter重复创建
									try {
										JSONArray itemsArray = data.optJSONArray("items");
										items = JsonUtils.convertList(itemsArray, RechargeProduct.class);
										adapter = new BuyRechargeAdapter(getActivity(), items);
										adapter.setFirst(firstCharge);
										adapter.setItemListner(itemClickListener);
										gridView.setAdapter(adapter);
										selectDefaultItem();
									} catch (Exception e) {
										AppUiHelper.getException(e);
									}
								} else {//有数据了，则直接更新UI
									adapter.setFirst(firstCharge);
									adapter.notifyDataSetChanged();
								}
							}
						});
					}
				} catch (IOException e) {
					AppUiHelper.getException(e);
				} catch (JSONException e1) {
					AppUiHelper.getException(e1);
				} catch (Exception e) {
					AppUiHelper.getException(e);
				}
			}

			// Network failures and error codes leave the screen as it is, with no message.
			@Override
			public void failed(Call call, IOException ise) {
			}

			@Override
			public void onFailed(Call call, int error) throws IOException {

			}
		});
	}

	@Override
	protected void bindListeners() {
		buyButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// checkIfUserOnLine calls onUserOnline for a logged-in user and onUserOffline
				// otherwise; the return value here is always null.
				UserUtils.checkIfUserOnLine(getActivity(), new UserUtils.OnlineCallback() {
					@Override
					public String onUserOnline(LoginUserBean loginUser) {
						// With no product selected the tap does nothing. For a product with 600
						// diamonds, the label passed is "购买600钻".
						if(selectedItem!=null) {
							Intent intent = new Intent(getActivity(), PayingDialogActivity.class);
							intent.putExtra("pay_money", "购买" + selectedItem.getDiamond() + "钻");
							intent.putExtra("show_money", selectedItem.getRmb());
							intent.putExtra("show_id", selectedItem.getId());

							intent.putExtra(CHAPTER_ID, chapterId);
							intent.putExtra(CARTOONREADBEAN_STATUS, payStatus);

							startActivity(intent);
						}
						return null;
					}

					@Override
					public void onUserOffline() {
						AppUiHelper.toLoginActivity(getActivity());
					}
				});
				
			}
		});
	}

	@Override
	protected void handleMessage(Message msg) {

	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void free() {
		EventBusHelper.unregister(this);//解注册
	}

	/**
	 * The adapter moves the highlight to any tapped position, but selectedItem changes only when
	 * the item is non-null.
	 */
	BuyRechargeAdapter.BuyRechargeClickListener itemClickListener = new BuyRechargeAdapter.BuyRechargeClickListener() {
		@Override
		public void Click(RechargeProduct item, int position) {
			adapter.changeState(position,firstCharge);
			if (item != null) {
				selectedItem = item;
			}
		}
	};

	@Override
	public void onBack(View  v) {
		// Tells subscribers whether payment succeeded, tagged with TAG so they can identify the
		// source.
		EventBusHelper.post(NextChapterStateResult.pullSuccess(payStatus,paySuccess,  TAG));
		closeOpration();
	}

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {

		// Handles back on key release and returns true, so the default back handling does not also
		// run after closeOpration.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			EventBusHelper.post(NextChapterStateResult.pullSuccess(payStatus,paySuccess,  TAG));
			closeOpration();
			return true;
		} else {
			return super.onKeyUp(keyCode, event);
		}
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEventMainThread(NextChapterStateResult event) {
		// This activity also posts NextChapterStateResult, tagged "RechargeActivity"; the tag
		// check ignores those events and accepts only results from the payment screen.
		if(event!=null&&"PayingDialogActivity".equals(event.getMessage())) {
			paySuccess = event.isSuccess();
			// After a failed payment the page stays open so the user can try again.
			if(paySuccess)
				closeOpration();
		}
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEventMainThread(LoginEvent2 event) {
		// Reloads after a login so the balance and first-charge state match the new account.
		loadRechargeInfo();
	}
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEventMainThread(LoginStateEvent event) {

	}

}
