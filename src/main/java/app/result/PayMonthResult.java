/*
 * Carries the outcome of a request for one PayMonthBean, with a success flag, a message, a nameStr
 * label, a status code and the bean. pullSuccess fixes code at 200, while pullFale sets isSuccess
 * false, keeps the caller's code and leaves the bean null. The bean and the code can be replaced
 * later through setters; the other fields are fixed.
 */
package app.result;

import com.ellara.light.mainpage.bean.PayMonthBean;

public class PayMonthResult extends base.BaseResult {
    private final boolean isSuccess;
    private final String message;
    private final String nameStr;
    /**
     * The constructor overwrites this value, so the initializer has no effect on any instance.
     */
    private int code=200;
    private PayMonthBean payMonthPostBean;

    public PayMonthResult(boolean isSuccess, String message, PayMonthBean payMonthPostBean, String nameStr,int code) {
        this.isSuccess = isSuccess;
        this.message = message;
        this.nameStr = nameStr;
        this.code=code;
        this.payMonthPostBean = payMonthPostBean;
    }

    public static PayMonthResult pullSuccess(boolean isSuccess, String message, PayMonthBean payMonthPostBean, String nameStr) {
        return new PayMonthResult(isSuccess, message, payMonthPostBean, nameStr,200);
    }

    public static PayMonthResult pullFale(String message, String nameStr,int code) {
        return new PayMonthResult(false, message, null, nameStr,code);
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
    public PayMonthBean getPayMonthPostBean() {
        return payMonthPostBean;
    }

    public void setPayMonthPostBean(PayMonthBean payMonthPostBean) {
        this.payMonthPostBean = payMonthPostBean;
    }
}
