/*
 * Runs most of the comic reading screen for CartoonReadActivity, which passes itself in and whose
 * public fields this helper reads and writes directly, so both share one set of view and state
 * fields. initData drives startup: it reads intent extras, looks up history, picks list or pager
 * mode, then calls the activity's getAllContent, which loads a chapter from a local download or
 * asks CartoonReadManager for it. refreshAll then passes the chapter through ReadModelHelper into
 * the list or pager adapter and restores the reading position. Theme methods (setNightBG,
 * refreshScroll, setColor) pick resources from the XlightUtils.isNightOrDay flag. A Handler loop
 * reports read time every minute between bindService and unBindService.
 */
package com.ellara.light.mainpage.activity.cartoon;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.os.CountDownTimer;
import android.os.Handler;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.ellara.light.R;
import com.ellara.light.loginpage.bean.LoginUserBean;
import com.ellara.light.mainpage.adapter.MainCartoonReadColorListAdapter;
import com.ellara.light.mainpage.bean.Announcement;
import com.ellara.light.mainpage.bean.BulletComment;
import com.ellara.light.mainpage.bean.ChapterImageBean;
import com.ellara.light.mainpage.bean.ChapterInfo;
import com.ellara.light.mainpage.bean.CommentBean2;
import com.ellara.light.mainpage.bean.ReadColorBean;
import com.ellara.light.mainpage.bean.ReadRecord2;
import com.ellara.light.mainpage.down.DownCartoonBean;
import com.ellara.light.mainpage.down.DownCartoonDao;
import com.ellara.light.mainpage.manager.CartoonReadManager;
import com.ellara.light.mainpage.seekbar.IndicatorSeekBar;
import com.ellara.light.mainpage.view.DanmakuViewTwo;
import com.ellara.light.mainpage.view.ZoomListView;
import com.ellara.light.publicutils.AnimationUtils2;
import com.ellara.light.publicutils.DensityUtils;
import com.ellara.light.publicutils.FileDeleteUtil;
import com.ellara.light.publicutils.NetworkUtils;
import com.ellara.light.publicutils.NumberFormatUtils;
import com.ellara.light.publicutils.ScreenUtils;
import com.ellara.light.publicutils.XlightUtils;
import com.ellara.light.publicviews.HackyViewPager;
import com.ellara.light.umeng.MessageNotification;

import app.config.AppConfig;
import dao.UserDao;
import bus.EventBusHelper;
import app.result.CartoonDetailCommentResult;
import app.result.ShowModelPageResult;
import app.result.StatResult;
import share.ShareHelper;
import x.ReadHistoryStore;
import x.SaveSettingStore;
import app.input.AppUtils;
import app.input.TimeUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class CartoonReadHelper {
    public static final String TAG                  = "ReadModelBtnHelper";
    /**
     * 上次分页刷新时间
     */
    private static       long   lastPullTime        = 0;
    /**
     * Set by showOrHideGetLoad when the loader is shown, so that a later hide call can stop the
     * same AnimationDrawable.
     */
    private              AnimationDrawable loadingAnimation;

    /**
     * Each flag is set to true when its animation starts. Only a later call that finds the view
     * already in the target state sets it back to false. If the view returns to its start state
     * while the flag is still true, the next call only clears the flag, and the call after that
     * animates.
     */
    boolean isShowAnimating = false;
    boolean isHideAnimating = false;

    /**
     * Makes bindService post the read-time runnable only once, until unBindService clears this
     * flag again.
     */
    boolean isServiceBound = false;
    /**
     * Period in milliseconds (60000 = one minute). bindService uses it as the first delay and the
     * runnable uses it as the repeat delay.
     */
    int     readTimeInterval=60000;
    /**
     * 阅读时间统计
     */
    public Handler   runningHandler = new Handler();
    /**
     * Repeating task. Each run reports read time and then posts itself again one interval later,
     * so the loop keeps going until unBindService removes it from runningHandler.
     */
    public Runnable  runnable       = new Runnable() {
        @Override
        public void run() {
            try {
                // The null check stops the loop once the handler reference is gone.
                if (runningHandler != null) {
                    postReadTime(activity, activity.getPackageName());
                    // Posting again after the report means an exception thrown before this line
                    // ends the loop, because nothing posts the runnable again.
                    runningHandler.postDelayed(this, readTimeInterval);
                }
            }catch (Exception e){
                XlightUtils.getException(e);
            }
        }
    };

    /**
     * 是否已预加载下一章
     */
    boolean isNextChapterPrefetched = false;

    /**
     * Held for the helper's lifetime. Several methods take their own activity parameter, which
     * hides this field inside their bodies.
     */
    private CartoonReadActivity activity;
    public CartoonReadHelper(CartoonReadActivity activity) {
        this.activity = activity;
    }


    /**
     * 保存阅读记录
     */
    public void saveHistory(LoginUserBean loginUserBean, ChapterImageBean chapterInfo, ReadRecord2 readRecord2) {
        try {
            // Quietly skips saving when there is no chapter bean or no read data behind it.
            if (chapterInfo == null || chapterInfo.getReadBean() == null) {
                return;
            }
            // Chapters whose read bean reports isCan_read false are never written to history,
            // either locally or on the server.
            if(!chapterInfo.getReadBean().isCan_read())return;
            // With no existing record a new one is built and inserted. Otherwise the same fields
            // are written over the passed record and it is updated. Only the store call differs
            // between the two branches.
            if (readRecord2 == null) {
                readRecord2 = new ReadRecord2();
                readRecord2.setBookid(chapterInfo.getReadBean().getComicid());
                // The read time is stored twice from the same clock value: once as a string of
                // seconds and once as the number used for show_time.
                readRecord2.setRead_ime("" + TimeUtils.getNowSecondNumber());
                readRecord2.setShow_time(TimeUtils.getNowSecondNumber());
                readRecord2.setChapter_id(chapterInfo.getReadBean().getId());
                readRecord2.setChapter_name(chapterInfo.getReadBean().getName());
                readRecord2.setSequence(chapterInfo.getReadBean().getSequence());
                readRecord2.setCover("");
                readRecord2.setLast_update_chapter_name("");
                if (chapterInfo.getReadBean().getComic() != null)
                    readRecord2.setBook_name(chapterInfo.getReadBean().getComic().getName());
                // Read page is the page offset inside the chapter, the same value that getHis
                // later returns to resume reading.
                readRecord2.setRead_page(chapterInfo.getOffset_local());
                // Guests are saved with an empty uid and token, so their record stays local. The
                // server post below needs a logged-in user.
                readRecord2.setUid(loginUserBean != null ? loginUserBean.getId() : "");
                readRecord2.setToken(loginUserBean != null ? loginUserBean.getApi_token() : "");
                readRecord2.setOnline(0);

                ReadHistoryStore.insertReadHistoryBean(readRecord2);
            } else {
                readRecord2.setBookid(chapterInfo.getReadBean().getComicid());
                readRecord2.setRead_ime("" + TimeUtils.getNowSecondNumber());
                readRecord2.setShow_time(TimeUtils.getNowSecondNumber());
                readRecord2.setChapter_id(chapterInfo.getReadBean().getId());
                readRecord2.setChapter_name(chapterInfo.getReadBean().getName());
                readRecord2.setSequence(chapterInfo.getReadBean().getSequence());
                readRecord2.setCover("");
                readRecord2.setLast_update_chapter_name("");
                if (chapterInfo.getReadBean().getComic() != null)
                    readRecord2.setBook_name(chapterInfo.getReadBean().getComic().getName());
                readRecord2.setRead_page(chapterInfo.getOffset_local());
                readRecord2.setUid(loginUserBean != null ? loginUserBean.getId() : "");
                readRecord2.setToken(loginUserBean != null ? loginUserBean.getApi_token() : "");
                readRecord2.setOnline(0);

                ReadHistoryStore.updateReadHistoryBean(readRecord2);
            }
            // Server payload is keyed by chapter id. For example, chapter 1024 read up to page 7
            // sends {"1024":{"comicid":…,"read_time":"…","index":7}}.
            if (loginUserBean != null) {
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("comicid", chapterInfo.getReadBean().getComicid());
                jsonObject.put("read_time", "" + TimeUtils.getNowSecondNumber());
                jsonObject.put("index", chapterInfo.getOffset_local());

                JSONObject jsonObject1 = new JSONObject();
                jsonObject1.put(chapterInfo.getReadBean().getId() + "", jsonObject);
                // The request tag is "CartoonReadActivity" followed by the chapter id, so posts
                // for different chapters carry different tags.
                CartoonReadManager.getInstance().doPostMainHistoryAdd(activity, readRecord2, jsonObject1.toString(), "CartoonReadActivity" + chapterInfo.getReadBean().getId());
            }


        } catch (Exception e) {
            XlightUtils.getException(e);
        }
    }

    /**
     * 显示消息
     */
    public void showMsg(String message) {
        // Null or empty messages, or a helper with no activity, show no toast.
        if (!TextUtils.isEmpty(message) && activity != null) {
            Toast.makeText(activity, message, Toast.LENGTH_SHORT).show();
        }
    }


    /**
     * 是否有网络
     */
    public boolean isHasNet() {
        // With no activity there is no context to ask, so this reports no network.
        if (activity == null) return false;
        boolean isNet = true;
        try {
            // isNet starts as true, so if the lookup throws, the method still reports a network.
            String result = NetworkUtils.getNetworkTypeName(activity);
            if (result == "none") {
                isNet = false;
            }
        } catch (Exception e) {
            XlightUtils.getException(e);
        }

        return isNet;
    }

    /**
     * 更新收藏
     */
    public void refreshCollect(boolean isCollect, TextView tv_read_img_collect) {
        try {
            // Picks one of four drawables, from the theme flag crossed with the collected state.
            // The true theme branch uses the _ture/_flase icons and the other branch uses the
            // _three icons.
            tv_read_img_collect.setBackgroundResource(XlightUtils.isNightOrDay(false, null) ? isCollect ? R.drawable.icon_read_collect_ture : R.drawable.icon_read_collect_flase :
                    isCollect ? R.drawable.icon_read_collect_flase_yes_three : R.drawable.icon_read_collect_flase_three);
        } catch (Exception e) {
            XlightUtils.getException(e);
        }
    }

    /**
     * 设置评论数量
     */
    public void setNumber(TextView tv_show_number, ChapterImageBean loadChapterInfoList) {
        // Does nothing without a target view. A missing chapter or read bean counts as zero
        // comments.
        if (tv_show_number == null) return;
        try {
            int number = (loadChapterInfoList == null || loadChapterInfoList.getReadBean() == null) ? 0 : loadChapterInfoList.getReadBean().getComment_count();
            // A positive count is shown as formatted text. Zero or below hides the badge
            // completely (GONE), so it takes no space.
            if (number > 0) {
                tv_show_number.setVisibility(View.VISIBLE);
                tv_show_number.setText(NumberFormatUtils.getNumberStr(number));
            } else {
                tv_show_number.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            XlightUtils.getException(e);
        }
    }


    /**
     * 打开章节列表
     */
    public void onAction(ChapterInfo loadChapterInfoList, ChapterImageBean chapterInfo, String cartoonId) {

        // Returns at once without chapter info, so the null check inside the block below always
        // passes.
        if (loadChapterInfoList == null) return;
        int chapterId = 0;
        boolean isVip = false;
        boolean is_need_charge = false;
        if (loadChapterInfoList != null) {
            // Uses the id of the chapter the reader is on (the page's read bean) when there is
            // one, and falls back to the id of the loaded chapter info.
            chapterId = chapterInfo != null && chapterInfo.getReadBean() != null ? chapterInfo.getReadBean().getId() : loadChapterInfoList.getId();
            // VIP comes from the user attached to the chapter info. The charge flag comes from the
            // comic's belong_vip.
            isVip = loadChapterInfoList.getUser() != null && loadChapterInfoList.getUser().isIs_vip();
            is_need_charge = loadChapterInfoList.getComic() != null && loadChapterInfoList.getComic().isBelong_vip();
            // A blank cartoonId is replaced with the chapter's comic id as a string.
            cartoonId = TextUtils.isEmpty(cartoonId) ? "" + loadChapterInfoList.getComicid() : cartoonId;
        }
        // The last argument tells the chapter list whether the reader is in landscape.
        if (activity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            XlightUtils.toAllShowChapterListActivity(activity, cartoonId, chapterId, isVip, is_need_charge, true);
        } else {
            XlightUtils.toAllShowChapterListActivity(activity, cartoonId, chapterId, isVip, is_need_charge, false);
        }
    }


    /**
     * 点击分享
     */
    public void Onshare(ChapterInfo loadChapterInfoList) {
        try {
            // Nothing is shared without the comic object, because its name is the last share
            // argument.
            if (loadChapterInfoList == null || loadChapterInfoList.getComic() == null) return;
            // The theme flag chooses between share and shareOnWhiteBg. Both get the same
            // arguments, with the chapter name passed as title and again as the sixth value.
            if (XlightUtils.isNightOrDay(false, null)) {
                ShareHelper.share(
                        "" + loadChapterInfoList.getComicid(),
                        activity,
                        loadChapterInfoList.getName(),
                        loadChapterInfoList.getCover(),
                        loadChapterInfoList.getId(),
                        loadChapterInfoList.getName(),
                        false,
                        loadChapterInfoList.getComic().getName());
            } else {
                ShareHelper.shareOnWhiteBg(
                        "" + loadChapterInfoList.getComicid(),
                        activity,
                        loadChapterInfoList.getName(),
                        loadChapterInfoList.getCover(),
                        loadChapterInfoList.getId(),
                        loadChapterInfoList.getName(),
                        false,
                        loadChapterInfoList.getComic().getName());
            }
        } catch (Exception e) {
            XlightUtils.getException(e);
        }
    }


    /**
     * 显示 或者 隐藏 控制条
     */
    public void isShowOrHide(boolean is_show,
                             RelativeLayout rl_show_layer,
                             RelativeLayout rl_read_img_one_layer,
                             TextView tv_show_w,
                             TextView tv_show_h,
                             LinearLayout ll_read_img_set,
                             LinearLayout ll_read_img_set_two) {
        try {
            // The flag works in reverse: is_show false reveals the layer and plays the head-in
            // animation, while true hides it and plays the head-out animation.
            if (!is_show) {
                rl_show_layer.setVisibility(View.VISIBLE);
                AnimationUtils2.addHeadAnimation(rl_read_img_one_layer, activity);
            } else {
                rl_show_layer.setVisibility(View.GONE);
                AnimationUtils2.moveHeadAnimation(rl_read_img_one_layer, activity);
            }

            // Both labels follow the layer: visible when is_show is false.
            tv_show_w.setVisibility(!is_show ? View.VISIBLE : View.GONE);
            tv_show_h.setVisibility(!is_show ? View.VISIBLE : View.GONE);
            // This panel uses INVISIBLE rather than GONE, so it keeps its layout space while
            // hidden. It is visible when is_show is true, the opposite of the other views here.
            int isShow1 = is_show ? View.VISIBLE : View.INVISIBLE;
            ll_read_img_set.setVisibility(isShow1);
            ll_read_img_set_two.setVisibility(!is_show ? View.VISIBLE : View.GONE);
        } catch (Exception e) {
            XlightUtils.getException(e);
        }
    }


    /**
     * Sets up both page seek bars for one chapter. The range is 1 to the page count and the
     * progress is the current page offset. Only one bar is shown at a time, chosen by the theme
     * flag.
     */
    public void setPageNumber(ChapterImageBean date, IndicatorSeekBar x, IndicatorSeekBar y) {
        try {
            // Uses the bean's size first. If that is zero, it counts the read bean's images
            // instead.
            int count = date.getSize();
            if(count==0){
                count=date.getReadBean().getImages().size();
            }
            // With no pages, the bars keep their earlier settings.
            if(count>0) {
                boolean isDay = XlightUtils.isNightOrDay(false, null);
                String title = date.getReadBean().getName();
                // The indicator shows the chapter name above "${PROGRESS}/count". For a 30-page
                // chapter the format is name + "\n${PROGRESS}/30".
                x.setIndicatorTextFormat(title + "\n${PROGRESS}/" + count);
                x.setMax((float) count);
                x.setMin(1f);
                x.setProgress(date.getOffset_local());
                y.setIndicatorTextFormat(title + "\n${PROGRESS}/" + count);
                y.setMax((float) count);
                y.setMin(1f);
                y.setProgress(date.getOffset_local());
                // Both bars were given the same values above. The theme flag decides which one is
                // visible: x when true, y otherwise.
                x.setVisibility(isDay ? View.VISIBLE : View.GONE);
                y.setVisibility(!isDay ? View.VISIBLE : View.GONE);
            }
        } catch (Exception e) {
            XlightUtils.getException(e);
        }
    }




    /**
     * 是否需要获取历史
     */
    public int getHis(boolean isFirst, ReadRecord2 chapterImg, String bookId, String chapterId) {
        // History is only consulted on the first load. Later calls always return page 0.
        if (isFirst) {
            // Finds the stored record for this book. If its chapter id matches the requested
            // chapterId, that record's read page is returned. For example, a record for chapter
            // 1024 at page 7 with chapterId "1024" gives 7, and any other chapter gives 0.
            ReadRecord2 beURead = ReadHistoryStore.queryReadHistoryOneBean(bookId);
            if (beURead != null) {
                String id = TextUtils.isEmpty("" + beURead.getChapter_id()) ? activity.getIntent().getStringExtra("to_chapter_id") : "" + beURead.getChapter_id();
                if (chapterId.equals(id)) {
                    return beURead.getRead_page();
                }

            }
        }
        return 0;
    }


    /**
     * 判断是否显示任务
     */
    public boolean isShowReadTime() {
        // Shown unless stopped below. A missing setting or a JSON error leaves this as true.
        boolean isShow = true;

        try {
            // Reads the JSON stored in the "setting_running_task" setting. Its oldDay, postNumber
            // and postMaxNumber fields default to 0 through optInt.
            Announcement announcement = SaveSettingStore.querySetting("setting_running_task");
            int day = ScreenUtils.getDay();
            if (announcement != null) {
                String content = announcement.getContent();
                JSONObject jsonObject = new JSONObject(content);
                int oldDay = jsonObject.optInt("oldDay");
                int postNumber = jsonObject.optInt("postNumber");
                int postMaxNumber = jsonObject.optInt("postMaxNumber");
                // Hidden only when the stored day is today and a positive postNumber has reached
                // the maximum. For example, oldDay = today, postNumber 5, postMaxNumber 5 gives
                // false, while a stored day from yesterday gives true.
                if (oldDay > 0 && oldDay == day) {
                    if (postNumber > 0 && postNumber >= postMaxNumber) {
                        isShow = false;
                    }
                }
            }
        } catch (Exception e) {
            XlightUtils.getException(e);
        }

        return isShow;
    }


    /**
     * 发送任务
     */
    public void postReadTime(Activity activity, String packageName) {
        try {
            // Reports only for a logged-in user and only while isAppAlive returns 1. In every
            // other case nothing happens.
            LoginUserBean loginUserBean = UserDao.queryUserOne();
            if (loginUserBean != null) {
                if (MessageNotification.isAppAlive(activity, packageName) == 1) {
                    XlightUtils.runningService(activity, true, loginUserBean);
                }
            }
        } catch (Exception e) {
            XlightUtils.getException(e);
        }
    }

    /**
     * Counter decremented by setTask on each one-second tick. It is a field, so its value carries
     * over between setTask calls on the same helper.
     */
    int countdownSeconds=19;
    /**
     * Fades a GONE view in with anim_view_show_in. It animates only when the view is GONE and no
     * show is marked as running. Any other call just clears the show flag.
     */
    public void setViewVisible(final View view) {
        try {
            if (view.getVisibility() == View.GONE && !isShowAnimating) {
                isShowAnimating = true;
                Animation animation = AnimationUtils.loadAnimation(activity, R.anim.anim_view_show_in);
                animation.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {

                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        // Clears the finished animation from the view, which stays VISIBLE.
                        view.clearAnimation();
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {

                    }
                });

                view.startAnimation(animation);
                // Visibility is set right after the animation starts, so the view is drawn while
                // it fades in.
                view.setVisibility(View.VISIBLE);
            } else {
                isShowAnimating = false;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Mirror of setViewVisible. It plays anim_view_show_out on a VISIBLE view and sets it to GONE,
     * using its own isHideAnimating flag.
     */
    public void setViewGone(final View view) {

        try {
            if (!isHideAnimating && view.getVisibility() == View.VISIBLE) {
                isHideAnimating = true;
                Animation animation = AnimationUtils.loadAnimation(activity, R.anim.anim_view_show_out);
                animation.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {

                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        view.clearAnimation();
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {

                    }
                });
                view.startAnimation(animation);
                view.setVisibility(View.GONE);
            } else {
                isHideAnimating = false;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 解绑任务
     */
    public void unBindService() {

        try {

            // Removes any pending run of the read-time loop. Clearing the flag afterwards lets a
            // later bindService start the loop again.
            if (runningHandler != null && runnable != null) {
                runningHandler.removeCallbacks(runnable);
            }
            isServiceBound = false;
        } catch (Exception e) {
            XlightUtils.getException(e);
        }

    }

    /**
     * 开启配置
     */
    public void bindService() {
        try {
            // Only the first call after construction or unBindService does anything. The first
            // report runs one interval later, not at once.
            if (!isServiceBound) {
                if (runningHandler != null && runnable != null) {
                    // When the task is hidden for today the loop is not posted, but the flag below
                    // is still set. Later bindService calls therefore do nothing until
                    // unBindService runs.
                    if (isShowReadTime()) {
                        runningHandler.postDelayed(runnable, readTimeInterval);
                    }
                    isServiceBound = true;
                }
            }
        } catch (Exception e) {
            XlightUtils.getException(e);
        }

    }


    /**
     * 显示或者隐藏任务
     */
    public void setTask(final boolean isHide, final LinearLayout ll_show_task) {
        try {
            // A 19-second timer with one-second ticks. It controls when the bottom bar appears and
            // disappears.
            CountDownTimer countDownTimer = new CountDownTimer(19000, 1000) {

                @Override
                public void onTick(long millisUntilFinished) {
                    // With isHide true, the first tick stops the timer and fades the bar out, so
                    // onFinish never runs.
                    if (isHide) {
                        cancel();
                        setViewGone(ll_show_task);
                    } else {
                        // Otherwise the shared counter counts down. Starting from 19 it reaches 5
                        // on the 14th tick, about 14 seconds in, and the bar fades in. onFinish
                        // hides it again about 5 seconds later.
                        countdownSeconds--;
                        if (countdownSeconds == 5) {
                            setViewVisible(ll_show_task);
                        }
                    }
                }

                @Override
                public void onFinish() {
                    setViewGone(ll_show_task);
                    cancel();
                }

            };
            countDownTimer.start();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * 显示或者隐藏底部关注栏
     */
    public boolean setGZisShowOrHide(ChapterInfo loadChapterInfoList, boolean isShow, LoginUserBean loginUserBean, boolean isHide, TextView tv_show_gz_content, TextView tv_show_gz_btn, LinearLayout ll_show_bottom_gz) {
        // Returns the incoming flag unchanged when there is no chapter info, when the bar has
        // already been shown, or when no user is logged in. The caller keeps the returned value as
        // its new isShow.
        if (loadChapterInfoList == null) return isShow;
        if (isShow) return isShow;
        if (loginUserBean == null) return isShow;
        try {
            // isShow is always false at this point. So the bar is hidden when the caller asks for
            // that or when the chapter can't be read.
            if (isHide || isShow || !loadChapterInfoList.isCan_read()) {
                setViewGone( ll_show_bottom_gz);
                return isShow;
            }
            // Returning true tells the caller the bar has now been scheduled, so later calls exit
            // at the isShow guard.
            isShow = true;
            boolean isNightOrDay = XlightUtils.isNightOrDay(false, null);
            // Sets the same theme backgrounds for the content text and button that setNightBG
            // uses.
            tv_show_gz_content.setBackgroundResource(isNightOrDay ? R.drawable.shape_bg_left_4_fafafa : R.drawable.shape_bg_left_4_363636);
            tv_show_gz_btn.setBackgroundResource(isNightOrDay ? R.drawable.shape_bg_right_4_ffd61 : R.drawable.shape_bg_right_4_e89b00);
            // isHide is false here, so the countdown fades the bar in partway through and hides it
            // when the timer ends.
            setTask(isHide, ll_show_bottom_gz);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return isShow;
    }

    /**
     * 添加弹幕到弹幕列表
     */
    public Map<Integer, Map<String, List<BulletComment>>> getShowDmData(ShowModelPageResult result, String c, Map<Integer, Map<String, List<BulletComment>>> allDmData) {
        // Map shape is chapter id, then "p" plus the page offset, then the bullet list. Example: a
        // bullet posted on page 7 of chapter 1024 lands under 1024 and "p7". Each new entry gets
        // an empty created_at and the colour the user picked. The same map object is returned,
        // or a new one when null is passed.
        try {
            // An empty or null map starts a new chapter entry, keyed by result.getId(), holding
            // one page list with the new bullet.
            if (allDmData == null || allDmData.size() == 0) {
                if (allDmData == null) allDmData = new HashMap<>();
                Map<String, List<BulletComment>> dmRch = new HashMap<>();
                List<BulletComment> bulletCommentList = new LinkedList<>();
                BulletComment bulletComment = new BulletComment();
                bulletComment.setContent(c);
                bulletComment.setCreated_at("");
                bulletComment.setColor(result.getColor());
                bulletComment.setPageidx(result.getShowModel().getOffset_local());
                bulletCommentList.add(bulletComment);
                dmRch.put("p" + result.getShowModel().getOffset_local(), bulletCommentList);
                allDmData.put(result.getId(), dmRch);
            } else {
                // Otherwise it looks up the page map for the chapter of the model now on screen,
                // using its read bean's id.
                Map<String, List<BulletComment>> itemsDM_P = allDmData.get(result.getShowModel().getReadBean().getId());
                if (itemsDM_P != null && itemsDM_P.size() != 0) {
                    List<BulletComment> bulletCommentList = itemsDM_P.get("p" + result.getShowModel().getOffset_local());
                    // The page already has bullets, so the new one is appended to the existing
                    // list.
                    if (bulletCommentList != null && bulletCommentList.size() != 0) {
                        BulletComment bulletComment = new BulletComment();
                        bulletComment.setContent(c);
                        bulletComment.setCreated_at("");
                        bulletComment.setColor(result.getColor());
                        bulletComment.setPageidx(result.getShowModel().getOffset_local());
                        bulletCommentList.add(bulletComment);

                        itemsDM_P.put("p" + result.getPageidx(), bulletCommentList);
                        allDmData.put(result.getId(), itemsDM_P);
                    } else {
                        // The chapter is known but this page has no bullets yet, so a new list is
                        // created for the page key.
                        List<BulletComment> bulletCommentList_1 = new LinkedList<>();
                        BulletComment bulletComment = new BulletComment();
                        bulletComment.setContent(c);
                        bulletComment.setCreated_at("");
                        bulletComment.setColor(result.getColor());
                        bulletComment.setPageidx(result.getShowModel().getOffset_local());
                        bulletCommentList_1.add(bulletComment);
                        itemsDM_P.put("p" + result.getShowModel().getOffset_local(), bulletCommentList_1);
                        allDmData.put(result.getId(), itemsDM_P);
                    }
                } else {
                    // No page map for this chapter yet, so one is built the same way as in the
                    // empty-map case.
                    Map<String, List<BulletComment>> dmRch = new HashMap<>();
                    List<BulletComment> bulletCommentList = new LinkedList<>();
                    BulletComment bulletComment = new BulletComment();
                    bulletComment.setContent(c);
                    bulletComment.setCreated_at("");
                    bulletComment.setColor(result.getColor());
                    bulletComment.setPageidx(result.getShowModel().getOffset_local());
                    bulletCommentList.add(bulletComment);
                    dmRch.put("p" + result.getShowModel().getOffset_local(), bulletCommentList);
                    allDmData.put(result.getId(), dmRch);
                }
            }
        } catch (Exception e) {
            XlightUtils.getException(e);
        }
        return allDmData;
    }




    /**
     * 刷新赞 ---点赞
     */
    public void refreshZan(CartoonDetailCommentResult result, TextView zanNumber, Activity activity) {
        try {
            // Changes the view only for a successful result that carries a comment bean.
            if (result.isSuccess()) {
                CommentBean2 cc = result.getCartoonDetailCommentListItemBean();
                if (cc == null) return;
                // The action is identified by the request name. "…LikeAdd" or "…LikeDel" with the
                // comment's nickname appended marks a like or an unlike. Any other name changes
                // nothing.
                String c_add = "CartoonDetailsTwoActivityCommentLikeAdd" + cc.getNickname();
                String c_del = "CartoonDetailsTwoActivityCommentLikeDel" + cc.getNickname();
                if (c_add.equals(result.getNameStr())) {
                    if (zanNumber != null) {
                        cc.setLiked(true);
                        zanNumber.setCompoundDrawablesWithIntrinsicBounds(activity.getResources().getDrawable(cc.isLiked() ? R.drawable.icon_choose_is_praise : R.drawable.icon_choose_praise), null, null, null);
                        zanNumber.setCompoundDrawablePadding(5);
                        // The bean's count is not changed locally, so a like shows like_count + 1.
                        // For example, 41 becomes "42", and an unlike shows the stored 41 again.
                        zanNumber.setText("" + NumberFormatUtils.getNumberStr(cc.getLike_count() + 1));
                    }
                } else if (c_del.equals(result.getNameStr()))
                    if (zanNumber != null) {
                        cc.setLiked(false);
                        zanNumber.setCompoundDrawablesWithIntrinsicBounds(activity.getResources().getDrawable(cc.isLiked() ? R.drawable.icon_choose_is_praise : R.drawable.icon_choose_praise),
                                null, null, null);
                        zanNumber.setCompoundDrawablePadding(5);
                        zanNumber.setText("" + NumberFormatUtils.getNumberStr(cc.getLike_count()));
                    }
            }
        } catch (Exception e) {
            XlightUtils.getException(e);
        }
    }


    /**
     * Cache of the eight colour choices. It is filled on the first setColor call and reused after
     * that, so later calls only refresh the adapter.
     */
    List<ReadColorBean> colorList = new LinkedList<>();

    /**
     * 设置颜色
     */
    public void setColor(RecyclerView recycler_view, CartoonReadActivity activity, boolean isNightOrDay) {
        // The VIP flag comes from the stored user. Any is_vip value other than the exact string
        // "false" counts as VIP. With no user it stays false.
        LoginUserBean loginUserBean = UserDao.queryUserOne();
        boolean is_vip = false;
        if(loginUserBean!=null){
            is_vip = !"false".equals(loginUserBean.getIs_vip());
        }
        // Once the list is filled, the adapter must already exist on the activity. It only gets
        // new theme and VIP flags and is redrawn.
        if (colorList != null && colorList.size() > 0) {
            activity.colorListAdapter.setDay(isNightOrDay);
            activity.colorListAdapter.setVip(is_vip);
            activity.colorListAdapter.notifyDataSetChanged();
            return;
        }
        // Builds ids 1 to 8. Each gets a day image, a second theme image, a non-VIP image and a
        // colour. Id 1 keeps the defaults set just below.
        for (int i = 1; i < 9; i++) {
            ReadColorBean bean = new ReadColorBean();
            bean.setId(i);
            bean.setChoose(false);
            int dayImg=R.drawable.icon_light_color_one;
            int NightImg=R.drawable.icon_day_color_one;
            int noVipImg=R.drawable.icon_no_vip_color_one;
            int color=R.color.task_text;
            if (i == 2) {
                dayImg=R.drawable.icon_light_color_two;
                NightImg=R.drawable.icon_day_color_two;
                noVipImg=R.drawable.icon_no_vip_color_two;
                color=R.color.bg_ff9819;
            } else if (i == 3) {
                dayImg=R.drawable.icon_light_color_three;
                NightImg=R.drawable.icon_day_color_three;
                noVipImg=R.drawable.icon_no_vip_color_three;
                color=R.color.bg_ffd611;
            } else if (i == 4) {
                dayImg=R.drawable.icon_light_color_four;
                NightImg=R.drawable.icon_day_color_four;
                noVipImg=R.drawable.icon_no_vip_color_four;
                color=R.color.bg_8edf38;
            } else if (i == 5) {
                dayImg=R.drawable.icon_light_color_five;
                NightImg=R.drawable.icon_day_color_five;
                noVipImg=R.drawable.icon_no_vip_color_five;
                color=R.color.bg_48dbba;
            } else if (i == 6) {
                dayImg=R.drawable.icon_light_color_six;
                NightImg=R.drawable.icon_day_color_six;
                noVipImg=R.drawable.icon_no_vip_color_six;
                color=R.color.bg_497eef;
            }else if (i == 7) {
                dayImg=R.drawable.icon_light_color_seven;
                NightImg=R.drawable.icon_day_color_seven;
                noVipImg=R.drawable.icon_no_vip_color_seven;
                color=R.color.bg_6c34c5;
            }else if (i == 8) {
                dayImg=R.drawable.icon_light_color_eight;
                NightImg=R.drawable.icon_day_color_eight;
                noVipImg=R.drawable.icon_no_vip_color_eight;
                color=R.color.bg_222222;
            }
            bean.setDayImg(dayImg);
            // The second theme image is stored through setLightImg.
            bean.setLightImg(NightImg);
            bean.setNoVipImg(noVipImg);
            bean.setColor(color);
            colorList.add(bean);
        }

        // Horizontal layout so the colours form one scrolling row.
        LinearLayoutManager layoutManager = new LinearLayoutManager(activity, LinearLayout.HORIZONTAL, false);//这里用线性显示 类似于listview
        recycler_view.setLayoutManager(layoutManager);
        activity.colorListAdapter = new MainCartoonReadColorListAdapter(activity, colorList, R.layout.item_main_cartoon_read_color);
        // The activity is the click listener, so choosing a colour is handled there.
        activity.colorListAdapter.setOnItemClickListner(activity);
        activity.colorListAdapter.setDay(isNightOrDay);
        activity.colorListAdapter.setVip(is_vip);
        recycler_view.setAdapter(activity.colorListAdapter);
    }

    /**
     * 更新设置方式
     */
    public void refreshScroll(
            CartoonReadActivity activity,
            boolean isShowListview,
            boolean isRefesh,
            boolean is_h,
            TextView rb_top_main,
            TextView rb_top_chapter_list,
            TextView rb_height,
            TextView rb_width,
            TextView tv_top_main,
            TextView tv_top_chapter_list,
            TextView tv_height,
            TextView tv_width,
            DanmakuViewTwo danmakuViewTwo) {
        try {
            // Each mode button gets its selected icon when its mode is active, and an unselected
            // icon chosen by theme. For example, list mode gives rb_top_main
            // icon_scroll_page_true.
            boolean isNightOrDay = XlightUtils.isNightOrDay(false, null);
            int v_bj_login_normal_old = R.drawable.icon_scroll_page_true;
            if (isNightOrDay) {
                v_bj_login_normal_old = isShowListview ? R.drawable.icon_scroll_page_true : R.drawable.icon_scroll_page_flase;
            } else {
                v_bj_login_normal_old = isShowListview ? R.drawable.icon_scroll_page_true : R.drawable.icon_scroll_page_flase_two;
            }
            rb_top_main.setBackgroundResource(v_bj_login_normal_old);

            int chapterList_ = R.drawable.icon_landscape_page_true;

            if (isNightOrDay) {
                chapterList_ = !isShowListview ? R.drawable.icon_landscape_page_true : R.drawable.icon_landscape_page_false;
            } else {
                chapterList_ = !isShowListview ? R.drawable.icon_landscape_page_true : R.drawable.icon_landscape_page_false_two;

            }
            rb_top_chapter_list.setBackgroundResource(chapterList_);

            int h_select = R.drawable.icon_scroll_shuping_true;
            if (isNightOrDay) {
                h_select = !is_h ? R.drawable.icon_scroll_shuping_true : R.drawable.icon_scroll_shuping_flase_two;
            } else {
                h_select = !is_h ? R.drawable.icon_scroll_shuping_true : R.drawable.icon_scroll_shuping_flase;

            }
            rb_height.setBackgroundResource(h_select);


            int w_select = R.drawable.icon_landscape_hengping_true;


            if (isNightOrDay) {
                w_select = is_h ? R.drawable.icon_landscape_hengping_true : R.drawable.icon_landscape_hengping_flase_two;
            } else {
                w_select = is_h ? R.drawable.icon_landscape_hengping_true : R.drawable.icon_landscape_hengping_flase;
            }
            rb_width.setBackgroundResource(w_select);

            int isTextCor = R.color.his_text;


            if (isNightOrDay) {
                tv_top_main.setTextColor(activity.getResources().getColor(isShowListview ? R.color.his_text : R.color.bg_333333));
                tv_top_chapter_list.setTextColor(activity.getResources().getColor(!isShowListview ? R.color.his_text : R.color.bg_333333));
                tv_height.setTextColor(activity.getResources().getColor(is_h ? R.color.his_text : R.color.bg_333333));
                tv_width.setTextColor(activity.getResources().getColor(is_h ? R.color.bg_333333 : isTextCor));

            } else {
                tv_top_main.setTextColor(activity.getResources().getColor(isShowListview ? R.color.his_text : R.color.comm_gray_lower));
                tv_top_chapter_list.setTextColor(activity.getResources().getColor(!isShowListview ? R.color.his_text : R.color.comm_gray_lower));
                tv_height.setTextColor(activity.getResources().getColor(is_h ? R.color.his_text : R.color.comm_gray_lower));
                tv_width.setTextColor(activity.getResources().getColor(is_h ? R.color.comm_gray_lower : isTextCor));
            }


            // Only user changes are saved (isRefesh false). A refresh from setNightBG or
            // refreshAll just redraws. The setting is created if it doesn't exist yet.
            if (!isRefesh) {
                Announcement announcement = SaveSettingStore.querySetting("setting_look_cartoon_manner");
                if (announcement != null) {
                    announcement.setIsOpen(isShowListview);
                    SaveSettingStore.updateBean(announcement);
                } else {
                    SaveSettingStore.setSettingBean("setting_look_cartoon_manner", "", isShowListview);
                }
            }
            // The danmaku view is hidden in list mode and shown in pager mode.
            danmakuViewTwo.setVisibility(isShowListview ? View.GONE : View.VISIBLE);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * 设置加载动画一
     */
    public void showOrHideGetLoad(final boolean isShow, final ImageView ll_show_load_get) {
        // With no view there is nothing to show or hide.
        if (ll_show_load_get == null) return;
        try {
            if (isShow) {
                try {
                    // Has its own try, so if the drawable can't be cast or started, the view is
                    // still made visible below.
                    ll_show_load_get.setImageResource(R.drawable.anim_get_load);
                    loadingAnimation = (AnimationDrawable) ll_show_load_get.getDrawable();
                    loadingAnimation.start();
                } catch (Exception e) {
                    XlightUtils.getException(e);
                }
                ll_show_load_get.setVisibility(View.VISIBLE);
            } else {
                // Stops the animation kept from the last show call, if it is still running.
                if (loadingAnimation != null && loadingAnimation.isRunning()) {
                    loadingAnimation.stop();
                }
                // Hiding clears the image but leaves the view VISIBLE, so it stays in the layout
                // with nothing drawn.
                ll_show_load_get.setImageResource(0);
            }
        } catch (Exception e) {
            XlightUtils.getException(e);
        }
    }



    /**
     * 前一章  或者 下一章
     */
    public void toPage(boolean isNext, boolean isShowListview, CartoonReadActivity activity, ZoomListView v_listview, ReadModelHelper readModelHelper, HackyViewPager viewPager, List<ChapterImageBean> list) {
        try {
            // In list mode a page turn scrolls half the screen height over 300 ms. For example, on
            // a 1920 px screen it scrolls by +960 or -960.
            if (isShowListview) {
                int y = ScreenUtils.getScreenHeight(activity);
                int scroll = isNext ? y / 2 : -y / 2;
                v_listview.smoothScrollBy(scroll, 300);

                // Right after the scroll starts, a first child flush with the top means the list
                // is at its head. This check runs for both directions.
                View firstView = v_listview.getChildAt(0);
                if (firstView != null && firstView.getTop() == 0) {
                    // The pull event is sent when there is no current model or the current chapter
                    // has a previous chapter (prev id not -1).
                    if (readModelHelper.getCurrentModel() == null || readModelHelper.getCurrentModel().getReadBean() == null || readModelHelper.getCurrentModel().getReadBean().getPrev_chapterid() != -1) {
                        long newTime = System.currentTimeMillis();
                        long diff = newTime - lastPullTime;
                        // Throttled by the static lastPullTime, which is shared by all helper
                        // instances. At most one pull is sent every 2.5 s. For example, presses at
                        // 0 ms and 1200 ms send one event, and a press at 2600 ms sends another.
                        if (diff >= 2500) {
                            lastPullTime = newTime;
                            EventBusHelper.post(StatResult.pullSuccess(0));
                        }
                    }
                }
            } else {
                // Pager mode hands the page turn to ReadModelHelper.
                if (isNext) {
                    readModelHelper.verOnNext(viewPager, list);
                } else {
                    readModelHelper.verOnPrevious(viewPager, list);
                }
            }
        } catch (Exception e) {
            XlightUtils.getException(e);
        }
    }

    /**
     * 手机按键监听
     */
    public boolean onKeyDown(CartoonReadActivity activity, int keyCode, KeyEvent event, LinearLayout ll_show_cover_height_width, LinearLayout ll_read_img_set_two, RelativeLayout ll_read_img_share_and_collect, LinearLayout ll_read_img_set_three, RelativeLayout layout_navigationbar, RelativeLayout rl_read_img_one_layer, TextView tv_show_gz_content, TextView tv_show_gz_btn) {
        boolean is = false;
        try {
            // Back closes one layer per press, in order: the orientation cover, the second
            // settings panel, the page-number panel, the menu layer. With none open it calls
            // closeOpration. A handled back press returns true.
            if (event.getAction() == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_BACK) {
                is = true;
                if (ll_show_cover_height_width != null && ll_show_cover_height_width.getVisibility() == View.VISIBLE) {
                    ll_show_cover_height_width.setVisibility(View.GONE);
                } else if (keyCode == KeyEvent.KEYCODE_BACK && ll_read_img_set_two != null && ll_read_img_set_two.getVisibility() == View.VISIBLE) {
                    ll_read_img_set_two.setVisibility(View.GONE);
                    AnimationUtils2.addBottomAnimation(ll_read_img_share_and_collect, activity);
                } else if (keyCode == KeyEvent.KEYCODE_BACK && ll_read_img_set_three != null && ll_read_img_set_three.getVisibility() == View.VISIBLE) {
                    // Closing the page-number panel brings back the navigation bar, the menu layer
                    // and both follow-bar views.
                    AnimationUtils2.moveBottomAnimation(ll_read_img_set_three, activity);
                    AnimationUtils2.addBottomAnimation(layout_navigationbar, activity);
                    rl_read_img_one_layer.setVisibility(View.VISIBLE);
                    tv_show_gz_content.setVisibility(View.VISIBLE);
                    tv_show_gz_btn.setVisibility(View.VISIBLE);
                } else if (keyCode == KeyEvent.KEYCODE_BACK && rl_read_img_one_layer != null && rl_read_img_one_layer.getVisibility() == View.VISIBLE) {
                    activity.isShowOrHide(true);
                } else {
                    activity.closeOpration();
                }

            }
        } catch (Exception e) {
            // If handling back throws, the key is reported as not consumed.
            XlightUtils.getException(e);
            return false;
        }
        try {
            // Volume down ends in activity.toPage(true) and is always consumed, so the system
            // volume does not change.
            if (keyCode == KeyEvent.KEYCODE_VOLUME_DOWN) {
                if (keyCode == KeyEvent.KEYCODE_BACK && ll_read_img_set_two != null && ll_read_img_set_two.getVisibility() == View.VISIBLE) {
                    AnimationUtils2.addBottomAnimation(ll_read_img_share_and_collect, activity);
                    ll_read_img_set_two.setVisibility(View.GONE);
                } else if (keyCode == KeyEvent.KEYCODE_BACK && ll_read_img_set_three != null && ll_read_img_set_three.getVisibility() == View.VISIBLE) {
                    AnimationUtils2.moveBottomAnimation(ll_read_img_set_three, activity);
                    AnimationUtils2.addBottomAnimation(layout_navigationbar, activity);
                    rl_read_img_one_layer.setVisibility(View.VISIBLE);
                    tv_show_gz_content.setVisibility(View.VISIBLE);
                    tv_show_gz_btn.setVisibility(View.VISIBLE);
                } else if (keyCode == KeyEvent.KEYCODE_BACK && rl_read_img_one_layer != null && rl_read_img_one_layer.getVisibility() == View.VISIBLE) {
                    activity.isShowOrHide(true);
                } else {
                    activity.toPage(true);
                }
                return true;
            }
            // Volume up turns back through activity.toPage(false) and is consumed the same way.
            if (keyCode == KeyEvent.KEYCODE_VOLUME_UP) {
                if (keyCode == KeyEvent.KEYCODE_BACK && ll_read_img_set_two != null && ll_read_img_set_two.getVisibility() == View.VISIBLE) {
                    AnimationUtils2.addBottomAnimation(ll_read_img_share_and_collect, activity);
                    ll_read_img_set_two.setVisibility(View.GONE);
                } else if (keyCode == KeyEvent.KEYCODE_BACK && ll_read_img_set_three != null && ll_read_img_set_three.getVisibility() == View.VISIBLE) {
                    AnimationUtils2.moveBottomAnimation(ll_read_img_set_three, activity);
                    AnimationUtils2.addBottomAnimation(layout_navigationbar, activity);
                    rl_read_img_one_layer.setVisibility(View.VISIBLE);
                    tv_show_gz_content.setVisibility(View.VISIBLE);
                    tv_show_gz_btn.setVisibility(View.VISIBLE);
                } else if (keyCode == KeyEvent.KEYCODE_BACK && rl_read_img_one_layer != null && rl_read_img_one_layer.getVisibility() == View.VISIBLE) {
                    activity.isShowOrHide(true);
                } else {
                    activity.toPage(false);
                }
                return true;
            }
            // Any other key returns false. A back press handled above returns true.
            return is;
        } catch (Exception e) {
            XlightUtils.getException(e);
            return is;
        }

    }


    /**
     * 刷新阅读内容
     */
    public void refreshAll(int type, final CartoonReadActivity activity) {
        // Does nothing until chapter info exists. Callers set activity.chapterInfo before calling.
        if (activity == null) return;
        try {
            if (activity.chapterInfo != null) {
                // Passes the load type on to the activity before any adapter work.
                activity.setHelper(type);
                activity.is_long = activity.chapterInfo.isIs_long();
                // A long-strip chapter opened in pager mode switches the activity to list mode and
                // redraws the mode buttons. List mode is never switched back to pager mode here.
                if (!activity.isShowListview && activity.is_long) {
                    activity.isShowListview = activity.chapterInfo.isIs_long();
                    activity.refreshScroll(activity.isShowListview);
                    activity.verReadModel(true);
                }
                if (activity.chapterInfo.isCan_read()) {
                    activity.setTitle(activity.chapterInfo.getName());
                }

                activity.isCollect = activity.chapterInfo.isIs_subscribe();
                activity.refreshCollect(activity.isCollect);
                activity.setNumber();
                // Type 0 loads through initParams and replaces the whole list. Type 1 goes through
                // insertHeadBook. Any other type, such as the 2 used for prefetching, goes through
                // appendTailBook.
                if (type == 0) {
                    activity.readModelHelper.initParams(activity.chapterInfo, new ReadModelHelper.OnPageLoadListener() {
                        @Override
                        public void onLoadFinish(List<ChapterImageBean> loadChapterInfoList, int position) {
                            // An empty result is ignored and the shown pages stay as they are.
                            if (loadChapterInfoList == null || loadChapterInfoList.size() == 0) return;
                            activity.cartoonReadImgBeanList.clear();
                            activity.cartoonReadImgBeanList.addAll(loadChapterInfoList);
                            if (activity.isShowListview) {
                                activity.listAdapter.reLoad(activity.cartoonReadImgBeanList);
                                activity.listAdapter.setCollent(activity.isCollect);
                                activity.listAdapter.setShowGuidance(activity.isShowGuidance);
                                activity.listAdapter.getNotifyDataSetChanged();
                                // Resumes at the saved index once, because isContinue is cleared.
                                // For example, historyIndex 7 with 12 pages selects row 7. With 5
                                // pages nothing jumps and currentModel keeps its old value.
                                if (activity.isContinue && activity.historyIndex != 0) {
                                    activity.isContinue = false;
                                    if (activity.zoomListView != null && activity.cartoonReadImgBeanList != null && activity.cartoonReadImgBeanList.size() > activity.historyIndex) {
                                        activity.zoomListView.setSelection(activity.historyIndex);
                                        activity.currentModel = activity.cartoonReadImgBeanList.get(activity.historyIndex);
                                    }
                                } else {
                                    activity.currentModel = loadChapterInfoList.get(0);
                                    activity.zoomListView.setSelection(0);
                                }
                            } else {
                                activity.pageAdapter.setData(activity.cartoonReadImgBeanList);
                                activity.pageAdapter.setCollent(activity.isCollect);
                                activity.pageAdapter.notifyDataSetChanged();
                                if (activity.isContinue && activity.historyIndex != 0) {
                                    activity.isContinue = false;
                                    if (activity.viewPager != null && activity.cartoonReadImgBeanList != null && activity.cartoonReadImgBeanList.size() > activity.historyIndex) {
                                        activity.viewPager.setCurrentItem(activity.historyIndex, false);
                                        activity.currentModel = activity.cartoonReadImgBeanList.get(activity.historyIndex);
                                    }
                                } else {
                                    activity.currentModel = loadChapterInfoList.get(0);
                                    activity.viewPager.setCurrentItem(0, false);
                                }
                            }
                            // Once the list is in place, the badge, the current model and the
                            // bullets are refreshed from it.
                            activity.setNumber();
                            activity.readModelHelper.setCurrentModel(activity.currentModel);
                            activity.setDMContent();
                            // Prefetches the next chapter at most once per helper. This needs
                            // exactly two loaded items and a current chapter with a next id other
                            // than -1.
                            if (!isNextChapterPrefetched && loadChapterInfoList != null && loadChapterInfoList.size() == 2 && activity.currentModel != null && activity.currentModel.getReadBean() != null && activity.currentModel.getReadBean().getNext_chapterid() != -1) {
                                activity.isContentLoaded = false;
                                isNextChapterPrefetched=true;
                                activity.getAllContent(2, "" + activity.currentModel.getReadBean().getNext_chapterid());
                            }
                        }
                    });
                } else if (type == 1) {
                    activity.readModelHelper.insertHeadBook(activity.chapterInfo, new ReadModelHelper.OnPageLoadListener() {
                        @Override
                        public void onLoadFinish(List<ChapterImageBean> loadChapterInfoList, int position) {
                            if (loadChapterInfoList == null || loadChapterInfoList.size() == 0) return;

                            // Any loadChapterType other than 1 replaces the list and moves to the
                            // returned position. Type 1 resets it to 0 and rebuilds through
                            // insertHeadBookTwo.
                            if (activity.loadChapterType != 1) {
                                activity.cartoonReadImgBeanList.clear();
                                activity.cartoonReadImgBeanList.addAll(loadChapterInfoList);
                                if (activity.isShowListview) {
                                    activity.listAdapter.reLoad(activity.cartoonReadImgBeanList);
                                    activity.isShowGuidance = true;
                                    activity.listAdapter.setShowGuidance(true);
                                    activity.listAdapter.setShowDmData(null);
                                    activity.listAdapter.getNotifyDataSetChanged();
                                    // List mode selects the row after the returned position when
                                    // that row exists. For example, position 4 in 10 rows selects
                                    // 5, and position 9 stays 9.
                                    int pp = position;
                                    if (activity.cartoonReadImgBeanList != null && activity.cartoonReadImgBeanList.size() > (pp + 1)) {
                                        pp = pp + 1;
                                    }
                                    activity.zoomListView.setSelection(pp);
                                } else {
                                    activity.pageAdapter.setData(activity.cartoonReadImgBeanList);
                                    activity.pageAdapter.notifyDataSetChanged();
                                    activity.viewPager.setCurrentItem(position, false);
                                }
                            } else {
                                activity.loadChapterType = 0;
                                activity.readModelHelper.insertHeadBookTwo(activity.cartoonReadImgBeanList, activity.currentModel, new ReadModelHelper.OnChapterLoadListener() {
                                    @Override
                                    public void onLoadFinish(List<ChapterImageBean> loadChapterInfoList, int position, String title) {
                                        if (loadChapterInfoList == null || loadChapterInfoList.size() == 0) return;
                                        // Only a result positioned at 0 is applied. Any other
                                        // position is ignored.
                                        if (position == 0) {
                                            activity.cartoonReadImgBeanList.clear();
                                            activity.cartoonReadImgBeanList.addAll(loadChapterInfoList);
                                            if (activity.isShowListview) {
                                                activity.listAdapter.reLoad(activity.cartoonReadImgBeanList);
                                                activity.isShowGuidance = true;
                                                activity.listAdapter.setShowGuidance(true);
                                                activity.listAdapter.getNotifyDataSetChanged();
                                                activity.zoomListView.setSelection(position);
                                            } else {
                                                activity.pageAdapter.setData(activity.cartoonReadImgBeanList);
                                                activity.pageAdapter.notifyDataSetChanged();
                                                activity.viewPager.setCurrentItem(position, false);
                                            }
                                            activity.currentModel = loadChapterInfoList.get(0);
                                            activity.tvShowTitle.setText(title);
                                            activity.setTitle(title);
                                            activity.setPageNumber();

                                        }
                                    }
                                });
                            }
                        }
                    });
                } else {
                    activity.readModelHelper.appendTailBook(activity.chapterInfo, new ReadModelHelper.OnPageLoadListener() {
                        @Override
                        public void onLoadFinish(List<ChapterImageBean> loadChapterInfoList, int position) {
                            try {
                                if (loadChapterInfoList == null || loadChapterInfoList.size() == 0) return;
                                // Same split for appended chapters, keyed on loadChapterType 2.
                                if (activity.loadChapterType != 2) {
                                    activity.cartoonReadImgBeanList.clear();
                                    activity.cartoonReadImgBeanList.addAll(loadChapterInfoList);
                                    if (activity.isShowListview) {
                                        activity.listAdapter.reLoad(activity.cartoonReadImgBeanList);
                                        activity.isShowGuidance = true;
                                        activity.listAdapter.setShowGuidance(true);
                                        activity.listAdapter.setRefrehsAD(0);
                                        activity.listAdapter.getNotifyDataSetChanged();

                                        // Keeps the reader's place after rows are added. It
                                        // selects the row before position at scrollOffset + 1 px.
                                        // For example, position 6 with offset 120 puts row 5 at
                                        // 121 px, and a position of 1 or less uses position
                                        // itself.
                                        if (activity.scrollOffset != 0 && !activity.isNextPageJump) {
                                            int pp = position - 1;
                                            if (pp <= 0) pp = position;
                                            activity.zoomListView.setSelectionFromTop(pp, activity.scrollOffset + 1);
                                        }
                                    } else {
                                        activity.pageAdapter.setData(activity.cartoonReadImgBeanList);
                                        activity.pageAdapter.notifyDataSetChanged();
                                        // In pager mode a pending next-page jump moves one page
                                        // past the returned position and is used up here.
                                        if (activity.isNextPageJump) {
                                            position++;
                                            activity.isNextPageJump = false;
                                        }
                                        activity.viewPager.setCurrentItem(position, false);
                                    }
                                } else {
                                    activity.loadChapterType = 0;
                                    activity.readModelHelper.insertEndBookTwo(activity.cartoonReadImgBeanList, activity.currentModel, new ReadModelHelper.OnChapterLoadListener() {
                                        @Override
                                        public void onLoadFinish(List<ChapterImageBean> loadChapterInfoList, int position, String title) {
                                            if (loadChapterInfoList == null || loadChapterInfoList.size() == 0)
                                                return;
                                            if (position == 0) {
                                                activity.cartoonReadImgBeanList.clear();
                                                activity.cartoonReadImgBeanList.addAll(loadChapterInfoList);
                                                if (activity.isShowListview) {
                                                    activity.listAdapter.reLoad(activity.cartoonReadImgBeanList);
                                                    activity.isShowGuidance = true;
                                                    activity.listAdapter.setShowGuidance(true);
                                                    activity.listAdapter.getNotifyDataSetChanged();
                                                    activity.zoomListView.setSelection(position);
                                                } else {
                                                    activity.pageAdapter.setData(activity.cartoonReadImgBeanList);
                                                    activity.pageAdapter.notifyDataSetChanged();
                                                    activity.viewPager.setCurrentItem(position, false);
                                                }
                                                activity.currentModel = loadChapterInfoList.get(0);
                                                activity.tvShowTitle.setText(title);
                                                activity.setTitle(title);
                                                activity.setPageNumber();
                                            }
                                        }
                                    });
                                }
                            } catch (Exception e) {
                                XlightUtils.getException(e);
                            }

                        }
                    });
                }

                // Bullets are fetched only when the "setting_bullet_status" setting exists and is
                // open.
                Announcement announcement = SaveSettingStore.querySetting("setting_bullet_status");
                if (announcement != null && announcement.getIsOpen()) {
                    CartoonReadManager.getInstance().doGetBulletList(activity, "" + activity.chapterInfo.getId(), "CartoonReadActivity");
                }
                // Status bar items (time, battery, mark, mode buttons) are shown on the first
                // readable load only.
                if (activity.isFirst && activity.chapterInfo.isCan_read()) {
                    activity.setMark(activity.chapterInfo.getName());
                    activity.tvShowTime.setText(TimeUtils.prettyTime());
                    activity.tvShowBattery.setVisibility(View.VISIBLE);
                    activity.tvShowBatteryImg.setVisibility(View.VISIBLE);
                    activity.rlShowBatteryImg.setVisibility(View.VISIBLE);
                    activity.rlReadImgOneLayerTwo.setVisibility(View.VISIBLE);
                    activity.tvShowNightOrDay.setVisibility(View.VISIBLE);
                    activity.tvShowJindu.setVisibility(View.VISIBLE);

                }
                // An unreadable chapter opens the buy dialog once per activity. isFirst stays
                // true, so the first readable load later still sets up the status bar.
                if (!activity.chapterInfo.isCan_read()) {
                    if (!activity.isBuyDialogShown) {
                        activity.isBuyDialogShown = true;
                        if (activity.chapterInfo.isNeed_charge())
                            activity.isNeedCharge = true;
                        XlightUtils.toCartoonBuyDialogActivity(activity, activity.chapterInfo, type);
                    }

                } else {
                    activity.isFirst = false;
                }

            }
        } catch (Exception e) {
            XlightUtils.getException(e);
        }
    }

    /**
     * Applies the current theme to the whole reader. Views are looked up again on every call, so
     * the theme toggle in initData can simply call this again. It ends by redrawing the mode
     * buttons, page bars and colour row.
     */
    public void setNightBG(final CartoonReadActivity activity) {

        try {
            boolean isNightOrDay = XlightUtils.isNightOrDay(false, null);
            // The true theme branch uses white or light backgrounds. The other branch uses the
            // 363636 family of dark colours.
            activity.layoutNavigationbar = (RelativeLayout) activity.generateFindViewById(R.id.layout_navigationbar);
            activity.layoutNavigationbar.setBackgroundResource(isNightOrDay ? R.color.white : R.color.bg_E6363636);
            activity.tvShowNightOrDay = (TextView) activity.generateFindViewById(R.id.tv_show_night_or_day);
            activity.tvShowNightOrDay.setBackgroundResource(!isNightOrDay ? R.drawable.btn_day : R.drawable.btn_night);
            activity.tvShowJindu = (TextView) activity.generateFindViewById(R.id.tv_show_jindu);
            activity.tvShowJindu.setBackgroundResource(!isNightOrDay ? R.drawable.btn_jindutwo : R.drawable.btn_jindu);
            TextView back = (TextView) activity.generateFindViewById(R.id.back);
            back.setBackgroundResource(isNightOrDay ? R.drawable.icon_back_read : R.drawable.icon_back);
            TextView tv_bottom_share = (TextView) activity.generateFindViewById(R.id.tv_bottom_share);
            tv_bottom_share.setBackgroundResource(isNightOrDay ? R.drawable.icon_read_img_share_two : R.drawable.icon_read_img_share);
            TextView tv_bottom_dowm = (TextView) activity.generateFindViewById(R.id.tv_bottom_dowm);
            tv_bottom_dowm.setBackgroundResource(isNightOrDay ? R.drawable.ico_bottom_download : R.drawable.ico_bottom_other_download);
            TextView title = (TextView) activity.generateFindViewById(R.id.title);
            title.setTextColor(isNightOrDay ? activity.getResources().getColor(R.color.bg_333333) : activity.getResources().getColor(R.color.comm_gray_lower));
            activity.llShowMark.setBackgroundResource(isNightOrDay ? R.color.bg_CCffffff : R.color.bg_363636);
            activity.tvShowBatteryImg.setBackgroundResource(isNightOrDay ? R.drawable.icon_battery : R.drawable.icon_battery_twp);
            activity.tvShowTitle.setTextColor(isNightOrDay ? activity.getResources().getColor(R.color.bg_666666) : activity.getResources().getColor(R.color.white));
            activity.tvShowNet.setTextColor(isNightOrDay ? activity.getResources().getColor(R.color.bg_666666) : activity.getResources().getColor(R.color.white));
            activity.tvShowTime.setTextColor(isNightOrDay ? activity.getResources().getColor(R.color.bg_666666) : activity.getResources().getColor(R.color.white));
            activity.tvShowBattery.setTextColor(isNightOrDay ? activity.getResources().getColor(R.color.bg_666666) : activity.getResources().getColor(R.color.white));

            activity.tvLayerBulletScreen.setTextColor(isNightOrDay ? activity.getResources().getColor(R.color.bg_333333) : activity.getResources().getColor(R.color.comm_gray_lower));
            activity.tvLayerBulletScreen.setBackgroundResource(isNightOrDay ? R.color.update_tab_button : R.color.bg_363636);
            activity.rlReadImgOneLayerTwo.setBackgroundResource(isNightOrDay ? R.color.update_tab_button : R.color.bg_363636);
            activity.etCartoonPostComment.setBackgroundResource(isNightOrDay ? R.drawable.shape_post_comment_bg : R.drawable.shape_post_comment_two_bg);
            activity.tvReadImgCommentShowImg.setTextColor(isNightOrDay ? activity.getResources().getColor(R.color.bg_333333) : activity.getResources().getColor(R.color.main_button_no_checked));
            activity.tv_read_img_collect.setTextColor(isNightOrDay ? activity.getResources().getColor(R.color.bg_333333) : activity.getResources().getColor(R.color.main_button_no_checked));
            activity.tv_read_img_set.setTextColor(isNightOrDay ? activity.getResources().getColor(R.color.bg_333333) : activity.getResources().getColor(R.color.main_button_no_checked));
            activity.actionAll.setTextColor(isNightOrDay ? activity.getResources().getColor(R.color.bg_333333) : activity.getResources().getColor(R.color.main_button_no_checked));
            activity.tv_read_img_share.setTextColor(isNightOrDay ? activity.getResources().getColor(R.color.bg_333333) : activity.getResources().getColor(R.color.main_button_no_checked));


            // Icon padding is 5 dp converted to pixels for this screen.
            int top = DensityUtils.dip2px(activity, 5);
            Drawable reply_detail = activity.getResources().getDrawable(isNightOrDay ? R.drawable.icon_read_img_comment_two : R.drawable.icon_read_img_comment_three);
            activity.tvReadImgCommentShowImg.setCompoundDrawablesWithIntrinsicBounds(null, reply_detail, null, null);
            activity.tvReadImgCommentShowImg.setCompoundDrawablePadding(top);

            Drawable reply_detail_1 = activity.getResources().getDrawable(isNightOrDay ? R.drawable.icon_read_img_details : R.drawable.icon_read_img_details_three);
            activity.tv_read_img_share.setCompoundDrawablesWithIntrinsicBounds(null, reply_detail_1, null, null);
            activity.tv_read_img_share.setCompoundDrawablePadding(top);

            Drawable reply_detail_3 = activity.getResources().getDrawable(isNightOrDay ? R.drawable.icon_read_img_set : R.drawable.tv_read_img_set_three);
            activity.tv_read_img_set.setCompoundDrawablesWithIntrinsicBounds(null, reply_detail_3, null, null);
            activity.tv_read_img_set.setCompoundDrawablePadding(top);

            Drawable reply_detail_4 = activity.getResources().getDrawable(isNightOrDay ? R.drawable.icon_read_img_choose_chapter : R.drawable.icon_read_img_choose_chapter_three);
            activity.actionAll.setCompoundDrawablesWithIntrinsicBounds(null, reply_detail_4, null, null);
            activity.actionAll.setCompoundDrawablePadding(top);

            activity.tvShowNumber.setBackgroundResource(isNightOrDay ? R.drawable.shape_number_ffd611_bg : R.drawable.shape_number_e89b00_bg);
            activity.refreshCollect(activity.isCollect);

            activity.llReadImgTwoLayer.setBackgroundResource(!isNightOrDay ? R.color.bg_363636 : R.color.white);
            TextView tv_set_light_title = (TextView) activity.generateFindViewById(R.id.tv_set_light_title);
            tv_set_light_title.setTextColor(isNightOrDay ? activity.getResources().getColor(R.color.bg_333333) : activity.getResources().getColor(R.color.comm_gray_lower));
            TextView tv_set_roll_title = (TextView) activity.generateFindViewById(R.id.tv_set_roll_title);
            tv_set_roll_title.setTextColor(isNightOrDay ? activity.getResources().getColor(R.color.bg_333333) : activity.getResources().getColor(R.color.comm_gray_lower));
            activity.tvSetWOrHTitle.setTextColor(isNightOrDay ? activity.getResources().getColor(R.color.bg_333333) : activity.getResources().getColor(R.color.comm_gray_lower));
            TextView tv_set_to_page_title = (TextView) activity.generateFindViewById(R.id.tv_set_to_page_title);
            tv_set_to_page_title.setTextColor(isNightOrDay ? activity.getResources().getColor(R.color.bg_333333) : activity.getResources().getColor(R.color.comm_gray_lower));

            // Redraws the mode buttons for the current mode. This call does not save the setting,
            // because it goes through the activity's refreshScroll.
            activity.refreshScroll(activity.isShowListview);
            activity.readModelHelper.saveToPageStatus(activity.tvToPage);

            ImageView iv_light_left = (ImageView) activity.generateFindViewById(R.id.iv_light_left);
            iv_light_left.setBackgroundResource(isNightOrDay ? R.drawable.icon_read_img_del_light : R.drawable.icon_read_img_del_light_two);
            ImageView iv_light_right = (ImageView) activity.generateFindViewById(R.id.iv_light_right);
            iv_light_right.setBackgroundResource(isNightOrDay ? R.drawable.icon_read_img_add_light : R.drawable.icon_read_img_add_light_two);
            activity.seekbarLight.setProgressDrawable(isNightOrDay ? activity.getResources().getDrawable(R.drawable.po_seekbar) : activity.getResources().getDrawable(R.drawable.po_seekbar_two));
            activity.seekbarLight.setThumb(isNightOrDay ? activity.getResources().getDrawable(R.drawable.icon_read_img_light) : activity.getResources().getDrawable(R.drawable.icon_read_img_light_two));
            activity.llReadImgThreeLayer.setBackgroundResource(isNightOrDay ? R.color.update_tab_button : R.color.bg_363636);
            activity.ivNumberRight.setBackgroundResource(isNightOrDay ? R.drawable.ico_next : R.drawable.ico_next_two);
            activity.ivNumberLeft.setBackgroundResource(isNightOrDay ? R.drawable.ico_last : R.drawable.ico_last_two);


            // Rebuilds the page seek bars so the visible one matches the new theme.
            activity.setPageNumber();

            activity.tvShowGzContent.setBackgroundResource(isNightOrDay ? R.drawable.shape_bg_left_4_fafafa : R.drawable.shape_bg_left_4_363636);
            activity.tvShowGzBtn.setBackgroundResource(isNightOrDay ? R.drawable.shape_bg_right_4_ffd61 : R.drawable.shape_bg_right_4_e89b00);

            activity.tvCartoonPostColorBtn.setBackgroundResource(isNightOrDay ? R.drawable.icon_tiaosepan_day : R.drawable.icon_tiaosepan_light);
            activity.llMainColor.setBackgroundResource(isNightOrDay ? R.color.bg_book_rack_tab_line : R.color.bg_232323);
            // The first call builds the colour adapter. Later calls only pass the new theme and
            // VIP flags to it.
            setColor(activity.mainRecyclerViewColor, activity,isNightOrDay);


        } catch (Exception e) {
            XlightUtils.getException(e);
        }

    }

    /**
     * 底部关注栏控件
     */
    public void setGZ(CartoonReadActivity activity) {
        try {
            // Binds the follow bar and its two texts. findViews calls this before it copies them
            // into the button aliases.
            activity.llShowBottomGz = (LinearLayout) activity.generateFindViewById(R.id.ll_show_bottom_gz);
            activity.tvShowGzContent = (TextView) activity.generateFindViewById(R.id.tv_show_gz_content);
            activity.tvShowGzBtn = (TextView) activity.generateFindViewById(R.id.tv_show_gz_btn);

        } catch (Exception e) {
            XlightUtils.getException(e);
        }
    }

    /**
     * 查找控件
     */
    public void findViews(CartoonReadActivity activity) {
        try {
            // showActionButton runs first and setGZ next, so the follow-bar fields exist before
            // the alias assignments below read them.
            activity.showActionButton();
            setGZ(activity);
            activity.tvReadImgHImg = (TextView) activity.generateFindViewById(R.id.tv_read_img_h_img);
            activity.tvReadImgWImg = (TextView) activity.generateFindViewById(R.id.tv_read_img_w_img);
            activity.tvSetWOrHTitle = (TextView) activity.generateFindViewById(R.id.tv_set_w_or_h_title);
            activity.tvReadImgH = (TextView) activity.generateFindViewById(R.id.tv_read_img_h);
            activity.tvReadImgW = (TextView) activity.generateFindViewById(R.id.tv_read_img_w);
            activity.rlShowAllLayer = (RelativeLayout) activity.generateFindViewById(R.id.rl_show_all_layer);

            activity.seekbarNumber = (IndicatorSeekBar) activity.generateFindViewById(R.id.seekbar_number);
            activity.seekbarNumberTwo = (IndicatorSeekBar) activity.generateFindViewById(R.id.seekbar_number_two);
            activity.ivNumberRight = (ImageView) activity.generateFindViewById(R.id.iv_number_right);
            activity.ivNumberLeft = (ImageView) activity.generateFindViewById(R.id.iv_number_left);
            activity.llIvNumberLeft = (LinearLayout) activity.generateFindViewById(R.id.ll_iv_number_left);
            activity.llIvNumberRight = (LinearLayout) activity.generateFindViewById(R.id.ll_iv_number_right);
            activity.llReadImgThreeLayer = (LinearLayout) activity.generateFindViewById(R.id.ll_read_img_three_layer);

            activity.actionAll = (TextView) activity.generateFindViewById(R.id.action_all);
            activity.tvReadImgCommentShowImg = (TextView) activity.generateFindViewById(R.id.tv_read_img_comment_show_img);
            activity.rlReadImgOneLayerTwo = (RelativeLayout) activity.generateFindViewById(R.id.rl_read_img_one_layer_two);
            activity.ivGetLoad = (ImageView) activity.generateFindViewById(R.id.iv_get_load);

            activity.tvShowNumber = (TextView) activity.generateFindViewById(R.id.tv_show_number);
            activity.tvReadH = (TextView) activity.generateFindViewById(R.id.tv_read_h);
            activity.layoutMain = (FrameLayout) activity.generateFindViewById(R.id.layout_main);
            activity.zoomListView = (ZoomListView) activity.generateFindViewById(R.id.v_listview);
            activity.llShowMark = (LinearLayout) activity.generateFindViewById(R.id.ll_show_mark);

            activity.pgbBattery = (ProgressBar) activity.generateFindViewById(R.id.pgb_battery);
            activity.rlShowBatteryImg = (RelativeLayout) activity.generateFindViewById(R.id.rl_show_battery_img_s);
            activity.tvShowBatteryImg = (TextView) activity.generateFindViewById(R.id.tv_show_battery_img_s);
            activity.tvShowBattery = (TextView) activity.generateFindViewById(R.id.tv_show_battery_s);
            activity.tvShowTitle = (TextView) activity.generateFindViewById(R.id.tv_show_title_s);

            activity.tvShowTime = (TextView) activity.generateFindViewById(R.id.tv_show_time_s);
            activity.tvShowNet = (TextView) activity.generateFindViewById(R.id.tv_show_net_s);
            activity.pageNavigation = (TextView) activity.generateFindViewById(R.id.page_navigation);
            activity.viewPager = (HackyViewPager) activity.generateFindViewById(R.id.pager);
            activity.llAllBaseReadLayer = (RelativeLayout) activity.generateFindViewById(R.id.ll_all_base_read_layer);
            activity.rlReadImgOneLayer = (RelativeLayout) activity.generateFindViewById(R.id.rl_read_img_one_layer);
            activity.llReadImgTwoLayer = (LinearLayout) activity.generateFindViewById(R.id.ll_read_img_two_layer);
            activity.tv_read_img_roll_mark = (TextView) activity.generateFindViewById(R.id.tv_read_img_roll_mark);
            activity.tv_tv_read_img_roll_mark_img = (TextView) activity.generateFindViewById(R.id.tv_tv_read_img_roll_mark_img);
            activity.tv_read_img_left_or_right_mark_img = (TextView) activity.generateFindViewById(R.id.tv_read_img_left_or_right_mark_img);
            activity.tv_read_img_left_or_right_mark = (TextView) activity.generateFindViewById(R.id.tv_read_img_left_or_right_mark);


            activity.tv_read_img_set = (TextView) activity.generateFindViewById(R.id.tv_read_img_set);
            activity.llReadImgSet = (LinearLayout) activity.generateFindViewById(R.id.ll_read_img_set);
            activity.txtcenter_menu = (TextView) activity.generateFindViewById(R.id.txtcenter_menu);
            activity.txtright_main = (TextView) activity.generateFindViewById(R.id.txtright_main);
            activity.txtleft_main = (TextView) activity.generateFindViewById(R.id.txtleft_main);
            activity.seekbarLight = (SeekBar) activity.generateFindViewById(R.id.seekbar_light);
            activity.tv_read_img_old_chapter = (ImageView) activity.generateFindViewById(R.id.tv_read_img_old_chapter);
            activity.tv_read_img_next_chapter = (ImageView) activity.generateFindViewById(R.id.tv_read_img_next_chapter);
            activity.tv_read_img_share = (TextView) activity.generateFindViewById(R.id.tv_read_img_share);
            activity.llReadImgShare = (LinearLayout) activity.generateFindViewById(R.id.ll_read_img_share);
            activity.tv_read_img_collect = (TextView) activity.generateFindViewById(R.id.tv_read_img_collect);
            activity.tv_read_img_collect_img = (TextView) activity.generateFindViewById(R.id.tv_read_img_collect_img);
            activity.llReadImgCollect = (LinearLayout) activity.generateFindViewById(R.id.ll_read_img_collect);


            activity.llReadImgCommentShowNumber = (RelativeLayout) activity.generateFindViewById(R.id.ll_read_img_comment_show_number);
            activity.tvCartoonPostComment = (TextView) activity.generateFindViewById(R.id.tv_cartoon_post_comment);
            XlightUtils.setTextViewSize(activity.tvCartoonPostComment);
            activity.etCartoonPostComment = (EditText) activity.generateFindViewById(R.id.et_cartoon_post_comment);
            activity.tvLayerBulletScreen = (TextView) activity.generateFindViewById(R.id.tv_layer_bullet_screen);
            activity.tvToPage = (TextView) activity.generateFindViewById(R.id.tv_to_page);
            activity.danmakuView = (DanmakuViewTwo) activity.generateFindViewById(R.id.danmaku_view);
            activity.danmakuViewPost = (DanmakuViewTwo) activity.generateFindViewById(R.id.danmaku_view_add_post);
            activity.rlBarBottom = (RelativeLayout) activity.generateFindViewById(R.id.rl_bar_bottom);
            // Removes the over-scroll glow at the ends of the list.
            activity.zoomListView.setOverScrollMode(View.OVER_SCROLL_NEVER);
            activity.layerLightCover = activity.generateFindViewById(R.id.layer_light_cover);
            activity.viewPager.setPageMargin(0);
            // Keeps two pages alive on each side of the current one, so nearby pages don't reload
            // while paging.
            activity.viewPager.setOffscreenPageLimit(2);
            // 菜单、面板和按钮：CartoonReadBtnListenerHelper、ReadModelHelper和isShowOrHide用到的控件
            activity.rlBottom = activity.rlShowAllLayer;
            // Several alias fields point at the same view, for example rlBottom, rlBottomBar and
            // the root layer. Rebinding a source view means updating each alias that copies it.
            activity.rlBottomBar = activity.rlShowAllLayer;
            activity.rlMiddleBar = activity.rlReadImgOneLayer;
            activity.rlNext = activity.rlReadImgOneLayerTwo;
            activity.rlSideBar = activity.rlBarBottom;
            activity.llLeft = activity.llReadImgThreeLayer;
            activity.llComment = activity.llReadImgSet;
            activity.llBottom = activity.llReadImgTwoLayer;
            // tvPrev and tvNext are bound to the theme toggle and progress views, so
            // pageNumberButton below also opens from the progress button.
            activity.tvPrev = (TextView) activity.generateFindViewById(R.id.tv_show_night_or_day);
            activity.tvNext = (TextView) activity.generateFindViewById(R.id.tv_show_jindu);
            activity.tvBottomLeft = activity.pageNavigation;
            activity.landscapeButton = activity.tvReadImgW;
            activity.landscapeButtonTwo = activity.tvReadImgWImg;
            activity.portraitButton = activity.tvReadImgH;
            activity.portraitButtonTwo = activity.tvReadImgHImg;
            activity.lightButton = activity.llReadImgSet;
            activity.lightPanel = activity.llReadImgTwoLayer;
            activity.lightSeekBar = activity.seekbarLight;
            activity.bottomBar = activity.rlBarBottom;
            activity.menuBottomView = activity.rlBarBottom;
            activity.menuLayer = activity.rlReadImgOneLayer;
            activity.menuSideView = activity.rlReadImgOneLayerTwo;
            activity.pageNumberButton = activity.tvNext;
            activity.pageNumberLayer = activity.llReadImgThreeLayer;
            activity.pageNumberHead = activity.generateFindViewById(R.id.layout_navigationbar);
            activity.pageSeekBar = activity.seekbarNumber;
            activity.pageSeekBarTwo = activity.seekbarNumberTwo;
            activity.prevChapterButton = activity.llIvNumberLeft;
            activity.nextChapterButton = activity.llIvNumberRight;
            activity.commentButton = activity.llReadImgCommentShowNumber;
            activity.detailsButton = activity.llReadImgShare;
            activity.collectButton = activity.llReadImgCollect;
            activity.collectTipButton = activity.tvShowGzBtn;
            activity.collectTipView = activity.llShowBottomGz;
            activity.sendCommentButton = activity.tvCartoonPostComment;
            activity.bulletButton = activity.tvLayerBulletScreen;
            activity.pageModeButton = activity.tvToPage;
            activity.titleText = (TextView) activity.generateFindViewById(R.id.title);
            activity.tvMark = activity.tvShowTitle;

            try {
                // Starts with the menu layer revealed (isShowOrHide(false)) once the top bar
                // exists.
                if (activity.rlReadImgOneLayerTwo != null) {//顶部
                    activity.isShowOrHide(false);
                }

                // Network state 0 shows a no-network toast, but loading continues, so downloaded
                // chapters can still open.
                if (NetworkUtils.getNetworkState(activity) == 0 && activity.llAllBaseReadLayer != null) {
                    showMsg("无网络");
                }
            } catch (Exception e) {
                XlightUtils.getException(e);
            }

            // Triples the default scroll friction, so flings in list mode stop sooner.
            activity.zoomListView.setFriction(ViewConfiguration.getScrollFriction() * 3);
            activity.tvToShowVip = (TextView) activity.generateFindViewById(R.id.tv_to_show_vip);
            activity.llMainColor = (LinearLayout) activity.generateFindViewById(R.id.ll_main_color);
            activity.tvCartoonPostColorBtn = (TextView) activity.generateFindViewById(R.id.tv_cartoon_post_color_btn);
            activity.llCartoonPostColorBtn = (LinearLayout) activity.generateFindViewById(R.id.ll_cartoon_post_color_btn);

            activity.mainRecyclerViewColor = (RecyclerView) activity.generateFindViewById(R.id.main_recycler_view_color);
            activity.mainRecyclerViewColor.setOverScrollMode(View.OVER_SCROLL_NEVER);//屏蔽recyclerview滑动到顶部或者底部的 阴影
            // These aliases must come after the colour views are bound above, or they would copy
            // nulls.
            activity.llRollMark = activity.llMainColor;
            activity.payMonthButton = activity.tvToShowVip;
            activity.extraPanelToggle = activity.llCartoonPostColorBtn;
            activity.extraPanel = activity.llMainColor;
        } catch (Exception e) {
            XlightUtils.getException(e);
        }
    }

    /**
     * 获取章节内容，优先读取本地下载
     */
    public void getAllContent(int type, String chapterId, CartoonReadActivity activity) {
        try {
            //判断本地存储是否存在
            DownCartoonBean mang = DownCartoonDao.queryForChapterIdIdDownCartoonOneBean(chapterId);
            // A download record exists, so its files are tried first.
            if (mang != null) {
                // Hides the loader for the local path. The network fallbacks below may show it
                // again.
                activity.showOrHideGetLoad(false);
                boolean isDownChapterId = false;
                // If the chapter's folder is missing from both download directories, the record is
                // deleted and the chapter is fetched online with a dialog shown.
                if (!FileDeleteUtil.fileIsExists("" + mang.getChapter_id(), AppConfig.DOWNFILE())
                        && !FileDeleteUtil.fileIsExists("" + mang.getChapter_id(), AppConfig.DOWNFILETWO()))
                    isDownChapterId = true;
                if (isDownChapterId) {
                    DownCartoonDao.deleteDownBean(mang);
                    activity.showOprationDialog("");
                    CartoonReadManager.getInstance().doGetChapterImg(activity, type, chapterId, "CartoonReadActivity", activity.isFirst);
                    return;
                }
                // Reuses existing chapter info when there is one, so fields not set here keep
                // their old values.
                if (activity.chapterInfo == null)
                    activity.chapterInfo = new ChapterInfo();
                activity.chapterInfo.setIs_long(mang.getIs_long());
                activity.chapterInfo.setComicid(mang.getBookid());
                activity.chapterInfo.setId(mang.getChapter_id());
                activity.chapterInfo.setCover(mang.getBook_img());
                // Local chapters are marked readable, so refreshAll never opens the buy dialog for
                // them.
                activity.chapterInfo.setCan_read(true);

                List<ChapterImageBean> loadChapterInfoList = new ArrayList<>();
                List<String> name = mang.getUrls();
                List<String> w = mang.getW();
                List<String> h = mang.getH();
                if (name != null && name.size() > 0) {
                    // Builds one bean per stored url, with height and width parsed from the
                    // parallel lists. A bad number only skips that image. Any other error, such as
                    // a shorter size list, starts a network fetch for each failing item while the
                    // loop goes on.
                    for (int i = 0; i < name.size(); i++) {
                        try {
                            ChapterImageBean bean = new ChapterImageBean();
                            bean.setName(name.get(i));
                            bean.setIndex(activity.getNameFromUrl(name.get(i)));
                            bean.setHeight(Integer.parseInt(h.get(i)));
                            bean.setWidth(Integer.parseInt(w.get(i)));
                            loadChapterInfoList.add(bean);
                        } catch (NumberFormatException e) {
                            XlightUtils.getException(e);
                        } catch (Exception e) {
                            if (activity.isFromUpdate) {
                                CartoonReadManager.getInstance().doGetChapterImgTwo(activity, type, activity.bookId, "CartoonReadActivity", activity.isFirst);
                            } else
                                CartoonReadManager.getInstance().doGetChapterImg(activity, type, chapterId, "CartoonReadActivity", activity.isFirst);
                        }

                    }
                    // Images are sorted by the bean's own ordering before display, not kept in
                    // stored url order.
                    Collections.sort(loadChapterInfoList);
                    activity.chapterInfo.setImages(loadChapterInfoList);

                    activity.chapterInfo.setBook_name(mang.getBook_name());
                    activity.chapterInfo.setName(mang.getChapter_name());
                    activity.chapterInfo.setSequence(mang.getSequence());
                    activity.chapterInfo.setNext_chapterid(mang.getNext_chapterid());
                    activity.chapterInfo.setPrev_chapterid(mang.getPrev_chapterid());
                    // Displays the chapter first and only then marks content as loaded.
                    refreshAll(type, activity);
                    activity.isContentLoaded = true;
                } else {
                    // An empty url list falls back to the network. The loader is shown only on the
                    // first load.
                    if (activity.isFirst)
                        activity.showOrHideGetLoad(true);
                    // Coming from the update list, the fetch uses the book id instead of the
                    // chapter id.
                    if (activity.isFromUpdate) {
                        CartoonReadManager.getInstance().doGetChapterImgTwo(activity, type, activity.bookId, "CartoonReadActivity", activity.isFirst);
                    } else
                        CartoonReadManager.getInstance().doGetChapterImg(activity, type, chapterId, "CartoonReadActivity", activity.isFirst);
                }
            } else {
                if (activity.isFirst)
                    activity.showOrHideGetLoad(true);
                if (activity.isFromUpdate) {
                    CartoonReadManager.getInstance().doGetChapterImgTwo(activity, type, activity.bookId, "CartoonReadActivity", activity.isFirst);
                } else
                    CartoonReadManager.getInstance().doGetChapterImg(activity, type, chapterId, "CartoonReadActivity", activity.isFirst);
            }
        } catch (Exception e) {
            XlightUtils.getException(e);
        }

    }


    /**
     * Sets the brightness bar to the system brightness scaled to maxBrightness (255 when unset).
     * The value is applied to the screen only when automatic brightness is off.
     */
    public void setLight(CartoonReadActivity activity) {
        try {
            if (activity.seekbarLight != null) {
                if (activity.maxBrightness == 0) {
                    activity.maxBrightness = 255;
                }
                activity.seekbarLight.setMax(activity.maxBrightness);
                int brightnessTwo = AppUtils.getSystemBrightnessTwo(activity, activity.maxBrightness);
                activity.seekbarLight.setProgress(brightnessTwo);
                if (!AppUtils.isAutoBrightness(activity)) {
                    AppUtils.changeAppBrightness(activity, brightnessTwo, activity.maxBrightness);
                }
            }
        } catch (Exception e) {
            XlightUtils.getException(e);
        }
    }


    /**
     * 开始初始化
     */
    public void initData(final CartoonReadActivity activity) {
        try {
            // Marks the reader as not ready and turns off the default key handling before anything
            // loads.
            activity.isReady = false;
            activity.setEnabledefault_keyevent(false);
            activity.isFromUpdate = activity.getIntent().getBooleanExtra("is_from_update", false);
            activity.fromType = activity.getIntent().getIntExtra("is_from", 0);
            activity.isContinue = activity.getIntent().getBooleanExtra("is_continue", false);
            // Fills the overlap and max-lines maps before setDM and setDMAddPost read them below.
            activity.overlapRules.put(6, true);
            activity.overlapRules.put(4, true);
            activity.overlapRulesPost.put(6, true);
            activity.overlapRulesPost.put(4, true);
            activity.bookId = activity.getIntent().getStringExtra("to_cartoon_id");
            activity.chapterId = activity.getIntent().getStringExtra("to_chapter_id");
            activity.maxLines.put(1, 3);
            activity.maxLinesPost.put(1, 1);
            activity.loginUser = UserDao.queryUserOne();//获取当前用户
            // A guest can't use the update route, so it falls back to the chapter-id path and the
            // history lookup.
            if (activity.loginUser == null) {
                activity.isFromUpdate = false;
            }
            if (!activity.isFromUpdate) {
                activity.getHis();
            }

            // The helper must be set before readModelHelper is used below.
            activity.setHelper();

            activity.isShowGuidance = XlightUtils.isShowGuidanceActivity(false);
            activity.readModelHelper.saveBulletStatus(activity.tvLayerBulletScreen, null);
            activity.setDM();
            activity.setDMAddPost();
            activity.isHigh = activity.readModelHelper.isHigh();
            activity.isShowListview = activity.readModelHelper.isShowListview();
            // Landscape mode always forces list mode, whatever setting is saved.
            if (activity.isLandscapeMode){
                activity.isShowListview = true;
            }
            activity.verReadModel(activity.isShowListview);
            // Rotates to landscape only when a list adapter exists, then marks it for landscape
            // layout and redraws.
            if (activity.isLandscapeMode && activity.listAdapter != null ){
                activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                activity.listAdapter.setShowH(true);
                activity.listAdapter.getNotifyDataSetChanged();
            }
            // Starts loading the first chapter (type 0). The theme and brightness below are
            // applied while the load may still be running.
            activity.getAllContent(0, activity.chapterId);
            activity.readModelHelper.saveToPageStatus(activity.tvToPage);
            setLight(activity);
            XlightUtils.toGuidanceActivity(activity, activity.isShowGuidance);
            try {
                setNightBG(activity);
                // The toggle flips the stored theme flag through isNightOrDay(true, view), records
                // the change with addBgStatus, then applies the whole theme again.
                activity.tvShowNightOrDay.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        XlightUtils.isNightOrDay(true, activity.tvShowNightOrDay);
                        activity.addBgStatus();
                        setNightBG(activity);
                    }
                });

            } catch (Exception e) {
                XlightUtils.getException(e);
            }
        } catch (Exception e) {
            XlightUtils.getException(e);
        }
    }
}
