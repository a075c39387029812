/*
 * Binds one sign-in day per row. The icon comes from the seven-day table or from the not-signed
 * image, the label comes from the same day number, and a click on the row is passed to the
 * adapter's item listener with its position.
 */
package com.ellara.light.mainpage.fragment.benefits.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ellara.light.R;
import com.ellara.light.base.BaseRecyclerViewAdapter;
import com.ellara.light.base.BaseViewHolder;

import java.util.List;

import signbean.SignDayBean;

/**
 * 福利页顶部的七天签到：今天(git_url 为 "1")显示当天的图标，其余为未签到
 */
public class BenefitsSignAdapter extends BaseRecyclerViewAdapter<SignDayBean> {
    private static final int[] DAY_ICONS = {R.drawable.icon_one_day, R.drawable.icon_two_day, R.drawable.icon_three_day,
            R.drawable.icon_four_day, R.drawable.icon_five_day, R.drawable.icon_six_day, R.drawable.icon_seven_day};

    public BenefitsSignAdapter(Context context, List<SignDayBean> datas, int layoutId) {
        super(context, datas, layoutId);
    }

    @Override
    protected void onBindItem(BaseViewHolder holder, SignDayBean bean, final int position) {
        ImageView dayImage = holder.getView(R.id.iv_sign_day);
        TextView dayText = holder.getView(R.id.tv_sign_day);
        // The id wraps into the seven entries: an id of 9 gives 9 % 7 = 2, so the row uses
        // icon_three_day and reads 第3天.
        int day = bean.getId() % DAY_ICONS.length;
        // Only the exact string "1" picks the day icon; null or any other value shows the
        // not-signed image.
        dayImage.setImageResource("1".equals(bean.getGit_url()) ? DAY_ICONS[day] : R.drawable.icon_no_sign_day);
        dayText.setText("第" + (day + 1) + "天");
        holder.getRootView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is read when the click happens, so one set after binding still
                // receives it.
                if (onItemClickListener != null) {
                    onItemClickListener.onItemClickListner(v, position);
                }
            }
        });
    }
}
