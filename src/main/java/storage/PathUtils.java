package storage;

/**
 * StoragePaths.getPicDir under the name the background cropper uses.
 */
public final class PathUtils {

    private PathUtils() {
    }

    public static String getPicDir() {
        return StoragePaths.getPicDir();
    }
}
