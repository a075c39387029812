/*
 * Describes a VIP lookup result as three level strings, vip_one to vip_three, next to a success
 * flag, message, numeric code and nameStr. Unlike the other results, every field is non-final and
 * settable only where a setter exists. pullSuccess stores the three strings and code 200. pullFale
 * sets all three to "" rather than null, so the VIP getters do not return null on a failure
 * result.
 */
package app.result;

import base.BaseResult;

public class VipResult extends BaseResult {
    private boolean isSuccess; //是否成功
    private String message; //信息
    private String vip_one; //VIP一级
    private String vip_two; //VIP二级
    private String vip_three; //VIP三级
    private int code; //信息编码
    private String nameStr;

    /**
     * Code comes fourth, after nameStr, and the three level strings come last in order one, two,
     * three.
     */
    public VipResult(boolean isSuccess, String message,String nameStr, int code, String vip_one, String vip_two, String vip_three) {
        try {
            this.isSuccess = isSuccess;
            this.message = message;
            this.vip_one = vip_one;
            this.vip_two = vip_two;
            this.vip_three = vip_three;
            this.nameStr = nameStr;
            this.code = code;
        }catch (Exception e){}
    }

    public static VipResult pullSuccess(boolean isSuccess, String message, String nameStr, String vip_one, String vip_two, String vip_three) {
        return new VipResult(isSuccess, message, nameStr, 200, vip_one, vip_two, vip_three);
    }
    /**
     * e.g. pullFale(msg, name, 500) yields flag false, code 500 and three empty level strings.
     */
    public static VipResult pullFale(String message, String nameStr, int code) {
        return new VipResult(false, message,nameStr, code, "", "", "");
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

    public String getVip_one() {
        return vip_one;
    }

    public void setVip_one(String vip_one) {
        this.vip_one = vip_one;
    }

    public String getVip_two() {
        return vip_two;
    }

    public void setVip_two(String vip_two) {
        this.vip_two = vip_two;
    }

    public String getVip_three() {
        return vip_three;
    }

    public void setVip_three(String vip_three) {
        this.vip_three = vip_three;
    }
}
