/*
 * Measures and formats storage: total and free bytes of internal storage and of a removable SD
 * card, and the size of a file or a directory tree. FormetFileSize turns bytes into a two-decimal
 * string in the largest unit that fits, and getFileOrFilesSize scales a recursive byte sum by a
 * unit code.
 */
package com.ellara.light.publicutils;

import android.os.Environment;
import android.os.StatFs;

import java.io.File;
import java.text.DecimalFormat;

public class StorageUtils {

    /**
     * 字节数显示为B、KB、MB或GB，保留两位小数
     */
    public static String FormetFileSize(long size) {
        DecimalFormat format = new DecimalFormat("0.00");
        if (size < 1024) {
            // Under 1024 there is no decimal part, e.g. 512 gives "512B"; 1536 gives "1.50KB".
            return size + "B";
        } else if (size < 1024 * 1024) {
            return format.format(size / 1024.0) + "KB";
        } else if (size < 1024 * 1024 * 1024) {
            return format.format(size / (1024.0 * 1024)) + "MB";
        }
        return format.format(size / (1024.0 * 1024 * 1024)) + "GB";
    }

    public static String getAppSize(long size) {
        return FormetFileSize(size);
    }

    /** 手机存储的总空间 */
    public static long getAllCardCount() {
        StatFs stat = new StatFs(Environment.getDataDirectory().getPath());
        return stat.getTotalBytes();
    }

    /** 手机存储的可用空间 */
    public static long getCardAvaliCount() {
        StatFs stat = new StatFs(Environment.getDataDirectory().getPath());
        return stat.getAvailableBytes();
    }

    /** 可拆卸SD卡的总空间，没有时为0 */
    public static long getSDCardCount() {
        // Without a mounted removable card these figures are 0 rather than those of built-in
        // external storage.
        if (!hasRemovableCard()) {
            return 0;
        }
        return new StatFs(Environment.getExternalStorageDirectory().getPath()).getTotalBytes();
    }

    /** 可拆卸SD卡的可用空间，没有时为0 */
    public static long getSDCardAvaliCount() {
        if (!hasRemovableCard()) {
            return 0;
        }
        return new StatFs(Environment.getExternalStorageDirectory().getPath()).getAvailableBytes();
    }

    private static boolean hasRemovableCard() {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState()) && Environment.isExternalStorageRemovable();
    }

    /**
     * 文件或目录的大小；sizeType 1 B，2 KB，3 MB，4 GB
     */
    public static double getFileOrFilesSize(String path, int sizeType) {
        double size = sizeOf(new File(path));
        // sizeType 1 divides zero times and each step up divides once more by 1024; 1536 bytes
        // with sizeType 2 gives 1.5, rounded to two decimals.
        for (int i = 1; i < sizeType; i++) {
            size /= 1024;
        }
        return Math.round(size * 100) / 100.0;
    }

    private static long sizeOf(File file) {
        File[] files = file.listFiles();
        if (files == null) {
            // listFiles is null for plain files and for unreadable or missing paths, whose length
            // is taken; File.length is 0 for a missing file.
            return file.length();
        }
        long size = 0;
        for (File child : files) {
            size += sizeOf(child);
        }
        return size;
    }
}
