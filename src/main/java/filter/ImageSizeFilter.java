/*
 * An image picker filter that reads only an image's header to check its pixel size, then checks
 * the file's byte length.
 */
package filter;

import android.content.Context;
import android.graphics.BitmapFactory;

import com.ellara.light.universepage.zhihu.matisse.filter.Filter;

import java.io.File;

/**
 * Passes an image at least minWidth by minHeight pixels and no larger than maxSize bytes.
 */
public class ImageSizeFilter extends Filter {
    private final int minWidth;
    private final int minHeight;
    private final int maxSize;

    public ImageSizeFilter(int minWidth, int minHeight, int maxSize) {
        this.minWidth = minWidth;
        this.minHeight = minHeight;
        this.maxSize = maxSize;
    }

    @Override
    public boolean accept(Context context, String path) {
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        // With inJustDecodeBounds set, decodeFile only fills outWidth and outHeight, without
        // allocating a bitmap.
        bounds.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, bounds);
        // An undecodable file leaves the sizes at -1, so it fails any minimum of 0 or more. For
        // example, an 800×600 image of 300000 bytes passes with minimums of 640×480 and a maxSize
        // of 500000.
        return bounds.outWidth >= minWidth && bounds.outHeight >= minHeight && new File(path).length() <= maxSize;
    }
}
