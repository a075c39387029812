/*
 * Holds the outcome of a BonusRecord list request, with a success flag, a message, the list and a
 * nameStr label. pullSuccess forwards its arguments as given. pullFale sets isSuccess false and
 * the list to null, but keeps the message and label. Only the list can be swapped after
 * construction.
 */
package app.result;

import java.util.List;

import com.ellara.light.mainpage.bean.BonusRecord;

public class UpdateBaseListResult extends base.BaseResult {
    private final boolean isSuccess;
    private final String message;
    /**
     * Kept as the caller's own list object, so later changes to that list show through
     * getMainUpdateBaseBeans.
     */
    private List<BonusRecord> mainUpdateBaseBeans;
    private final String nameStr;

    public UpdateBaseListResult(boolean isSuccess, String message, List<BonusRecord> mainUpdateBaseBeans, String nameStr) {
        this.isSuccess = isSuccess;

        this.message = message;
        this.mainUpdateBaseBeans = mainUpdateBaseBeans;
        this.nameStr = nameStr;
    }

    public static UpdateBaseListResult pullSuccess(boolean isSuccess, String message,  List<BonusRecord> mainUpdateBaseBeans, String nameStr) {
        return new UpdateBaseListResult(isSuccess, message, mainUpdateBaseBeans, nameStr);
    }

    public static UpdateBaseListResult pullFale(String message, String nameStr) {
        return new UpdateBaseListResult(false, message, null, nameStr);
    }

    public boolean isSuccess() {
        return isSuccess;
    }

    public String getMessage() {
        return message;
    }

    public List<BonusRecord> getMainUpdateBaseBeans() {
        return mainUpdateBaseBeans;
    }

    public void setMainUpdateBaseBeans(List<BonusRecord> mainUpdateBaseBeans) {
        this.mainUpdateBaseBeans = mainUpdateBaseBeans;
    }

    public  String getNameStr() {
        return nameStr;
    }
}
