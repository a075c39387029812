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

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.GenericTransitionOptions;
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
import com.ellara.light.mainpage.bean.UserMessage;
import com.ellara.light.publicutils.CommonUtils;
import com.ellara.light.publicutils.DensityUtils;
import com.ellara.light.publicutils.NumberUtils;
import com.ellara.light.publicutils.ScreenUtils;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

import org.greenrobot.eventbus.EventBus;

import utils.GlideUrlHelper;
import utils.ImageSizeUtils;
import app.input.TimeUtils;
import bean.ForumItemBean;
import dao.UserDao;
import event.EventFactory;

/**
 * Mixed list of user message rows and two kinds of express ads; the view type is chosen from the
 * runtime class of each element in dataList.
 */
public class MineMessageListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    int adWidth = 0;
    int minHeight = 0;
    private List<Object> dataList;
    Activity activity;
    int adHeight = 0;
    int vipAvatarSize = 0;
    int vipBadgeSize = 0;
    LoginUserBean loginUser;
    /**
     * Maps each native ad view to the position it was last bound at, overwritten on every bind.
     */
    private HashMap<NativeExpressADView, Integer> adViewPositions = new HashMap<>();
    private ItemActionListener itemListener;
    private static final int VIEW_TYPE_MESSAGE = 0;
    private static final int VIEW_TYPE_NATIVE_AD = 1;
    private static final int VIEW_TYPE_TT_AD_DEFAULT = 2;
    private static final int VIEW_TYPE_TT_AD_IMAGE = 3;
    private static final int VIEW_TYPE_TT_AD_VIDEO = 4;
    private static final int VIEW_TYPE_TT_AD_GROUP = 5;
    private static final int VIEW_TYPE_TT_AD_LARGE = 6;
    private static final int VIEW_TYPE_TT_AD_VERTICAL = 7;
    private static final int VIEW_TYPE_TT_AD_CARD = 8;
    /**
     * Weak keys let a holder that is collected drop its listener entry. Only the listener stored
     * for a holder may act, see isCurrent().
     */
    private Map<ExpressAdViewHolder, TTAppDownloadListener> downloadListeners = new WeakHashMap<>();
    private Map<Integer, LoginUserBean> userMap = new HashMap<>();

    public MineMessageListAdapter(Activity activity, List<Object> dataList) {
        this.activity = activity;
        this.dataList = dataList;
        try {
            // Ad width is the screen width minus 30dp. If any measurement throws, the fields stay
            // 0, and setUserBG then skips resizing the avatar.
            adWidth = ScreenUtils.getScreenWidth(activity) - DensityUtils.dip2px(activity, 30);
            minHeight = DensityUtils.dip2px(activity, 73);
            adHeight = ImageSizeUtils.getAnoHeigh(630, 840, minHeight);
            vipAvatarSize = CommonUtils.getSmallSize(activity, 32, true);
            vipBadgeSize = CommonUtils.getSmallSize(activity, 25, false);
        } catch (Exception e) {
            CommonUtils.getException(e);
        }


    }

    public HashMap<NativeExpressADView, Integer> getmAdViewPositionMap() {
        return adViewPositions;
    }

    public void setmAdViewPositionMap(HashMap<NativeExpressADView, Integer> mAdViewPositionMap) {
        this.adViewPositions = mAdViewPositionMap;
    }

    public void setDate(List<Object> dataList) {
        this.dataList = dataList;
    }

    /**
     * Appends to the current list, creating it when absent. dataList_tmp must not be null, since
     * addAll would throw.
     */
    public void setAllDate(List<Object> dataList_tmp) {
        if (dataList == null) {
            dataList = new LinkedList<Object>();
        }
        dataList.addAll(dataList_tmp);
    }

    public List<Object> getDaList() {
        return dataList;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = null;
        // The holder is null for any view type other than 0 to 8, which are the only values
        // getItemViewType returns.
        if (viewType == VIEW_TYPE_MESSAGE) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_mine_message_list, parent, false);
            holder = new MessageViewHolder(view);
        } else if (viewType == VIEW_TYPE_NATIVE_AD) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.listitem_csj_ad_native_express, parent, false);
            holder = new NativeAdViewHolder(view);
        } else if (viewType == VIEW_TYPE_TT_AD_DEFAULT
                || viewType == VIEW_TYPE_TT_AD_IMAGE
                || viewType == VIEW_TYPE_TT_AD_VIDEO
                || viewType == VIEW_TYPE_TT_AD_GROUP
                || viewType == VIEW_TYPE_TT_AD_LARGE
                || viewType == VIEW_TYPE_TT_AD_VERTICAL
                || viewType == VIEW_TYPE_TT_AD_CARD) {
            // All the CSJ express types share one layout and holder. Giving them separate view
            // types only keeps recycled holders within the same image mode.
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.listitem_csj_ad_native_express, parent, false);
            holder = new ExpressAdViewHolder(view);
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position, @NonNull List list) {
        if(list.size()==0 && list.isEmpty()){
            onBindViewHolder(holder, position);
        }else {
            if (holder instanceof MessageViewHolder) {
                if (dataList.get(position) instanceof UserMessage) {
                    UserMessage userMessage = (UserMessage) dataList.get(position);
                    if (userMessage != null) {
                        int index= (int) list.get(0);
                        if (index==0) {
                            ((MessageViewHolder) holder).numberView.setVisibility(View.GONE);
                        } else {
                            onBindViewHolder(holder, position);
                        }
                    } else {
                        onBindViewHolder(holder, position);
                    }
                }else {
                    onBindViewHolder(holder, position);
                }
            }else {
                onBindViewHolder(holder, position);
            }
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        try {


            // Each branch casts the element to the type its holder expects, and the outer catch
            // absorbs whatever escapes.
            Object currentTmp = dataList.get(position);
            if (holder instanceof MessageViewHolder) {
                try {
                    MessageViewHolder itemHolder = ((MessageViewHolder) holder);
                    final UserMessage userMessage = (UserMessage) currentTmp;
                    if (userMessage != null) {
                        MessageContent messageContent = userMessage.getMessage();
                        if (messageContent != null) {
                            itemHolder.contentView.setText(messageContent.getContent());
                            String time = TimeUtils.prettyMineMessageTime(TimeUtils.getNowMillisecondNumber(messageContent.getCreated_at()));
                            itemHolder.timeView.setText(time);
                        }
                        // The badge text is always set, but it is shown only when the unread count
                        // is above zero.
                        itemHolder.numberView.setText("" + NumberUtils.getNumberStr(userMessage.getUnread_cnt()));
                        itemHolder.numberView.setVisibility(userMessage.getUnread_cnt() > 0 ? View.VISIBLE : View.GONE);
                        setUserBG(position, userMessage, itemHolder);
                        itemHolder.rootView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (itemListener != null) {
                                    // The user is looked up at click time, so it reflects the map
                                    // as it is then, and it may be null.
                                    itemListener.toList(position, userMessage, findUser(userMessage.getTouid()));
                                }
                            }
                        });
                        itemHolder.rootView.setOnLongClickListener(new View.OnLongClickListener() {
                            @Override
                            public boolean onLongClick(View v) {
                                if (itemListener != null) {
                                    itemListener.toDel(v,position, userMessage, findUser(userMessage.getTouid()));
                                }
                                // Returning true consumes the long press, so no normal click
                                // follows it.
                                return true;
                            }
                        });

                    }
                } catch (Exception e) {
                    CommonUtils.getException(e);
                }

            } else if (holder instanceof NativeAdViewHolder) {
                try {
                    NativeAdViewHolder nativeHolder = (NativeAdViewHolder) holder;
                    final NativeExpressADView nativeAd = (NativeExpressADView) currentTmp;
                    if (nativeHolder == null || nativeHolder.adContainer == null)
                        return;


                    if (nativeHolder.adContainer.getChildCount() > 0) {
                        nativeHolder.adContainer.removeAllViews();
                    }
                    // A view can have only one parent. A native ad view that is still attached to
                    // an old container must be detached, otherwise addView throws.
                    if (nativeAd.getParent() != null) {
                        ((ViewGroup) nativeAd.getParent()).removeView(nativeAd);
                    }
                    nativeHolder.adContainer.addView(nativeAd);
                    nativeAd.render();
                    getmAdViewPositionMap().put(nativeAd, position);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else if (holder instanceof ExpressAdViewHolder) {
                try {
                    ExpressAdViewHolder adHolder = (ExpressAdViewHolder) holder;
                    final TTNativeExpressAd ad = (TTNativeExpressAd) currentTmp;
                    // The dislike callback, and for interaction type 4 the download listener, are
                    // rebound on every bind before the container checks.
                    bindExpressAd(adHolder, ad);
                    if (adHolder == null || adHolder.adContainer == null) {
                        return;
                    }
                    View expressView = ad.getExpressAdView();
                    // An express view that is already in this container is left where it is. One
                    // still attached to another container is detached before it is added here.
                    if (expressView != null && expressView.getParent() != adHolder.adContainer) {
                        adHolder.adContainer.removeAllViews();
                        if (expressView.getParent() != null) {
                            ((ViewGroup) expressView.getParent()).removeView(expressView);
                        }
                        adHolder.adContainer.addView(expressView);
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
     * Fills the avatar, VIP frame, VIP icon and name from the user map entry for the message's
     * target uid. When no entry is found, those views are cleared.
     */
    public void setUserBG(final int position, final UserMessage userMessage, MessageViewHolder messageViewHolder) {
        try {
            if (messageViewHolder == null)
                return;
            if (getUsers() != null && getUsers().size() > 0) {
                final LoginUserBean user = getUsers().get(userMessage.getTouid());
                if (user != null) {
                    // With no frame URL the frame is hidden and its tag is reset to "", so the
                    // next non-empty URL always triggers a load. The avatar then takes the size
                    // derived from 32.
                    if (TextUtils.isEmpty(user.getVip_widgeturl())) {
                        messageViewHolder.photoBgView.setImageDrawable(null);
                        messageViewHolder.photoBgView.setVisibility(View.GONE);
                        messageViewHolder.photoBgView.setTag(R.id.show_img_two, "");
                        try {

                            if (vipAvatarSize != 0) {
                                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) messageViewHolder.photoView.getLayoutParams();
                                if (layoutParams != null) {
                                    layoutParams.height = vipAvatarSize;
                                    layoutParams.width = vipAvatarSize;
                                    messageViewHolder.photoView.setLayoutParams(layoutParams);
                                }
                            }
                        } catch (Exception e) {
                            CommonUtils.getException(e);
                        }
                    } else {
                        // With a frame, the avatar shrinks to the size derived from 25. A size of
                        // 0, left by a failed constructor measurement, keeps the current layout
                        // size.
                        if (user.getVip_widgeturl() != null && !user.getVip_widgeturl().equals(messageViewHolder.photoBgView.getTag(R.id.show_img_two))) {
                            getBitmap(messageViewHolder.photoBgView, user.getVip_widgeturl(), false);
                            messageViewHolder.photoBgView.setTag(R.id.show_img_two, user.getVip_widgeturl());
                        }
                        messageViewHolder.photoBgView.setVisibility(View.VISIBLE);
                        try {

                            if (vipBadgeSize != 0) {
                                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) messageViewHolder.photoView.getLayoutParams();
                                if (layoutParams != null) {
                                    layoutParams.height = vipBadgeSize;
                                    layoutParams.width = vipBadgeSize;
                                    messageViewHolder.photoView.setLayoutParams(layoutParams);
                                }
                            }
                        } catch (Exception e) {
                            CommonUtils.getException(e);
                        }
                    }
                    if (!user.getAvatar().equals(messageViewHolder.photoView.getTag(R.id.show_img))) {
                        // A radius of 30 selects the rounded-corner branch of getBitmap.
                        getBitmap(messageViewHolder.photoView, user.getAvatar(), 30, 0, 0);
                        messageViewHolder.photoView.setTag(R.id.show_img, user.getAvatar());
                    }
                    // Only the exact string "false" counts as non-VIP. Any other value, including
                    // null, shows the icon and uses the highlighted name colour.
                    messageViewHolder.vipIconView.setVisibility("false".equals(user.getIs_vip()) ? View.GONE : View.VISIBLE);
                    messageViewHolder.nameView.setText(CommonUtils.getName(user.getId(), user.getNickname()));
                    CommonUtils.setTextViewSize(messageViewHolder.nameView);
                    if (!"false".equals(user.getIs_vip())) {
                        messageViewHolder.nameView.setTextColor(activity.getResources().getColor(R.color.his_text));
                    } else {
                        messageViewHolder.nameView.setTextColor(activity.getResources().getColor(R.color.bg_333333));
                    }

                } else {
                    clearUserViews(messageViewHolder);
                }

                // The listener is set even when no user was found for the uid, in which case
                // onPhoto receives null.
                messageViewHolder.topicLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (itemListener != null) {
                            itemListener.onPhoto(position, userMessage, user);
                        }
                    }
                });
            } else {
                clearUserViews(messageViewHolder);
                messageViewHolder.topicLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (itemListener != null) {
                            itemListener.onPhoto(position, userMessage, null);
                        }
                    }
                });
            }

        } catch (Exception e) {

            CommonUtils.getException(e);
        }
    }

    /**
     * The order matters: the instanceof checks decide the type. Anything unmatched gets the
     * default 0, the same value as VIP message rows.
     */
    @Override
    public int getItemViewType(int position) {
        if (dataList.get(position) instanceof UserMessage) {
            return VIEW_TYPE_MESSAGE;
        } else if (dataList.get(position) instanceof NativeExpressADView) {
            return VIEW_TYPE_NATIVE_AD;
        } else if (dataList.get(position) instanceof TTNativeExpressAd) {
            TTNativeExpressAd ad = (TTNativeExpressAd) dataList.get(position);
            if (ad == null) {
                return VIEW_TYPE_TT_AD_DEFAULT;
            }
            // Maps the ad's image mode to a view type. Modes 2, 3, 4, 5, 16 and 15 each get their
            // own type, and every other mode, or a null ad, falls back to the default type.
            if (ad.getImageMode() == 2) {
                return VIEW_TYPE_TT_AD_VIDEO;
            } else if (ad.getImageMode() == 3) {
                return VIEW_TYPE_TT_AD_GROUP;
            } else if (ad.getImageMode() == 4) {
                return VIEW_TYPE_TT_AD_IMAGE;
            } else if (ad.getImageMode() == 5) {
                return VIEW_TYPE_TT_AD_LARGE;
            } else if (ad.getImageMode() == 16) {
                return VIEW_TYPE_TT_AD_VERTICAL;
            } else if (ad.getImageMode() == 15) {
                return VIEW_TYPE_TT_AD_CARD;
            } else {
                return VIEW_TYPE_TT_AD_DEFAULT;
            }
        }
        return super.getItemViewType(position);
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so no bind is attempted.
        return getDaList() == null ? 0 : getDaList().size();
    }


    private class MessageViewHolder extends RecyclerView.ViewHolder {
        ImageView photoView;
        TextView timeView;
        TextView nameView;
        TextView numberView;
        TextView contentView;
        RelativeLayout topicLayout;
        RelativeLayout rootView;
        ImageView vipIconView;
        ImageView photoBgView;

        public MessageViewHolder(View itemView) {
            super(itemView);
            try {
                rootView = (RelativeLayout) itemView.findViewById(R.id.ll_all);
                topicLayout = (RelativeLayout) itemView.findViewById(R.id.ll_item_topic_list);
                photoBgView = (ImageView) itemView.findViewById(R.id.iv_cartoon_detail_comment_photo_bg);
                photoView = (ImageView) itemView.findViewById(R.id.iv_cartoon_detail_comment_photo);
                vipIconView = (ImageView) itemView.findViewById(R.id.iv_head_is_vip);
                timeView = (TextView) itemView.findViewById(R.id.tv_time);
                nameView = (TextView) itemView.findViewById(R.id.tv_name);
                numberView = (TextView) itemView.findViewById(R.id.tv_number);
                contentView = (TextView) itemView.findViewById(R.id.tv_content);
                // The root view tags itself under Tag_RECOMMEND, while ad rows use Tag_AD, so code
                // holding only the item view can tell the row kinds apart.
                itemView.setTag(R.id.Tag_RECOMMEND, itemView);
            } catch (Exception e) {

                CommonUtils.getException(e);
            }
        }
    }

    private class NativeAdViewHolder extends RecyclerView.ViewHolder {
        FrameLayout adContainer;

        public NativeAdViewHolder(View itemView) {
            super(itemView);
            adContainer = (FrameLayout) itemView.findViewById(R.id.iv_listitem_express);
            itemView.setTag(R.id.Tag_AD, itemView);
        }
    }

    private class ExpressAdViewHolder extends RecyclerView.ViewHolder {
        FrameLayout adContainer;

        public ExpressAdViewHolder(View itemView) {
            super(itemView);
            adContainer = (FrameLayout) itemView.findViewById(R.id.iv_listitem_express);
            itemView.setTag(R.id.Tag_AD, itemView);
        }
    }

    /**
     * 将CSJ模板广告绑定到ViewHolder上(设置关闭反馈及下载监听)
     **/
    private void bindExpressAd(final ExpressAdViewHolder holder, final TTNativeExpressAd ad) {
        bindDislikeCallback(ad);
        // The download listener is only attached when the interaction type is 4.
        if (ad.getInteractionType() == 4) {
            bindDownloadListener(holder, ad);
        }
    }

    /**
     * 广告关闭反馈，用户关闭广告之后，从列表中移除该广告
     **/
    private void bindDislikeCallback(final TTNativeExpressAd ad) {
        ad.setDislikeCallback(activity, new TTAdDislike.DislikeInteractionCallback() {
            @Override
            public void onSelected(int position, String value) {
                // Removing the ad by identity and refreshing the whole list keeps positions
                // consistent for every row after it.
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


    private void bindDownloadListener(final ExpressAdViewHolder holder, TTNativeExpressAd ad) {
        final WeakReference<ExpressAdViewHolder> holderRef = new WeakReference<>(holder);
        TTAppDownloadListener downloadListener = new TTAppDownloadListener() {
            private boolean activeReported = false;

            @Override
            public void onIdle() {
                if (!isCurrent()) {
                    return;
                }
            }

            @Override
            @SuppressLint("SetTextI18n")
            public void onDownloadActive(long totalBytes, long currBytes, String fileName, String appName) {
                if (!isCurrent()) {
                    return;
                }
                if (!activeReported) {
                    activeReported = true;
                }
            }

            @Override
            @SuppressLint("SetTextI18n")
            public void onDownloadPaused(long totalBytes, long currBytes, String fileName, String appName) {
                if (!isCurrent()) {
                    return;
                }
            }

            @Override
            public void onDownloadFailed(long totalBytes, long currBytes, String fileName, String appName) {
                if (!isCurrent()) {
                    return;
                }
            }

            @Override
            public void onDownloadFinished(long totalBytes, String fileName, String appName) {
                if (!isCurrent()) {
                    return;
                }
            }

            @Override
            public void onInstalled(String fileName, String appName) {
                if (!isCurrent()) {
                    return;
                }
            }

            private boolean isCurrent() {
                // A holder that is rebound to another ad gets a new listener in the map. Callbacks
                // from the older listener then fail this check and are ignored.
                ExpressAdViewHolder boundHolder = holderRef.get();
                return boundHolder != null && downloadListeners.get(boundHolder) == this;
            }
        };
        ad.setDownloadListener(downloadListener);
        downloadListeners.put(holder, downloadListener);
    }

    public void setItemListner(ItemActionListener onItemListener) {
        this.itemListener = onItemListener;
    }

    public interface ItemActionListener {
        void toList(int position, UserMessage userMessage, LoginUserBean user);

        void toDel(View view, int position, UserMessage userMessage, LoginUserBean user);

        void onPhoto(int position, UserMessage userMessage, LoginUserBean user);
    }

    public Map<Integer, LoginUserBean> getUsers() {
        return userMap;
    }

    public void setUsers(Map<Integer, LoginUserBean> users_tmp) {
        this.userMap = users_tmp;
    }

    public void refreshLogUserBean() {
        loginUser = UserDao.queryUserOne();
    }


    /**
     * Branch order: radius 1 to 29 gives a circle crop with the head placeholder, and 30 or more
     * gives 60dp rounded corners. Otherwise placeholderKey -1 means no placeholder, and any other
     * key gets the loading placeholder. For example, getBitmap(view, url, 0) reaches the last
     * branch.
     */
    public void getBitmap(final ImageView imageView, final String url, int radius, int placeholderKey, int fallbackKey) {
        try {
            if (radius > 0 && radius < 30) {
                RequestOptions requestOptions = new RequestOptions()
                        .placeholder(R.drawable.img_def_head)
                        .error(R.drawable.img_def_head)
                        .format(DecodeFormat.PREFER_RGB_565)
                        .centerCrop()
                        .circleCrop()
                        .skipMemoryCache(shouldSkipMemoryCache())
                        .diskCacheStrategy(DiskCacheStrategy.RESOURCE);
                getBitmap(imageView, url, requestOptions);
            } else if (radius >= 30) {
                RoundedCorners roundedCorners = new RoundedCorners(DensityUtils.dip2px(activity, 60));
                RequestOptions options = new RequestOptions()
                        .placeholder(R.drawable.img_def_head)
                        .error(R.drawable.img_def_head)
                        .format(DecodeFormat.PREFER_RGB_565)
                        .circleCrop();
                getBitmap(imageView, url, options.transform(roundedCorners).diskCacheStrategy(DiskCacheStrategy.RESOURCE));
            } else if (placeholderKey == -1) {
                getBitmap(imageView, url, new RequestOptions()
                        .error(R.drawable.bg_loading)
                        .fitCenter()
                        .skipMemoryCache(shouldSkipMemoryCache())
                        .diskCacheStrategy(DiskCacheStrategy.RESOURCE));
            } else {
                RequestOptions requestOptions = new RequestOptions()
                        .placeholder(R.drawable.bg_loading)
                        .error(R.drawable.bg_loading)
                        .format(DecodeFormat.PREFER_RGB_565)
                        .fitCenter()
                        .skipMemoryCache(shouldSkipMemoryCache())
                        .diskCacheStrategy(DiskCacheStrategy.RESOURCE);
                getBitmap(imageView, url, requestOptions);
            }

        } catch (Exception e) {

            CommonUtils.getException(e);
        } catch (OutOfMemoryError error) {
            // 内存溢出时不加载该图片
        }
    }

    /**
     * 是否跳过内存缓存
     */
    private boolean shouldSkipMemoryCache() {
        // Always false, so every load here uses the memory cache.
        return false;
    }

    /**
     * Used for VIP frames: fitCenter with no placeholder or error drawable.
     */
    public void getBitmap(final ImageView imageView, final String url, boolean fitCenter) {
        try {
            RequestOptions requestOptions = new RequestOptions()
                    .format(DecodeFormat.PREFER_RGB_565)
                    .fitCenter()
                    .skipMemoryCache(shouldSkipMemoryCache())
                    .diskCacheStrategy(DiskCacheStrategy.RESOURCE);
            getBitmap(imageView, url, requestOptions);
        } catch (Exception e) {

            CommonUtils.getException(e);
        } catch (OutOfMemoryError error) {
            // 内存溢出时不加载该图片
        }
    }

    public void getBitmap(final ImageView imageView, final String url, RequestOptions options) {
        try {
            // Falls back to the plain URL string when no GlideUrl is built for it.
            Object glideUrl = GlideUrlHelper.buildGlideUrl(url);
            Object loadModel = glideUrl != null ? glideUrl : url;
            ImageLoader.with(activity)
                    .asDrawable()
                    .load(loadModel)
                    .apply(options)
                    .listener(new RequestListener<Drawable>() {
                        @Override
                        public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                            CommonUtils.setFabricEvent(url, e, activity);
                            // Returning false lets Glide still show the error drawable after the
                            // failure is reported.
                            return false;
                        }

                        @Override
                        public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                            // Returning false lets Glide set the resource on the view itself.
                            return false;
                        }
                    })
                    .transition(GenericTransitionOptions.with(R.anim.anim_img_show_in))
                    .into(imageView);
        } catch (OutOfMemoryError error) {
            // On out-of-memory the pending request for this view is cleared instead of rethrown.
            clearIV(imageView);
        } catch (Exception e) {
            CommonUtils.getException(e);
        }
    }

    public void getBitmap(final ImageView imageView, final String url, int anim) {
        getBitmap(imageView, url, anim, R.drawable.bg_loading, 0);
    }

    public void clearIV(ImageView imageView) {
        try {
            ImageLoader.with(activity).clear(imageView);
        } catch (OutOfMemoryError error) {
            // If clearing also runs out of memory, an event carrying the error's class name is
            // posted instead.
            EventBus.getDefault().post(EventFactory.pullSuccess(OutOfMemoryError.class.getSimpleName()));
        } catch (Exception e) {
            CommonUtils.getException(e);
        }
    }

    private void clearUserViews(MessageViewHolder holder) {
        clearIV(holder.photoView);
        holder.photoView.setImageResource(R.drawable.img_def_head);
        holder.photoView.setTag(R.id.show_img, null);
        clearIV(holder.photoBgView);
        holder.photoBgView.setVisibility(View.GONE);
        holder.photoBgView.setTag(R.id.show_img_two, "");
        holder.vipIconView.setVisibility(View.GONE);
        holder.nameView.setText("");
    }

    private LoginUserBean findUser(int id) {
        // Returns null when the map is null, empty or has no entry for the id.
        return getUsers() != null && getUsers().size() > 0 ? getUsers().get(id) : null;
    }

    public void updataView(int position, RecyclerView layout, ForumItemBean cartoonItemBean, boolean isRecommand, boolean isSpecial) {
        try {
            if (activity == null) {
                return;
            }
            notifyItemChanged(position, 0);
            if (getDaList().get(position).getClass().isInstance(cartoonItemBean)) {
                getDaList().set(position, cartoonItemBean);
            }
        } catch (Exception e) {

            CommonUtils.getException(e);
        }
    }

    public void removeItem(int position) {
        try {
            notifyItemRemoved(position);
            notifyItemRangeChanged(position, getItemCount());
        } catch (Exception e) {

        }
    }
}
