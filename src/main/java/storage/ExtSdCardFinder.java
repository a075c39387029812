/*
 * Collects writable storage roots: first the primary external storage directory when it is mounted
 * and writable, then extra mount points parsed from the output of the shell mount command. Lines
 * are kept by keyword filters, and the second space-separated field is taken as the mount point. A
 * mount point is added only if it is a writable directory other than the primary path. An
 * IOException stops the scan, but whatever was found so far is still returned.
 */
package storage;

import android.os.Environment;

import com.ellara.light.publicutils.AppUiHelper;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

/**
 * 储存设备 管理
 */
public class ExtSdCardFinder {
    /**
     * Private constructor, so the class is used only through its static method.
     */
    private ExtSdCardFinder() {
    }

    public static List<String> getExtSDCardPaths() {
        List<String> paths = new ArrayList<>();
        String extFileStatus = Environment.getExternalStorageState();
        File extFile = Environment.getExternalStorageDirectory();
        if (Environment.MEDIA_MOUNTED.equals(extFileStatus)) {
            if (extFile.exists() && extFile.isDirectory() && extFile.canWrite()) {
                paths.add(extFile.getAbsolutePath());
            }
        }
        Process proc = null;
        BufferedReader br = null;
        try {
            // 解析 mount 命令的输出，找出可写的存储挂载点
            Runtime runtime = Runtime.getRuntime();
            proc = runtime.exec("mount");
            InputStream is = proc.getInputStream();
            InputStreamReader isr = new InputStreamReader(is);
            br = new BufferedReader(isr);
            String line;
            while ((line = br.readLine()) != null) {
                if (line.contains("fat") || line.contains("fuse") || line.contains("storage")) {
                    if (!line.contains("secure") && !line.contains("asec") && !line.contains("firmware") && !line.contains("shell")
                            && !line.contains("obb") && !line.contains("legacy") && !line.contains("data")) {
                        String[] parts = line.split(" ");
                        // A line needs at least two fields: for example, "/dev/fuse
                        // /storage/sdcard1 fuse rw" yields parts[1] = "/storage/sdcard1".
                        if (1 >= parts.length) {
                            continue;
                        }
                        String mountPoint = parts[1];
                        if (mountPoint.contains("/")) {
                            if (!mountPoint.contains("data") && !mountPoint.contains("Data")) {
                                File mountRoot = new File(mountPoint);
                                // Only the primary path is excluded here, so a mount point that
                                // appears on several lines is added once per line.
                                if (mountRoot.exists() && mountRoot.isDirectory() && mountRoot.canWrite() && !mountPoint.equals(extFile.getAbsolutePath()))
                                    paths.add(mountPoint);
                            }
                        }
                    }
                }
            }

        } catch (IOException e) {
            AppUiHelper.getException(e);
        } finally {
            if (br != null) {
                try {
                    br.close();
                } catch (IOException ignored) {
                }
            }
            // destroy() ends the mount process whether or not its output was fully read.
            if (proc != null) {
                proc.destroy();
            }
        }
        return paths;
    }


}
