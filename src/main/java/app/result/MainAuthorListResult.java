/*
 * Carries an AuthorWorks payload with a success flag, message, numeric code and nameStr.
 * pullSuccess stores the payload and sets code 200. pullFale leaves the payload null and the flag
 * false, keeping the supplied code. The code and payload can be replaced later through their
 * setters, while the other fields are final.
 */
package app.result;

import base.BaseResult;
import com.ellara.light.mainpage.bean.AuthorWorks;

public class MainAuthorListResult extends BaseResult {
    private final boolean isSuccess; //是否成功
    private final String message; //信息
    private int code; //信息编码
    private final String nameStr;
    private AuthorWorks mainAuthorListBaseBean; //数据对象

    public MainAuthorListResult(boolean isSuccess, String message, AuthorWorks mainAuthorListBaseBean, String nameStr, int code) {
        this.isSuccess = isSuccess;
        this.message = message;
        this.mainAuthorListBaseBean = mainAuthorListBaseBean;
        this.nameStr = nameStr;
        this.code = code;
    }

    /**
     * Stores the caller's isSuccess as is; only the code is fixed, at 200.
     */
    public static MainAuthorListResult pullSuccess(boolean isSuccess, String message, AuthorWorks mainAuthorListBaseBean,String nameStr) {
        return new MainAuthorListResult(isSuccess, message, mainAuthorListBaseBean,nameStr,200);
    }
    /**
     * For example, pullFale("fail", name, 401) gives code 401, flag false and a null AuthorWorks.
     */
    public static MainAuthorListResult pullFale(String message, String nameStr, int code) {
        return new MainAuthorListResult(false, message, null, nameStr, code);
    }

    public boolean isSuccess() {
        return isSuccess;
    }

    public String getMessage() {
        return message;
    }

    public String getNameStr() {
        return nameStr;
    }

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public AuthorWorks getMainAuthorListBaseBean() {
        return mainAuthorListBaseBean;
    }

    public void setMainAuthorListBaseBean(AuthorWorks mainAuthorListBaseBean) {
        this.mainAuthorListBaseBean = mainAuthorListBaseBean;
    }
}
