/*
 * Builds app storage paths under external storage and creates the directories on demand. Each
 * getter first checks ExistSDCard(). The String getters fall back to the public external storage
 * root when the app-specific directory is unavailable, and they swallow exceptions. getPicDir also
 * places a .nomedia file through addIgnore.
 */
package storage;

import android.app.Activity;
import android.os.Environment;

import com.ellara.light.BaseYZKApplication;
import com.ellara.light.publicutils.AppUiHelper;

import java.io.File;
import java.io.IOException;

public final class StoragePaths {
    /**
     * Relative paths ending in a slash; the getters prefix a root and a separator, so file names
     * can be appended directly.
     */
    public final static String DOCUMENT_DIR = "com.example.reader/Document/";
    public final static String PIC_DIR = "com.example.reader/Document/pics/";
    public final static String CACHE_DIR = "com.example.reader/Cache/";
    public final static String HOME_DIR = "com.example.reader/";
    public final static String DOWN_PIC_DIR = "/cartoonDownImg";

    /**
     * @return 返回一个包含根目录的缓存目录
     */
    public static String getCacheDirDowm() {
        // Stays "" when storage is not mounted, and that empty string is what the method returns.
        String cacheDir = "";
        try {
            if (ExistSDCard()) {
                // Uses the public storage root, giving "<root>/com.example.reader/Cache/".
                cacheDir = Environment.getExternalStorageDirectory().toString() + File.separator + CACHE_DIR;
            }
            File dir = new File(cacheDir);
            if (!dir.exists()) {
                dir.mkdirs();
            }
        } catch (Exception e) {
        }
        return cacheDir;
    }

    /**
     * @return 返回一个包含根目录的缓存目录
     */
    public static String getCacheDir() {
        String cacheDir = "";
        try {
            if (ExistSDCard()) {
                File downloads = BaseYZKApplication.getInstance().getApplicationContext().getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS);
                // getExternalFilesDir can return null, and that null selects the public-root
                // fallback below.
                cacheDir = downloads != null ? downloads.toString() : null;
                if (cacheDir != null) {
                    // CACHE_DIR is appended after a separator, so ".../Download" becomes
                    // ".../Download/com.example.reader/Cache/".
                    cacheDir += File.separator + CACHE_DIR;
                } else {
                    cacheDir = Environment.getExternalStorageDirectory().toString() + File.separator + CACHE_DIR;
                }
            }

            File dir = new File(cacheDir);
            if (!dir.exists()) {
                dir.mkdirs();
            }
        } catch (Exception e) {
        }
        return cacheDir;
    }

    /**
     * Returns a File rather than a String: the app Downloads directory, else the public storage
     * root, or null when storage is not mounted or both lookups fail. Nothing is created on disk.
     */
    public static File getCacheDirs() {
        File cacheDir = null;
        try {
            if (ExistSDCard()) {
                cacheDir= BaseYZKApplication.getInstance().getApplicationContext().getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS);
                if(cacheDir==null){
                    try {
                        cacheDir=Environment.getExternalStorageDirectory();
                    }catch (Exception e){

                    }
                }
            }
        } catch (Exception e) {
        }
        return cacheDir;
    }

    /**
     * 获得图片存储的根目录
     *
     * @return 获得根目录
     */
    public static String getPicDir() {
        String picdir = "";
        try {
            if (ExistSDCard()) {
                // toString() runs before the null check, so a null directory raises an exception
                // and the catch block supplies the public-root fallback instead.
                picdir = BaseYZKApplication.getInstance().getApplicationContext().getExternalFilesDir(Environment.DIRECTORY_PICTURES).toString();
                if (picdir != null) {
                    picdir += File.separator + PIC_DIR;
                } else {
                    picdir = Environment.getExternalStorageDirectory().toString() + File.separator + PIC_DIR;
                }
            }
        } catch (Exception e) {
            picdir = Environment.getExternalStorageDirectory().toString() + File.separator + PIC_DIR;
        }
        // Each path returned here has had its directory and .nomedia file created first, where
        // possible.
        addIgnore(picdir);
        return picdir;
    }


    public static void addIgnore(String dir) {
        try {
            File dirF = new File(dir);
            if (!dirF.exists()) {
                dirF.mkdirs();
            }
            // The .nomedia file tells the Android media scanner to skip this folder, so cached
            // pictures do not show up in gallery apps.
            File noFile = new File(dir + "/" + ".nomedia");
            // An existing regular file is left alone, so repeated calls do no extra work.
            if (!noFile.exists() || !noFile.isFile()) {
                try {
                    noFile.createNewFile();

                } catch (IOException e) {
                    AppUiHelper.getException(e);
                }
            }
        } catch (Exception e) {
            AppUiHelper.getException(e);
        }
    }

    /**
     * 判断sd卡是否存在
     */
    public static boolean ExistSDCard() {
        if (Environment.getExternalStorageState().equals(
                Environment.MEDIA_MOUNTED)) {
            return true;
        } else return false;
    }

    /**
     * 删除apk文件
     */
    public static void deleteSingleFile(Activity activity) {
        try {
            // getCacheDirDowm ends with "/", giving "<root>/com.example.reader/Cache/reader.apk".
            String filePath = getCacheDirDowm() + "reader.apk";
            File file = new File(filePath);
            if (file.exists() && file.isFile()) {
                file.delete();
            }
        } catch (Exception e) {
            AppUiHelper.getException(e);
        }


    }


}
