/*
 * Binds news items into list rows and puts an express ad in any row whose next item has id -1,
 * while the -1 item itself renders as a collapsed row. getView reuses a holder kept in the view's
 * tag. It fills in the title, relative publish time and images, and forwards row clicks to the
 * listener set through setItemListner. Ads load through AdBeanUtils.showAd with the Activity and
 * TTAdNative prepared by the Context-and-Activity constructor, and each native ad handed back is
 * appended to the list returned by getmData.
 */
package com.ellara.light.mainpage.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.ellara.light.R;
import com.ellara.light.base.BaseListAdapter2;
import com.ellara.light.mainpage.activity.ad.AdBeanUtils;
import com.ellara.light.mainpage.activity.ad.AdSdkHelper;
import com.ellara.light.mainpage.bean.NewListBean;
import com.ellara.light.publicutils.AppUiHelper;
import com.ellara.light.publicutils.DensityUtils;
import com.ellara.light.publicutils.ScreenUtils;

import app.input.TimeUtils;

import java.util.LinkedList;
import java.util.List;

public class AdMixedListAdapter extends BaseListAdapter2<NewListBean> {
    private OnAdClickListener clickListener;
    /**
     * Receives every TTNativeExpressAd reported by the showAd callback; getmData returns this same
     * list object and setmData swaps the reference, so later ads go into whichever list was set
     * last.
     */
    private List<TTNativeExpressAd> adList = new LinkedList<>();
    int contentWidth = 0;
    int screenWidth = 0;
    Activity activity;

    private TTAdNative adNative;


    /**
     * Only this constructor prepares the activity, widths and ad loader; an exception is
     * swallowed, leaving the remaining fields at 0 or null.
     */
    public AdMixedListAdapter(Context context, Activity activity) {
        super(context);
        try {
            this.activity = activity;
            screenWidth = ScreenUtils.getScreenWidth(context);
            // Row content width is the screen width less 20dp; a 1080 px screen where 20dp
            // converts to 60 px gives 1020 px, later passed to mShowNewListItem.
            contentWidth = screenWidth - DensityUtils.dip2px(context, 20);

            adNative = AdSdkHelper.get().createAdNative(getContext());
            adList.clear();
        } catch (Exception e) {
        }
    }

    public List<TTNativeExpressAd> getmData() {
        return adList;
    }

    public void setmData(List<TTNativeExpressAd> adList) {
        this.adList = adList;
    }

    /**
     * Leaves activity, adNative and both widths unset, so rows get a content width of 0 and ad
     * requests receive null for the Activity and loader.
     */
    public AdMixedListAdapter(Context context, List<NewListBean> datas) {
        super(context, datas);
    }

    public void setItemListner(OnAdClickListener itemListener) {
        this.clickListener = itemListener;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        if (view == null) {
            view = LayoutInflater.from(getContext()).inflate(R.layout.item_main_new_list, null);
        }
        AdMixedHolder holder = getViewHolder(view);
        if (getDaList() == null) return view;

        try {
            final NewListBean bean = getDaList().get(position);
            // An id of -1 marks a placeholder item: both the ad container and the content are
            // hidden.
            if (bean == null || bean.getId() == -1) {
                holder.expressContainer.setVisibility(View.GONE);
                holder.mainLayout.setVisibility(View.GONE);
                return view;
            }

            // Reset for recycled views: the ad container starts hidden and is shown again only
            // when the next item is a placeholder.
            holder.expressContainer.setVisibility(View.GONE);
            holder.mainLayout.setVisibility(View.VISIBLE);
            // True only when a next item exists: with 5 items, position 3 gives 4 >= 4 and checks
            // item 4, while position 4 gives 4 >= 5 and skips.
            if (getDaList() != null && getDaList().size()-1>=  (position + 1)) {
                if (getDaList().get(position + 1).getId() == -1) {
                    holder.expressContainer.setVisibility(View.VISIBLE);

                    // A new request is made each time this row is bound; among the callbacks only
                    // onmTTAdNative does anything.
                    AdBeanUtils.showAd("chapter_news", holder.expressContainer, activity, new AdBeanUtils.AdCallback() {
                        @Override
                        public void failed() {

                        }

                        @Override
                        public void success(View view,String adId) {

                        }



                        @Override
                        public void closed() {

                        }

                        @Override
                        public void onmTTAdNative(TTNativeExpressAd nativeAd) {
                            getmData().add(nativeAd);
                        }

                        @Override
                        public void onAdClicked() {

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


                    }, null, null, false, adNative);
                }
            }
            holder.addImgLayout.setVisibility(View.VISIBLE);
            // The top label shows only on the first row.
            holder.oneShowView.setVisibility(position == 0 ? View.VISIBLE : View.GONE);
            holder.showNameView.setText(bean.getTitle());
            AppUiHelper.setTextViewSize(holder.showNameView);

            // A publish time that cannot be parsed is logged here without stopping the rest of the
            // binding.
            try {
                long mPublish = TimeUtils.getNowMillisecondNumber(bean.getPublish_at());
                holder.showTimeView.setText(TimeUtils.prettyDeltaTime(mPublish));

            } catch (Exception e) {
                AppUiHelper.getException(e);
            }
            // Cleared before refilling because a recycled view still holds the previous item's
            // images.
            holder.addImgLayout.removeAllViews();
            AppUiHelper.mShowNewListItem(holder.addImgLayout, getContext(), bean, contentWidth, bean.getId());
            holder.mainLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The listener is called without a null check, so setItemListner must be
                    // called before rows are tapped.
                    clickListener.Click(bean);
                }
            });
        } catch (Exception e) {

            // Any binding failure is logged and the view is still returned, possibly only partly
            // filled.
            AppUiHelper.getException(e);
        }
        return view;
    }

    /***
     * 获取Holder
     * ***/
    private AdMixedHolder getViewHolder(View view) {
        AdMixedHolder holder = (AdMixedHolder) view.getTag();
        if (holder == null) {
            holder = new AdMixedHolder(view);
            view.setTag(holder);
        }
        return holder;
    }

    public interface OnAdClickListener {
        void Click(NewListBean bean);
    }

    private class AdMixedHolder {
        private TextView showNameView, showTimeView, oneShowView;
        private LinearLayout mainLayout, addImgLayout;
        FrameLayout expressContainer;

        AdMixedHolder(View v) {
            expressContainer = (FrameLayout) v.findViewById(R.id.express_container);
            oneShowView = (TextView) v.findViewById(R.id.tv_one_show);
            addImgLayout = (LinearLayout) v.findViewById(R.id.ll_add_img);
            mainLayout = (LinearLayout) v.findViewById(R.id.layout_main);
            showTimeView = (TextView) v.findViewById(R.id.tv_show_time);
            showNameView = (TextView) v.findViewById(R.id.tv_show_name);
        }
    }
}
