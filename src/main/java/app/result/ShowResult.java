/*
 * Carries a yes/no isShow answer with a success flag and a message. pullFale returns isSuccess and
 * isShow both false, so a failed request reads as not shown. isShow is the only field that can
 * change, through setShow.
 */
package app.result;

public class ShowResult extends base.BaseResult {
    private final boolean isSuccess;
    private final String message;
    /**
     * Package-private, so classes in app.result can change it without going through setShow.
     */
    boolean isShow;

    public ShowResult(boolean isSuccess, String message,boolean isShow) {
        this.isSuccess = isSuccess;
        this.message = message;
        this.isShow = isShow;
    }

    public static ShowResult pullSuccess(boolean isSuccess, String message, boolean isShow) {
        return new ShowResult(isSuccess, message,  isShow);
    }

    public static ShowResult pullFale(String message) {
        return new ShowResult(false, message, false);
    }

    public boolean isSuccess() {
        return isSuccess;
    }

    public String getMessage() {
        return message;
    }

    public boolean isShow() {
        return isShow;
    }

    public void setShow(boolean show) {
        isShow = show;
    }

}
