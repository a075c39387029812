/*
 * Shows a non-cancelable dialog that downloads an APK and starts the system installer. The
 * download starts the first time the window gains focus. A leftover file at the fixed cache path
 * is deleted, and an ApkDownloader streams APP_URL there while its callbacks drive the progress
 * bar and the byte-count text. On success, the file is handed to the package installer and the
 * dialog closes. The file goes through a FileProvider content URI on Android 7.0 and later, or a
 * file URI before that. On error, the dialog closes and shows a toast. checkInstallPermission and
 * openUnknownSourceSettings cover the Android 8.0 setting for installing apps from unknown
 * sources.
 */
package app.update;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import androidx.annotation.RequiresApi;
import androidx.core.content.FileProvider;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import storage.StoragePaths;

import com.ellara.light.R;
import com.ellara.light.publicutils.AppUiHelper;
import com.ellara.light.publicutils.StorageUtils;

import dialog.BaseDialog;

import java.io.File;

public class DownloadDialog extends BaseDialog {

	private ProgressBar progressBar;
	private TextView progressText;
	private ApkDownloader downloader;
	
	private String apkPath;
	public String APP_URL="";


	public DownloadDialog(Activity atx
			, String url
	) {
		super(atx
				, R.style.half_transbac);
		this.APP_URL = url;
		setContentView(R.layout.dialog_appdown);
		// Back cannot close the dialog mid-download; only the download callbacks dismiss it.
		setCancelable(false);
		bindViews();

	}
	
	private void bindViews() {
		progressBar = (ProgressBar) findViewById(R.id.progressBar1);
		progressText = (TextView) findViewById(R.id.txt_downcount);
	}

	/**
	 * Focus can change many times. The non-null downloader check makes the download start once per
	 * dialog, and starting here rather than in the constructor waits until the window is shown.
	 */
	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		if (downloader != null) {
			return;
		}

        // The file name is appended directly, so getCacheDirDowm must return a path ending in a
        // separator.
        apkPath= StoragePaths.getCacheDirDowm()+"yzk.apk";
		File file = new File(apkPath);
		if (file.exists()) {
			// 文件删除
			file.delete();
		}
		
		downloader = new ApkDownloader();
		downloader.startDownLoad(APP_URL, apkPath, new ApkDownloader.ApkDownloadListener() {

			@Override
			public void onDownLoadWork(int totalSize, int curSize) {
				progressText.setText(StorageUtils.getAppSize(curSize)+"/"+StorageUtils.getAppSize(totalSize));
				// Progress is in bytes, matching the setMax call in onDownLoadPrepare that
				// received the total byte count.
				progressBar.setProgress(curSize);
			}

			@Override
			public void onDownLoadPrepare(int fileSize) {
				progressBar.setMax(fileSize);
				progressText.setText("0/"+StorageUtils.getAppSize(fileSize));
			}

			@Override
			public void onDownLoadOK() {
				try {
					File afile = new File(apkPath);
					// The installer is launched before the dialog dismisses, while getActivity is
					// still used to start it; a failure is reported and leaves the dialog open.
					installApk(afile);
					dismiss();
				} catch (Exception e) {
					AppUiHelper.getException(e);
				}

			}

			@Override
			public void onDownLoadError() {
				// The toast uses the activity, so it still shows after this dialog is dismissed.
				dismiss();
				Toast.makeText(getActivity(), "down error", Toast.LENGTH_SHORT).show();
			}
		});

	}
	
	
	/**
     * 检查是否有开启允许未知来源应用的权限
     */
    private void checkInstallPermission(Activity atx,String apkPath) {
        try{
            // On Android 8.0 and later without permission to install unknown apps, it offers the
            // settings page and returns without installing. Otherwise, including below 8.0, it
            // installs directly.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                boolean installAllowed = atx.getPackageManager().canRequestPackageInstalls();
                if (!installAllowed || !installAllowed) {
                    new AlertDialog.Builder(atx).setTitle("安装应用需要打开未知来源权限，请去设置中开启权限")
                            .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                                        openUnknownSourceSettings();
                                    }
                                }
                            })
                            .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                }
                            }).create().show();
                    return;
                }
            }
            installApk(new File(apkPath));
        }catch (Exception e){
            AppUiHelper.getException(e);
        }

    }

    /**
     * 开启允许未知来源应用的权限
     */
    @RequiresApi(api = Build.VERSION_CODES.O)
    private void openUnknownSourceSettings() {
        try{
            // Opens this package's unknown-sources settings page; any answer comes back to the
            // activity's onActivityResult under the given request code.
            Uri packageURI = Uri.parse("package:" + getActivity().getPackageName());
            Intent intent1 = new Intent(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES, packageURI);
            getActivity().startActivityForResult(intent1, 10086);
        }catch (Exception e){
            AppUiHelper.getException(e);
        }
    }

    /**
	 * 安装apk，适配7.0
	 * @param file
	 */
	private void installApk(File file) {
       try{
           Intent installIntent = new Intent(Intent.ACTION_VIEW);//该方法直接安装apk
           // Below Android 7.0 a plain file URI works. From 7.0 on, file URIs cannot be passed to
           // other apps, so a content URI with a read grant is used. NEW_TASK is added in both
           // cases.
           if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
               installIntent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
           } else {
               installIntent.setDataAndType(getUriFromFile(getContext(), file), "application/vnd.android.package-archive");
               installIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
           }
           installIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
           getActivity().startActivity(installIntent);
       }catch (Exception e){
           AppUiHelper.getException(e);
       }
	}

	/**
	 * 通过文件获取Uri
	 *
	 * @param context
	 * @param file
	 * @return
	 */
	public static Uri getUriFromFile(Context context, File file) {
		try{
			if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
				// The authority must match a FileProvider declared for this app; on failure the
				// error is reported and null is returned.
				return FileProvider.getUriForFile(context,"com.ellara.light.download", file);
			} else {
				return Uri.fromFile(file);
			}
		}catch (Exception e){
			AppUiHelper.getException(e);
		}
		return null;

	}
}
