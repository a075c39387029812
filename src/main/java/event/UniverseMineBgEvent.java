/*
 * An immutable background list result holding only the UniverseMineBgBean list, with no success
 * flag; the list reference is kept as given.
 */
package event;

import base.BaseResult;
import bean.UniverseMineBgBean;
import java.util.List;

/**
 * 背景列表 返回结果
 */
public class UniverseMineBgEvent extends BaseResult {

    private final List<UniverseMineBgBean> unicerseMineBgBeanBeans;

    public UniverseMineBgEvent(List<UniverseMineBgBean> unicerseMineBgBeanBeans) {
        this.unicerseMineBgBeanBeans = unicerseMineBgBeanBeans;
    }

    public List<UniverseMineBgBean> getUnicerseMineBgBeanBeans() {
        return unicerseMineBgBeanBeans;
    }
}
