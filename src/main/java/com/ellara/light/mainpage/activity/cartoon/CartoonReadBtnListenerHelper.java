/*
 * Connects the comic reader activity's controls to reading behaviour: setListener installs click,
 * tap, touch, scroll and page-change handlers on the views the activity exposes, and two helper
 * methods wire the brightness and page-number seek bars. The handlers share state through fields
 * on the activity, mainly currentModel, cartoonReadImgBeanList, isShowListview, loadDirection and
 * canLoad. Most chapter switches clear canLoad before calling getAllContent with 1 for the
 * previous chapter or 2 for the next. The page seek bars pass seekIndex and startIndex between
 * their own callbacks, so a drag must start before it stops for the jump target to be right.
 * getNumber decides whether the end of the list is held behind an ad, using a stored ad
 * configuration and a per-day counter persisted as JSON, and the scroll handler uses the static
 * time field to keep that ad up for AppConfig.AD_LOCKED_TIME.
 */
package com.ellara.light.mainpage.activity.cartoon;

import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import androidx.viewpager.widget.ViewPager;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.SeekBar;
import android.widget.Toast;

import com.google.gson.Gson;
import com.ellara.light.R;
import com.ellara.light.base.BaseListAdapter2;
import com.ellara.light.mainpage.activity.ad.AdShowState;
import com.ellara.light.mainpage.adapter.HorImageAdapter;
import com.ellara.light.mainpage.bean.Announcement;
import com.ellara.light.mainpage.bean.ChapterImageBean;
import com.ellara.light.mainpage.manager.MainPageManager;
import com.ellara.light.mainpage.seekbar.IndicatorSeekBar;
import com.ellara.light.mainpage.seekbar.OnSeekChangeListener;
import com.ellara.light.mainpage.seekbar.SeekParams;
import com.ellara.light.mainpage.view.HalfSecondClickListener;
import com.ellara.light.mainpage.view.OneSecondClickListener;
import com.ellara.light.mainpage.view.ZoomListView;
import com.ellara.light.publicutils.AnimationUtils2;
import com.ellara.light.publicutils.AppUiHelper;
import com.ellara.light.publicutils.JsonUtils;
import com.ellara.light.publicutils.ScreenUtils;
import com.ellara.light.publicviews.HackyViewPager;

import app.config.AppConfig;
import app.input.AppUtils;
import app.input.TimeUtils;
import dao.UserDao;
import x.SaveSettingStore;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class CartoonReadBtnListenerHelper {
    public static final String TAG = "ReadModelBtnListenerHelper";
    /**
     * 当天日期，方便判断是否需要重新展示
     **/
    int day = 0;

    /**
     * 广告间隔时间
     **/
    public static long time;

    /**
     * Written by onSeeking as the seek bar progress minus one and read by onStopTrackingTouch. It
     * is not reset after a jump, so it keeps the last dragged value until the next onSeeking call.
     */
    int seekIndex = 0;//记录手动滑动后的index

    /**
     * Worked example: if currentModel sits at list position 12 and its local offset is 4,
     * onStartTrackingTouch sets this to 8. Dragging to progress 1 (seekIndex 0) then jumps to
     * position 8, and progress 5 jumps to position 12. It is set back to 0 after each jump, and it
     * keeps its previous value when the search finds no match.
     */
    int startIndex = 0;//vp展示的内容是根据offset递增的，所以得到的offset均是基于0的，startIndex是offset=0的实际值

    /**
     * Filled in onStartTrackingTouch with the current model's size, or with the size of its
     * chapter's image list when that size is 0.
     */
    int imageCount = 0;

    /**
     * Set while the scroll handler holds an ad in front of the next chapter. It is cleared
     * together with isShow and time once the hold has lasted AppConfig.AD_LOCKED_TIME.
     */
    public boolean isShowMsgIng = false;

    /**
     * 是否展示广告
     **/
    public boolean isShow = false;
    /**
     * Ad settings that getNumber parses lazily from the stored status setting, kept only when that
     * setting's code is 0. Once it is non-null, getNumber does not re-read the setting.
     */
    JSONObject adConfig = null;
    /**
     * Used as the context for showMsg toasts. setListener and the seek-bar helpers take their own
     * activity parameter, and their anonymous handlers capture that parameter, which shadows this
     * field.
     */
    private CartoonReadActivity activity;

    /**
     * Keeps the activity only for toasts; handlers are not installed until setListener is called.
     */
    public CartoonReadBtnListenerHelper(CartoonReadActivity activity) {
        this.activity = activity;
    }

    /**
     * Does nothing for null or empty text, or when the helper was built with a null activity, so
     * callers can pass messages without checking them first.
     */
    public void showMsg(String msg) {
        if (!TextUtils.isEmpty(msg) && activity != null) {
            Toast.makeText(activity, msg, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * The outer try covers only the installation of handlers. The first failing view access stops
     * it and skips every later install. Exceptions thrown later inside a callback are handled, if
     * at all, by that callback's own try block. A null activity installs nothing.
     */
    public void setListener(final CartoonReadActivity activity) {
        if (activity == null)
            return;
        try {
            activity.payMonthButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Without chapter info, the pay screen gets an empty comic id rather than
                    // null.
                    String comicId = "";
                    if (activity.chapterInfo != null) {
                        comicId = activity.chapterInfo.getComicid() + "";
                    }
                    AppUiHelper.toToPayMonthListActivity(activity, comicId);
                }
            });
            activity.extraPanelToggle.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Only GONE counts as hidden here. A panel in the INVISIBLE state is switched
                    // to GONE on the first tap and to VISIBLE on the second.
                    if (activity.extraPanel != null) {
                        if (activity.extraPanel.getVisibility() == View.GONE) {
                            activity.extraPanel.setVisibility(View.VISIBLE);
                        } else {
                            activity.extraPanel.setVisibility(View.GONE);
                        }
                    }
                }
            });
            activity.landscapeButton.setOnClickListener(new OneSecondClickListener() {
                @Override
                public void onMultiClick(View v) {
                    try {
                        // Acts only when the current configuration is portrait. In landscape the
                        // tap is ignored, so a repeated tap does not re-run the switch.
                        int orientation = activity.getResources().getConfiguration().orientation;
                        if (orientation == Configuration.ORIENTATION_PORTRAIT) {
                            activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                            // isShowListview is forced true before the check below, so landscape
                            // always uses the scrolling list. The inner block therefore depends in
                            // practice only on listAdapter being non-null.
                            activity.isShowListview = true;
                            activity.verReadModel(true);
                            if (activity.isShowListview && activity.listAdapter != null) {
                                activity.listAdapter.setShowH(true);
                                // The bullet cache is handed to the adapter only when the adapter
                                // holds no bullet data, so bullets already loaded are kept across
                                // the rotation.
                                if (activity.listAdapter.getShowDmData() == null || activity.listAdapter.getShowDmData().size() == 0) {
                                    activity.listAdapter.setShowDmData(activity.bulletCache);
                                }
                                activity.isShowGuidance = true;
                                activity.listAdapter.setShowGuidance(activity.isShowGuidance);
                                activity.listAdapter.setClearDM(true);
                                activity.listAdapter.getNotifyDataSetChanged();
                                // The light panel slides away and the bottom bar slides in, so the
                                // menu reappears in its normal state after rotating rather than
                                // with the brightness panel open.
                                AnimationUtils2.moveBottomAnimation(activity.lightPanel, activity);
                                activity.menuSideView.setVisibility(View.VISIBLE);
                                activity.pageNumberButton.setVisibility(View.VISIBLE);
                                AnimationUtils2.addBottomAnimation(activity.bottomBar, activity);
                                activity.menuLayer.setVisibility(View.VISIBLE);
                            }
                            // getNumber later calls this same helper with false and suppresses the
                            // ad whenever it returns true.
                            AppUiHelper.savewOrhStatus(true);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
            // A second landscape control that repeats the first one's steps exactly, so any change
            // to one should be made to both.
            activity.landscapeButtonTwo.setOnClickListener(new OneSecondClickListener() {
                @Override
                public void onMultiClick(View v) {
                    try {
                        int orientation = activity.getResources().getConfiguration().orientation;
                        if (orientation == Configuration.ORIENTATION_PORTRAIT) {
                            activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                            activity.isShowListview = true;
                            activity.verReadModel(true);
                            if (activity.isShowListview && activity.listAdapter != null) {
                                activity.listAdapter.setShowH(true);
                                if (activity.listAdapter.getShowDmData() == null || activity.listAdapter.getShowDmData().size() == 0) {
                                    activity.listAdapter.setShowDmData(activity.bulletCache);
                                }
                                activity.isShowGuidance = true;
                                activity.listAdapter.setShowGuidance(activity.isShowGuidance);
                                activity.listAdapter.setClearDM(true);
                                activity.listAdapter.getNotifyDataSetChanged();
                                AnimationUtils2.moveBottomAnimation(activity.lightPanel, activity);
                                activity.menuSideView.setVisibility(View.VISIBLE);
                                activity.pageNumberButton.setVisibility(View.VISIBLE);
                                AnimationUtils2.addBottomAnimation(activity.bottomBar, activity);
                                activity.menuLayer.setVisibility(View.VISIBLE);
                            }
                            AppUiHelper.savewOrhStatus(true);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
            // Acts only in landscape. Unlike the landscape buttons, it leaves isShowListview and
            // verReadModel alone, so the adapter is updated only if list mode was already on. It
            // clears the horizontal flag and refreshes the adapter both before and after the menu
            // views are shown again.
            activity.portraitButton.setOnClickListener(new OneSecondClickListener() {
                @Override
                public void onMultiClick(View v) {
                    try {
                        int orientation = activity.getResources().getConfiguration().orientation;
                        if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
                            activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                            if (activity.isShowListview && activity.listAdapter != null) {
                                activity.listAdapter.setShowH(false);
                                if (activity.listAdapter.getShowDmData() == null || activity.listAdapter.getShowDmData().size() == 0) {
                                    activity.listAdapter.setShowDmData(activity.bulletCache);
                                }
                                activity.isShowGuidance = true;
                                activity.listAdapter.setShowGuidance(true);
                                activity.listAdapter.setClearDM(true);
                                activity.listAdapter.getNotifyDataSetChanged();
                                AnimationUtils2.moveBottomAnimation(activity.lightPanel, activity);
                                AnimationUtils2.addBottomAnimation(activity.bottomBar, activity);
                                activity.menuLayer.setVisibility(View.VISIBLE);
                                activity.menuSideView.setVisibility(View.VISIBLE);
                                activity.pageNumberButton.setVisibility(View.VISIBLE);
                                activity.listAdapter.getNotifyDataSetChanged();
                            }
                            AppUiHelper.savewOrhStatus(true);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
            // A second portrait control with the same steps as the first; keep the two in step.
            activity.portraitButtonTwo.setOnClickListener(new OneSecondClickListener() {
                @Override
                public void onMultiClick(View v) {
                    try {
                        int orientation = activity.getResources().getConfiguration().orientation;
                        if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
                            activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                            if (activity.isShowListview && activity.listAdapter != null) {
                                activity.listAdapter.setShowH(false);
                                if (activity.listAdapter.getShowDmData() == null || activity.listAdapter.getShowDmData().size() == 0) {
                                    activity.listAdapter.setShowDmData(activity.bulletCache);
                                }
                                activity.isShowGuidance = true;
                                activity.listAdapter.setShowGuidance(true);
                                activity.listAdapter.setClearDM(true);
                                activity.listAdapter.getNotifyDataSetChanged();
                                AnimationUtils2.moveBottomAnimation(activity.lightPanel, activity);
                                AnimationUtils2.addBottomAnimation(activity.bottomBar, activity);
                                activity.menuLayer.setVisibility(View.VISIBLE);
                                activity.menuSideView.setVisibility(View.VISIBLE);
                                activity.pageNumberButton.setVisibility(View.VISIBLE);
                                activity.listAdapter.getNotifyDataSetChanged();
                            }
                            AppUiHelper.savewOrhStatus(true);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
            activity.pageNumberButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        // The image count comes from the model's size, and a size of 0 falls back
                        // to the chapter's image list. The page layer opens only for a positive
                        // count, so an empty chapter leaves the menu as it is.
                        int imageCount = activity.currentModel.getSize();
                        if (imageCount == 0) {
                            imageCount = activity.currentModel.getReadBean().getImages().size();
                        }
                        if (activity.currentModel != null && imageCount > 0) {
                            AnimationUtils2.moveBottomAnimation(activity.menuBottomView, activity);
                            activity.pageNumberLayer.setVisibility(View.VISIBLE);
                            AnimationUtils2.addHeadAnimation(activity.pageNumberHead, activity);
                            activity.setPageNumber();
                        }
                    } catch (Exception e) {
                        AppUiHelper.getException(e);
                    }

                }
            });
            activity.commentButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // toH runs before any navigation, including the fallback paths. Ids are chosen
                    // in order of preference: first the chapter of the image currently shown, then
                    // chapterInfo, then the raw bookId and chapterId with an empty name when no
                    // chapter info exists.
                    activity.toH();
                    if (activity.chapterInfo != null) {
                        if (activity.currentModel != null && activity.currentModel.getReadBean() != null) {
                            AppUiHelper.toChapterCommentActivity(activity, activity.currentModel.getReadBean().getComicid() + "", activity.currentModel.getReadBean().getId() + "", activity.currentModel.getReadBean().getName());
                        } else {
                            AppUiHelper.toChapterCommentActivity(activity, activity.chapterInfo.getComicid() + "", activity.chapterInfo.getId() + "", activity.chapterInfo.getName());
                        }
                    } else {
                        AppUiHelper.toChapterCommentActivity(activity, activity.bookId, activity.chapterId, "");
                    }
                }
            });
            // Both seek-bar helpers reuse the activity passed here. Each runs its own try block,
            // so a failure there does not stop the handlers installed after them.
            setLightSeekBarListener(activity);
            setPageNumberSeekBarListener(activity);
            activity.zoomListView.setOnZoomListViewTapListener(new ZoomListView.OnZoomListViewTapListener() {
                @Override
                public void onViewTap(View view, float offsetX, float offsetY, long nowClickTime) {
                    // computeScroll is called before the check, so it runs even when no tap is
                    // stored. When mTapPacker is present, the stored tap's view and coordinates
                    // are replayed if the new tap's time is equal to or later than the stored
                    // time; an earlier time drops the tap.
                    activity.zoomListView.computeScroll();
                    if (activity.mTapPacker == null)
                        return;
                    if ((nowClickTime - activity.mTapPacker.time) == 0
                            || (nowClickTime - activity.mTapPacker.time) > 0) {
                        activity.verOnImageTaped(activity.mTapPacker.view, activity.mTapPacker.x, activity.mTapPacker.y, null);
                    }
                }
            });
            activity.nextChapterButton.setOnClickListener(new HalfSecondClickListener() {
                @Override
                public void onMultiClick(View v) {
                    try {
                        //下一话
                        if (activity.currentModel.getReadBean().getNext_chapterid() == -1) {
                            showMsg("没有下一话了");
                            return;
                        }
                        // insertEndBookTwo receives the current list and model and reports back
                        // through the callback. A null or empty list in the callback changes
                        // nothing.
                        activity.readModelHelper.insertEndBookTwo(activity.cartoonReadImgBeanList, activity.currentModel, new ReadModelHelper.OnChapterLoadListener() {
                            @Override
                            public void onLoadFinish(List<ChapterImageBean> cartoonSourceImgBeanList, int index, String name) {
                                if (cartoonSourceImgBeanList == null || cartoonSourceImgBeanList.size() == 0)
                                    return;
                                // Index 0 means the callback supplied the list to show. The
                                // handler then replaces the activity's list in place, resets
                                // loadDirection to 0, rebinds whichever view is active and jumps
                                // to position 0. It also makes the first image current and updates
                                // the title and page number. Any other index falls back to
                                // getAllContent in direction 2, but only when canLoad is true.
                                if (index == 0) {
                                    activity.cartoonReadImgBeanList.clear();
                                    activity.cartoonReadImgBeanList.addAll(cartoonSourceImgBeanList);
                                    activity.loadDirection = 0;
                                    if (activity.isShowListview) {
                                        activity.listAdapter.reLoad(activity.cartoonReadImgBeanList);
                                        activity.isShowGuidance = true;
                                        activity.listAdapter.setShowGuidance(true);
                                        activity.listAdapter.getNotifyDataSetChanged();
                                        activity.zoomListView.setSelection(index);
                                    } else {
                                        activity.pageAdapter.setData(activity.cartoonReadImgBeanList);
                                        activity.pageAdapter.notifyDataSetChanged();
                                        activity.viewPager.setCurrentItem(index, false);
                                    }
                                    activity.currentModel = cartoonSourceImgBeanList.get(0);
                                    activity.titleText.setText(name);
                                    activity.setTitle(name);
                                    activity.setPageNumber();
                                } else {
                                    if (activity.canLoad) {
                                        activity.canLoad = false;
                                        activity.loadDirection = 2;
                                        // canLoad is cleared before the request so that another
                                        // scroll or tap cannot start a second chapter load through
                                        // the guarded paths. The next chapter id is taken from the
                                        // model that is current when the callback runs.
                                        activity.getAllContent(2, activity.currentModel.getReadBean().getNext_chapterid() + "");
                                    }
                                }

                            }
                        });
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }

            });
            activity.prevChapterButton.setOnClickListener(new HalfSecondClickListener() {
                @Override
                public void onMultiClick(View v) {
                    try {
                        // Mirrors the next-chapter button: a previous id of -1 means the first
                        // chapter, and insertHeadBookTwo fetches the data. Index 0 replaces the
                        // list and shows its start, and any other index requests direction 1 under
                        // canLoad.
                        if (activity.currentModel.getReadBean().getPrev_chapterid() == -1) {
                            showMsg("没有上一话了");
                            return;
                        }

                        activity.readModelHelper.insertHeadBookTwo(activity.cartoonReadImgBeanList, activity.currentModel, new ReadModelHelper.OnChapterLoadListener() {
                            @Override
                            public void onLoadFinish(List<ChapterImageBean> cartoonSourceImgBeanList, int index, String name) {
                                if (cartoonSourceImgBeanList == null || cartoonSourceImgBeanList.size() == 0)
                                    return;
                                if (index == 0) {
                                    activity.cartoonReadImgBeanList.clear();
                                    activity.cartoonReadImgBeanList.addAll(cartoonSourceImgBeanList);
                                    activity.loadDirection = 0;
                                    if (activity.isShowListview) {
                                        activity.listAdapter.reLoad(activity.cartoonReadImgBeanList);
                                        activity.isShowGuidance = true;
                                        activity.listAdapter.setShowGuidance(true);
                                        activity.listAdapter.getNotifyDataSetChanged();
                                        activity.zoomListView.setSelection(index);
                                    } else {
                                        activity.pageAdapter.setData(activity.cartoonReadImgBeanList);
                                        activity.pageAdapter.notifyDataSetChanged();
                                        activity.viewPager.setCurrentItem(index, false);
                                    }
                                    activity.currentModel = cartoonSourceImgBeanList.get(0);
                                    activity.titleText.setText(name);
                                    activity.setTitle(name);
                                    activity.setPageNumber();
                                } else {
                                    if (activity.canLoad) {
                                        activity.canLoad = false;
                                        activity.loadDirection = 1;
                                        activity.getAllContent(1, activity.currentModel.getReadBean().getPrev_chapterid() + "");
                                    }
                                }
                            }
                        });
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

            });
            // PreloadScrollListener passes an extra position argument to onScrollStateChanged.
            // onScroll is overridden to do nothing, so all work happens when the scroll state
            // changes.
            activity.zoomListView.setOnScrollListener(new PreloadScrollListener(activity.zoomListView, activity) {
                @Override
                public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

                }

                @Override
                public void onScrollStateChanged(AbsListView view, int scrollState, int position) {
                    try {
                        // Touch scrolling and flinging both pause the bullet comments and hand the
                        // model list to the adapter. The idle branch below resumes them the same
                        // way.
                        if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL && activity != null) {
                            activity.listAdapter.setStopDM(true);
                            activity.listAdapter.updataStopItem(activity.readModelHelper.getReadModels());
                        }

                        if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_FLING && activity != null) {
                            activity.listAdapter.setStopDM(true);
                            activity.listAdapter.updataStopItem(activity.readModelHelper.getReadModels());
                        }

                        // On idle, the visible positions from the list view are used directly as
                        // indexes into readModelHelper's model list. That list and the adapter's
                        // items must therefore stay the same length and order.
                        if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
                            int first = activity.zoomListView.getFirstVisiblePosition();
                            int last = activity.zoomListView.getLastVisiblePosition();
                            ChapterImageBean firstModel = activity.readModelHelper.getReadModels().get(first);
                            if (activity != null) {
                                activity.listAdapter.setStopDM(false);
                                activity.listAdapter.updataStopItem(activity.readModelHelper.getReadModels());
                            }

                            // The first visible model is passed to horInvalidValues and stored in
                            // firstVisibleModel.
                            activity.horInvalidValues(firstModel);
                            activity.firstVisibleModel = firstModel;
                            // At the top edge, the previous chapter is requested only when the
                            // view at position 0 starts exactly at top 0, so a partly scrolled
                            // first image does nothing. A previous id of -1 shows the
                            // first-chapter toast instead.
                            if (first == 0) {
                                View firstVisibleItemView = activity.zoomListView.getChildAt(0);
                                if (firstVisibleItemView != null && firstVisibleItemView.getTop() == 0) {
                                    if (firstModel.getReadBean().getPrev_chapterid() == -1) {
                                        showMsg("没有上一话了");
                                        return;
                                    }

                                    if (activity.canLoad && firstVisibleItemView.getTop() == 0) {
                                        activity.canLoad = false;
                                        activity.getAllContent(1, firstModel.getReadBean().getPrev_chapterid() + "");

                                    }

                                }

                            } else {
                                // At the bottom edge, the last visible position must be the final
                                // list item and that view's bottom must equal the list height
                                // exactly. A last image that is not fully scrolled into view does
                                // not trigger a load.
                                if (activity.cartoonReadImgBeanList != null && activity.cartoonReadImgBeanList.size() > 0) {

                                    if (last == activity.cartoonReadImgBeanList.size() - 1) {
                                        View lastVisibleItemView = activity.zoomListView.getChildAt(activity.zoomListView.getChildCount() - 1);
                                        if (lastVisibleItemView != null && lastVisibleItemView.getBottom() == activity.zoomListView.getHeight()) {
                                            //最后显示的条目的下边界就是最后条目的上边界
                                            activity.lastItemTop = lastVisibleItemView.getTop();
                                            // lastItemTop is recorded before this check, so it
                                            // updates even while blockLoadNext stops further
                                            // loading.
                                            if (activity.blockLoadNext) {
                                                return;
                                            }
                                            // The last model is read from readModelHelper's list
                                            // at the same position. A null model, or one without
                                            // chapter data, ends the handler.
                                            ChapterImageBean model = activity.readModelHelper.getReadModels().get(last);
                                            if (model == null)
                                                return;
                                            if (model.getReadBean() == null)
                                                return;
                                            // On the last chapter, getNumber may hold the end
                                            // behind an ad. The static time is set on the first
                                            // held idle, and the ad stays while the elapsed time
                                            // is below AppConfig.AD_LOCKED_TIME. With a limit of 5
                                            // and time set at 100, an idle at 103 keeps the ad and
                                            // returns without the toast. An idle at 105 clears
                                            // isShow, turns the list ad off, resets time to 0 and
                                            // then shows the last-chapter toast.
                                            if (model.getReadBean().getNext_chapterid() == -1) {
                                                if (getNumber()) {
                                                    long timeNow = TimeUtils.getNowSecondNumber();
                                                    if (time == 0) {
                                                        time = timeNow;
                                                    }
                                                    if (timeNow - time < AppConfig.AD_LOCKED_TIME) {
                                                        //如果时间不够，继续展示广告
                                                        activity.zoomListView.setAddAD(true, timeNow);
                                                        return;
                                                    } else {
                                                        isShow = false;
                                                        activity.zoomListView.setAddAD(false, timeNow);
                                                        time = 0;
                                                    }
                                                }
                                                showMsg("没有下一话了");
                                                return;
                                            }
                                            // While the static HorImageAdapter.isAddIng flag is
                                            // set, this handler does not request the next chapter.
                                            if(HorImageAdapter.isAddIng){
                                                return;
                                            }
                                            if (activity.canLoad) {
                                                // The same ad hold guards the next chapter load:
                                                // during the hold, the list shows the ad, the load
                                                // is skipped and isShowMsgIng marks the hold. Once
                                                // the time runs out, the ad, the timer and both
                                                // flags are cleared and the load proceeds.
                                                if (getNumber()) {
                                                    long timeNow = TimeUtils.getNowSecondNumber();
                                                    if (time == 0) {
                                                        time = timeNow;
                                                    }
                                                    if (timeNow - time < AppConfig.AD_LOCKED_TIME) {
                                                        //如果时间不够，继续展示广告
                                                        activity.zoomListView.setAddAD(true, timeNow);
                                                        if (!isShowMsgIng) {
                                                            isShowMsgIng = true;
                                                        }
                                                        return;
                                                    } else {
                                                        activity.zoomListView.setAddAD(false, timeNow);
                                                        time = 0;
                                                        isShow = false;
                                                        isShowMsgIng = false;
                                                    }
                                                }
                                                // canLoad is cleared before asking for direction 2,
                                                // so further idle events at the bottom do not
                                                // request the next chapter again through this path.
                                                activity.canLoad = false;
                                                activity.getAllContent(2, model.getReadBean().getNext_chapterid() + "");
                                            }
                                        }
                                    }
                                }
                            }
                            // Every early return in the idle branch exits the whole handler.
                            // Boundary toasts, ad holds and blocked loads therefore skip this
                            // timestamp, as well as the keyboard, menu and bullet steps that
                            // follow.
                            activity.lastScrollTime = System.currentTimeMillis();
                        }
                        // Runs for every scroll state, not only idle, so the comment box's soft
                        // keyboard is hidden whenever the list moves.
                        if (activity.etCartoonPostComment != null) {
                            ScreenUtils.hiddenInputMethod(activity, activity.etCartoonPostComment);
                        }
                        // A visible menu is closed through isShowOrHide unless isFirst is set.
                        // Otherwise, an open page-number layer is hidden and its header animated
                        // away.
                        if (!activity.isFirst && activity.menuLayer != null && activity.menuLayer.getVisibility() == View.VISIBLE) {
                            activity.isShowOrHide(true);
                        } else {
                            if (activity.pageNumberLayer.getVisibility() == View.VISIBLE) {
                                activity.pageNumberLayer.setVisibility(View.GONE);
                                AnimationUtils2.moveHeadAnimation(activity.pageNumberHead, activity);
                            }
                        }
                        // Bullet content is refreshed after each state change that reaches this
                        // point.
                        activity.setDMContent();
                    } catch (Exception e) {
                        AppUiHelper.getException(e);
                    }
                }

                // The base listener gets the activity's list adapter through this method.
                @Override
                public BaseListAdapter2<?> getAdapter() {
                    return activity.listAdapter;
                }

            });
            // Opens the brightness panel: slides the light panel in and the bottom bar out, and
            // hides the menu layer, side view and page button. It then calls setLight, and
            // refreshScroll for the current reading mode.
            activity.lightButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    AnimationUtils2.addBottomAnimation(activity.lightPanel, activity);
                    AnimationUtils2.moveBottomAnimation(activity.bottomBar, activity);
                    activity.menuLayer.setVisibility(View.GONE);
                    activity.menuSideView.setVisibility(View.GONE);
                    activity.pageNumberButton.setVisibility(View.GONE);
                    activity.setLight();
                    activity.refreshScroll(activity.isShowListview);
                }
            });

            activity.tv_read_img_roll_mark.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Switches to the scrolling list mode. Unlike the landscape buttons, it does
                    // not rotate the screen or touch the list adapter.
                    activity.isShowListview = true;
                    activity.verReadModel(true);
                }
            });
            activity.tv_read_img_left_or_right_mark.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Page-turn mode is refused in landscape and for content flagged is_long, each
                    // with its own toast. Only a portrait screen with is_long false switches
                    // isShowListview off.
                    if (activity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                        showMsg("横屏不能翻页");
                    } else {
                        if (!activity.is_long) {
                            activity.isShowListview = false;
                            activity.verReadModel(true);
                        } else {
                            showMsg("条漫不能翻页");
                        }
                    }
                }
            });
            activity.tv_read_img_old_chapter.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // These two buttons load the neighbouring chapter straight from chapterInfo
                    // and return without a toast when no chapter info exists. They call
                    // getAllContent without checking or clearing canLoad.
                    if (activity.chapterInfo == null) {
                        return;
                    }
                    if (activity.chapterInfo.getPrev_chapterid() == -1) {
                        showMsg("没有上一话了");
                        return;
                    }
                    activity.getAllContent(1, activity.chapterInfo.getPrev_chapterid() + "");
                }
            });
            activity.tv_read_img_next_chapter.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Same steps as the previous-chapter button, using the next id and direction
                    // 2.
                    if (activity.chapterInfo == null) {
                        return;
                    }
                    if (activity.chapterInfo.getNext_chapterid() == -1) {
                        showMsg("没有下一话了");
                        return;
                    }
                    activity.getAllContent(2, activity.chapterInfo.getNext_chapterid() + "");
                }
            });

            activity.viewPager.setOnViewPagerTouchEventListener(new HackyViewPager.OnViewPagerTouchEventListener() {
                @Override
                public void onTouchDown(MotionEvent ev) {
                    // The down coordinates are stored on the activity so onTouchUp can measure the
                    // swipe; onTouchUp uses only the X values.
                    activity.touchDownX = ev.getX();
                    activity.touchDownY = ev.getY();
                }

                @Override
                public void onTouchUp(MotionEvent ev) {
                    activity.touchUpX = ev.getX();
                    boolean isLastImage = false;

                    // isLastImage needs currentModelTwo, currentModel and the model list. It holds
                    // when the current offset equals the model count minus 3: with 20 models,
                    // offset 17 counts as the last image.
                    if (activity.currentModelTwo != null && activity.currentModel != null && activity.readModelHelper != null
                            && activity.readModelHelper.getReadModels() != null && (activity.readModelHelper.getReadModels().size() - 3) == activity.currentModel.getOffset()) {
                        isLastImage = true;
                    }
                    // A leftward swipe of more than 10 pixels on the last image, or any release
                    // while a TAIL node is current, tries the next chapter. The load also requires
                    // currentModelTwo's name to equal the literal label compared here, and canLoad
                    // to be true.
                    if ((isLastImage && activity.touchDownX - activity.touchUpX > 10) || (activity.currentModel != null && activity.currentModel.getnType() == ChapterImageBean.NodeType.TAIL)) {

                        if (activity.currentModel.getReadBean() != null) {
                            if (activity.currentModelTwo != null && "其它".equals(activity.currentModelTwo.getName())) {
                                if (activity.currentModel.getReadBean().getNext_chapterid() == -1) {
                                    showMsg("没有下一话了");
                                    return;
                                }

                                if (activity.canLoad) {
                                    activity.canLoad = false;
                                    activity.getAllContent(2, activity.currentModel.getReadBean().getNext_chapterid() + "");
                                }
                            }

                        }
                    } else if (activity.currentModel != null && activity.currentModel.getReadBean() != null && activity.currentModel.getnType() == ChapterImageBean.NodeType.HEAD && activity.touchUpX - activity.touchDownX > 10) {
                        // This else branch handles a HEAD node swiped rightward by more than 10
                        // pixels. A previous id of -1 shows the first-chapter toast; otherwise
                        // direction 1 is requested under canLoad.
                        if (activity.currentModel.getReadBean().getPrev_chapterid() == -1) {
                            showMsg("没有上一话了");
                            return;
                        }

                        if (activity.canLoad) {
                            activity.canLoad = false;
                            activity.getAllContent(1, activity.currentModel.getReadBean().getPrev_chapterid() + "");
                        }

                    }
                }
            });
            activity.viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int i, float v, int i1) {
                }

                @Override
                public void onPageSelected(int index) {
                    try {
                        if (activity.readModelHelper == null)
                            return;
                        // Turning a page closes a visible menu unless isFirst is set, and
                        // otherwise hides an open page-number layer. This is the same rule the
                        // scroll handler applies.
                        if (!activity.isFirst && activity.menuLayer != null && activity.menuLayer.getVisibility() == View.VISIBLE) {
                            activity.isShowOrHide(true);
                        } else {
                            if (activity.pageNumberLayer.getVisibility() == View.VISIBLE) {
                                activity.pageNumberLayer.setVisibility(View.GONE);
                                AnimationUtils2.moveHeadAnimation(activity.pageNumberHead, activity);
                            }
                        }
                        // The selected page index is stored and also used to read the model from
                        // readModelHelper's list, so the pager's items and that list must line up.
                        activity.currentPageIndex = index;
                        ChapterImageBean model = activity.readModelHelper.getReadModels().get(index);

                        // Progress info and bullet content are refreshed for every page, ad pages
                        // included.
                        activity.refreshProgressInfo(model);
                        activity.setDMContent();
                        // On an ad page, and only when a page adapter is present, the like icon is
                        // set to the ico_zan drawable if it exists; otherwise the collect state is
                        // pushed into the adapter. In both cases the pending collect and action
                        // flags are cleared.
                        if (model.isAd()) {
                            if (activity.pageAdapter != null) {
                                if (activity.likeIcon != null) {
                                    activity.likeIcon.setBackgroundResource(R.drawable.ico_zan);
                                } else {
                                    activity.pageAdapter.setCollent(activity.isCollect);
                                    activity.pageAdapter.notifyDataSetChanged();
                                }
                                activity.collectRequested = false;
                                activity.actionRequested = false;
                            }
                        }
                    } catch (Exception e) {
                        AppUiHelper.getException(e);
                    }
                }

                @Override
                public void onPageScrollStateChanged(int i) {
                }
            });
            activity.detailsButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // toH runs before the null check, so it happens even when no chapter info is
                    // loaded.
                    activity.toH();
                    if (activity.chapterInfo == null) {
                        return;
                    }
                    activity.isLeaving = true;
                    // Opens the detail screen and marks openedDetails when details were already
                    // opened or fromType is not 1. When details were not opened yet and fromType
                    // is 1, it calls closeOpration instead. isLeaving and isBackDetails are set
                    // true on both paths.
                    if (activity.openedDetails || activity.fromType != 1) {
                        activity.isBackDetails = true;
                        activity.openedDetails = true;
                        AppUiHelper.toCartoonDetailActivity(activity, activity.chapterInfo.getComicid() + "", false);
                    } else {
                        activity.isBackDetails = true;
                        activity.closeOpration();
                    }
                }
            });
            activity.collectButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // With no stored user, the reader is sent to login after toH. Otherwise, with
                    // chapter info present, a progress dialog is shown and a collect or uncollect
                    // request goes out for the single comic id, chosen by the current isCollect
                    // value.
                    if (UserDao.queryUserOne() == null) {
                        activity.toH();
                        AppUiHelper.toLoginActivity(activity);
                    } else {
                        if (activity.chapterInfo == null) {
                            return;
                        }
                        activity.showOprationDialog("");
                        List<Integer> ids = new ArrayList<>();
                        ids.add(activity.chapterInfo.getComicid());
                        // collectRequested is set before the request; the ad-page branch of
                        // onPageSelected also clears it.
                        activity.collectRequested = true;
                        if (activity.isCollect) {
                            MainPageManager.getInstance().doPostMainCollectDel(activity, ids, "CartoonReadActivity" + "del");
                        } else {
                            MainPageManager.getInstance().doPostMainCollectAdd(activity, ids, "CartoonReadActivity" + "add");
                        }
                    }
                }
            });
            activity.collectTipButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Sends the same request as the collect button but without the progress
                    // dialog. Afterwards, the collect tip view is hidden through the activity's
                    // button helper.
                    if (UserDao.queryUserOne() == null) {
                        activity.toH();
                        AppUiHelper.toLoginActivity(activity);
                    } else {
                        if (activity.chapterInfo == null) {
                            return;
                        }
                        List<Integer> ids = new ArrayList<>();
                        ids.add(activity.chapterInfo.getComicid());
                        activity.collectRequested = true;
                        if (activity.isCollect) {
                            MainPageManager.getInstance().doPostMainCollectDel(activity, ids, "CartoonReadActivity" + "del");
                        } else {
                            MainPageManager.getInstance().doPostMainCollectAdd(activity, ids, "CartoonReadActivity" + "add");
                        }
                        activity.getReadModelBtnHelper().setViewGone(activity.collectTipView);
                    }
                }
            });
            activity.sendCommentButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // setHelper runs before anything else, even for a user who is not logged in.
                    activity.setHelper();
                    try {
                        if (activity.currentModel != null && activity.currentModel.getReadBean() != null) {
                            // chapterId is replaced with the current model's chapter id when it is
                            // empty or differs, so the comment is tied to the chapter being read.
                            // A failure here is logged and the post still proceeds.
                            if (TextUtils.isEmpty(activity.chapterId) || !activity.chapterId.equals(activity.currentModel.getReadBean().getId() + "")) {
                                activity.chapterId = activity.currentModel.getReadBean().getId() + "";
                            }
                        }
                    } catch (Exception e) {
                        AppUiHelper.getException(e);
                    }
                    if (UserDao.queryUserOne() == null) {
                        activity.toH();
                        AppUiHelper.toLoginActivity(activity);
                    } else {
                        // The reply id is that of replyComment when one is set, and 0 otherwise.
                        activity.readModelHelper.postComment(activity.etCartoonPostComment, activity.chapterId, activity.replyComment != null ? activity.replyComment.getId() : 0);
                    }
                }
            });
            activity.bulletButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        if (activity.chapterInfo == null) {
                            return;
                        }
                        // With chapter info present, setHelper runs before the bullet status is
                        // saved through readModelHelper for this chapter and button.
                        activity.setHelper();

                        activity.readModelHelper.saveBulletStatusTwo(activity, activity.chapterInfo, activity.bulletButton, null);
                    } catch (Exception e) {
                        AppUiHelper.getException(e);
                    }
                }
            });
            activity.pageModeButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Returns when no chapter info exists. Otherwise setHelper runs before the
                    // page mode is saved through readModelHelper.
                    if (activity.chapterInfo == null) {
                        return;
                    }
                    activity.setHelper();
                    activity.readModelHelper.saveToPage(activity.pageModeButton);
                }
            });

        } catch (Exception e) {
            AppUiHelper.getException(e);
        }
    }

    public void setLightSeekBarListener(final CartoonReadActivity activity) {
        try {
            activity.lightSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                @Override
                public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                    // Brightness is applied on every progress change, including changes not made
                    // by the user, because fromUser is not checked.
                    activity.lightProgress = progress;
                    //调整应用亮度
                    AppUtils.changeAppBrightness(activity, progress, activity.maxLight);
                }

                @Override
                public void onStartTrackingTouch(SeekBar seekBar) {

                }

                @Override
                public void onStopTrackingTouch(SeekBar seekBar) {
                    activity.setHelper();
                    // The saved value is a whole percentage of maxLight. For example, progress 128
                    // with maxLight 255 gives 12800 / 255 = 50, because integer division drops the
                    // remainder.
                    int a = (activity.lightProgress * 100) / activity.maxLight;
                    activity.readModelHelper.saveLight(a);
                }
            });
        } catch (Exception e) {
            AppUiHelper.getException(e);
        }
    }

    public void setPageNumberSeekBarListener(final CartoonReadActivity activity) {
        try {
            activity.pageSeekBar.setOnSeekChangeListener(new OnSeekChangeListener() {
                @Override
                public void onSeeking(SeekParams seekParams) {
                    if (seekParams != null) {
                        // Progress is 1-based on this bar, so progress 1 maps to the chapter's
                        // first image.
                        seekIndex = seekParams.progress - 1;//0基准
                    }
                }

                @Override
                public void onStartTrackingTouch(IndicatorSeekBar seekBar) {
                    try {
                        // With no images loaded, the start hook returns and startIndex keeps its
                        // previous value, normally 0 after the last jump.
                        if (activity.cartoonReadImgBeanList == null || activity.cartoonReadImgBeanList.size() <= 0) {
                            return;
                        }
                        // The image count is refreshed here. Only startIndex, derived from the
                        // current model's list position and its local offset, feeds the jump.
                        int offset = activity.currentModel.getOffset_local();
                        imageCount = activity.currentModel.getSize();
                        if (imageCount == 0) {
                            imageCount = activity.currentModel.getReadBean().getImages().size();
                        }
                        // The search calls equals on each model and stops at the first match.
                        // Without a match, startIndex is left unchanged.
                        for (int index = 0; index < activity.cartoonReadImgBeanList.size(); index++) {
                            ChapterImageBean readModel = activity.cartoonReadImgBeanList.get(index);
                            if (readModel.equals(activity.currentModel)) {
                                startIndex = index - offset;
                                break;
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onStopTrackingTouch(IndicatorSeekBar seekBar) {
                    try {
                        // The jump target is seekIndex plus startIndex in either reading mode, and
                        // currentModel is moved to that list entry. List mode scrolls the zoom
                        // list; page mode moves the pager without animation.
                        if (activity.isShowListview) {
                            if (activity.zoomListView != null && activity.cartoonReadImgBeanList != null &&
                                    activity.cartoonReadImgBeanList.size() > seekIndex) {
                                activity.zoomListView.setSelection(seekIndex + startIndex);
                                activity.currentModel = activity.cartoonReadImgBeanList.get(seekIndex + startIndex);
                            }
                        } else {
                            if (activity.viewPager != null && activity.cartoonReadImgBeanList != null &&
                                    activity.cartoonReadImgBeanList.size() > seekIndex) {
                                activity.viewPager.setCurrentItem(seekIndex + startIndex, false);
                                activity.currentModel = activity.cartoonReadImgBeanList.get(seekIndex + startIndex);
                            }
                        }
                        // startIndex is cleared after each jump, so a later jump without a fresh
                        // start does not reuse an old chapter offset.
                        startIndex = 0;
                    } catch (Exception e) {
                        AppUiHelper.getException(e);
                    }
                }
            });
            // The second page seek bar repeats the first one's callbacks and shares seekIndex,
            // startIndex and imageCount with it, so a drag on either bar uses the same state.
            activity.pageSeekBarTwo.setOnSeekChangeListener(new OnSeekChangeListener() {
                @Override
                public void onSeeking(SeekParams seekParams) {
                    if (seekParams != null) {
                        seekIndex = seekParams.progress - 1;//0基准
                    }
                }

                @Override
                public void onStartTrackingTouch(IndicatorSeekBar seekBar) {
                    try {
                        if (activity.cartoonReadImgBeanList == null || activity.cartoonReadImgBeanList.size() <= 0) {
                            return;
                        }
                        int offset = activity.currentModel.getOffset_local();
                        imageCount = activity.currentModel.getSize();
                        if (imageCount == 0) {
                            imageCount = activity.currentModel.getReadBean().getImages().size();
                        }
                        for (int index = 0; index < activity.cartoonReadImgBeanList.size(); index++) {
                            ChapterImageBean readModel = activity.cartoonReadImgBeanList.get(index);
                            if (readModel.equals(activity.currentModel)) {
                                startIndex = index - offset;
                                break;
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onStopTrackingTouch(IndicatorSeekBar seekBar) {
                    try {
                        if (activity.isShowListview) {
                            if (activity.zoomListView != null && activity.cartoonReadImgBeanList != null &&
                                    activity.cartoonReadImgBeanList.size() > seekIndex) {
                                activity.zoomListView.setSelection(seekIndex + startIndex);
                                activity.currentModel = activity.cartoonReadImgBeanList.get(seekIndex + startIndex);
                            }
                        } else {
                            if (activity.viewPager != null && activity.cartoonReadImgBeanList != null &&
                                    activity.cartoonReadImgBeanList.size() > seekIndex) {
                                activity.viewPager.setCurrentItem(seekIndex + startIndex, false);
                                activity.currentModel = activity.cartoonReadImgBeanList.get(seekIndex + startIndex);
                            }
                        }
                        startIndex = 0;
                    } catch (Exception e) {
                        AppUiHelper.getException(e);
                    }
                }
            });
        } catch (Exception e) {
            AppUiHelper.getException(e);
        }
    }

    /**
     * 判断广告是否展示
     */
    public boolean getNumber() {
        // Once isShow is true, it is returned as true without touching stored state until a caller
        // resets it, as the scroll handler does when an ad hold expires. While isShow is false,
        // each call advances a per-day counter kept in the setting stored under
        // setting_show_ad_save and may turn isShow true.
        try {
            if (!isShow) {
                if (adConfig == null) {
                    // The stored ad status is JSON, and its data object is kept only when code is
                    // 0. Any other code, or a parse failure, leaves adConfig null, so the setting
                    // is read again on the next call.
                    Announcement announcement = SaveSettingStore.querySetting("setting_show_ad_status");
                    if (announcement != null) {
                        try {
                            String content = announcement.getContent();
                            JSONObject jsonObject = new JSONObject(content);
                            int code = jsonObject.optInt("code", -1);
                            if (code == 0) {
                                adConfig = jsonObject.optJSONObject("data");
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
                if (adConfig == null) {
                    isShow = false;
                }
                // The config object inside the ad data is mapped to AdShowState. When no state
                // results, the method returns false at once, before the savewOrhStatus check at
                // the end.
                AdShowState adShowState = JsonUtils.convert(adConfig.optJSONObject("config"), AdShowState.class);
                if (adShowState == null) {
                    isShow = false;
                    return isShow;
                }
                // day is read once from ScreenUtils.getDay and then reused by every later call on
                // this helper.
                if (day == 0) {
                    day = ScreenUtils.getDay();
                }
                Announcement announcement = SaveSettingStore.querySetting("setting_show_ad_save");
                if (announcement != null) {
                    Gson gson = new Gson();
                    AdShowState savedState = gson.fromJson(announcement.getContent(), AdShowState.class);

                    // The limits ad_max and ad_random come from the current config, while the
                    // counters come from the saved state.
                    savedState.setAd_max(adShowState.getAd_max());
                    savedState.setAd_random(adShowState.getAd_random());

                    // Rolls are whole numbers from 0 to ad_random - 1. A roll of 0 shows the ad on
                    // this call and starts the day's count at 1. Any other roll r is stored as
                    // show_number, and the ad appears on the later call whose now_number equals r;
                    // now_number restarts at 1 here.
                    if (savedState.getDay() != day) {
                        //新的一天初始化
                        double random = (int) (Math.random() * savedState.getAd_random());
                        if (random == 0) {
                            isShow = true;
                            savedState.setShow_all_number(1);
                            savedState.setShow(isShow);
                        } else {
                            isShow = false;
                        }
                        savedState.setShow_number((int) random);
                        savedState.setNow_number(1);
                        savedState.setDay(day);
                    } else {
                        //相同日期
                        if (savedState.getShow_all_number() >= savedState.getAd_max()) {
                            //今天不会展示，因为展示了足够多次
                            isShow = false;
                        } else {
                            //今天可能展示
                            if (savedState.getNow_number() > (savedState.getAd_random() - 1)) {
                                //如果超过了随机次数将重新刷新随机数
                                double random = (int) (Math.random() * savedState.getAd_random());
                                // A new roll on the same day adds to the day's count when it comes
                                // up 0, instead of restarting the count at 1 as a new day does.
                                if (random == 0) {
                                    isShow = true;
                                    savedState.setShow_all_number(savedState.getShow_all_number() + 1);
                                    savedState.setShow(isShow);
                                } else {
                                    isShow = false;
                                }
                                savedState.setShow_number((int) random);
                                savedState.setNow_number(1);
                            } else {
                                // Worked example with ad_random 3 and ad_max 2: after a roll of 2,
                                // the next call sees now_number 1 and returns false. The call
                                // after that sees 2, matches, shows the ad and raises now_number
                                // to 3 and the day's count by 1. The first call after isShow is
                                // reset finds 3 above ad_random - 1 and rolls again. Once the
                                // day's count reaches ad_max, no more ads show that day.
                                if (savedState.getShow_number() == savedState.getNow_number()) {
                                    isShow = true;
                                    savedState.setShow_all_number(savedState.getShow_all_number() + 1);
                                    savedState.setShow(isShow);
                                    savedState.setNow_number(savedState.getNow_number() + 1);
                                } else {
                                    isShow = false;
                                    savedState.setNow_number(savedState.getNow_number() + 1);
                                }
                            }
                        }
                    }
                    // The updated counters are written back to the same setting on every path
                    // through the saved-state branch, including calls that return false.
                    announcement.setContent(gson.toJson(savedState));
                    SaveSettingStore.updateBean(announcement);
                } else {
                    // With no saved state, a fresh state is built for today, rolled the same way
                    // and stored under setting_show_ad_save.
                    AdShowState savedState = new AdShowState();
                    savedState.setAd_max(adShowState.getAd_random());
                    savedState.setAd_random(adShowState.getAd_random());
                    savedState.setDay(day);
                    double random = (int) (Math.random() * savedState.getAd_random());
                    if (random == 0) {
                        isShow = true;
                        savedState.setShow_all_number(1);
                        savedState.setShow(isShow);
                    } else {
                        isShow = false;
                    }
                    savedState.setShow_number((int) random);
                    savedState.setNow_number(1);
                    Gson gson = new Gson();
                    SaveSettingStore.setSettingBean("setting_show_ad_save", gson.toJson(savedState), true);
                }
            } else {
                isShow = true;
            }
        } catch (Exception e) {
            // Exceptions are logged and fall through to the final check, leaving isShow at
            // whatever value it had reached.
            AppUiHelper.getException(e);
        }
        // A true result from savewOrhStatus(false) forces false regardless of the decision above.
        // This check runs after the try, so it also applies when isShow was already true.
        if (AppUiHelper.savewOrhStatus(false)) {
            isShow = false;
        }
        return isShow;
    }
}
