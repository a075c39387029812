/*
 * Shows a four-image guide. When the follow text is tapped, it copies a fixed text to the
 * clipboard, confirms with a message and opens an external app's launcher activity. The four
 * images are bundled drawables loaded through GlideHelper in initView, and any failure there is
 * passed to AppUiHelper.getException. openWeChat is the only caller of copyToClipboard, and
 * nothing is held that free has to release.
 */
package com.ellara.light.mainpage.activity.mine;

import android.content.ActivityNotFoundException;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ellara.light.R;
import com.ellara.light.base.GlideHelper;
import com.ellara.light.base.StepActivity;
import com.ellara.light.publicutils.AppUiHelper;

public class ConcernWXActivity extends StepActivity {
    ImageView imageOne;
    ImageView imageTwo;
    ImageView imageThree;
    ImageView imageFour;
    TextView followTextView;

    @Override
    protected void handleMessage(Message msg) {

    }

    @Override
    protected void initLayout() {
        setContentView(R.layout.activity_mine_concern_wx);

    }

    @Override
    protected void initView() {
        try {
            setTitle("我的任务");
            followTextView = (TextView) generateFindViewById(R.id.tv_mine_concern_wx_gz);
            imageOne = (ImageView) generateFindViewById(R.id.iv_mine_concern_wx_one);
            imageTwo = (ImageView) generateFindViewById(R.id.iv_mine_concern_wx_two);
            imageThree = (ImageView) generateFindViewById(R.id.iv_mine_concern_wx_three);
            imageFour = (ImageView) generateFindViewById(R.id.iv_mine_concern_wx_four);
            GlideHelper
                    .with(this)
                    .load(R.drawable.bg_mine_concern_wx_one)
                    .into(imageOne);
            GlideHelper
                    .with(this)
                    .load(R.drawable.bg_mine_concern_wx_two)
                    .into(imageTwo);
            GlideHelper
                    .with(this)
                    .load(R.drawable.bg_mine_concern_wx_three)
                    .into(imageThree);
            GlideHelper
                    .with(this)
                    .load(R.drawable.bg_mine_concern_wx_four)
                    .into(imageFour);
        } catch (Exception ex) {
            AppUiHelper.getException(ex);
        }
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initListener() {
        // followTextView must already be set by initView, otherwise this call throws.
        followTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openWeChat();
            }
        });
    }

    /**
     * 关注微信
     */
    private void openWeChat() {
        try {
            // The copy and the message happen before the launch, so they still occur when the app
            // is not installed.
            copyToClipboard("示例阅读");
            showMsg("公众号已经复制到剪切板");
            Intent intent = new Intent(Intent.ACTION_MAIN);
            // Explicit package and activity name; startActivity throws ActivityNotFoundException
            // when that component is absent, and the catch below turns that into an install
            // prompt.
            ComponentName cmp = new ComponentName("com.tencent.mm", "com.tencent.mm.ui.LauncherUI");
            intent.addCategory(Intent.CATEGORY_LAUNCHER);
            // NEW_TASK starts the external app in its own task rather than on top of this one.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setComponent(cmp);
            startActivity(intent);
        } catch (ActivityNotFoundException e) {
            showMsg("检查到您手机没有安装微信，请安装后使用该功能");
        }
    }

    /**
     * 复制文本到剪贴板
     *
     * @param text 文本
     * @return boolean
     */
    private boolean copyToClipboard(String text) {
        boolean result = false;
        try {
            ClipboardManager clipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
            ClipData clip = ClipData.newPlainText("Label", text);
            clipboard.setPrimaryClip(clip);
            // Reached only when setPrimaryClip returned without throwing; any exception leaves
            // result false.
            result = true;
        } catch (Exception e) {
        }
        return result;
    }

    @Override
    public void free() {

    }

}
