/*
 * Deletes a file tree, or a directory's contents while keeping the directory, and tells whether a
 * named file exists in a directory.
 */
package com.ellara.light.publicutils;

import java.io.File;

public class FileDeleteUtil {

    /**
     * 删除目录里的所有文件和子目录，目录本身保留
     */
    public static void deleteFilesInDir(String dir) {
        File[] files = new File(dir).listFiles();
        if (files != null) {
            for (File file : files) {
                deleteFile(file);
            }
        }
    }

    /**
     * 删除文件，或连同内容删除目录
     */
    public static void deleteFile(File file) {
        File[] files = file.listFiles();
        if (files != null) {
            for (File child : files) {
                deleteFile(child);
            }
        }
        // Comes after the recursion because File.delete removes a directory only when it is
        // already empty.
        file.delete();
    }

    public static boolean fileIsExists(String name, String dir) {
        return new File(dir, name).exists();
    }
}
