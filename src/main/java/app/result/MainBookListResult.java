/*
 * Delivers a list of BookListItem entries together with a success flag, message, isLoadmore and an
 * isCache flag. It has no numeric code. pullSuccess passes every field through as given, including
 * isCache. pullFale takes only isLoadmore and a message, and fills in the rest itself: a false
 * flag, a null list, an empty nameStr and isCache false.
 */
package app.result;

import base.BaseResult;
import com.ellara.light.mainpage.bean.BookListItem;
import java.util.List;

public class MainBookListResult extends BaseResult {
    private final boolean isSuccess; //是否成功
    private final String message; //信息
    private final boolean isLoadmore;//是否加载更多
    private final String nameStr;
    private final boolean isCache;//是否缓存
    /**
     * Package-private, unlike the other fields, so other classes in app.result can read or write
     * the list directly as well as through the getter and setter.
     */
    List<BookListItem> mainBookListItemBeans; //数据对象

    /**
     * Nothing here sets a code; success and failure are told apart only by isSuccess and the list.
     */
    public MainBookListResult(boolean isLoadmore, boolean isSuccess, String message, List<BookListItem> mainBookListItemBeans, String nameStr,boolean isCache) {
        this.isSuccess = isSuccess;
        this.message = message;
        this.isLoadmore = isLoadmore;
        this.nameStr = nameStr;
        this.isCache = isCache;
        this.mainBookListItemBeans = mainBookListItemBeans;
    }

    public static MainBookListResult pullSuccess(boolean isLoadmore, boolean isSuccess, String message, List<BookListItem> mainBookListItemBeans, String nameStr,boolean isCache) {
        return new MainBookListResult(isLoadmore, isSuccess, message, mainBookListItemBeans, nameStr,isCache);
    }
    public static MainBookListResult pullFale(boolean isLoadmore,String message) {
        // A failure result never reports itself as cached and carries "" rather than null for
        // nameStr, so getNameStr is non-null on this path.
        return new MainBookListResult(isLoadmore, false, message, null, "",false);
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
