package appevent;

import base.BaseResult;

/**
 * 微信授权 返回结果
 */
public class WxLoginEvent extends BaseResult {

    private final int mark;
    private final int status;
    private final String code;

    public WxLoginEvent(int mark, int status, String code) {
        this.mark = mark;
        this.status = status;
        this.code = code;
    }

    public int getMark() {
        return mark;
    }

    public int getStatus() {
        return status;
    }

    public String getCode() {
        return code;
    }
}
