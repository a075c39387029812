/*
 * Holds a page of AutomaticBuyBean ranking entries, along with a success flag, a message, a
 * nameStr label and a load-more flag. Results are made through pullSuccess or pullFale, and the
 * list is the only field with a setter.
 */
package app.result;

import java.util.List;

import com.ellara.light.mainpage.bean.AutomaticBuyBean;

public class RankingPageResult extends base.BaseResult {
    private final boolean isSuccess;
    private final String message;
    private final String nameStr;
    /**
     * Kept as the same reference the caller passed. It is null whenever the result comes from
     * pullFale, so check isSuccess first.
     */
    private List<AutomaticBuyBean> mainRankingBeanList;
    private final boolean isLoadmore;

    public RankingPageResult(boolean isLoadmore, boolean isSuccess, String message, List<AutomaticBuyBean> mainRankingBeanList, String nameStr) {
        this.isSuccess = isSuccess;
        this.message = message;
        this.nameStr = nameStr;
        this.mainRankingBeanList = mainRankingBeanList;
        this.isLoadmore=isLoadmore;
    }

    public static RankingPageResult pullSuccess(boolean isSuccess,boolean isLoadmore, String message, List<AutomaticBuyBean> mainRankingBeanList, String nameStr) {
        return new RankingPageResult(isSuccess, isLoadmore, message, mainRankingBeanList, nameStr);
    }

    /**
     * Failure fixes isSuccess and isLoadmore to false and leaves no list, whatever kind of page
     * load was attempted.
     */
    public static RankingPageResult pullFale(String message, String nameStr) {
        return new RankingPageResult(false, false, message, null, nameStr);
    }
    public boolean isLoadmore() {
        return isLoadmore;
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
    public List<AutomaticBuyBean> getMainRankingBeanList() {
        return mainRankingBeanList;
    }

    public void setMainRankingBeanList(List<AutomaticBuyBean> mainRankingBeanList) {
        this.mainRankingBeanList = mainRankingBeanList;
    }
}
