/*
 * Carries an AutomaticBuyBean ranking list stamped with a long time value, plus a success flag, a
 * message and a nameStr label. pullSuccess forwards every argument unchanged, while pullFale gives
 * isSuccess false, a null list and time 0. Both the time and the list can be changed after
 * construction.
 */
package app.result;

import java.util.List;

import com.ellara.light.mainpage.bean.AutomaticBuyBean;

public class RankingTimeResult extends base.BaseResult {
    private final boolean isSuccess;
    private final String message;
    private final String nameStr;
    /**
     * This field is package-private rather than private, so classes in app.result can read or
     * write it directly without the accessors.
     */
    long time;
    /**
     * Stored by reference, and null for a result from pullFale.
     */
    private List<AutomaticBuyBean> mainRankingBeanList;

    public RankingTimeResult(boolean isSuccess, String message, List<AutomaticBuyBean> mainRankingBeanList, String nameStr,long time) {
        this.isSuccess = isSuccess;
        this.message = message;
        this.nameStr = nameStr;
        this.time = time;
        this.mainRankingBeanList = mainRankingBeanList;
    }

    public static RankingTimeResult pullSuccess(boolean isSuccess, String message, List<AutomaticBuyBean> mainRankingBeanList, String nameStr,long time) {
        return new RankingTimeResult(isSuccess, message, mainRankingBeanList, nameStr,time);
    }

    public static RankingTimeResult pullFale(String message, String nameStr) {
        return new RankingTimeResult(false, message, null, nameStr,0);
    }

    public long getTime() {
        return time;
    }

    public void setTime(int time) {
        this.time = time;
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
