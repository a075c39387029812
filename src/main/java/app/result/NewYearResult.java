/*
 * Wraps a list of DissertationItem entries with an integer typeid, a success flag, a message, a
 * name string and an integer code. pullSuccess takes the typeid first and fixes the code at 200.
 * pullFale takes no typeid, so a failed result always reads typeid 0; it also forces the flag
 * false and the list null. The list, the code and the typeid stay settable afterwards.
 */
package app.result;

import base.BaseResult;
import com.ellara.light.newyear.DissertationItem;

import java.util.List;

public class NewYearResult extends BaseResult {

    private final boolean isSuccess;
    private final String message;
    private List<DissertationItem> newYearBeans;
    private final String nameStr;
    private int code;
    private int typeid;
    public NewYearResult(int typeid,boolean isSuccess, String message, List<DissertationItem> newYearBeans,String nameStr,int code) {
        this.isSuccess = isSuccess;
        this.message = message;
        this.newYearBeans =newYearBeans;
        this.nameStr = nameStr;
        this.code = code;
        this.typeid = typeid;
    }
    public static NewYearResult pullSuccess(int typeid,boolean isSuccess, String message, List<DissertationItem> newYearBeans,String nameStr) {
        return new NewYearResult(typeid,isSuccess,message,newYearBeans,nameStr,200);
    }

    /**
     * Callers that need the typeid on a failed result must set it with setTypeid after this
     * returns.
     */
    public static NewYearResult pullFale(String message,String nameStr,int code) {
        return new NewYearResult(0,false,message,null,nameStr,code);
    }

    public int getTypeid() {
        return typeid;
    }

    public void setTypeid(int typeid) {
        this.typeid = typeid;
    }

    public boolean isSuccess() {
        return isSuccess;
    }

    public String getMessage() {
        return message;
    }

    public List<DissertationItem> getNewYearBeans() {
        return newYearBeans;
    }

    public void setNewYearBeans(List<DissertationItem> newYearBeans) {
        this.newYearBeans = newYearBeans;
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

}
