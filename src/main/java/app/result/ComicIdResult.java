/*
 * Carries the outcome of a request that yields one AutomaticBuyBean, together with a success flag,
 * a message, a nameStr label and a status code. Callers build it through pullSuccess or pullFale
 * instead of the constructor. The flag, message and label stay fixed, while the bean and the code
 * can be replaced through setters.
 */
package app.result;

import com.ellara.light.mainpage.bean.AutomaticBuyBean;

public class ComicIdResult extends base.BaseResult {
    private final boolean isSuccess;
    private final String message;
    private AutomaticBuyBean comicid;
    private final String nameStr;
    /**
     * The initializer has no effect, because the only constructor assigns code from its argument.
     */
    private int code=200;

    public ComicIdResult(boolean isSuccess, String message,AutomaticBuyBean comicid, String nameStr,int code) {
        this.isSuccess = isSuccess;
        this.message = message;
        this.comicid= comicid;
        this.nameStr = nameStr;
        this.code=code;
    }

    public static ComicIdResult pullSuccess(boolean isSuccess, String message, AutomaticBuyBean comicid, String nameStr) {
        return new ComicIdResult(isSuccess, message, comicid, nameStr,200);
    }
    /**
     * Failure sets isSuccess to false and keeps the caller's code. getComicid returns null until
     * setComicid is called.
     */
    public static ComicIdResult pullFale(String message, String nameStr,int code) {
        return new ComicIdResult(false, message, null, nameStr,code);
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
    public AutomaticBuyBean getComicid() {
        return comicid;
    }

    public void setComicid(AutomaticBuyBean comicid) {
        this.comicid = comicid;
    }
}
