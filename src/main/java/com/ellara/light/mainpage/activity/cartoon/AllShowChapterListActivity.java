/*
 * Shows a bottom-anchored dialog listing a comic's chapters in a grid. It reads the comic id, the
 * current chapter id and the VIP flags from the intent, then requests the comic detail under the
 * name TAG plus the comic id. When a matching result arrives, the chapters are sorted and shown,
 * the grid moves to the current chapter, and the latest chapter name and serial status are filled
 * in. The sort control reverses the shared chapter list in place. Tapping a chapter records the
 * choice, checks it against the read history, and closes the dialog. Closing posts a
 * ShowContinueResult that tells the opener what was chosen.
 */
package com.ellara.light.mainpage.activity.cartoon;

import android.content.res.Resources;
import android.content.res.TypedArray;
import android.os.Bundle;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ellara.light.R;
import com.ellara.light.base.StepNoSetBarBgActivity;
import com.ellara.light.mainpage.adapter.ChapterChooseAdapter2;
import com.ellara.light.mainpage.bean.ComicDetail;
import com.ellara.light.mainpage.bean.ChapterBean;
import com.ellara.light.mainpage.bean.ReadRecord2;
import com.ellara.light.mainpage.manager.MainPageManager;
import com.ellara.light.publicutils.CartoonUtils;
import com.ellara.light.publicutils.AppUiHelper;
import bus.EventBusHelper;
import app.result.CartoonDetailResult;
import app.result.ShowContinueResult;
import x.ReadHistoryStore;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 描述：章节目录弹窗
 */

public class AllShowChapterListActivity extends StepNoSetBarBgActivity {
	public static final String TAG = "AllShowChapterListActivity";
    /**
     * These keys name the intent extras that initData reads.
     */
    public static final String IS_VIP = "is_vip";
    public static final String TO_CARTOON_ID = "to_cartoon_id";
    public static final String TO_CHAPTER_ID = "to_chapter_id";
    public static final String BELONG_VIP = "belong_vip";
	LinearLayout chapterLayout;
	TextView sortText;
	TextView updateNameText;
	TextView sortIcon;
	GridView chapterGrid;
	TextView backText;
	TextView statusText;
	ChapterChooseAdapter2 chapterAdapter;
	String cartoonId;
	/**
	 * Defaults to 0 when the extra is missing, and 0 means there is no chapter to scroll to.
	 */
	int chapterId;
	boolean isVip,belongVip;
	protected int closeEnterAnim;
	protected int closeExitAnim;
	String selectedChapterId;
	/**
	 * Set to 1 when a chapter is tapped; otherwise it stays 0 in the close event.
	 */
	int readMode;
	private List<ChapterBean> chapterList = new ArrayList<>();//漫画目录章节页
	/**
	 * Starts as true and is replaced in applyTheme; the adapter gets whatever value it holds when
	 * initData runs.
	 */
	boolean isDayMode=true;

	@Override
	public void noShiPei() {
		super.noShiPei();
		if (AppUiHelper.savewOrhStatus(false)){
			setShiPei(false);
		}
	}

	/**
	 * Together with isCurrentRead, this flag is false unless a chapter was tapped, and both are
	 * reported when the dialog closes.
	 */
	boolean chapterSelected=false;
	 boolean isCurrentRead=false;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		try{
			this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
					WindowManager.LayoutParams.FLAG_FULLSCREEN);
		}catch (Exception e){
			AppUiHelper.getException(e);
		}
		EventBusHelper.register(this);
		setAddBg(false);
	}
    /**
     * Passed unchanged in the close event.
     */
    boolean needRefresh=false;
	@Override
	@SuppressWarnings("static-access")
	protected void initView() {
		setContentView(R.layout.activity_all_show_chapter_dialog);
		try {
			TypedArray a = this.getTheme().obtainStyledAttributes(new int[] { android.R.attr.windowAnimationStyle });
			int resId = a.getResourceId(0, 0);
			a.recycle();
	    	TypedArray activityStyle = this.getTheme().obtainStyledAttributes(resId, new int[] {android.R.attr.activityCloseEnterAnimation, android.R.attr.activityCloseExitAnimation });
			closeEnterAnim = activityStyle.getResourceId(0, 0);
			closeExitAnim = activityStyle.getResourceId(1, 0);
			activityStyle.recycle();
			this.getWindow().setGravity(Gravity.BOTTOM);
			WindowManager.LayoutParams p = this.getWindow().getAttributes();
			p.width =WindowManager.LayoutParams.MATCH_PARENT;
			p.height = WindowManager.LayoutParams.MATCH_PARENT;
			this.getWindow().setAttributes(p);
		}catch (Resources.NotFoundException e){
			AppUiHelper.getException(e);
		}
		statusText= (TextView) generateFindViewById(R.id.tv_status);
		AppUiHelper.setTextViewSize(statusText);
		backText= (TextView) generateFindViewById(R.id.tv_back);
		updateNameText= (TextView) generateFindViewById(R.id.tv_show_list_update_name);
		chapterLayout = (LinearLayout) generateFindViewById(R.id.ll_show_chapter);
		sortText = (TextView) generateFindViewById(R.id.tv_show_sort);
		sortIcon = (TextView) generateFindViewById(R.id.tv_show_sort_img);
		chapterGrid = (GridView) generateFindViewById(R.id.gv_book_rack);
	}

	@Override
	protected void initListView() {
		chapterGrid.setOverScrollMode(View.OVER_SCROLL_NEVER);
		chapterGrid.setVerticalScrollBarEnabled(false);
		chapterGrid.setFastScrollEnabled(false);
		applyTheme();
	}
    private void applyTheme() {
	   try{
		   // A true result picks the white background, the darker text colors and the first sort
		   // icon; false picks the dark variants.
		   isDayMode = AppUiHelper.isNightOrDay(false, null);
		   chapterLayout.setBackgroundResource( isDayMode ? R.color.white : R.color.bg_363636);
		   statusText.setTextColor(isDayMode ? getActivity().getColors(R.color.bg_333333): getActivity().getColors( R.color.comm_gray_lower));
		   updateNameText.setTextColor(isDayMode ? getActivity().getColors( R.color.bg_999999): getActivity().getColors( R.color.main_button_no_checked));
		   sortText.setTextColor(isDayMode ? getActivity().getColors(R.color.bg_333333): getActivity().getColors( R.color.comm_gray_lower));
		   sortIcon.setBackgroundResource(isDayMode ? R.drawable.ico_list_paixu: R.drawable.ico_list_paixu_two);
	   }catch (Exception e){
		   AppUiHelper.getException(e);
	   }
	}
	@Override
	protected void initData() {
		cartoonId = getIntent().getStringExtra(TO_CARTOON_ID);
		chapterId=getIntent().getIntExtra(TO_CHAPTER_ID,0);
		isVip=getIntent().getBooleanExtra(IS_VIP,false);
		belongVip=getIntent().getBooleanExtra(BELONG_VIP,false);
		chapterAdapter = new ChapterChooseAdapter2(getActivity(),chapterId,isDayMode);
		chapterAdapter.setItemListner(itemClickListener);
		chapterAdapter.setIs_vip(isVip);
		chapterAdapter.setBelong_vip(belongVip);
		chapterGrid.setAdapter(chapterAdapter);
		// The request name includes cartoonId, so a detail result for a different comic is
		// ignored.
		MainPageManager.getInstance().doGetMainCartoonDetail(getActivity(), cartoonId,TAG+cartoonId);
	}

	@Override
	protected void initListener() {
		sortText.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				try{
					if (chapterList != null) {
						// Reverses chapterList in place and flips sortReversed; the label shows
						// the ascending-sort text whenever the list is not reversed, and the grid
						// scrolls back to the top.
						Collections.reverse(chapterList);
						sortReversed = !sortReversed;
						sortText.setText(!sortReversed ? getResources().getString(R.string.fragment_cartoon_detail_up_sort) : getResources().getString(R.string.fragment_cartoon_detail_sort));
						chapterAdapter.reLoad(chapterList);
						chapterAdapter.notifyDataSetChanged();
						chapterGrid.smoothScrollToPosition(0);
					}
				}catch (Resources.NotFoundException e){
					AppUiHelper.getException(e);
				}
			}
		});
		backText.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				closeOpration();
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
		  finish();
		  //设置跳转动画
		  overridePendingTransition(closeEnterAnim, closeExitAnim);
		  clearGlide();
		  // Posted last, so a back press sends chapterSelected false, a null chapter id and
		  // readMode 0.
		  EventBus.getDefault().post(ShowContinueResult.pullSuccess(chapterSelected,selectedChapterId,isCurrentRead,readMode,needRefresh));
		}catch (Exception e){
			AppUiHelper.getException(e);
		}
	}

	/**
	 * 描述：处理数据回调
	 */
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEventMainThread(CartoonDetailResult mMessageResult){
	  try{
		  // Loading is dismissed before filtering, so any CartoonDetailResult hides it, even one
		  // meant for another comic.
		  dismissLoading();
		   if(mMessageResult==null){
			   return;
		   }
		   if (!(TAG+cartoonId).equals(mMessageResult.getNameStr()) ) {
			   return;
		   }
		   if (mMessageResult.isSuccess()) {
			   final ComicDetail baseBean = mMessageResult.getMainCartoonDetailBaseBean();
			   if(baseBean==null){
				return;
			   }
			   // The list is cleared first so that a repeated result replaces the chapters and
			   // does not duplicate them.
			   chapterList.clear();
			   List<ChapterBean> somethingLike = baseBean.getChapters();
			   CartoonUtils.sortMainCartoonDetailChapterBeanList(somethingLike);
			   chapterList.addAll(somethingLike);
			   chapterAdapter.reLoad(chapterList);
			   chapterAdapter.notifyDataSetChanged();
			   // Finds the index of the chapter whose id equals chapterId; for example, id 57 at
			   // index 3 gives setSelection(3). A match at index 0 leaves the grid where it
			   // already is.
			   int cchapterPageId = 0;
			   if (chapterId != 0 && chapterList != null && chapterList.size() > 0) {
				   for (int i = 0; i < chapterList.size(); i++) {
					   ChapterBean o = chapterList.get(i);
					   if (baseBean != null && chapterId == o.getId()) {
						   cchapterPageId = i;
						   break;
					   }
				   }
			   }
			   if (cchapterPageId != 0) {
				   chapterGrid.setSelection(cchapterPageId);
			   }
			   if (chapterList != null && chapterList.size() > 0) {
				   // The last entry after sorting is shown as the chapter the comic is updated to.
				   String chapterTitle = chapterList.get(chapterList.size() - 1).getName();
				   updateNameText.setText("(更新至" + chapterTitle + ")");
			   }
			   if (baseBean.getComic() != null) {
				   // An is_serial value of 0 shows "完结"; any other value shows "连载中".
				   statusText.setText(baseBean.getComic().getIs_serial() == 0 ? "完结" : "连载中");
			   }
		   } else {
			   // A failed result changes nothing on screen, whether the code is 401 or not.
			   if (!mMessageResult.isSuccess() && mMessageResult.getCode() == 401) {
				   return;
			   }
		   }
	   }catch (Exception e){
		   AppUiHelper.getException(e);
	   }
	}

	@Override
	public void onLowMemory() {
		super.onLowMemory();
		// On low memory the dialog closes and still posts the close event.
		closeOpration();
	}
	ChapterChooseAdapter2.ItemClickListener itemClickListener=new ChapterChooseAdapter2.ItemClickListener() {
		@Override
		public void Click(ChapterBean datas, int position) {
			if(datas==null){
				return;
			}
                 try{
					 isCurrentRead=false;
					 // isCurrentRead becomes true only when the stored history for this comic has
					 // the same sequence as the tapped chapter; a failed lookup leaves it false.
					 ReadRecord2 oneChapterReadRecord2 = ReadHistoryStore.queryReadHistoryOneBean(""+cartoonId);
					 if(oneChapterReadRecord2!=null&&oneChapterReadRecord2.getSequence()==datas.getSequence()){
						 isCurrentRead=true;
					 }
				 }catch (Exception e){
				   AppUiHelper.getException(e);
				 }
			      // Stores the chapter id as a string, marks the selection and closes, so the
			      // close event carries these values.
			      selectedChapterId=datas.getId()+"";
			      readMode= 1;
				  chapterSelected=true;
				  closeOpration();
		}
	};
	/**
	 * 排序切换标识
	 */
	private boolean sortReversed = false;
}
