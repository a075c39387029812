/*
 * Builds the card grids and lists of the home, pay-month, book-list, detail and post screens into
 * a LinearLayout the caller supplies, loads their images through Glide, and starts the app's
 * Activities with the Intent extras each screen reads. The layout builders compute a card width
 * from the screen width, derive a height with ViewSizeUtils.getAnoHeigh, inflate or construct each
 * card, and attach click listeners that call back into the navigation helpers here, so a tap on
 * most cards ends in toCartoonDetailActivity, toBookListDetailsActivity or onRecommandItemClick.
 * Many navigation helpers wrap the launch in UserUtils.checkIfUserOnLine and open LoginActivity
 * for offline users. The remaining helpers read and write flags in SaveSettingStore under fixed
 * keys, such as daily markers, toggles and a per-day read-time counter, and that store is the only
 * state shared between calls. Most failures are caught and handed to getException, which prints
 * them only when AppConfig.RELEASE is false.
 */
package com.ellara.light.publicutils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.GenericTransitionOptions;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.HttpException;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.crashlytics.android.answers.Answers;
import com.crashlytics.android.answers.CustomEvent;
import com.google.gson.Gson;
import com.ellara.light.R;
import com.ellara.light.base.GlideHelper;
import com.ellara.light.loginpage.activity.LoginActivity;
import com.ellara.light.loginpage.bean.LoginUserBean;
import com.ellara.light.loginpage.bean.ShowTaskBean;
import com.ellara.light.mainpage.activity.SpActivityActivity;
import com.ellara.light.mainpage.activity.ad.ADInAnimActivity;
import com.ellara.light.mainpage.activity.ad.RewardVideoActivity;
import com.ellara.light.mainpage.activity.ad.RewardVideoGDTActivity;
import com.ellara.light.mainpage.activity.booklist.BookListDetailsActivity;
import com.ellara.light.mainpage.activity.booklist.BookListMoreThreeListActivity;
import com.ellara.light.mainpage.activity.booklist.CartoonDetailsBookListActivity;
import com.ellara.light.mainpage.activity.booklist.CreateBookListActivity;
import com.ellara.light.mainpage.activity.booklist.MyBookListActivity;
import com.ellara.light.mainpage.activity.booklist.UpdateBookListActivity;
import com.ellara.light.mainpage.activity.cartoon.AllNumberBuyChapterActivity;
import com.ellara.light.mainpage.activity.cartoon.AllShowChapterListTwoActivity;
import com.ellara.light.mainpage.activity.cartoon.AuthorProductionListActivity;
import com.ellara.light.mainpage.activity.cartoon.CartoonBuyDialogActivity;
import com.ellara.light.mainpage.activity.cartoon.CartoonDetailsActivity;
import com.ellara.light.mainpage.activity.cartoon.CartoonReadActivity;
import com.ellara.light.mainpage.activity.cartoon.ClassifyActivity;
import com.ellara.light.mainpage.activity.cartoon.CommentCartoonDetailsListActivity;
import com.ellara.light.mainpage.activity.cartoon.DiscoverActivity;
import com.ellara.light.mainpage.activity.cartoon.GuidanceActivity;
import com.ellara.light.mainpage.activity.cartoon.GuidanceTwoActivity;
import com.ellara.light.mainpage.activity.cartoon.down.ChooseCartoonChapterDownActivity;
import com.ellara.light.mainpage.activity.comment.ChapterCommentActivity;
import com.ellara.light.mainpage.activity.comment.PostCommentActivity;
import com.ellara.light.mainpage.activity.main.MainActivity;
import com.ellara.light.mainpage.activity.main.MainMoreOneListActivity;
import com.ellara.light.mainpage.activity.main.MainMoreThreeListActivity;
import com.ellara.light.mainpage.activity.main.MainMoreTwoListActivity;
import com.ellara.light.mainpage.activity.mine.AllShowTaskDialogActivity;
import com.ellara.light.mainpage.activity.mine.CancelAutomaticBuyCartoonActivity;
import com.ellara.light.mainpage.activity.mine.ConcernWXActivity;
import com.ellara.light.mainpage.activity.mine.ContactUsActivity;
import com.ellara.light.mainpage.activity.mine.FeedbackActivity;
import com.ellara.light.mainpage.activity.mine.GetAllTaskDialogActivity;
import com.ellara.light.mainpage.activity.mine.GetAllTaskHasCoinsDialogActivity;
import com.ellara.light.mainpage.activity.mine.GetMoneyDialogActivity;
import com.ellara.light.mainpage.activity.mine.MineAllTaskActivity;
import com.ellara.light.mainpage.activity.mine.MineBuyCartoonListActivity;
import com.ellara.light.mainpage.activity.mine.MineConsumptionActivity;
import com.ellara.light.mainpage.activity.mine.MineContentActivity;
import com.ellara.light.mainpage.activity.mine.MineGetAllMessageListActivity;
import com.ellara.light.mainpage.activity.mine.MinePraiseMessageListActivity;
import com.ellara.light.mainpage.activity.mine.MineSettingBingMobile;
import com.ellara.light.mainpage.activity.mine.MineSettingBingTwoMobile;
import com.ellara.light.mainpage.activity.mine.MineSettingIdiographActivity;
import com.ellara.light.mainpage.activity.mine.MineShowMoneyActivity;
import com.ellara.light.mainpage.activity.mine.MineSignToInADDialogActivity;
import com.ellara.light.mainpage.activity.mine.MineSignToInAnimActivity;
import com.ellara.light.mainpage.activity.mine.MineSignToInDialogActivity;
import com.ellara.light.mainpage.activity.mine.MineSystemMessageListActivity;
import com.ellara.light.mainpage.activity.mine.MineToMeMessageListActivity;
import com.ellara.light.mainpage.activity.mine.MineWalletActivity;
import com.ellara.light.mainpage.activity.mine.NoLoginDialogActivity;
import com.ellara.light.mainpage.activity.mine.NoOnePayDialogActivity;
import com.ellara.light.mainpage.activity.mine.PayingMonthDialogActivity;
import com.ellara.light.mainpage.activity.mine.RechargeActivity;
import com.ellara.light.mainpage.activity.mine.RedeemCodeActivity;
import com.ellara.light.mainpage.activity.mine.SettingMineContentActivity;
import com.ellara.light.mainpage.activity.mine.SettingMineName;
import com.ellara.light.mainpage.activity.mine.ShareGZActivity;
import com.ellara.light.mainpage.activity.mine.ShareToFriendContentActivity;
import com.ellara.light.mainpage.activity.mine.ShowMainPayMonthActivity;
import com.ellara.light.mainpage.activity.mine.ShowMainPayOneMoneythActivity;
import com.ellara.light.mainpage.activity.mine.SoftwareSettingActivity;
import com.ellara.light.mainpage.activity.mine.TaskDialogActivity;
import com.ellara.light.mainpage.activity.mine.ToPayMonthActivity;
import com.ellara.light.mainpage.activity.mine.ToPayMonthListActivity;
import com.ellara.light.mainpage.activity.news.NewDetailsActivity;
import com.ellara.light.mainpage.bean.Announcement;
import com.ellara.light.mainpage.bean.AlbumBean;
import com.ellara.light.mainpage.bean.AuthorInfo;
import com.ellara.light.mainpage.bean.BannerBean;
import com.ellara.light.mainpage.bean.BannerItem;
import com.ellara.light.mainpage.bean.BookItem;
import com.ellara.light.mainpage.bean.BookListItem;
import com.ellara.light.mainpage.bean.BookListModel;
import com.ellara.light.mainpage.bean.BookModel;
import com.ellara.light.mainpage.bean.CartoonDetailItem;
import com.ellara.light.mainpage.bean.ChapterBean;
import com.ellara.light.mainpage.bean.ChapterInfo;
import com.ellara.light.mainpage.bean.ComicCard;
import com.ellara.light.mainpage.bean.ComicSection;
import com.ellara.light.mainpage.bean.ComicTag;
import com.ellara.light.mainpage.bean.NewListBean;
import com.ellara.light.mainpage.bean.PayMonthBean;
import com.ellara.light.mainpage.bean.PayMonthItem;
import com.ellara.light.mainpage.bean.SectionBlock;
import com.ellara.light.mainpage.down.DownCartoonBean;
import com.ellara.light.mainpage.manager.CartoonReadManager;
import com.ellara.light.mainpage.manager.MainPageManager;
import com.ellara.light.mainpage.view.MyImageView;
import com.ellara.light.mainpage.view.OneSecondClickListener;
import com.ellara.light.newyear.DissertationActivity;
import com.ellara.light.publicviews.FlowLayout;
import com.ellara.light.umeng.PushMessage;
import com.ellara.light.webview.H5Activity;
import com.ellara.light.webview.UserH5Activity;
import x.ReadHistoryStore;
import x.SaveSettingStore;
import dao.UserDao;
import app.config.AppConfig;
import app.input.AppUtils;
import app.input.TimeUtils;
import app.input.ViewSizeUtils;

import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;
import android.net.Uri;
import android.graphics.drawable.Drawable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import androidx.vectordrawable.graphics.drawable.Animatable2Compat;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import java.util.ArrayList;
import bean.ForumItemBean;
import bean.UniverseMineBgBean;
import com.ellara.light.mainpage.bean.MedalBean;
import com.ellara.light.mainpage.activity.cartoon.CartoonLoginDialogActivity;
import com.ellara.light.mainpage.activity.cartoon.CartoonTelLoginDialogActivity;
import com.ellara.light.mainpage.activity.cartoon.UniversePostPKGuidanceActivity;
import com.ellara.light.mainpage.activity.mine.MineMedalActivity;
import com.ellara.light.mainpage.activity.mine.OtherMedalActivity;
import com.ellara.light.mainpage.activity.mine.PayingDialogActivity;
import com.ellara.light.mainpage.activity.mine.QSNOpenOrClosedActivity;
import com.ellara.light.mainpage.activity.mine.QSNPasswordActivity;
import com.ellara.light.mainpage.activity.mine.UserDescriptionAppDialogActivity;
import com.ellara.light.mainpage.activity.mine.message.MessageReplyActivity;
import com.ellara.light.mainpage.activity.mine.message.MessageTSActivity;
import com.ellara.light.universepage.activity.AllUniverseShowMineBgActivity;
import com.ellara.light.universepage.activity.MimeOrOtherHomePageActivity;
import com.ellara.light.universepage.activity.MineSmallBlackHouseListActivity;
import com.ellara.light.universepage.activity.MineniversePKTailorBgActivity;
import com.ellara.light.universepage.activity.SetRemarksActivity;
import com.ellara.light.universepage.activity.ShowRemarksActivity;
import com.ellara.light.universepage.activity.ShowUniverseListImgActivity;
import com.ellara.light.universepage.activity.SmallBlackHouseDetailsActivity;
import com.ellara.light.universepage.activity.UniverseDetilesActivity;
import com.ellara.light.universepage.activity.UniverseUserFansActivity;
import com.ellara.light.webview.MineBarH5Activity;

/**
 * Holds only constants and static methods and keeps no mutable field, so the result of any call
 * depends on its arguments, the settings store, the user DAO and Glide, and nothing is carried
 * from one call to the next inside this class.
 */
public class AppUiHelper {
    /**
     * Item type tags compared with getType() of BookItem, BannerBean and BannerItem.
     * onRecommandItemClick and the five-argument toCartoonDetailActivity route on them, and
     * isShowHeads and isShowSp remove list entries whose type is none of these four, including
     * entries with a null type.
     */
    public static final String TYPE_COMIC = "comic";
    public static final String TYPE_VIP = "vip";
    public static final String TYPE_S2019 = "s2019";
    public static final String TYPE_ALBUM = "album";

    /**
     * Reference width and height handed to getAnoHeigh together with the computed column width
     * when the three-column book-list grid sizes its covers.
     */
    public static final int BOOK_LIST_ITEM_W = 138;
    public static final int BOOK_LIST_ITEM_H = 190;

    /**
     * Cover proportions passed to getAnoHeigh in the cover grids and lists.
     */
    public static final int ITEM_W = 630;
    public static final int ITEM_H = 840;
    /**
     * Top and bottom padding in dp, converted with dip2px, applied to every cell of the two- and
     * three-column recommendation and book-list grids so rows do not touch.
     */
    public static final int ITEM_MARGIN_DP = 5;

    /**
     * Chooses a pay-month layout from the block's column count: 3 selects the three-column grid,
     * and 1 or any other count, such as 2 or 0, falls through to the one-card-per-row list. A null
     * block adds nothing to models.
     */
    public static void mShowPayMonthModelItem(LinearLayout models, SectionBlock mBlock, Context context, int theme, Activity activity) {
        if (mBlock != null) {
            if (mBlock.getCol_count() == 1) {
                mOnePayMonthModelItem(models, mBlock, context, activity);
            } else if (mBlock.getCol_count() == 3) {
                mThreePayMonthModelItem(models, mBlock, context, activity);
            } else {
                mOnePayMonthModelItem(models, mBlock, context, activity);
            }
        }
    }

    /**
     * Pay-month sections of this kind are rendered only in the three-column style; the two flags
     * are passed through and decide the badge drawn on each card. A null section adds nothing.
     */
    public static void mShowPayMonthModelItems(LinearLayout models, ComicSection mSection, Context context, Activity activity, boolean isFree, boolean isLimitedFree) {
        if (mSection != null) {
            mThreePayMonthModelItems(models, mSection, context, activity, isFree, isLimitedFree);
        }
    }

    /**
     * Appends a vertical wrapper holding a FlowLayout of cards to models, one inflated card per
     * non-null PayMonthItem. Every card gets the same width and height, a badge chosen from the
     * two flags, a cover and a click that opens comic details. Null items are skipped without
     * leaving a gap.
     */
    public static void mThreePayMonthModelItems(LinearLayout models, ComicSection mSection, final Context context, final Activity activity, boolean isFree, boolean isLimitedFree) {
        // Returns before any view is touched, since dip2px, the screen width and View.inflate all
        // need a context.
        if (context == null) return;
        if (mSection == null) return;
        try {
            final List<PayMonthItem> mBookItems = mSection.getData();
            // A null or empty list returns before the wrapper is added, so an empty section leaves
            // models without an extra empty child.
            if (mBookItems == null || mBookItems.size() == 0) return;
            LinearLayout fl = new LinearLayout(activity);
            FlowLayout img = new FlowLayout(context);
            LinearLayout.LayoutParams lpTwo = new LinearLayout.LayoutParams(-1, -2);
            img.setHorizontalSpacing(DensityUtils.dip2px(context, 3.5f));
            fl.setOrientation(LinearLayout.VERTICAL);
            fl.addView(img);
            models.addView(fl, lpTwo);
            // Three columns share the screen width minus 27 dp of margins and spacing,
            // integer-divided. At density 3 on a 1080 px screen, 27 dp is 81 px, and (1080 - 81) /
            // 3 gives 333 px per card.
            final int iW = (ScreenUtils.getScreenWidth(context) - DensityUtils.dip2px(context, 27)) / 3;
            final int iH = ViewSizeUtils.getAnoHeigh(ITEM_W, ITEM_H, iW);
            for (int i = 0; i < mBookItems.size(); i++) {
                final PayMonthItem mItem = mBookItems.get(i);
                if (mItem != null) {
                    View view = View.inflate(context, R.layout.item_main_pay_month_three_other, null);
                    final ImageView iv = (ImageView) view.findViewById(R.id.iv_one);
                    TextView tvStat = (TextView) view.findViewById(R.id.tv_status);
                    TextView tvStatTwo = (TextView) view.findViewById(R.id.tv_status_two);
                    TextView tvName = (TextView) view.findViewById(R.id.tv_one_name);
                    TextView tvMark = (TextView) view.findViewById(R.id.tv_update_name);
                    RelativeLayout rlOne = (RelativeLayout) view.findViewById(R.id.rl_one);
                    //加载图片
                    if (iW != 0 && iH != 0) {
                        RelativeLayout.LayoutParams imgParams = (RelativeLayout.LayoutParams) rlOne.getLayoutParams();
                        if (imgParams != null) {
                            imgParams.height = iH;
                            imgParams.width = iW;
                            rlOne.setLayoutParams(imgParams);
                        }
                        RelativeLayout.LayoutParams tagImgParams = (RelativeLayout.LayoutParams) iv.getLayoutParams();
                        if (tagImgParams != null) {
                            tagImgParams.width = iW;
                            iv.setLayoutParams(tagImgParams);
                        }
                    }

                    // FIT_XY stretches the cover to the view bounds without keeping its aspect
                    // ratio, so the fixed card size decides the cover's shape.
                    setFitXY(iv);
                    setTextViewSize(tvName);
                    //title
                    tvName.setText(mItem.getName());
                    // The badge is chosen in a fixed order: isFree wins over isLimitedFree, and
                    // when neither is set the card shows the VIP saving and a fixed discount
                    // label. Free and default cards use tvStat, while limited-free cards hide it
                    // and use tvStatTwo with a remaining-days mark instead of the latest chapter.
                    if (isFree) {
                        tvStatTwo.setVisibility(View.GONE);
                        tvStat.setVisibility(View.VISIBLE);
                        tvMark.setText("更新至" + mItem.getLatest_chapter_name());
                        tvStat.setText("免费");
                        tvStat.setBackgroundResource(R.color.bg_ff7755);
                    } else if (isLimitedFree) {
                        tvStatTwo.setVisibility(View.VISIBLE);
                        tvStat.setVisibility(View.GONE);
                        tvMark.setText("剩余" + mItem.getRemain_day() + "天");
                        setTextViewSize(tvStatTwo);
                        tvStatTwo.setText("限时免费");
                        tvStatTwo.setBackgroundResource(R.color.bg_b60016);
                    } else {
                        tvStatTwo.setVisibility(View.GONE);
                        tvStat.setVisibility(View.VISIBLE);
                        tvMark.setText("VIP省" + mItem.getVip_save() + "钻石");
                        tvStat.setText("8折");
                        tvStat.setBackgroundResource(R.color.bg_FF0000);
                    }

                    //海报
                    if (!TextUtils.isEmpty(mItem.getCover())
                            && !mItem.getCover().equals(iv.getTag(R.id.show_img))) {
                        // Round 0 and width 0 select the fit-center branch of getBitmap with the
                        // loading placeholder and no size override.
                        getBitmap(context, iv, mItem.getCover(), 0, 0, 0, 0, 0);
                        iv.setTag(R.id.show_img, mItem.getCover());
                    }
                    // The id is turned into text with string concatenation because the details
                    // screen receives the comic id as a String extra; showChoose false is passed.
                    view.setOnClickListener(new OneSecondClickListener() {
                        @Override
                        public void onMultiClick(View v) {
                            toCartoonDetailActivity(activity, "" + mItem.getId(), false);
                        }
                    });
                    img.addView(view);
                }
            }
        } catch (Exception e) {
            getException(e);
        }
    }

    /**
     * Appends one FlowLayout with one card per row for a block, gives models a rounded background
     * in the block's colour, and fills each card with a fixed-width cover, title, author, latest
     * chapter, description, an optional flag image and a row of tag chips.
     */
    public static void mOnePayMonthModelItem(LinearLayout models, SectionBlock mBlock, final Context context, final Activity activity) {
        if (context == null) return;
        if (mBlock == null) return;
        try {
            final List<ComicCard> mBookItems = mBlock.getData();
            if (mBookItems == null || mBookItems.size() == 0) return;
            FlowLayout img = new FlowLayout(context);
            LinearLayout.LayoutParams lpTwo = new LinearLayout.LayoutParams(-1, -2);
            // 20 dp of vertical spacing separates the stacked cards; the padding keeps 10 dp at
            // the sides, 25 dp above the first card and 20 dp below the last.
            img.setVerticalSpacing(DensityUtils.dip2px(context, 20));
            img.setPadding(DensityUtils.dip2px(context, 10f),DensityUtils.dip2px(context, 25f),DensityUtils.dip2px(context, 10f),DensityUtils.dip2px(context, 20f));
            models.addView(img, lpTwo);
            // The background colour comes from the server block. If getColor() is null or its
            // string cannot be parsed by Color.parseColor, the exception lands here and models
            // falls back to the shape_bg_ff7755 drawable, so the section still has a background.
            // The corner radius is 10 dp either way.
            try {
                GradientDrawable bg = new GradientDrawable();
                bg.setShape(GradientDrawable.RECTANGLE); // Shape
                bg.setCornerRadius(DensityUtils.dip2px(context, 10));
                bg.setColor(Color.parseColor(mBlock.getColor().getBackground_()));
                models.setBackground(bg);
            } catch (Exception e) {
                getException(e);
                models.setBackgroundResource(R.drawable.shape_bg_ff7755);
            }
            // A fixed 112 dp cover width, independent of screen width; at density 3 that is 336
            // px.
            final int iW = DensityUtils.dip2px(context, 112);
            final int iH = ViewSizeUtils.getAnoHeigh(ITEM_W, ITEM_H, iW);
            for (int i = 0; i < mBookItems.size(); i++) {
                final ComicCard mItem = mBookItems.get(i);
                if (mItem != null) {
                    View view = View.inflate(context, R.layout.item_main_pay_month_one, null);
                    ImageView stat = (ImageView) view.findViewById(R.id.iv_stat);
                    ImageView iv = (ImageView) view.findViewById(R.id.iv_one);
                    TextView tvName = (TextView) view.findViewById(R.id.tv_one_name);
                    TextView tvMark = (TextView) view.findViewById(R.id.tv_one_name_one);
                    TextView tvSc = (TextView) view.findViewById(R.id.tv_one_update_chapter_name);
                    TextView tvMes = (TextView) view.findViewById(R.id.tv_pay_content);
                    LinearLayout llClassifyBottom = (LinearLayout) view.findViewById(R.id.ll_add_stat);
                    //加载图片
                    setFitXY(iv);
                    if (iW != 0 && iH != 0) {
                        RelativeLayout.LayoutParams imgParams = (RelativeLayout.LayoutParams) iv.getLayoutParams();
                        if (imgParams != null) {
                            imgParams.height = iH;
                            imgParams.width = iW;
                            iv.setLayoutParams(imgParams);
                        }
                    }
                    setTextViewSize(tvName);
                    //title
                    tvName.setText(mItem.getName());
                    // Without an author object the author line keeps whatever text the inflated
                    // layout gives it.
                    if (mItem.getAuthor() != null) {
                        tvSc.setText(mItem.getAuthor().getNickname());
                    }
                    tvMark.setText("更新至" + mItem.getLatest_chapter_name());
                    tvMes.setText(mItem.getDescription());
                    //海报
                    if (!TextUtils.isEmpty(mItem.getCover())
                            && !mItem.getCover().equals(iv.getTag(R.id.show_img))) {
                        // A radius of 4 selects the rounded branch of getBitmap, which also uses
                        // the head placeholder and center-crop.
                        getBitmap(context, iv, mItem.getCover(), 4, 0, 0, 0, 0);
                        iv.setTag(R.id.show_img, mItem.getCover());
                    }
                    // The flag image is requested only when the item has a flag URL, so items
                    // without one keep the layout's own image in that slot.
                    if (!TextUtils.isEmpty(mItem.getFlag_img_url())
                            && !mItem.getFlag_img_url().equals(stat.getTag(R.id.show_img))) {
                        getBitmap(context, stat, mItem.getFlag_img_url(), 0, 0, 0, 0, 0);
                        stat.setTag(R.id.show_img, mItem.getFlag_img_url());
                    }
                    view.setOnClickListener(new OneSecondClickListener() {
                        @Override
                        public void onMultiClick(View view) {
                            toCartoonDetailActivity(activity, "" + mItem.getId(), false);
                        }
                    });
                    // Clears whatever the inflated layout placed in the tag row before chips are
                    // added, so the row holds only the tags of this item.
                    llClassifyBottom.removeAllViews();
                    if (mItem != null) {
                        List<ComicTag> mList = mItem.getTags();
                        if (mList != null && mList.size() > 0) {
                            if (mList != null && mList.size() > 0) {
                                for (int j = 0; j < mList.size(); j++) {
                                    ComicTag key = mList.get(j);
                                    if (key != null) {
                                        // Each non-null tag inflates its own chip. The chip
                                        // background comes from getBg with the fixed pay-month
                                        // key, which returns shape_update_ffd611_bg, so every chip
                                        // in this list shares that background regardless of the
                                        // tag's name; the text colour is fixed to bg_970517.
                                        View mTagView = View.inflate(context, R.layout.item_main_update_add_mark, null);
                                        if (mTagView != null) {
                                            LinearLayout llShow = (LinearLayout) mTagView.findViewById(R.id.ll_update_add_mark_item);
                                            TextView tvTag = (TextView) mTagView.findViewById(R.id.tv_cartoon_mark);
                                            if (key == null) {
                                                llShow.setVisibility(View.GONE);
                                            }
                                            tvTag.setText(key.getName());
                                            tvTag.setTextColor(context.getResources().getColor(R.color.bg_970517));
                                            tvTag.setBackgroundResource(AppUiHelper.getBg("包月"));
                                        }
                                        // The chip is added to the row even when its inner views
                                        // could not be found, so the number of chips matches the
                                        // number of non-null tags.
                                        llClassifyBottom.addView(mTagView);
                                    }
                                }
                            }
                        }
                    }

                    img.addView(view);
                }
            }
        } catch (Exception e) {
            getException(e);
        }
    }

    /**
     * Appends a white rounded wrapper holding a three-column FlowLayout of covers with titles,
     * sets the block-coloured background and padding on models itself, and adds a button that
     * opens the classify screen when the block id is 2.
     */
    public static void mThreePayMonthModelItem(LinearLayout models, SectionBlock mBlock, final Context context, final Activity activity) {
        if (context == null) return;
        if (mBlock == null) return;
        try {
            final List<ComicCard> mBookItems = mBlock.getData();
            if (mBookItems == null || mBookItems.size() == 0) return;
            LinearLayout fl = new LinearLayout(activity);
            FlowLayout img = new FlowLayout(context);
            img.setPadding(DensityUtils.dip2px(context, 15),0,DensityUtils.dip2px(context, 14),0);
            LinearLayout.LayoutParams lpTwo = new LinearLayout.LayoutParams(-1, -2);
            fl.setBackgroundResource(R.drawable.shape_bg_ffffff);
            img.setHorizontalSpacing(DensityUtils.dip2px(context, 3));
            // This padding is set on the caller's container, not on a new view, so calling this
            // method changes the padding models already had.
            models.setPadding(DensityUtils.dip2px(context, 10f),DensityUtils.dip2px(context, 25f),DensityUtils.dip2px(context, 10f),DensityUtils.dip2px(context, 15f));
            fl.setOrientation(LinearLayout.VERTICAL);
            fl.addView(img);
            models.addView(fl, lpTwo);
            try {
                GradientDrawable bg = new GradientDrawable();
                bg.setShape(GradientDrawable.RECTANGLE); // Shape
                bg.setCornerRadius(DensityUtils.dip2px(context, 10));
                bg.setColor(Color.parseColor(mBlock.getColor().getBackground_()));
                models.setBackground(bg);
            } catch (Exception e) {
                getException(e);
                models.setBackgroundResource(R.drawable.shape_bg_ff7755);
            }
            // Three columns share the screen width minus 76 dp, integer-divided. At density 3 on a
            // 1080 px screen, 76 dp is 228 px, and (1080 - 228) / 3 gives 284 px per cover.
            final int iW = (ScreenUtils.getScreenWidth(context) - DensityUtils.dip2px(context, 76)) / 3;
            final int iH = ViewSizeUtils.getAnoHeigh(ITEM_W, ITEM_H, iW);
            for (int i = 0; i < mBookItems.size(); i++) {
                final ComicCard mItem = mBookItems.get(i);
                if (mItem != null) {
                    View view = View.inflate(context, R.layout.item_main_pay_month_three, null);
                    final ImageView iv = (ImageView) view.findViewById(R.id.iv_one);
                    TextView tvName = (TextView) view.findViewById(R.id.tv_one_name);
                    //加载图片
                    if (iW != 0 && iH != 0) {
                        RelativeLayout.LayoutParams imgParams = (RelativeLayout.LayoutParams) iv.getLayoutParams();
                        if (imgParams != null) {
                            imgParams.height = iH;
                            imgParams.width = iW;
                            iv.setLayoutParams(imgParams);
                        }
                    }
                    setFitXY(iv);
                    setTextViewSize(tvName);
                    //title
                    tvName.setText(mItem.getName());
                    //海报
                    if (!TextUtils.isEmpty(mItem.getCover())
                            && !mItem.getCover().equals(iv.getTag(R.id.show_img))) {
                        getBitmap(context, iv, mItem.getCover(), 4, 0, 0, 0, 0);
                        iv.setTag(R.id.show_img, mItem.getCover());
                    }
                    view.setOnClickListener(new OneSecondClickListener() {
                        @Override
                        public void onMultiClick(View v) {
                            toCartoonDetailActivity(activity, "" + mItem.getId(), false);
                        }
                    });
                    img.addView(view);
                }
            }
            // Only the block with id 2 gets the extra button, added inside the white wrapper below
            // the grid. Its click opens ClassifyActivity with end 0, free 0 and the third filter
            // value 2. Other block ids get no button.
            if(mBlock.getId() == 2) {
                final TextView tvMore = new TextView(activity);
                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(-1, -2);
                lp.setMargins(DensityUtils.dip2px(context, 10),
                        DensityUtils.dip2px(context, 14),
                        DensityUtils.dip2px(context, 10),
                        DensityUtils.dip2px(context, 13));
                tvMore.setText("更多");
                tvMore.setGravity(Gravity.CENTER);
                tvMore.setTextColor(context.getResources().getColor(R.color.bg_333333));
                tvMore.setPadding(0,DensityUtils.dip2px(context, 8f),0,DensityUtils.dip2px(context, 9f));
                tvMore.setBackgroundResource(R.drawable.shape_pay_fff_to_ccc_bg);
                fl.addView(tvMore, lp);
                tvMore.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        toClassifyActivity(activity, 0, 0, 2);
                    }
                });
            }
        } catch (Exception e) {
            getException(e);
        }
    }

    /**
     * Chooses the news layout by the number of cover URLs: exactly 1 gives a single wide image and
     * exactly 3 gives a three-image row. Any other count, including 2 or 4, and a null block or
     * list add nothing.
     */
    public static void mShowNewListItem(LinearLayout models, Context context, NewListBean mBlock, int itemWidth,int itemHeight) {
        if (mBlock != null) {
            List<String> mUrls = mBlock.getCover();
            if (mUrls != null && mUrls.size() > 0) {
                if (mUrls.size() == 1) {
                    mOneNewsModelItem(models, mUrls, context, itemWidth,itemHeight);
                } else if (mUrls.size() == 3) {
                    mThreeNewsModelItem(models, mUrls, context, itemWidth,itemHeight);
                }
            }
        }
    }

    public static void mOneNewsModelItem(LinearLayout models, final List<String> urls, final Context context, int itemWidth,int itemHeight) {
        if (context == null) return;
        if (urls == null || urls.size() == 0) {
            return;
        }
        try {
            //加载图片
            final int scaledHeight = ViewSizeUtils.getAnoHeigh(355, 164, itemWidth);
            RelativeLayout llImgShow = new RelativeLayout(context);
            //海报
             ImageView imageView = new ImageView(context);
            setFitXY(imageView);
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams( itemWidth,scaledHeight);
            imageView.setId(R.id.id01);

            // A null first URL throws on equals; the catch then leaves models without the row,
            // since addView comes last.
            if (!urls.get(0).equals(imageView.getTag(R.id.show_img))) {
                getBitmap(context, imageView, urls.get(0), 0, 0, 0, itemWidth, scaledHeight);
                imageView.setTag(R.id.show_img, urls.get(0));
            }
            llImgShow.addView(imageView, params);

            models.addView(llImgShow);
        } catch (Exception e) {
            getException(e);
        }
    }

    public static void mThreeNewsModelItem(LinearLayout models, final List<String> urls, final Context context, int itemWidth,int itemHeight) {
        if (context == null) return;
        if (urls == null || urls.size() == 0) {
            return;
        }
        try {
            // The three-image layout reads the first three URLs, so a shorter list throws
            // IndexOutOfBoundsException before the view is added and models is left unchanged.
            // mShowNewListItem calls this only with exactly three covers.
            View view = View.inflate(context, R.layout.item_main_new_three_img, null);
            final ImageView ivOne = (ImageView) view.findViewById(R.id.iv_one);
            final ImageView ivTwo = (ImageView) view.findViewById(R.id.iv_two);
            final ImageView ivThree = (ImageView) view.findViewById(R.id.iv_three);
            //加载图片
            if (!TextUtils.isEmpty(urls.get(0))
                    && !urls.get(0).equals(ivOne.getTag(R.id.show_img))) {
                getBitmap(context, ivOne, urls.get(0), 0, 0, 0, 0, 0);
                ivOne.setTag(R.id.show_img, urls.get(0));
            }
            if (!TextUtils.isEmpty(urls.get(1))
                    && !urls.get(1).equals(ivTwo.getTag(R.id.show_img))) {
                getBitmap(context, ivTwo, urls.get(1), 0, 0, 0, 0, 0);
                ivTwo.setTag(R.id.show_img, urls.get(1));
            }
            if (!TextUtils.isEmpty(urls.get(2))
                    && !urls.get(2).equals(ivThree.getTag(R.id.show_img))) {
                getBitmap(context, ivThree, urls.get(2), 0, 0, 0, 0, 0);
                ivThree.setTag(R.id.show_img, urls.get(2));
            }

            models.addView(view);
        } catch (Exception e) {
            getException(e);
        }
    }

    /**
     * Builds the three-column recommendation grid under a comic's details. Unlike the other grids,
     * it also fixes the height of models from the number of rows, so the container reserves space
     * before the images load.
     */
    public static void mThreeCartoonReadDetailsModelItem(LinearLayout models, final List<CartoonDetailItem> urls,
                                                         final Context context, final Activity activity) {
        if (context == null) return;
        try {
            if (urls == null || urls.size() == 0) {
                return;
            }
            // Three columns share the screen width minus 50 dp; at density 3 on a 1080 px screen
            // that is (1080 - 150) / 3 = 310 px, and the height follows the 119 by 163 reference
            // proportions.
            final int itemWidth = (ScreenUtils.getScreenWidth(context) - DensityUtils.dip2px(context, 50)) / 3;
            final int itemHeight = ViewSizeUtils.getAnoHeigh(119, 163, itemWidth);
            // Rows are counted by rounding up with a floor of one: 4 to 6 items give 2 rows, and 1
            // to 3 items give 1.
            int iCount = (int) ((urls.size() + 2) / 3);
            if (iCount <= 0) {
                iCount = 1;
            }
            // models must sit inside a LinearLayout, since its layout params are cast to
            // LinearLayout.LayoutParams; any other parent throws here and the catch leaves the
            // grid unbuilt.
            LinearLayout.LayoutParams paramsLL = (LinearLayout.LayoutParams) models.getLayoutParams();
            if (paramsLL != null) {
                // Each row reserves the cover height plus 34 dp for the title and spacing. With 5
                // items the count is 2 rows, so at density 3 and a 300 px cover the height is 2 *
                // (300 + 102) = 804 px.
                paramsLL.height = iCount * (itemHeight + DensityUtils.dip2px(context, 34));
                models.setLayoutParams(paramsLL);
            }
            FlowLayout fl = new FlowLayout(context);
            fl.setHorizontalSpacing(DensityUtils.dip2px(context, 10));
            LinearLayout.LayoutParams lpTwo = new LinearLayout.LayoutParams(-1, -2);
            models.addView(fl, lpTwo);

            for (int i = 0; i < urls.size(); i++) {
                final CartoonDetailItem urlsItem = urls.get(i);
                if (urlsItem != null) {

                    View view = View.inflate(context, R.layout.item_cattoon_details_three_item, null);
                    final ImageView imageView = (ImageView) view.findViewById(R.id.iv_cartoon_detail_bottom_one_img);
                    TextView tv = (TextView) view.findViewById(R.id.iv_cartoon_detail_bottom_one_name);

                    if (itemWidth != 0 && itemHeight != 0) {
                        LinearLayout.LayoutParams imgParams = (LinearLayout.LayoutParams) imageView.getLayoutParams();
                        if (imgParams != null) {
                            imgParams.height = itemHeight;
                            imgParams.width = itemWidth;
                            imageView.setLayoutParams(imgParams);
                        }
                        LinearLayout.LayoutParams tvParams = (LinearLayout.LayoutParams) tv.getLayoutParams();
                        if (tvParams != null) {
                            tvParams.width = itemWidth;
                            tv.setLayoutParams(tvParams);
                        }
                    }

                    // The title is set before bolding; both act on the same TextView, so the order
                    // does not change what is shown.
                    tv.setText(urls.get(i).getName());
                    setTextViewSize(tv);
                    // The cover must be non-null: equals on a null cover throws, the catch ends
                    // the loop, and the cards already added remain.
                    if (!urls.get(i).getCover().equals(imageView.getTag(R.id.show_img))) {
                        getBitmap(context, imageView, urls.get(i).getCover(), 0, 0, 0, itemWidth, itemHeight);
                        imageView.setTag(R.id.show_img, urls.get(i).getCover());
                    }

                    // The click goes on the cover image only; tapping the title does nothing.
                    setRecommandCartoonDetailsEvent(imageView, urlsItem, activity);

                    fl.addView(view);

                }
            }
        } catch (Exception e) {
            getException(e);
        }
    }

    /**
     * theme 2 selects the two-column banner style and theme 3 the three-column cover style; any
     * other theme adds nothing.
     */
    public static void mShowBookListModelItem(LinearLayout models, BookListModel mBlock, Context context, int theme, final Activity activity) {
        if (theme == 2) {
            mBookListTwoModelItem(models, mBlock, context, activity);
        } else if (theme == 3) {
            mBookListThreeModelItem(models, mBlock, context, activity);
        }
    }

    /**
     * Builds a two-column grid of wide book-list banners with a name under each. It has no try
     * block, so a null mBlock or a null cover throws out to the caller instead of being logged.
     */
    public static void mBookListTwoModelItem(LinearLayout models, BookListModel mBlock, Context context, final Activity activity) {
        if (context == null) return;
        final List<BookListItem> mBookItems = mBlock.getItems();
        if (mBookItems == null || mBookItems.size() == 0) {
            return;
        }
        // Two columns share the screen width minus 37 dp, halved by the right shift. At density 3
        // on a 1080 px screen, (1080 - 111) >> 1 gives 484 px.
        int i = ScreenUtils.getScreenWidth(context) - DensityUtils.dip2px(context, 37);
        FlowLayout fl = new FlowLayout(context);
        fl.setHorizontalSpacing(DensityUtils.dip2px(context, 7));
        LinearLayout.LayoutParams lpTwo = new LinearLayout.LayoutParams(-1, -2);
        models.addView(fl, lpTwo);
        final int itemWidth = i >> 1;
        //加载图片
        final int scaledHeight = ViewSizeUtils.getAnoHeigh(720, 404, itemWidth);
        for (int j = 0; j < mBookItems.size(); j++) {
            final BookListItem mItem = mBookItems.get(j);
            if (mItem != null) {
                RelativeLayout llImgShow = new RelativeLayout(context);
                llImgShow.setLayoutParams(new RelativeLayout.LayoutParams(itemWidth, ViewGroup.LayoutParams.WRAP_CONTENT));
                int dp = DensityUtils.dip2px(context, ITEM_MARGIN_DP);
                llImgShow.setPadding(0, dp, 0, dp);
                //海报
                MyImageView imageView = new MyImageView(context);
                setFitXY(imageView);
                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(itemWidth, scaledHeight);
                // The fixed id lets the name label below be placed with a BELOW rule that points
                // to this image.
                imageView.setId(R.id.id01);
                if (!mItem.getCover().equals(imageView.getTag(R.id.show_img))) {
                    getBitmap(context, imageView, mItem.getCover(), 0, 0, 0, itemWidth, scaledHeight);
                    imageView.setTag(R.id.show_img, mItem.getCover());
                }
                // The click is attached to the image only and opens the book list with its name as
                // the title.
                setRecommandBookListEvent(imageView, mItem, activity);
                llImgShow.addView(imageView, params);

                TextView tvCartoonName = ViewSizeUtils.gTextView(context, R.dimen.txt_size_twelve, R.color.bg_333333, mItem.getName(), true);
                tvCartoonName.setId(R.id.id02);
                tvCartoonName.setSingleLine();
                RelativeLayout.LayoutParams paramsTv = new RelativeLayout.LayoutParams(itemWidth, ViewGroup.LayoutParams.WRAP_CONTENT);
                // The name sits below the cover through the id01 rule, indented 8 dp from the left
                // and 8 dp below the image.
                paramsTv.addRule(RelativeLayout.BELOW, R.id.id01);
                paramsTv.setMargins(DensityUtils.dip2px(context, 8),
                        DensityUtils.dip2px(context, 8),
                        0,
                        0);
                llImgShow.addView(tvCartoonName, paramsTv);

                fl.addView(llImgShow);
            }
        }
    }

    /**
     * Builds a three-column grid of book-list covers from an inflated layout, each with a name, a
     * privacy badge and an optional status badge. Failures are caught, so cards added before an
     * error stay.
     */
    public static void mBookListThreeModelItem(LinearLayout models, BookListModel mBlock, Context context, final Activity activity) {
        if (context == null) return;
        try {
            final List<BookListItem> mBookItems = mBlock.getItems();
            if (mBookItems == null || mBookItems.size() == 0) {
                return;
            }
            // Three columns share the screen width minus 44 dp; at density 3 on a 1080 px screen
            // that is (1080 - 132) / 3 = 316 px.
            int i = ScreenUtils.getScreenWidth(context) - DensityUtils.dip2px(context, 44);
            FlowLayout fl = new FlowLayout(context);
            fl.setHorizontalSpacing(DensityUtils.dip2px(context, 7));
            LinearLayout.LayoutParams lpTwo = new LinearLayout.LayoutParams(-1, -2);
            models.addView(fl, lpTwo);
            final int itemWidth = i / 3;
            //加载图片
            final int scaledHeight = ViewSizeUtils.getAnoHeigh(BOOK_LIST_ITEM_W, BOOK_LIST_ITEM_H, itemWidth);
            for (int j = 0; j < mBookItems.size(); j++) {
                final BookListItem mItem = mBookItems.get(j);
                if (mItem != null) {
                    View view = View.inflate(context, R.layout.item_main_book_list_three_item, null);
                    TextView mStat = (TextView) view.findViewById(R.id.iv_stat);
                    TextView mOtherStat = (TextView) view.findViewById(R.id.iv_other_status);
                    ImageView imageView = (ImageView) view.findViewById(R.id.iv_one);
                    TextView tv = (TextView) view.findViewById(R.id.tv_name);
                    RelativeLayout rlShowItem = (RelativeLayout) view.findViewById(R.id.rl_show_item);
                    // The container, the cover and the name all get the same width, and the
                    // container and cover the same height, so the badges positioned inside the
                    // container line up with the cover's edges.
                    if (itemWidth != 0 && scaledHeight != 0) {
                        RelativeLayout.LayoutParams imgParams = (RelativeLayout.LayoutParams) rlShowItem.getLayoutParams();
                        if (imgParams != null) {
                            imgParams.height = scaledHeight;
                            imgParams.width = itemWidth;
                            rlShowItem.setLayoutParams(imgParams);
                        }

                        RelativeLayout.LayoutParams imgItemParams = (RelativeLayout.LayoutParams) imageView.getLayoutParams();
                        if (imgItemParams != null) {
                            imgItemParams.height = scaledHeight;
                            imgItemParams.width = itemWidth;
                            imageView.setLayoutParams(imgItemParams);
                        }
                        RelativeLayout.LayoutParams tvParams = (RelativeLayout.LayoutParams) tv.getLayoutParams();
                        if (tvParams != null) {
                            tvParams.width = itemWidth;
                            tv.setLayoutParams(tvParams);
                        }
                    }

                    tv.setSingleLine();
                    tv.setText(mItem.getName());
                    // is_public equal to 1 hides the privacy badge; any other value, such as 0,
                    // shows it.
                    mStat.setVisibility(mItem.getIs_public() == 1 ? View.GONE : View.VISIBLE);
                    //海报
                    if (!mItem.getCover().equals(imageView.getTag(R.id.show_img))) {
                        getBitmap(context, imageView, mItem.getCover(), 0, 0, 0, itemWidth, scaledHeight);
                        imageView.setTag(R.id.show_img, mItem.getCover());
                    }
                    setRecommandBookListEvent(imageView, mItem, activity);
                    // The status badge appears only when the item carries non-empty status text
                    // and is hidden otherwise, so cards without a status do not keep an empty
                    // badge.
                    if (!TextUtils.isEmpty(mItem.getStatus_txt())) {
                        mOtherStat.setVisibility(View.VISIBLE);
                        mOtherStat.setText(mItem.getStatus_txt());
                    } else {
                        mOtherStat.setVisibility(View.GONE);
                    }
                    fl.addView(view);
                }
            }
        } catch (Exception e) {
            getException(e);
        }
    }

    /**
     * theme 2 selects the two-column banner style and theme 3 the three-column cover style; any
     * other theme adds nothing.
     */
    public static void mShowModelItem(LinearLayout models, BookModel mBlock, Context context, int theme, final Activity activity) {
        if (theme == 2) {
            mTwoModelItem(models, mBlock, context, activity);
        } else if (theme == 3) {
            mThreeModelItem(models, mBlock, context, activity);
        }
    }

    /**
     * Builds a two-column grid of wide recommendation banners, each with a bold title and, by
     * type, a second line: joined tag names for comics, the author nickname for albums, and
     * nothing for other types. There is no try block, so a null mBlock or null cover throws to the
     * caller.
     */
    public static void mTwoModelItem(LinearLayout models, BookModel mBlock, Context context, final Activity activity) {
        if (context == null) return;
        final List<BookItem> mBookItems = mBlock.getItems();
        if (mBookItems == null || mBookItems.size() == 0) {
            return;
        }
        // Two columns share the screen width minus 3 dp, halved by the shift; at density 3 on a
        // 1080 px screen, (1080 - 9) >> 1 gives 535 px.
        int i = ScreenUtils.getScreenWidth(context) - DensityUtils.dip2px(context, 3);
        FlowLayout fl = new FlowLayout(context);
        fl.setHorizontalSpacing(DensityUtils.dip2px(context, 3));
        LinearLayout.LayoutParams lpTwo = new LinearLayout.LayoutParams(-1, -2);
        models.addView(fl, lpTwo);
        final int itemWidth = i >> 1;
        //加载图片
        final int scaledHeight = ViewSizeUtils.getAnoHeigh(720, 404, itemWidth);
        for (int j = 0; j < mBookItems.size(); j++) {
            final BookItem mItem = mBookItems.get(j);
            if (mItem != null) {
                RelativeLayout llImgShow = new RelativeLayout(context);
                llImgShow.setLayoutParams(new RelativeLayout.LayoutParams(itemWidth, ViewGroup.LayoutParams.WRAP_CONTENT));
                int dp = DensityUtils.dip2px(context, ITEM_MARGIN_DP);
                llImgShow.setPadding(0, dp, 0, dp);
                //海报
                MyImageView imageView = new MyImageView(context);
                setFitXY(imageView);
                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(itemWidth, scaledHeight);
                imageView.setId(R.id.id01);
                if (!mItem.getCover().equals(imageView.getTag(R.id.show_img))) {
                    getBitmap(context, imageView, mItem.getCover(), 0, 0, 0, itemWidth, scaledHeight);
                    imageView.setTag(R.id.show_img, mItem.getCover());
                }
                // Clicks are handled by onRecommandItemClick, which routes by the item's type
                // rather than opening comic details directly.
                setRecommandEvent(imageView, mItem, activity);
                llImgShow.addView(imageView, params);

                TextView tvCartoonName = ViewSizeUtils.gTextView(context, R.dimen.txt_size_thirteen, R.color.bg_333333, mItem.getTitle(), true);
                tvCartoonName.setId(R.id.id02);
                tvCartoonName.setSingleLine();
                setTextViewSize(tvCartoonName);
                RelativeLayout.LayoutParams paramsTv = new RelativeLayout.LayoutParams(itemWidth, ViewGroup.LayoutParams.WRAP_CONTENT);
                paramsTv.addRule(RelativeLayout.BELOW, R.id.id01);
                paramsTv.setMargins(DensityUtils.dip2px(context, 8),
                        DensityUtils.dip2px(context, 8),
                        0,
                        0);
                llImgShow.addView(tvCartoonName, paramsTv);

                if (AppUiHelper.TYPE_COMIC.equals(mItem.getType())) {
                    List<ComicTag> mList = mItem.getTags();
                    if (mList != null && mList.size() > 0) {
                        // Tag names are joined with three spaces after each one; tags named A and
                        // B give "A   B   ", which is shown on a single line below the title.
                        String sName = "";
                        for (int q = 0; q < mList.size(); q++) {
                            ComicTag mMark = mList.get(q);
                            sName = sName + mMark.getName() + "   ";
                        }
                        TextView mSC = ViewSizeUtils.gTextView(context, R.dimen.txt_size_eleven, R.color.main_button_no_checked, sName, true);
                        mSC.setId(R.id.id03);
                        mSC.setSingleLine();
                        RelativeLayout.LayoutParams paramsTwo = new RelativeLayout.LayoutParams(itemWidth, ViewGroup.LayoutParams.WRAP_CONTENT);
                        paramsTwo.addRule(RelativeLayout.BELOW, R.id.id02);
                        paramsTwo.setMargins(DensityUtils.dip2px(context, 8),
                                DensityUtils.dip2px(context, 2),
                                0,
                                0);
                        mSC.setVisibility(sName.length() == 0 ? View.GONE : View.VISIBLE);
                        llImgShow.addView(mSC, paramsTwo);
                    }
                } else if (AppUiHelper.TYPE_ALBUM.equals(mItem.getType())) {
                    // Albums show the author's nickname as the second line; without an author the
                    // card has only the title.
                    AuthorInfo mAuthor = mItem.getAuthor();
                    if (mAuthor != null) {
                        TextView mSC = ViewSizeUtils.gTextView(context, R.dimen.txt_size_eleven, R.color.main_button_no_checked, mAuthor.getNickname(), true);
                        mSC.setId(R.id.id03);
                        mSC.setSingleLine();
                        RelativeLayout.LayoutParams paramsTwo = new RelativeLayout.LayoutParams(itemWidth, ViewGroup.LayoutParams.WRAP_CONTENT);
                        paramsTwo.addRule(RelativeLayout.BELOW, R.id.id02);
                        paramsTwo.setMargins(DensityUtils.dip2px(context, 8),
                                DensityUtils.dip2px(context, 2),
                                0,
                                0);
                        llImgShow.addView(mSC, paramsTwo);
                    }
                }

                fl.addView(llImgShow);
            }
        }
    }

    /**
     * Both overloads set the same scale type; the compiler picks this one when the argument's
     * static type is MyImageView.
     */
    private static void setFitXY(MyImageView imageView) {
        try {
            imageView.setScaleType(ImageView.ScaleType.FIT_XY);
        } catch (Exception e) {
            getException(e);
        }
    }

    private static void setFitXY(ImageView imageView) {
        try {
            imageView.setScaleType(ImageView.ScaleType.FIT_XY);
        } catch (Exception e) {
            getException(e);
        }
    }

    /**
     * Builds the three-column recommendation grid with the same title and second-line rules as the
     * two-column grid. Its body is wrapped in a try, so errors are logged and cards already added
     * stay.
     */
    public static void mThreeModelItem(LinearLayout models, BookModel mBlock, Context context, final Activity activity) {
        if (context == null) return;
        try {
            final List<BookItem> mBookItems = mBlock.getItems();
            if (mBookItems == null || mBookItems.size() == 0) {
                return;
            }
            // Three columns share the screen width minus 6.5 dp; at density 3 on a 1080 px screen,
            // 6.5 dp converts through dip2px and the remainder is split in three, and the height
            // follows the 119 by 163 proportions.
            int i = ScreenUtils.getScreenWidth(context) - DensityUtils.dip2px(context, 6.5f);
            FlowLayout fl = new FlowLayout(context);
            fl.setHorizontalSpacing(DensityUtils.dip2px(context, 3));
            LinearLayout.LayoutParams lpTwo = new LinearLayout.LayoutParams(-1, -2);
            models.addView(fl, lpTwo);
            final int itemWidth = i / 3;
            //加载图片
            final int scaledHeight = ViewSizeUtils.getAnoHeigh(119, 163, itemWidth);
            for (int j = 0; j < mBookItems.size(); j++) {
                final BookItem mItem = mBookItems.get(j);
                if (mItem != null) {
                    RelativeLayout llImgShow = new RelativeLayout(context);
                    llImgShow.setLayoutParams(new RelativeLayout.LayoutParams(itemWidth, ViewGroup.LayoutParams.WRAP_CONTENT));
                    int dp = DensityUtils.dip2px(context, ITEM_MARGIN_DP);
                    llImgShow.setPadding(0, dp, 0, dp);
                    //海报
                    MyImageView imageView = new MyImageView(context);
                    setFitXY(imageView);
                    RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(itemWidth, scaledHeight);
                    imageView.setId(R.id.id01);
                    if (!mItem.getCover().equals(imageView.getTag(R.id.show_img))) {
                        getBitmap(context, imageView, mItem.getCover(), 0, 0, 0, itemWidth, scaledHeight);
                        imageView.setTag(R.id.show_img, mItem.getCover());
                    }
                    setRecommandEvent(imageView, mItem, activity);
                    llImgShow.addView(imageView, params);

                    TextView tvCartoonName = ViewSizeUtils.gTextView(context, R.dimen.txt_size_thirteen, R.color.bg_333333, mItem.getTitle(), true);
                    tvCartoonName.setId(R.id.id02);
                    tvCartoonName.setSingleLine();
                    setTextViewSize(tvCartoonName);
                    RelativeLayout.LayoutParams paramsTv = new RelativeLayout.LayoutParams(itemWidth, ViewGroup.LayoutParams.WRAP_CONTENT);
                    paramsTv.addRule(RelativeLayout.BELOW, R.id.id01);
                    paramsTv.setMargins(DensityUtils.dip2px(context, 8),
                            DensityUtils.dip2px(context, 8),
                            0,
                            0);
                    llImgShow.addView(tvCartoonName, paramsTv);
                    if (AppUiHelper.TYPE_COMIC.equals(mItem.getType())) {
                        List<ComicTag> mList = mItem.getTags();
                        if (mList != null && mList.size() > 0) {
                            String sName = "";
                            for (int q = 0; q < mList.size(); q++) {
                                ComicTag mMark = mList.get(q);
                                sName = sName + mMark.getName() + "   ";
                            }
                            TextView mSC = ViewSizeUtils.gTextView(context, R.dimen.txt_size_eleven, R.color.main_button_no_checked, sName, true);
                            mSC.setId(R.id.id03);
                            mSC.setSingleLine();
                            RelativeLayout.LayoutParams paramsTwo = new RelativeLayout.LayoutParams(itemWidth, ViewGroup.LayoutParams.WRAP_CONTENT);
                            paramsTwo.addRule(RelativeLayout.BELOW, R.id.id02);
                            paramsTwo.setMargins(DensityUtils.dip2px(context, 8),
                                    DensityUtils.dip2px(context, 2),
                                    0,
                                    0);
                            mSC.setVisibility(sName.length() == 0 ? View.GONE : View.VISIBLE);
                            llImgShow.addView(mSC, paramsTwo);
                        }
                    } else if (AppUiHelper.TYPE_ALBUM.equals(mItem.getType())) {
                        AuthorInfo mAuthor = mItem.getAuthor();
                        if (mAuthor != null) {
                            TextView mSC = ViewSizeUtils.gTextView(context, R.dimen.txt_size_eleven, R.color.main_button_no_checked, mAuthor.getNickname(), true);
                            mSC.setId(R.id.id03);
                            mSC.setSingleLine();
                            RelativeLayout.LayoutParams paramsTwo = new RelativeLayout.LayoutParams(itemWidth, ViewGroup.LayoutParams.WRAP_CONTENT);
                            paramsTwo.addRule(RelativeLayout.BELOW, R.id.id02);
                            paramsTwo.setMargins(DensityUtils.dip2px(context, 8),
                                    DensityUtils.dip2px(context, 2),
                                    0,
                                    0);
                            llImgShow.addView(mSC, paramsTwo);
                        }
                    }

                    fl.addView(llImgShow);
                }
            }
        } catch (Exception e) {
            getException(e);
        }
    }

    /**
     * Attaches the click that routes a recommendation item through onRecommandItemClick; the item
     * is captured when the listener is created, so later changes to the variable in the caller do
     * not affect it.
     */
    public static void setRecommandEvent(View imageView, BookItem mItem, final Activity activity) {
        imageView.setOnClickListener(new OneSecondClickListener() {
            @Override
            public void onMultiClick(View v) {
                onRecommandItemClick(activity, mItem);
            }
        });
    }

    /**
     * Attaches the click that opens the captured book list's details.
     */
    public static void setRecommandBookListEvent(View imageView, BookListItem mItem, final Activity activity) {
        imageView.setOnClickListener(new OneSecondClickListener() {
            @Override
            public void onMultiClick(View v) {
                onRecommandBookListItemClick(activity, mItem);
            }
        });
    }

    /**
     * Attaches a click that opens comic details with the bean's id as text; a null bean makes the
     * click do nothing.
     */
    public static void setRecommandCartoonDetailsEvent(View imageView, final CartoonDetailItem bean, final Activity activity) {
        imageView.setOnClickListener(new OneSecondClickListener() {
            @Override
            public void onMultiClick(View v) {
                if (bean != null) {
                    AppUiHelper.toCartoonDetailActivity(activity, bean.getId() + "", false);
                }
            }
        });
    }

    /**
     * Routes a recommendation by type. Comics open either a bottom-sliding comment-style detail
     * screen or the regular details screen, and report a statistic with stat 4 in both cases; vip
     * opens the pay-month list, s2019 the dissertation screen and album the book-list details with
     * an empty title. Other types do nothing.
     */
    public static void onRecommandItemClick(Activity activity, BookItem bookItem) {
        if (bookItem == null || activity == null) return;
        try {
            String sType = bookItem.getType();
            if (AppUiHelper.TYPE_COMIC.equals(sType)) {
                LoginUserBean info = UserDao.queryUserOne();
                // The bottom-sliding screen is chosen when the comic has no local read history or
                // no user is stored; only a stored user who has read history for this comic goes
                // straight to the details screen.
                if (ReadHistoryStore.queryReadHistoryOneBean(bookItem.getId() + "") == null || info == null) {
                    Intent toCartoonDetailsDialog = new Intent(activity, CommentCartoonDetailsListActivity.class);
                    // The comic id goes in here as an int extra, while toCartoonDetailActivity
                    // sends it as a String under the same key name.
                    toCartoonDetailsDialog.putExtra("to_cartoon_id", bookItem.getId());
                    activity.startActivity(toCartoonDetailsDialog);
                    activity.overridePendingTransition(R.anim.slide_in_bottom, R.anim.slide_out_bottom);
                } else {
                    toCartoonDetailActivity(activity, bookItem.getId() + "", false);
                }
                //TJ
                toTJ(activity, bookItem.getId() + "", 4);
            } else if (AppUiHelper.TYPE_VIP.equals(sType)) {
                toToPayMonthListActivity(activity, "");
            } else if (AppUiHelper.TYPE_S2019.equals(sType)) {
                toToDissertationActivity(activity, "");
            } else if (AppUiHelper.TYPE_ALBUM.equals(sType)) {
                toBookListDetailsActivity(activity, bookItem.getId(), "");
            }
        } catch (Exception e) {
            getException(e);
        }
    }

    /**
     * Opens book-list details with the item's id and its name as the screen title; a null item or
     * activity does nothing.
     */
    public static void onRecommandBookListItemClick(Activity activity, BookListItem bookItem) {
        if (bookItem == null || activity == null) return;
        try {
            toBookListDetailsActivity(activity, bookItem.getId(), bookItem.getName());
        } catch (Exception e) {
            getException(e);
        }
    }

    /**
     * Login-gated launch: checkIfUserOnLine calls onUserOnline with the current user or
     * onUserOffline, and the offline path opens LoginActivity instead. The number reaches the
     * screen as the to_page extra.
     */
    public static void toMineShowMoneyActivity(final Activity activity, final int number) {
        if (activity == null) return;
        UserUtils.checkIfUserOnLine(activity, new UserUtils.OnlineCallback() {
            @Override
            public String onUserOnline(LoginUserBean userInfo) {
                Intent toClassifyIntent = new Intent(activity, MineShowMoneyActivity.class);
                toClassifyIntent.putExtra("to_page", number);
                activity.startActivity(toClassifyIntent);
                return null;
            }

            @Override
            public void onUserOffline() {
                toLoginActivity(activity);
            }
        });
    }

    /**
     * Same login gate; online users get the consumption screen with no extras.
     */
    public static void toMineConsumptionActivity(final Activity activity) {
        if (activity == null) return;
        UserUtils.checkIfUserOnLine(activity, new UserUtils.OnlineCallback() {
            @Override
            public String onUserOnline(LoginUserBean userInfo) {
                Intent toClassifyIntent = new Intent(activity, MineConsumptionActivity.class);
                activity.startActivity(toClassifyIntent);
                return null;
            }

            @Override
            public void onUserOffline() {
                toLoginActivity(activity);
            }
        });
    }

    /**
     * Same login gate; number is passed as to_page to the task screen.
     */
    public static void toMineAllTaskActivity(final Activity activity, final int number) {
        if (activity == null) return;
        UserUtils.checkIfUserOnLine(activity, new UserUtils.OnlineCallback() {
            @Override
            public String onUserOnline(LoginUserBean userInfo) {
                Intent toClassifyIntent = new Intent(activity, MineAllTaskActivity.class);
                toClassifyIntent.putExtra("to_page", number);
                activity.startActivity(toClassifyIntent);
                return null;
            }

            @Override
            public void onUserOffline() {
                toLoginActivity(activity);
            }
        });
    }

    /**
     * Shows the sign-in dialog at most once per stored marker. The value of
     * TimeUtils.getTimesmorning() as text is compared with the content saved under
     * setting_sign_in_two; when it differs or nothing is stored and the user is online, the dialog
     * opens and the marker is saved. Offline users get nothing and nothing is saved, so a later
     * call can show it.
     */
    public static void toMineSignToInDialogTwoActivity(final Activity activity) {

        if (activity == null) return;
        try {
            String dd = "" + TimeUtils.getTimesmorning();
            Announcement mBeanSignTime = SaveSettingStore.querySetting("setting_sign_in_two");
            boolean b = mBeanSignTime != null && dd.equals(mBeanSignTime.getContent());
            if (!b) {
                UserUtils.checkIfUserOnLine(activity, new UserUtils.OnlineCallback() {
                    @Override
                    public String onUserOnline(LoginUserBean userInfo) {
                        Intent toClassifyIntent = new Intent(activity, MineSignToInDialogActivity.class);
                        activity.startActivity(toClassifyIntent);
                        // The marker is saved only after the dialog is started, so a failure in
                        // startActivity leaves it unset and the dialog is offered again.
                        SaveSettingStore.setSettingBean("setting_sign_in_two", dd, true);
                        return null;
                    }

                    @Override
                    public void onUserOffline() {
                    }
                });
            }

            // Independent of the sign-in check, the channel name is stored once under setting_name
            // when that key is absent; later calls leave the stored name unchanged.
            Announcement mBeanChannel = SaveSettingStore.querySetting("setting_name");
            if (mBeanChannel == null) {
                SaveSettingStore.setSettingBean("setting_name", ChannelUtils.getChannelNameTwo(activity), false);
            }
        } catch (Exception e) {
            getException(e);
        }
    }

    /**
     * Login-gated launch of the sign-in dialog with the show-in and fade-out animations; offline
     * users are sent to LoginActivity.
     */
    public static void toMineSignToInDialogActivity(final Activity activity) {
        if (activity == null) return;
        UserUtils.checkIfUserOnLine(activity, new UserUtils.OnlineCallback() {
            @Override
            public String onUserOnline(LoginUserBean userInfo) {
                Intent toClassifyIntent = new Intent(activity, MineSignToInDialogActivity.class);
                activity.startActivity(toClassifyIntent);
                activity.overridePendingTransition(R.anim.anim_img_show_in_300, R.anim.anim_view_show_500_out);
                return null;
            }

            @Override
            public void onUserOffline() {
                toLoginActivity(activity);
            }
        });
    }

    /**
     * Same login gate and animations for the advert variant of the sign-in dialog.
     */
    public static void toMineSignToInADDialogActivity(final Activity activity) {
        if (activity == null) return;
        UserUtils.checkIfUserOnLine(activity, new UserUtils.OnlineCallback() {
            @Override
            public String onUserOnline(LoginUserBean userInfo) {
                Intent toClassifyIntent = new Intent(activity, MineSignToInADDialogActivity.class);
                activity.startActivity(toClassifyIntent);
                activity.overridePendingTransition(R.anim.anim_img_show_in_300, R.anim.anim_view_show_500_out);
                return null;
            }

            @Override
            public void onUserOffline() {
                toLoginActivity(activity);
            }
        });
    }

    /**
     * Returns without opening anything when AppConfig.ISSHOWTASK is true. Otherwise passes the
     * task bean and a stat flag to the dialog, popping it in with the popup animations.
     */
    public static void toAllShowTaskDialogActivity(Activity activity, ShowTaskBean showTaskBean) {
        if (activity == null) return;
        try {
            if (AppConfig.ISSHOWTASK) return;
            int stat = 0;
            try {
                // The default Object.toString starts with the class name, so stat becomes 1 when
                // the caller is the reader screen and 0 for other screens, unless an activity
                // overrides toString.
                stat = activity.toString().contains("CartoonReadActivity") ? 1 : 0;
            } catch (Exception e) {
                getException(e);
            }
            Intent to = new Intent(activity, AllShowTaskDialogActivity.class);
            Bundle bundle = new Bundle();
            bundle.putSerializable("ShowTaskMessageBean", showTaskBean);
            bundle.putInt("stat", stat);
            to.putExtras(bundle);
            activity.startActivity(to);
            activity.overridePendingTransition(R.anim.popup_in, R.anim.popup_out);
        } catch (Exception e) {
            getException(e);
        }
    }

    /**
     * Same ISSHOWTASK check and stat flag as the show-task dialog, but opens the get-all-task
     * dialog sliding from the bottom.
     */
    public static void toGetAllTaskDialogActivity(Activity activity, ShowTaskBean showTaskBean) {
        if (activity == null) return;
        try {
            if (AppConfig.ISSHOWTASK) return;
            int stat = 0;
            try {
                stat = activity.toString().contains("CartoonReadActivity") ? 1 : 0;
            } catch (Exception e) {
                getException(e);
            }
            Intent toClassifyIntent = new Intent(activity, GetAllTaskDialogActivity.class);
            Bundle bundle = new Bundle();
            bundle.putSerializable("ShowTaskMessageBean", showTaskBean);
            bundle.putInt("stat", stat);
            toClassifyIntent.putExtras(bundle);
            activity.startActivity(toClassifyIntent);
            activity.overridePendingTransition(R.anim.slide_in_bottom, R.anim.slide_out_bottom);
        } catch (Exception e) {
            getException(e);
        }
    }

    /**
     * Same ISSHOWTASK check and stat flag again, for the variant of the get-all-task dialog used
     * when coins are involved.
     */
    public static void toGetAllTaskHasCoinsDialogActivity(Activity activity, ShowTaskBean showTaskBean) {
        if (activity == null) return;
        try {
            if (AppConfig.ISSHOWTASK) return;
            int stat = 0;
            try {
                stat = activity.toString().contains("CartoonReadActivity") ? 1 : 0;
            } catch (Exception e) {
                getException(e);
            }
            Intent toClassifyIntent = new Intent(activity, GetAllTaskHasCoinsDialogActivity.class);
            Bundle bundle = new Bundle();
            bundle.putSerializable("ShowTaskMessageBean", showTaskBean);
            bundle.putInt("stat", stat);
            toClassifyIntent.putExtras(bundle);
            activity.startActivity(toClassifyIntent);
            activity.overridePendingTransition(R.anim.slide_in_bottom, R.anim.slide_out_bottom);
        } catch (Exception e) {
            getException(e);
        }
    }

    /**
     * Opens the chapter list sliding from the bottom with the comic id as text, the chapter id as
     * an int and two VIP flags.
     */
    public static void toAllShowChapterListActivity(Activity activity, String bzxCartoonId, int chapterId, boolean is_vip, boolean belong_vip, boolean isSelectChapter) {
        if (activity == null) return;
        try {
            Intent toAllShowChapterListIntent = new Intent(activity, AllShowChapterListTwoActivity.class);
            toAllShowChapterListIntent.putExtra("to_cartoon_id", bzxCartoonId);
            toAllShowChapterListIntent.putExtra("to_chapter_id", chapterId);
            toAllShowChapterListIntent.putExtra("is_vip", is_vip);
            toAllShowChapterListIntent.putExtra("belong_vip", belong_vip);
            activity.startActivity(toAllShowChapterListIntent);
            activity.overridePendingTransition(R.anim.slide_in_bottom, R.anim.slide_out_bottom);
        } catch (Exception e) {
            AppUiHelper.getException(e);
        }
    }

    /**
     * Opens the guidance screen with a fade only when isShown is false; callers pass the result of
     * isShowGuidanceActivity, so the guide is skipped once both guidance flags are set.
     */
    public static void toGuidanceActivity(Activity activity, boolean isShown) {
        if (activity == null) return;
        if (isShown) return;
        try {
            activity.startActivity(new Intent(activity, GuidanceActivity.class));
            activity.overridePendingTransition(android.R.anim.fade_in,android.R.anim.fade_out);
        } catch (Exception e) {
            getException(e);
        }
    }

    public static void toGuidanceTwoActivity(Activity activity) {
        if (activity == null) return;
        try {
            activity.startActivity(new Intent(activity, GuidanceTwoActivity.class));
            activity.overridePendingTransition(android.R.anim.fade_in,android.R.anim.fade_out);
        } catch (Exception e) {
            getException(e);
        }
    }

    public static void toDiscoverActivity(Activity activity) {
        if (activity == null) return;
        try {
            activity.startActivity(new Intent(activity, DiscoverActivity.class));
        } catch (Exception e) {
            getException(e);
        }
    }

    /**
     * Extras use the keys defined by BookListDetailsActivity, so the id arrives as an int and the
     * title as a String.
     */
    public static void toBookListDetailsActivity(Activity activity, int id, String title) {
        if (activity == null) return;
        try {
            Intent toBookListDetailsIntent = new Intent(activity, BookListDetailsActivity.class);
            toBookListDetailsIntent.putExtra(BookListDetailsActivity.ID, id);
            toBookListDetailsIntent.putExtra(BookListDetailsActivity.TITLESTR, title);
            activity.startActivity(toBookListDetailsIntent);
        } catch (Exception e) {
            getException(e);
        }
    }

    /**
     * Login-gated launch of the user's own book lists; offline users get LoginActivity.
     */
    public static void toMyBookListActivity(final Activity activity) {
        if (activity == null) return;
        try {
            UserUtils.checkIfUserOnLine(activity, new UserUtils.OnlineCallback() {
                @Override
                public String onUserOnline(LoginUserBean userInfo) {
                    Intent toMyBookListIntent = new Intent(activity, MyBookListActivity.class);
                    activity.startActivity(toMyBookListIntent);
                    return null;
                }

                @Override
                public void onUserOffline() {
                    toLoginActivity(activity);
                }
            });
        } catch (Exception e) {
            getException(e);
        }
    }

    /**
     * Login-gated launch of the add-to-book-list screen for one comic, sliding from the bottom;
     * the comic id is an int extra under to_comic_id.
     */
    public static void toCartoonDetailsBookListActivity(final Activity activity, int comicId) {
        if (activity == null) return;
        try {
            UserUtils.checkIfUserOnLine(activity, new UserUtils.OnlineCallback() {
                @Override
                public String onUserOnline(LoginUserBean userInfo) {
                    Intent toCartoonDetailsBookListIntent = new Intent(activity, CartoonDetailsBookListActivity.class);
                    toCartoonDetailsBookListIntent.putExtra("to_comic_id", comicId);
                    activity.startActivity(toCartoonDetailsBookListIntent);
                    activity.overridePendingTransition(R.anim.slide_in_bottom, R.anim.slide_out_bottom);
                    return null;
                }

                @Override
                public void onUserOffline() {
                    toLoginActivity(activity);
                }
            });
        } catch (Exception e) {
            getException(e);
        }
    }

    /**
     * Login-gated launch of book-list creation; the boolean is passed under the key from.
     */
    public static void toCreateBookListActivity(final Activity activity, final boolean from) {
        if (activity == null) return;
        try {
            UserUtils.checkIfUserOnLine(activity, new UserUtils.OnlineCallback() {
                @Override
                public String onUserOnline(LoginUserBean userInfo) {
                    Intent toCreateBookListIntent = new Intent(activity, CreateBookListActivity.class);
                    toCreateBookListIntent.putExtra("from", from);
                    activity.startActivity(toCreateBookListIntent);
                    return null;
                }

                @Override
                public void onUserOffline() {
                    toLoginActivity(activity);
                }
            });
        } catch (Exception e) {
            getException(e);
        }
    }

    /**
     * Login-gated launch of the edit screen; the album bean travels as a Serializable under bean.
     */
    public static void toUpdateBookListActivity(final Activity activity, final AlbumBean albumBean) {
        if (activity == null) return;
        try {
            UserUtils.checkIfUserOnLine(activity, new UserUtils.OnlineCallback() {
                @Override
                public String onUserOnline(LoginUserBean userInfo) {
                    Intent toCreateBookListIntent = new Intent(activity, UpdateBookListActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("bean", albumBean);
                    toCreateBookListIntent.putExtras(bundle);
                    activity.startActivity(toCreateBookListIntent);
                    return null;
                }

                @Override
                public void onUserOffline() {
                    toLoginActivity(activity);
                }
            });
        } catch (Exception e) {
            getException(e);
        }
    }

    /**
     * Shorthand that opens the reward video screen.
     */
    public static void toADVideo(final Activity activity,int chapterId,String toFrom) {
        toRewardVideoActivity(activity,chapterId,toFrom);
    }

    /**
     * Login-gated launch of the reward video screen. The to_user_id extra carries the user's API
     * token here, while the GDT variant puts the user id under the same key. Exceptions here are
     * printed directly rather than through getException.
     */
    public static void toRewardVideoActivity(final Activity activity,int chapterId,String toFrom) {
        if (activity == null) return;
        try {
            UserUtils.checkIfUserOnLine(activity, new UserUtils.OnlineCallback() {
                @Override
                public String onUserOnline(LoginUserBean userInfo) {
                    Intent toRewardVideoIntent = new Intent(activity, RewardVideoActivity.class);
                    toRewardVideoIntent.putExtra("to_id", chapterId);
                    toRewardVideoIntent.putExtra("to_user_id", userInfo.getApi_token());
                    toRewardVideoIntent.putExtra("to_from", toFrom);
                    activity.startActivity(toRewardVideoIntent);
                    return null;
                }

                @Override
                public void onUserOffline() {
                    toLoginActivity(activity);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Login-gated launch of the GDT reward video screen with the show-in and fade-out animations;
     * to_user_id carries userInfo.getId().
     */
    public static void toRewardVideoGDTActivity(final Activity activity,int chapterId,String toFrom) {
        if (activity == null) return;
        try {
            UserUtils.checkIfUserOnLine(activity, new UserUtils.OnlineCallback() {
                @Override
                public String onUserOnline(LoginUserBean userInfo) {
                    Intent toRewardVideoIntent = new Intent(activity, RewardVideoGDTActivity.class);
                    toRewardVideoIntent.putExtra("to_id", chapterId);
                    toRewardVideoIntent.putExtra("to_user_id", userInfo.getId());
                    toRewardVideoIntent.putExtra("to_from", toFrom);
                    activity.startActivity(toRewardVideoIntent);
                    activity.overridePendingTransition(R.anim.anim_img_show_in_300, R.anim.anim_view_show_500_out);

                    return null;
                }

                @Override
                public void onUserOffline() {
                    toLoginActivity(activity);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Only shows the fixed 金币不足 toast through showMsg; no Activity is started.
     */
    public static void toBuyChooseCartoonChapterDownActivity(final Activity activity, List<ChapterBean> chapterBeans,
                                                             boolean isOpenBatchBuy, boolean isOpenBatchBuyReq, final int pay_balance_diamond) {
        if (activity == null) return;
        try {
            showMsg("金币不足", activity);
        } catch (Exception e) {
            getException(e);
        }
    }

    /**
     * Opens the pay-month list; an empty comic id is passed when the list is opened from a banner
     * or a push message.
     */
    public static void toToPayMonthListActivity(final Activity activity, String comicId) {
        if (activity == null) return;
        try {
            Intent toClassifyIntent = new Intent(activity, ToPayMonthListActivity.class);
            toClassifyIntent.putExtra("to_pay_month_comicid", comicId);
            activity.startActivity(toClassifyIntent);
        } catch (Exception e) {
            getException(e);
        }
    }

    public static void toToDissertationActivity(final Activity activity, String comicId) {
        if (activity == null) return;
        try {
            activity.startActivity(new Intent(activity, DissertationActivity.class));
        } catch (Exception e) {
            getException(e);
        }
    }

    /**
     * Both pay-month summary screens receive the comic id under to_pay_month_comicid, the same key
     * the list screen uses.
     */
    public static void toShowMainPayMonthActivity(final Activity activity, String comicId) {
        if (activity == null) return;
        try {
            Intent toClassifyIntent = new Intent(activity, ShowMainPayMonthActivity.class);
            toClassifyIntent.putExtra("to_pay_month_comicid", comicId);
            activity.startActivity(toClassifyIntent);
        } catch (Exception e) {
            getException(e);
        }
    }

    public static void toShowMainPayMonthOneActivity(final Activity activity, String comicId) {
        if (activity == null) return;
        try {
            Intent toClassifyIntent = new Intent(activity, ShowMainPayOneMoneythActivity.class);
            toClassifyIntent.putExtra("to_pay_month_comicid", comicId);
            activity.startActivity(toClassifyIntent);
        } catch (Exception e) {
            getException(e);
        }
    }

    /**
     * Defaults pay_one_to_three_day to false.
     */
    public static void toPayingMonthDialogActivity(final Activity activity, PayMonthBean bean, String comicId) {
        toPayingMonthDialogActivity(activity, bean, comicId, false);
    }

    /**
     * With a bean, the dialog gets the price with the yuan sign appended, so an rmb of 30 gives
     * "30元", plus the plan title and id. A null bean leaves those three extras out, and only the
     * flag and comic id are sent.
     */
    public static void toPayingMonthDialogActivity(final Activity activity, PayMonthBean bean,
                                                   String comicId, boolean pay_one_to_three_day) {
        if (activity == null) return;
        try {
            Intent mBeanChannel = new Intent(activity, PayingMonthDialogActivity.class);
            mBeanChannel.putExtra("pay_one_to_three_day", pay_one_to_three_day);
            if (bean != null) {
                mBeanChannel.putExtra("pay_money", bean.getRmb() + "元");
                mBeanChannel.putExtra("pay_month", bean.getTitle());
                mBeanChannel.putExtra("show_id", bean.getId());
            }
            mBeanChannel.putExtra("to_pay_month_comicid", comicId);
            activity.startActivity(mBeanChannel);
        } catch (Exception e) {
            getException(e);
        }
    }

    /**
     * Opens the pay-month screen sliding from the bottom with the comic's uuid and id as separate
     * String extras.
     */
    public static void toToPayMonthActivity(final Activity activity, String comicUuId, String comicId) {
        if (activity == null) return;
        try {
            Intent toPayMonthIntent = new Intent(activity, ToPayMonthActivity.class);
            toPayMonthIntent.putExtra("to_cartoon_url", comicUuId);
            toPayMonthIntent.putExtra("to_pay_month_comicid", comicId);
            activity.startActivity(toPayMonthIntent);
            activity.overridePendingTransition(R.anim.slide_in_bottom, R.anim.slide_out_bottom);
        } catch (Exception e) {
            getException(e);
        }
    }

    public static void toAllNumberBuyChapterActivity(Activity activity) {
        if (activity == null) return;
        try {
            activity.startActivity(new Intent(activity, AllNumberBuyChapterActivity.class));
            activity.overridePendingTransition(R.anim.anim_img_show_in, R.anim.anim_view_show_out);
        } catch (Exception e) {
            getException(e);
        }
    }

    /**
     * Started for a result with request code 30, so the caller's onActivityResult must check for
     * 30 to read the purchase outcome. The caller must be an Activity for this reason.
     */
    public static void toCartoonBuyDialogActivity(Activity activity, ChapterInfo cartoonDetailInfo, int openBatchStatus
    ) {
        if (activity == null) return;
        Intent chapterIntent = new Intent(activity, CartoonBuyDialogActivity.class);
        Bundle chapterBundle = new Bundle();
        chapterBundle.putSerializable("CartoonReadBean", cartoonDetailInfo);
        chapterBundle.putInt("CartoonReadBeanStatus", openBatchStatus);
        chapterIntent.putExtras(chapterBundle);
        activity.startActivityForResult(chapterIntent, 30);
    }

    public static void toShareToFriendActivity(final Activity activity) {
        if (activity == null) return;
        activity.startActivity(new Intent(activity, ShareToFriendContentActivity.class));
    }

    public static void toConcernWXActivity(Activity activity) {
        if (activity == null) return;
        activity.startActivity(new Intent(activity, ConcernWXActivity.class));
    }

    public static void toContactUsActivity(Activity activity) {
        if (activity == null) return;
        activity.startActivity(new Intent(activity, ContactUsActivity.class));
    }

    public static void toRedeemCodeActivity(Activity activity) {
        if (activity == null) return;
        activity.startActivity(new Intent(activity, RedeemCodeActivity.class));
    }

    /**
     * Opens the diamond rules page in the user web view with its title bar shown.
     */
    public static void toDiamondRuleActivity(Activity activity) {
        if (activity == null) return;
        toUserH5Activity(activity, "规则", AppConfig.API_WEB_RELU_TWO_URL, true);
    }

    /**
     * type 1 selects the first rules URL; any other value, such as 2 or 0, selects the third.
     */
    public static void toGoldRuleActivity(Activity activity, int type) {
        if (activity == null) return;
        toUserH5Activity(activity, "规则", type == 1 ? AppConfig.API_WEB_RELU_ONE_URL :
                AppConfig.API_WEB_RELU_THREE_URL, true);
    }

    /**
     * Defaults the type to comic, so the Context overload below starts CartoonDetailsActivity.
     */
    public static void toCartoonDetailActivity(Context context, String cartoonId, boolean showChoose) {
        toCartoonDetailActivity(context, cartoonId, showChoose, AppUiHelper.TYPE_COMIC);
    }

    /**
     * Only the comic type starts an Activity; other types are ignored here. Calls with an Activity
     * argument and a type resolve to the more specific Activity overload, which also reports
     * statistics and handles the other types, so this version is reached only when the argument's
     * static type is Context.
     */
    public static void toCartoonDetailActivity(Context activity, String cartoonId, boolean showChoose, String type) {
        if (activity == null) return;
        try {

            if (AppUiHelper.TYPE_COMIC.equals(type)) {
                Intent toCartoonDetailIntent = new Intent(activity, CartoonDetailsActivity.class);
                toCartoonDetailIntent.putExtra("to_cartoon_id", cartoonId);
                toCartoonDetailIntent.putExtra("to_cartoon_show_choose", showChoose);
                if (toCartoonDetailIntent != null) {
                    activity.startActivity(toCartoonDetailIntent);
                }
            }
        } catch (Exception e) {
            getException(e);
        }
    }

    /**
     * Filters banners in place, keeping only the four known types, and returns the same list
     * object. Exceptions are swallowed silently, and a null list is returned as null.
     */
    public static List<BannerBean> isShowHeads(List<BannerBean> mList) {
        try {
            if (mList != null || mList.size() > 0) {
                for (int i = 0; i < mList.size(); i++) {
                    BannerBean mBanner = mList.get(i);
                    if (!AppUiHelper.TYPE_COMIC.equals(mBanner.getType()) &&
                            !AppUiHelper.TYPE_VIP.equals(mBanner.getType()) &&
                            !AppUiHelper.TYPE_S2019.equals(mBanner.getType()) &&
                            !AppUiHelper.TYPE_ALBUM.equals(mBanner.getType())) {
                        mList.remove(mBanner);
                        // Stepping the index back keeps the loop on the element that slid into the
                        // removed slot. For [comic, x, vip], x is removed at index 1, the index
                        // drops to 0, and the loop's increment brings it back to 1, where vip now
                        // sits.
                        i--;
                    }
                }
            }
        } catch (Exception e) {
        }
        return mList;
    }

    /**
     * Same in-place type filter as isShowHeads, for BannerItem lists.
     */
    public static List<BannerItem> isShowSp(List<BannerItem> mList) {
        try {
            if (mList != null || mList.size() > 0) {
                for (int i = 0; i < mList.size(); i++) {
                    BannerItem mBanner = mList.get(i);
                    if (!AppUiHelper.TYPE_COMIC.equals(mBanner.getType()) &&
                            !AppUiHelper.TYPE_VIP.equals(mBanner.getType()) &&
                            !AppUiHelper.TYPE_S2019.equals(mBanner.getType()) &&
                            !AppUiHelper.TYPE_ALBUM.equals(mBanner.getType())) {
                        mList.remove(mBanner);
                        i--;
                    }
                }
            }
        } catch (Exception e) {
        }
        return mList;
    }

    /**
     * Defaults the statistic value to 2.
     */
    public static void toCartoonDetailActivity(Activity activity, String cartoonId, boolean showChoose, String type) {
        if (activity == null) return;
        try {
            toCartoonDetailActivity(activity, cartoonId, showChoose, type, 2);
        } catch (Exception e) {
            getException(e);
        }
    }

    /**
     * Routes by type: comic opens details and posts the statistic with stat, vip opens the
     * pay-month list, s2019 the dissertation screen, and album the book-list details. Other types
     * do nothing.
     */
    public static void toCartoonDetailActivity(Activity activity, String cartoonId, boolean showChoose, String type, int stat) {
        if (activity == null) return;
        try {

            if (AppUiHelper.TYPE_COMIC.equals(type)) {
                // The statistic is posted after the details screen is started, so a failure in
                // posting does not keep the screen from opening.
                toCartoonDetailActivity(activity, cartoonId, showChoose);
                toTJ(activity, "" + cartoonId, stat);
            } else if (AppUiHelper.TYPE_VIP.equals(type)) {
                toToPayMonthListActivity(activity, "");
            } else if (AppUiHelper.TYPE_S2019.equals(type)) {
                toToDissertationActivity(activity, "");
            } else if (AppUiHelper.TYPE_ALBUM.equals(type)) {
                // Album ids arrive as text and are parsed to int; text that is not a number, such
                // as an empty string, falls back to 0 and the details screen is still opened.
                int albumId = 0;
                try {
                    albumId = Integer.parseInt(cartoonId);
                } catch (Exception ex) {
                }
                toBookListDetailsActivity(activity, albumId, "");
            }
        } catch (Exception e) {
            getException(e);
        }
    }

    /**
     * Routes with statistic value 0; the other callers use 2 for the default route and 4 for
     * recommendation clicks.
     */
    public static void typeToActivity(Activity activity, String bzxCartoonId, String type) {
        if (activity == null) return;
        try {
            toCartoonDetailActivity(activity, bzxCartoonId, false, type, 0);
        } catch (Exception e) {
            getException(e);
        }
    }

    /**
     * Posts a view statistic through MainPageManager with the comic id and the stat value that
     * identifies where the view came from.
     */
    public static void toTJ(Activity activity, String cartoonId, int stat) {
        if (activity == null) return;
        try {
            MainPageManager.getInstance().doPostTongJi(activity, "" + cartoonId, stat);
        } catch (Exception e) {
            AppUiHelper.getException(e);
        }
    }

    /**
     * Reports an image load failure to Answers as an ErrLoadUrl event, but only in release builds,
     * for a non-empty URL and a non-null exception, and only when a useful message remains after
     * filtering.
     */
    public static void setFabricEvent(String url, GlideException e) {
        try {
            if (!AppConfig.RELEASE) return;
            if (TextUtils.isEmpty(url)) return;
            if (e == null) return;
        } catch (Exception ew) {
            getException(ew);
            return;
        }
        try {
            String sAll = "";
            // -1111 marks that no HttpException was found in the cause chain, so the filtering
            // below treats the failure like a success status.
            int istringCode = -1111;
            try {
                // Only the first cause is inspected, two levels deep: an HttpException wrapped in
                // a GlideException supplies the status code and message. An empty cause list
                // throws IndexOutOfBoundsException, which is caught here and leaves the text
                // empty, so nothing is reported.
                if (e.getCauses().get(0) instanceof GlideException) {
                    GlideException mGlideExceptionItem = (GlideException) e.getCauses().get(0);
                    if (mGlideExceptionItem.getCauses().get(0) instanceof HttpException) {
                        HttpException mHttpException = (HttpException) mGlideExceptionItem.getCauses().get(0);
                        int statusCode = mHttpException.getStatusCode();
                        istringCode = statusCode;
                        String stringCode = "";
                        if (statusCode == HttpException.UNKNOWN) {
                            stringCode = "UNKNOWN";
                        } else {
                            stringCode = statusCode + "";
                        }
                        String stringMessage = mHttpException.getMessage();
                        // For a 404 with message m the text becomes "code==404message==m", and the
                        // first cause's message is appended after "err==".
                        sAll = "code==" + stringCode + "message==" + stringMessage;
                    }
                }
                sAll = sAll + "err==" + e.getCauses().get(0).getMessage();
            } catch (Exception excw) {
                getException(excw);
            }
            // Only for no status or status 200 is the text cleared when it mentions an input
            // stream; a text containing InputStream is dropped, which also covers
            // ContentLengthInputStream. Failures with another status keep their text.
            if (istringCode == -1111 || istringCode == 200) {
                try {
                    if ("Failed to load resource".equals(sAll)) {
                        sAll = "";
                    }

                    if (sAll.contains("ContentLengthInputStream")) {
                        sAll = "";
                    }
                    if (sAll.contains("InputStream")) {
                        sAll = "";
                    }
                } catch (Exception ex) {
                    getException(ex);
                }
            }
            if (TextUtils.isEmpty(sAll)) return;
            // Only URLs containing http are reported, so local files and resource paths are never
            // logged.
            if (!(url.contains("http") || url.contains("https"))) return;
            Answers.getInstance().logCustom(new CustomEvent("ErrLoadUrl").
                    putCustomAttribute("errStr", sAll).putCustomAttribute("url", url));
        } catch (Exception ess) {
            getException(ess);
        }
    }

    /**
     * Passes the reward amounts under to_coin and to_exp; accepts any Context.
     */
    public static void toTaskDialogActivity(Context activity, int coins, int exp) {
        if (activity == null) return;
        Intent mTaskDialog = new Intent(activity, TaskDialogActivity.class);
        mTaskDialog.putExtra("to_coin", coins);
        mTaskDialog.putExtra("to_exp", exp);
        activity.startActivity(mTaskDialog);
    }

    public static void toMineSignToInAnimActivity(Context activity, int coins) {
        if (activity == null) return;
        Intent mSign = new Intent(activity, MineSignToInAnimActivity.class);
        mSign.putExtra("to_coin", coins);
        activity.startActivity(mSign);
    }

    /**
     * Passes the coin amount under to_coin, the same key the sign-in animation screen reads.
     */
    public static void toADInAnimActivity(Context activity, int coins) {
        if (activity == null) return;
        Intent mSign = new Intent(activity, ADInAnimActivity.class);
        mSign.putExtra("to_coin", coins);
        activity.startActivity(mSign);
    }

    public static void toNoLoginDialogActivity(Context activity) {
        if (activity == null) return;
        activity.startActivity(new Intent(activity, NoLoginDialogActivity.class));
    }

    public static void toNoLoginDialogOneActivity(Context activity) {
        if (activity == null) return;
        activity.startActivity(new Intent(activity, NoOnePayDialogActivity.class));
    }

    /**
     * showNumber picks the list screen: 1, 2 and 3 open the one-, two- and three-column screens
     * with the ids string, name and showNumber. Any other value opens nothing.
     */
    public static void toMainMoreListActivity(final Context activity, final String ids, final String name, final int showNumber) {
        if (activity == null) return;
        //two
        if (showNumber == 2) {
            Intent toActivity = new Intent(activity, MainMoreTwoListActivity.class);
            toActivity.putExtra("ids", ids);
            toActivity.putExtra("name", name);
            toActivity.putExtra("showNumber", showNumber);
            activity.startActivity(toActivity);
        } else if (showNumber == 3) {
            Intent toActivity = new Intent(activity, MainMoreThreeListActivity.class);
            toActivity.putExtra("ids", ids);
            toActivity.putExtra("name", name);
            toActivity.putExtra("showNumber", showNumber);
            activity.startActivity(toActivity);
        } else if (showNumber == 1) {
            Intent toActivity = new Intent(activity, MainMoreOneListActivity.class);
            toActivity.putExtra("ids", ids);
            toActivity.putExtra("name", name);
            toActivity.putExtra("showNumber", showNumber);
            activity.startActivity(toActivity);
        }
    }

    /**
     * Values 1, 2 and 3 all open the same book-list screen, which receives showNumber to choose
     * its layout; the ids here are an int. Any other value opens nothing.
     */
    public static void toBookListMoreListActivity(final Context activity, final int ids, final String name, final int showNumber) {
        if (activity == null) return;
        //two
        if (showNumber == 2) {
            Intent toActivity = new Intent(activity, BookListMoreThreeListActivity.class);
            toActivity.putExtra("ids", ids);
            toActivity.putExtra("name", name);
            toActivity.putExtra("showNumber", showNumber);
            activity.startActivity(toActivity);
        } else if (showNumber == 3) {
            Intent toActivity = new Intent(activity, BookListMoreThreeListActivity.class);
            toActivity.putExtra("ids", ids);
            toActivity.putExtra("name", name);
            toActivity.putExtra("showNumber", showNumber);
            activity.startActivity(toActivity);
        } else if (showNumber == 1) {
            Intent toActivity = new Intent(activity, BookListMoreThreeListActivity.class);
            toActivity.putExtra("ids", ids);
            toActivity.putExtra("name", name);
            toActivity.putExtra("showNumber", showNumber);
            activity.startActivity(toActivity);
        }
    }


    /**
     * Defaults the chapter id to the text "0".
     */
    public static void toRechargeActivity(final Activity activity, int number) {
        if (activity == null) return;
        toRechargeActivity(activity, number, 0 + "");
    }

    /**
     * The recharge screen receives only the chapter id under chapter_id.
     */
    public static void toRechargeActivity(final Activity activity, int number, String chaperId) {
        if (activity == null) return;
        Intent toActivity = new Intent(activity, RechargeActivity.class);
        toActivity.putExtra("chapter_id", chaperId);
        activity.startActivity(toActivity);
    }

    /**
     * Login-gated launch of the feedback screen; offline users get LoginActivity.
     */
    public static void toFeedbackActivity(final Activity activity) {
        if (activity == null) return;
        UserUtils.checkIfUserOnLine(activity, new UserUtils.OnlineCallback() {
            @Override
            public String onUserOnline(LoginUserBean userInfo) {
                Intent toClassifyIntent = new Intent(activity, FeedbackActivity.class);
                activity.startActivity(toClassifyIntent);
                return null;
            }

            @Override
            public void onUserOffline() {
                toLoginActivity(activity);
            }
        });
    }

    public static void toMineGetAllMessageListActivity(final Activity activity) {
        if (activity == null) return;
        activity.startActivity(new Intent(activity, MineGetAllMessageListActivity.class));
    }

    public static void toMineSystemMessageListActivity(final Context activity) {
        if (activity == null) return;
        activity.startActivity(new Intent(activity, MineSystemMessageListActivity.class));
    }

    /**
     * Login-gated launch of the praise message list; offline users get LoginActivity.
     */
    public static void toMinePraiseMessageListActivity(final Activity activity) {
        if (activity == null) return;
        UserUtils.checkIfUserOnLine(activity, new UserUtils.OnlineCallback() {
            @Override
            public String onUserOnline(LoginUserBean userInfo) {
                Intent toActivity = new Intent(activity, MinePraiseMessageListActivity.class);
                activity.startActivity(toActivity);
                return null;
            }

            @Override
            public void onUserOffline() {
                toLoginActivity(activity);
            }
        });
    }

    /**
     * Login-gated launch of the messages addressed to the user; offline users get LoginActivity.
     */
    public static void toMineToMeMessageListActivity(final Activity activity) {
        if (activity == null) return;
        UserUtils.checkIfUserOnLine(activity, new UserUtils.OnlineCallback() {
            @Override
            public String onUserOnline(LoginUserBean userInfo) {
                Intent toActivity = new Intent(activity, MineToMeMessageListActivity.class);
                activity.startActivity(toActivity);
                return null;
            }

            @Override
            public void onUserOffline() {
                toLoginActivity(activity);
            }
        });
    }

    public static void toSoftwareSettingActivity(Context activity) {
        if (activity == null) return;
        activity.startActivity(new Intent(activity, SoftwareSettingActivity.class));
    }

    /**
     * Passes the VIP state under IS_VIP so the profile settings screen can show member-only
     * options.
     */
    public static void toSettingMineContentActivity(final Context activity, boolean isVip) {
        if (activity == null) return;
        Intent toActivity = new Intent(activity, SettingMineContentActivity.class);
        toActivity.putExtra("IS_VIP", isVip);
        activity.startActivity(toActivity);
    }

    public static void toSettingMineName(final Context activity) {
        if (activity == null) return;
        activity.startActivity(new Intent(activity, SettingMineName.class));
    }

    public static void toMIneSettingBingMobile(final Context activity) {
        if (activity == null) return;
        activity.startActivity(new Intent(activity, MineSettingBingMobile.class));
    }

    public static void toMIneSettingBingTwoMobile(final Context activity) {
        if (activity == null) return;
        activity.startActivity(new Intent(activity, MineSettingBingTwoMobile.class));
    }

    public static void toMineSettingIdiographActivity(final Context activity) {
        if (activity == null) return;
        activity.startActivity(new Intent(activity, MineSettingIdiographActivity.class));
    }

    public static void toMineBuyCartoonListActivity(final Context activity) {
        if (activity == null) return;
        activity.startActivity(new Intent(activity, MineBuyCartoonListActivity.class));
    }

    public static void toCancelAutomaticBuyCartoonActivity(final Context activity) {
        if (activity == null) return;
        activity.startActivity(new Intent(activity, CancelAutomaticBuyCartoonActivity.class));
    }

    /**
     * Opens the reader with is_from fixed at 0 and the given update flag.
     */
    public static void toReadingActivity(final Context activity, String chapterId, String comicid, boolean isContinue
            , boolean isFromUpdate) {
        if (activity == null) return;
        toReadingTwoActivity(activity);
        Intent toReadingIntent = new Intent(activity, CartoonReadActivity.class);
        toReadingIntent.putExtra("to_cartoon_id", comicid);
        toReadingIntent.putExtra("to_chapter_id", chapterId);
        toReadingIntent.putExtra("is_continue", isContinue);
        toReadingIntent.putExtra("is_from", 0);
        toReadingIntent.putExtra("is_from_update", isFromUpdate);
        activity.startActivity(toReadingIntent);
    }

    /**
     * bookDetail and its comic must be non-null; there is no try block, so a null throws to the
     * caller. The comic id is sent as text.
     */
    public static void toChooseCartoonChapterDownActivity(final Context activity, String from,
                                                          ChapterInfo bookDetail) {
        if (activity == null) return;
        Intent toReadingIntent = new Intent(activity, ChooseCartoonChapterDownActivity.class);
        toReadingIntent.putExtra("to_cartoon_from", from);
        toReadingIntent.putExtra("to_cartoon_from", from);
        toReadingIntent.putExtra("to_cartoon_id", bookDetail.getComic().getId() + "");
        toReadingIntent.putExtra("to_cartoon_name", bookDetail.getComic().getName());
        activity.startActivity(toReadingIntent);
    }

    /**
     * Defaults the source value to 0.
     */
    public static void toReadingActivity(final Context activity, String chapterId, String comicid, boolean isContinue) {
        toReadingActivity(activity, chapterId, comicid, isContinue, 0);
    }

    /**
     * Opens the reader; the source value goes under is_from, and exceptions are logged instead of
     * thrown.
     */
    public static void toReadingActivity(final Context activity, String chapterId, String comicid, boolean isContinue, int from) {
        if (activity == null) return;
        try {
            toReadingTwoActivity(activity);

            Intent toReadingIntent = new Intent(activity, CartoonReadActivity.class);
            toReadingIntent.putExtra("to_cartoon_id", comicid);
            toReadingIntent.putExtra("to_chapter_id", chapterId);
            toReadingIntent.putExtra("is_continue", isContinue);
            toReadingIntent.putExtra("is_from", from);
            toReadingIntent.putExtra("is_from_update", from);
            toReadingIntent.putExtra("is_from_update", false);
            activity.startActivity(toReadingIntent);
        } catch (Exception e) {
            AppUiHelper.getException(e);
        }
    }

    public static void toReadingTwoActivity(Context activity) {
    }

    /**
     * Opens the login screen without extras; the login-gated helpers use this as their offline
     * path.
     */
    public static void toLoginActivity(Activity activity) {
        if (activity == null) return;
        activity.startActivity(new Intent(activity, LoginActivity.class));
    }

    public static void toSpActivityActivity(Activity activity, boolean mIsResume) {
        if (activity == null) return;
        Intent mSp = new Intent(activity, SpActivityActivity.class);
        mSp.putExtra(SpActivityActivity.RESUME, mIsResume);
        activity.startActivity(mSp);
    }

    /**
     * Defaults the third filter to 0.
     */
    public static void toClassifyActivity(final Activity activity, final int end, final int free) {
        toClassifyActivity(activity, end, free, 0);
    }

    /**
     * The three filter values go under the keys ClassifyActivity defines.
     */
    public static void toClassifyActivity(final Activity activity, final int end, final int free, final int mFreeTwo) {
        if (activity == null) return;
        Intent toClassifyIntent = new Intent(activity, ClassifyActivity.class);
        toClassifyIntent.putExtra(ClassifyActivity.END, end);
        toClassifyIntent.putExtra(ClassifyActivity.FREE, free);
        toClassifyIntent.putExtra(ClassifyActivity.FREE_TWO, mFreeTwo);
        activity.startActivity(toClassifyIntent);
    }


    /**
     * Unlike the other gated helpers, this checks only for a locally stored user through UserDao
     * rather than calling checkIfUserOnLine; with no stored user it opens LoginActivity.
     */
    public static void toPostCommentActivity(final Activity activity,int comicId, int chapterId,boolean isReply) {
        if (activity == null) return;
        LoginUserBean userInfo = UserDao.queryUserOne();
        if (userInfo == null) {
            AppUiHelper.toLoginActivity(activity);
        } else {
            Intent toPostCommentActivityIntent = new Intent(activity, PostCommentActivity.class);
            toPostCommentActivityIntent.putExtra("comic_id",comicId);
            toPostCommentActivityIntent.putExtra("chapter_id",chapterId);
            toPostCommentActivityIntent.putExtra("isReply",isReply);
            activity.startActivity(toPostCommentActivityIntent);
        }
    }

    /**
     * to_page selects the main screen's page; push handling in toGetMessagePage uses 1 and 3.
     */
    public static void toMainActivity(final Activity activity, final int to_page) {
        if (activity == null) return;
        Intent toClassifyIntent = new Intent(activity, MainActivity.class);
        toClassifyIntent.putExtra("to_page", to_page);
        activity.startActivity(toClassifyIntent);
    }

    public static void toSpActivityActivity(Activity activity) {
        if (activity == null) return;
        activity.startActivity(new Intent(activity, SpActivityActivity.class));
    }

    public static void toShareGZActivity(final Activity activity) {
        if (activity == null) return;
        activity.startActivity(new Intent(activity, ShareGZActivity.class));
    }

    public static void toChapterCommentActivity(final Activity activity, final String bzxCartoonId, final String chapterId
            , String cartoonName) {
        if (activity == null) return;
        Intent toChapterCommentActivityIntent = new Intent(activity, ChapterCommentActivity.class);
        toChapterCommentActivityIntent.putExtra("to_cartoon_id", bzxCartoonId);
        toChapterCommentActivityIntent.putExtra("to_chapter_id", chapterId);
        toChapterCommentActivityIntent.putExtra("to_cartoon_name", cartoonName);
        activity.startActivity(toChapterCommentActivityIntent);
    }

    /**
     * Passes the news id under intent_extra_id and whether the web view shows its loading
     * indicator.
     */
    public static void toNewDetailsActivity(Activity activity, String changeId, boolean isShowLoad) {
        if (activity == null) return;
        Intent toNewDetailsIntent = new Intent(activity, NewDetailsActivity.class);
        toNewDetailsIntent.putExtra("intent_is_show_load", isShowLoad);
        toNewDetailsIntent.putExtra("intent_extra_id", changeId);
        activity.startActivity(toNewDetailsIntent);
    }

    /**
     * Opens the general web view with title, URL and the loading-indicator flag.
     */
    public static void toH5Activity(Activity activity, String title, String url, boolean isShowLoad) {
        if (activity == null) return;
        Intent toH5Intent = new Intent(activity, H5Activity.class);
        toH5Intent.putExtra("intent_extra_title", title);
        toH5Intent.putExtra("intent_extra_url", url);
        toH5Intent.putExtra("intent_is_show_load", isShowLoad);
        activity.startActivity(toH5Intent);
    }

    public static void toGetMoneyDialogActivity(Activity activity, String mString) {
        if (activity == null) return;
        try {
            Intent toGetMoneyDialogIntent = new Intent(activity, GetMoneyDialogActivity.class);
            toGetMoneyDialogIntent.putExtra("show_msg", mString);
            activity.startActivity(toGetMoneyDialogIntent);
        } catch (Exception e) {
            getException(e);
        }
    }

    /**
     * Opens the user web view; the last flag controls the title bar, not a loading indicator.
     */
    public static void toUserH5Activity(Activity activity, String title, String url, boolean isShowBar) {
        if (activity == null) return;
        Intent toH5Intent = new Intent(activity, UserH5Activity.class);
        toH5Intent.putExtra("intent_extra_title", title);
        toH5Intent.putExtra("intent_extra_url", url);
        toH5Intent.putExtra("intent_extra_is_show_bar", isShowBar);
        activity.startActivity(toH5Intent);
    }

    public static void toMineContentActivity(final Activity activity) {
        if (activity == null) return;
        activity.startActivity(new Intent(activity, MineContentActivity.class));
    }

    public static void toMineWalletActivity(final Activity activity) {
        if (activity == null) return;
        activity.startActivity(new Intent(activity, MineWalletActivity.class));
    }


    public static void toAuthorProductionListActivity(Activity activity, String bzxCartoonId) {
        if (activity == null) return;
        Intent toAuthorProductionListIntent = new Intent(activity, AuthorProductionListActivity.class);
        toAuthorProductionListIntent.putExtra("intent_extra_id", bzxCartoonId);
        activity.startActivity(toAuthorProductionListIntent);
    }


    /**
     * Loads a URL into an image view with one of three Glide option sets, all decoding as RGB_565
     * and caching the decoded resource on disk. isRound above 0 rounds the corners by isRound dp
     * with the head placeholder and center-crop; otherwise a width of 0 loads fit-center at
     * natural size, and a non-zero width overrides the decode size to width by height. An
     * OutOfMemoryError is swallowed, so the view keeps its placeholder or previous image.
     */
    public static void getBitmap(Context context, ImageView imageView, String userItem, int isRound,
                                 int iW, int iH, int width, int height) {
        try {
            if (isRound > 0) {
                // The radius is converted from dp, so 4 at density 3 rounds by 12 px.
                RoundedCorners roundedCorners = new RoundedCorners(DensityUtils.dip2px(context, isRound));
                RequestOptions options = new RequestOptions().placeholder(R.drawable.img_def_head).error(R.drawable.img_def_head);
                options = options.format(DecodeFormat.PREFER_RGB_565).override(width, height).centerCrop();
                options = options.format(DecodeFormat.PREFER_RGB_565);
                getBitmap(context, imageView, userItem, options.transform(roundedCorners)
                        .diskCacheStrategy(DiskCacheStrategy.RESOURCE));
            } else {
                if (width == 0) {
                    RequestOptions options = new RequestOptions().placeholder(R.drawable.bg_loading).error(R.drawable.bg_loading);
                    options = options.format(DecodeFormat.PREFER_RGB_565).fitCenter();
                    getBitmap(context, imageView, userItem, options.diskCacheStrategy(DiskCacheStrategy.RESOURCE));
                } else {
                    RequestOptions options = new RequestOptions().placeholder(R.drawable.bg_loading).error(R.drawable.bg_loading);
                    options = options.format(DecodeFormat.PREFER_RGB_565).override(width, height).fitCenter();
                    getBitmap(context, imageView, userItem, options.diskCacheStrategy(DiskCacheStrategy.RESOURCE));
                }

            }
        } catch (Exception e) {
            getException(e);
        } catch (OutOfMemoryError e) {

        }
    }

    /**
     * Loads with the given options and a fade-in transition. buildGlideUrl may return null, and
     * then the plain string is handed to Glide instead.
     */
    public static void getBitmap(Context context, ImageView imageView, String userItem, RequestOptions options) {
        try {
            GlideUrl glideUrl = AppUtils.buildGlideUrl(userItem);
            GlideHelper.with(context)
                    .asDrawable()
                    .load((glideUrl != null) ? glideUrl : userItem)
                    .apply(options)
                    .transition(GenericTransitionOptions
                            .with(R.anim.anim_img_show_in))
                    .into(imageView);
        } catch (Exception e) {
            getException(e);
        } catch (OutOfMemoryError mO) {
        }
    }

    /**
     * Opens the screen a push message points to. Keys are checked in a fixed order: vip,
     * chapterid, comicid, subscribe, task, sysnotice, and only the first non-empty one is acted
     * on. Missing or empty extras open the main page on page 1; a non-empty map with none of these
     * keys opens nothing.
     */
    public static void toGetMessagePage(final Activity activity, PushMessage dataBean) {
        if (dataBean == null || activity == null) return;
        try {
            Map<String,String> body = dataBean.getExtra();
            if(body == null || body.size() == 0) {
                toMainActivity(activity, 1);
                return;
            }
            String lastPage = body.get("comicid");
            String lastChapterId = body.get("chapterid");
            String lastSubscribe = body.get("subscribe");
            String vip = body.get("vip");
            String task = body.get("task");
            String sysnotice = body.get("sysnotice");
            if (!TextUtils.isEmpty(vip)) {
                // Most branches start the main page first and the target screen second, so the
                // target opens on top and Back returns to the main page.
                toMainActivity(activity, 1);
                toToPayMonthListActivity(activity, "");
            } else if (!TextUtils.isEmpty(lastChapterId)) {
                toMainActivity(activity, 1);
                // Only the chapter id is known from the push, so the comic id is passed empty and
                // the reader is not continuing.
                AppUiHelper.toReadingActivity(activity, lastChapterId, "",false);
            } else if (!TextUtils.isEmpty(lastPage)) {
                toMainActivity(activity, 1);
                AppUiHelper.toCartoonDetailActivity(activity, lastPage, false);
            } else if (!TextUtils.isEmpty(lastSubscribe)) {
                // Subscription pushes open page 3 for online users and page 1 otherwise; no login
                // screen is shown.
                UserUtils.checkIfUserOnLine(activity, new UserUtils.OnlineCallback() {
                    @Override
                    public String onUserOnline(LoginUserBean userInfo) {
                        AppUiHelper.toMainActivity(activity, 3);
                        return null;
                    }

                    @Override
                    public void onUserOffline() {
                        AppUiHelper.toMainActivity(activity, 1);
                    }
                });
            } else if (!TextUtils.isEmpty(task)) {
                AppUiHelper.toMainActivity(activity, 1);
                UserUtils.checkIfUserOnLine(activity, new UserUtils.OnlineCallback() {
                    @Override
                    public String onUserOnline(LoginUserBean userInfo) {
                        // Task pushes open the task screen on page 1 when the value is new and
                        // page 0 for any other value; offline users see only the main page.
                        if("new".equals(task)) {
                            AppUiHelper.toMineAllTaskActivity(activity,1);
                        }else {
                            AppUiHelper.toMineAllTaskActivity(activity,0);
                        }
                        return null;
                    }

                    @Override
                    public void onUserOffline() {
                    }
                });

            } else if (!TextUtils.isEmpty(sysnotice)) {
                AppUiHelper.toMainActivity(activity, 1);
                // The notice value is appended to the system-message URL and the push title
                // becomes the page title.
                toUserH5Activity(activity,dataBean.getTitle(),AppConfig.API_WEB_SYSMESSAGE_URL +sysnotice,true);
            }
        } catch (Exception e) {
            getException(e);
        }
    }

    /**
     * Returns the stored message switch; with no stored setting or on error, messages are allowed
     * by default.
     */
    public static boolean isCanGetMessage() {
        boolean mIsCanDo = true;
        try {
            Announcement setting = SaveSettingStore.querySetting("setting_get_message");
            if (setting != null) {
                mIsCanDo = setting.getIsOpen();
            }
        } catch (Exception e) {
            getException(e);
        }
        return mIsCanDo;
    }

    /**
     * 判断是否有网络
     *
     * @return int
     */
    public static int isHasNet(Activity activity) {
        int isHas = 2;
        try {
            String mNetworkType = NetworkUtils.getNetworkTypeName(activity);
            if (mNetworkType == "none") {
                isHas = 0;
            } else if (mNetworkType == "3g") {
                isHas = 1;
            }
        } catch (Exception e) {
            getException(e);
        }
        return isHas;
    }

    /**
     * Decides whether a download may start. When the mobile-network switch is off and the state is
     * 0 or 1, it shows a toast and the result is false. A stored user is required in every case:
     * without one it shows a login toast and returns false, so two toasts can appear one after the
     * other.
     */
    public static boolean isCanMobileNetDown(Activity activity) {
        boolean isCanTryNet = true;
        try {
            boolean isCanMobileNet = true;
            Announcement setting = SaveSettingStore.querySetting("setting_mobile_net");
            // A missing setting counts as mobile downloads allowed.
            if (setting != null) {
                isCanMobileNet = setting.getIsOpen();
            }
            if (!isCanMobileNet) {
                int mNetStat = isHasNet(activity);
                if (mNetStat == 1 || mNetStat == 0) {
                    String mString = "网络出错啦";
                    // State 1 means the 3g type, so the message names the mobile-network setting;
                    // state 0 keeps the generic network error text.
                    if (mNetStat == 1) {
                        mString = "您设置了移动网络不能下载";
                    }
                    isCanTryNet = false;
                    showMsg(mString, activity);
                }
            }
            LoginUserBean mUser = UserDao.queryUserOne();
            if (mUser == null) {
                showMsg("登录之后才能下载", activity);
                return false;
            }
        } catch (Exception e) {
            getException(e);
        }
        return isCanTryNet;
    }


    /**
     * Same network decision as isCanMobileNetDown, but silent and without the login requirement.
     * Example: switch off and state 1 gives false; switch on gives true whatever the state.
     */
    public static boolean isCanMobileNetDownTwo(Activity activity) {
        boolean isCanTryNet = true;
        try {
            boolean isCanMobileNet = true;
            Announcement setting = SaveSettingStore.querySetting("setting_mobile_net");
            if (setting != null) {
                isCanMobileNet = setting.getIsOpen();
            }
            if (!isCanMobileNet) {
                int mNetStat = isHasNet(activity);
                if (mNetStat == 1 || mNetStat == 0) {
                    isCanTryNet = false;
                }
            }
        } catch (Exception e) {
            getException(e);
        }
        return isCanTryNet;
    }

    /**
     * Creates the setting_bullet_status entry with the open flag set when absent. The returned
     * value is always true.
     */
    public static boolean isCan() {
        boolean mIsCanDo = true;
        try {
            Announcement setting = SaveSettingStore.querySetting("setting_bullet_status");
            if (setting == null) {
                SaveSettingStore.setSettingBean("setting_bullet_status", "", true);
            }
        } catch (Exception e) {
            getException(e);
        }
        return mIsCanDo;
    }

    /**
     * Ignores empty text and a null activity, so callers can pass optional messages without a
     * check.
     */
    public static void showMsg(String sToast, Activity activity) {
        if (!TextUtils.isEmpty(sToast) && activity != null) {
            Toast.makeText(activity, sToast, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Seeds the mobile-network and message settings as open when absent; calling it again leaves
     * existing values unchanged, so it is safe to call at every start.
     */
    public static void addSetting() {
        try {
            Announcement setting = SaveSettingStore.querySetting("setting_mobile_net");
            if (setting == null) {
                SaveSettingStore.setSettingBean("setting_mobile_net", "", true);
            }
            Announcement mBeanMessage = SaveSettingStore.querySetting("setting_get_message");
            if (mBeanMessage == null) {
                SaveSettingStore.setSettingBean("setting_get_message", "", true);
            }
        } catch (Exception e) {
            getException(e);
        }
    }

    /**
     * Maps a genre name to its chip background. An unknown name, null or an exception gives the
     * same drawable as the first genre. The pay-month key returns shape_update_ffd611_bg, which
     * the one-per-row pay-month cards use.
     */
    public static int getBg(String type) {
        int iBg = R.drawable.shape_update_ffcbe3_bg;
        try {
            if ("恋爱".equals(type)) {
                iBg = R.drawable.shape_update_ffcbe3_bg;
            } else if ("耽美".equals(type)) {
                iBg = R.drawable.shape_update_c0b2ff_bg;
            } else if ("搞笑".equals(type) || "搞笑".equals(type)) {
                iBg = R.drawable.shape_update_b8e986_bg;
            } else if ("校园".equals(type)) {
                iBg = R.drawable.shape_update_92e3cd_bg;
            } else if ("青春".equals(type)) {
                iBg = R.drawable.shape_update_ffa6a6_bg;
            } else if ("都市".equals(type)) {
                iBg = R.drawable.shape_update_a6c0ff_bg;
            } else if ("悬疑".equals(type)) {
                iBg = R.drawable.shape_update_bebebe_bg;
            } else if ("古风".equals(type)) {
                iBg = R.drawable.shape_update_e6ab77_bg;
            } else if ("玄幻".equals(type)) {
                iBg = R.drawable.shape_update_96beff_bg;
            } else if ("奇幻".equals(type)) {
                iBg = R.drawable.shape_update_9ee3f8_bg;
            } else if ("生活".equals(type)) {
                iBg = R.drawable.shape_update_ffb864_bg;
            } else if ("治愈".equals(type)) {
                iBg = R.drawable.shape_update_9ee2a1_bg;
            } else if ("百合".equals(type)) {
                iBg = R.drawable.shape_update_ffbef8_bg;
            } else if ("真人".equals(type)) {
                iBg = R.drawable.shape_update_b6d4e0_bg;
            } else if ("仙侠".equals(type)) {
                iBg = R.drawable.shape_update_858fd5_bg;
            } else if ("包月".equals(type)) {
                iBg = R.drawable.shape_update_ffd611_bg;
            }
        } catch (Exception e) {
            getException(e);
        }
        return iBg;
    }

    /***
     * 排序
     *
     * @param showModel
     */
    public static void sortList(List<DownCartoonBean> showModel) {
        try {
            if (showModel != null && showModel.size() > 0) {
                Collections.sort(showModel, new Comparator() {
                    @Override
                    public int compare(Object o1, Object o2) {
                        DownCartoonBean cartoonShowModel1 = (DownCartoonBean) o1;
                        DownCartoonBean cartoonShowModel2 = (DownCartoonBean) o2;
                        return compareBySequence(cartoonShowModel1, cartoonShowModel2);
                    }

                    public int compareBySequence(DownCartoonBean o1, DownCartoonBean o2) {
                        if (o1.getSequence() > o2.getSequence()) {
                            return 1;
                        }
                        if (o1.getSequence() == o2.getSequence()) {
                            return 0;
                        }
                        return -1;
                    }
                });
            }
        } catch (Exception e) {
            getException(e);
        }
    }

    /**
     * Makes the text bold with the default typeface; the text size is not changed.
     */
    public static void setTextViewSize(TextView tv) {
        try {
            if (tv != null) {
                tv.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
            }
        } catch (Exception e) {
            getException(e);
        }

    }

    /**
     * Restores the normal default typeface, undoing setTextViewSize.
     */
    public static void setClearTextViewSize(TextView tv) {
        try {
            if (tv != null) {
                tv.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
            }
        } catch (Exception e) {
            getException(e);
        }
    }

    /**
     * Reads or flips the day-night flag under setting_night_or_daytime. With isSave the stored
     * flag is inverted, saved and returned, and the button shows btn_day when the new value is
     * false and btn_night when it is true. Without isSave the stored flag is returned. A missing
     * setting is created as true and true is returned.
     */
    public static boolean isNightOrDay(boolean isSave, TextView mWVerticalOrHorizontal) {
        boolean is = true;
        Announcement mBean = SaveSettingStore.querySetting("setting_night_or_daytime");
        try {
            if (mBean != null) {
                if (isSave) {
                    is = !mBean.getIsOpen();
                    mBean.setIsOpen(!mBean.getIsOpen());
                    SaveSettingStore.updateBean(mBean);
                    if (mWVerticalOrHorizontal != null) {
                        mWVerticalOrHorizontal.setBackgroundResource(!is ? R.drawable.btn_day : R.drawable.btn_night);
                    }
                } else {
                    is = mBean.getIsOpen();
                }
            } else {
                SaveSettingStore.setSettingBean("setting_night_or_daytime", "", true);
            }

        } catch (Exception e) {
            getException(e);
        }
        return is;
    }

    /**
     * Prints the stack trace only when AppConfig.RELEASE is false; nothing is rethrown, so callers
     * continue after a caught error.
     */
    public static void getException(Exception e) {
        try {
            if (e != null) {
                if (!AppConfig.RELEASE) e.printStackTrace();
            }
        } catch (Exception err) {
            err.printStackTrace();
        }

    }


    /***
     * 是否是横屏
     * @param isSave
     * @return
     */
    public static boolean savewOrhStatus(boolean isSave) {
        boolean doneSave = false;
        try {
            Announcement mBean = SaveSettingStore.querySetting("setting_w_or_h");
            if (mBean != null) {
                if (isSave) {
                    mBean.setIsOpen(!mBean.getIsOpen());
                    SaveSettingStore.updateBean(mBean);
                } else {
                    doneSave = mBean.getIsOpen();
                }
            } else {
                SaveSettingStore.setSettingBean("setting_w_or_h", "", false);
            }

        } catch (Exception e) {
            getException(e);
        }
        return doneSave;
    }

    /**
     * isSave marks the task as done today by saving ScreenUtils.getDay() as text in the content. A
     * read returns true only when the stored content equals today's value, so on the next day the
     * check turns false. A missing setting is created with empty content, which reads as false.
     */
    public static boolean savewMineTask(boolean isSave) {
        boolean doneSave = false;
        try {
            Announcement mBeanTask = SaveSettingStore.querySetting("setting_mine_task");
            int day = ScreenUtils.getDay();
            if (mBeanTask != null) {
                if (isSave) {
                    mBeanTask.setIsOpen(true);
                    mBeanTask.setContent(day+"");
                    SaveSettingStore.updateBean(mBeanTask);
                } else {
                    doneSave = mBeanTask.getContent().equals(day+"") ? true : false;
                }
            } else {
                SaveSettingStore.setSettingBean("setting_mine_task", "", false);
            }

        } catch (Exception e) {
            getException(e);
        }
        return doneSave;
    }

    /**
     * One-way flag: isSave sets it to true and it is not cleared here; a read returns it. A
     * missing setting is created as false.
     */
    public static boolean savewTaskDialogStatus(boolean isSave) {
        boolean doneSave = false;
        try {
            Announcement mBean = SaveSettingStore.querySetting("setting_task_closed_dialog");
            if (mBean != null) {
                if (isSave) {
                    mBean.setIsOpen(true);
                    SaveSettingStore.updateBean(mBean);
                } else {
                    doneSave = mBean.getIsOpen();
                }
            } else {
                SaveSettingStore.setSettingBean("setting_task_closed_dialog", "", false);
            }

        } catch (Exception e) {
            getException(e);
        }
        return doneSave;
    }


    /**
     * Returns true only when both guidance flags are true; the second flag is not read or created
     * while the first is false. With isShowAlply and no stored settings, the first call creates
     * the first flag and returns false, the second call creates the second and returns false, and
     * the third returns true, so the guide is offered on two calls.
     */
    public static boolean isShowGuidanceActivity(boolean isShowAlply) {
        boolean isShown = false;
        try {
            isShown = isShowGuidanceOneActivity(isShowAlply);
            if (isShown) {
                isShown = isShowGuidanceTwoActivity(isShowAlply);
            }
        } catch (Exception e) {
            getException(e);
        }

        return isShown;
    }

    /**
     * Returns the stored flag; a missing setting returns false and, when isShowAlply is set, is
     * created as true for the next call.
     */
    public static boolean isShowGuidanceOneActivity(boolean isShowAlply) {
        boolean isShown = false;
        try {
            Announcement setting = SaveSettingStore.querySetting("setting_cartoon_is_show");
            if (setting != null) {
                isShown = setting.getIsOpen();
            } else {
                if (isShowAlply) {
                    SaveSettingStore.setSettingBean("setting_cartoon_is_show", "", true);
                }
            }
        } catch (Exception e) {
            getException(e);
        }

        return isShown;
    }

    /**
     * Same read-and-seed rule as the first guidance flag, for its own key.
     */
    public static boolean isShowGuidanceTwoActivity(boolean isShowAlply) {
        boolean isShown = false;
        try {
            Announcement setting = SaveSettingStore.querySetting("setting_cartoon_is_show_three");
            if (setting != null) {
                isShown = setting.getIsOpen();
            } else {
                if (isShowAlply) {
                    SaveSettingStore.setSettingBean("setting_cartoon_is_show_three", "", true);
                }
            }
        } catch (Exception e) {
            getException(e);
        }

        return isShown;
    }

    /**
     * Keeps a per-day read counter as JSON under setting_running_task with readTime, oldDay,
     * postNumber and postMaxNumber. With isAdd it increments the counter, resets it on a new day,
     * saves it and may post the read time. Without isAdd it returns the saved count for today or 0
     * on another day. A missing or unparsable entry gives 0.
     */
    public static int runningService(final Activity context, boolean isAdd, LoginUserBean userInfo) {
        int readTime = 0;
        try {
            Announcement mBean = SaveSettingStore.querySetting("setting_running_task");
            int day = ScreenUtils.getDay();
            if (mBean != null) {
                String content = mBean.getContent();
                JSONObject mJSONObject = new JSONObject(content);
                int savedReadTime = mJSONObject.optInt("readTime");
                int oldDay = mJSONObject.optInt("oldDay");
                int postNumber = mJSONObject.optInt("postNumber");
                int postMaxNumber = mJSONObject.optInt("postMaxNumber");
                if (isAdd) {
                    Map<String, Object> mapData = new HashMap<>();
                    // A new day stores 1, while the same day stores the saved count plus one; a
                    // postMaxNumber of 0 is replaced with AppConfig.READ_TIME_NUMBER, and
                    // postNumber is written back unchanged.
                    mapData.put("readTime", day == oldDay ? (savedReadTime + 1) : 1);
                    mapData.put("oldDay", day);
                    mapData.put("postMaxNumber", postMaxNumber == 0 ? AppConfig.READ_TIME_NUMBER : postMaxNumber);
                    mapData.put("postNumber", postNumber);
                    SaveSettingStore.setSettingBean("setting_running_task", new Gson().toJson(mapData), true);

                    // on a new day the returned and posted read time stays 0
                    if (day == oldDay) {
                        readTime = savedReadTime + 1;
                    }
                    // The time is posted when the count is a multiple of 10, or when count / 10
                    // lies above postNumber and not above the cap. With count 25, postNumber 1 and
                    // cap 6, 25 / 10 is 2, and 2 > 1 and 2 <= 6, so it posts; with count 30 it
                    // posts through the multiple rule.
                    boolean mIs = readTime % 10 == 0;
                    int theMax = readTime / 10;
                    int toNumber = postMaxNumber == 0 ? AppConfig.READ_TIME_NUMBER : postMaxNumber;
                    boolean isCanDo = (theMax <= toNumber && theMax > postNumber);

                    if (mIs || isCanDo) {
                        CartoonReadManager.getInstance().doPostReadTime(context, readTime, day, "", true);
                    }
                } else if (day == oldDay) {
                    readTime = savedReadTime;
                }
            } else {
                // The first call creates the entry with a count of 1 when adding or 0 otherwise,
                // today's day, postNumber 0 and the configured cap, and still returns 0.
                Map<String, Object> mapData = new HashMap<>();
                mapData.put("readTime", isAdd ? 1 : 0);
                mapData.put("oldDay", day);
                mapData.put("postMaxNumber", AppConfig.READ_TIME_NUMBER);
                mapData.put("postNumber", 0);
                SaveSettingStore.setSettingBean("setting_running_task", new Gson().toJson(mapData), true);
            }
        } catch (Exception e) {
            getException(e);
        }
        if(!AppConfig.RELEASE)Log.d("getReadTime==", readTime + "");
        return readTime;
    }

    /**
     * isSave flips the stored flag and returns false; a read returns it. A missing setting is
     * created as false.
     */
    public static boolean savewNewTaskRedRStatus(boolean isSave) {
        boolean doneSave = false;
        try {
            Announcement mBean = SaveSettingStore.querySetting("setting_new_task_status");
            if (mBean != null) {
                if (isSave) {
                    mBean.setIsOpen(!mBean.getIsOpen());
                    SaveSettingStore.updateBean(mBean);
                } else {
                    doneSave = mBean.getIsOpen();
                }
            } else {
                SaveSettingStore.setSettingBean("setting_new_task_status", "", false);
            }

        } catch (Exception e) {
            getException(e);
        }
        return doneSave;
    }

    /**
     * Delegates to the three-argument form.
     */
    public static void toRewardVideoActivity(final Activity activity, int chapterId, String toFrom, int coin,
                                             boolean isDouble, boolean isShow, String title, String content) {
        toRewardVideoActivity(activity, chapterId, toFrom);
    }

    /**
     * Delegates to the two-argument form, which passes only the coin amount.
     */
    public static void toADInAnimActivity(Context activity, int coins, String title, boolean isDouble, int type) {
        toADInAnimActivity(activity, coins);
    }

    public static void toMineSignToInDialogTwoActivity(final Activity activity, LoginUserBean userBean) {
        toMineSignToInDialogTwoActivity(activity);
    }

    public static void setFabricEvent(String url, GlideException e, Activity activity) {
        setFabricEvent(url, e);
    }

    /**
     * Shows a short toast through ToastUtils rather than showMsg, so no empty-text check is made
     * here.
     */
    public static void showToastMessage(Activity activity, String msg) {
        ToastUtils.showToast(activity, msg, Toast.LENGTH_SHORT);
    }

    /**
     * 备注名，没有备注时用昵称
     */
    public static String getName(String userId, String nickname) {
        try {
            Announcement remark = SaveSettingStore.querySetting("setting_remark_" + userId);
            if (remark != null && !TextUtils.isEmpty(remark.getContent())) {
                return remark.getContent();
            }
        } catch (Exception e) {
            getException(e);
        }
        return nickname == null ? "" : nickname;
    }

    /**
     * dp换成px，isUp为true时向上取整
     */
    public static int getSmallSize(Activity activity, float dp, boolean isUp) {
        float px = dp * activity.getResources().getDisplayMetrics().density;
        return isUp ? (int) Math.ceil(px) : (int) px;
    }

    /**
     * 游客或未登录时去登录，返回true
     */
    public static boolean isYK(Activity activity) {
        LoginUserBean userInfo = UserDao.queryUserOne();
        if (userInfo == null || "1".equals(userInfo.getIs_guest())) {
            toLoginActivity(activity);
            return true;
        }
        return false;
    }

    /**
     * 投票引导是否已展示过，第一次调用返回false并记为已展示
     */
    public static boolean saveTPStatus() {
        boolean isShown = false;
        try {
            Announcement mBean = SaveSettingStore.querySetting("setting_tp_status");
            if (mBean != null) {
                isShown = mBean.getIsOpen();
            } else {
                SaveSettingStore.setSettingBean("setting_tp_status", "", true);
            }
        } catch (Exception e) {
            getException(e);
        }
        return isShown;
    }

    /**
     * 白天黑夜提示框：isSave时记下今天已选择，否则返回今天是否已选择
     */
    public static boolean isNightOrDayStatus(boolean isSave) {
        // Uses its own key, so the choice and display markers for the same dialog are tracked
        // separately.
        return saveTodayStatus("setting_night_or_day_status", isSave);
    }

    /**
     * 白天黑夜提示框：isSave时记下今天已展示，否则返回今天是否已展示
     */
    public static boolean isNightOrDayStatusOne(boolean isSave) {
        return saveTodayStatus("setting_night_or_day_status_one", isSave);
    }

    /**
     * isSave writes today's ScreenUtils.getDay() as text with the flag set, creating the entry
     * when missing. A read returns true only when the stored text equals today's value, so a value
     * saved as 15 reads false once the day becomes 16. A read never creates the entry and returns
     * false for a missing one.
     */
    private static boolean saveTodayStatus(String key, boolean isSave) {
        boolean doneSave = false;
        try {
            String day = "" + ScreenUtils.getDay();
            Announcement mBean = SaveSettingStore.querySetting(key);
            if (isSave) {
                if (mBean != null) {
                    mBean.setContent(day);
                    mBean.setIsOpen(true);
                    SaveSettingStore.updateBean(mBean);
                } else {
                    SaveSettingStore.setSettingBean(key, day, true);
                }
            } else {
                doneSave = mBean != null && day.equals(mBean.getContent());
            }
        } catch (Exception e) {
            getException(e);
        }
        return doneSave;
    }

    /**
     * Loads a local drawable resource through Glide.
     */
    public static void showImg(Activity activity, int resId, ImageView imageView) {
        try {
            GlideHelper.with(activity).load(resId).into(imageView);
        } catch (Exception e) {
            getException(e);
        }
    }

    /**
     * 宇宙的图片：radius为圆角dp，isCenterCrop为false时完整显示
     */
    public static void getUniversBitmap(Activity activity, ImageView imageView, String url, int radius, boolean isCenterCrop) {
        try {
            RequestOptions options = new RequestOptions()
                    .placeholder(R.drawable.bg_loading)
                    .error(R.drawable.bg_loading)
                    .format(DecodeFormat.PREFER_RGB_565)
                    .diskCacheStrategy(DiskCacheStrategy.RESOURCE);
            options = isCenterCrop ? options.centerCrop() : options.fitCenter();
            if (radius > 0) {
                options = options.transform(new RoundedCorners(DensityUtils.dip2px(activity, radius)));
            }
            GlideUrl glideUrl = AppUtils.buildGlideUrl(url);
            GlideHelper.with(activity).asDrawable().load(glideUrl == null ? url : glideUrl).apply(options).into(imageView);
        } catch (Exception e) {
            getException(e);
        }
    }

    /**
     * Loads an animated GIF from a URL, using buildGlideUrl when it returns a URL object and the
     * plain string otherwise.
     */
    public static void getGifBitmap(Activity activity, ImageView imageView, String url) {
        try {
            GlideUrl glideUrl = AppUtils.buildGlideUrl(url);
            GlideHelper.with(activity).asGif().load(glideUrl == null ? url : glideUrl)
                    .diskCacheStrategy(DiskCacheStrategy.RESOURCE).into(imageView);
        } catch (Exception e) {
            getException(e);
        }
    }

    /**
     * Single callback that loadOneTimeGif fires when playback ends or loading fails.
     */
    public interface GifPlayCallback {
        void gifPlayComplete();
    }

    /**
     * 播放loopCount次gif后回调；加载失败时直接回调
     */
    public static void loadOneTimeGif(Activity activity, int resId, ImageView imageView,
                                      final GifPlayCallback callback, final int loopCount) {
        GlideHelper.with(activity).asGif().load(resId).listener(new RequestListener<GifDrawable>() {
            @Override
            public boolean onLoadFailed(GlideException e, Object model, Target<GifDrawable> target, boolean isFirstResource) {
                if (callback != null) {
                    callback.gifPlayComplete();
                }
                return false;
            }

            @Override
            public boolean onResourceReady(GifDrawable resource, Object model, Target<GifDrawable> target, DataSource dataSource, boolean isFirstResource) {
                // The loop count must be set before the drawable starts, and the end callback is
                // registered on the same drawable, so it fires once the set loops finish.
                resource.setLoopCount(loopCount);
                resource.registerAnimationCallback(new Animatable2Compat.AnimationCallback() {
                    @Override
                    public void onAnimationEnd(Drawable drawable) {
                        if (callback != null) {
                            callback.gifPlayComplete();
                        }
                    }
                });
                return false;
            }
        }).into(imageView);
    }

    /**
     * 评论行："name1 回复 name2：content"，两个名字可点
     */
    public static void setSpannable(Activity activity, TextView textView, String content,
                                    String name1, int color1, final View.OnClickListener click1,
                                    String name2, int color2, final View.OnClickListener click2, String reply) {
        SpannableStringBuilder builder = new SpannableStringBuilder();
        appendName(activity, builder, name1, color1, click1);
        if (!TextUtils.isEmpty(name2)) {
            builder.append(reply);
            appendName(activity, builder, name2, color2, click2);
        }
        builder.append(content);
        textView.setText(builder);
        // Clickable spans receive taps only when the TextView uses a link movement method, so
        // without this the name clicks would not fire.
        textView.setMovementMethod(LinkMovementMethod.getInstance());
    }

    /**
     * Appends a name and marks it with a clickable span from its start to the builder's new end.
     * SPAN_EXCLUSIVE_EXCLUSIVE keeps text appended later outside the span, so the reply and
     * content are neither coloured nor clickable. An empty name appends nothing.
     */
    private static void appendName(Activity activity, SpannableStringBuilder builder, String name,
                                   int colorId, final View.OnClickListener click) {
        if (TextUtils.isEmpty(name)) {
            return;
        }
        final int color = activity.getResources().getColor(colorId);
        int start = builder.length();
        builder.append(name);
        builder.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                if (click != null) {
                    click.onClick(widget);
                }
            }

            // Sets the span's text colour and removes the default link underline.
            @Override
            public void updateDrawState(TextPaint ds) {
                ds.setColor(color);
                ds.setUnderlineText(false);
            }
        }, start, builder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
    }

    /**
     * 帖子的图片：一张时放在imageView里，多张时每行三张加到models里；点击看大图
     */
    public static void mShowUnicerseModelItem(ImageView imageView, LinearLayout models, ForumItemBean item, final Activity activity) {
        if (activity == null || item == null) return;
        final List<String> imgs = item.getImgs();
        if (imgs == null || imgs.size() == 0) return;
        try {
            if (imgs.size() == 1) {
                imageView.setVisibility(View.VISIBLE);
                getUniversBitmap(activity, imageView, imgs.get(0), 2, true);
                setShowImagesEvent(imageView, imgs, 0, activity);
                return;
            }
            int margin = DensityUtils.dip2px(activity, 2);
            int size = (ScreenUtils.getScreenWidth(activity) - DensityUtils.dip2px(activity, 30)) / 3;
            LinearLayout row = null;
            for (int i = 0; i < imgs.size(); i++) {
                // A new row starts at each index divisible by 3, so 5 images give a row of 3 and a
                // row of 2; the row exists before the first image is added because index 0 starts
                // it.
                if (i % 3 == 0) {
                    row = new LinearLayout(activity);
                    row.setOrientation(LinearLayout.HORIZONTAL);
                    models.addView(row);
                }
                ImageView img = new ImageView(activity);
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(size, size);
                params.setMargins(margin, margin, margin, margin);
                row.addView(img, params);
                getUniversBitmap(activity, img, imgs.get(i), 2, true);
                setShowImagesEvent(img, imgs, i, activity);
            }
        } catch (Exception e) {
            getException(e);
        }
    }

    /**
     * The list is copied into an ArrayList so it can travel as a Serializable extra, together with
     * the tapped index, which becomes the viewer's starting position.
     */
    private static void setShowImagesEvent(View view, final List<String> imgs, final int position, final Activity activity) {
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(activity, ShowUniverseListImgActivity.class);
                intent.putExtra(ShowUniverseListImgActivity.INTENT_EXTRA_URL, new ArrayList<>(imgs));
                intent.putExtra(ShowUniverseListImgActivity.INTENT_EXTRA_P, position);
                activity.startActivity(intent);
            }
        });
    }

    /**
     * 勋章，每行四个
     */
    public static void mFourMedalModelItem(LinearLayout models, List<MedalBean> medals, Activity activity) {
        if (activity == null || medals == null) return;
        try {
            int size = (ScreenUtils.getScreenWidth(activity) - DensityUtils.dip2px(activity, 40)) / 4;
            LinearLayout row = null;
            for (int i = 0; i < medals.size(); i++) {
                if (i % 4 == 0) {
                    row = new LinearLayout(activity);
                    row.setOrientation(LinearLayout.HORIZONTAL);
                    models.addView(row);
                }
                LinearLayout cell = new LinearLayout(activity);
                cell.setOrientation(LinearLayout.VERTICAL);
                cell.setGravity(Gravity.CENTER_HORIZONTAL);
                ImageView icon = new ImageView(activity);
                cell.addView(icon, new LinearLayout.LayoutParams(size, size));
                TextView name = new TextView(activity);
                name.setGravity(Gravity.CENTER);
                name.setText(medals.get(i).getName());
                cell.addView(name);
                row.addView(cell, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
                getUniversBitmap(activity, icon, medals.get(i).getUrl(), 0, false);
            }
            if (row != null) {
                // A short last row is padded with empty weighted views so its cells keep the same
                // width as full rows. With 6 medals the remainder is 2, so fillers are added for
                // positions 2 and 3; with 8 the remainder is 0 and the loop does not run.
                for (int i = medals.size() % 4; i > 0 && i < 4; i++) {
                    row.addView(new View(activity), new LinearLayout.LayoutParams(0, 0, 1));
                }
            }
        } catch (Exception e) {
            getException(e);
        }
    }

    /**
     * Other users' medals use the same four-per-row layout.
     */
    public static void mFourOtherMedalModelItem(LinearLayout models, List<MedalBean> medals, Activity activity) {
        mFourMedalModelItem(models, medals, activity);
    }

    /**
     * Opens the user agreement page in the user web view with its title bar shown.
     */
    public static void toUserAgreementActivity(Activity activity) {
        toUserH5Activity(activity, "用户协议", AppConfig.API_WEB_AGREEMENT_URL, true);
    }

    public static void toUserPrivacyActivity(Activity activity) {
        toUserH5Activity(activity, "隐私权保护政策", AppConfig.API_WEB_PRIVACY_URL, true);
    }

    public static void toUserDescriptionAppDialogActivity(Activity activity) {
        if (activity == null) return;
        activity.startActivity(new Intent(activity, UserDescriptionAppDialogActivity.class));
    }

    /**
     * Passes the statistic id and the full-screen flag under the keys CartoonLoginDialogActivity
     * defines.
     */
    public static void toCartoonLoginDialogActivity(Activity activity, int statId, boolean showFull) {
        if (activity == null) return;
        Intent intent = new Intent(activity, CartoonLoginDialogActivity.class);
        intent.putExtra(CartoonLoginDialogActivity.STAT_ID, statId);
        intent.putExtra(CartoonLoginDialogActivity.STAT_SHOW_FULL, showFull);
        activity.startActivity(intent);
    }

    /**
     * Same extras for the phone-number login dialog.
     */
    public static void toCartoonTelLoginDialogActivity(Activity activity, int statId, boolean showFull) {
        if (activity == null) return;
        Intent intent = new Intent(activity, CartoonTelLoginDialogActivity.class);
        intent.putExtra(CartoonTelLoginDialogActivity.STAT_ID, statId);
        intent.putExtra(CartoonTelLoginDialogActivity.STAT_SHOW_FULL, showFull);
        activity.startActivity(intent);
    }

    /**
     * 登录弹窗
     */
    public static void toLoginDialogActivity(Activity activity, boolean showFull) {
        if (activity == null) return;
        Intent intent = new Intent(activity, CartoonLoginDialogActivity.class);
        intent.putExtra(CartoonLoginDialogActivity.STAT_SHOW_FULL, showFull);
        activity.startActivity(intent);
    }

    /**
     * 支付弹窗
     */
    public static void toPayDialogActivity(Activity activity) {
        if (activity == null) return;
        activity.startActivity(new Intent(activity, PayingDialogActivity.class));
    }

    /**
     * 开通会员的弹窗
     */
    public static void toCartoonPayVipDialogActivity(Activity activity, String comicId) {
        toToPayMonthActivity(activity, "", comicId);
    }

    /**
     * Passes whether the protected mode is being turned on under the screen's ISOPEN key.
     */
    public static void toQSNOpenOrClosedActivity(Activity activity, boolean isOpen) {
        if (activity == null) return;
        Intent intent = new Intent(activity, QSNOpenOrClosedActivity.class);
        intent.putExtra(QSNOpenOrClosedActivity.ISOPEN, isOpen);
        activity.startActivity(intent);
    }

    public static void toQSNPasswordActivity(Activity activity, boolean isOpen) {
        if (activity == null) return;
        Intent intent = new Intent(activity, QSNPasswordActivity.class);
        intent.putExtra(QSNPasswordActivity.ISOPEN, isOpen);
        activity.startActivity(intent);
    }

    public static void toMineMedalActivity(Activity activity) {
        if (activity == null) return;
        activity.startActivity(new Intent(activity, MineMedalActivity.class));
    }

    /**
     * Passes the other user's id under the key OtherMedalActivity defines.
     */
    public static void toOtherMedalActivity(Activity activity, String uid) {
        if (activity == null) return;
        Intent intent = new Intent(activity, OtherMedalActivity.class);
        intent.putExtra(OtherMedalActivity.UID, uid);
        activity.startActivity(intent);
    }

    public static void toMessageTSActivity(Activity activity, String uid) {
        if (activity == null) return;
        Intent intent = new Intent(activity, MessageTSActivity.class);
        intent.putExtra(MessageTSActivity.UID, uid);
        activity.startActivity(intent);
    }

    /**
     * 和这个用户的私信
     */
    public static void toMessageReplyActvity(Activity activity, LoginUserBean userBean) {
        if (activity == null || userBean == null) return;
        Intent intent = new Intent(activity, MessageReplyActivity.class);
        intent.putExtra("uid", userBean);
        activity.startActivity(intent);
    }

    public static void toShowRemarksActivity(Activity activity, String uid) {
        if (activity == null) return;
        Intent intent = new Intent(activity, ShowRemarksActivity.class);
        intent.putExtra(ShowRemarksActivity.ID, uid);
        activity.startActivity(intent);
    }

    public static void toSetRemarksActivity(Activity activity, String uid, String name) {
        if (activity == null) return;
        Intent intent = new Intent(activity, SetRemarksActivity.class);
        intent.putExtra(SetRemarksActivity.ID, uid);
        intent.putExtra(SetRemarksActivity.NAME, name);
        activity.startActivity(intent);
    }

    /**
     * Builds a minimal user bean holding only the id and nickname, which the home page receives
     * together with the source tag.
     */
    public static void toMimeOrOtherHomePageActivity(Activity activity, String uid, String name, String tag) {
        if (activity == null) return;
        LoginUserBean userBean = new LoginUserBean();
        userBean.setId(uid);
        userBean.setNickname(name);
        Intent intent = new Intent(activity, MimeOrOtherHomePageActivity.class);
        intent.putExtra(MimeOrOtherHomePageActivity.BEAN, userBean);
        intent.putExtra(MimeOrOtherHomePageActivity.GET_TAG, tag);
        activity.startActivity(intent);
    }

    /**
     * type 0为粉丝，1为关注
     */
    public static void toUniverseUserFansActivity(Activity activity, String uid, int type) {
        if (activity == null) return;
        Intent intent = new Intent(activity, UniverseUserFansActivity.class);
        intent.putExtra("uid", uid);
        intent.putExtra("type", type);
        activity.startActivity(intent);
    }

    public static void toUniverseDetilesActivity(Activity activity, String id) {
        if (activity == null) return;
        Intent intent = new Intent(activity, UniverseDetilesActivity.class);
        intent.putExtra("id", id);
        activity.startActivity(intent);
    }

    public static void toUniversePostPKGuidanceActivity(Activity activity) {
        if (activity == null) return;
        activity.startActivity(new Intent(activity, UniversePostPKGuidanceActivity.class));
    }

    /**
     * Passes the chosen image URI and a status value under the keys the cropping screen defines.
     */
    public static void toMineniversePKTailorBgActivity(Activity activity, Uri uri, int status) {
        if (activity == null) return;
        Intent intent = new Intent(activity, MineniversePKTailorBgActivity.class);
        intent.putExtra(MineniversePKTailorBgActivity.URL, uri);
        intent.putExtra(MineniversePKTailorBgActivity.STATUS, status);
        activity.startActivity(intent);
    }

    public static void toAllUniverseShowMineBgActivity(Activity activity, UniverseMineBgBean bean) {
        if (activity == null) return;
        Intent intent = new Intent(activity, AllUniverseShowMineBgActivity.class);
        intent.putExtra(AllUniverseShowMineBgActivity.BEAN, bean);
        activity.startActivity(intent);
    }

    public static void toMineSmallBlackHouseListActivity(Activity activity, String uid) {
        if (activity == null) return;
        Intent intent = new Intent(activity, MineSmallBlackHouseListActivity.class);
        intent.putExtra(MineSmallBlackHouseListActivity.UID, uid);
        activity.startActivity(intent);
    }

    public static void toSmallBlackHouseDetailsActivity(Activity activity, String id) {
        if (activity == null) return;
        Intent intent = new Intent(activity, SmallBlackHouseDetailsActivity.class);
        intent.putExtra("id", id);
        activity.startActivity(intent);
    }

    /**
     * Opens the bar-style web view with the title, URL and title-bar flag under the keys
     * MineBarH5Activity defines.
     */
    public static void toMineBarH5Activity(Activity activity, String title, String url, boolean isShowBar) {
        if (activity == null) return;
        Intent intent = new Intent(activity, MineBarH5Activity.class);
        intent.putExtra(MineBarH5Activity.INTENT_EXTRA_TITLE, title);
        intent.putExtra(MineBarH5Activity.INTENT_EXTRA_URL, url);
        intent.putExtra(MineBarH5Activity.INTENT_EXTRA_IS_SHOW_BAR, isShowBar);
        activity.startActivity(intent);
    }
}
