/*
 * Wraps a list of BookListItem entries with a success flag, a message, a name string and the two
 * booleans isLoadmore and isCache. pullSuccess passes every argument through. pullFale keeps only
 * isLoadmore and the message; it forces the flag and isCache false, sets the list to null and sets
 * the name string to empty. Only the list can change after construction.
 */
package app.result;

import base.BaseResult;
import com.ellara.light.mainpage.bean.BookListItem;

import java.util.List;

public class MainBookListResult2 extends BaseResult {

    private final boolean isSuccess;
    private final String message;
    private final boolean isLoadmore;
    /**
     * This field is package-private rather than private, so classes in app.result can read or
     * replace the list without going through the setter.
     */
    List<BookListItem> mainBookListItemBeans;
    private final String nameStr;
    private final boolean isCache;

    public MainBookListResult2(boolean isLoadmore, boolean isSuccess, String message, List<BookListItem> mainBookListItemBeans, String nameStr, boolean isCache) {
        this.isSuccess = isSuccess;
        this.message = message;
        this.isLoadmore = isLoadmore;
        this.nameStr = nameStr;
        this.isCache = isCache;
        this.mainBookListItemBeans= mainBookListItemBeans;
    }
    public static MainBookListResult2 pullSuccess(boolean isLoadmore, boolean isSuccess, String message, List<BookListItem> mainBookListItemBeans, String nameStr, boolean isCache) {
        return new MainBookListResult2(isLoadmore,isSuccess,message,mainBookListItemBeans,nameStr,isCache);
    }

    public static MainBookListResult2 pullFale(boolean isLoadmore,String message) {
        return new MainBookListResult2(isLoadmore,false,message,null,"",false);
    }

    public boolean isCache() {
        return isCache;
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

    public List<BookListItem> getMainBookListItemBeans() {
        return mainBookListItemBeans;
    }

    public void setMainBookListItemBeans(List<BookListItem> mainBookListItemBeans) {
        this.mainBookListItemBeans = mainBookListItemBeans;
    }
    public String getNameStr() {
        return nameStr;
    }

}
