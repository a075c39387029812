/*
 * An immutable complaint reason list result: the MessageTsBean list together with a LoginUserBean,
 * both stored as passed. Unlike most results here, it has no success flag.
 */
package events;

import base.BaseResult;
import com.ellara.light.mainpage.bean.MessageTsBean;
import com.ellara.light.loginpage.bean.LoginUserBean;
import java.util.List;

/**
 * 投诉原因列表
 */
public class MessageTsListEvent extends BaseResult {

    private final List<MessageTsBean> list;
    private final LoginUserBean loginUserBean;

    public MessageTsListEvent(List<MessageTsBean> list, LoginUserBean loginUserBean) {
        this.list = list;
        this.loginUserBean = loginUserBean;
    }

    public List<MessageTsBean> getList() {
        return list;
    }

    public LoginUserBean getLoginUserBean() {
        return loginUserBean;
    }
}
