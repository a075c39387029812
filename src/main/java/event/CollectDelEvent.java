/*
 * An immutable result of deleting favourites, carrying a success flag, a code, a name string and a
 * list of integers, all set once in the constructor.
 */
package event;

import base.BaseResult;
import java.util.List;

/**
 * 删除收藏 返回结果
 */
public class CollectDelEvent extends BaseResult {

    private final boolean isSuccess;
    private final int code;
    private final String nameStr;
    /**
     * The list is stored as given, not copied, so later changes by the poster show through to
     * subscribers.
     */
    private final List<Integer> list;

    public CollectDelEvent(boolean isSuccess, int code, String nameStr, List<Integer> list) {
        this.isSuccess = isSuccess;
        this.code = code;
        this.nameStr = nameStr;
        this.list = list;
    }

    public boolean isSuccess() {
        return isSuccess;
    }

    public int getCode() {
        return code;
    }

    public String getNameStr() {
        return nameStr;
    }

    public List<Integer> getList() {
        return list;
    }
}
