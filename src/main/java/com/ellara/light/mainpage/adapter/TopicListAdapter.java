/*
 * Binds a mixed list in which ShowState entries become header rows and CommentBean2 entries become
 * comment rows. Two view types are used, so the ListView recycles each kind of row only into rows
 * of the same kind. getView inflates or reuses a row, gets the holder stored under that kind's tag
 * key, and fills it from the list entry. The two updataView overloads patch a visible row after a
 * like or a header toggle and write the bean back into the list. Header taps, like taps and
 * comment taps are forwarded to the TopicItemListener from setItemListner, which the click
 * handlers call directly.
 */
package com.ellara.light.mainpage.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.ellara.light.R;
import com.ellara.light.base.BaseListAdapter2;
import com.ellara.light.mainpage.bean.CommentBean2;
import com.ellara.light.mainpage.bean.ShowState;
import com.ellara.light.publicutils.AppUiHelper;
import com.ellara.light.publicutils.NumberFormatUtils;

import app.input.LevelDrawables;
import app.input.TimeUtils;

import java.util.List;

public class TopicListAdapter extends BaseListAdapter2<Object> {


    private TopicItemListener listener;

    public void setItemListner(TopicItemListener listner) {
        this.listener = listner;
    }

    /**
     * These are view-type ids. getViewTypeCount returns 2, so both must stay in the range 0 to 1
     * for the ListView's recycler.
     */
    private final static int TYPE_HEAD = 0;
    private final static int TYPE_ITEM = 1;

    public TopicListAdapter(Context context) {
        super(context);
    }

    public TopicListAdapter(Context context, List<Object> bookList) {
        super(context, bookList);
    }

    @Override
    public int getCount() {

        // A null list counts as empty, so the ListView shows no rows.
        return getDaList() == null ? 0 : getDaList().size();
    }

    @Override
    public Object getItem(int position) {
        return getDaList() == null ? null : getDaList().get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are plain positions, so they shift whenever entries are inserted or removed.
        return position;
    }

    @Override
    public int getViewTypeCount() {
        return 2;
    }

    /**
     * The entry's class picks the type: ShowState gives a header and CommentBean2 a comment row,
     * and any other class, or null, falls back to the base adapter's type. Any exception, such as
     * a null list or an out-of-range position, is logged and the row is treated as a comment row.
     */
    @Override
    public int getItemViewType(int position) {
        int result = TYPE_ITEM;

        try {
            if (getDaList().get(position) instanceof ShowState) {
                result = TYPE_HEAD;
            } else if (getDaList().get(position) instanceof CommentBean2) {
                result = TYPE_ITEM;
            } else {
                result = super.getItemViewType(position);
            }
        } catch (Exception e) {
            AppUiHelper.getException(e);
        }


        return result;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {


        // The type is resolved first, and because the ListView recycles by view type, a non-null
        // convertView already has the matching layout and holder.
        int type = getItemViewType(position);
        ItemHolder itemHolder = null;
        HeadHolder headHolder = null;
        if (convertView == null) {
            switch (type) {
                case TYPE_HEAD:

                    headHolder = new HeadHolder();
                    // Passing the parent with false keeps the row root's layout params without
                    // attaching the row yet.
                    convertView = LayoutInflater.from(getContext()).inflate(R.layout.item_topic_head, parent, false);
                    headHolder.headText = (TextView) convertView.findViewById(R.id.tv_topic_list_head);
                    // Each kind of row stores its holder under its own tag key; getView and
                    // updataView read it back with the same key.
                    convertView.setTag(R.id.Tag_TOPIC_HEAD, headHolder);
                    break;

                case TYPE_ITEM:

                    itemHolder = new ItemHolder();
                    convertView = LayoutInflater.from(getContext()).inflate(R.layout.item_topic_list, parent, false);
                    itemHolder.userName = (TextView) convertView.findViewById(R.id.iv_cartoon_detail_comment_user_name);
                    itemHolder.postTime = (TextView) convertView.findViewById(R.id.iv_cartoon_detail_comment_post_time);
                    itemHolder.content = (TextView) convertView.findViewById(R.id.tv_cartoon_detail_chapter_content);
                    itemHolder.descend = (TextView) convertView.findViewById(R.id.tv_cartoon_detail_descend);

                    itemHolder.praise = (TextView) convertView.findViewById(R.id.tv_cartoon_detail_comment_praise);
                    itemHolder.commentCount = (TextView) convertView.findViewById(R.id.tv_cartoon_detail_comment_number);
                    itemHolder.photo = (ImageView) convertView.findViewById(R.id.iv_cartoon_detail_comment_photo);
                    itemHolder.vipIcon = (ImageView) convertView.findViewById(R.id.iv_head_is_vip);

                    itemHolder.photoBg = (ImageView) convertView.findViewById(R.id.iv_cartoon_detail_comment_photo_bg);
                    itemHolder.userLevel = (TextView) convertView.findViewById(R.id.iv_cartoon_detail_comment_user_lvl);
                    itemHolder.itemLayout = (LinearLayout) convertView.findViewById(R.id.ll_item_topic_list);
                    convertView.setTag(R.id.Tag_SHOW_TOPIC, itemHolder);
                    break;
            }

        } else {
            switch (type) {
                case TYPE_HEAD:
                    headHolder = (HeadHolder) convertView.getTag(R.id.Tag_TOPIC_HEAD);
                    break;

                case TYPE_ITEM:
                    itemHolder = (ItemHolder) convertView.getTag(R.id.Tag_SHOW_TOPIC);
                    break;
            }
        }
        // With a null list the row is returned unfilled, though its holder was already created or
        // fetched above.
        if (getDaList() == null) {
            return convertView;
        }

        final Object mObject = getDaList().get(position);
        switch (type) {
            case TYPE_HEAD:

                // The cast relies on getItemViewType having returned TYPE_HEAD only for a
                // ShowState entry.
                ShowState showState = (ShowState) mObject;
                if (showState != null) {


                    // isShow() true selects the first label and false the second; updataView for
                    // ShowState writes the same pair.
                    headHolder.headText.setText(showState.isShow() ? "最新" : "最热");

                    headHolder.headText.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // showState and position are captured per bind, so the callback gets
                            // the header entry last bound to this row.
                            listener.toRefreshHead(showState, position);

                        }
                    });


                }
                break;
            case TYPE_ITEM:


                CommentBean2 mCommentBean = (CommentBean2) mObject;
                if (mCommentBean != null) {


                    AppUiHelper.setTextViewSize(itemHolder.userName);

                    itemHolder.content.setText(mCommentBean.getContent());
                    itemHolder.commentCount.setText("" + NumberFormatUtils.getReplyNumberStr(mCommentBean.getReply_count()));
                    itemHolder.praise.setText("" + NumberFormatUtils.getNumberStr(mCommentBean.getLike_count()));

                    Drawable drawable;
                    // Here the liked icon follows the bean's isLiked flag, while updataView picks
                    // it from its flag argument.
                    if (mCommentBean.isLiked()) {
                        drawable = getContext().getResources().getDrawable(R.drawable.icon_choose_is_praise);
                    } else {
                        drawable = getContext().getResources().getDrawable(R.drawable.icon_choose_praise);
                    }
                    itemHolder.praise.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
                    itemHolder.praise.setCompoundDrawablePadding(5);
                    itemHolder.userName.setText(mCommentBean.getNickname());

                    // The level badge is the background resource chosen for the comment's lvl.
                    itemHolder.userLevel.setBackgroundResource(LevelDrawables.getLevelDrawable(mCommentBean.getLvl()));
                    // If the timestamp cannot be parsed, the error is logged and postTime is
                    // cleared.
                    try {
                        itemHolder.postTime.setText(TimeUtils.prettyDeltaTime(TimeUtils.getNowMillisecondNumber(mCommentBean.getCreated_at())));
                    } catch (Exception e) {
                        itemHolder.postTime.setText("");
                        AppUiHelper.getException(e);
                    }

                    // The chapter line is a fixed prefix followed by the chapter name wrapped in
                    // #. A comment without a chapter clears the line, so a recycled row does not
                    // keep the previous chapter name.
                    if (mCommentBean.getChapterBean() != null) {
                        itemHolder.descend.setText("出自章节：#" + mCommentBean.getChapterBean().getName() + "#");
                    } else {
                        itemHolder.descend.setText("");
                    }

                    // The tag records the URL last loaded into this ImageView, so rebinding the
                    // same avatar skips a reload. A null avatar clears the image and resets the
                    // tag.
                    if (mCommentBean.getAvatar() != null) {
                        if (!mCommentBean.getAvatar().equals(itemHolder.photo.getTag(R.id.show_img))) {
                            getBitmap(itemHolder.photo, mCommentBean.getAvatar(), 30, 0, 0);
                            itemHolder.photo.setTag(R.id.show_img, mCommentBean.getAvatar());
                        }
                    } else {
                        itemHolder.photo.setImageDrawable(null);
                        itemHolder.photo.setTag(R.id.show_img, "");
                    }
                    // An empty or null widget URL hides the frame and resets its tag to an empty
                    // string, so the next non-empty URL always differs from the tag and is loaded.
                    if (TextUtils.isEmpty(mCommentBean.getVip_widgeturl())) {
                        itemHolder.photoBg.setImageDrawable(null);
                        itemHolder.photoBg.setVisibility(View.GONE);
                        itemHolder.photoBg.setTag(R.id.show_img_two, "");
                    } else {

                        if (mCommentBean.getVip_widgeturl() != null) {
                            if (!mCommentBean.getVip_widgeturl().equals(itemHolder.photoBg.getTag(R.id.show_img_two))) {
                                // The frame is reloaded only when the URL differs from the one
                                // last loaded into it.
                                getBitmap(itemHolder.photoBg, mCommentBean.getVip_widgeturl(), false);
                                itemHolder.photoBg.setTag(R.id.show_img_two, mCommentBean.getVip_widgeturl());
                            }
                        }

                        itemHolder.photoBg.setVisibility(View.VISIBLE);
                    }

                    itemHolder.praise.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // Passes the comment and the position it was bound at; updataView for
                            // CommentBean2 uses one position both to find the visible row and as
                            // the list index.
                            listener.toCommentPraise(mCommentBean, position);
                        }
                    });

                    itemHolder.itemLayout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            listener.toCommentDetail(mCommentBean);
                        }
                    });

                    // The vip badge is set on every bind, so a recycled row does not keep a
                    // previous badge.
                    itemHolder.vipIcon.setVisibility(mCommentBean.isIs_vip()?View.VISIBLE:View.GONE);
                }

                break;
            default:
                break;

        }


        return convertView;
    }


    /**
     * Redraws the like icon and count of a visible comment row and, visible or not, stores bean at
     * the same list index. With flag true the count shown is like_count + 1, so 41 shows as 42;
     * bean is expected to carry the count from before the like. Only Resources.NotFoundException
     * is caught, and any other exception reaches the caller.
     */
    public void updataView(int position, ListView lsv, CommentBean2 bean, boolean flag) {
        try {
            if (getContext() == null) {
                return;
            }
            int start = lsv.getFirstVisiblePosition();
            int end = lsv.getLastVisiblePosition();
            if (position >= start && position <= end) {
                View view = lsv.getChildAt(position - start);
                // The holder is read with the comment tag key, so position is expected to point at
                // a comment row; a header row has no holder under this key.
                ItemHolder holder = (ItemHolder) view.getTag(R.id.Tag_SHOW_TOPIC);


                Drawable drawable;
                if (flag) {
                    drawable = getContext().getResources().getDrawable(R.drawable.icon_choose_is_praise);
                } else {
                    drawable = getContext().getResources().getDrawable(R.drawable.icon_choose_praise);
                }
                holder.praise.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
                holder.praise.setCompoundDrawablePadding(5);
                holder.praise.setText("" + NumberFormatUtils.getNumberStr(flag ? bean.getLike_count() + 1 : bean.getLike_count()));
                getDaList().set(position, bean);

            } else {
                getDaList().set(position, bean);
            }
        } catch (Resources.NotFoundException e) {
            AppUiHelper.getException(e);
        }
    }

    /**
     * Updates the header row at position if it is visible. In either case it sets bean's show flag
     * and stores bean at list index 0, so the header entry is expected to be the first list entry
     * whatever position is passed.
     */
    public void updataView(int position, ListView lsv, ShowState bean, boolean flag) {
        try {
            if (getContext() == null) {
                return;
            }
            int start = lsv.getFirstVisiblePosition();
            int end = lsv.getLastVisiblePosition();
            if (position >= start && position <= end) {
                View view = lsv.getChildAt(position - start);
                HeadHolder holder = (HeadHolder) view.getTag(R.id.Tag_TOPIC_HEAD);
                // Uses the same labels as getView: flag true gives the first label and false the
                // second.
                holder.headText.setText(flag ? "最新" : "最热");

                bean.setShow(flag);
                getDaList().set(0, bean);

            } else {

                bean.setShow(flag);
                getDaList().set(0, bean);
            }
        } catch (Resources.NotFoundException e) {
            AppUiHelper.getException(e);
        }
    }

    /**
     * Holder for header rows, stored under Tag_TOPIC_HEAD.
     */
    private class HeadHolder {

        TextView headText;
    }

    /**
     * Holder for comment rows, stored under Tag_SHOW_TOPIC and filled once when the row is
     * inflated.
     */
    private class ItemHolder {
        TextView userName;
        TextView postTime;
        TextView praise;
        TextView content;
        TextView commentCount;
        ImageView photo;
        ImageView vipIcon;
        ImageView photoBg;
        TextView userLevel;
        TextView descend;
        LinearLayout itemLayout;
    }


    /**
     * toCommentPraise and toRefreshHead get the position the row was bound at; toCommentDetail
     * gets only the comment.
     */
    public interface TopicItemListener {

        void toCommentDetail(CommentBean2 comments);

        void toCommentPraise(CommentBean2 comments, int position);

        void toRefreshHead(ShowState showState, int position);
    }


}
