/*
 * Shows selectable VIP avatars in a list, marks the chosen one with a status view and passes taps
 * on a cover to the VipPhotoClickListener. refresh rewrites every item's choose flag from a chosen
 * id, and the next rebind shows the mark. Each row keeps a VipPhotoHolder in its tag, and the
 * cover tag remembers the last requested image so an unchanged image is not fetched again.
 */
package com.ellara.light.mainpage.adapter;

import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.ellara.light.R;
import com.ellara.light.base.BaseListAdapter;
import com.ellara.light.mainpage.bean.VipPhotoBean;
import com.ellara.light.publicutils.AppUiHelper;

/**
 * vip会员中心-头像适配器
 */
public class VipPhotoAdapter extends BaseListAdapter<VipPhotoBean> {
    private VipPhotoClickListener clickListener;

    public void setItemListner(VipPhotoClickListener clickListener) {
        this.clickListener = clickListener;
    }

    public VipPhotoAdapter(Context context, Handler handler) {
        super(context, handler);
    }

    public VipPhotoAdapter(Context context) {
        super(context);
    }


    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.item_mine_vip_photo, null);
        }
        VipPhotoHolder holder = getHolder(convertView);
        if (getDaList() == null) {
            return convertView;
        }
        final VipPhotoBean mDaBean = getDaList().get(position);
        if (mDaBean == null) {
            return convertView;
        }
        // Binding is wrapped so any exception is reported through AppUiHelper; a failure partway
        // leaves the remaining fields of the row as they were.
        try {
            if (!mDaBean.getImg().equals(holder.cover.getTag(R.id.show_img))) {
                getBitmap(holder.cover, mDaBean.getImg(), 0);
                holder.cover.setTag(R.id.show_img, mDaBean.getImg());
            }
            // Visibility is set both ways because a recycled row may come from an item with a
            // different choice flag.
            if (mDaBean.isChoose()) {
                holder.statusView.setVisibility(View.VISIBLE);
            } else {
                holder.statusView.setVisibility(View.GONE);
            }
            holder.titleView.setText(mDaBean.getTitle());
            holder.cover.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    clickListener.Click(mDaBean);
                }
            });
        } catch (Exception e) {
            AppUiHelper.getException(e);
        }
        return convertView;
    }

    /**
     * Reads the row holder from the view's tag, or creates and stores one if absent.
     */
    private VipPhotoHolder getHolder(View v) {
        VipPhotoHolder holder = (VipPhotoHolder) v.getTag();
        if (holder == null) {
            holder = new VipPhotoHolder(v);
            v.setTag(holder);
        }
        return holder;
    }

    /**
     * 刷新数据 将当前选择的头像添加标记
     *
     * @param chooseId 头像ID
     */
    public void refresh(String chooseId) {
        if (getDaList() != null && getDaList().size() > 0) {
            for (int i = 0; i < getDaList().size(); i++) {
                VipPhotoBean item = getDaList().get(i);
                // Ids are compared as strings, so an id of 12 becomes "12": chooseId "12" marks
                // that item and clears all others. chooseId must not be null.
                if (chooseId.equals("" + item.getId())) {
                    item.setChoose(true);
                } else {
                    item.setChoose(false);
                }
            }
        }
        // The same list is passed back to reLoads before notifyDataSetChanged makes the ListView
        // rebind its visible rows.
        reLoads(getDaList());
        notifyDataSetChanged();
    }

    private class VipPhotoHolder {
        private ImageView cover;
        private TextView statusView;
        private TextView titleView;

        VipPhotoHolder(View v) {
            cover = (ImageView) v.findViewById(R.id.iv_mine_vip_photo_img);
            statusView = (TextView) v.findViewById(R.id.tv_mine_vip_photo_img_status);
            titleView = (TextView) v.findViewById(R.id.tv_mine_vip_photo_img_title);
        }
    }

    /**
     * vip头像选择的点击监听
     */
    public interface VipPhotoClickListener {
        void Click(VipPhotoBean mBean);
    }
}
