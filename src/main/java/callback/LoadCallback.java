/*
 * Reports that an image load finished, or the error that failed it.
 */
package callback;

/**
 * 加载图片回调
 */
public interface LoadCallback {
    void onSuccess();

    void onError(Throwable e);
}
