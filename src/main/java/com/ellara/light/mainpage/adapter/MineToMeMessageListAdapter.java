/*
 * Fills item_mine_to_me_message rows with a comment notification: the commenter's avatar, VIP
 * badge, level, nickname, relative time and text. Each row also shows the cover, title and main
 * content of the commented comic. Each image view stores the URL it last loaded in a view tag and
 * reloads only when that differs. A missing comic or user resets the matching views and tags to
 * their empty state. All binding sits in one try block, so an exception stops the remaining fields
 * and is passed to AppUiHelper.getException. Row taps are forwarded to the listener registered
 * through setItemListner.
 */
package com.ellara.light.mainpage.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ellara.light.R;
import com.ellara.light.base.BaseListAdapter2;
import com.ellara.light.mainpage.bean.ComicBean2;
import com.ellara.light.mainpage.bean.ComicComment;
import com.ellara.light.mainpage.bean.UserBean;
import com.ellara.light.publicutils.AppUiHelper;

import app.input.LevelDrawables;
import app.input.TimeUtils;

import java.util.List;

/**
 * 与我相关的评论消息
 *
 */

public class MineToMeMessageListAdapter extends BaseListAdapter2<ComicComment> {

    /**
     * Invoked by row taps without a null check, so it has to be registered before the list can be
     * tapped.
     */
    private MineToMeMessageListClickListener listener;

    /**
     * Receives the comment whose row was tapped.
     */
    public interface MineToMeMessageListClickListener {
        public void onClick(ComicComment bean);
    }

    public void setItemListner(MineToMeMessageListClickListener listner) {
        this.listener = listner;
    }

    public MineToMeMessageListAdapter(Context ctx) {
        super(ctx);
    }

    public MineToMeMessageListAdapter(Context ctx, List<ComicComment> list) {
        super(ctx, list);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // A new view is inflated, with no parent, only when nothing was recycled.
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.item_mine_to_me_message, null);
        }
        MineToMeMessageListViewHolder holder = getHolder(convertView);
        if (getDaList() == null) {
            return convertView;
        }
        final ComicComment bean = getDaList().get(position);
        // For a null entry the recycled view is returned as it was bound before.
        if (bean == null) {
            return convertView;
        }
        try {
            // Cleared up front so a row without comic data cannot keep a stale title.
            holder.cartoonNameText.setText("");
            final ComicBean2 comicBean2 = bean.getComment();
            if (comicBean2 != null) {
                // Loading is skipped when the tag under show_img already holds this cover URL.
                if (!comicBean2.getCover().equals(holder.cartoonImage.getTag(R.id.show_img))) {
                    getBitmap(holder.cartoonImage, comicBean2.getCover(), 0, 0, 0);
                    holder.cartoonImage.setTag(R.id.show_img, comicBean2.getCover());
                }
                // The main content is read from the comment, though it is shown only when comic
                // data is present.
                holder.cartoonContentText.setText(bean.getContent_main());
                holder.cartoonNameText.setText(comicBean2.getTitle());
            } else {
                // Resetting the tag makes the next bind with a cover URL see a mismatch and load it.
                holder.cartoonContentText.setText("");
                holder.cartoonImage.setImageDrawable(null);
                holder.cartoonImage.setTag(R.id.show_img, "");
            }
            UserBean userBean = bean.getUser();
            if (userBean != null) {
                // A non-VIP user gets GONE, which also removes the badge's space.
                holder.vipImage.setVisibility(userBean.isIs_vip() ? View.VISIBLE : View.GONE);
                // The avatar is compared with its own tag on commentPhoto and loaded only on a
                // change.
                if (!userBean.getAvatar().equals(holder.commentPhoto.getTag(R.id.show_img))) {
                    getBitmap(holder.commentPhoto, userBean.getAvatar(), 30, 0, 0);
                    holder.commentPhoto.setTag(R.id.show_img, userBean.getAvatar());
                }
                holder.nameText.setText(userBean.getNickname());
                // LevelDrawables supplies the drawable for the level; with no user, resource 0
                // clears the background instead.
                holder.levelText.setBackgroundResource(LevelDrawables.getLevelDrawable(userBean.getLvl()));
            } else {
                holder.vipImage.setVisibility(View.GONE);
                holder.commentPhoto.setImageDrawable(null);
                holder.commentPhoto.setTag(R.id.show_img, "");
                holder.nameText.setText("");
                holder.levelText.setBackgroundResource(0);
            }
            // The creation time is converted by getNowMillisecondNumber and then rendered as a
            // relative delta by prettyDeltaTime.
            holder.timeText.setText(TimeUtils.prettyDeltaTime(TimeUtils.getNowMillisecondNumber(bean.getCreated_at())));
            holder.contentText.setText(bean.getContent());
            // Each bind installs a fresh handler holding this bind's comment, since a recycled row
            // may show a different one.
            holder.mainLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onClick(bean);
                }
            });
            // The frame behind the avatar appears only for a user with a non-empty widget URL; its
            // URL lives under show_img_two.
            if (userBean!=null&&!TextUtils.isEmpty(userBean.getVip_widgeturl())) {
                if (userBean.getVip_widgeturl() != null && !userBean.getVip_widgeturl().equals(holder.commentPhotoBg.getTag(R.id.show_img_two))) {
                    getBitmap(holder.commentPhotoBg, userBean.getVip_widgeturl(), false);
                    holder.commentPhotoBg.setTag(R.id.show_img_two, userBean.getVip_widgeturl());
                }
                holder.commentPhotoBg.setVisibility(View.VISIBLE);
            } else {
                // With no widget URL, the frame is emptied and its tag set to "", so the next user
                // who has one loads it anew.
                holder.commentPhotoBg.setImageDrawable(null);
                holder.commentPhotoBg.setVisibility(View.GONE);
                holder.commentPhotoBg.setTag(R.id.show_img_two, "");
            }
        } catch (Exception e) {
            AppUiHelper.getException(e);
        }

        return convertView;
    }

    /**
     * Looks up the holder kept in the view tag, creating and storing it the first time.
     */
    private MineToMeMessageListViewHolder getHolder(View convertView) {
        MineToMeMessageListViewHolder holder = (MineToMeMessageListViewHolder) convertView.getTag();
        if (holder == null) {
            holder = new MineToMeMessageListViewHolder(convertView);
            convertView.setTag(holder);
        }
        return holder;
    }

    /**
     * Caches the row's child views; commentPhotoBg is the frame drawn with the avatar.
     */
    private class MineToMeMessageListViewHolder {
        ImageView commentPhoto;
        ImageView vipImage;
        ImageView commentPhotoBg;
        LinearLayout mainLayout;
        TextView nameText;
        TextView levelText;
        TextView timeText;
        TextView contentText;
        ImageView cartoonImage;
        TextView cartoonContentText;
        TextView cartoonNameText;

        MineToMeMessageListViewHolder(View convertView) {
            commentPhotoBg = convertView.findViewById(R.id.iv_cartoon_detail_comment_photo_bg);
            mainLayout = convertView.findViewById(R.id.ll_main);
            levelText = convertView.findViewById(R.id.iv_cartoon_detail_comment_user_lvl);
            nameText = convertView.findViewById(R.id.tv_to_me_message_name);
            timeText = convertView.findViewById(R.id.tv_to_me_message_time);
            contentText = convertView.findViewById(R.id.tv_to_me_message_content);
            cartoonContentText = convertView.findViewById(R.id.tv_to_me_message_cartoon_content);
            cartoonNameText = convertView.findViewById(R.id.tv_to_me_message_cartoon_name);
            commentPhoto = convertView.findViewById(R.id.iv_cartoon_detail_comment_photo);
            vipImage = convertView.findViewById(R.id.iv_head_is_vip);
            cartoonImage = convertView.findViewById(R.id.iv_to_me_message_cartoon_img);
        }
    }
}
