/*
 * Holds a RecommendGroup payload with a success flag, message, isLoadmore, nameStr and isCache,
 * and has no numeric code. pullSuccess copies every argument through as given. pullFale takes only
 * isLoadmore and a message, then sets the flag false, the payload null, nameStr to "" and isCache
 * false.
 */
package app.result;

import base.BaseResult;
import com.ellara.light.mainpage.bean.RecommendGroup;

public class MainRecommendsResult extends BaseResult {
    private final boolean isSuccess; //是否成功
    private final String message; //信息
    private final boolean isLoadmore;//是否加载更多
    private final String nameStr;
    private final boolean isCache;//是否缓存
    /**
     * A single RecommendGroup object, not a list, despite the plural name; it is null on every
     * failure.
     */
    private RecommendGroup mainRecommendsBaseBeans; //数据对象

    public MainRecommendsResult(boolean isLoadmore, boolean isSuccess, String message, RecommendGroup mainRecommendsBaseBeans, String nameStr,boolean isCache) {
        this.isSuccess = isSuccess;
        this.message = message;
        this.isLoadmore = isLoadmore;
        this.nameStr = nameStr;
        this.isCache = isCache;
        this.mainRecommendsBaseBeans = mainRecommendsBaseBeans;
    }

    public static MainRecommendsResult pullSuccess(boolean isLoadmore, boolean isSuccess, String message, RecommendGroup mainRecommendsBaseBeans, String nameStr, boolean isCache) {
        return new MainRecommendsResult(isLoadmore, isSuccess, message, mainRecommendsBaseBeans, nameStr, isCache);
    }
    /**
     * nameStr becomes "" rather than null, so getNameStr can be compared without a null check on
     * this path.
     */
    public static MainRecommendsResult pullFale(boolean isLoadmore, String message) {
        return new MainRecommendsResult(isLoadmore, false, message, null, "",false);
    }



    /**
     * Always false for results built by pullFale; only pullSuccess can report true.
     */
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

    public RecommendGroup getMainRecommendsBaseBeans() {
        return mainRecommendsBaseBeans;
    }

    public void setMainRecommendsBaseBeans(RecommendGroup mainRecommendsBaseBeans) {
        this.mainRecommendsBaseBeans = mainRecommendsBaseBeans;
    }

    public String getNameStr() {
        return nameStr;
    }
}
