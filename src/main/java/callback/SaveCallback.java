/*
 * Reports the Uri of a saved image, or the error that stopped the save.
 */
package callback;

import android.net.Uri;

/**
 * 保存图片回调
 */
public interface SaveCallback {
    void onSuccess(Uri outputUri);

    void onError(Throwable e);
}
