/*
 * Immutable result for the user-profile request, carrying the flag and message plus a
 * LoginUserBean and VIP details; values are fixed at construction and only read back through
 * getters.
 */
package app.message;

import base.BaseResult;
import com.ellara.light.loginpage.bean.LoginUserBean;

/**
 * 登录 返回结果
 */

public class MineContentEvent extends BaseResult {

    private final boolean isSuccess;
    private final String message;
    private final LoginUserBean loginUserBean;
    private final int next_exp;
    private final boolean is_VIP;
    private final String vip_expired_at;

    public MineContentEvent(boolean isSuccess, String message, LoginUserBean loginUserBean, int next_exp,boolean is_VIP,String vip_expired_at) {
        this.isSuccess = isSuccess;
        this.message = message;
        this.loginUserBean = loginUserBean;
        this.next_exp=next_exp;
        this.is_VIP=is_VIP;
        this.vip_expired_at=vip_expired_at;
    }

    /**
     * Forwards every argument in order to the constructor, and the caller's isSuccess is kept as
     * given.
     */
    public static MineContentEvent pullSuccess(boolean isSuccess, String message, LoginUserBean data, int next_exp,boolean is_VIP,String vip_expired_at) {
        return new MineContentEvent(isSuccess, message,data, next_exp,is_VIP,vip_expired_at);
    }

    public String getVip_expired_at() {
        return vip_expired_at;
    }

    /**
     * Failure defaults are a null user bean, next_exp 0, is_VIP false and an empty expiry string,
     * so getVip_expired_at() is not null for events built here.
     */
    public static MineContentEvent pullFale(String message) {
        return new MineContentEvent(false, message,null,0,false,"");
    }

    public boolean isSuccess() {
        return isSuccess;
    }

    public String getMessage() {
        return message;
    }

    public LoginUserBean getLoginUserBean() {
        return loginUserBean;
    }

    public int getNext_exp() {
        return next_exp;
    }

    public boolean isIs_VIP() {
        return is_VIP;
    }
}
