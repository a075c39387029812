/*
 * Holds the outcome of a request for a single NewDetailBean, with a success flag, a message and a
 * nameStr label. It is built by pullSuccess, which passes everything through, or by pullFale,
 * which sets isSuccess false and the bean to null. The bean is the only field with a setter.
 */
package app.result;

import com.ellara.light.mainpage.bean.NewDetailBean;

public class UpdateBaseResult extends base.BaseResult {
    private final boolean isSuccess;
    private final String message;
    /**
     * Holds one NewDetailBean, not a list. It is null for a result from pullFale, so check
     * isSuccess before reading it.
     */
    private NewDetailBean mainUpdateBaseBeans;
    private final String nameStr;

    public UpdateBaseResult(boolean isSuccess, String message, NewDetailBean mainUpdateBaseBeans, String nameStr) {
        this.isSuccess = isSuccess;

        this.message = message;
        this.mainUpdateBaseBeans = mainUpdateBaseBeans;
        this.nameStr = nameStr;
    }

    public static  UpdateBaseResult pullSuccess(boolean isSuccess, String message, NewDetailBean mainUpdateBaseBeans, String nameStr) {
        return new  UpdateBaseResult(isSuccess, message,  mainUpdateBaseBeans, nameStr);
    }

    public static UpdateBaseResult pullFale(String message, String nameStr) {
        return new UpdateBaseResult(false, message, null, nameStr);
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

    public NewDetailBean getMainUpdateBaseBeans() {
        return mainUpdateBaseBeans;
    }

    public void setMainUpdateBaseBeans(NewDetailBean mainUpdateBaseBeans) {
        this.mainUpdateBaseBeans = mainUpdateBaseBeans;
    }
}
