/*
 * Returns a list of ClassifyCartoonBean items plus status fields, and adds an isLoadmore flag that
 * both factories carry through. pullSuccess sets code 200 and stores the list. pullFale stores the
 * same isLoadmore value with a false flag and a null list. Because isLoadmore survives on both
 * paths, a handler can branch on it even when the list is absent.
 */
package app.result;

import base.BaseResult;
import com.ellara.light.mainpage.bean.ClassifyCartoonBean;
import java.util.List;

public class ClassifyListResult extends BaseResult {
    private final boolean isSuccess; //是否成功
    private final String message; //信息
    private final boolean isLoadmore;//是否加载更多
    private int code; //信息编码
    private final String nameStr;
    private List<ClassifyCartoonBean> classifyListBeanList; //数据对象

    /**
     * Two booleans lead the parameter list, isLoadmore before isSuccess; swapping them compiles
     * silently, so keep this order when calling.
     */
    public ClassifyListResult(boolean isLoadmore, boolean isSuccess, String message, List<ClassifyCartoonBean> classifyListBeanList, String nameStr, int code) {
        this.isSuccess = isSuccess;
        this.message = message;
        this.isLoadmore = isLoadmore;
        this.classifyListBeanList = classifyListBeanList;
        this.nameStr = nameStr;
        this.code = code;

    }
    public static ClassifyListResult pullSuccess(boolean isLoadmore, boolean isSuccess, String message, List<ClassifyCartoonBean> classifyListBeanList, String nameStr) {
        return new ClassifyListResult(isLoadmore, isSuccess, message, classifyListBeanList,nameStr,200);
    }
    /**
     * e.g. pullFale(true, msg, name, 500) yields isLoadmore true, isSuccess false, code 500 and a
     * null list.
     */
    public static ClassifyListResult pullFale(boolean isLoadmore, String message,String nameStr,int code) {
        return new ClassifyListResult(isLoadmore, false, message, null, nameStr,code);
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

    public List<ClassifyCartoonBean> getClassifyListBeanList() {
        return classifyListBeanList;
    }

    public void setClassifyListBeanList(List<ClassifyCartoonBean> classifyListBeanList) {
        this.classifyListBeanList = classifyListBeanList;
    }
}
