/*
 * Requests the single runtime permission named in the PERMISSION extra as soon as data is
 * initialised, then finishes through closeOpration. A grant closes at once, and so does a denial
 * that is not permanent. On a permanent denial it shows the app-settings dialog and sets
 * waitingForSettings, so the next onResume closes the screen. Permission results reach this class
 * through EasyPermissions, which calls back onPermissionsGranted or onPermissionsDenied.
 */
package com.ellara.light.mainpage.activity.mine.message;

import android.os.Message;

import androidx.annotation.NonNull;

import com.ellara.light.R;
import com.ellara.light.base.StepNoSetBarBgActivity;
import com.ellara.light.mainpage.easypermissions.AppSettingsDialog;
import com.ellara.light.mainpage.easypermissions.EasyPermissions;
import com.ellara.light.publicutils.CommonUtils;

import java.util.List;

/**
 *
 * 权限设置类
 */
public class PermissionActivity extends StepNoSetBarBgActivity implements EasyPermissions.PermissionCallbacks {

    /**
     * 请求的权限参数key
     */
    public  static  String PERMISSION = "permission";
    /**
     * Read from the intent in initData; a missing extra leaves it null.
     */
    String permission;

    @Override
    protected void onHandleMessage(Message message) {

    }

    @Override
    protected void setContentLayout() {
        setContentView(R.layout.activity_quanxian);
    }

    @Override
    protected void initView() {


    }

    @Override
    protected void initData() {
        permission = getIntent().getStringExtra(PERMISSION);
        // A single-element array; a missing extra becomes an array holding null.
        String[] perms = {permission};
        // Uses request code 0; the callbacks here do not check the code.
        EasyPermissions.requestPermissions(getActivity(), "需要获取权限",
                0, perms);
    }

    @Override
    protected void initListener() {


    }

    @Override
    public void onRequestPermissionsResult(int requestCode,@NonNull String[] permissions,@NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Hands the raw result to EasyPermissions, which calls back into this activity through
        // PermissionCallbacks.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    @Override
    public void onPermissionsGranted(int requestCode,@NonNull List<String> perms) {
        closeOpration();
    }

    /**
     * Set only after the settings dialog is shown. The next onResume closes the screen whether or
     * not the permission changed in settings.
     */
    boolean waitingForSettings = false;
    @Override
    public void onResume() {
        super.onResume();
        if (waitingForSettings) {
          closeOpration();
        }
    }

    @Override
    public void onPermissionsDenied(int requestCode,@NonNull List<String> perms) {
        try{
        StringBuffer sb=new StringBuffer();
        for(String str:perms){
            sb.append(str);
            sb.append("\n");
        }
        sb.replace(sb.length() - 2, sb.length(), "");
        // A permanent denial cannot be asked again in-app, so the user is sent to the app settings
        // screen instead of closing immediately.
        if(EasyPermissions.somePermissionPermanentlyDenied(this, perms)){
            new AppSettingsDialog.Builder(this)
                    .setRationale("没有该权限，此应用程序可能无法正常工作。打开应用设置屏幕以修改应用权限")
                    .setTitle("必需权限").setPositiveButton("好")
                    .setNegativeButton("不行")
                    .build().show();
            waitingForSettings = true;
        }else{
            closeOpration();
        }
    }catch (Exception e){
        // On any exception the error is reported and the activity stays open, with
        // waitingForSettings unchanged.
        CommonUtils.getException(e);
    }

    }

    @Override
    public void free() {

    }
}
