/*
 * Carries the outcome of a PayMonthBean list request, with a success flag, a message, a nameStr
 * label, a status code and the list. pullSuccess fixes code at 200. pullFale sets isSuccess false,
 * leaves the list null and keeps the code the caller gives. The list and the code stay mutable
 * through setters, while the other fields are fixed at construction.
 */
package app.result;

import java.util.List;

import com.ellara.light.mainpage.bean.PayMonthBean;

public class PayMonthListResult extends base.BaseResult {
    private final boolean isSuccess;
    private final String message;
    private final String nameStr;
    /**
     * The 200 here never survives construction, because the constructor always assigns code; the
     * value comes from the factory or the caller.
     */
    private int code=200;
    private List<PayMonthBean> payMonthPostBeanList;

    public PayMonthListResult(boolean isSuccess, String message, List<PayMonthBean> payMonthPostBeanList, String nameStr,int code) {
        this.isSuccess = isSuccess;
        this.message = message;
        this.nameStr = nameStr;
        this.code=code;
        this.payMonthPostBeanList = payMonthPostBeanList;
    }

    public static PayMonthListResult pullSuccess(boolean isSuccess, String message, List<PayMonthBean> payMonthPostBeanList, String nameStr) {
        return new PayMonthListResult(isSuccess, message, payMonthPostBeanList, nameStr,200);
    }
    /**
     * After a failure, getPayMonthPostBeanList returns null until the setter replaces it.
     */
    public static PayMonthListResult pullFale(String message, String nameStr,int code) {
        return new PayMonthListResult(false, message, null, nameStr,code);
    }

    public List<PayMonthBean> getPayMonthPostBeanList() {
        return payMonthPostBeanList;
    }

    public void setPayMonthPostBeanList(List<PayMonthBean> payMonthPostBeanList) {
        this.payMonthPostBeanList = payMonthPostBeanList;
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
}
