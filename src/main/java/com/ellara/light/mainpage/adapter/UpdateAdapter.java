/*
 * Binds FirstChapterItem entries into chapter update rows and mixes ad slots into the list. An
 * entry that is null or has first_chapterid -1 collapses to an empty row, and the row just before
 * it loads an ad into its express container through AdBeanUtils. Each row shows author, comic
 * title and status image, chapter cover and title, a like count with the cached praise state, and
 * tag badges built from views kept in the row holder. Taps go to an ItemListener; updataView
 * restyles a visible row's praise area, and onMovedToScrapHeap clears ads from recycled rows.
 */
package com.ellara.light.mainpage.adapter;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.ellara.light.R;
import com.ellara.light.base.BaseListAdapter2;
import com.ellara.light.mainpage.activity.ad.AdBeanUtils;
import com.ellara.light.mainpage.activity.ad.AdSdkHelper;
import com.ellara.light.mainpage.bean.AuthorInfo;
import com.ellara.light.mainpage.bean.ChapterBean;
import com.ellara.light.mainpage.bean.ComicTag;
import com.ellara.light.mainpage.bean.FirstChapterItem;
import com.ellara.light.mainpage.bean.ComicBean2;
import com.ellara.light.publicutils.AppUiHelper;
import com.ellara.light.publicutils.NumberFormatUtils;
import com.ellara.light.publicutils.ScreenUtils;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import app.input.PraiseCache;
import app.input.ViewSizeUtils;

public class UpdateAdapter extends BaseListAdapter2<FirstChapterItem> implements AbsListView.RecyclerListener {

    //穿山甲Native广告
    private List<TTNativeExpressAd> adData = new LinkedList<>();

    /**
     * Ads handed back by the ad callback in getView are appended to this list; setmData swaps in a
     * different list, and later appends go to that one.
     */
    public List<TTNativeExpressAd> getmData() {
        return adData;
    }

    public void setmData(List<TTNativeExpressAd> mData) {
        this.adData = mData;
    }
    /**
     * Both values stay 0 unless the Context-and-Activity constructor computes them. getHolder
     * resizes the cover only when both are non-zero, and both image loads receive them as size
     * arguments.
     */
    int imageWidth = 0;

    int imageHeight = 0;

    Activity activity;

    /**
     * Sizes images from the screen width, with the height derived by ViewSizeUtils from that
     * width, and creates the ad loader used by getView. Any failure goes to
     * AppUiHelper.getException; the fields already set keep their values and the rest stay at
     * their defaults.
     */
    public UpdateAdapter(Context context, Activity activity) {
        super(context);
        try{
            this.activity=activity;
            this.imageWidth = ScreenUtils.getScreenWidth(context);
            this.imageHeight = ViewSizeUtils.getAnoHeigh(720, 404, imageWidth);
            adNative = AdSdkHelper.get().createAdNative(getContext());
        }catch (Exception error)
        {
            AppUiHelper.getException(error);
        }

    }

    /**
     * This constructor sets no activity, image size or ad loader, so getView passes null for both
     * to AdBeanUtils.showAd and cover resizing is skipped.
     */
    public UpdateAdapter(Context context, List<FirstChapterItem> data) {
        super(context, data);
    }
    //穿山甲Native广告

    private TTAdNative adNative;
    /**
     * Called by a ListView that has this adapter as its RecyclerListener when a row goes to the
     * scrap heap. Emptying the express container drops the ad view, so a reused row does not show
     * the previous row's ad. Rows without a holder or container are left alone.
     */
    @Override
    public void onMovedToScrapHeap(View view) {
        if (view==null){
            return;
        }
        try {
            UpdateViewHolder holder= (UpdateViewHolder) view.getTag();
            if (holder==null){
                return;
            }
            if (holder.expressContainer==null){
                return;
            }
            holder.expressContainer.removeAllViews();
        }catch (Exception error)
        {
            AppUiHelper.getException(error);
        }
    }

    /**
     * onClick comes from the detail area, onPraise from the praise area with the row position, and
     * toReadActivity from the cover image.
     */
    public interface ItemListener{
        void onClick(FirstChapterItem item);
        void onPraise(FirstChapterItem item,int pos);
        void toReadActivity(FirstChapterItem item);
    }

    private ItemListener itemListener;

    public void setItemListner(ItemListener listner) {
        this.itemListener =listner;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        try {
            if (convertView == null) {
                convertView = LayoutInflater.from(getContext()).inflate(R.layout.item_main_update, null);
            }
            final UpdateViewHolder holder = getHolder(convertView);
            if (getDaList() == null) {
                return convertView;
            }
            final FirstChapterItem item = getDaList().get(position);
            // A null entry or a first_chapterid of -1 marks an ad placeholder. Both layouts are
            // hidden so the row shows nothing, and its ad is shown by the row before it.
            if (item == null || item.getFirst_chapterid() == -1) {
                holder.showLayout.setVisibility(View.GONE);
                holder.expressContainer.setVisibility(View.GONE);
                return convertView;
            }
            holder.showLayout.setVisibility(View.VISIBLE);
            // The container is hidden first, so a reused row that held an ad shows none unless the
            // check below applies.
            holder.expressContainer.setVisibility(View.GONE);
            // the next entry is an ad placeholder, so show the ad under this item
            if (getDaList()!=null&&(getDaList().size()-1)>=position+1&&getDaList().get(position+1).getFirst_chapterid() == -1){
                holder.expressContainer.setVisibility(View.VISIBLE);

                // A new ad request is made on each bind of this row. Of the callbacks, only
                // onmTTAdNative acts: it stores the delivered ad in adData.
                AdBeanUtils.showAd("chapter_update", holder.expressContainer, activity, new AdBeanUtils.AdCallback() {
                    @Override
                    public void success(View view, String type) {

                    }

                    @Override
                    public void failed() {

                    }

                    @Override
                    public void closed() {

                    }

                    @Override
                    public void onAdShow() {

                    }

                    @Override
                    public void onError() {

                    }

                    @Override
                    public void onFailed() {

                    }

                    @Override
                    public void onTimeout() {

                    }

                    @Override
                    public void onAdClicked() {

                    }

                    @Override
                    public void onmTTAdNative(TTNativeExpressAd ad) {
                        getmData().add(ad);
                    }
                },null,null,false,adNative);

            }
            ChapterBean chapter = item.getChapter();
            ComicBean2 comic = item.getComic();
            AuthorInfo author = item.getAuthor();
            // The author name is cleared when missing, so a reused row does not keep the previous
            // row's author.
            if (author != null) {
                holder.userNameText.setText(author.getNickname());
            } else {
                holder.userNameText.setText("");
            }

            if (comic != null) {
                holder.nameText.setText(comic.getTitle());
                // An empty or null status image hides the view. Otherwise the URL kept under
                // R.id.show_img_two avoids reloading the same image into a reused row.
                if (TextUtils.isEmpty(comic.getStatus_img())){
                    holder.statusImg.setVisibility(View.GONE);
                }else{
                    holder.statusImg.setVisibility(View.VISIBLE);
                    if (!comic.getStatus_img().equals(holder.statusImg.getTag(R.id.show_img_two))) {
                        getBitmapTwo(holder.statusImg,comic.getStatus_img(),0,0,0,imageWidth,imageHeight);
                        holder.statusImg.setTag(R.id.show_img_two,comic.getStatus_img());
                    }
                }
            }
            if (chapter != null) {
                try {
                    // Same tag check as the status image, keyed by R.id.show_img. A null cover
                    // skips the image load, and the rest of the chapter fields are still bound.
                    if (chapter.getCover() != null && !chapter.getCover().equals(holder.coverImg.getTag(R.id.show_img))) {
                        getBitmap(holder.coverImg, chapter.getCover(),0, 0,imageWidth,imageHeight);
                        holder.coverImg.setTag(R.id.show_img, chapter.getCover());
                    }
                    holder.tellText.setText(chapter.getTitle());
                    AppUiHelper.setTextViewSize(holder.nameText);
                    String count;
                    // Counts up to 10000 show as is. Larger counts are divided by 10000 with
                    // integer division and followed by 万, so 25000 shows 2 and 19999 shows 1
                    // before the suffix.
                    if (chapter.getLike_count() <= 10000) {
                        count = chapter.getLike_count() + "";
                    } else {
                        count = chapter.getLike_count() / 10000 + "万";
                    }

                    holder.praiseCount.setText(count);

                    // The praise state comes from PraiseCache, keyed by the chapter id as a
                    // string. A praised chapter gets the chosen icon, the alternate background and
                    // a gray count; otherwise the count is white.
                    boolean isChecked = PraiseCache.isPraise(chapter.getId() + "", false);
                    holder.praiseIcon.setBackgroundResource(!isChecked ? R.drawable.icon_update_praise_two : R.drawable.icon_choose_is_praise_two);
                    holder.praiseLayout.setBackgroundResource(!isChecked ?R.drawable.shape_praise_bg : R.drawable.shape_update_praise_bg);
                    holder.praiseCount.setTextColor(isChecked ?getContext().getResources().getColor(R.color.comm_gray_b3):getContext().getResources().getColor(R.color.bg_white) );
                } catch (Exception e) {
                    AppUiHelper.getException(e);
                }
            }
            // Handlers are replaced on every bind, so each captures this row's current item and
            // position.
            holder.detailLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (itemListener!=null&&item!=null)
                        itemListener.onClick(item);
                }
            });
            holder.praiseLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    itemListener.onPraise(item,position);
                }
            });
            holder.coverImg.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (itemListener!=null&&item!=null)
                        itemListener.toReadActivity(item);
                }
            });

            final LinearLayout markLayout = holder.markLayout;
            // The badge views cached in the holder are detached here before being re-added below,
            // because Android throws when adding a view that still has a parent.
            markLayout.removeAllViews();
            if (comic != null) {
                final java.util.List<ComicTag> tags = comic.getTags();
                // The holder's cache only grows: with 2 cached views and 3 tags, one more is
                // inflated; with 5 cached views and 3 tags, only the first 3 are used.
                if (tags != null && tags.size() > 0 && holder.markViews.size() < tags.size()) {
                    int missing = tags.size() - holder.markViews.size();
                    for (int i = 0; i < missing; i++) {
                        View view = createMarkView();
                        holder.markViews.add(view);
                    }
                }
                bindMarks(tags, position, markLayout, holder.markViews);
            }

        } catch (Exception e) {
            AppUiHelper.getException(e);
        }
        return convertView;
    }

    /**
     * Adds one cached view per tag, in tag order, so markViews must hold at least tags.size()
     * views.
     */
    private void bindMarks(java.util.List<ComicTag> tags, int i, LinearLayout layout, List<View> markViews) {
        if (tags == null || tags.size() == 0) {
            return;
        }
        for (int j = 0; j < tags.size(); j++) {
            View v = bindMarkItem(markViews.get(j), tags.get(j));
            layout.addView(v);
        }
    }


    /**
     * A null tag hides the badge's inner layout but still returns the view, so the view is added
     * yet shows nothing.
     */
    private View bindMarkItem(View view, ComicTag comicTag) {
        if (view == null) {
            return view;
        }
        LinearLayout layout = view.findViewById(R.id.ll_update_add_mark_item);
        TextView tvMark = view.findViewById(R.id.tv_cartoon_mark);
        if (comicTag == null) {
            layout.setVisibility(View.GONE);
            return view;
        }
        layout.setVisibility(View.VISIBLE);
        tvMark.setText(comicTag.getName());
        tvMark.setBackgroundResource(AppUiHelper.getBg(comicTag.getName()));
        return view;
    }

    /**
     * Inflated without a parent, so it can be attached to the mark layout of whichever row uses
     * it.
     */
    private View createMarkView() {
        return View.inflate(getContext(), R.layout.item_main_update_add_mark, null);
    }


    /**
     * Creates the holder only for a newly inflated view and resizes its cover to imageWidth by
     * imageHeight just once, since the holder then stays in the tag. The cast assumes the cover
     * sits in a RelativeLayout; any failure is logged and the holder is still stored.
     */
    private UpdateViewHolder getHolder(View convertView) {
        UpdateViewHolder holder = (UpdateViewHolder) convertView.getTag();
        if (holder == null) {
            holder = new UpdateViewHolder(convertView);
            try {
                if (imageWidth != 0 && imageHeight != 0) {
                    RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) holder.coverImg.getLayoutParams();
                    if (params!=null){
                        params.height=imageHeight;
                        params.width=imageWidth;
                        holder.coverImg.setLayoutParams(params);
                    }

                }
            } catch (Exception e) {
                AppUiHelper.getException(e);
            }
            convertView.setTag(holder);
        }
        return holder;
    }

    private class UpdateViewHolder {
         LinearLayout showLayout;
         FrameLayout expressContainer;
        private ImageView coverImg;
        private ImageView statusImg;
        private TextView praiseIcon;
        private TextView praiseCount;
        private LinearLayout praiseLayout;
        private TextView userNameText;
        private TextView nameText;
        private LinearLayout markLayout;
        private TextView tellText;
        private TextView allTellText;
        private RelativeLayout detailLayout;
        /**
         * Badge views owned by this row and reused across binds; the list size equals the largest
         * tag count this row has shown.
         */
        public List<View> markViews = new ArrayList<>();

        UpdateViewHolder(View tag) {
            showLayout = tag.findViewById(R.id.ll_update_show);
            expressContainer=tag.findViewById(R.id.express_container);
            statusImg=tag.findViewById(R.id.iv_update_status);
            praiseIcon =tag.findViewById(R.id.tv_update_praise_icon);
            praiseCount = tag.findViewById(R.id.tv_update_praise);
            praiseLayout=tag.findViewById(R.id.ll_update_praise);
            nameText = tag.findViewById(R.id.tv_cartoon_name);
            tellText = tag.findViewById(R.id.tv_cartoon_tell);
            userNameText = tag.findViewById(R.id.tv_user_name);
            allTellText = tag.findViewById(R.id.tv_cartoon_all_tell);
            coverImg = tag.findViewById(R.id.iv_update_img_show);
            markLayout = tag.findViewById(R.id.ll_cartoon_add_mark);
            detailLayout = tag.findViewById(R.id.rl_to_detail);
        }
    }
    /**
     * Restyles only the praise area of a visible row; offscreen rows and the list data are left
     * untouched. When isChecked is true the count shown is like_count + 1, e.g. 41 becomes 42,
     * formatted by NumberFormatUtils rather than by the rule in getView.
     */
    public void updataView(int pos, ListView listView, ChapterBean item, boolean isChecked) {
        if (getContext() == null) {
            return;
        }
        int firstVisible = listView.getFirstVisiblePosition();
        int lastVisible = listView.getLastVisiblePosition();
        // pos - firstVisible is the child index: with first visible 8 and pos 10, child 2 is used.
        if (pos >= firstVisible && pos <= lastVisible) {
            View view = listView.getChildAt(pos - firstVisible);
            UpdateViewHolder viewHolder = (UpdateViewHolder) view.getTag();
            viewHolder.praiseIcon.setBackgroundResource(!isChecked?R.drawable.icon_update_praise_two : R.drawable.icon_choose_is_praise_two);
            viewHolder.praiseCount.setText(NumberFormatUtils.getNumberStr(isChecked?item.getLike_count()+1:item.getLike_count()));
            viewHolder.praiseLayout.setBackgroundResource(!isChecked ?R.drawable.shape_praise_bg : R.drawable.shape_update_praise_bg);
            viewHolder.praiseCount.setTextColor(isChecked ?getContext().getResources().getColor(R.color.comm_gray_b3):getContext().getResources().getColor(R.color.bg_white) );
        }

    }

}
