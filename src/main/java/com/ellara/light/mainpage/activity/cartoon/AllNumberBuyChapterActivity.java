/*
 * Shows a bottom-anchored, full-screen purchase dialog for buying a comic as a whole. initData
 * asks CartoonReadManager for purchase options under the name TAG. The answer comes back on the
 * main thread as an AllNumberBuyChapterResult, and only results carrying that name are used; they
 * fill in the price, the rules text and the item list. The chosen item is kept in selectedItem,
 * which is set either by the adapter's listener or by the first item the data marks as chosen. The
 * buy button opens PayingAllNumberChapterDialogActivity only once an item is chosen. Closing posts
 * a MessageResult that carries the purchased flag.
 */
package com.ellara.light.mainpage.activity.cartoon;

import android.content.Intent;
import android.content.res.TypedArray;
import android.os.Bundle;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.ellara.light.R;
import com.ellara.light.base.StepNoSetBarBgActivity;
import com.ellara.light.mainpage.activity.mine.PayingAllNumberChapterDialogActivity;
import com.ellara.light.mainpage.adapter.BuyChapterAdapter;
import com.ellara.light.mainpage.bean.BuyChapterBean;
import com.ellara.light.mainpage.bean.ComicPurchase;
import com.ellara.light.mainpage.manager.CartoonReadManager;
import com.ellara.light.mainpage.view.OneSecondClickListener;
import com.ellara.light.publicutils.AppUiHelper;
import bus.EventBusHelper;
import app.result.AllNumberBuyChapterResult;
import app.result.MessageResult;

import java.util.LinkedList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 
 * 类描述：整部购买弹窗
 */
public class AllNumberBuyChapterActivity extends
		StepNoSetBarBgActivity {
	/**
	 * TAG is both the request name given to the manager and the filter in onEventMainThread, so
	 * results meant for other screens are dropped.
	 */
	public static final String TAG = "AllNumberBuyChapterActivity";
	TextView buyText,rulesText,rulesTitle,titleText,priceText;
	ListView chapterList;
	BuyChapterAdapter chapterAdapter;
	protected int closeEnterAnim;
	protected int closeExitAnim;
   List<BuyChapterBean> items=new LinkedList<>();
   /**
    * Stays null until an item is tapped or the loaded data marks one as chosen; while it is null
    * the buy button does nothing.
    */
   BuyChapterBean selectedItem=null;
   BuyChapterAdapter.OnChooseListener itemListener=new BuyChapterAdapter.OnChooseListener() {
	   @Override
	   public void onClick(BuyChapterBean data) {
		   // A null tap is ignored, so the earlier choice is kept.
		   if(data!=null){
			   selectedItem=data;
		   }
	   }
   };
   /**
    * Sent back to listeners in the MessageResult posted by closeOpration.
    */
   boolean purchased=false;
	@Override
	public void noShiPei() {
		super.noShiPei();
		// Screen adaptation is turned off only when AppUiHelper.savewOrhStatus(false) returns
		// true.
		if (AppUiHelper.savewOrhStatus(false)){
			setShiPei(false);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		try{
			this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
					WindowManager.LayoutParams.FLAG_FULLSCREEN);
		}catch (Exception e){
			AppUiHelper.getException(e);
		}
		// Registration lasts until free(), which closeOpration calls, so results are only
		// delivered while the dialog is open.
		EventBusHelper.register(this);
		setAddBg(true);
	}

	@Override
	@SuppressWarnings("static-access")
	protected void initView() {
		setContentView(R.layout.activity_all_number_buy_chapter_dialog);
		try {
			// Reads the theme's window animation style, then that style's close enter and exit
			// animations; each is 0 when absent, and both are used by overridePendingTransition on
			// close.
			TypedArray a = this.getTheme().obtainStyledAttributes(new int[] { android.R.attr.windowAnimationStyle });
			int resId = a.getResourceId(0, 0);
			a.recycle();
			TypedArray activityStyle = this.getTheme().obtainStyledAttributes(resId, new int[] {android.R.attr.activityCloseEnterAnimation, android.R.attr.activityCloseExitAnimation });
			closeEnterAnim = activityStyle.getResourceId(0, 0);
			closeExitAnim = activityStyle.getResourceId(1, 0);
			activityStyle.recycle();
			// Pins the window to the bottom and stretches it across the whole screen.
			this.getWindow().setGravity(Gravity.BOTTOM);
			WindowManager.LayoutParams p = this.getWindow().getAttributes();
			p.width =WindowManager.LayoutParams.MATCH_PARENT;
			p.height = WindowManager.LayoutParams.MATCH_PARENT;
			this.getWindow().setAttributes(p);
		}catch (Exception e){
			AppUiHelper.getException(e);
		}
		buyText= (TextView) generateFindViewById(R.id.tv_show_buy);
		rulesText= (TextView) generateFindViewById(R.id.tv_show_gz_content);
		rulesTitle= (TextView) generateFindViewById(R.id.tv_show_gz);
		titleText= (TextView) generateFindViewById(R.id.tv_show_title);
		priceText= (TextView) generateFindViewById(R.id.tv_show_pay_number);
		chapterList = (ListView) generateFindViewById(R.id.lv_content);
		AppUiHelper.setTextViewSize(titleText);
		AppUiHelper.setTextViewSize(buyText);
		AppUiHelper.setTextViewSize(rulesTitle);
	}

	@Override
	protected void initListView() {
		chapterList.setOverScrollMode(View.OVER_SCROLL_NEVER);
		chapterList.setVerticalScrollBarEnabled(false);
		chapterList.setFastScrollEnabled(false);
	}

	@Override
	protected void initData() {
		chapterAdapter = new BuyChapterAdapter(getActivity());
		chapterAdapter.setItemListner(itemListener);
		chapterList.setAdapter(chapterAdapter);
		CartoonReadManager.getInstance().doGetAllNumberBuyChapter(getActivity(),"",TAG);
	}

	@Override
	protected void initListener() {
         buyText.setOnClickListener(new OneSecondClickListener() {
			 @Override
			 public void onMultiClick(View v) {
				 if(selectedItem!=null){
					 // The extras passed to the paying dialog are fixed values and do not come
					 // from selectedItem.
					 Intent top = new Intent(getActivity(), PayingAllNumberChapterDialogActivity.class);
					 top.putExtra("pay_money", "购买100钻");
					 top.putExtra("show_money",100);
					 top.putExtra("show_id",1);
					 top.putExtra("chapter_id","1");
					 top.putExtra("CartoonReadBeanStatus",1);
					 startActivity(top);
				 }
			 }
		 });
	}

	@Override
	protected void handleMessage(Message msg) {

	}

	@Override
	public void free() {
		EventBusHelper.unregister(this);
	}

	@Override
	public void closeOpration() {//关闭界面
		try{
		free();
		clearGlide();
		// Posted before finish so that listeners learn whether a purchase happened while this
		// screen was open.
		EventBusHelper.post(MessageResult.pullSuccess(purchased,TAG));
		finish();
			
		// Applies the close animations read in initView to this finish.
		overridePendingTransition(closeEnterAnim, closeExitAnim);
		}catch (Exception e){
			AppUiHelper.getException(e);
		}
	}

	/**
	 * 描述：处理数据回调
	 */
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEventMainThread(AllNumberBuyChapterResult mMessageResult){
	   if(mMessageResult==null){
		  return;
	   }
		if (!TAG.equals(mMessageResult.getNameStr()) ) {
			return;
		}
	    ComicPurchase info= mMessageResult.getAllNumberBuyChapterBaseBean();
	   if(info==null){
		   return;
	   }
		// The price is shown after a fixed label, so a price of 30 displays as "原价  30".
		priceText.setText("原价  "+info.getPrice());
		List<String> rulesString = info.getRules();
		String displayStr="";
		// Joins the rules with newlines and adds none after the last one, so ["a","b"] becomes
		// "a\nb"; a null or empty list leaves the text empty.
		if(rulesString!=null&& info.getRules().size()>0){
			for (int i = 0; i <info.getRules().size(); i++) {
				String rs = "\n";
				if (i == info.getRules().size() - 1) {
					rs = "";
				}
				displayStr += info.getRules().get(i) + rs;
			}
		}
		rulesText.setText(displayStr);
		// Items are appended to the existing list and the adapter is reloaded with the whole list.
		items.addAll(info.getItems());
		chapterAdapter.reLoad(items);
		chapterAdapter.notifyDataSetChanged();
		// The list sits inside the dialog's layout, so it is given its full content height instead
		// of scrolling on its own.
		setListViewHeightBasedOnChildren(chapterList);
	   // The first item flagged as chosen becomes the default selection, so buying works without a
	   // tap.
	   if(items!=null&& items.size()>0){
		   for (int i=0;i<items.size();i++){
			   BuyChapterBean b=items.get(i);
			   if(b!=null&&b.isChoose()){
				   selectedItem=b;
				   break;
			   }
		   }
	   }

	}

	@Override
	public void onLowMemory() {
		super.onLowMemory();
		// When memory is low, the dialog closes through the normal path, so the close event is
		// still posted.
		closeOpration();
	}

	/**
	* 给listview绘制高度
	*/
	public static void setListViewHeightBasedOnChildren(ListView listView) {
	   try{
		ListAdapter listAdapter = listView.getAdapter();
		if (listAdapter == null) {

			return;
		}
		int totalHeight = 0;
		int count = listAdapter.getCount();
		for (int i = 0; i <count; i++) {
			View listItem = listAdapter.getView(i, null, listView);
			listItem.measure(0, 0);
			totalHeight += listItem.getMeasuredHeight();
		}
		ViewGroup.LayoutParams layoutParams = listView.getLayoutParams();
		layoutParams.height = totalHeight+ (listView.getDividerHeight() * Math.max(0, listAdapter.getCount() - 1));
		listView.setLayoutParams(layoutParams);
		listView.invalidate();
	   }catch (Exception e){
		   AppUiHelper.getException(e);
	   }
	}

	@Override
	public void onAction(View v) {
        // Every onAction callback closes the dialog.
        closeOpration();
	}
}
