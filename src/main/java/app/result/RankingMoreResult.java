/*
 * Carries an AutomaticBuyBean ranking list together with a success flag, an isMore flag, a message
 * and a nameStr label. pullSuccess passes its arguments straight through in the constructor's
 * order, while pullFale sets both flags to false and the list to null. Only the list can change
 * after construction.
 */
package app.result;

import java.util.List;

import com.ellara.light.mainpage.bean.AutomaticBuyBean;

public class RankingMoreResult extends base.BaseResult {
    private final boolean isSuccess;
    private final boolean isMore;
    private final String message;
    private final String nameStr;
    /**
     * Stored by reference, not copied: setMainRankingBeanList swaps it, and getMainRankingBeanList
     * returns the same object.
     */
    private List<AutomaticBuyBean> mainRankingBeanList;

    public RankingMoreResult(boolean isSuccess, boolean isMore, String message, List<AutomaticBuyBean> mainRankingBeanList, String nameStr) {
        this.isSuccess = isSuccess;
        this.isMore = isMore;
        this.message = message;
        this.nameStr = nameStr;
        this.mainRankingBeanList = mainRankingBeanList;
    }

    public static RankingMoreResult pullSuccess(boolean isSuccess, boolean isMore, String message, List<AutomaticBuyBean> mainRankingBeanList, String nameStr) {
        return new RankingMoreResult(isSuccess, isMore, message, mainRankingBeanList, nameStr);
    }

    /**
     * A failure built here reports no more data and carries no list.
     */
    public static RankingMoreResult pullFale(String message, String nameStr) {
        return new RankingMoreResult(false, false, message, null, nameStr);
    }

    public boolean isSuccess() {
        return isSuccess;
    }

    public String getMessage() {
        return message;
    }

    public boolean isMore() {
        return isMore;
    }

    public String getNameStr() {
        return nameStr;
    }
    public List<AutomaticBuyBean> getMainRankingBeanList() {
        return mainRankingBeanList;
    }

    public void setMainRankingBeanList(List<AutomaticBuyBean> mainRankingBeanList) {
        this.mainRankingBeanList = mainRankingBeanList;
    }
}
