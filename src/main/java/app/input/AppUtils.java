/*
 * Static helpers for one Android screen: they show and hide the soft keyboard, read the system
 * screen brightness or a stored brightness setting, apply a brightness to one activity window,
 * build Glide image requests that carry a Referer header, fetch a downloaded image file
 * synchronously, copy a file, and read the status bar height. Most helpers catch exceptions, pass
 * them to AppUiHelper.getException and return a fallback such as 0 or null instead of throwing.
 * getSystemBrightness uses isAutoBrightness and autoBrightness to read the manual brightness value
 * while auto mode is on.
 */
package app.input;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;

import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.load.model.LazyHeaders;
import com.bumptech.glide.request.FutureTarget;
import com.bumptech.glide.request.target.Target;
import com.ellara.light.base.GlideHelper;
import com.ellara.light.mainpage.bean.Announcement;
import com.ellara.light.publicutils.AppUiHelper;
import x.SaveSettingStore;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.concurrent.ExecutionException;

public final class AppUtils {

  private final static String TAG = "AppUtils";

  public static void hiddenInputMethod(Context context, View view) {
    InputMethodManager imm =
            (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
    // Hides the keyboard for the window the view is attached to; flag 0 adds no extra hide
    // conditions.
    imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
  }

  public static void showInputMethod(Context c, View view) {
    InputMethodManager imm = (InputMethodManager) c.getSystemService(Context.INPUT_METHOD_SERVICE);
    // The null third argument means no ResultReceiver is told whether the keyboard was shown.
    imm.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT, null);
  }

  public static void showInputMethodForce(Context c, View view) {
    InputMethodManager imm = (InputMethodManager) c.getSystemService(Context.INPUT_METHOD_SERVICE);
    // Same as showInputMethod but with the SHOW_FORCED flag instead of SHOW_IMPLICIT.
    imm.showSoftInput(view, InputMethodManager.SHOW_FORCED);
  }

  public static boolean isTextEmpty(CharSequence text) {
    // Both null and zero-length text count as empty.
    return (text == null || text.length() <= 0);
  }

  /**
   * Returns the stored "setting_hight" value as a percentage of min, or the current system
   * brightness when no such setting is stored. Example: content "50" with min 255 gives 50 * 255 /
   * 100 = 127 after integer division. Non-numeric content yields 0, and any other exception also
   * leaves 0.
   */
  public static int getSystemBrightnessTwo(Activity activity, int min) {
    int result = 0;
    try {
      Announcement bean = SaveSettingStore.querySetting("setting_hight");
      if (bean != null) {
        try {
          result = Integer.parseInt(bean.getContent()) * min / 100;
        } catch (NumberFormatException e) {
          AppUiHelper.getException(e);
          result = 0;
        }
      } else {
        result = AppUtils.getSystemBrightness(activity);
      }

    } catch (Exception e) {
      AppUiHelper.getException(e);
    }
    return result;
  }

  /**
   * 获取当前系统屏幕亮度
   */
  public static int getSystemBrightness(Activity activity) {
    int systemBrightness = 0;
    try {
      // A null activity returns 0 without touching settings.
      if (activity == null) {
        return systemBrightness;
      }
      //判断系统背光改变类别
      if (!AppUtils.isAutoBrightness(activity)) {
        systemBrightness = Settings.System.getInt(
                activity.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS);
      } else {
        // In auto mode the mode is first switched to manual; only if that write succeeds is
        // SCREEN_BRIGHTNESS read, and auto mode is then switched back on. If the write fails, the
        // result stays 0.
        if (AppUtils.autoBrightness(activity, false)) {
          systemBrightness = Settings.System.getInt(
                  activity.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS);
          AppUtils.autoBrightness(activity, true);
        }
      }
    } catch (Exception e) {
      AppUiHelper.getException(e);
    }
    return systemBrightness;
  }

  /**
   * 判断是否开启了自动亮度调节
   */
  public static boolean isAutoBrightness(Context aContext) {
    boolean check = false;
    ContentResolver cr = aContext.getContentResolver();
    try {
      // True only when the mode equals SCREEN_BRIGHTNESS_MODE_AUTOMATIC; a missing setting leaves
      // false.
      check = Settings.System.getInt(cr, Settings.System.SCREEN_BRIGHTNESS_MODE)
              == Settings.System.SCREEN_BRIGHTNESS_MODE_AUTOMATIC;
    } catch (Settings.SettingNotFoundException e) {
      AppUiHelper.getException(e);
    }
    return check;
  }

  /**
   * 启动或关闭自动亮度调节
   */
  public static boolean autoBrightness(Context aContext, boolean auto) {
    // If getContentResolver or putInt throws, the exception is logged and check keeps its starting
    // value true.
    boolean check = true;
    try {
      ContentResolver resolver = aContext.getContentResolver();
      check = Settings.System.putInt(resolver, Settings.System.SCREEN_BRIGHTNESS_MODE,
              auto ? Settings.System.SCREEN_BRIGHTNESS_MODE_AUTOMATIC : Settings.System.SCREEN_BRIGHTNESS_MODE_MANUAL);
    } catch (Exception e) {
      AppUiHelper.getException(e);
    }
    return check;
  }

  /**
   * 设置当前activity的brightness
   */
  public static void changeAppBrightness(Activity activity, int birght, /*作废,保留参数*/int init) {
    if (activity == null) {
      return;
    }
    try {
      Window window = activity.getWindow();
      WindowManager.LayoutParams lp = window.getAttributes();
      if (birght == -1) {
        lp.screenBrightness = WindowManager.LayoutParams.BRIGHTNESS_OVERRIDE_NONE;
      } else {
        if (birght <= 0) {
          birght = 1;
        }
        lp.screenBrightness = birght / 255f;
      }
      // The changed attributes take effect only once they are written back with setAttributes.
      window.setAttributes(lp);
    } catch (Exception e) {
      AppUiHelper.getException(e);
    }
  }

  /**
   * Glide 传递Referer
   */
  public static GlideUrl buildGlideUrl(String url) {

    try {
      // A null or empty url returns null; otherwise the Referer header is set to the image URL
      // itself.
      if (TextUtils.isEmpty(url)) {
        return null;
      }
      return new GlideUrl(url, new LazyHeaders.Builder()
              .addHeader("Referer", url)
              .build());
    } catch (Exception e) {
      AppUiHelper.getException(e);
    }
    return null;
  }

  /**
   * 同步拿图片路径
   */
  public static String getImagePath(String uri, Context context) {
    String cannyPath = null;
    try {
      // Blocks the calling thread until Glide has downloaded the image at its original size, then
      // returns the path of the cached file; an interruption or failed download returns null.
      FutureTarget<File> cannyPathFuture = GlideHelper.with(context)
              .load(uri)
              .downloadOnly(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL);
      File cannyPathFutureFile = cannyPathFuture.get();
      cannyPath = cannyPathFutureFile.getAbsolutePath();
    } catch (InterruptedException | ExecutionException e) {
      AppUiHelper.getException(e);
    }
    return cannyPath;
  }

  /**
   * Copies oldPath to newPath one buffer at a time, printing the running byte total after each
   * chunk. Nothing happens when the source is missing, and try-with-resources closes both streams
   * even when a read or write fails.
   */
  public static void copyFile(String oldPath, String newPath) {
    try {
      File oldfile = new File(oldPath);
      if (oldfile.exists()) { //文件存在时
        try (InputStream inStream = new FileInputStream(oldPath); //读入原文件
             FileOutputStream fs = new FileOutputStream(newPath)) {
          byte[] buffer = new byte[1444];
          int bytesum = 0;
          int byteread;
          while ((byteread = inStream.read(buffer)) != -1) {
            bytesum += byteread; //字节数 文件大小
            System.out.println(bytesum);
            fs.write(buffer, 0, byteread);
          }
        }
      }
    } catch (Exception e) {
      AppUiHelper.getException(e);

    }
  }

  public static int getStatusBarHeight(Context context) {
    int result = 0;
    //获取状态栏高度的资源id
    try {
      if (context != null) {
        // Looks up the framework dimen named status_bar_height; an id of 0 means it was not found,
        // so the height stays 0, as it does for a null context.
        int resourceId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
          result = context.getResources().getDimensionPixelSize(resourceId);
        }
      }
    } catch (Exception e) {
      AppUiHelper.getException(e);
    }
    return result;
  }
}
