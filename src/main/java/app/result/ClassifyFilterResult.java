/*
 * Packages a list of TagCategory entries with a success flag, message, numeric code and nameStr.
 * pullSuccess fills the list and sets code 200. pullFale sets the flag to false, the list to null
 * and keeps the caller's code. The list reference is stored as given rather than copied, so
 * changes the caller makes to that list afterwards show through getClassifyFilterBeansList.
 */
package app.result;

import base.BaseResult;
import com.ellara.light.mainpage.bean.TagCategory;
import java.util.List;

public class ClassifyFilterResult extends BaseResult {
    private final boolean isSuccess; //是否成功
    private final String message; //信息
    private int code; //信息编码
    private final String nameStr;
    private List<TagCategory> classifyFilterBeansList; //数据对象

    public ClassifyFilterResult(boolean isSuccess, String message, List<TagCategory> classifyFilterBeansList, String nameStr, int code) {
        this.isSuccess = isSuccess;
        this.message = message;
        this.classifyFilterBeansList = classifyFilterBeansList;
        this.nameStr = nameStr;
        this.code = code;
    }

    /**
     * An empty list passed here stays an empty list, which a reader can tell apart from the null
     * list of a failure.
     */
    public static ClassifyFilterResult pullSuccess(boolean isSuccess, String message, List<TagCategory> classifyFilterBeansList, String nameStr) {
        return new ClassifyFilterResult(isSuccess, message, classifyFilterBeansList, nameStr,200);
    }
    public static ClassifyFilterResult pullFale(String message,String nameStr,int code) {
        // The null list here is the marker of failure; callers iterating the result must check
        // isSuccess or null first.
        return new ClassifyFilterResult(false, message, null, nameStr,code);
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

    public List<TagCategory> getClassifyFilterBeansList() {
        return classifyFilterBeansList;
    }

    public void setClassifyFilterBeansList(List<TagCategory> classifyFilterBeansList) {
        this.classifyFilterBeansList = classifyFilterBeansList;
    }
}
