/*
 * Wraps the outcome of a request that yields a BuyDownChooseBean, along with a message, a name
 * string and an integer code. Build it with pullSuccess, which fixes the code at 200, or with
 * pullFale, which forces the flag false and leaves the bean null. Only the code and the bean can
 * be changed afterwards.
 */
package app.result;

import base.BaseResult;
import com.ellara.light.mainpage.bean.BuyDownChooseBean;

public class BuyDownChooseResult extends BaseResult {

    private final boolean isSuccess;
    private final String message;
    private final String nameStr;
    private int code;
    private BuyDownChooseBean buyDownChooseBean;

    public BuyDownChooseResult(boolean isSuccess, String message, String nameStr,int code,BuyDownChooseBean buyDownChooseBean) {
        this.isSuccess = isSuccess;
        this.message = message;
        this.nameStr = nameStr;
        this.code = code;
        this.buyDownChooseBean = buyDownChooseBean;
    }

    /**
     * The flag is taken as given, so a false argument gives a failed result with code 200.
     */
    public static BuyDownChooseResult pullSuccess(boolean isSuccess, String message, String nameStr,BuyDownChooseBean buyDownChooseBean) {
        return new BuyDownChooseResult(isSuccess,message,nameStr,200,buyDownChooseBean);
    }

    public static BuyDownChooseResult pullFale(String message, String nameStr,int code) {
        // The bean is null on this path, so getBuyDownChooseBean needs a null check unless the
        // bean is set later.
        return new BuyDownChooseResult(false,message,nameStr,code,null);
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

    public BuyDownChooseBean getBuyDownChooseBean() {
        return buyDownChooseBean;
    }

    public void setBuyDownChooseBean(BuyDownChooseBean buyDownChooseBean) {
        this.buyDownChooseBean = buyDownChooseBean;
    }
}
