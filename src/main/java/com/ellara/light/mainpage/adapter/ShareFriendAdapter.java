/*
 * Binds BonusRecord entries to invite-reward rows of item_main_share_to_friend. Each row shows the
 * invited user's avatar and nickname, the record's time string, the bonus amount and a fixed
 * status label. Row views are cached in a ViewHolder stored as the view's tag. The whole bind runs
 * inside one try, so any failure is logged and the current view is returned.
 */
package com.ellara.light.mainpage.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.ellara.light.R;
import com.ellara.light.base.BaseListAdapter2;
import com.ellara.light.mainpage.bean.BonusRecord;
import com.ellara.light.mainpage.bean.UserBean;
import com.ellara.light.publicutils.AppUiHelper;

import java.util.List;

public class ShareFriendAdapter extends BaseListAdapter2<BonusRecord> {

    public ShareFriendAdapter(Context context) {
        super(context);
    }

    public ShareFriendAdapter(Context context, List<BonusRecord> list) {
        super(context, list);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        try {
            if (convertView == null) {
                convertView = LayoutInflater.from(getContext()).inflate(R.layout.item_main_share_to_friend, null);
            }
            // The holder is taken before the data checks, so even a row returned early carries its
            // cached ViewHolder tag.
            final ViewHolder holder = getHolder(convertView);
            if (getDaList() == null) {
                return convertView;
            }

            BonusRecord bean = getDaList().get(position);
            if (bean == null) {
                return convertView;
            }
            // Avatar and nickname are only touched when the record has a user.
            UserBean user = bean.getUser();
            if (user != null) {
                // The R.id.iv_head tag caches the last avatar URL so an unchanged avatar is not
                // reloaded. A null avatar clears the image and resets the tag.
                if (user.getAvatar() != null && !user.getAvatar().equals(holder.avatarView.getTag(R.id.iv_head))) {
                    getBitmap(holder.avatarView, user.getAvatar(), 60, 0, 0);
                    holder.avatarView.setTag(R.id.iv_head, user.getAvatar());
                } else if (user.getAvatar() == null) {
                    holder.avatarView.setImageDrawable(null);
                    holder.avatarView.setTag(R.id.iv_head, "");
                }
                holder.titleView.setText(user.getNickname());
            }
            // created_at is shown as given, with no formatting.
            holder.timeView.setText(bean.getCreated_at());
            // The amount gets a leading plus and a fixed unit suffix, so a bonus_coin of 50 reads
            // "+50" followed by the unit.
            holder.moneyView.setText("+" + bean.getBonus_coin() + "金币");
            holder.contentView.setText("接受邀请");
        } catch (Exception e) {
            AppUiHelper.getException(e);
        }
        return convertView;
    }

    private class ViewHolder {
        private TextView titleView;
        private TextView timeView;
        private TextView contentView;
        private TextView moneyView;
        private ImageView avatarView;

        ViewHolder(View root) {
            titleView = (TextView) root.findViewById(R.id.tv_title);
            timeView = (TextView) root.findViewById(R.id.tv_time);
            contentView = (TextView) root.findViewById(R.id.tv_content);
            moneyView = (TextView) root.findViewById(R.id.tv_money);
            avatarView = (ImageView) root.findViewById(R.id.iv_head);
        }
    }

    /**
     * Creates the ViewHolder on a view's first bind and stores it as the plain tag; later binds of
     * the recycled view reuse it.
     */
    private ViewHolder getHolder(View convertView) {
        ViewHolder viewHolder = (ViewHolder) convertView.getTag();
        if (viewHolder == null) {
            viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        }
        return viewHolder;
    }
}
