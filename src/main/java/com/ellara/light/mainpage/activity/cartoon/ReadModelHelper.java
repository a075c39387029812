/*
 * Keeps the flat list of page beans that a comic reader shows, one chapter after another, and
 * drives the reader's tap, menu, bullet-comment and setting actions around it. Chapter loaders
 * turn a ChapterInfo's images into beans: a head bean, one bean per image, and two ad placeholder
 * beans. initParams and appendTailBook add a chapter at the end, insertHeadBook adds one at the
 * front, and the filter methods keep a single chapter. Each then hands the list to a listener with
 * a page index. currentModel, set from outside, supplies the page number used for bullet comments
 * and the chapter links used when paging past either end. Reader settings are read from and
 * written to SaveSettingStore under fixed string keys, each with a default used when no entry
 * exists yet.
 */
package com.ellara.light.mainpage.activity.cartoon;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import bus.EventBusHelper;
import app.input.AppUtils;
import app.input.ViewRangeUtils;
import app.result.StatResult;
import dao.UserDao;
import x.SaveSettingStore;

import com.ellara.light.R;
import com.ellara.light.mainpage.adapter.HorImageAdapter;
import com.ellara.light.mainpage.bean.Announcement;
import com.ellara.light.mainpage.bean.BulletComment;
import com.ellara.light.mainpage.bean.ChapterImageBean;
import com.ellara.light.mainpage.bean.ChapterInfo;
import com.ellara.light.mainpage.manager.CartoonReadManager;
import com.ellara.light.mainpage.view.DanmakuViewTwo;
import com.ellara.light.mainpage.view.ZoomListView;
import com.ellara.light.publicutils.AnimationUtils2;
import com.ellara.light.publicutils.AppUiHelper;
import com.ellara.light.publicutils.DanmakuColorUtils;
import com.ellara.light.publicutils.NetworkUtils;
import com.ellara.light.publicutils.ScreenUtils;
import com.ellara.light.publicviews.HackyViewPager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

/**
 * Holds reader state for one Activity; each public method re-checks for a null activity or view
 * and passes any exception to AppUiHelper.getException instead of throwing.
 */
public class ReadModelHelper {
    public static final String TAG = "ReadModelHelper";
    /**
     * Passed to smoothScrollBy as the duration of every tap-driven list scroll.
     */
    public static final int SCROLL_LENGTH = 300;
    /**
     * Flat list of every loaded page bean in reading order; the loaders add to it in place or swap
     * in a new list through setReadModels.
     */
    private List<ChapterImageBean> readModels;//书籍列表
    private Activity activity;//主页面
    /**
     * Page the reader is on, set by the caller; its offset_local picks bullet comments and its
     * ReadBean gives the previous and next chapter ids in switchPage.
     */
    private ChapterImageBean currentModel;
    private ChapterImageBean currentModelTwo;
    /**
     * Head bean of each loaded chapter in chapter order: insertHeadBook adds at index 0, the other
     * loaders add at the end, and reset does not clear it.
     */
    private List<ChapterImageBean> headNodes;//头部head

    public ReadModelHelper(Activity mActivity) {
        readModels = new ArrayList<>();
        headNodes = new ArrayList<>();
        this.activity = mActivity;
        // The list is new and empty here, so reset changes nothing yet.
        reset();

    }

    /**
     * 重置数据
     */
    public void reset() {
        // Empties only the page list; headNodes, currentModel and currentModelTwo keep their
        // values.
        readModels.clear();
    }

    public ChapterImageBean getCurrentModel() {
        return currentModel;
    }

    public void setCurrentModel(ChapterImageBean currentModel) {
        this.currentModel = currentModel;
    }

    public ChapterImageBean getCurrentModelTwo() {
        return currentModelTwo;
    }

    public void setCurrentModelTwo(ChapterImageBean currentModelTwo) {
        this.currentModelTwo = currentModelTwo;
    }

    /**
     * 右到左翻转图片
     *
     * @param mChapterInfo
     * @param listener
     */
    public void rightToLeftParams(ChapterInfo mChapterInfo, OnPageLoadListener listener) {
        // Rebuilds the page list to hold only the beans of mChapterInfo in reverse order, for
        // right-to-left reading; returns with nothing changed if the list is empty or the chapter
        // is null or not readable.
        final List<ChapterImageBean> readModels = getReadModels();
        if (readModels == null || readModels.size() == 0) {
            return;
        }
        if (mChapterInfo == null) return;
        if (!mChapterInfo.isCan_read()) {
            return;
        }
            // Beans are matched by comparing their ReadBean id with the chapter id; beans that are
            // null or have no ReadBean are skipped.
            List<ChapterImageBean> readBeans = new LinkedList<ChapterImageBean>();

            for(int i=0;i<readModels.size();i++){
               ChapterImageBean mChapterImageBean= readModels.get(i);
                if(mChapterImageBean==null)continue;
                if(mChapterImageBean.getReadBean()==null)continue;
                if (mChapterInfo.getId() == mChapterImageBean.getReadBean().getId()) {
                    readBeans.add(mChapterImageBean);
                }
            }

            if(readBeans==null||readBeans.size()<=0)return;
            // Reversal is in place: a chapter stored as head, p1, p2, ad, ad becomes ad, ad, p2,
            // p1, head, so index 0 is the last placeholder.
            Collections.reverse(readBeans);
            for(int i=readBeans.size()-1;i<readBeans.size()-1;i--){
            }
            // The filtered list replaces the stored one, so pages of other chapters are dropped.
            setReadModels(readBeans);//设置

            // Page 0 is the first item of the reversed list.
            if (listener != null) listener.onLoadFinish(getReadModels(), 0);
        }




    /**
     * 初始化数据
     *
     * @param mChapterInfo
     * @param listener
     */
    public void initParams(ChapterInfo mChapterInfo, OnPageLoadListener listener) {
        // Adds a first chapter to the end of the page list; if no list is stored a new LinkedList
        // is filled, and setReadModels at the end stores it.
        final List<ChapterImageBean> tmpReadModels = getReadModels();
        List<ChapterImageBean> readModels = tmpReadModels == null ? new LinkedList<ChapterImageBean>() : tmpReadModels;
        if (mChapterInfo == null) return;
        if (!mChapterInfo.isCan_read()) {
            return;
        }

        // The chapter's own image list is changed in place: two ad beans are added to it, so each
        // call on the same ChapterInfo makes it two items longer.
        List<ChapterImageBean> images = mChapterInfo.getImages();
        if (images != null && images.size() > 0) {

            //添加两个广告占位页
            ChapterImageBean adBean = new ChapterImageBean();
            adBean.setAd(true);
            images.add(adBean);
            ChapterImageBean csdnBean = new ChapterImageBean();
            csdnBean.setAd(true);
            images.add(csdnBean);

            // The head bean stands for image 0; its size is the image count including both
            // placeholders, and its headerNode is itself.
            ChapterImageBean chapterImageBean = new ChapterImageBean();
            chapterImageBean.setnType(ChapterImageBean.NodeType.HEAD);
            chapterImageBean.setReadBean(mChapterInfo);
            // Worked example: 5 real images become 7, so size is 7, beans 1 to 4 are BOOK_ITEM
            // pages and beans 5 and 6 are TAIL ad placeholders.
            chapterImageBean.setSize(images.size());
            chapterImageBean.setOffset(0);
            chapterImageBean.setOffset_local(0);
            chapterImageBean.setWidth(images.get(0).getWidth());
            chapterImageBean.setHeight(images.get(0).getHeight());
            chapterImageBean.setName(images.get(0).getName());
            chapterImageBean.setHeaderNode(chapterImageBean);
            headNodes.add(chapterImageBean);
            readModels.add(chapterImageBean);
            // One bean is made per image after the first, with offset and offset_local both equal
            // to the image index within this chapter.
            for (int i = 1; i < images.size(); i++) {
                ChapterImageBean mHeadImageBean = new ChapterImageBean();
                boolean isCsdn = false;
                // The last two positions are the two ad beans just added, so they get TAIL type,
                // zero size, ad flag and a fixed name that tells the two apart.
                if ((i == images.size() - 1) || (i == images.size() - 2)) {
                    mHeadImageBean.setnType(ChapterImageBean.NodeType.TAIL);
                    isCsdn = true;
                } else {
                    mHeadImageBean.setnType(ChapterImageBean.NodeType.BOOK_ITEM);
                }
                if (!isCsdn) {
                    mHeadImageBean.setOffset_local(i);
                    mHeadImageBean.setOffset(i);
                    mHeadImageBean.setWidth(images.get(i).getWidth());
                    mHeadImageBean.setHeight(images.get(i).getHeight());
                    mHeadImageBean.setReadBean(mChapterInfo);
                    mHeadImageBean.setName(images.get(i).getName());
                    mHeadImageBean.setHeaderNode(chapterImageBean);
                    mHeadImageBean.setAd(isCsdn);
                } else {
                    mHeadImageBean.setOffset_local(i);
                    mHeadImageBean.setOffset(i);
                    mHeadImageBean.setWidth(0);
                    mHeadImageBean.setHeight(0);
                    mHeadImageBean.setReadBean(mChapterInfo);
                    mHeadImageBean.setName(i == images.size() - 2 ? "百度" : "其它");
                    mHeadImageBean.setHeaderNode(chapterImageBean);
                    mHeadImageBean.setAd(isCsdn);
                }
                readModels.add(mHeadImageBean);
            }
            try {
                if (readModels == null || readModels.size() == 0) {
                    ChapterImageBean adPlaceholder = new ChapterImageBean();
                    adPlaceholder.setnType(ChapterImageBean.NodeType.BOOK_ITEM);
                    adPlaceholder.setOffset_local(0);
                    adPlaceholder.setOffset(0);
                    adPlaceholder.setWidth(0);
                    adPlaceholder.setHeight(0);
                    adPlaceholder.setReadBean(mChapterInfo);
                    adPlaceholder.setName("");
                    adPlaceholder.setHeaderNode(chapterImageBean);
                    adPlaceholder.setAd(true);
                    readModels.add(adPlaceholder);
                }
            } catch (Exception e) {
                AppUiHelper.getException(e);
            }
            // readModels is the stored list or the new list made above, so this only matters when
            // no list was stored.
            setReadModels(readModels);//设置

            // Page 0 is always passed, whatever was already in the list.
            if (listener != null) listener.onLoadFinish(getReadModels(), 0);
        }
    }

    public List<ChapterImageBean> getReadModels() {
        return readModels;
    }

    public void setReadModels(List<ChapterImageBean> readModels) {
        this.readModels = readModels;
    }



    /**
     * 插入头部书籍
     *
     * @param mChapterInfo
     * @param listener
     */
    public void insertHeadBook(ChapterInfo mChapterInfo, OnPageLoadListener listener) {
        // Puts a chapter before the loaded ones; this is the path for reading backwards into the
        // previous chapter.
        final List<ChapterImageBean> tmpReadModels = getReadModels();
        List<ChapterImageBean> readModels = tmpReadModels == null ? new LinkedList<ChapterImageBean>() : tmpReadModels;
        if (mChapterInfo == null) return;
        if (!mChapterInfo.isCan_read()) {
            return;
        }
        // As in initParams, two ad beans are added to the chapter's own image list, so it grows by
        // two on each call.
        List<ChapterImageBean> images = mChapterInfo.getImages();
        if (images != null && images.size() > 0) {
            //添加两个广告占位页
            ChapterImageBean adBean = new ChapterImageBean();
            adBean.setAd(true);
            images.add(adBean);
            ChapterImageBean csdnBean = new ChapterImageBean();
            csdnBean.setAd(true);
            images.add(csdnBean);

            ChapterImageBean chapterImageBean;
            // New beans are built in a separate list so they can be put in front with one addAll
            // at index 0.
            List<ChapterImageBean> beans = new ArrayList<>(images.size());
            chapterImageBean = new ChapterImageBean();
            chapterImageBean.setnType(ChapterImageBean.NodeType.HEAD);
            chapterImageBean.setReadBean(mChapterInfo);
            chapterImageBean.setSize(images.size());
            chapterImageBean.setOffset(0);
            chapterImageBean.setOffset_local(0);
            chapterImageBean.setWidth(images.get(0).getWidth());
            chapterImageBean.setHeight(images.get(0).getHeight());
            chapterImageBean.setName(images.get(0).getName());
            chapterImageBean.setHeaderNode(chapterImageBean);
            beans.add(chapterImageBean);
            // Index 0 keeps headNodes in the same chapter order as the page list.
            headNodes.add(0, chapterImageBean);
            for (int i = 1; i < images.size(); i++) {
                ChapterImageBean mHeadImageBean = new ChapterImageBean();
                // Here the two placeholder beans take BOOK_ITEM type, not TAIL as in the other
                // loaders, and their size is zero.
                if ((i == images.size() - 1) || (i == images.size() - 2)) {
                    mHeadImageBean.setnType(ChapterImageBean.NodeType.BOOK_ITEM);
                    mHeadImageBean.setOffset_local(i);
                    mHeadImageBean.setOffset(i);
                    mHeadImageBean.setWidth(0);
                    mHeadImageBean.setHeight(0);
                    mHeadImageBean.setName(i == images.size() - 2 ? "百度" : "其它");
                    mHeadImageBean.setHeaderNode(chapterImageBean);
                    mHeadImageBean.setReadBean(mChapterInfo);
                    mHeadImageBean.setAd(true);
                } else {
                    mHeadImageBean.setnType(ChapterImageBean.NodeType.BOOK_ITEM);
                    mHeadImageBean.setOffset_local(i);
                    mHeadImageBean.setOffset(i);
                    mHeadImageBean.setWidth(images.get(i).getWidth());
                    mHeadImageBean.setHeight(images.get(i).getHeight());
                    mHeadImageBean.setName(images.get(i).getName());
                    mHeadImageBean.setHeaderNode(chapterImageBean);
                    mHeadImageBean.setReadBean(mChapterInfo);
                    mHeadImageBean.setAd(false);
                }

                beans.add(mHeadImageBean);
            }
            //重置上一组头部head对象
            ChapterImageBean nextModel = readModels.isEmpty() ? null : (ChapterImageBean) readModels.get(0);
            // The bean that was first in the list is turned from HEAD into a plain item, so only
            // the new chapter's first bean stays a HEAD.
            if (nextModel != null) {
                nextModel.setnType(ChapterImageBean.NodeType.BOOK_ITEM);
                getReadModels().set(0, nextModel);
            }
            // After the insert every old bean's index has grown by the number of new beans, so
            // offsets are renumbered below.
            readModels.addAll(0, beans);
            setReadModels(readModels);
            if (getReadModels() != null && getReadModels().size() > 0) {
                // offset becomes the bean's index in the whole list, while offset_local keeps the
                // index inside its chapter.
                for (int a = 0; a < getReadModels().size(); a++) {
                    ChapterImageBean chapterBean = (ChapterImageBean) getReadModels().get(a);
                    if (chapterBean != null) {
                        chapterBean.setOffset(a);
                    }
                }
            }
            // Page passed is size - 1: with 5 real images size is 7 and page 6, the last
            // placeholder of the new chapter, right before the page the reader was on.
            if (listener !=
                    null) listener.onLoadFinish(getReadModels(), chapterImageBean.getSize() - 1);
        }
    }


    /**
     * 追加尾部书籍
     *
     * @param mChapterInfo
     * @param listener
     */
    public void appendTailBook(final ChapterInfo mChapterInfo, OnPageLoadListener listener) {
        // Adds a chapter after the loaded ones, the path for reading forward into the next
        // chapter.
        final List<ChapterImageBean> tmpReadModels = getReadModels();
        final List<ChapterImageBean> readModels = tmpReadModels == null ? new LinkedList<ChapterImageBean>() : tmpReadModels;
        if (mChapterInfo == null) return;
        if (!mChapterInfo.isCan_read()) {
            return;
        }
        final List<ChapterImageBean> images = mChapterInfo.getImages();
        if (images != null && images.size() > 0) {
            //添加两个广告占位页
            ChapterImageBean adBean = new ChapterImageBean();
            adBean.setAd(true);
            images.add(adBean);
            ChapterImageBean csdnBean = new ChapterImageBean();
            csdnBean.setAd(true);
            images.add(csdnBean);
            final List<ChapterImageBean> beans = new ArrayList<>(images.size());
            ChapterImageBean chapterImageBean = new ChapterImageBean();
            // This head is BOOK_HEAD, not HEAD, which marks it as a chapter start within the list
            // rather than the first chapter loaded.
            chapterImageBean.setnType(ChapterImageBean.NodeType.BOOK_HEAD);
            chapterImageBean.setReadBean(mChapterInfo);
            chapterImageBean.setSize(images.size());
            chapterImageBean.setOffset(0);
            chapterImageBean.setOffset_local(0);
            chapterImageBean.setWidth(images.get(0).getWidth());
            chapterImageBean.setHeight(images.get(0).getHeight());
            chapterImageBean.setName(images.get(0).getName());
            chapterImageBean.setHeaderNode(chapterImageBean);

            beans.add(chapterImageBean);
            headNodes.add(chapterImageBean);
            // offset is not set in this loop; the renumbering after addAll gives every bean its
            // global index.
            for (int i = 1; i < images.size(); i++) {
                ChapterImageBean mHeadImageBean = new ChapterImageBean();
                if (i == images.size() - 1 || i == images.size() - 2) {
                    mHeadImageBean.setnType(ChapterImageBean.NodeType.TAIL);
                    mHeadImageBean.setWidth(0);
                    mHeadImageBean.setHeight(0);
                    mHeadImageBean.setOffset_local(i);
                    mHeadImageBean.setName(i == images.size() - 2 ? "百度" : "其它");
                    mHeadImageBean.setHeaderNode(chapterImageBean);
                    mHeadImageBean.setReadBean(mChapterInfo);
                    mHeadImageBean.setAd(true);
                } else {
                    mHeadImageBean.setnType(ChapterImageBean.NodeType.BOOK_ITEM);
                    mHeadImageBean.setWidth(images.get(i).getWidth());
                    mHeadImageBean.setHeight(images.get(i).getHeight());
                    mHeadImageBean.setOffset_local(i);
                    mHeadImageBean.setName(images.get(i).getName());
                    mHeadImageBean.setHeaderNode(chapterImageBean);
                    mHeadImageBean.setReadBean(mChapterInfo);
                    mHeadImageBean.setAd(false);
                }

                beans.add(mHeadImageBean);
            }
            //重置上一组尾部对象
            ChapterImageBean nextModel = readModels.isEmpty() ? null : (ChapterImageBean) readModels.get(readModels.size() - 1);
            if (nextModel != null) {
                nextModel.setnType(ChapterImageBean.NodeType.BOOK_ITEM);
                getReadModels().set(getReadModels().size() - 1, nextModel);
            }
            readModels.addAll(beans);
            setReadModels(readModels);
            // Renumbering runs over the whole list to give the new beans their global index.
            if (getReadModels() != null && getReadModels().size() > 0) {
                for (int a = 0; a < getReadModels().size(); a++) {
                    ChapterImageBean chapterBean = (ChapterImageBean) getReadModels().get(a);
                    if (chapterBean != null) {
                        chapterBean.setOffset(a);
                    }
                }
            }
            if (listener != null) {
                // After renumbering the head's offset equals the old list size: a list of 7 beans
                // followed by a new chapter gives page 7, the new chapter's first page.
                listener.onLoadFinish(getReadModels(), chapterImageBean.getOffset());
            }
        }
    }


    /**
     * Turns a size in sp into pixels with the screen's scaled density, rounded to the nearest
     * pixel; with density 3.0, 16sp gives 16*3+0.5 = 48.5, cast to 48. Without an activity it
     * returns 20.
     */
    public int sp2px(float spValue) {
        if (activity == null) return 20;
        final float fontScale = activity.getResources().getDisplayMetrics().scaledDensity;
        return (int) (spValue * fontScale + 0.5f);
    }

    /**
     * Builds one danmaku from a bullet comment and adds it to the view; errors while making or
     * adding it are caught here.
     */
    public void addDanmaku(master.flame.danmaku.danmaku.model.android.DanmakuContext danmakuContext, DanmakuViewTwo danmakuView, BulletComment mBcom, boolean islive, int position) {
        if (activity == null) return;
        if (mBcom == null) return;
        try {
            final master.flame.danmaku.danmaku.model.BaseDanmaku danmaku = danmakuContext.mDanmakuFactory.createDanmaku(1);
            danmaku.text = mBcom.getContent();
            danmaku.padding = 80;
            // Start time is the view's current time plus 500 per position, so comments added
            // together in one batch appear one after another.
            danmaku.setTime(danmakuView.getCurrentTime() + position * 500);
            danmaku.textSize = sp2px(16);
            // DanmakuColorUtils turns the comment's colour code into a color resource, which is
            // read from the activity's resources.
            danmaku.textColor = activity.getResources().getColor(DanmakuColorUtils.getDMColor(mBcom.getColor()));
            danmaku.priority = 1;
            danmaku.isLive = false;
            try {
                // Shadow colour depends on the colour code: one resource for code 0, another for
                // 8, and a third for every other code.
                if (mBcom.getColor() == 0) {
                    danmaku.textShadowColor = activity.getResources().getColor(R.color.black);
                } else if (mBcom.getColor() == 8) {
                    danmaku.textShadowColor = activity.getResources().getColor(R.color.white);
                } else {
                    danmaku.textShadowColor = activity.getResources().getColor(R.color.item_comment_gone_text);
                }
            } catch (Exception e) {
                AppUiHelper.getException(e);
            }

            danmakuView.addDanmaku(danmaku);
        } catch (Exception e) {
            AppUiHelper.getException(e);
        }
    }


    /**
     * 设置要显示的弹幕内容
     */
    public void setDMContent(master.flame.danmaku.danmaku.model.android.DanmakuContext danmakuContext, DanmakuViewTwo danmakuView, Map<String, List<BulletComment>> bulletNets, boolean hasNet) {
        // Shows stored bullet comments for the current page, and only when hasNet is false.
        if (activity == null) return;
        if (!hasNet) {
            try {
                // Pages are keyed as "p" plus the page's offset_local, so page 3 reads key "p3";
                // with no current page key "p0" is used.
                final int offset_local = currentModel != null ? currentModel.getOffset_local() : 0;

                if (bulletNets == null || bulletNets.size() == 0) return;
                final List<BulletComment> bulletComments = bulletNets.get("p" + offset_local);
                if (bulletComments == null || bulletComments.size() == 0) return;
                // The entry is removed before the on/off setting is read, so a page's comments are
                // taken out of the map even when bullet display is off.
                bulletNets.remove("p" + offset_local);//移除
                Announcement dmBean = SaveSettingStore.querySetting("setting_bullet_status");
                if (dmBean == null || !dmBean.getIsOpen()) return;
                // The loop index is passed as the position, giving the i-th comment a delay of
                // i*500.
                for (int i = 0; i < bulletComments.size(); i++) {
                    final BulletComment mBcom = bulletComments.get(i);
                    if (mBcom != null) {
                        addDanmaku(danmakuContext, danmakuView, mBcom, true, i);
                    }
                }
            } catch (Exception e) {
                AppUiHelper.getException(e);
            }
        }
    }


    /**
     * 显示自己发表的内容
     *
     * @param mContent
     */
    public void postMineComment(master.flame.danmaku.danmaku.model.android.DanmakuContext danmakuContext, DanmakuViewTwo danmakuView, EditText mContent, HorImageAdapter horImageAdapter, boolean isShowListview, ZoomListView mListViewReadCartoon, int color) {
        // Shows the user's own text as a danmaku at once, in the chosen colour, then clears the
        // input and hides the keyboard.
        try {
            if (mContent == null) return;
            if (activity == null) return;
            // The danmaku is added only when the list view is not shown and the bullet setting is
            // on; the input is cleared in every case.
            if (!isShowListview) {//没有显示列表
                final String content = mContent.getText().toString();
                Announcement dmBean = SaveSettingStore.querySetting("setting_bullet_status");
                if (dmBean != null && dmBean.getIsOpen()) {//展示弹幕
                    //弹幕暂停时先恢复
                    if (danmakuView != null && danmakuView.isPrepared() && danmakuView.isPaused()) {
                        danmakuView.resume();
                    }
                    final BulletComment bulletComment = new BulletComment();
                    bulletComment.setContent(content);
                    bulletComment.setColor(color);
                    addDanmaku(danmakuContext, danmakuView, bulletComment, true, 0);

                }
            }
            mContent.setText("");//清空
            AppUtils.hiddenInputMethod(activity, mContent);
        } catch (Exception e) {
            AppUiHelper.getException(e);
        }
    }

    /**
     * 横版的下一页
     */
    public void horOnNext(View tappedView, final int x, final int y, ZoomListView mListViewReadCartoon) {
        // Scrolls the list forward by half the screen height; on a 1920-pixel-high screen that is
        // 960 pixels over SCROLL_LENGTH.
        try {
            if (activity == null) return;
            int screenHeight = ScreenUtils.getScreenHeight(activity) / 2;
            if (tappedView == null) return;
            int[] location = new int[2];
            tappedView.getLocationInWindow(location);
            mListViewReadCartoon.smoothScrollBy(screenHeight, SCROLL_LENGTH);
        } catch (Exception mE) {
            AppUiHelper.getException(mE);
        }
    }

    /**
     * 横版的上一页
     */
    public void horOnPrevious(View tappedView, int x, int y, ZoomListView mListViewReadCartoon) {
        // Scrolls the list back by half the screen height, the same distance horOnNext goes
        // forward.
        if (activity == null) return;
        if (tappedView == null) return;
        try {
            int screenHeight = ScreenUtils.getScreenHeight(activity) / 2;
            int[] location = new int[2];
            tappedView.getLocationInWindow(location);
            int scrollDistance = -screenHeight;
            if (Math.abs(scrollDistance) < 10) {
                mListViewReadCartoon.smoothScrollBy(scrollDistance, SCROLL_LENGTH);
            } else {
                mListViewReadCartoon.smoothScrollBy(scrollDistance, SCROLL_LENGTH);
            }
        } catch (Exception mE) {
            AppUiHelper.getException(mE);
        }
    }


    //返回是否是高清
    public boolean isHigh() {
        // High quality is the default: only the stored value "setting_mobile_quality_centre" turns
        // it off, and any other value or a missing entry keeps true.
        boolean isHigh = true;
        try {
            Announcement high = SaveSettingStore.querySetting("setting_mobile_quality");
            if (high != null) {
                if ("setting_mobile_quality_up".equals(high.getContent())) {//高
                    isHigh = true;
                } else if ("setting_mobile_quality_centre".equals(high.getContent())) {//标准
                    isHigh = false;
                }
            }
        } catch (Exception mE) {
            AppUiHelper.getException(mE);
        }
        return isHigh;
    }

    /**
     * 是否显示列表
     */
    public boolean isShowListview() {
        // Reads the viewing-mode setting; true, the default when no entry exists, means the list
        // view mode.
        boolean isShowListview = true;
        try {
            Announcement dmBean = SaveSettingStore.querySetting("setting_look_cartoon_manner");
            if (dmBean != null) {
                isShowListview = dmBean.getIsOpen();
            }
        } catch (Exception mE) {
            AppUiHelper.getException(mE);
        }
        return isShowListview;
    }

    /**
     * 设置点击翻页开关样式
     */
    public void setToPageStatus(boolean isToPage, TextView ToPage) {
        try {
            if (activity == null) return;
            if (ToPage == null) return;
            // Picks the drawable by day/night state and by on/off, so four drawables are possible,
            // and puts it left of the text.
            Drawable drawable = AppUiHelper.isNightOrDay(false, null)
                    ? activity.getResources().getDrawable
                    (isToPage ? R.drawable.switch_on_bottom : R.drawable.switch_off_bottom)
                    : activity.getResources().getDrawable(isToPage ? R.drawable.switch_on_bottom_two : R.drawable.switch_off_bottom_two);
            ToPage.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
            ToPage.setCompoundDrawablePadding(7);
        } catch (Exception mE) {
            AppUiHelper.getException(mE);
        }

    }

    /**
     * 设置自由弹样式
     */
    public void setBulletStatus(boolean isOpen, TextView mBulletStatus) {
        try {
            if (activity == null || mBulletStatus == null) return;
            // Same four-way choice as setToPageStatus, with the bullet-comment icons.
            Drawable drawable = AppUiHelper.isNightOrDay(false, null)
                    ? activity.getResources()
                    .getDrawable(isOpen ? R.drawable.icon_read_img_rectangle : R.drawable.icon_read_img_no_rectangle)
                    :
                    activity.getResources().getDrawable(isOpen ? R.drawable.icon_read_img_rectangle_two : R.drawable.icon_read_img_rectangle_no_two);
            mBulletStatus.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
            mBulletStatus.setCompoundDrawablePadding(7);
        } catch (Exception mE) {
            AppUiHelper.getException(mE);
        }

    }


    /**
     * 显示自由弹的状态，没有时初始化
     */
    public void saveBulletStatus(TextView mBulletStatus, TextView mBulletStatusTwo) {
        // Draws both bullet buttons from the stored setting; when none exists it draws them as on
        // and stores an open entry, so bullet comments start on.
        try {
            Announcement dmBean = SaveSettingStore.querySetting("setting_bullet_status");
            if (dmBean != null) {
                setBulletStatus(dmBean.getIsOpen(), mBulletStatus);
                setBulletStatus(dmBean.getIsOpen(), mBulletStatusTwo);
            } else {
                //初始化
                setBulletStatus(true, mBulletStatus);
                setBulletStatus(true, mBulletStatusTwo);
                SaveSettingStore.setSettingBean("setting_bullet_status", "", true);
            }
        } catch (Exception mE) {
            AppUiHelper.getException(mE);
        }
    }

    /**
     * Draws the tap-to-page button from its setting, showing on when no entry exists, without
     * writing anything.
     */
    public void saveToPageStatus(TextView mButtonCartoonListview) {
        Announcement dmBeans = SaveSettingStore.querySetting("setting_to_page");
        if (dmBeans != null) {
            setToPageStatus(dmBeans.getIsOpen(), mButtonCartoonListview);
        } else {
            setToPageStatus(true, mButtonCartoonListview);
        }
    }

    /**
     * Returns true only once both guidance flags are stored and open: the first call stores the
     * first flag and returns false, the second call stores the second and returns false, and later
     * calls return the second flag.
     */
    public boolean isShowGuidanceActivity() {
        try {
            Announcement dmBeans = SaveSettingStore.querySetting("setting_cartoon_is_show");
            if (dmBeans != null) {
                boolean isOpen = dmBeans.getIsOpen();
                if(isOpen){
                    try {
                        // If reading the second flag throws, the first flag's value, true here, is
                        // returned.
                        Announcement dmBeanThree = SaveSettingStore.querySetting("setting_cartoon_is_show_three");
                        if (dmBeanThree != null) {
                            return dmBeanThree.getIsOpen();
                        }
                    } catch (Exception mE) {
                        AppUiHelper.getException(mE);
                        return isOpen;
                    }
                    SaveSettingStore.setSettingBean("setting_cartoon_is_show_three", "", true);
                    return false;
                }else {
                    // A stored but closed first flag gives false without looking at the second.
                    return isOpen;
                }
             } else {//初始化
                SaveSettingStore.setSettingBean("setting_cartoon_is_show", "", true);
                return false;
            }
        } catch (Exception mE) {
            AppUiHelper.getException(mE);
            return false;
        }
    }

    /**
     * Reads the tap-to-page setting without drawing anything; a missing entry counts as on,
     * matching saveToPageStatus.
     */
    public boolean saveToPageStatusTwo() {
        Announcement dmBeans = SaveSettingStore.querySetting("setting_to_page");
        if (dmBeans != null) {
            return dmBeans.getIsOpen();
        } else {
            return true;
        }
    }

    /**
     * 保存亮度
     */
    public void saveLight(int light) {
        // Stores the brightness as a decimal string, updating the entry if one exists or creating
        // it with a closed flag.
        try {
            Announcement isHight = SaveSettingStore.querySetting("setting_hight");
            if (isHight != null) {
                isHight.setContent("" + light);
                SaveSettingStore.updateBean(isHight);
            } else {
                SaveSettingStore.setSettingBean("setting_hight", "" + light, false);
            }
        } catch (Exception mE) {
            AppUiHelper.getException(mE);
        }
    }

    /**
     * Flips the stored tap-to-page flag and redraws the button; with no entry yet it stores an
     * open flag and shows on.
     */
    public void saveToPage(TextView mButtonToPage) {
        try {
            if (activity == null) return;
            //查找之前的配置
            Announcement dmBeans = SaveSettingStore.querySetting("setting_to_page");
            if (dmBeans != null) {
                // The flag is flipped on the object first, so the button and the saved entry both
                // get the new value.
                dmBeans.setIsOpen(!dmBeans.getIsOpen());
                setToPageStatus(dmBeans.getIsOpen(), mButtonToPage);
                SaveSettingStore.updateBean(dmBeans);
            } else {//初始化
                setToPageStatus(true, mButtonToPage);
                SaveSettingStore.setSettingBean("setting_to_page", "", true);
            }
        } catch (Exception e) {
            AppUiHelper.getException(e);
        }
    }

    /**
     * 切换并保存自由弹的状态
     */
    public void saveBulletStatusTwo(CartoonReadActivity activity, ChapterInfo currentPage, TextView mBulletStatus, TextView mBulletStatusTwo) {
        // The CartoonReadActivity parameter hides the field of the same name, so this.activity is
        // used for the null check and the request, and the parameter for its list adapter.
        try {
            if (this.activity == null) return;
            boolean isRefreshData = false;
            Announcement dmBean = SaveSettingStore.querySetting("setting_bullet_status");
            if (dmBean != null) {
                // Turning comments on asks the manager to fetch the current chapter's bullet list;
                // turning them off only marks the list for a redraw.
                dmBean.setIsOpen(!dmBean.getIsOpen());
                setBulletStatus(dmBean.getIsOpen(), mBulletStatus);
                setBulletStatus(dmBean.getIsOpen(), mBulletStatusTwo);
                if (dmBean.getIsOpen()) {
                    CartoonReadManager.getInstance().doGetBulletList(this.activity, "" + currentPage.getId(), "CartoonReadActivity");
                } else {
                    isRefreshData = true;
                }
                SaveSettingStore.updateBean(dmBean);
            } else {
                //初始化
                setBulletStatus(true, mBulletStatus);
                setBulletStatus(true, mBulletStatusTwo);
                SaveSettingStore.setSettingBean("setting_bullet_status", "", true);
                // With no stored entry the setting is made open, so the list is fetched just as
                // when turning on.
                CartoonReadManager.getInstance().doGetBulletList(this.activity, "" + currentPage.getId(), "CartoonReadActivity");
            }
            // In list view mode the adapter is given the cached bullet data and told to refresh,
            // whether comments were turned on or off.
            if (activity.isShowListview) {
                activity.listAdapter.setShowDmData(activity.bulletCache);
                activity.listAdapter.setRefresh(true);
            }
            if (isRefreshData) {
                activity.listAdapter.getNotifyDataSetChanged();
            }
        } catch (Exception e) {
            AppUiHelper.getException(e);
        }
    }


    /**
     * Empty or null text and a missing activity show nothing.
     */
    public void showMsg(String mBeanMsg) {
        if (!TextUtils.isEmpty(mBeanMsg) && activity != null)
            Toast.makeText(activity, mBeanMsg, Toast.LENGTH_SHORT).show();
    }

    /**
     * 是否有网络
     */
    public boolean isHasNet() {
        // With no activity this reports no network; otherwise it starts from true, and an
        // exception while reading the type also leaves true.
        if (activity == null) return false;
        boolean isNet = true;
        try {
            String mNetworkType = NetworkUtils.getNetworkTypeName(activity);
            if (mNetworkType == "none") {
                isNet = false;
            }
        } catch (Exception mE) {
            AppUiHelper.getException(mE);
        }

        return isNet;
    }

    /**
     * 弹幕触发
     *
     * @param mContent
     * @param bookid
     * @param color
     */
    public void postComment(EditText mContent, String bookid, int color) {
        // Checks run in order: signed in, network, non-empty text, at most 50 characters; the
        // first failure shows a message or opens login and stops.
        try {
            if (mContent == null || activity == null) return;
            if (UserDao.queryUserOne() == null) {
                //没有登录
                AppUiHelper.toLoginActivity(activity);
                return;
            } else {

                boolean hasNet = isHasNet();
                if (!hasNet) {
                    showMsg("没有网络");
                    return;
                }
                String content = mContent.getText().toString();
                if (TextUtils.isEmpty(content)) {
                    showMsg("请输入弹幕");
                    return;
                }
                //发起弹幕
                if (content.length() > 50) {
                    showMsg("最多输入50字");
                    return;
                }
                // The comment is tied to the current page's offset_local, or 0 when no page is
                // set, the same page number setDMContent uses to find comments.
                CartoonReadManager.getInstance().doPostBullet(activity, bookid, content, currentModel != null ? currentModel.getOffset_local() : 0, "CartoonReadActivity", currentModel, color);
            }
        } catch (Exception mE) {
            AppUiHelper.getException(mE);
        }

    }


    /**
     * 菜单显示
     */
    public void onMenu(RelativeLayout mReadCartoonRoot, RelativeLayout mLl_menu_bottom, LinearLayout bottomListview, LinearLayout mRl_cartoon_head, RelativeLayout mRl_menu_head, TextView mButtonCartoonListview, TextView mButtonToPage, RelativeLayout mRlMenu, RelativeLayout mRl_read_progress, TextView currentPageThree) {
        // Chooses by the visibility of mRl_cartoon_head: anything but GONE opens the full menu,
        // GONE runs the second branch.
        if (mReadCartoonRoot == null) return;
        try {
            if (mRl_cartoon_head.getVisibility() != View.GONE) {//显示中间，说明消失
                currentPageThree.setVisibility(View.GONE);
                AnimationUtils2.moveBottomAnimation(bottomListview, activity);
                AnimationUtils2.addBottomAnimation(mRl_read_progress, activity);
                AnimationUtils2.addBottomAnimation(mLl_menu_bottom, activity);
                // The secondary head and its menu come in while the bottom list slides out and the
                // progress bar and bottom menu slide in.
                mRl_menu_head.setVisibility(View.VISIBLE);
                currentPageThree.setVisibility(View.VISIBLE);
                AnimationUtils2.addHeadAnimation(mRlMenu, activity);
                // setLayoutVisible(false) makes the head INVISIBLE, not GONE, so a later call here
                // again takes this branch unless other code sets it to GONE.
                setLayoutVisible(false, mRl_cartoon_head, null);
                mButtonCartoonListview.setVisibility(View.VISIBLE);
                mButtonToPage.setVisibility(View.VISIBLE);
            } else {//都消失
                AnimationUtils2.moveBottomAnimation(mRl_read_progress, activity);
                AnimationUtils2.addBottomAnimation(mLl_menu_bottom, activity);
                AnimationUtils2.addHeadAnimation(mRlMenu, activity);
                //显示
                mButtonCartoonListview.setVisibility(View.VISIBLE);
                mButtonToPage.setVisibility(View.VISIBLE);
                setLayoutVisible(true, mRl_cartoon_head, null);
            }
        } catch (Exception mE) {
            AppUiHelper.getException(mE);
        }

    }

    /**
     * Shows the layout or makes it INVISIBLE; the third argument is not read.
     */
    private void setLayoutVisible(boolean isRight, LinearLayout llyout, TextView other) {
        int isVisible = isRight ? View.VISIBLE : View.INVISIBLE;
        try {
            llyout.setVisibility(isVisible);
        } catch (Exception mE) {
            AppUiHelper.getException(mE);
        }

    }

    /**
     * 点击触发
     */
    public void verOnImageTaped(View tappedView, int x, int y, HackyViewPager mViewPagerHor, EditText mContent, RelativeLayout mReadCartoonRoot, TextView mButtonVer, TextView mButtonVerLeft, TextView mButtonVerRight, List<ChapterImageBean> readModels, ZoomListView mListViewReadCartoon, RelativeLayout mLl_menu_bottom, LinearLayout bottomListview, LinearLayout mRl_cartoon_head, RelativeLayout mRl_menu_head, RelativeLayout mRlMenu, LinearLayout llySetting, RelativeLayout mRl_read_progress, TextView mButtonCartoonListview, TextView mButtonToPage, TextView currentPageThree, LinearLayout llyEvaluation) {
        // Handles one tap on the page; the first matching case in the order below acts and
        // returns, so a tap that closes a panel never turns a page.
        try {
            if (activity == null) return;
            if (mContent != null) {
                // The keyboard is hidden on every tap, and an open evaluation panel is closed
                // without stopping the checks below.
                ScreenUtils.hiddenInputMethod(activity, mContent);
            }
            if (llyEvaluation != null && llyEvaluation.getVisibility() == View.VISIBLE) {//显示评论的时候
                llyEvaluation.setVisibility(View.GONE);

            }
            // An open settings panel is closed first, and the top menu slides back out only when
            // the secondary head is not showing.
            if (llySetting.getVisibility() == View.VISIBLE) {//设置面板消失
                AnimationUtils2.addBottomAnimation(mRl_read_progress, activity);
                llySetting.setVisibility(View.GONE);
                if (mRl_menu_head.getVisibility() != View.VISIBLE) {
                    AnimationUtils2.moveHeadAnimation(mRlMenu, activity);
                }
                return;
            }
            // An open bottom list is closed and the bottom menu and secondary head are shown in
            // its place.
            if (bottomListview.getVisibility() == View.VISIBLE) {//底部列表消失
                AnimationUtils2.moveBottomAnimation(bottomListview, activity);
                AnimationUtils2.addBottomAnimation(mLl_menu_bottom, activity);
                currentPageThree.setVisibility(View.GONE);
                mRl_menu_head.setVisibility(View.VISIBLE);
                currentPageThree.setVisibility(View.VISIBLE);
                mButtonCartoonListview.setVisibility(View.VISIBLE);
                mButtonToPage.setVisibility(View.VISIBLE);
                AnimationUtils2.addHeadAnimation(mRlMenu, activity);
                return;
            }
            // With the secondary head up the tap hides it and its buttons, leaving the cartoon
            // head and page counter showing.
            if (mRl_menu_head.getVisibility() == View.VISIBLE) {//第二顶部消失--只留中间即
                currentPageThree.setVisibility(View.GONE);
                AnimationUtils2.moveHeadAnimation(mRlMenu, activity);
                mRl_menu_head.setVisibility(View.GONE);
                //隐藏
                mButtonCartoonListview.setVisibility(View.GONE);
                mButtonToPage.setVisibility(View.GONE);
                mRl_cartoon_head.setVisibility(View.VISIBLE);
                llySetting.setVisibility(View.GONE);
                currentPageThree.setVisibility(View.VISIBLE);
                return;
            }
            // A tap on the centre button area toggles the menu through onMenu.
            if (ViewRangeUtils.isInRange(activity, mButtonVer, x, y)) {
                onMenu(mReadCartoonRoot, mLl_menu_bottom, bottomListview, mRl_cartoon_head, mRl_menu_head, mButtonCartoonListview, mButtonToPage, mRlMenu, mRl_read_progress, currentPageThree);
                return;
            }

            // Page turning by tap stops here when the tap-to-page setting is off.
            boolean isOpen = saveToPageStatusTwo();
            if (!isOpen) return;
            // In pager mode only taps on the left or right button areas turn a page; other taps do
            // nothing.
            if (mViewPagerHor.getVisibility() == View.VISIBLE) {
                if (ViewRangeUtils.isInRange(activity, mButtonVerLeft, x, y)) {
                    verOnPrevious(mViewPagerHor, readModels);
                } else if (ViewRangeUtils.isInRange(activity, mButtonVerRight, x, y)) {
                    verOnNext(mViewPagerHor, readModels);
                }
            } else {
                int heightPeize = ScreenUtils.getScreenHeight(activity);
                if (heightPeize != 0) {
                    // In list mode a tap in the top quarter scrolls back and anywhere lower
                    // scrolls forward; on a 2000-pixel screen the line is at y = 500.
                    if (y < heightPeize / 4) {//上方
                        horOnPrevious(tappedView, x, y, mListViewReadCartoon);
                    } else {//中间和下方
                        horOnNext(tappedView, x, y, mListViewReadCartoon);
                    }
                } else {
                    // When the screen height reads as 0 a fixed y threshold of 1450 is used
                    // instead.
                    if (y > 1450) {
                        horOnNext(tappedView, x, y, mListViewReadCartoon);
                    } else {
                        horOnPrevious(tappedView, x, y, mListViewReadCartoon);
                    }

                }
            }
        } catch (

                Exception e)

        {
            AppUiHelper.getException(e);
        }

    }

    /**
     * 查看上一页
     */
    public void verOnPrevious(HackyViewPager mViewPagerHor, List<ChapterImageBean> readModels) {
        // Both callers pass isSmooth false, so the pager jumps to the page without animation.
        switchPage(true, mViewPagerHor, false, readModels);
    }

    /**
     * 查看下一页
     */
    public void verOnNext(HackyViewPager mViewPagerHor, List<ChapterImageBean> readModels) {
        switchPage(false, mViewPagerHor, false, readModels);
    }

    /**
     * Moves the pager one page, or at either end of the list asks for the next chapter instead.
     */
    private void switchPage(boolean isPre, HackyViewPager mViewPagerHor, boolean isSmooth, List<ChapterImageBean>
            readModels) {
        try {
            if (isPre) {
                // At the first page an id of -1 for the previous chapter means none exists and a
                // message is shown; otherwise StatResult.pullSuccess(0) is posted to load it.
                if (mViewPagerHor.getCurrentItem() == 0) {
                    //说明到头了
                    if (getCurrentModel() != null && getCurrentModel().getReadBean() != null && getCurrentModel().getReadBean().getPrev_chapterid() == -1) {
                        //说明无上一章了
                        showMsg(activity.getString(R.string.browse_terminal_warning));
                    } else {
                        //请求获取上一章
                        EventBusHelper.post(StatResult.pullSuccess(0));
                    }
                } else {
                    mViewPagerHor.setCurrentItem(mViewPagerHor.getCurrentItem() - 1, isSmooth);
                }
            } else {
                // At the last index, size - 1, the next chapter is checked the same way and
                // pullSuccess(1) is posted.
                if (mViewPagerHor.getCurrentItem() == readModels.size() - 1) {
                    //说明到尾巴了
                    if (getCurrentModel() != null && getCurrentModel().getReadBean() != null && getCurrentModel().getReadBean().getNext_chapterid() == -1) {
                        //说明无下一章了
                        showMsg(activity.getString(R.string.browse_terminal_warning));
                    } else {
                        //请求获取下一章
                        EventBusHelper.post(StatResult.pullSuccess(1));
                    }
                } else {
                    mViewPagerHor.setCurrentItem(mViewPagerHor.getCurrentItem() + 1, isSmooth);
                }
            }
        } catch (Exception mE) {
            AppUiHelper.getException(mE);
        }

    }


    /**
     * Keeps only the beans of the chapter before mChapterImageBean's chapter, picked by its
     * prev_chapterid, and reports through the listener.
     */
    public void insertHeadBookTwo(List<ChapterImageBean> readBeans, final ChapterImageBean mChapterImageBean, OnChapterLoadListener listener) {
        List<ChapterImageBean> mReadBeans = getReadModels();
        // An empty stored list is first filled from readBeans, so the search can find the chapter
        // among them.
        if(mReadBeans==null||mReadBeans.size()==0){
            mReadBeans.addAll(readBeans);
        }
        List<ChapterImageBean> readModels = new LinkedList<ChapterImageBean>();
        if(mReadBeans!=null){
            String name="";
            boolean isHas=false;
            if(mReadBeans!=null&&mReadBeans.size()>0){
                // Every bean whose chapter id equals the previous id is copied in list order; the
                // name comes from the first match.
                int frontId=mChapterImageBean.getReadBean().getPrev_chapterid();
                for(int i=0;i<mReadBeans.size();i++){
                    ChapterImageBean mBean= mReadBeans.get(i);
                    if(mBean.getReadBean().getId()==frontId){
                        if(TextUtils.isEmpty(name)){
                            name=mReadBeans.get(i).getReadBean()!=null? mReadBeans.get(i).getReadBean().getName():"";
                        }

                        readModels.add(mReadBeans.get(i));
                        isHas=true;
                    }
                }
            }

            // On a match the filtered list replaces the stored one and page 0 is reported; with no
            // match the stored list stays and page -1 tells the listener nothing was found.
            if(isHas)
            {
                setReadModels(readModels);//设置
                listener.onLoadFinish(getReadModels(),0,name);
            }else {
                listener.onLoadFinish(getReadModels(),-1,name);
            }
        }
    }

    /**
     * Same as insertHeadBookTwo but for the following chapter, picked by next_chapterid.
     */
    public void insertEndBookTwo(List<ChapterImageBean> readBeans, final ChapterImageBean mChapterImageBean, OnChapterLoadListener listener) {
        List<ChapterImageBean> mReadBeans = getReadModels();
        if(mReadBeans==null||mReadBeans.size()==0){
            mReadBeans.addAll(readBeans);
        }
        List<ChapterImageBean> readModels = new LinkedList<ChapterImageBean>();
         if(mReadBeans!=null){
             String name="";
             boolean isHas=false;
             if(mReadBeans!=null&&mReadBeans.size()>0){
                 // Beans of the chapter whose id equals the next id are kept in order, and the
                 // name comes from the first match.
                 int tailId=mChapterImageBean.getReadBean().getNext_chapterid();
                 for(int i=0;i<mReadBeans.size();i++){
                     ChapterImageBean mBean= mReadBeans.get(i);
                     if(mBean.getReadBean().getId()==tailId){
                          if(TextUtils.isEmpty(name))
                          {
                              name=mReadBeans.get(i).getReadBean()!=null? mReadBeans.get(i).getReadBean().getName():"";
                          }

                         readModels.add(mReadBeans.get(i));
                         isHas=true;
                     }
                 }
             }

             // With a match, page 0 of the new list is reported; with none, the stored list is
             // kept and -1 is reported.
             if(isHas)
             {
                 if(readModels!=null&&readModels.size()>0){
                     setReadModels(readModels);//设置
                     listener.onLoadFinish(getReadModels(),0,name);
                 }

             }else {
                 listener.onLoadFinish(getReadModels(),-1,name);
             }
         }
    }

    /**
     * 加载完成监听器
     */
    public interface OnPageLoadListener {
        /**
         * page is the index the reader should move to in list: 0 after a fresh load, the new
         * chapter's last placeholder after insertHeadBook, or its head after appendTailBook.
         */
        void onLoadFinish(List<ChapterImageBean> list, int page);
    }

    /**
     * 加载完成监听器
     */
    public interface OnChapterLoadListener {
        /**
         * page is 0 when the list was replaced by one chapter's beans and -1 when no bean of that
         * chapter was found; name is that chapter's name or empty.
         */
        void onLoadFinish(List<ChapterImageBean> list, int page,String name);
    }

    /**
     * 最近一次点击的图片：x为页，y为序号，time为点击时间
     */
    public static class TapPacker {
        public View view;
        public int x;
        public int y;
        public long time;

        /**
         * Overwrites all four fields at once, so readers see view, coordinates and time from the
         * same tap.
         */
        public void setInfo(View view, int x, int y, long time) {
            this.view = view;
            this.x = x;
            this.y = y;
            this.time = time;
        }
    }

    /**
     * Last view info with page, index and time set to -1 until setInfo is called.
     */
    static class ViewInfo {
        public View view = null;
        public int page = -1;
        public int index = -1;
        public long time = -1l;

        public void setInfo(View view, int page, int index, long time) {
            this.view = view;
            this.page = page;
            this.index = index;
            this.time = time;
        }

        public ViewInfo() {}
    }
}
