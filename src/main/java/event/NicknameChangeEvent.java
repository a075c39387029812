/*
 * An immutable result of changing a remark name, carrying a success flag and the id it applies to.
 */
package event;

import base.BaseResult;

/**
 * 备注名修改 返回结果
 */
public class NicknameChangeEvent extends BaseResult {

    private final boolean isSuccess;
    private final String id;

    public NicknameChangeEvent(boolean isSuccess, String id) {
        this.isSuccess = isSuccess;
        this.id = id;
    }

    public boolean isSuccess() {
        return isSuccess;
    }

    public String getId() {
        return id;
    }
}
