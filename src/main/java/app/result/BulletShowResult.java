/*
 * Wraps the outcome of a request that yields a GroupedList tied to a chapter id, along with a
 * message, a name string and an integer code. The two static factories are the usual way in:
 * pullSuccess fixes the code at 200, and pullFale forces the flag false and drops the payload.
 * Only the code, the payload and the chapter id can change after construction.
 */
package app.result;

import base.BaseResult;
import com.ellara.light.mainpage.bean.GroupedList;

public class BulletShowResult extends BaseResult {

    private final boolean isSuccess;
    private final String message;
    private final String nameStr;
    private int code;
    private String chapterId;
    private GroupedList cartoonBulletShowBean;
    public BulletShowResult(boolean isSuccess, String message, String nameStr,int code,GroupedList cartoonBulletShowBean,String chapterId) {
        this.isSuccess = isSuccess;
        this.message = message;
        this.nameStr = nameStr;
        this.code = code;
        this.chapterId = chapterId;
        this.cartoonBulletShowBean = cartoonBulletShowBean;
    }
    /**
     * The flag is passed through as given, so passing false here yields a failed result whose code
     * still reads 200.
     */
    public static BulletShowResult pullSuccess(boolean isSuccess, String message, String nameStr,GroupedList cartoonBulletShowBean,String chapterId) {
        return new BulletShowResult(isSuccess,message,nameStr,200,cartoonBulletShowBean,chapterId);
    }

    public static BulletShowResult pullFale(String message, String nameStr,int code) {
        // Leaves the payload null but sets the chapter id to an empty string rather than null.
        return new BulletShowResult(false,message,nameStr,code,null,"");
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

    public GroupedList getCartoonBulletShowBean() {
        return cartoonBulletShowBean;
    }

    public void setCartoonBulletShowBean(GroupedList cartoonBulletShowBean) {
        this.cartoonBulletShowBean = cartoonBulletShowBean;
    }

    public String getChapterId() {
        return chapterId;
    }

    public void setChapterId(String chapterId) {
        this.chapterId = chapterId;
    }
}
