/*
 * Holds the outcome of a request for TagCategory.Tag entries, with a success flag, a message, the
 * tag list and a nameStr label. pullSuccess passes its arguments through in order, while pullFale
 * returns isSuccess false with a null list. The list is the one field that setMainUpdateBaseBeans
 * can replace.
 */
package app.result;

import java.util.List;

import com.ellara.light.mainpage.bean.TagCategory;

public class UpdateListResult extends base.BaseResult {
    private final boolean isSuccess;
    private final String message;
    /**
     * Stored by reference as given. A pullFale result leaves it null, so callers should test
     * isSuccess before iterating.
     */
    private List<TagCategory.Tag> mainUpdateBaseBeans;
    private final String nameStr;

    public UpdateListResult(boolean isSuccess, String message, List<TagCategory.Tag> mainUpdateBaseBeans, String nameStr) {
        this.isSuccess = isSuccess;

        this.message = message;
        this.mainUpdateBaseBeans = mainUpdateBaseBeans;
        this.nameStr = nameStr;
    }

    public static UpdateListResult pullSuccess(boolean isSuccess, String message, List<TagCategory.Tag> mainUpdateBaseBeans, String nameStr) {
        return new UpdateListResult(isSuccess, message, mainUpdateBaseBeans, nameStr);
    }

    public static UpdateListResult pullFale(String message, String nameStr) {
        return new UpdateListResult(false, message, null, nameStr);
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

    public List<TagCategory.Tag> getMainUpdateBaseBeans() {
        return mainUpdateBaseBeans;
    }

    public void setMainUpdateBaseBeans(List<TagCategory.Tag> mainUpdateBaseBeans) {
        this.mainUpdateBaseBeans = mainUpdateBaseBeans;
    }
}
