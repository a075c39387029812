/*
 * Checks for a newer app build and offers it. checkVersionInfo asks LoginPageManager for version
 * info through an OkHttp callback. A successful body is parsed as JSON and handed to
 * checkUpdateResult, which compares the server's ver_code with the installed version code on the
 * UI thread. It then shows an optional or a forced update dialog. Confirming either dialog calls
 * goUpdate, which opens a DownloadDialog for the given URL. compareVersion separately compares
 * dotted version strings segment by segment.
 */
package app.update;

import android.app.Activity;
import android.view.View;

import app.config.AppConfig;

import com.ellara.light.BaseYZKApplication;
import com.ellara.light.loginpage.manager.LoginPageManager;
import com.ellara.light.mainpage.view.ForceUpdateDialog;
import com.ellara.light.mainpage.view.UpdateDialog;
import com.ellara.light.publichttp.OkhttpHelper;
import com.ellara.light.publicutils.AppUiHelper;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

public class AppUpdateHelper {
    public  static   final String TAG = "AppUpDataHelper";


	/*
	 * 显示下载更新对话框
     */
	public void  goUpdate(Activity cont, final String app_down){
            // DownloadDialog starts its download itself once its window gains focus, so showing it
            // is enough.
            DownloadDialog dialog = new DownloadDialog(cont, app_down);
            dialog.show();
	}

    /**
     * 将版本号比较
     *
     * @param version1
     * @param version2
     * @return -1 : version1 小于 version2
     * 0 : version1 等于 version2
     * 1 : version1 大于 version2
     */
    public static int compareVersion(String version1, String version2) {
        // Null or equal strings count as equal. Segments are compared as integers from the left,
        // and the first difference decides; for "1.10" vs "1.9", 1-1 is 0, then 10-9 is 1, so the
        // result is 1.
        if ((version1 == null || version2 == null)) {

            return 0;
        }

        if (version1.equals(version2)) {
            return 0;
        }

        String[] version1Array = version1.split("\\.");
        String[] version2Array = version2.split("\\.");


        //注意此处为正则匹配，不能用".";

        int index = 0;
        // 获取最小长度值
        int minLen = Math.min(version1Array.length, version2Array.length);
        int diff = 0;
        // 循环判断每位的大小
        while (index < minLen) {
            try {
                diff = Integer.parseInt(version1Array[index])
                        - Integer.parseInt(version2Array[index]);
                if (diff == 0) {
                    index++;
                    continue;
                }
            }catch (NumberFormatException e){
                AppUiHelper.getException(e);
                return 0;
            }
            break;
        }
        // When the shared segments match, the longer string wins only if an extra segment is above
        // zero. "1.0.1" vs "1.0" returns 1, and "1.0.0" vs "1.0" returns 0. parseInt here has no
        // catch.
        if (diff == 0) {
            // 如果位数不一致，比较多余位数
            for (int i = index; i < version1Array.length; i++) {
                if (Integer.parseInt(version1Array[i]) > 0) {
                    return 1;
                }
            }

            for (int i = index; i < version2Array.length; i++) {
                if (Integer.parseInt(version2Array[i]) > 0) {
                    return -1;
                }
            }

            return 0;
        } else {
            return diff > 0 ? 1 : -1;
        }
    }

    /**
     * Only the integer ver_code decides. A missing ver_code gives -1 and returns without a dialog.
     * With installed code 12 and server code 13 a dialog is shown; at 13 vs 13 none is shown.
     * force picks the forced dialog over the optional one.
     */
    private void checkUpdateResult(JSONObject json,final Activity atx) {
        if (atx == null) return;
        BaseYZKApplication.getInstance().runOnUiTread(new Runnable() {
            @Override
            public void run() {
                try {
                    String ver = json.optString("ver");
                    int svcode = json.optInt("ver_code", -1);
                    String url = json.optString("url");
                    String descript = json.optString("desc");
                    // Turns literal backslash-n pairs in the server text into real line breaks for
                    // the dialog.
                    descript = descript.replace("\\n", "\n");
                    boolean force = json.optBoolean("force", false);

                    if (svcode == -1) {
                        return;
                    }

                    int cacheCode = AppConfig.APP_VERSIONCODE(atx);

                    boolean flag = cacheCode < svcode;
                    if (flag) {
                        if(!force){
                            showOptionalUpdateDialog(url, descript,atx);
                        }else {
                            showForceUpdateDialog(url, descript,atx);

                        }

                    }

                }catch (Exception e){
                    AppUiHelper.getException(e);
                }

            }
        });


    }

	/**
	 * Confirming starts the download dialog first and then dismisses this one; how other
	 * dismissals behave depends on UpdateDialog.
	 */
	private void showOptionalUpdateDialog(final String app_download_url, String descript,final Activity atx) {

        final UpdateDialog  dialog = new UpdateDialog(atx);
		dialog.setMessage(descript).setOnCinfirmListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						goUpdate(atx, app_download_url);
                        dialog.dismiss();
					}

				});

		dialog.show();
	}

    /**
     * Follows the same confirm flow as the optional dialog, but uses ForceUpdateDialog.
     */
    private void showForceUpdateDialog(final String app_download_url, String descript,final Activity atx) {

        final ForceUpdateDialog dialog = new ForceUpdateDialog(atx);
        dialog.setMessage(descript).setOnCinfirmListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        goUpdate(atx, app_download_url);
                        dialog.dismiss();
                    }

                });

        dialog.show();
    }

	public void checkVersionInfos(final Activity atx) {

        // Both failure callbacks are empty, so a failed check shows nothing. A new AppUpdateHelper
        // handles the result, which is fine because checkUpdateResult uses no instance fields.
        LoginPageManager.getInstance().checkVersionInfo(atx,new OkhttpHelper.HttpCallback() {
            @Override
            public void success(Call call, Response response) throws IOException {

                try{
                    // The body can be read only once; a non-JSON body throws JSONException, which
                    // is reported and ends the check.
                    String content = response.body().string();
                    JSONObject json = new JSONObject(content);
                    new AppUpdateHelper().checkUpdateResult(json,atx);

                }catch (IOException e){
                    AppUiHelper.getException(e);
                }catch (JSONException e){
                    AppUiHelper.getException(e);
                }catch (Exception e){
                    AppUiHelper.getException(e);
                }



            }

            @Override
            public void failed(Call call, IOException e) {

            }

            @Override
            public void onFailed(Call call, int errCode) throws IOException {

            }
        });


    }


	// 版本检测更新
	/**
	 *
	 * @param atx
	 *            为空时不检测
	 */
	public void checkVersionInfo(final Activity atx) {
        // A null activity skips the request entirely, since checkUpdateResult would discard the
        // result anyway.
        if(atx==null) return;
        checkVersionInfos(atx);
	}

}
