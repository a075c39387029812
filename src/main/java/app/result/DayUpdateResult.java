/*
 * Holds the outcome of a chapter list request keyed by a day value. It carries a success flag, a
 * message, a load-more flag, the FirstChapterItem list and a nameStr label. Results come from
 * pullSuccess or pullFale, and only the list can change after construction, through
 * setMainUpdateBaseBeans.
 */
package app.result;

import java.util.List;

import com.ellara.light.mainpage.bean.FirstChapterItem;

public class DayUpdateResult extends base.BaseResult {
    private final boolean isSuccess;
    private final String message;
    private final boolean isLoadmore;
    /**
     * The list is stored by reference as passed in, not copied, so changes the caller later makes
     * to it show through getMainUpdateBaseBeans.
     */
    private List<FirstChapterItem> mainUpdateBaseBeans;
    private final long day;
    private final String nameStr;

    public DayUpdateResult(boolean isLoadmore, boolean isSuccess, String message, List<FirstChapterItem> mainUpdateBaseBeans,long day, String nameStr) {
        this.isSuccess = isSuccess;
        this.message = message;
        this.isLoadmore = isLoadmore;
        this.mainUpdateBaseBeans = mainUpdateBaseBeans;
        this.day = day;
        this.nameStr = nameStr;
    }

    public static DayUpdateResult pullSuccess(boolean isSuccess, boolean isLoadmore, String message, List<FirstChapterItem> mainUpdateBaseBeans,long day, String nameStr) {
        return new DayUpdateResult(isSuccess, isLoadmore, message, mainUpdateBaseBeans, day, nameStr);
    }

    /**
     * Whatever arguments are given, this builds a result with isSuccess false, a null list and day
     * 0, so readers must check isSuccess before using the list or the day.
     */
    public static DayUpdateResult pullFale(boolean isSuccess, String message,  String nameStr) {
        return new DayUpdateResult(isSuccess, false, message, null,0, nameStr);
    }

    public boolean isSuccess() {
        return isSuccess;
    }

    public String getMessage() {
        return message;
    }

    public boolean isLoadmore() {
        return isLoadmore;
    }

    public List<FirstChapterItem> getMainUpdateBaseBeans() {
        return mainUpdateBaseBeans;
    }

    public void setMainUpdateBaseBeans(List<FirstChapterItem> mainUpdateBaseBeans) {
        this.mainUpdateBaseBeans = mainUpdateBaseBeans;
    }

    public String getNameStr() {
        return nameStr;
    }

    public long getDay() {
        return day;
    }
}
