/*
 * An immutable XHW record carrying a name string and a single UniverseXHWHistoryBean, with no
 * success flag; both are stored exactly as passed.
 */
package events;

import base.BaseResult;
import bean.UniverseXHWHistoryBean;

/**
 * 小黑屋记录
 */
public class XhwEvent extends BaseResult {

    private final String nameStr;
    private final UniverseXHWHistoryBean myBean;

    public XhwEvent(String nameStr, UniverseXHWHistoryBean myBean) {
        this.nameStr = nameStr;
        this.myBean = myBean;
    }

    public String getNameStr() {
        return nameStr;
    }

    public UniverseXHWHistoryBean getMyBean() {
        return myBean;
    }
}
