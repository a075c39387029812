/*
 * Wraps a BookItem list together with a success flag, a message, a nameStr label and an integer
 * id. pullSuccess forwards every argument unchanged, while pullFale needs only a message and fills
 * in the rest with defaults.
 */
package app.result;

import java.util.List;

import com.ellara.light.mainpage.bean.BookItem;

public class ItemsResult extends base.BaseResult {
    private final boolean isSuccess;
    private final String message;
    private List<BookItem> items;
    private final String nameStr;
    private final int id;

    public ItemsResult(boolean isSuccess, String message, List<BookItem> items, String nameStr,int id) {
        this.isSuccess = isSuccess;

        this.message = message;
        this.items = items;
        this.nameStr = nameStr;
        this.id=id;
    }

    public static ItemsResult pullSuccess(boolean isSuccess, String message,  List<BookItem> items, String nameStr,int id) {
        return new ItemsResult(isSuccess, message, items, nameStr,id);
    }

    /**
     * Failure gives isSuccess false, a null item list, an empty nameStr and id 0, so getItems must
     * be null-checked when isSuccess is false.
     */
    public static ItemsResult pullFale(String message) {
        return new ItemsResult(false, message, null, "",0);
    }

    public int getId() {
        return id;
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

    public List<BookItem> getItems() {
        return items;
    }

    public void setItems(List<BookItem> items) {
        this.items = items;
    }
}
