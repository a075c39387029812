/*
 * Carries the outcome of an album request as an immutable result: a success flag, a message and an
 * optional AlbumBean, all fixed at construction and created through the two static factories.
 */
package app.message;

import base.BaseResult;
import com.ellara.light.mainpage.bean.AlbumBean;

/**
 * 专辑 返回结果
 */

public class AlbumResultEvent extends BaseResult {

    private final boolean isSuccess;
    private final String message;
    private final AlbumBean album;


    public AlbumResultEvent(boolean isSuccess, String message, AlbumBean album) {
        this.isSuccess = isSuccess;
        this.message = message;
        this.album = album;
    }

    /**
     * Passes isSuccess through unchanged, so this factory can also produce an event whose
     * isSuccess() is false.
     */
    public static AlbumResultEvent pullSuccess(boolean isSuccess, String message, AlbumBean data) {
        return new AlbumResultEvent(isSuccess, message,data);
    }

    public static AlbumResultEvent pullFale(String message) {
        return new AlbumResultEvent(false, message,null);
    }

    public boolean isSuccess() {
        return isSuccess;
    }

    public String getMessage() {
        return message;
    }

    public AlbumBean getAlbum() {
        return album;
    }


}
