/*
 * Immutable result holding a success flag, a message and an AlbumBean; the static factories are
 * shorthands for the constructor.
 */
package app.message;

import base.BaseResult;
import com.ellara.light.mainpage.bean.AlbumBean;

/**
 *  专辑 返回结果
 */

public class LoginEvent3 extends BaseResult {

    private final boolean isSuccess;
    private final String message;
    private final AlbumBean album;


    public LoginEvent3(boolean isSuccess, String message, AlbumBean album) {
        this.isSuccess = isSuccess;
        this.message = message;
        this.album = album;
    }

    public static LoginEvent3 pullSuccess(boolean isSuccess, String message, AlbumBean data) {
        return new LoginEvent3(isSuccess, message,data);
    }

    /**
     * Failure shorthand: isSuccess() returns false and getAlbum() returns null, so readers should
     * check the flag before using the album.
     */
    public static LoginEvent3 pullFale(String message) {
        return new LoginEvent3(false, message,null);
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
