/*
 * Lists the comments of a topic where the first entry is the topic itself: position 0 shows the
 * head section, the source chapter and a white background, while later positions show plain reply
 * rows. getView binds text, counts, like icon, level badge, avatar and VIP frame from each
 * CommentBean2, and routes like and row taps to the TopicCommentListener with the item and its
 * position. updataView patches the like state of one visible row in place and swaps the stored
 * item. The size field supplies the count shown in the head.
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
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ellara.light.R;
import com.ellara.light.base.BaseListAdapter2;
import com.ellara.light.mainpage.bean.CommentBean2;
import com.ellara.light.publicutils.AppUiHelper;
import com.ellara.light.publicutils.NumberFormatUtils;

import java.util.List;

import app.input.TimeUtils;
import app.input.LevelDrawables;

public class TopicCommentAdapter   extends BaseListAdapter2<CommentBean2> {
    private TopicCommentListener commentListener ;

    public TopicCommentAdapter(Context  context) {
        super(context);
    }

    public TopicCommentAdapter(Context context, List<CommentBean2> daList) {
        super(context, daList);
    }
    /**
     * Count shown in the head's hot-number text; the caller sets it with setSize, and it is not
     * derived from the list length.
     */
    int size=0;
    public int getSize() {
        return size;
    }

    public void setSize(int size) {
        this.size = size;
    }

    public void setItemListner(TopicCommentListener clickListener){
        this.commentListener=clickListener;
    }

    @Override
    public int getCount() {
        return getDaList()==null?0:getDaList().size();
    }

    @Override
    public Object getItem(int position) {
        return getDaList()==null?null:getDaList().get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.item_topic_detail_list, parent, false);
        }
        // The holder lives in the view's plain tag, which updataView also reads to reach the
        // praise view without a rebind.
        TopicCommentHolder holder=getHolder(convertView);
        if(getDaList()==null){
            return convertView;
        }

        final CommentBean2 mDaBean=  getDaList().get(position);
        if(mDaBean!=null){
            AppUiHelper.setTextViewSize(holder.allCommentView);
            AppUiHelper.setTextViewSize(holder.userNameView);
            // A comment with a parent name is shown as a reply: the reply label, the parent name,
            // then ": " and the content, built by NumberFormatUtils.fromHtml with the given color.
            if(TextUtils.isEmpty(mDaBean.getParentName())){
                holder.chapterContentView.setText(mDaBean.getContent());
            }else{
                holder.chapterContentView.setText(NumberFormatUtils.fromHtml("回复","#e89b00",mDaBean.getParentName(),": "+mDaBean.getContent()));
            }
            holder.commentNumberView.setText(""+NumberFormatUtils.getReplyNumberStr(mDaBean.getReply_count()));
            holder.praiseView.setText(""+NumberFormatUtils.getNumberStr(mDaBean.getLike_count()));

            // The like icon follows isLiked on every bind, so a recycled row cannot keep another
            // comment's state.
            Drawable drawable=getContext().getResources().getDrawable(mDaBean.isLiked()?R.drawable.icon_choose_is_praise:R.drawable.icon_choose_praise);
            holder.praiseView.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null,null);
            holder.praiseView.setCompoundDrawablePadding(5);

            holder.userNameView.setText(mDaBean.getNickname());
            // A created_at value that TimeUtils cannot handle leaves the time blank and is
            // reported instead of breaking the row.
            try {
                  holder.postTimeView.setText(TimeUtils.prettyDeltaTime(TimeUtils.getNowMillisecondNumber(mDaBean.getCreated_at())));
            }catch (Exception e){
                holder.postTimeView.setText("");
                AppUiHelper.getException(e);
            }


            // position and mDaBean are captured on each bind, so the listeners of a recycled view
            // are replaced with ones for the current item.
            holder.praiseView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    commentListener.toCommentPraise(mDaBean,position);
                }
            });

            holder.listLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    commentListener.toClick(mDaBean,position);
                }
            });
            // The empty notice shows when the list holds exactly one entry, that is, only the
            // topic head at position 0.
            if(getDaList()!=null&&getDaList().size()==1){
                holder.emptyLayout.setVisibility(View.VISIBLE);
            }else{
                holder.emptyLayout.setVisibility(View.GONE);
            }

            // 第一条为话题头部，显示出处章节
            if(position==0) {
                if (mDaBean.getChapterBean() != null) {
                    holder.descendView.setText("出自章节：#" + mDaBean.getChapterBean().getName() + "#");
                } else {
                    holder.descendView.setText("");
                }
            }
            // Fills the fragment_comment_number format string with getSize() as its single
            // argument.
            holder.hotNumberView.setText(String.format(getContext().getResources().getString(R.string.fragment_comment_number),""+getSize()));
            holder.userLevelView.setBackgroundResource(LevelDrawables.getLevelDrawable(mDaBean.getLvl()));

            // These three lines run on every bind because a recycled view may move between the
            // head position and a reply position.
            holder.headLayout.setVisibility(position==0?View.VISIBLE:View.GONE);
            holder.descendView.setVisibility(position==0?View.VISIBLE:View.GONE);
            holder.listLayout.setBackgroundResource(position==0?R.color.bg_white:R.color.login_button_text);

            // The avatar tag keeps the URL already requested, so an unchanged avatar is not
            // reloaded, and a null one clears both the image and the tag.
            if (mDaBean.getAvatar() != null && !mDaBean.getAvatar().equals(holder.avatarView.getTag(R.id.show_img))) {
                getBitmap(holder.avatarView, mDaBean.getAvatar(),30, 0,0);
                holder.avatarView.setTag(R.id.show_img, mDaBean.getAvatar());
            } else if (mDaBean.getAvatar() == null) {
                holder.avatarView.setImageDrawable(null);
                holder.avatarView.setTag(R.id.show_img, null);
            }

            // An empty or null widget URL hides the frame and resets its tag to an empty string,
            // so the next non-empty URL never matches and is loaded.
            if(!TextUtils.isEmpty(mDaBean.getVip_widgeturl())){
                holder.photoBg.setVisibility(View.VISIBLE);
                if (mDaBean.getVip_widgeturl() != null && !mDaBean.getVip_widgeturl().equals(holder.photoBg.getTag(R.id.show_img_two))) {
                    getBitmap(holder.photoBg, mDaBean.getVip_widgeturl(),false);
                    holder.photoBg.setTag(R.id.show_img_two, mDaBean.getVip_widgeturl());
                }
            }else{
                holder.photoBg.setImageDrawable(null);
                holder.photoBg.setVisibility(View.GONE);
                holder.photoBg.setTag(R.id.show_img_two, "");
            }
            holder.vipIcon.setVisibility(mDaBean.isIs_vip()?View.VISIBLE:View.GONE);

        }
        return convertView;
    }

    /**
     * Returns the holder in the view's tag, or builds one from the row layout on first use.
     */
    private TopicCommentHolder getHolder(View v) {
        TopicCommentHolder holder = (TopicCommentHolder) v.getTag();
        if (holder == null) {
            holder = new TopicCommentHolder(v);
            v.setTag(holder);
        }
        return holder;
    }
    private class TopicCommentHolder {
        ImageView photoBg;
        ImageView vipIcon;
        TextView allCommentView;
        RelativeLayout emptyLayout;
        TextView userLevelView;
        TextView userNameView;
        TextView postTimeView;
        TextView chapterContentView;
        TextView descendView;
        TextView praiseView;
        TextView hotNumberView;
        TextView commentNumberView;
        ImageView avatarView;
        LinearLayout headLayout;
        LinearLayout listLayout;
        TopicCommentHolder(View v) {
            photoBg = (ImageView) v.findViewById(R.id.iv_cartoon_detail_comment_photo_bg);
            vipIcon = (ImageView) v.findViewById(R.id.iv_head_is_vip);
            allCommentView=(TextView)v.findViewById(R.id.tv_all_comment);
            emptyLayout = (RelativeLayout) v.findViewById(R.id.rl_all_empty_show);
            userLevelView = (TextView) v.findViewById(R.id.iv_cartoon_detail_comment_user_lvl);
            userNameView = (TextView) v.findViewById(R.id.iv_cartoon_detail_comment_user_name);
            postTimeView = (TextView) v.findViewById(R.id.iv_cartoon_detail_comment_post_time);
            chapterContentView = (TextView) v.findViewById(R.id.tv_cartoon_detail_chapter_content);
            descendView =(TextView) v.findViewById(R.id.tv_cartoon_detail_descend);
            praiseView = (TextView) v.findViewById(R.id.tv_cartoon_detail_comment_praise);
            hotNumberView = (TextView) v.findViewById(R.id.tv_item_topic_show_hot_number);
            commentNumberView = (TextView) v.findViewById(R.id.tv_cartoon_detail_comment_number);
            avatarView = (ImageView) v.findViewById(R.id.iv_cartoon_detail_comment_photo);
            headLayout=(LinearLayout)v.findViewById(R.id.ll_topic_detail_head);
            listLayout=(LinearLayout)v.findViewById(R.id.ll_item_topic_list);
        }
    }
    /**
     *
     * @param position 需要更新的位置
     * @param listView listView
     * @param data     数据
     * @param isPraise 是否点赞
     */
    public void updataView(int position, ListView listView, CommentBean2 data,boolean isPraise) {
        try {
            if (getContext() == null) {
                return;
            }
//        得到第一个可显示控件的位置，
            int visiblePosition = listView.getFirstVisiblePosition();
//        只有当要更新的view在可见的位置时才更新，不可见时，跳过不更新
            if (position >= visiblePosition && position <= listView.getLastVisiblePosition()) {
                // The child index is relative to the first visible row: with first visible
                // position 4 and position 6, child 2 holds this row's holder.
                TopicCommentHolder holder = (TopicCommentHolder) listView.getChildAt(position- visiblePosition).getTag();
                Drawable drawable=getContext().getResources().getDrawable(isPraise?R.drawable.icon_choose_is_praise:R.drawable.icon_choose_praise);
                holder.praiseView.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null,null);
                holder.praiseView.setCompoundDrawablePadding(5);
                // The shown count adds one when isPraise is true: a like count of 9 displays the
                // string for 10, while the stored data keeps its own value.
                holder.praiseView.setText(""+NumberFormatUtils.getNumberStr(isPraise?data.getLike_count()+1:data.getLike_count()));
                // The item is replaced in both branches with no notifyDataSetChanged, so
                // off-screen rows pick up the new data on their next getView.
                getDaList().set(position,data);
            }else{
                getDaList().set(position,data);
            }
        } catch (Resources.NotFoundException e) {
            AppUiHelper.getException(e);
        }
    }

    /**
     * 话题评论的点击监听
     */
    public interface TopicCommentListener {
        /**
         * toCommentPraise is called from a tap on the praise view and toClick from a tap on the
         * row, each with the row's position.
         */
        void toCommentPraise(CommentBean2 mDaBean,int position);
        void toClick(CommentBean2 mDaBean,int position);

    }
}
