/*
 * Shows and edits the signed-in user's profile: nickname, id, signature, gender, age and avatar,
 * plus phone, WeChat, QQ and Weibo bindings. initData fills the views from the online user and
 * creates three auth helpers. Click listeners either open other screens or post changes through
 * LoginPageManager. Replies come back asynchronously: profile updates arrive as UserInfoEvent on
 * the EventBus, QQ and Weibo tokens arrive as handler messages, and the WeChat code arrives as a
 * StatusCodeResult event. The avatar path runs camera permission, storage permission, photo
 * picker, a system crop into tmp.jpg in the picture directory, and then an upload.
 */
package com.ellara.light.mainpage.activity.mine;

import android.Manifest;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import androidx.annotation.NonNull;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ellara.light.R;
import com.ellara.light.base.StepActivity;
import com.ellara.light.date.DatePickerDialog;
import com.ellara.light.date.OnDateSureListener;
import com.ellara.light.loginpage.bean.LoginUserBean;
import com.ellara.light.loginpage.manager.LoginPageManager;
import com.ellara.light.mainpage.easypermissions.AppSettingsDialog;
import com.ellara.light.mainpage.easypermissions.EasyPermissions;
import com.ellara.light.mainpage.view.GenderSelectDialog;
import com.ellara.light.openapi.QqTokenReader;
import com.ellara.light.openapi.SinaLoginHelper;
import com.ellara.light.openapi.QQShareHelper;
import com.ellara.light.openapi.WeChatShareHelper;
import com.ellara.light.openapi.WeiboTokenReader;
import com.ellara.light.publicutils.UserUtils;
import com.ellara.light.publicutils.AppUiHelper;
import com.ellara.light.publicutils.DensityUtils;
import com.ellara.light.publicutils.LoadingDialog;

import java.io.File;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentSkipListMap;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import dialog.PhotoPickerDialog;

import app.result.StatusCodeResult;

import app.message.UserInfoEvent;

import storage.StoragePaths;

import app.input.TimeUtils;

import picker.Book;

import dao.UserDao;

import bus.EventBusHelper;

/**
 * Implements PermissionCallbacks so that EasyPermissions can report results back here.
 * onPermissionsGranted uses request codes 0 and 1 to chain the camera and storage requests before
 * the picker opens.
 */
public class SettingMineContentActivity extends StepActivity implements EasyPermissions.PermissionCallbacks {
    /**
     * Request code for the crop started by startCrop on a camera photo. onActivityResult decodes
     * tmp.jpg for it and uploads the file.
     */
    public static final int CROP_RETURN = 30;
    /**
     * Request code for the crop of a gallery pick. Its result takes the same decode-and-upload
     * path as CROP_RETURN.
     */
    private static final int CROP_REQUEST_CODE = 31;
    private RelativeLayout bindWeiboLayout;
    private TextView bindWeiboText;
    private RelativeLayout bindQqLayout;
    private TextView bindQqText;
    private RelativeLayout bindWechatLayout;
    private TextView bindWechatText;
    private RelativeLayout bindMobileLayout;
    private TextView bindMobileText;
    private PhotoPickerDialog photoDialog;
    private GenderSelectDialog genderDialog;
    private RelativeLayout signatureLayout;
    private TextView signatureText;
    private RelativeLayout sexLayout;
    private TextView sexText;
    private RelativeLayout ageLayout;
    private TextView ageText;
    private RelativeLayout nameLayout;
    private TextView nameText;
    private RelativeLayout photoLayout;
    private ImageView photoImage;
    private QQShareHelper qqAuthHelper;
    private SinaLoginHelper weiboAuthHelper;
    private WeChatShareHelper wechatAuthHelper;
    /**
     * Holds the last decode of tmp.jpg. It only serves to check that a crop left a readable image
     * before the file is uploaded.
     */
    private Bitmap photoBitmap;
    private TextView idText;
    private LoadingDialog loadingDialog;
    /**
     * Intent extra key read in initData; an absent extra means not VIP.
     */
    public static final String IS_VIP = "IS_VIP";
    /**
     * Controls only the VIP badge in bindUserInfo. Header sizing depends on the widget URL
     * instead.
     */
    private boolean isVip = false;
    ImageView vipBadge;
    RelativeLayout headLayout;
    ImageView headBg;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registration lets both onEventMainThread subscribers receive events. free unregisters
        // it.
        EventBusHelper.register(this);
    }

    @Override
    protected void initContentView() {
        setContentView(R.layout.activity_mine_setting_content);
        setTitle(getString(R.string.mine_setting_content));
    }

    /**
     * Each cast must match the view type in activity_mine_setting_content, or it throws
     * ClassCastException here.
     */
    @Override
    protected void initViews() {
        bindWeiboLayout = (RelativeLayout) generateFindViewById(R.id.rl_setting_bind_wb);
        bindQqLayout = (RelativeLayout) generateFindViewById(R.id.rl_setting_bind_qq);
        bindWechatLayout = (RelativeLayout) generateFindViewById(R.id.rl_setting_bind_wx);
        bindMobileLayout = (RelativeLayout) generateFindViewById(R.id.rl_setting_bind_mobile);
        signatureLayout = (RelativeLayout) generateFindViewById(R.id.rl_mine_setting_personalized_signature);
        sexLayout = (RelativeLayout) generateFindViewById(R.id.rl_mine_setting_sex);
        ageLayout = (RelativeLayout) generateFindViewById(R.id.rl_mine_setting_age);
        nameLayout = (RelativeLayout) generateFindViewById(R.id.rl_mine_setting_name);
        photoLayout = (RelativeLayout) generateFindViewById(R.id.rl_mine_setting_photo);
        bindQqText = (TextView) generateFindViewById(R.id.tv_setting_bind_qq);
        bindWeiboText = (TextView) generateFindViewById(R.id.tv_setting_bind_wb);
        bindWechatText = (TextView) generateFindViewById(R.id.tv_setting_bind_wx);
        bindMobileText = (TextView) generateFindViewById(R.id.tv_setting_bind_mobile);
        signatureText = (TextView) generateFindViewById(R.id.tv_mine_setting_personalized_signature);
        sexText = (TextView) generateFindViewById(R.id.tv_mine_setting_sex);
        ageText = (TextView) generateFindViewById(R.id.tv_mine_setting_age);
        nameText = (TextView) generateFindViewById(R.id.tv_mine_setting_name);
        idText = (TextView) generateFindViewById(R.id.tv_mine_setting_id);
        photoImage = (ImageView) generateFindViewById(R.id.iv_mine_setting_photo);
        vipBadge= (ImageView) generateFindViewById(R.id.iv_head_is_vip);
        headLayout= (RelativeLayout) generateFindViewById(R.id.rl_all_iv_head);
        headBg= (ImageView) generateFindViewById(R.id.iv_head_bg);
    }
    /**
     * Switches the avatar area between two sizes based on whether a widget URL is present. A
     * non-empty URL gives an 84dp row and an 84x84dp frame and shows headBg with the image. An
     * empty or null URL gives a 72dp row and a 50x50dp frame and clears and hides headBg. The
     * casts require photoLayout to sit in a LinearLayout and headLayout in a RelativeLayout.
     */
    private  void  setVipHeadUrl(String headUrl){
        if (!TextUtils.isEmpty(headUrl)){
            if (photoLayout!=null) {
                int height = DensityUtils.dip2px(getActivity(), 84);
                LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) photoLayout.getLayoutParams();
                if (params != null) {
                    params.height = height;
                    photoLayout.setLayoutParams(params);
                }
            }
            if (headLayout!=null) {
                int width = DensityUtils.dip2px(getActivity(), 84);
                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) headLayout.getLayoutParams();
                if (params != null) {
                    params.height = width;
                    params.width = width;
                    headLayout.setLayoutParams(params);
                }
            }
            // The show_img_two tag remembers the URL last loaded into headBg. Repeat binds, such
            // as each successful UserInfoEvent, then skip reloading the same image.
            if (!headUrl.equals(headBg.getTag(R.id.show_img_two))){
                getBitmap(headBg, headUrl, false);
                headBg.setTag(R.id.show_img_two, headUrl);
            }
            headBg.setVisibility(View.VISIBLE);
        }else {
            if (photoLayout!=null) {
                int height = DensityUtils.dip2px(getActivity(), 72);
                LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) photoLayout.getLayoutParams();
                if (params != null) {
                    params.height = height;
                    photoLayout.setLayoutParams(params);
                }
            }
            if (headLayout!=null) {
                int width = DensityUtils.dip2px(getActivity(), 50);
                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) headLayout.getLayoutParams();
                if (params != null) {
                    params.height = width;
                    params.width = width;
                    headLayout.setLayoutParams(params);
                }
            }
            if (headBg!=null){
                headBg.setImageDrawable(null);
                headBg.setVisibility(View.GONE);
            }
        }
    }
    @Override
    protected void initData() {
        // Read before the online check, because bindUserInfo uses isVip to set the badge.
        isVip= getIntent().getBooleanExtra(IS_VIP,false);
        // The offline callback is empty, so with no user the views keep their layout defaults.
        UserUtils.checkIfUserOnLine(getActivity(), new UserUtils.OnlineCallback() {
            @Override
            public void onUserOffline() {

            }

            @Override
            public String onUserOnline(LoginUserBean loginUserBean) {
                try {
                    if (loginUserBean != null) {
                        // Any exception while binding goes to AppUiHelper.getException instead of
                        // ending the screen.
                        bindUserInfo(loginUserBean);
                        setVipHeadUrl(loginUserBean.getVip_widgeturl());
                    }
                } catch (Exception e) {
                    AppUiHelper.getException(e);
                }
                return null;
            }
        });
        // All three helpers get the activity's default handler, so their token messages reach
        // handleMessage. The login and bind methods and onActivityResult use these instances.
        qqAuthHelper = new QQShareHelper(getActivity(), getDefaultHandler());
        weiboAuthHelper = new SinaLoginHelper(getActivity(), getDefaultHandler());
        wechatAuthHelper = new WeChatShareHelper(getActivity(), getDefaultHandler());
    }

    /**
     * 获取相机权限
     */
    private void requestCameraPermission() {
        // Request code 0 marks the camera step. When it is granted, onPermissionsGranted moves on
        // to the storage request with code 1.
        String[] perms = {Manifest.permission.CAMERA};
        EasyPermissions.requestPermissions(getActivity(), "需要获取拍照权限", 0, perms);

    }

    // 转发到EasyPermissions，这个方法一步都不能省略
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Forwarding lets EasyPermissions sort the results and call onPermissionsGranted or
        // onPermissionsDenied on this activity.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    /**
     * Granting code 0 triggers the READ_EXTERNAL_STORAGE request with code 1. Granting code 1
     * builds a fresh PhotoPickerDialog and shows it. Any other code is ignored, so the picker
     * appears only after both permissions are granted in order.
     */
    @Override
    public void onPermissionsGranted(int requestCode, @NonNull List<String> perms) {
        // Some permissions have been granted
        if (requestCode == 0) {
            // 调起读取权限
            String[] perms1 = {Manifest.permission.READ_EXTERNAL_STORAGE};
            EasyPermissions.requestPermissions(getActivity(), "需要获取读取权限", 1, perms1);
        } else {
            if (requestCode == 1) {
                photoDialog = new PhotoPickerDialog(getActivity(), false, null);
                photoDialog.showDialog();
            }
        }
    }

    @Override
    public void onPermissionsDenied(int requestCode, @NonNull List<String> perms) {
        try {
            StringBuffer sb = new StringBuffer();
            for (String per : perms) {
                sb.append(per);
                sb.append("\n");
            }
            sb.replace(sb.length() - 2, sb.length(), "");

            // 当拒绝了授权的时候，判断是否勾选了禁止后不再询问
            if (EasyPermissions.somePermissionPermanentlyDenied(this, perms)) {
                // Only a permanent denial opens the app-settings dialog, since the permission can
                // no longer be requested in-app. A plain denial shows nothing and ends the chain.
                new AppSettingsDialog.Builder(this).setRationale("没有该权限，此应用程序可能无法正常工作。打开应用设置屏幕以修改应用权限").setTitle("必需权限").setPositiveButton("好").setNegativeButton("不行").build().show();
            }
        } catch (Exception e) {
            AppUiHelper.getException(e);
        }
    }

    /**
     * The token arrives later as MSG_QQ_TOKEN in handleMessage, which posts it through
     * postQqLogin.
     */
    private void loginQq() {
        qqAuthHelper.getAccessToken();
    }

    /**
     * The loading dialog is created once and reused on later taps. The StatusCodeResult subscriber
     * dismisses it when WeChat returns a code. If WeChat is not installed, only a message is shown
     * and no dialog opens.
     */
    private void loginWechat() {
        if (wechatAuthHelper.isWeChatAppInstalled(getActivity())) {
            if (loadingDialog == null) {
                loadingDialog = LoadingDialog.getDector(getActivity(), LoadingDialog.DialogType.NO_CLOSE_TXT);
            }
            loadingDialog.show();
            wechatAuthHelper.login();
        }else {
            showMsg("请您先安装微信客户端");
        }
    }

    @Override
    protected void initListener() {
        ageLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 出生年月的时间选择器
                DatePickerDialog picker = new DatePickerDialog(getActivity());
                // Restricts the birth date choices to the year range that DatePickerDialog derives
                // from 60.
                picker.setYearLimt(60);
                picker.setTitle("选择时间");
                picker.setType(Book.TYPE_YMD);
                picker.setMessageFormat("yyyy-MM-dd");
                picker.setOnChangeLisener(null);
                picker.setOnSureLisener(new OnDateSureListener() {
                    @Override
                    public void onSure(Date date) {
                        // 年月日开始时间
                        String beginTime = TimeUtils.dateToString(date);
                        // Only the birth key is sent, so the server updates just that field.
                        Map<String, String> mapParams = new ConcurrentSkipListMap<>();
                        mapParams.put("birth", beginTime);

                        // The UserInfoEvent subscriber dismisses this loading dialog when the
                        // update result comes back.
                        showLoading("");
                        LoginPageManager.getInstance().doPostMineUser(getActivity(), mapParams);

                    }
                });
                // 显示
                picker.show();
            }
        });
        sexLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The first listener sends gender 1 and the second sends gender 2. bindUserInfo
                // shows these as male and female and shows 0 as unset. Each listener dismisses the
                // dialog before posting.
                genderDialog = new GenderSelectDialog(getActivity(), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (genderDialog != null) {
                            genderDialog.dismissDia();
                        }
                        Map<String, String> mapParams = new ConcurrentSkipListMap<>();
                        mapParams.put("gender", "1");
                        showLoading("");
                        LoginPageManager.getInstance().doPostMineUser(getActivity(), mapParams);


                    }
                }, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (genderDialog != null) {
                            genderDialog.dismissDia();
                        }
                        Map<String, String> mapParams = new ConcurrentSkipListMap<>();
                        mapParams.put("gender", "2");
                        showLoading("");
                        LoginPageManager.getInstance().doPostMineUser(getActivity(), mapParams);

                    }
                });
                genderDialog.showDialog();
            }
        });
        // Starts the permission chain rather than the picker. The picker opens only from
        // onPermissionsGranted.
        photoLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 调起拍照权限
                requestCameraPermission();
            }
        });
        nameLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                AppUiHelper.toSettingMineName(getActivity());
            }
        });
        signatureLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppUiHelper.toMineSettingIdiographActivity(getActivity());
            }
        });
        bindMobileLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Checks the locally stored user, not the server. The binding screen opens only
                // when that user exists and has no phone. A null user or an existing phone shows
                // the message that the number can't be changed.
                LoginUserBean loginUserBean = UserDao.queryUserOne();
                if (loginUserBean != null && TextUtils.isEmpty(loginUserBean.getPhone())) {
                    AppUiHelper.toMIneSettingBingMobile(getActivity());
                } else {
                    showMsg("手机号暂不支持修改");
                }
            }
        });
        bindQqLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Binding starts only when the online user has no QQ value; if one is already
                // bound, the tap does nothing.
                UserUtils.checkIfUserOnLine(getActivity(), new UserUtils.OnlineCallback() {
                    @Override
                    public void onUserOffline() {

                    }

                    @Override
                    public String onUserOnline(LoginUserBean loginUserBean) {
                        try {
                            if (TextUtils.isEmpty(loginUserBean.getQq())) {
                                loginQq();
                            }
                        } catch (Exception e) {
                            AppUiHelper.getException(e);
                        }
                        return null;
                    }
                });
            }
        });
        bindWeiboLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Binding starts only when the online user has no Weibo value; if one is already
                // bound, the tap does nothing.
                UserUtils.checkIfUserOnLine(getActivity(), new UserUtils.OnlineCallback() {
                    @Override
                    public void onUserOffline() {

                    }

                    @Override
                    public String onUserOnline(LoginUserBean loginUserBean) {
                        try {
                            if (TextUtils.isEmpty(loginUserBean.getWeibo())) {
                                loginWeibo();
                            }
                        } catch (Exception e) {
                            AppUiHelper.getException(e);
                        }
                        return null;
                    }
                });
            }
        });
        bindWechatLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Binding starts only when the online user has no WeChat value; if one is already
                // bound, the tap does nothing.
                UserUtils.checkIfUserOnLine(getActivity(), new UserUtils.OnlineCallback() {
                    @Override
                    public void onUserOffline() {

                    }

                    @Override
                    public String onUserOnline(LoginUserBean loginUserBean) {
                        try {
                            if (TextUtils.isEmpty(loginUserBean.getWechat())) {
                                loginWechat();
                            }
                        } catch (Exception e) {
                            AppUiHelper.getException(e);
                        }
                        return null;
                    }
                });
            }
        });


    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void free() {
        // Pairs with the registration in onCreate so the EventBus stops delivering to this
        // activity.
        EventBusHelper.unregister(this);

    }

    @Override
    protected void handleMessage(Message msg) {
        // The QQ and Weibo helpers post these message codes. The token is read back from each
        // provider's stored token. Both go through postQqLogin, with true for QQ and false for
        // Weibo. Any other what value is ignored.
        switch (msg.what) {
            case QQShareHelper.MSG_QQ_TOKEN:
                // QQ登录成功后
                postQqLogin(true, QqTokenReader.readAccessToken(getActivity()).getOpenid(), QqTokenReader.readAccessToken(getActivity()).getAccess_token());
                break;
            case SinaLoginHelper.MSG_WEIBO_TOKEN:
                // 登录微博成功
                postQqLogin(false, WeiboTokenReader.readAccessToken(getActivity()).getUid(), WeiboTokenReader.readAccessToken(getActivity()).getToken());
                break;
        }
    }

    /**
     * The result arrives as MSG_WEIBO_TOKEN in handleMessage.
     */
    private void loginWeibo() {
        // 开始登录微博
        weiboAuthHelper.getAccessToken();
    }

    /**
     * 系统提供的裁剪功能
     **/

    private void startCrop() {
        // Crops the camera photo stored in tmp.jpg. On API 24 and above, a file URI can't be
        // handed to another app, so the input goes through a content URI from
        // PhotoPickerDialog.getUriForFile with a read grant. If that URI is null, nothing is
        // launched. The result comes back as CROP_RETURN.
        try {
            if (Build.VERSION.SDK_INT >= 24) {
                Uri contentUri = PhotoPickerDialog.getUriForFile(getActivity(), new File(StoragePaths.getPicDir() + "tmp.jpg"));
                if (contentUri != null) {
                    Intent intent = new Intent("com.android.camera.action.CROP");
                    if (Build.VERSION.SDK_INT >= 24) {
                        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    }
                    intent.setDataAndType(contentUri, "image/*");
                    intent.putExtra("output", Uri.fromFile(new File(StoragePaths.getPicDir() + "tmp.jpg")));
                    if (Build.MODEL.contains("HUAWEI") || Build.MODEL.contains("LON-AL00")) {
                        intent.putExtra("aspectX", 1);
                        intent.putExtra("aspectY", 1);
                    } else {
                        intent.putExtra("aspectX", 1);
                        intent.putExtra("aspectY", 1);
                    }
                    // 以上参数设置的比例影响的是选择的比例。
                    // 以下参数设置的比例影响到的是，返回的比例。
                    // 固定写法
                    // 裁剪出来的图标，我想要一个1：1的比例，同时我想要的尺寸是200*200。
                    intent.putExtra("outputX", 200);
                    intent.putExtra("outputY", 200);
                    intent.putExtra("scale", true);// 是否保持比例，不是强制分配宽高比。
                    intent.putExtra("scaleUpIfNeeded", true); // 如果超出指定大小的话就缩小它
                    intent.putExtra("noFaceDetection", true);// 去除人脸识别
                    intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
                    // onActivityResult handles CROP_RETURN by decoding tmp.jpg and uploading it.
                    startActivityForResult(intent, CROP_RETURN);
                }
            } else {
                // 调起系统照片裁减功能
                Intent intent = new Intent("com.android.camera.action.CROP");// 调系统裁剪程序
                // Before API 24 a plain file URI is used for both input and output. Both point to
                // the same tmp.jpg, so the crop overwrites the photo it reads.
                intent.setDataAndType(Uri.fromFile(new File(StoragePaths.getPicDir() + "tmp.jpg")), "image/*");
                intent.putExtra("output", Uri.fromFile(new File(StoragePaths.getPicDir() + "tmp.jpg")));// 定义系统剪切程序的输出文件
                // 裁剪得到的照片的宽和高
                if (Build.MODEL.contains("HUAWEI") || Build.MODEL.contains("LON-AL00")) {

                    // 宽高
                    // 裁剪出来的图标，我想要一个1：1的比例，同时我想要的尺寸是200*200。
                    intent.putExtra("aspectX", 1);
                    intent.putExtra("aspectY", 1);
                } else {
                    // 比例
                    // 裁剪出来的图标，我想要一个1：1的比例，同时我想要的尺寸是200*200。
                    intent.putExtra("aspectX", 1);
                    intent.putExtra("aspectY", 1);
                }
                // 以上参数设置的比例影响的是选择的比例。
                // 以下参数设置的比例影响到的是，返回的比例。
                // 固定写法
                // 裁剪出来的图标，我想要一个1：1的比例，同时我想要的尺寸是200*200。
                intent.putExtra("outputX", 200);
                intent.putExtra("outputY", 200);
                intent.putExtra("scale", true);// 是否保持比例，不是强制分配宽高比。
                intent.putExtra("scaleUpIfNeeded", true); // 如果超出指定大小的话就缩小它
                intent.putExtra("noFaceDetection", true);// 去除人脸识别
                startActivityForResult(intent, CROP_RETURN);
            }
        } catch (ActivityNotFoundException e) {
            // 捕获异常并做相应的处理
            AppUiHelper.getException(e);
        } catch (Exception e) {
            // A missing crop activity or any other failure is reported through
            // AppUiHelper.getException. The avatar stays unchanged and no loading dialog is open
            // at this point.
            AppUiHelper.getException(e);
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only RESULT_OK is handled, so a cancelled photo, pick or crop changes nothing here.
        if (resultCode == Activity.RESULT_OK) {
            // 照片：
            // 照片的裁减
            try {
                // Every successful result is passed to the QQ and Weibo helpers whatever its
                // request code. Each helper decides whether the result belongs to its own login
                // flow.
                if (qqAuthHelper != null) {
                    qqAuthHelper.onActivityResult(requestCode, resultCode, data);
                }
                if (weiboAuthHelper != null) {
                    weiboAuthHelper.onActivityResult(requestCode, resultCode, data);
                }
                // Returns early so the raw camera photo isn't decoded or uploaded before it is
                // cropped.
                if (requestCode == PhotoPickerDialog.REQUEST_TAKE_PHOTO) {
                    startCrop();
                    return;
                } else if (requestCode == PhotoPickerDialog.REQUEST_PICK_PHOTO) {
                    // 系统相册裁剪图片
                    Uri uri = data.getData();
                    // 调起系统照片裁减功能
                    // 系统自带的可裁减相片
                    Intent intent = new Intent("com.android.camera.action.CROP");
                    // The picked image's URI becomes the crop input. The output is written to
                    // tmp.jpg, where the CROP_REQUEST_CODE result is read from.
                    intent.setDataAndType(uri, "image/*");
                    if (Build.MODEL.contains("HUAWEI") || Build.MODEL.contains("LON-AL00")) {

                        // 宽高
                        intent.putExtra("aspectX", 9998);
                        intent.putExtra("aspectY", 9999);
                    } else {
                        // 比例
                        // 裁剪出来的图标，我想要一个1：1的比例，同时我想要的尺寸是200*200。
                        intent.putExtra("aspectX", 1);
                        intent.putExtra("aspectY", 1);
                    }
                    // 以上参数设置的比例影响的是选择的比例。
                    // 以下参数设置的比例影响到的是，返回的比例。
                    // 固定写法
                    // 裁剪出来的图标，我想要一个1：1的比例，同时我想要的尺寸是200*200。
                    intent.putExtra("outputX", 200);
                    intent.putExtra("outputY", 200);
                    intent.putExtra("scale", true);// 是否保持比例，不是强制分配宽高比。
                    intent.putExtra("scaleUpIfNeeded", true); // 如果超出指定大小的话就缩小它
                    intent.putExtra("noFaceDetection", true);// 去除人脸识别
                    intent.putExtra("circleCrop", false);
                    intent.putExtra("return-data", false);
                    intent.putExtra("outputFormat", Bitmap.CompressFormat.PNG.toString());
                    // 输出，照片的存储地址
                    // 不是从onActivityResult拿照片的，在这里读的这个文件
                    intent.putExtra("output", Uri.fromFile(new File(StoragePaths.getPicDir() + "tmp.jpg")));
                    // There is no return after this, so control falls through to the decode below.
                    // The upload condition excludes REQUEST_PICK_PHOTO, so nothing is sent until
                    // the crop returns.
                    startActivityForResult(intent, CROP_REQUEST_CODE);
                }
                // tmp.jpg is decoded at full size with default options. photoBitmap is null if the
                // file is missing or can't be decoded.
                BitmapFactory.Options options = new BitmapFactory.Options();
                if (requestCode == CROP_RETURN) {
                    photoBitmap = BitmapFactory.decodeFile(StoragePaths.getPicDir() + "tmp.jpg", options);
                } else {
                    photoBitmap = BitmapFactory.decodeFile(StoragePaths.getPicDir() + "tmp.jpg", options);
                }
                File file = null;
                // The upload only happens for a crop result (CROP_RETURN or CROP_REQUEST_CODE) whose
                // tmp.jpg exists and decodes to a bitmap. Anything else sends nothing.
                if (photoBitmap != null && (requestCode == CROP_RETURN || requestCode == CROP_REQUEST_CODE)) {
                    file = photoBitmap == null ? null : new File(StoragePaths.getPicDir() + "tmp.jpg");
                    showLoading("");
                    // Uploads tmp.jpg itself rather than the decoded bitmap. The UserInfoEvent
                    // subscriber dismisses the loading dialog.
                    LoginPageManager.getInstance().doPostPhoto(getActivity(), file, null);
                }
            } catch (Exception e) {
                AppUiHelper.getException(e);
            }
        }
        // Runs for every result, including non-OK ones, so the base class also receives them.
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Runs on the main thread so it can touch views. It dismisses loading for every event, even a
     * null one. The message is shown on both success and failure. Only success rebinds the views
     * and the VIP header from the returned user.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(UserInfoEvent event) {
        dismissLoading();
        if (event != null) {
            showMsg(event.getMessage());
            if (event != null && event.isSuccess()) {
                LoginUserBean loginUserBean = event.getLoginUserBean();
                bindUserInfo(loginUserBean);
                setVipHeadUrl(loginUserBean.getVip_widgeturl());
            }
        }
    }

    /**
     * A null user only hides the VIP badge. An empty phone, WeChat, QQ or Weibo value shows the
     * bind-now prompt in place of the value. A gender other than 0, 1 or 2 leaves the previous
     * text. An age of 0 shows unset, and 25 shows "25".
     */
    private void bindUserInfo(final LoginUserBean loginUserBean) {
        if (loginUserBean != null) {
            vipBadge.setVisibility(isVip ? View.VISIBLE : View.GONE);
            nameText.setText(loginUserBean.getNickname());
            // Concatenating with an empty string turns the numeric id into text for setText.
            idText.setText(loginUserBean.getId() + "");
            bindMobileText.setText(TextUtils.isEmpty(loginUserBean.getPhone()) ? "立即绑定" : loginUserBean.getPhone());
            bindWechatText.setText(TextUtils.isEmpty(loginUserBean.getWechat()) ? "立即绑定" : loginUserBean.getWechat());
            bindQqText.setText(TextUtils.isEmpty(loginUserBean.getQq()) ? "立即绑定" : loginUserBean.getQq());
            bindWeiboText.setText(TextUtils.isEmpty(loginUserBean.getWeibo()) ? "立即绑定" : loginUserBean.getWeibo());
            signatureText.setText(TextUtils.isEmpty(loginUserBean.getSignature()) ? "" : loginUserBean.getSignature());
            if (loginUserBean.getGender() == 0) {
                sexText.setText("未设置");
            } else if (loginUserBean.getGender() == 1) {
                sexText.setText("男");
            } else if (loginUserBean.getGender() == 2) {
                sexText.setText("女");
            }
            ageText.setText(loginUserBean.getAge() != 0 ? loginUserBean.getAge() + "" : "未设置");
            // The show_img tag caches the avatar URL last loaded. The image is fetched at size 60
            // only when the URL changes, for example after an upload returns a new avatar.
            if (!loginUserBean.getAvatar().equals(photoImage.getTag(R.id.show_img))) {
                getBitmap(photoImage, loginUserBean.getAvatar(), 60, 0, 0);
                photoImage.setTag(R.id.show_img, loginUserBean.getAvatar());
            }
        } else {
            vipBadge.setVisibility(View.GONE);
        }

    }

    // 绑定QQ或微博的接口，isQQ为false时绑定微博
    private void postQqLogin(boolean isQQ, String openid, String access_token) {
        // 好了之后，传参
        Map<String, String> map = new ConcurrentSkipListMap<String, String>();
        // QQ and Weibo send the same two keys. isQQ is passed through so doPostMineQQ can tell the
        // providers apart.
        map.put("openid", openid);
        map.put("accesstoken", access_token);

        LoginPageManager.getInstance().doPostMineQQ(isQQ, getActivity(), map);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(StatusCodeResult back) {
        try {
            if (back != null) {
                if (back.getMark() == 0) {
                    if (back.getStatus() == 0) {
                        if (loadingDialog != null && loadingDialog.isShowing()) {
                            loadingDialog.dismiss();
                        }
                        String code = back.getCode();
                        // 好了之后，传参
                        // wechat登陆
                        Map<String, String> map = new ConcurrentSkipListMap<String, String>();
                        map.put("code", code);
                        LoginPageManager.getInstance().doPostMineWX(getActivity(), map);
                    }
                }
            }
        } catch (Exception e) {
            AppUiHelper.getException(e);
        }
    }

}
