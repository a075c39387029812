/*
 * Result of a home page load. It carries a success flag, a message, whether it was a load-more, a
 * name, whether it came from cache, and the HomePage data. The HomePage data is the only field
 * that can change after construction.
 */
package app.result;

import base.BaseResult;

import com.ellara.light.mainpage.bean.HomePage;

public class LoadResult extends BaseResult {
    private final boolean isSuccess;
    private final String message;
    private final boolean isLoadmore;
    private final String nameStr;
    private final boolean isCache;
    private HomePage mainRecommendsBaseBeans;

    public LoadResult(boolean isLoadmore, boolean isSuccess, String message, HomePage mainRecommendsBaseBeans, String name, boolean isCache) {
        this.isSuccess = isSuccess;
        this.message = message;
        this.isLoadmore = isLoadmore;
        this.nameStr = name;
        this.isCache = isCache;
        this.mainRecommendsBaseBeans = mainRecommendsBaseBeans;
    }

    /**
     * isSuccess is passed through unchanged, so this factory can also build a failed result.
     */
    public static LoadResult pullSuccess(boolean isLoadmore, boolean isSuccess, String message, HomePage mainRecommendsBaseBeans, String name, boolean isCache) {
        return new LoadResult(isLoadmore, isSuccess, message, mainRecommendsBaseBeans, name, isCache);
    }

    public static LoadResult pullFale(boolean isLoadmore, String message) {
        // A failure has null HomePage data, an empty name and isCache false, so callers check
        // isSuccess before reading the data.
        return new LoadResult(isLoadmore, false, message, null, "", false);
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

    public HomePage getMainRecommendsBaseBeans() {
        return mainRecommendsBaseBeans;
    }

    public void setMainRecommendsBaseBeans(HomePage mainRecommendsBaseBeans) {
        this.mainRecommendsBaseBeans = mainRecommendsBaseBeans;
    }

    public String getNameStr() {
        return nameStr;
    }
}
