/*
 * Bundles what one request returns: a success flag, a message, a load-more flag, a nameStr label,
 * a status code, a bonus string, a HomePageData and a MainPayMonthUserBean. pullSuccess fixes the
 * code at 200 and takes the payload from the caller. pullFale takes the code from the caller and
 * leaves the payload empty. The flags, message and label are fixed, while the code, the bonus and
 * both beans have setters.
 */
package app.result;

import com.ellara.light.mainpage.bean.HomePageData;
import com.ellara.light.mainpage.bean.MainPayMonthUserBean;

public class VipUserResult extends base.BaseResult {
    private final boolean isSuccess;
    private final String message;
    private final boolean isLoadmore;
    private HomePageData vipListAllBean;
    private final String nameStr;
    /**
     * The initializer is always overwritten, since the only constructor assigns code.
     */
    private int code=200;
    private String bonus;
    private MainPayMonthUserBean mainPayMonthUserBean;


    public VipUserResult(boolean isLoadmore, boolean isSuccess, String message, String nameStr,int code,String bonus,HomePageData vipListAllBean,MainPayMonthUserBean mainPayMonthUserBean) {
        this.isSuccess = isSuccess;
        this.message = message;
        this.isLoadmore = isLoadmore;
        this.vipListAllBean = vipListAllBean;
        this.nameStr = nameStr;
        this.code=code;
        this.bonus=bonus;
        this.mainPayMonthUserBean=mainPayMonthUserBean;
    }

    public static VipUserResult pullSuccess(boolean isSuccess, boolean isLoadmore, String message, String nameStr,String bonus,HomePageData vipListAllBean,MainPayMonthUserBean mainPayMonthUserBean) {
        return new VipUserResult(isSuccess, isLoadmore, message, nameStr,200,bonus,vipListAllBean,mainPayMonthUserBean);
    }

    /**
     * Failure keeps the caller's isLoadmore and code and sets isSuccess to false. It sets bonus to
     * an empty string and both beans to null, so getBonus returns a non-null value until setBonus
     * changes it.
     */
    public static VipUserResult pullFale(boolean isLoadmore, String message, String nameStr,int code) {
        return new VipUserResult(isLoadmore, false, message,  nameStr,code,"",null,null);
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

    public String getNameStr() {
        return nameStr;
    }

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }
    public String getBonus() {
        return bonus;
    }

    public void setBonus(String bonus) {
        this.bonus = bonus;
    }

    public HomePageData getVipListAllBean() {
        return vipListAllBean;
    }

    public void setVipListAllBean(HomePageData vipListAllBean) {
        this.vipListAllBean = vipListAllBean;
    }

    public MainPayMonthUserBean getMainPayMonthUserBean() {
        return mainPayMonthUserBean;
    }

    public void setMainPayMonthUserBean(MainPayMonthUserBean mainPayMonthUserBean) {
        this.mainPayMonthUserBean = mainPayMonthUserBean;
    }
}
