/*
 * Shows a monthly membership purchase screen: the user's avatar, name and membership state, a
 * horizontal privilege list with a seek bar that follows its scroll, and three plan cards to pick
 * from. The activity registers on the event bus in onCreate, and initData requests the plan list
 * and charge config; results come back as events handled on the main thread. A plan-list event
 * fills payMonthItems, binds the cards and preselects the third. Card clicks update both the
 * highlight and payMonthPostBean. The pay button reads isLogin, set from the user bean of a
 * VipUserResult, together with payMonthPostBean. Login and chapter events re-request the plan
 * list.
 */
package com.ellara.light.mainpage.activity.mine;

import bus.EventBusHelper;

import android.content.res.Resources;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Message;
import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.ellara.light.R;
import com.ellara.light.base.GlideHelper;
import com.ellara.light.base.StepNoSetBarBgActivity;
import com.ellara.light.loginpage.bean.LoginUserBean;
import com.ellara.light.mainpage.adapter.MainVipListShowStatusAdapter;
import com.ellara.light.mainpage.bean.MainPayMonthUserBean;
import com.ellara.light.mainpage.bean.PayMonthBean;
import com.ellara.light.mainpage.manager.MainPageManager;
import com.ellara.light.mainpage.view.OneSecondClickListener;
import com.ellara.light.publicutils.AppUiHelper;
import com.ellara.light.publicutils.DensityUtils;

import java.util.LinkedList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import app.message.LoginEvent2;
import app.message.UserInfoEvent;

import app.result.PayMonthListResult;
import app.result.VipUserResult;
import app.result.NextChapterResult;

public class ShowMainPayMonthActivity extends StepNoSetBarBgActivity {

	/**
	 * Passed as the request tag to every MainPageManager call made here.
	 */
	public static final String TAG = "ShowMainPayMonthActivity";

	ImageView iv_head_is_vip;
	TextView tv_to_pay;
	ImageView iv_status_bg;
	TextView tv_pay_month_name;
	TextView tv_pay_month_content;
	TextView tv_pay_month_day;
	ImageView iv_head;
	RelativeLayout ll_choose_one;
	RelativeLayout ll_choose_two;
	RelativeLayout ll_choose_three;
	/**
	 * Read from the intent in initData and forwarded unchanged to the payment dialog; null when
	 * the extra is absent.
	 */
	String comicId;

	RecyclerView recycler_vip_show_stat;
	MainVipListShowStatusAdapter vipStatusAdapter;


	SeekBar slide_indicator_point;
	TextView tv_ll_choose_one_one;
	TextView tv_ll_choose_one_two;
	TextView tv_ll_choose_one_three;
	TextView tv_ll_choose_one_four;
	TextView tv_ll_choose_two_one;
	TextView tv_ll_choose_two_two;
	TextView tv_ll_choose_two_three;
	TextView tv_ll_choose_two_four;
	TextView tv_ll_choose_three_one;
	TextView tv_ll_choose_three_two;
	TextView tv_ll_choose_three_three;
	TextView tv_ll_choose_three_four;
	/**
	 * Plans from the last successful PayMonthListResult, cleared and refilled on each one; cards
	 * and selection use it only when it holds at least three entries.
	 */
	List<PayMonthBean> payMonthItems = new LinkedList<>();
	/**
	 * Plan the pay button will submit; it stays null until a list of three or more plans has
	 * arrived, so until then the button routes to login.
	 */
	PayMonthBean payMonthPostBean;

	/**
	 * Written only by updateUserInfo: true for a non-null user bean, false for the guest branch.
	 */
	boolean isLogin;

	RelativeLayout rl_iv_head;
	ImageView iv_head_bg;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Registration happens before super.onCreate; free() undoes it and also clears Glide
		// loads.
		EventBusHelper.register(this);
		super.onCreate(savedInstanceState);
	}
	@Override
	protected void setLayout() {
		setContentView(R.layout.activity_show_pay_month);
	}

	@Override
	protected void bindViews() {
		iv_head_is_vip = (ImageView) generateFindViewById(R.id.iv_head_is_vip);
		tv_to_pay = (TextView) generateFindViewById(R.id.tv_to_pay);
		// The same sizing helper is applied to the pay button and to the fourth text of each card.
		AppUiHelper.setTextViewSize(tv_to_pay);
		iv_status_bg = (ImageView) generateFindViewById(R.id.iv_status_bg);
		tv_pay_month_name = (TextView) generateFindViewById(R.id.tv_pay_month_name);
		tv_pay_month_content = (TextView) generateFindViewById(R.id.tv_pay_month_content);
		tv_pay_month_day = (TextView) generateFindViewById(R.id.tv_pay_month_day);
		iv_head = (ImageView) generateFindViewById(R.id.iv_head);
		ll_choose_one = (RelativeLayout) generateFindViewById(R.id.ll_choose_one);
		tv_ll_choose_one_one = (TextView) generateFindViewById(R.id.tv_ll_choose_one_one);
		tv_ll_choose_one_two = (TextView) generateFindViewById(R.id.tv_ll_choose_one_two);
		tv_ll_choose_one_three = (TextView) generateFindViewById(R.id.tv_ll_choose_one_three);
		tv_ll_choose_one_four = (TextView) generateFindViewById(R.id.tv_ll_choose_one_four);
		AppUiHelper.setTextViewSize(tv_ll_choose_one_four);
		ll_choose_two = (RelativeLayout) generateFindViewById(R.id.ll_choose_two);
		tv_ll_choose_two_one = (TextView) generateFindViewById(R.id.tv_ll_choose_two_one);
		tv_ll_choose_two_two = (TextView) generateFindViewById(R.id.tv_ll_choose_two_two);
		tv_ll_choose_two_three = (TextView) generateFindViewById(R.id.tv_ll_choose_two_three);
		tv_ll_choose_two_four = (TextView) generateFindViewById(R.id.tv_ll_choose_two_four);
		AppUiHelper.setTextViewSize(tv_ll_choose_two_four);
		ll_choose_three = (RelativeLayout) generateFindViewById(R.id.ll_choose_three);
		tv_ll_choose_three_one = (TextView) generateFindViewById(R.id.tv_ll_choose_three_one);
		tv_ll_choose_three_two = (TextView) generateFindViewById(R.id.tv_ll_choose_three_two);
		tv_ll_choose_three_three = (TextView) generateFindViewById(R.id.tv_ll_choose_three_three);
		tv_ll_choose_three_four = (TextView) generateFindViewById(R.id.tv_ll_choose_three_four);
		AppUiHelper.setTextViewSize(tv_ll_choose_three_four);
		rl_iv_head = (RelativeLayout) generateFindViewById(R.id.rl_iv_head);
		iv_head_bg = (ImageView) generateFindViewById(R.id.iv_head_bg);
		recycler_vip_show_stat = (RecyclerView) generateFindViewById(R.id.recycler_vip_show_stat);
		recycler_vip_show_stat.setOverScrollMode(RecyclerView.OVER_SCROLL_NEVER);

		slide_indicator_point = (SeekBar) generateFindViewById(R.id.slide_indicator_point);
		//滑动小圆点
		slide_indicator_point.setPadding(0,0,0,0);
		// With no padding and no thumb offset, the thumb travels the full track, so progress
		// 0..max lines up with scroll offset 0..maximum.
		slide_indicator_point.setThumbOffset(0);
	}


	/**
	 * Switches the avatar box between two layouts: with a frame URL it is 63dp, centered in its
	 * parent with no left margin, and the frame image is shown; with a null or empty URL it is
	 * 67dp, 11dp from the left, vertically centered, and the frame is cleared and hidden.
	 */
	private void updateVipWidget(String widgetUrl){
		if(!TextUtils.isEmpty(widgetUrl)) {
			if (rl_iv_head != null) {
				int widgetWH = DensityUtils.dip2px(getActivity(), 63);
				int leftMargin = 0;
				RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) rl_iv_head.getLayoutParams();
				if (layoutParams != null) {
					layoutParams.height = widgetWH;
					layoutParams.width = widgetWH;
					layoutParams.leftMargin = leftMargin;
					layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
					rl_iv_head.setLayoutParams(layoutParams);
				}
			}
			// The tag under R.id.show_img_two remembers the last URL loaded, so repeated calls
			// with the same URL do not reload the image.
			if (!widgetUrl.equals(iv_head_bg.getTag(R.id.show_img_two))) {
				getBitmap(iv_head_bg, widgetUrl, false);
				iv_head_bg.setTag(R.id.show_img_two, widgetUrl);
			}
			iv_head_bg.setVisibility(View.VISIBLE);
		}else {
			if (rl_iv_head != null) {
				int widgetWH = DensityUtils.dip2px(getActivity(), 67);
				int leftMargin = DensityUtils.dip2px(getActivity(), 11);
				RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) rl_iv_head.getLayoutParams();
				if (layoutParams != null) {
					layoutParams.height = widgetWH;
					layoutParams.width = widgetWH;
					layoutParams.leftMargin = leftMargin;
					// Passing 0 removes the CENTER_IN_PARENT rule the other branch adds; without
					// this the box would stay fully centered after the frame goes away.
					layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT, 0);
					layoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
					rl_iv_head.setLayoutParams(layoutParams);
				}
			}
			if (iv_head_bg != null) {
				iv_head_bg.setImageDrawable(null);
				iv_head_bg.setVisibility(View.GONE);
			}
		}
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEventMainThread(UserInfoEvent messageEvent) {
		hideLoading();
		if (messageEvent != null) {
			showMsg(messageEvent.getMessage());
			if (messageEvent != null && messageEvent.isSuccess()) {
				LoginUserBean loginUserBean = messageEvent.getLoginUserBean();
				if(loginUserBean!=null){
					updateVipWidget(loginUserBean.getVip_widgeturl());
				}
			}
		}
	}

	/**
	 * Only changes the card highlight; the chosen bean is set separately by selectPayMonthItem,
	 * and callers pair the two. Any index other than 0 or 1 highlights the third card.
	 */
	private void selectChooseOption(int index) {
		if(index==0){
			setChooseOneSelected(true);
			setChooseTwoSelected(false);
			setChooseThreeSelected(false);
		}else if(index==1){
			setChooseOneSelected(false);
			setChooseTwoSelected(true);
			setChooseThreeSelected(false);
		}else{
			setChooseOneSelected(false);
			setChooseTwoSelected(false);
			setChooseThreeSelected(true);
		}
	}


	/**
	 * Selected: second background drawable and color bg_8528f8 on all four texts; unselected:
	 * first drawable and the other color. A missing resource is caught and reported, which may
	 * leave the card partly styled.
	 */
	private void setChooseOneSelected(boolean isSelected){
		try {
			ll_choose_one.setBackgroundResource(isSelected?R.drawable.btn_choose_vip_bg_two:R.drawable.btn_choose_vip_bg_one);
			tv_ll_choose_one_one.setTextColor(isSelected ? getActivity().getResources().getColor(R.color.bg_8528f8) : getActivity().getResources().getColor(R.color.login_verification_code_text));
			tv_ll_choose_one_two.setTextColor(isSelected ? getActivity().getResources().getColor(R.color.bg_8528f8) : getActivity().getResources().getColor(R.color.login_verification_code_text));
			tv_ll_choose_one_three.setTextColor(isSelected ? getActivity().getResources().getColor(R.color.bg_8528f8) : getActivity().getResources().getColor(R.color.login_verification_code_text));
			tv_ll_choose_one_four.setTextColor(isSelected ? getActivity().getResources().getColor(R.color.bg_8528f8) : getActivity().getResources().getColor(R.color.login_verification_code_text));
		}catch (Resources.NotFoundException e){
			AppUiHelper.getException(e);
		}
	}
	/**
	 * Same styling rule as the first card, applied to the second card's views.
	 */
	private void setChooseTwoSelected(boolean isSelected){
		try {
			ll_choose_two.setBackgroundResource(isSelected?R.drawable.btn_choose_vip_bg_two:R.drawable.btn_choose_vip_bg_one);
			tv_ll_choose_two_one.setTextColor(isSelected ? getActivity().getResources().getColor(R.color.bg_8528f8) : getActivity().getResources().getColor(R.color.login_verification_code_text));
			tv_ll_choose_two_two.setTextColor(isSelected ? getActivity().getResources().getColor(R.color.bg_8528f8) : getActivity().getResources().getColor(R.color.login_verification_code_text));
			tv_ll_choose_two_three.setTextColor(isSelected ? getActivity().getResources().getColor(R.color.bg_8528f8) : getActivity().getResources().getColor(R.color.login_verification_code_text));
			tv_ll_choose_two_four.setTextColor(isSelected ? getActivity().getResources().getColor(R.color.bg_8528f8) : getActivity().getResources().getColor(R.color.login_verification_code_text));
		}catch (Resources.NotFoundException e){
			AppUiHelper.getException(e);
		}
	}
	/**
	 * Same styling rule, applied to the third card's views.
	 */
	private void setChooseThreeSelected(boolean isSelected){
		try {
			ll_choose_three.setBackgroundResource(isSelected?R.drawable.btn_choose_vip_bg_two:R.drawable.btn_choose_vip_bg_one);
			tv_ll_choose_three_one.setTextColor(isSelected ? getActivity().getResources().getColor(R.color.bg_8528f8) : getActivity().getResources().getColor(R.color.login_verification_code_text));
			tv_ll_choose_three_two.setTextColor(isSelected ? getActivity().getResources().getColor(R.color.bg_8528f8) : getActivity().getResources().getColor(R.color.login_verification_code_text));
			tv_ll_choose_three_three.setTextColor(isSelected ? getActivity().getResources().getColor(R.color.bg_8528f8) : getActivity().getResources().getColor(R.color.login_verification_code_text));
			tv_ll_choose_three_four.setTextColor(isSelected ? getActivity().getResources().getColor(R.color.bg_8528f8) : getActivity().getResources().getColor(R.color.login_verification_code_text));
		}catch (Resources.NotFoundException e){
			AppUiHelper.getException(e);
		}
	}

	@Override
	protected void handleMessage(Message msg) {

	}

	@Override
	protected void initData() {
		// Horizontal, not reversed, so offset 0 is the leftmost privilege and matches seek bar
		// progress 0.
		LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false);
		recycler_vip_show_stat.setLayoutManager(linearLayoutManager);
		// Starts with no data; a successful VipUserResult fills it.
		vipStatusAdapter = new MainVipListShowStatusAdapter(getActivity(),null,R.layout.item_main_vip_list_status_show);
		recycler_vip_show_stat.setAdapter(vipStatusAdapter);
		comicId = getIntent().getStringExtra("to_pay_month_comicid");
		// The plan-list result arrives as a PayMonthListResult event and is handled below.
		MainPageManager.getInstance().doGetPayMonthList(getActivity(), false, 0, TAG);
		MainPageManager.getInstance().doGetPayMonthChargeConfig( getActivity() ,TAG );
		try {
			// Load failures are caught so a bad banner image cannot stop the rest of initData.
			GlideHelper.with(getActivity()).load(R.drawable.icon_title_zhuanxiang).into(iv_status_bg);
		} catch (Exception e) {
			AppUiHelper.getException(e);
		}
	}

	@Override
	protected void bindListeners() {
		// Opens the payment dialog only when the user is logged in and a plan is chosen; in every
		// other case the login screen opens instead.
		tv_to_pay.setOnClickListener(new OneSecondClickListener() {
			@Override
			public void onMultiClick(View v) {

				if(isLogin&&payMonthPostBean!=null){
					AppUiHelper.toPayingMonthDialogActivity(getActivity(),payMonthPostBean,comicId);
				}else {
					AppUiHelper.toLoginActivity(getActivity());
				}

			}

		});
		// Each card click sets the highlight and then the bean; while fewer than three plans are
		// loaded, the highlight moves but payMonthPostBean does not change.
		ll_choose_one.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				selectChooseOption(0);
				selectPayMonthItem(0);
			}
		});
		ll_choose_two.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				selectChooseOption(1);
				selectPayMonthItem(1);
			}
		});
		ll_choose_three.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				selectChooseOption(2);
				selectPayMonthItem(2);
			}
		});
		// Keeps the seek bar in step with the privilege list's horizontal scroll position.
		recycler_vip_show_stat.addOnScrollListener(new RecyclerView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
				super.onScrollStateChanged(recyclerView, newState);
			}

			@Override
			public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
				super.onScrolled(recyclerView, dx, dy);
				try{

					if(recycler_vip_show_stat!=null&&slide_indicator_point!=null){
						int computeHorizontalScrollExtent =  recycler_vip_show_stat.computeHorizontalScrollExtent();
						int computeHorizontalScrollRange = recycler_vip_show_stat.computeHorizontalScrollRange();
						int computeHorizontalScrollOffset = recycler_vip_show_stat.computeHorizontalScrollOffset();
						// Max is the farthest offset the list can reach. For example, range 1000px
						// and extent 400px give max 600; an offset of 300 then puts the thumb
						// halfway.
						slide_indicator_point.setMax(computeHorizontalScrollRange-computeHorizontalScrollExtent);
						// RecyclerView also calls onScrolled with dx 0 after layout changes such
						// as a data refresh, which resets the indicator to the start.
						if (dx==0) {
							slide_indicator_point.setProgress(0);
						} else if (dx>0) {
							// Both directions set the same absolute offset, so direction does not
							// affect the result.
							slide_indicator_point.setProgress(computeHorizontalScrollOffset);
						} else if (dx<0) {
							slide_indicator_point.setProgress(computeHorizontalScrollOffset);
						}

					}
				}catch (Exception e){

				}

			}
		});
	}

	@Override
	public void free() {
		// Must run when the activity is freed so the bus no longer holds this instance.
		EventBusHelper.unregister(this);
		clearGlide();
	}

	@Override
	public void onLowMemory() {
		super.onLowMemory();
		closeOpration();
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEventMainThread(VipUserResult result) {
		if (result != null) {
			showMsg(result.getMessage());
			if (result != null && result.isSuccess()) {
				vipStatusAdapter.updateWithClear(result.getVipListAllBean().getPrivilege());
				vipStatusAdapter.notifyDataSetChanged();
				recycler_vip_show_stat.scrollToPosition(0);
				MainPayMonthUserBean mainPayMonthUserBean = result.getMainPayMonthUserBean();
				updateUserInfo(mainPayMonthUserBean);
				updateVipWidget(mainPayMonthUserBean != null ? mainPayMonthUserBean.getVip_widgeturl() : "");
			}
		}
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEventMainThread(PayMonthListResult result) {
		if (result != null) {
			showMsg(result.getMessage());
			if (result != null && result.isSuccess()) {

				payMonthItems.clear();
				payMonthItems.addAll(result.getPayMonthPostBeanList());



				selectChooseOption(2);
				bindPayMonthItems();
				selectPayMonthItem(2);


			}
		}
	}


	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEventMainThread(NextChapterResult result)
	{
		if (result!=null)
		{
			if(result!=null&&result.isSuccess()){
				MainPageManager.getInstance().doGetPayMonthList(getActivity(), false, 0, TAG);
			}
		}
	}


	/**
	 * A non-null bean means a logged-in user. VIP users get a renew label, an expiry line and a
	 * savings line; for example, a vip_save of 12.5 shows as 已为您节省12.5元. Other users get an open
	 * label and a generic line. A null bean shows the guest header with the default avatar. Any
	 * exception is caught and reported, which may leave the header only partly updated.
	 */
	private void updateUserInfo(MainPayMonthUserBean mainPayMonthUserBean){

		try{
			if(mainPayMonthUserBean!=null){
				isLogin = true;
				if(mainPayMonthUserBean.isIs_vip()){
					tv_pay_month_day.setText("（"+mainPayMonthUserBean.getVip_expired_at()+"到期）");
					tv_pay_month_content.setText("已为您节省"+mainPayMonthUserBean.getVip_save()+"元");
					iv_head_is_vip.setVisibility(View.VISIBLE);
					tv_to_pay.setText("立即续费");

				}else{
					tv_to_pay.setText("立即开通");
					iv_head_is_vip.setVisibility(View.GONE);
					tv_pay_month_day.setText("");
					tv_pay_month_content.setText("开通享超多VIP特权");

				}
				tv_pay_month_name.setText(mainPayMonthUserBean.getNickname());
				String showImgUrl = mainPayMonthUserBean.getAvatar();
				// The avatar is reloaded only when its URL differs from the one stored under
				// R.id.show_img.
				if(!showImgUrl.equals(iv_head.getTag(R.id.show_img))){
					getBitmap(iv_head, mainPayMonthUserBean.getAvatar(), 60,0,0);
					iv_head.setTag(R.id.show_img, mainPayMonthUserBean.getAvatar());
				}
				updateVipWidget(mainPayMonthUserBean.getVip_widgeturl());
			}else {
				tv_to_pay.setText("立即开通");
				isLogin = false;
				iv_head_is_vip.setVisibility(View.GONE);
				tv_pay_month_day.setText("");
				tv_pay_month_content.setText("登录可享优惠开通");
				tv_pay_month_name.setText("您当前为游客");
				// The guest avatar goes through the same tag check, so switching back and forth
				// between guest and user reloads the image only when the URL actually changes.
				String showImgUrl = "https://avatar.cdn.example/default.png-s60";
				if(!showImgUrl.equals(iv_head.getTag(R.id.show_img))){
					getBitmap(iv_head,"https://avatar.cdn.example/default.png-s60", 60,0,0);
					iv_head.setTag(R.id.show_img, showImgUrl);
				}
				updateVipWidget("");
			}
		}catch (Exception e){
			AppUiHelper.getException(e);
		}

	}

	/**
	 * Needs at least three plans. An index outside the list raises an exception, which is caught
	 * and reported, and payMonthPostBean is left unchanged.
	 */
	private void selectPayMonthItem(int positiopn) {
		try {
			if (payMonthItems != null && payMonthItems.size() >= 3) {
			payMonthPostBean = payMonthItems.get(positiopn);
			}
		}catch (Exception e){
			AppUiHelper.getException(e);
		}
	}

	/**
	 * Only the first three plans are shown; any further entries are ignored. Each card shows the
	 * title, a bonus-coin line, the current price from getRmb, and the struck-through price from
	 * getPrice. A null plan leaves its card's previous text in place.
	 */
	private void bindPayMonthItems() {
		try {
			if (payMonthItems != null && payMonthItems.size() >= 3) {
				PayMonthBean payMonthBean1 = payMonthItems.get(0);
				if(payMonthBean1!=null){
					tv_ll_choose_one_one.setText(payMonthBean1.getTitle());
					tv_ll_choose_one_four.setText("送"+payMonthBean1.getBonus_coin()+"金币");
					// A zero bonus hides the line with INVISIBLE, so it keeps its space and the
					// card layout does not shift; a bonus of 30 shows 送30金币.
					tv_ll_choose_one_four.setVisibility(payMonthBean1.getBonus_coin()==0 ? View.INVISIBLE :View.VISIBLE);
					tv_ll_choose_one_two.setText("¥ "+payMonthBean1.getRmb());
					tv_ll_choose_one_three.setText("¥ "+payMonthBean1.getPrice());
					// setFlags replaces every existing paint flag with strike-through, so
					// anti-aliasing has to be turned back on in the next line.
					tv_ll_choose_one_three.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
					tv_ll_choose_one_three.getPaint().setAntiAlias(true);//抗锯齿

				}
				PayMonthBean payMonthBean2 = payMonthItems.get(1);
				if(payMonthBean2!=null){
					tv_ll_choose_two_one.setText(payMonthBean2.getTitle());
					tv_ll_choose_two_four.setVisibility(payMonthBean2.getBonus_coin()==0 ? View.INVISIBLE :View.VISIBLE);
					tv_ll_choose_two_four.setText("送"+payMonthBean2.getBonus_coin()+"金币");
					tv_ll_choose_two_two.setText("¥ "+payMonthBean2.getRmb());
					tv_ll_choose_two_three.setText("¥ "+payMonthBean2.getPrice());
					tv_ll_choose_two_three.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
					tv_ll_choose_two_three.getPaint().setAntiAlias(true);//抗锯齿
				}
				PayMonthBean payMonthBean3 = payMonthItems.get(2);
				if(payMonthBean3!=null){
					tv_ll_choose_three_one.setText(payMonthBean3.getTitle());
					tv_ll_choose_three_four.setVisibility(payMonthBean3.getBonus_coin()==0 ? View.INVISIBLE :View.VISIBLE);
					tv_ll_choose_three_four.setText("送"+payMonthBean3.getBonus_coin()+"金币");
					tv_ll_choose_three_two.setText("¥ "+payMonthBean3.getRmb());
					tv_ll_choose_three_three.setText("¥ "+payMonthBean3.getPrice());
					tv_ll_choose_three_three.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
					tv_ll_choose_three_three.getPaint().setAntiAlias(true);//抗锯齿
				}
			}
		}catch (Exception e){
			AppUiHelper.getException(e);
		}
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEventMainThread(LoginEvent2 messageEvent) {
		if (messageEvent != null) {
			if (messageEvent != null && messageEvent.isSuccess()) {
				MainPageManager.getInstance().doGetPayMonthList(getActivity(), false, 0, TAG);
			}
		}
	}
}
