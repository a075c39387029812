/*
 * Manages Glide's image cache. It clears the disk cache away from the main thread and the memory
 * cache only on the main thread, and deletes the external image_manager_disk_cache folder. It also
 * reports the size of the internal cache folder as a readable string or as a number of megabytes.
 * Two recursive walkers measure sizes: sumDirectorySize adds File.length for each file, while
 * getFileOrFilesSize uses the stream's available() per file.
 */
package app.input;

import android.content.Context;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import com.bumptech.glide.Glide;
import com.ellara.light.publicutils.AppUiHelper;

import java.io.File;
import java.io.FileInputStream;
import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;

public class ImageCacheManager {
  private static ImageCacheManager instance;
  public static final int SIZETYPE_B = 1; //获取文件大小单位为B的double值
  public static final int SIZETYPE_KB = 2; //获取文件大小单位为KB的double值
  public static final int SIZETYPE_MB = 3; //获取文件大小单位为MB的double值
  public static final int SIZETYPE_GB = 4; //获取文件大小单位为GB的double值

  /**
   * The shared instance is created on the first call and reused after that.
   */
  public static ImageCacheManager getInstance() {
    if (null == instance) {
      instance = new ImageCacheManager();
    }
    return instance;
  }

  /**
   * 清除图片磁盘缓存
   */
  public void clearImageDiskCache(final Context context) {
    try {
      // On the main thread the clear runs on a new background thread and this method returns
      // before it finishes; on any other thread it runs synchronously.
      if (Looper.myLooper() == Looper.getMainLooper()) {
        //只能在子线程中调用,否则异常
        new Thread(new Runnable() {
          @Override
          public void run() {
            Glide.get(context).clearDiskCache();
          }
        }).start();
      } else {
        Glide.get(context).clearDiskCache();
      }
    } catch (Exception e) {
      AppUiHelper.getException(e);
    }
  }

  public void clearImageMemoryCache(Context context) {
    try {
      // Calls from any other thread do nothing.
      if (Looper.myLooper() == Looper.getMainLooper()) { //只能在主线程中调用
        Glide.get(context).clearMemory();
      }
    } catch (Exception e) {
      AppUiHelper.getException(e);
    }
  }

  public void clearImageAllCache(Context context) {
    if (context == null) {
      return;
    }
    clearImageDiskCache(context);
    clearImageMemoryCache(context);
    // Deletes the external copy of the folder, and the folder itself once it is empty; the
    // internal copy is left to clearDiskCache.
    String ImageExternalCatchDir = context.getExternalCacheDir() + "/image_manager_disk_cache";
    deleteFiles(ImageExternalCatchDir, true);
  }


  /**
   * 获取图片磁盘缓存大小
   */
  public String getCacheSize(Context context) {
    try {
      // Measures the internal cache's image_manager_disk_cache folder and returns "" if that
      // fails.
      return getFormatSize(sumDirectorySize(new File(context.getCacheDir() + "/image_manager_disk_cache")));
    } catch (Exception e) {
      AppUiHelper.getException(e);
      return "";
    }
  }

  public double getCacheSizeNumber(Context context) {
    try {
      // Reports the same folder in megabytes, or 0 if that fails.
      return getFileOrFilesSize(new File(context.getCacheDir() + "/image_manager_disk_cache"), SIZETYPE_MB);
    } catch (Exception e) {
      AppUiHelper.getException(e);
      return 0;
    }
  }

  /**
   * Adds File.length for every file below the directory. If a listing fails, for example returning
   * null, the exception is logged and the partial sum is returned.
   */
  private long sumDirectorySize(File fileDirectory) throws Exception {
    long sum = 0;
    try {
      File[] list = fileDirectory.listFiles();
      for (int i = 0; i < list.length; i++) {
        if (list[i].isDirectory()) {
          sum += sumDirectorySize(list[i]);
        } else {
          sum += list[i].length();
        }
      }

    } catch (Exception e) {
      AppUiHelper.getException(e);
    }
    return sum;
  }

  /**
   * Deletes depth-first, children before the path itself. With deleteSelf, a directory is removed
   * only once it is empty, so if a child cannot be deleted, its parents remain.
   */
  private void deleteFiles(String deletePath, boolean deleteSelf) {
    if (TextUtils.isEmpty(deletePath)) {
      return;
    }
    try {
      File file = new File(deletePath);
      if (file.isDirectory()) {
        File[] childFiles = file.listFiles();
        for (File childFile : childFiles) {
          deleteFiles(childFile.getAbsolutePath(), true);
        }
      }

      if (deleteSelf) {
        if (file.isDirectory()) {
          File[] listFiles = file.listFiles();
          if (listFiles.length == 0) {
            file.delete();
          }
        } else {
          file.delete();
        }
      }
    } catch (Exception e) {
      AppUiHelper.getException(e);
    }
  }

  /**
   * Picks the largest unit in which the value is at least 1 and rounds half up to two decimals.
   * Example: 1536 bytes gives 1.5 KB, which becomes "1.50KB". Values under 1024 keep the double's
   * own text, so 500 gives "500.0Byte".
   */
  private static String getFormatSize(double size) {
    double kiloByte = size / 1024;
    if (kiloByte < 1) {
      return size + "Byte";
    }
    double megaByte = kiloByte / 1024;
    if (megaByte < 1) {
      BigDecimal result1 = new BigDecimal(Double.toString(kiloByte));
      return result1.setScale(2, BigDecimal.ROUND_HALF_UP)
              .toPlainString() + "KB";
    }
    double gigaByte = megaByte / 1024;
    if (gigaByte < 1) {
      BigDecimal result2 = new BigDecimal(Double.toString(megaByte));
      return result2.setScale(2, BigDecimal.ROUND_HALF_UP)
              .toPlainString() + "MB";
    }
    double teraBytes = gigaByte / 1024;
    if (teraBytes < 1) {
      BigDecimal result3 = new BigDecimal(Double.toString(gigaByte));
      return result3.setScale(2, BigDecimal.ROUND_HALF_UP)
              .toPlainString() + "GB";
    }
    BigDecimal result4 = new BigDecimal(teraBytes);
    return result4.setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString()
            + "TB";
  }


  /**
   * 获取文件或文件夹的大小
   * file: 所需要测试的文件或文件夹
   * sizetype: 需要返回的size类型, 有SIZETYPE_B, SIZETYPE_KB, SIZETYPE_MB, SIZETYPE_GB
   */
  public double getFileOrFilesSize(File file, int sizetype) {
    long filesize = 0;
    try {
      // A directory goes through sumFilesSize and anything else through getFileSize; errors are
      // logged and a size of 0 is formatted.
      if (file.isDirectory()) {
        filesize = sumFilesSize(file);
      } else {
        filesize = getFileSize(file);
      }
    } catch (Exception e) {
      AppUiHelper.getException(e);
      Log.e("获取文件大小", "获取失败!");
    }
    return FormetFileSize(filesize, sizetype);
  }

  /**
   * 获取指定文件大小
   */
  private long getFileSize(File file) throws Exception {
    long size = 0;
    //判断文件是否存在
    if (file.exists()) {
      FileInputStream fis = new FileInputStream(file);
      // The size comes from available() on a new stream, and a missing file counts as 0.
      size = fis.available();
      if (fis != null) {
        fis.close();
      }
    } else {
      Log.e("获取文件大小", "文件不存在!");
    }
    return size;
  }

  /**
   * 获取指定文件夹大小
   */
  private long sumFilesSize(File dirFile) throws Exception {
    // Unlike sumDirectorySize, this lets exceptions reach getFileOrFilesSize, which then reports 0
    // for the whole tree.
    File[] files = dirFile.listFiles();
    long sum = 0;
    for (int i = 0; i < files.length; i++) {
      if (files[i].isDirectory()) {
        sum = sum + sumFilesSize(files[i]);
      } else {
        sum = sum + getFileSize(files[i]);
      }

    }
    return sum;
  }

  /**
   * 对size进行格式化
   */
  public double FormetFileSize(long size, int sizetype) {
    try {
      DecimalFormatSymbols decimalFormatSymbols = DecimalFormatSymbols.getInstance();
      decimalFormatSymbols.setDecimalSeparator('.'); // 英文模式下的小数分隔符
      DecimalFormat df = new DecimalFormat("#.00", decimalFormatSymbols);
      double fileSizeLong = 0;
      switch (sizetype) {
        case SIZETYPE_B:
          fileSizeLong = Double.valueOf(df.format((double) size));
          break;
        case SIZETYPE_KB:
          fileSizeLong = Double.valueOf(df.format((double) size / 1024));
          break;
        case SIZETYPE_MB:
          fileSizeLong = Double.valueOf(df.format((double) size / 1048576));
          break;
        case SIZETYPE_GB:
          fileSizeLong = Double.valueOf(df.format((double) size / 1073741824));
          break;
      }
      return fileSizeLong;
    } catch (NumberFormatException e) {
      return 0;
    } catch (Exception e) {
      return 0;
    }
  }
}
