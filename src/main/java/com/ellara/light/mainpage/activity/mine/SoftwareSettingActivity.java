/*
 * Settings screen that paints stored on/off and quality preferences onto switch images and labels,
 * and writes each tap back through SaveSettingStore. Each switch handler reads its keyed record,
 * then flips and saves it, or creates it by passing true when no record exists yet.
 * refreshSettings repaints the switches, the quality label and the login button from the same
 * records. It runs on init, on resume and after a successful login event. Cache sizing and cache
 * clearing run on worker threads and post MSG_WHAT_CACHE_SIZE or MSG_WHAT_CLEAR_CACHE_COMPLETE
 * back to the activity, and handleMessage updates the size label. Logout goes through an online
 * check and a confirm dialog before LoginPageManager ends the session.
 */
package com.ellara.light.mainpage.activity.mine;

import bus.EventBusHelper;

import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.config.AppConfig;
import app.input.ImageCacheManager;
import app.message.LoginStateEvent;
import share.ShareHelper;
import com.ellara.light.R;
import com.ellara.light.base.StepActivity;
import com.ellara.light.loginpage.bean.LoginUserBean;
import com.ellara.light.loginpage.manager.LoginPageManager;
import com.ellara.light.mainpage.bean.Announcement;
import com.ellara.light.mainpage.view.ConfirmDialog;
import com.ellara.light.mainpage.view.QualityDialog;
import com.ellara.light.publicutils.AppUiHelper;
import com.ellara.light.publicutils.FileDeleteUtil;
import com.ellara.light.publicutils.LoadingDialog;
import com.ellara.light.publicutils.StorageUtils;
import com.ellara.light.publicutils.UserUtils;

import java.text.DecimalFormat;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import storage.StoragePaths;
import x.SaveSettingStore;

public class SoftwareSettingActivity extends StepActivity {

    /**
     * Built once in initData and shown by deleteCacheFile, then dismissed by handleMessage when
     * clearing finishes, so initData must have run before any cache-clear tap.
     */
    private LoadingDialog loadingDialog;
    /**
     * Held as a field so the dialog's own option listeners can dismiss it; a new instance replaces
     * it on every tap of the quality row.
     */
    private QualityDialog qualityDialog;

    private ImageView getMessageSwitch;//是否获取消息
    private ImageView netDownSwitch;//是否在移动网络下载
    private ImageView nightModeSwitch;//是否护眼模式
    private ImageView taskStatusSwitch;//任务弹窗开关

    private RelativeLayout aboutMineLayout;//联系我们

    private RelativeLayout cacheLayout;//清除缓存
    private TextView cacheSizeText;//显示缓存大小

    private RelativeLayout buyCartoonLayout;//取消自动订阅

    private RelativeLayout shareLayout;//分享好友

    private RelativeLayout netQualityLayout;//画质设置
    private TextView netQualityText;//显示画质

    private RelativeLayout privacyLayout;//隐私声明

    private TextView logoutButton;//退出登录



    /**
     * Recreated on every logout request; its confirm listener dismisses it before starting the
     * logout.
     */
    private ConfirmDialog logoutDialog;


    /**
     * Message codes posted from the worker threads and matched in handleMessage; the two values
     * must stay distinct.
     */
    public static final int MSG_WHAT_CACHE_SIZE = 0x113;
    public static final int MSG_WHAT_CLEAR_CACHE_COMPLETE = 0x114;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registers for LoginStateEvent delivery; the matching unregister is in free.
        EventBusHelper.register(this);

    }

    @Override
    protected void initContentView() {
        setContentView(R.layout.activity_mine_software_setting);
        setTitle(getString(R.string.main_software_setting_title));
    }

    @Override
    protected void initViews() {
        aboutMineLayout = (RelativeLayout) generateFindViewById(R.id.rl_settings_about_mine);
        getMessageSwitch = (ImageView) generateFindViewById(R.id.iv_setting_get_message);
        cacheSizeText = (TextView) generateFindViewById(R.id.tv_setting_show_cache);
        cacheLayout = (RelativeLayout) generateFindViewById(R.id.rl_setting_show_cache);
        buyCartoonLayout = (RelativeLayout) generateFindViewById(R.id.rl_setting_buy_cartoon);
        netDownSwitch = (ImageView) generateFindViewById(R.id.iv_settings_net_down);
        nightModeSwitch = (ImageView) generateFindViewById(R.id.iv_settings_night_or_day);
        taskStatusSwitch = (ImageView) generateFindViewById(R.id.iv_settings_task_status);
        netQualityText = (TextView) generateFindViewById(R.id.tv_settings_net_quality);
        shareLayout = (RelativeLayout) generateFindViewById(R.id.rl_settings_share_friend);
        netQualityLayout = (RelativeLayout) generateFindViewById(R.id.rl_settings_net_quality);
        privacyLayout = (RelativeLayout) generateFindViewById(R.id.rl_settings_about_s_m);
        logoutButton = (TextView) generateFindViewById(R.id.btn_login_out);
        AppUiHelper.setTextViewSize(logoutButton);
    }

    @Override
    protected void initData() {
        // Paints switches and labels from storage first; the cache size arrives later by message,
        // and until then the label keeps its layout text.
        refreshSettings();
        privaeGetCacheSize();
        loadingDialog =  LoadingDialog.getDector(getActivity(), LoadingDialog.DialogType.NO_CLOSE_TXT);
    }

    @Override
    protected void initListeners() {

        privacyLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                AppUiHelper.toH5Activity(getActivity(), "隐私声明", "https://www.comics.example/privacy.html", false);

            }
        });


        aboutMineLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                AppUiHelper.toContactUsActivity(getActivity());
            }
        });


        getMessageSwitch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With a record, the switch is painted with the negated flag and then the negated
                // flag is saved, so image and store agree (stored true shows switch_on); the first
                // tap shows on and creates the record.
                Announcement bean = SaveSettingStore.querySetting("setting_get_message");
                if (bean != null) {
                    setSwitchImage(getMessageSwitch, !bean.getIsOpen());
                    bean.setIsOpen(!bean.getIsOpen());
                    SaveSettingStore.updateBean(bean);
                } else {
                    setSwitchImage(getMessageSwitch, true);
                    SaveSettingStore.setSettingBean("setting_get_message", "", true);
                }
            }
        });

        nightModeSwitch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This switch maps stored true to switch_off. The image is chosen from the old
                // flag before the flip, e.g. stored false paints off and stores true, which
                // refreshSettings also paints as off.
                Announcement bean = SaveSettingStore.querySetting("setting_night_or_daytime");
                if (bean != null) {
                    if (!bean.getIsOpen()) {
                        nightModeSwitch.setImageResource(R.drawable.switch_off);
                    } else {
                        nightModeSwitch.setImageResource(R.drawable.switch_on);
                    }
                    bean.setIsOpen(!bean.getIsOpen());
                    SaveSettingStore.updateBean(bean);
                    // addBg gets the negation of the new flag, so a flip to true calls
                    // addBg(false).
                    addBg(!bean.getIsOpen());

                } else {
                    // First tap without a record: image off while the record is created with true,
                    // consistent with this switch's inverse mapping.
                    setSwitchImage(nightModeSwitch, false);
                    SaveSettingStore.setSettingBean("setting_night_or_daytime", "", true);
                }

            }
        });

        taskStatusSwitch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Flips first, then paints with the same inverse mapping refreshSettings uses:
                // stored true shows switch_off.
                Announcement bean = SaveSettingStore.querySetting("setting_task_closed_dialog");
                if (bean != null) {
                    bean.setIsOpen(!bean.getIsOpen());
                    if (bean.getIsOpen()) {
                        taskStatusSwitch.setImageResource(R.drawable.switch_off);
                    } else {
                        taskStatusSwitch.setImageResource(R.drawable.switch_on);
                    }
                    SaveSettingStore.updateBean(bean);
                } else {
                    setSwitchImage(taskStatusSwitch, false);
                    SaveSettingStore.setSettingBean("setting_task_closed_dialog", "", true);
                }

            }
        });

        cacheLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing starts only from the confirm button; closing the dialog any other way
                // leaves the cache untouched.
                final ConfirmDialog dialog = new ConfirmDialog(getActivity());
                dialog.setTitle(getActivity().getString(R.string.txt_warning))
                        .setMessage(getActivity().getString(R.string.setting_cache)).setOnCinfirmListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        deleteCacheFile();
                        dialog.dismiss();
                    }
                }).show();
            }
        });
        buyCartoonLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppUiHelper.toCancelAutomaticBuyCartoonActivity(getActivity());

            }
        });


        netDownSwitch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same direct mapping as the message switch. After saving, AppConfig.ISNETCANDOWN
                // takes the negation of the new flag, e.g. the flag becomes true and ISNETCANDOWN
                // becomes false. The first-tap branch creates the record without setting
                // ISNETCANDOWN.
                Announcement bean = SaveSettingStore.querySetting("setting_mobile_net");
                if (bean != null) {
                    setSwitchImage(netDownSwitch, !bean.getIsOpen());
                    bean.setIsOpen(!bean.getIsOpen());
                    SaveSettingStore.updateBean(bean);
                    AppConfig.ISNETCANDOWN = !bean.getIsOpen();
                } else {
                    setSwitchImage(netDownSwitch, true);
                    SaveSettingStore.setSettingBean("setting_mobile_net", "", true);
                }
            }
        });

        netQualityLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The first listener stores the up quality and the second the centre quality, each
                // passing false; both then call refreshSettings so the label follows the choice.
                qualityDialog = new QualityDialog(getActivity(), new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (qualityDialog != null) {
                            qualityDialog.dismissDia();
                        }
                        SaveSettingStore.setSettingBean("setting_mobile_quality", "setting_mobile_quality_up", false);
                        refreshSettings();
                    }
                }, new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (qualityDialog != null) {
                            qualityDialog.dismissDia();
                        }
                        SaveSettingStore.setSettingBean("setting_mobile_quality", "setting_mobile_quality_centre", false);
                        refreshSettings();
                    }
                }, new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                    }
                }, getString(R.string.settings_cartoon_quality_high), getString(R.string.settings_cartoon_quality_low), "");
                qualityDialog.showDialog();

            }
        });

        shareLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                ShareHelper.share(getActivity(), "示例漫画极速版", "", "https://m.comics.example", "");

            }
        });

        logoutButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Online users reach the confirm dialog in logout; offline users are sent to the
                // login screen, matching the button text that refreshSettings sets.
                UserUtils.checkIfUserOnLine(getActivity(), new UserUtils.OnlineCallback() {
                    @Override
                    public String onUserOnline(LoginUserBean loginUserBean) {
                        logout(loginUserBean);
                        return null;
                    }

                    @Override
                    public void onUserOffline() {
                        AppUiHelper.toLoginActivity(getActivity());
                    }
                });

            }
        });


    }

    /**
     * Only the dialog's confirm button dismisses it and calls doLoginOut with the user handed over
     * by the online check.
     */
    public void logout(final LoginUserBean mUser) {

        logoutDialog = new ConfirmDialog(getActivity());

        logoutDialog.setTitle(getActivity().getString(R.string.txt_warning))
                .setMessage(getActivity().getString(R.string.login_login_confirm_logout))
                .setOnCinfirmListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        logoutDialog.dismiss();
                        LoginPageManager.getInstance().doLoginOut(getActivity(), mUser);
                    }
                }).show();

    }


    /**
     * Shows loadingDialog, then empties the directories from getPicDir, getCacheDir and
     * getCacheDirDowm and clears the image cache on a worker thread, so the UI stays responsive
     * during deletion.
     */
    public void deleteCacheFile() {

        loadingDialog.show();
        new Thread() {
            @Override
            public void run() {

                FileDeleteUtil.deleteFilesInDir(StoragePaths.getPicDir());
                FileDeleteUtil.deleteFilesInDir(StoragePaths.getCacheDir());
                FileDeleteUtil.deleteFilesInDir(StoragePaths.getCacheDirDowm());
                ImageCacheManager.getInstance().clearImageAllCache(SoftwareSettingActivity.this.getActivity());

                // The UI work is left to handleMessage, which hides the dialog and resets the
                // label, because this code runs on the worker thread.
                getDefaultHandler().sendEmptyMessage(MSG_WHAT_CLEAR_CACHE_COMPLETE);
            }
        }.start();

    }

    @Override
    public void onResume() {
        super.onResume();
        // Repaints from storage whenever the screen returns, so changes made elsewhere, such as
        // logging in, show up.
        refreshSettings();
    }

    @Override
    public void free() {
        EventBusHelper.unregister(this);
    }

    @Override
    protected void handleMessage(Message msg) {
        switch (msg.what) {
            case MSG_WHAT_CACHE_SIZE:
                // msg.obj holds the boxed Double posted by privaeGetCacheSize; any other type
                // would fail this cast.
                double size = (Double) msg.obj;
                // Zero shows 0.00MB; other sizes get two decimals, e.g. 3.5 gives 3.50MB and 0.256
                // gives 0.26MB.
                if (size == 0) {
                    cacheSizeText.setText("0.00MB");
                } else {
                    DecimalFormat df = new DecimalFormat("#0.00");
                    cacheSizeText.setText(df.format(size) + "MB");
                }
                break;
            case MSG_WHAT_CLEAR_CACHE_COMPLETE:
                // Checked because the dialog may already be gone. The label is then reset directly
                // without measuring the cache again.
                if (loadingDialog != null && loadingDialog.isShowing()) {
                    loadingDialog.dismiss();
                }
                cacheSizeText.setText("0.00 MB");
                break;
        }
    }

    /**
     * A worker thread adds the sizes of the pic and cache directories and the image cache, using 0
     * for the image cache when getActivity() is null, and posts the total as MSG_WHAT_CACHE_SIZE.
     * The method returns 0 at once, so the size must be read from that message.
     */
    public double privaeGetCacheSize() {
        new Thread() {
            @Override
            public void run() {
                double size = 0;
                //获取app目录下的所有文件夹文件大小
                size = StorageUtils.getFileOrFilesSize(StoragePaths.getPicDir(), 3) + StorageUtils.getFileOrFilesSize(StoragePaths.getCacheDir(), 3) + (SoftwareSettingActivity.this.getActivity() != null ? ImageCacheManager.getInstance().getCacheSizeNumber(SoftwareSettingActivity.this.getActivity()) : 0);
                //通知activity 将数值设置到textview上
                Message msg = Message.obtain();
                msg.what = MSG_WHAT_CACHE_SIZE;
                msg.obj = size;
                getDefaultHandler().sendMessage(msg);
            }
        }.start();

        return 0;
    }


    /**
     * A switch whose record is missing keeps its current image. The message and network switches
     * map stored true to switch_on, while night mode and the task dialog map stored true to
     * switch_off, matching their click handlers.
     */
    private void refreshSettings() {

        // The button reads as logout for an online user and as account login otherwise.
        UserUtils.checkIfUserOnLine(getActivity(), new UserUtils.OnlineCallback() {
            @Override
            public String onUserOnline(LoginUserBean loginUserBean) {
                logoutButton.setText(R.string.user_login_out);
                return null;
            }

            @Override
            public void onUserOffline() {
                logoutButton.setText(R.string.user_login_account_login);
            }
        });

        Announcement messageBean = SaveSettingStore.querySetting("setting_get_message");
        if (messageBean != null) {
            setSwitchImage(getMessageSwitch, messageBean.getIsOpen());
        }

        Announcement netBean = SaveSettingStore.querySetting("setting_mobile_net");
        if (netBean != null) {
            setSwitchImage(netDownSwitch, netBean.getIsOpen());
        }

        Announcement nightBean = SaveSettingStore.querySetting("setting_night_or_daytime");
        if (nightBean != null) {
            if (nightBean.getIsOpen()) {
                nightModeSwitch.setImageResource(R.drawable.switch_off);
            } else {
                nightModeSwitch.setImageResource(R.drawable.switch_on);
            }
        }

        Announcement taskBean = SaveSettingStore.querySetting("setting_task_closed_dialog");
        if (taskBean != null) {

            if (taskBean.getIsOpen()) {
                taskStatusSwitch.setImageResource(R.drawable.switch_off);
            } else {
                taskStatusSwitch.setImageResource(R.drawable.switch_on);
            }
        }

        // No record shows the high-quality label by default; a record whose content matches
        // neither value leaves the label as it was.
        Announcement qualityBean = SaveSettingStore.querySetting("setting_mobile_quality");
        if (qualityBean != null) {
            if ("setting_mobile_quality_up".equals(qualityBean.getContent())) {
                netQualityText.setText("高清");
            } else if ("setting_mobile_quality_centre".equals(qualityBean.getContent())) {
                netQualityText.setText("普清");
            }
        } else {
            netQualityText.setText("高清");
        }


    }

    /**
     * Direct mapping: true shows switch_on and false shows switch_off.
     */
    private void setSwitchImage(ImageView imageView, boolean open) {
        if (open) {
            imageView.setImageResource(R.drawable.switch_on);
        } else {
            imageView.setImageResource(R.drawable.switch_off);
        }
    }

    /**
     * Repaints after a successful login so the button turns into logout; null or failed events are
     * ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(LoginStateEvent loginEvent) {

        if (loginEvent != null && loginEvent.isSuccess()) {

            refreshSettings();

        }
    }


}
