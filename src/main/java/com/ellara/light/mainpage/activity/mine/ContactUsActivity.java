/*
 * Fills a static about page. initData turns off every gesture of the refresh layout and writes
 * fixed contact lines and the app version into text views. It also resizes two titles through
 * AppUiHelper and loads the launcher icon with rounded corners, plus two background images,
 * through GlideHelper. A failure anywhere in initData is printed and stops the rest of it, except
 * a version lookup failure, which has its own catch.
 */
package com.ellara.light.mainpage.activity.mine;

import android.os.Message;
import android.widget.ImageView;
import android.widget.TextView;

import app.config.AppConfig;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.ellara.light.R;
import com.ellara.light.base.GlideHelper;
import com.ellara.light.base.StepActivity;
import com.ellara.light.publicutils.AppUiHelper;
import com.ellara.light.publicutils.DensityUtils;

public class ContactUsActivity extends StepActivity {

    @Override
    protected void handleMessage(Message msg) {
    }

    @Override
    protected void initLayout() {
        setContentView(R.layout.activity_mine_contact_us);
    }

    @Override
    protected void initView() {
        setTitle("关于我们");
    }

    @Override
    protected void initData() {
        try {
            RefreshLayout refreshLayout = (RefreshLayout) this.generateFindViewById(R.id.rfl_show);
            refreshLayout.setEnableOverScrollDrag(false);//是否启用越界拖动,这里没有设置意义
            refreshLayout.setEnableLoadMore(false);//是否启用上拉加载功能
            refreshLayout.setEnableRefresh(false);//是否启用下拉刷新功能
            ((TextView) generateFindViewById(R.id.tv_wb)).setText("官方微博    示例阅读");
            ((TextView) generateFindViewById(R.id.tv_wx)).setText("官方微信    示例阅读");
            ((TextView) generateFindViewById(R.id.tv_yx)).setText("联系邮箱    service@mail.example");
            ((TextView) generateFindViewById(R.id.tv_yx_two)).setText("收稿邮箱    comic@mail.example");

            TextView versionTitle = ((TextView) generateFindViewById(R.id.tv_ban_ben));
            TextView usTitle = ((TextView) generateFindViewById(R.id.tv_us_title));
            TextView usTitleOne = ((TextView) generateFindViewById(R.id.tv_us_title_one));
            AppUiHelper.setTextViewSize(usTitle);
            AppUiHelper.setTextViewSize(usTitleOne);
            // Inner try, so a failing version lookup is logged through AppUiHelper and the image
            // loading below still runs.
            try {
                // For example, version name 1.2.0 and version code 12 give "v 1.2.0    (12)".
                versionTitle.setText("v " + AppConfig.APP_VERSION(this) + "    (" + AppConfig.APP_VERSIONCODE(this) + ")");
            } catch (Exception e) {
                AppUiHelper.getException(e);
            }

            ((TextView) generateFindViewById(R.id.tv_qq)).setText("Q Q             123456789");
            final ImageView ivShowIcon = (ImageView) generateFindViewById(R.id.iv_show_icon);
            final ImageView iv_us_one_bg = (ImageView) generateFindViewById(R.id.iv_us_one_bg);
            final ImageView iv_us_two_bg = (ImageView) generateFindViewById(R.id.iv_us_two_bg);
            // The corner radius is 8 dp, converted to pixels by DensityUtils.dip2px for the
            // current screen.
            RoundedCorners roundedCorners = new RoundedCorners(DensityUtils.dip2px(getActivity(), 8));
            RequestOptions options2 = new RequestOptions().centerCrop().circleCrop();
            // RESOURCE caches the transformed image on disk, so the rounded icon need not be
            // cropped again on each load.
            RequestOptions options3 = RequestOptions.bitmapTransform(roundedCorners).diskCacheStrategy(DiskCacheStrategy.RESOURCE);
            // The icon uses options3 for its rounded corners; the two backgrounds below load with
            // default options.
            GlideHelper.with(this).asDrawable().load(R.drawable.ic_launcher).apply(options3).into(ivShowIcon);
            GlideHelper.with(this).load(R.drawable.bg_us_one).into(iv_us_one_bg);
            GlideHelper.with(this).load(R.drawable.bg_us_two).into(iv_us_two_bg);
        } catch (Exception ex) {
            ex.printStackTrace();
        }

    }

    @Override
    protected void initListener() {
    }

    @Override
    public void free() {

    }
}
