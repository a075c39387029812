/*
 * Carries the outcome of a NewListBean list request, with a success flag, a message, a nameStr
 * label, the list and an isMore flag. pullSuccess forwards its arguments in the constructor's
 * order. pullFale fixes isSuccess and isMore to false and sets the list to null.
 */
package app.result;

import java.util.List;

import com.ellara.light.mainpage.bean.NewListBean;

public class NewListResult extends base.BaseResult {
    private final boolean isSuccess;
    /**
     * pullFale sets this to false, so a failed result built there does not signal more data.
     */
    private final boolean isMore;
    private final String message;
    private final String nameStr;
    /**
     * This is the only mutable field. It is stored by reference and replaced through
     * setMainNewListBeans.
     */
    private List<NewListBean> mainNewListBeans;

    public NewListResult(boolean isSuccess, String message, List<NewListBean> mainNewListBeans, String nameStr,boolean isMore) {
        this.isMore=isMore;
        this.isSuccess = isSuccess;
        this.message = message;
        this.nameStr = nameStr;
        this.mainNewListBeans = mainNewListBeans;
    }

    public static NewListResult pullSuccess(boolean isSuccess, String message, List<NewListBean> mainNewListBeans, String nameStr,boolean isMore) {
        return new NewListResult(isSuccess, message, mainNewListBeans, nameStr,isMore);
    }
    public boolean isMore() {
        return isMore;
    }


    public static NewListResult pullFale(String message, String nameStr) {
        return new NewListResult(false, message, null, nameStr,false);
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

    public List<NewListBean> getMainNewListBeans() {
        return mainNewListBeans;
    }

    public void setMainNewListBeans(List<NewListBean> mainNewListBeans) {
        this.mainNewListBeans = mainNewListBeans;
    }
}
