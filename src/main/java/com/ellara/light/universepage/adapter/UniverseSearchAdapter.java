/*
 * Binds a list of user search results, each row showing a name, an avatar, an optional frame image
 * from vip_widgeturl and a VIP badge. A row whose nickname equals the literal "更多-9999" is drawn
 * instead as a more entry with fixed text and a fixed drawable. Frame and avatar images are
 * fetched only when their url differs from the one remembered in the image view's tag, which saves
 * reloads on recycled rows. The avatar is resized to one of two pixel sizes worked out once in the
 * constructor, picked by whether a frame url is present, and row clicks go to the base adapter's
 * itemClickListener with the bound position.
 */
package com.ellara.light.universepage.adapter;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.ellara.light.R;
import com.ellara.light.base.BaseRecyclerViewAdapter;
import com.ellara.light.base.BaseViewHolder;
import com.ellara.light.base.ImageLoader;
import com.ellara.light.loginpage.bean.LoginUserBean;
import com.ellara.light.publicutils.CommonUtils;

import java.util.List;

public class UniverseSearchAdapter extends BaseRecyclerViewAdapter<LoginUserBean> {
    Activity activity ;
    /**
     * Zero means leave the avatar's layout size alone; both stay zero if the constructor throws
     * before computing them.
     */
    int normalAvatarSize=0,vipAvatarSize=0;
    public UniverseSearchAdapter(Context context, Activity activity,List<LoginUserBean> mDatas, int itemLayoutId) {
        super(context, mDatas, itemLayoutId);
        try{
            this.activity=activity;
            normalAvatarSize=CommonUtils.getSmallSize(activity,45f,true);
            vipAvatarSize=CommonUtils.getSmallSize(activity,28f,false);
        }catch (Exception e){
            CommonUtils.getException(e);
        }
    }
    @Override
    protected void convert(final BaseViewHolder holder, LoginUserBean mData, final int position) {
        try{
            RelativeLayout rl_show_user=(RelativeLayout) holder.getView(R.id.rl_show_user);
            RelativeLayout ll_item_topic_list=(RelativeLayout) holder.getView(R.id.ll_item_topic_list);
            ImageView iv_cartoon_detail_comment_photo_bg=(ImageView) holder.getView(R.id.iv_cartoon_detail_comment_photo_bg);
            ImageView iv_cartoon_detail_comment_photo=(ImageView) holder.getView(R.id.iv_cartoon_detail_comment_photo);
            ImageView iv_head_is_vip=(ImageView) holder.getView(R.id.iv_head_is_vip);
            TextView tv_name=(TextView) holder.getView(R.id.tv_name);
            // Runs before the null check, so even a null bean gets the text size applied before
            // returning.
            CommonUtils.setTextViewSize(tv_name);
            if(mData==null){
                return;
            }
            tv_name.setText(CommonUtils.getName(mData.getId(),mData.getNickname()));
            // The more entry hides the badge and the avatar and shows the fixed drawable in the
            // frame view.
            if ("更多-9999".equals(mData.getNickname())) {
                iv_head_is_vip.setVisibility(View.GONE);
                tv_name.setText("更多");
                tv_name.setTextColor(activity.getResources().getColor(R.color.bg_333333));
                iv_cartoon_detail_comment_photo_bg.setVisibility(View.VISIBLE);
                iv_cartoon_detail_comment_photo.setVisibility(View.GONE);
                ImageLoader.with(activity).load(R.drawable.btn_universe_search_user_more).into(iv_cartoon_detail_comment_photo_bg);
                // Resetting the frame tag to "" makes a real user later bound to this recycled
                // view load its frame url again instead of matching a stale tag.
                iv_cartoon_detail_comment_photo_bg.setTag(R.id.show_img_two, "");
            } else {
                iv_cartoon_detail_comment_photo_bg.setVisibility(View.VISIBLE);
                iv_cartoon_detail_comment_photo.setVisibility(View.VISIBLE);
                    if (!TextUtils.isEmpty(mData.getVip_widgeturl())) {
                        // For example, binding the same frame url twice to one view loads it once;
                        // a different url loads and then replaces the tag.
                        if (mData.getVip_widgeturl() != null && !mData.getVip_widgeturl().equals(iv_cartoon_detail_comment_photo_bg.getTag(R.id.show_img_two))) {
                            getBitmap(iv_cartoon_detail_comment_photo_bg, mData.getVip_widgeturl(), false);
                            iv_cartoon_detail_comment_photo_bg.setTag(R.id.show_img_two, mData.getVip_widgeturl());
                        }
                        iv_cartoon_detail_comment_photo_bg.setVisibility(View.VISIBLE);
                        try {
                            // With a frame present the avatar is set to the vip size so it sits
                            // inside the frame view.
                            if (vipAvatarSize != 0) {
                                RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) iv_cartoon_detail_comment_photo.getLayoutParams();
                                if (lp != null) {
                                    lp.height = vipAvatarSize;
                                    lp.width = vipAvatarSize;
                                    iv_cartoon_detail_comment_photo.setLayoutParams(lp);
                                }

                            }
                        } catch (Exception e) {
                            CommonUtils.getException(e);
                        }
                    } else {
                        // No frame: the old frame drawable is cleared and hidden, and the tag is
                        // emptied so any future frame url counts as new.
                        iv_cartoon_detail_comment_photo_bg.setImageDrawable(null);
                        iv_cartoon_detail_comment_photo_bg.setVisibility(View.GONE);
                        iv_cartoon_detail_comment_photo_bg.setTag(R.id.show_img_two, "");
                        try {
                            if (normalAvatarSize != 0) {
                                RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) iv_cartoon_detail_comment_photo.getLayoutParams();
                                if (lp != null) {
                                    lp.height = normalAvatarSize;
                                    lp.width = normalAvatarSize;
                                    iv_cartoon_detail_comment_photo.setLayoutParams(lp);
                                }

                            }
                        } catch (Exception e) {
                            CommonUtils.getException(e);
                        }
                    }

                // Same tag check for the avatar. A null avatar is always passed on to getBitmap.
                if (mData.getAvatar() == null || !mData.getAvatar().equals(iv_cartoon_detail_comment_photo.getTag(R.id.show_img))) {
                    // The avatar tag is updated right after the load starts, so a rebind with the
                    // same url skips the request.
                    getBitmap(iv_cartoon_detail_comment_photo, mData.getAvatar(), 30,0,0 );
                    iv_cartoon_detail_comment_photo.setTag(R.id.show_img, mData.getAvatar());
                }
                // The badge hides only for the exact string "false" and the gold name colour shows
                // only for the exact string "true"; a null is_vip therefore shows the badge with
                // grey text.
                iv_head_is_vip.setVisibility("false".equals(mData.getIs_vip()) ? View.GONE : View.VISIBLE);
                tv_name.setTextColor(activity.getResources().getColor("true".equals(mData.getIs_vip())?R.color.bg_e89b00:R.color.bg_333333));
            }

            // The position passed on is the one captured when this row was bound.
            rl_show_user.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (itemClickListener != null) {
                        itemClickListener.onItemClickListner(holder.getRootView(), position);
                    }

                }
            });
        }catch (Exception e){
            CommonUtils.getException(e);
        }
    }

    /**
     * Builds fit-center, RGB_565, memory-cached and disk-cached (transformed resource) options and
     * passes them on; the boolean argument is not read. An OutOfMemoryError here is swallowed and
     * the view is left as it was.
     */
    public void getBitmap(ImageView iv_cartoon_home_news_cover, String localPathUrl, boolean containIsScrollFlag) {
        try {
            RequestOptions requestOptions = new RequestOptions()
                    .format(DecodeFormat.PREFER_RGB_565)
                    .fitCenter()
                    .skipMemoryCache(false)
                    .diskCacheStrategy(DiskCacheStrategy.RESOURCE);

            // Hands the url and options to the getBitmap overload that takes RequestOptions.
            getBitmap(iv_cartoon_home_news_cover, localPathUrl, requestOptions);

        } catch (Exception e) {
            CommonUtils.getException(e);
        } catch (OutOfMemoryError e) {

        }

    }
}
