/*
 * Reports a crop result: the cropped Bitmap, or the error that stopped it.
 */
package callback;

import android.graphics.Bitmap;

/**
 * 裁剪回调
 */
public interface CropCallback {
    void onSuccess(Bitmap cropped);

    void onError(Throwable e);
}
