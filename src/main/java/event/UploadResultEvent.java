/*
 * An immutable upload result with a success flag and a message. pullSuccess is a plain factory
 * that passes both through, so despite its name it can build a failed result.
 */
package event;

import base.BaseResult;

/**
 * 上传 返回结果
 */
public class UploadResultEvent extends BaseResult {

    private final boolean isSuccess;
    private final String message;

    public UploadResultEvent(boolean isSuccess, String message) {
        this.isSuccess = isSuccess;
        this.message = message;
    }

    public static UploadResultEvent pullSuccess(boolean isSuccess, String message) {
        return new UploadResultEvent(isSuccess, message);
    }

    public boolean isSuccess() {
        return isSuccess;
    }

    public String getMessage() {
        return message;
    }
}
