/*
 * Holds the outcome of a purchase-related call, with a ComicPurchase payload next to a success
 * flag, message, numeric code and nameStr. Callers build it through the two static factories
 * rather than the constructor. pullSuccess fixes the code at 200, while pullFale forces the flag
 * to false and leaves the payload null. The flag, message and nameStr are final; the code and
 * payload can still be replaced through their setters.
 */
package app.result;

import base.BaseResult;
import com.ellara.light.mainpage.bean.ComicPurchase;

public class AllNumberBuyChapterResult extends BaseResult {
    private final boolean isSuccess; //是否成功
    private final String message; //信息
    private int code; //信息编码
    private final String nameStr;
    private ComicPurchase allNumberBuyChapterBaseBean; //数据对象

    /**
     * Argument order is flag, message, nameStr, code, payload; some other results here take the
     * payload before nameStr, so check the order when copying calls between them.
     */
    public AllNumberBuyChapterResult(boolean isSuccess, String message, String nameStr, int code, ComicPurchase allNumberBuyChapterBaseBean) {
        this.isSuccess = isSuccess;
        this.message = message;
        this.nameStr = nameStr;
        this.code = code;
        this.allNumberBuyChapterBaseBean = allNumberBuyChapterBaseBean;
    }

    /**
     * The isSuccess argument is stored as given, so the code is 200 whatever that flag says.
     */
    public static AllNumberBuyChapterResult pullSuccess(boolean isSuccess, String message, String nameStr,ComicPurchase allNumberBuyChapterBaseBean) {
        return new AllNumberBuyChapterResult(isSuccess, message, nameStr,200, allNumberBuyChapterBaseBean);
    }

    /**
     * Failure keeps the caller's code, e.g. pullFale(msg, name, 404) gives isSuccess false, code
     * 404, payload null.
     */
    public static AllNumberBuyChapterResult pullFale(String message,String nameStr,int code) {
        return new AllNumberBuyChapterResult(false, message,nameStr, code, null);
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

    public ComicPurchase getAllNumberBuyChapterBaseBean() {
        return allNumberBuyChapterBaseBean;
    }

    public void setAllNumberBuyChapterBaseBean(ComicPurchase allNumberBuyChapterBaseBean) {
        this.allNumberBuyChapterBaseBean = allNumberBuyChapterBaseBean;
    }
}
