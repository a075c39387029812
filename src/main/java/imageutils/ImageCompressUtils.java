package imageutils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.ellara.light.publicutils.AppUiHelper;

import java.io.File;
import java.io.FileOutputStream;

import storage.StoragePaths;

/**
 * Shrinks a picked picture before upload: at most MAX_SIDE px on the longer side, JPEG.
 */
public class ImageCompressUtils {

    private static final int MAX_SIDE = 1280;
    private static final int QUALITY = 80;

    /**
     * Writes the copy to the picture directory as compress_<index>.jpg and returns its path; the
     * original path when the picture cannot be read or written.
     */
    public static String compressImage(String path, int index) {
        try {
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(path, options);
            int sample = 1;
            while (Math.max(options.outWidth, options.outHeight) / sample > MAX_SIDE) {
                sample *= 2;
            }
            options.inJustDecodeBounds = false;
            options.inSampleSize = sample;
            Bitmap bitmap = BitmapFactory.decodeFile(path, options);
            if (bitmap == null) {
                return path;
            }
            File dir = new File(StoragePaths.getPicDir());
            dir.mkdirs();
            File out = new File(dir, "compress_" + index + ".jpg");
            FileOutputStream stream = new FileOutputStream(out);
            try {
                bitmap.compress(Bitmap.CompressFormat.JPEG, QUALITY, stream);
            } finally {
                stream.close();
                bitmap.recycle();
            }
            return out.getPath();
        } catch (Exception e) {
            AppUiHelper.getException(e);
            return path;
        }
    }
}
