/*
 * Backs a RecyclerView that shows a reply thread as chat bubbles mixed with two kinds of native
 * express ads. The list holds plain Objects. getItemViewType picks a view type from each item's
 * class, and then from the sender id for a MessageContent or the image mode for a
 * TTNativeExpressAd. onCreateViewHolder inflates the matching layout, and onBindViewHolder casts
 * the item back to fill it. Message rows look up the sender in the map given to setUsers, and the
 * avatar and VIP frame URLs are kept in view tags so a rebind skips loading the same image again.
 * refreshLogUserBean and setUsers must run before binding, or no row counts as the user's own and
 * no avatar loads; the list setters never notify, so callers must.
 */
package com.ellara.light.mainpage.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.GenericTransitionOptions;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import com.bytedance.sdk.openadsdk.TTAdDislike;
import com.bytedance.sdk.openadsdk.TTAppDownloadListener;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.qq.e.ads.nativ.NativeExpressADView;
import com.ellara.light.R;
import com.ellara.light.base.ImageLoader;
import com.ellara.light.loginpage.bean.LoginUserBean;
import com.ellara.light.mainpage.bean.MessageContent;
import com.ellara.light.publicutils.CommonUtils;
import com.ellara.light.publicutils.DensityUtils;

import dao.UserDao;
import event.EventFactory;
import utils.GlideUrlHelper;
import app.input.TimeUtils;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

import org.greenrobot.eventbus.EventBus;

public class MineMessageReplyListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * View-type ids returned by getItemViewType. Types 2 to 8 all inflate the same layout and
     * holder; keeping them distinct only gives ads of each image mode their own recycling pool.
     */
    private static final int TYPE_RIGHT_MESSAGE = 0;
    private static final int TYPE_GDT_AD = 1;
    private static final int TYPE_TT_AD_2 = 2;
    private static final int TYPE_TT_AD_3 = 3;
    private static final int TYPE_TT_AD_4 = 4;
    private static final int TYPE_TT_AD_5 = 5;
    private static final int TYPE_TT_AD_6 = 6;
    private static final int TYPE_TT_AD_7 = 7;
    private static final int TYPE_TT_AD_8 = 8;
    private static final int TYPE_LEFT_MESSAGE = 9;
    /**
     * Used as the image-loading context, the context for the dislike dialog callback and the
     * context for dp conversions.
     */
    Activity activity;
    private List<Object> dataList;
    /**
     * Stays null until refreshLogUserBean runs. While it is null, isSelf is false for every
     * sender, so every message is drawn on the left.
     */
    LoginUserBean loginUser;
    private PhotoClickListener itemClickListener;
    /**
     * Avatar edge lengths computed once in the constructor. A value of 0 means the computation
     * threw, and then setUserBG and setLeftUserBG leave the avatar's layout size as it is.
     */
    int noVipBgSize = 0;
    int vipBgSize = 0;



    long showTime ;

    public long getShowTime() {
        return showTime;
    }

    public void setShowTime(long showTime) {
        this.showTime = showTime;
    }





    /**
     * Exposes the map that onBindViewHolder fills with the adapter position each
     * NativeExpressADView was last bound at.
     */
    public HashMap<NativeExpressADView, Integer> getmAdViewPositionMap() {
        return adViewPositionMap;
    }

    public void setmAdViewPositionMap(HashMap<NativeExpressADView, Integer> mAdViewPositionMap) {
        this.adViewPositionMap = mAdViewPositionMap;
    }

    //广点通
    private HashMap<NativeExpressADView, Integer> adViewPositionMap = new HashMap<NativeExpressADView, Integer>();
    //头条广告
    private Map<TtAdViewHolder, TTAppDownloadListener> downloadListenerMap = new WeakHashMap<>();
    //个人信息集合
    private Map<Integer,LoginUserBean> users = new HashMap<>();



    /**
     * The two size computations share one try, so if the first call throws, both sizes stay 0.
     */
    public MineMessageReplyListAdapter(Activity activity, List<Object> dataList) {
        this.activity = activity;
        this.dataList = dataList;
        try {
            noVipBgSize = CommonUtils.getSmallSize(activity,44.0F,true);
            vipBgSize = CommonUtils.getSmallSize(activity,34.0F,false);
        } catch (Exception e) {
            CommonUtils.getException(e);
        }
    }


    /**
     * Stores the caller's list by reference without copying or notifying; later changes the caller
     * makes to that list show up in the adapter directly.
     */
    public void setDate(List<Object> dataList) {
        this.dataList = dataList;
    }

    /**
     * Appends to the current list, which may be the caller's own list from setDate or the
     * constructor, so that list is changed too. A new LinkedList is created only when no list has
     * been set yet.
     */
    public void setAllDate(List<Object> dataList) {
        if (this.dataList == null) {
            this.dataList = new LinkedList<Object>();
        }
        this.dataList.addAll(dataList);
    }
    public List<Object> getDaList() {
        return dataList;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Stays null for a viewType not matched below; getItemViewType never produces such a value
        // for the item classes it handles.
        RecyclerView.ViewHolder viewHolder = null;
        if (viewType == TYPE_RIGHT_MESSAGE) {//自己的消息
            View viewMessageR = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_mine_message_reply_right_list,parent,false);
            RightMessageViewHolder messageViewHolder = new RightMessageViewHolder(viewMessageR);
            viewHolder = messageViewHolder;
        }else if(viewType == TYPE_LEFT_MESSAGE){//别人的消息
            View viewMessageL = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_mine_message_reply_left_list,parent,false);
            viewHolder = new LeftMessageViewHolder(viewMessageL);
        }else if (viewType == TYPE_GDT_AD) {


            View viewAD = LayoutInflater.from(parent.getContext()).inflate(R.layout.listitem_csj_ad_native_express,parent,false);
            GdtAdViewHolder adVHolder = new GdtAdViewHolder(viewAD);
            viewHolder = adVHolder;
        } else if (viewType == TYPE_TT_AD_2  || viewType == TYPE_TT_AD_3  || viewType == TYPE_TT_AD_4
                || viewType == TYPE_TT_AD_5  || viewType == TYPE_TT_AD_6 || viewType == TYPE_TT_AD_7  || viewType ==TYPE_TT_AD_8) {
            View viewTTAD = LayoutInflater.from(parent.getContext()).inflate(R.layout.listitem_csj_ad_native_express,parent,false);
            TtAdViewHolder ttVHolder = new TtAdViewHolder(viewTTAD);
            viewHolder = ttVHolder;
        }
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        try {
            // Each branch below has its own try, so a failed cast or a null field leaves only that
            // row half-bound while the rest of the list still binds.
            Object item = getDaList().get(position);
            if (holder instanceof RightMessageViewHolder) {
                try {


                    RightMessageViewHolder messageViewHolder = (RightMessageViewHolder)holder;
                    MessageContent messageContent = (MessageContent) item;
                    if (messageContent != null) {
                        setUserBG(position,messageContent, messageViewHolder);
                        messageViewHolder.contentText.setText(messageContent.getContent());
                        // show_time acts as a flag. When it is 0, the text is not recomputed and
                        // the time view is hidden; otherwise created_at is converted to
                        // milliseconds and formatted.
                        if (messageContent.getShow_time() != 0) {
                            long l = TimeUtils.getNowMillisecondNumber(messageContent.getCreated_at());
                            String tText = TimeUtils.prettyMineMessageTime(l);
                            messageViewHolder.timeText.setText(tText);
                        }
                       int visible =  messageContent.getShow_time() !=0 ? View.VISIBLE:View.GONE;
                       messageViewHolder.timeText.setVisibility(visible);
                    }
                } catch (Exception e) {
                    CommonUtils.getException(e);
                }
            }else if(holder instanceof LeftMessageViewHolder){
                try {
                    LeftMessageViewHolder leftMessageViewHolder = (LeftMessageViewHolder)holder;
                    MessageContent messageContent = (MessageContent) item;
                    if (messageContent != null) {
                        setLeftUserBG(position,messageContent, leftMessageViewHolder);
                        leftMessageViewHolder.contentText.setText(messageContent.getContent());
                        if (messageContent.getShow_time() != 0) {
                            long l = TimeUtils.getNowMillisecondNumber(messageContent.getCreated_at());
                            String tText = TimeUtils.prettyMineMessageTime(l);
                            leftMessageViewHolder.timeText.setText(tText);
                        }
                        int visibility = messageContent.getShow_time() != 0 ? View.VISIBLE:View.GONE;
                        leftMessageViewHolder.timeText.setVisibility(visibility);
                    }
                } catch (Exception e) {
                    CommonUtils.getException(e);
                }
            }else if (holder instanceof GdtAdViewHolder) {
                try {


                    GdtAdViewHolder gdtVHolder = (GdtAdViewHolder) holder;
                    NativeExpressADView gdtAd = (NativeExpressADView) item;
                    if (gdtVHolder != null && gdtVHolder.adContainer != null) {
                        // A recycled holder may still contain the ad view it showed before.
                        // Clearing it first keeps a single ad in the container.
                        if (gdtVHolder.adContainer.getChildCount() > 0) {
                            gdtVHolder.adContainer.removeAllViews();
                        }


                        // An Android View can have only one parent, and addView throws if the ad
                        // view is still attached to another row's container. It is detached first
                        // for that reason.
                        if (gdtAd.getParent() != null) {
                            ((ViewGroup) gdtAd.getParent()).removeView(gdtAd);
                        }

                        gdtVHolder.adContainer.addView(gdtAd);
                        // 启动模板广告渲染
                        gdtAd.render();

                        // The position is stored after render is called, so the map always
                        // reflects the most recent binding of this view.
                        getmAdViewPositionMap().put(gdtAd, position);
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else if (holder instanceof TtAdViewHolder) {

                try {

                    TtAdViewHolder ttVHolder = (TtAdViewHolder) holder;
                    TTNativeExpressAd ttAd = (TTNativeExpressAd) item;

                    // Registers the dislike and download callbacks on every bind, before the view
                    // is placed, so they exist even when the view swap below is skipped.
                    bindAd(ttVHolder, ttAd);
                    if (ttVHolder != null && ttVHolder.adContainer != null) {


                        View newView = ttAd.getExpressAdView();
                        // As in the GDT branch, an express view that already has another parent is
                        // detached from it before being added here.
                        if (newView != null && newView.getParent() != ttVHolder.adContainer) {
                            if (newView.getParent() != null) {
                                ((ViewGroup) newView.getParent()).removeView(newView);
                            }
                            // Runs only when the express view is not already this container's
                            // child. Rebinding the same ad to the same holder therefore leaves the
                            // view in place instead of removing it and adding it again.
                            ttVHolder.adContainer.removeAllViews();
                            ttVHolder.adContainer.addView(newView);
                        }


                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Fills the avatar, VIP frame and VIP badge for a message the logged-in user sent, then makes
     * the bubble clickable. When the user map is empty, it returns before any of this runs,
     * including the click listener.
     */
    public void setUserBG(int position, MessageContent messageContent, RightMessageViewHolder msgHolder) {
        try {
            if (msgHolder == null)
                return;

            if (getUsers() == null || getUsers().size() == 0)
                return;
            // May be null when the sender's id is not a key in the users map. The views are then
            // left as the recycled holder had them, and the click listener passes a null user.
            LoginUserBean oneUser = getUserById(messageContent.getFromuid());
            if (oneUser != null) {
                if (!TextUtils.isEmpty(oneUser.getVip_widgeturl())) {
                    // The show_img_two tag holds the frame URL last requested for this view, so a
                    // rebind with the same URL skips a second Glide request.
                    if (oneUser.getVip_widgeturl() != null
                            && !oneUser.getVip_widgeturl().equals(
                            msgHolder.bgImage.getTag(R.id.show_img_two))) {
                        getBitmap(msgHolder.bgImage, oneUser.getVip_widgeturl(), false);
                        msgHolder.bgImage.setTag(R.id.show_img_two, oneUser.getVip_widgeturl());
                    }

                    msgHolder.bgImage.setVisibility(View.VISIBLE);

                    try {
                        if (vipBgSize != 0) {
                            // Assumes the avatar sits in a RelativeLayout. If the cast fails, only
                            // this try is abandoned and the frame stays visible.
                            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) msgHolder.avatarImage.getLayoutParams();
                            if (layoutParams != null) {
                                layoutParams.height = vipBgSize;
                                layoutParams.width = vipBgSize;
                                msgHolder.avatarImage.setLayoutParams(layoutParams);
                            }

                        }
                    } catch (Exception e) {
                        CommonUtils.getException(e);
                    }

                } else {
                    msgHolder.bgImage.setImageDrawable(null);
                    msgHolder.bgImage.setVisibility(View.GONE);
                    // Resetting the tag to an empty string makes sure the next frame URL differs
                    // from the stored one and loads again after the view is hidden.
                    msgHolder.bgImage.setTag(R.id.show_img_two, "");

                    try {

                        if (noVipBgSize != 0) {
                            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) msgHolder.avatarImage.getLayoutParams();
                            if (layoutParams != null) {
                                layoutParams.height = noVipBgSize;
                                layoutParams.width = noVipBgSize;
                                msgHolder.avatarImage.setLayoutParams(layoutParams);
                            }

                        }

                    } catch (Exception e) {
                        CommonUtils.getException(e);
                    }
                }

                // Passes 30 as overrideInt, which selects the circle-crop branch with rounded
                // corners in getBitmap. The show_img tag records the URL in the same way as the
                // frame tag.
                if (!oneUser.getAvatar().equals(
                        msgHolder.avatarImage.getTag(R.id.show_img))) {
                    getBitmap(msgHolder.avatarImage, oneUser.getAvatar(), 30, 0, 0);
                    msgHolder.avatarImage.setTag(R.id.show_img, oneUser.getAvatar());

                }
                // The badge is hidden only for the exact string "false"; any other value,
                // including null, shows it.
                int visibility = ("false".equals(oneUser.getIs_vip())) ? View.GONE: View.VISIBLE;
                msgHolder.vipIcon.setVisibility(visibility);


            }

            // position and messageContent are captured at bind time. A later change to the list
            // without a rebind leaves the click reporting the old values.
            msgHolder.contentLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    {if(itemClickListener!=null){
                        itemClickListener.onPhoto(position,messageContent,oneUser);
                    }
                    }
                }
            });

        } catch (Exception e) {
            CommonUtils.getException(e);
        }
    }

    /**
     * Same steps as setUserBG, applied to a LeftMessageViewHolder for messages from other users.
     */
    public void setLeftUserBG(int position, MessageContent messageContent, LeftMessageViewHolder msgHolder) {
        try {
            if (msgHolder == null)
                return;

            if (getUsers() == null || getUsers().size() == 0)
                return;
            LoginUserBean oneUser = getUserById(messageContent.getFromuid());
            if (oneUser != null) {
                if (!TextUtils.isEmpty(oneUser.getVip_widgeturl())) {
                    if (oneUser.getVip_widgeturl() != null
                            && !oneUser.getVip_widgeturl().equals(
                            msgHolder.bgImage.getTag(R.id.show_img_two))) {

                        getBitmap(msgHolder.bgImage, oneUser.getVip_widgeturl(), false);
                        msgHolder.bgImage.setTag(R.id.show_img_two, oneUser.getVip_widgeturl());

                    }

                    msgHolder.bgImage.setVisibility(View.VISIBLE);


                    try {
                        if (vipBgSize != 0) {
                            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) msgHolder.avatarImage.getLayoutParams();
                            if (layoutParams != null) {
                                layoutParams.height = vipBgSize;
                                layoutParams.width = vipBgSize;
                                msgHolder.avatarImage.setLayoutParams(layoutParams);
                            }

                        }
                    } catch (Exception e) {
                        CommonUtils.getException(e);
                    }

                } else {
                    msgHolder.bgImage.setImageDrawable(null);
                    msgHolder.bgImage.setVisibility(View.GONE);
                    msgHolder.bgImage.setTag(R.id.show_img_two, "");

                    try {

                        if (noVipBgSize != 0) {
                            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) msgHolder.avatarImage.getLayoutParams();
                            if (layoutParams != null) {
                                layoutParams.height = noVipBgSize;
                                layoutParams.width = noVipBgSize;
                                msgHolder.avatarImage.setLayoutParams(layoutParams);
                            }

                        }

                    } catch (Exception e) {
                        CommonUtils.getException(e);
                    }
                }

                if (!oneUser.getAvatar().equals(
                        msgHolder.avatarImage.getTag(R.id.show_img))) {
                    getBitmap(msgHolder.avatarImage, oneUser.getAvatar(), 30, 0, 0);

                    msgHolder.avatarImage.setTag(R.id.show_img, oneUser.getAvatar());
                }

                int visibility = ("false".equals(oneUser.getIs_vip())) ? View.GONE : View.VISIBLE;
                msgHolder.vipIcon.setVisibility(visibility);

            }

            msgHolder.contentLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (itemClickListener != null) {
                        itemClickListener.onPhoto(position, messageContent, oneUser);
                    }

                }
            });

        } catch (Exception e) {
            CommonUtils.getException(e);
        }
    }

    /**
     * Compares the id as a string. For example, userid 42 becomes "42" and matches only when
     * loginUser.getId() returns "42". It returns false while loginUser is null.
     */
    private boolean isSelf(int userid){
        if(loginUser!=null&&((""+userid).equals(loginUser.getId()))){
            return true;
        }
        return false;
    }

    @Override
    public int getItemViewType(int position) {
        if (getDaList().get(position) instanceof MessageContent) {
            Object item = getDaList().get(position);
            if (item != null ){
                // Messages from the logged-in user go to the right layout, and all others go to
                // the left.
                return  !isSelf(((MessageContent) getDaList().get(position)).getFromuid())? TYPE_LEFT_MESSAGE:TYPE_RIGHT_MESSAGE;
            }
            return  TYPE_RIGHT_MESSAGE;
        } else if (getDaList().get(position) instanceof NativeExpressADView) {
            return TYPE_GDT_AD;
        } else if (getDaList().get(position) instanceof TTNativeExpressAd) {
            TTNativeExpressAd ad = (TTNativeExpressAd) getDaList().get(position);
            if (ad == null)
                return TYPE_TT_AD_2;
            // 按头条广告的图片模式区分类型
            if (ad.getImageMode() == 2) {
                return TYPE_TT_AD_4;
            } else if (ad.getImageMode() == 3) {
                return TYPE_TT_AD_5;
            } else if (ad.getImageMode() == 4) {
                return TYPE_TT_AD_3;
            } else if (ad.getImageMode() == 5) {
                return TYPE_TT_AD_6;
            } else if (ad.getImageMode() == 16) {
                return TYPE_TT_AD_7;
            }
            else if (ad.getImageMode() == 15) {
                return TYPE_TT_AD_8;
            }
            return TYPE_TT_AD_2;
        }

        // RecyclerView.Adapter's default returns 0, which equals TYPE_RIGHT_MESSAGE, so an item of
        // any other class is inflated as a right-hand message row.
        return super.getItemViewType(position);
    }

    @Override
    public int getItemCount() {
        // A null list reports zero rows rather than throwing.
        return getDaList() == null?0: getDaList().size();
    }


    private class LeftMessageViewHolder extends RecyclerView.ViewHolder{
        //左侧item所有内容包裹
        RelativeLayout contentLayout;
        //左侧item背景
        ImageView bgImage;
        //左侧item头像
        ImageView avatarImage;
        //会员标识
        ImageView vipIcon;
        //回复内容
        TextView contentText;
        //回复时间
        TextView timeText;

        public LeftMessageViewHolder(View itemView) {
            super(itemView);
            try {
                contentLayout = (RelativeLayout) itemView.findViewById(R.id.ll_item_topic_list);
                bgImage = (ImageView) itemView.findViewById(R.id.iv_cartoon_detail_comment_photo_bg);
                avatarImage = (ImageView) itemView.findViewById(R.id.iv_cartoon_detail_comment_photo);
                vipIcon = (ImageView) itemView.findViewById(R.id.iv_head_is_vip);
                contentText = (TextView) itemView.findViewById(R.id.tv_content);
                timeText = (TextView) itemView.findViewById(R.id.tv_time);
                // Stores the item view under its own tag key; the right-hand holder uses
                // Tag_RECOMMEND and the ad holders use Tag_AD.
                itemView.setTag(R.id.Tag_LEFT_RECOMMEND, itemView);
            } catch (Exception e) {
                CommonUtils.getException(e);
            }
        }

    }

    /**
     * Same fields as LeftMessageViewHolder, looked up under the same ids in the right-hand layout,
     * so the two bind methods can share their logic.
     */
    private class RightMessageViewHolder extends RecyclerView.ViewHolder {
        RelativeLayout contentLayout;
        ImageView bgImage;
        ImageView avatarImage;
        ImageView vipIcon;
        TextView contentText;
        TextView timeText;

        public RightMessageViewHolder(View itemView) {
            super(itemView);
            try {
                contentLayout = (RelativeLayout) itemView.findViewById(R.id.ll_item_topic_list);
                bgImage = (ImageView) itemView.findViewById(R.id.iv_cartoon_detail_comment_photo_bg);
                avatarImage = (ImageView) itemView.findViewById(R.id.iv_cartoon_detail_comment_photo);
                vipIcon = (ImageView) itemView.findViewById(R.id.iv_head_is_vip);
                contentText = (TextView) itemView.findViewById(R.id.tv_content);
                timeText = (TextView) itemView.findViewById(R.id.tv_time);
                itemView.setTag(R.id.Tag_RECOMMEND, itemView);
            } catch (Exception e) {
                CommonUtils.getException(e);
            }
        }
    }

    /**
     * Both ad holders take their container from the same layout and id, and differ only in their
     * Java type, which selects the bind branch.
     */
    private class TtAdViewHolder extends RecyclerView.ViewHolder {
        FrameLayout adContainer;


        public TtAdViewHolder(View itemView) {
            super(itemView);
            adContainer = (FrameLayout) itemView.findViewById(R.id.iv_listitem_express);
            itemView.setTag(R.id.Tag_AD, itemView);
        }
    }

    private class GdtAdViewHolder extends RecyclerView.ViewHolder {
        FrameLayout adContainer;


        public GdtAdViewHolder(View itemView) {
            super(itemView);
            adContainer = (FrameLayout) itemView.findViewById(R.id.iv_listitem_express);
            itemView.setTag(R.id.Tag_AD, itemView);
        }
    }
    /**
     * Called on each bind of a TTNativeExpressAd, so the dislike callback and any download
     * listener are set again each time the ad is shown.
     */
    private void bindAd(TtAdViewHolder viewHolder, final TTNativeExpressAd ad) {
        setDislikeListener(ad);


        int interactionType = ad.getInteractionType();
        if (interactionType == 4) {
            //下载类型广告
            bindDownloadListener(viewHolder, ad);
        }

    }

    /**
     * 用户选择不喜欢时从列表中移除该广告
     */
    private void setDislikeListener(final TTNativeExpressAd ad) {
        // remove(Object) drops the ad object itself wherever it now sits in the list. A full
        // notifyDataSetChanged is used because the ad's position is not tracked here.
        ad.setDislikeCallback(activity, new TTAdDislike.DislikeInteractionCallback() {
            @Override
            public void onSelected(int position, String value) {
                if (getDaList() != null && getDaList().size() > 0) {
                    getDaList().remove(ad);
                    notifyDataSetChanged();
                }
            }

            @Override
            public void onCancel() {
            }

            @Override
            public void onRefuse() {

            }
        });
    }

    private void bindDownloadListener(final TtAdViewHolder holder, TTNativeExpressAd ad) {
        // The listener holds the holder only weakly, so a pending download callback does not keep
        // a discarded holder alive.
        final WeakReference<TtAdViewHolder> holderRef = new WeakReference<>(holder);
        TTAppDownloadListener downloadListener = new TTAppDownloadListener() {
            // Set to true on the first active-download callback that passes the binding check, and
            // never reset.
            private boolean downloadStarted = false;

            @Override
            public void onIdle() {

                if (!isBindingValid()) {
                    return;
                }
            }

            @SuppressLint("SetTextI18n")
            @Override
            public void onDownloadActive(long totalBytes, long currBytes, String fileName, String appName) {
                if (!isBindingValid()) {
                    return;
                }
                if (!downloadStarted) {
                    downloadStarted = true;
                }

            }

            @SuppressLint("SetTextI18n")
            @Override
            public void onDownloadPaused(long totalBytes, long currBytes, String fileName, String appName) {
                if (!isBindingValid()) {
                    return;
                }

            }

            @Override
            public void onDownloadFailed(long totalBytes, long currBytes, String fileName, String appName) {
                if (!isBindingValid()) {
                    return;
                }

            }

            @Override
            public void onInstalled(String fileName, String appName) {
                if (!isBindingValid()) {
                    return;
                }

            }

            @Override
            public void onDownloadFinished(long totalBytes, String fileName, String appName) {
                if (!isBindingValid()) {
                    return;
                }

            }

            // A listener counts as current only while its holder still exists and the map still
            // maps that holder to this exact listener. Rebinding the holder to another download ad
            // replaces the entry, so callbacks from the earlier ad return early.
            private boolean isBindingValid() {
                TtAdViewHolder boundHolder = holderRef.get();
                return boundHolder != null && downloadListenerMap.get(boundHolder) == this;
            }


        };

        ad.setDownloadListener(downloadListener); // 注册下载监听器
        // Put after registration; an existing entry for this holder is overwritten, which
        // invalidates its earlier listener.
        downloadListenerMap.put(holder, downloadListener);
    }


    /**
     * Receives taps on a message bubble's content layout. The listener may be set or replaced at
     * any time, because the click handlers read the field when they fire.
     */
    public void setItemListner(PhotoClickListener photoClickListener) {
        this.itemClickListener = photoClickListener;
    }

    public interface PhotoClickListener {
        /**
         * oneUser is null when the sender was not in the users map at bind time.
         */
        void onPhoto(int position, MessageContent messageContent, LoginUserBean oneUser);
    }


    public Map<Integer, LoginUserBean> getUsers() {
        return users;
    }

    public void setUsers(Map<Integer, LoginUserBean> users) {
        this.users = users;
    }


    /**
     * Must be called before rows are bound for isSelf to recognise the current user's messages.
     */
    public void refreshLogUserBean() {
        loginUser = UserDao.queryUserOne();
    }
    /**
     * overrideInt picks the style. Values 1 to 29 give a circle crop, and 30 or more give a circle
     * crop plus 60dp rounded corners; both use the default head drawable as placeholder and error
     * image. Values of 0 or less give a fitCenter image with the loading drawable, which is not
     * used as a placeholder only when placeholderInt is -1.
     */
    public void getBitmap(ImageView iv, String url, int overrideInt, int placeholderInt, int errorInt) {
        try {
            if (overrideInt > 0 && overrideInt < 30) {
                RequestOptions options =
                        new RequestOptions()
                                .placeholder(R.drawable.img_def_head)
                                .error(R.drawable.img_def_head)
                                .format(DecodeFormat.PREFER_RGB_565)
                                .centerCrop()
                                .circleCrop()
                                .skipMemoryCache(shouldSkipMemoryCache())
                                .diskCacheStrategy(DiskCacheStrategy.RESOURCE);

                getBitmap(iv, url,options);
            } else if (overrideInt >= 30) {
                RoundedCorners roundedCorners = new RoundedCorners(DensityUtils.dip2px(activity, 60.0F));
                RequestOptions options =
                        new RequestOptions()
                                .placeholder(R.drawable.img_def_head)
                                .error(R.drawable.img_def_head)
                                .format(DecodeFormat.PREFER_RGB_565)
                                .circleCrop();
                // The rounded-corner transform is applied on top of the circle-crop options, and
                // the disk cache keeps only the transformed resource.
                RequestOptions requestOptions = options.transform(roundedCorners).diskCacheStrategy(DiskCacheStrategy.RESOURCE);

                getBitmap(iv, url, requestOptions);
            } else {

                if (placeholderInt == -1) {
                    RequestOptions options =
                            new RequestOptions()
                                    .error(R.drawable.bg_loading)
                                    .fitCenter()
                                    .skipMemoryCache(shouldSkipMemoryCache())
                                    .diskCacheStrategy(DiskCacheStrategy.RESOURCE);

                    getBitmap(iv, url, options);
                } else {
                    RequestOptions options =
                            new RequestOptions()
                                    .placeholder(R.drawable.bg_loading)
                                    .error(R.drawable.bg_loading)
                                    .format(DecodeFormat.PREFER_RGB_565)
                                    .fitCenter()
                                    .skipMemoryCache(shouldSkipMemoryCache())
                                    .diskCacheStrategy(DiskCacheStrategy.RESOURCE);

                    getBitmap(iv, url, options);
                }
            }
        } catch (Exception e) {
            // An OutOfMemoryError during option building is swallowed, leaving the view without a
            // new request.
            CommonUtils.getException(e);
        } catch (OutOfMemoryError e) {

        }
    }
    /**
     * Loads with fitCenter, RGB_565 decoding and no placeholder or error drawable. A failed load
     * therefore leaves whatever the view showed before.
     */
    public void getBitmap(ImageView iv, String url, boolean centerLeft) {

        try {
            RequestOptions options =
                    new RequestOptions()
                            .format(DecodeFormat.PREFER_RGB_565)
                            .fitCenter()
                            .skipMemoryCache(shouldSkipMemoryCache())
                            .diskCacheStrategy(DiskCacheStrategy.RESOURCE);

            getBitmap(iv, url, options);
        } catch (Exception e) {
            CommonUtils.getException(e);
        } catch (OutOfMemoryError e) {

        }
    }


    public void getBitmap(final ImageView iv, final String url, RequestOptions options) {
        try {


            // When GlideUrlHelper returns null, the raw URL string is loaded instead.
            Object glideUrl = GlideUrlHelper.buildGlideUrl(url);
            RequestBuilder<Drawable> builder = ImageLoader
                    .with(activity).asDrawable()
                    .load(null == glideUrl ? url : glideUrl)
                    .apply(options)
                    .listener(new RequestListener<Drawable>() {
                        @Override
                        public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                            // Each failure is reported with its URL. Returning false lets Glide
                            // continue its normal handling and show the error drawable from the
                            // options.
                            CommonUtils.setFabricEvent(url, e, activity);
                            return false;
                        }

                        @Override
                        public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                            return false;
                        }
                    });

            builder.transition(GenericTransitionOptions.with(R.anim.anim_img_show_in)).into(iv);

        } catch (OutOfMemoryError e) {
            // On OutOfMemoryError the pending request for this view is cancelled through clearIV.
            clearIV(iv);

        } catch (Exception e) {
            CommonUtils.getException(e);
        }
    }

    public void getBitmap(ImageView iv, String url, int overrideInt) {
        // Passes the loading drawable as the placeholder, so with an overrideInt of 0 or less the
        // branch with a placeholder is taken.
        getBitmap(iv, url, overrideInt, R.drawable.bg_loading, 0);
    }

    public void clearIV(ImageView iv) {
        try {
            ImageLoader.with(activity).clear(iv);
        } catch (OutOfMemoryError e) {
            // If clearing itself runs out of memory, the condition is posted on the default
            // EventBus as a pullSuccess event.
            EventBus.getDefault().post(EventFactory.pullSuccess("OutOfMemoryError"));
        } catch (Exception e) {
            CommonUtils.getException(e);
        }
    }

    /**
     * Single switch read by every option set above; returning false keeps Glide's memory cache on.
     */
    private boolean shouldSkipMemoryCache() {
        return false;
    }
    /**
     * The int id is boxed to an Integer key. A missing id or an empty map yields null.
     */
    private LoginUserBean getUserById(int userId){
         if(getUsers()==null||getUsers().size()==0){
             return null;
         }
        return getUsers().get(userId);
    }

    /**
     * Returns without effect when activity is null. notifyItemChanged only schedules a rebind for
     * a later layout pass, and the list entry is replaced within the same call, so the rebind
     * reads itemBean.
     */
    public void updataView(final int position, final RecyclerView mRecyclerView, final MessageContent itemBean, boolean isVisibility, boolean isShouCangBut) {
        try {
            if(activity ==null){
                return;
            }
            notifyItemChanged(position, 0);
            getDaList().set(position,itemBean);


        } catch (Exception e) {
            CommonUtils.getException(e);
        }
    }
}
