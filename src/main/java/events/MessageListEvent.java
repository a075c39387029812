/*
 * An immutable result for private messages with one user: a success flag, the poster's loadmore
 * flag and the MessageContent list. Unlike the other list results here, it carries no name string;
 * the list is held by reference.
 */
package events;

import base.BaseResult;
import com.ellara.light.mainpage.bean.MessageContent;

import java.util.List;

/**
 * 和一个用户的私信 返回结果
 */
public class MessageListEvent extends BaseResult {

    private final boolean isSuccess;
    private final boolean loadmore;
    private final List<MessageContent> listBeans;

    public MessageListEvent(boolean isSuccess, boolean loadmore, List<MessageContent> listBeans) {
        this.isSuccess = isSuccess;
        this.loadmore = loadmore;
        this.listBeans = listBeans;
    }

    public boolean isSuccess() {
        return isSuccess;
    }

    public boolean isLoadmore() {
        return loadmore;
    }

    public List<MessageContent> getListBeans() {
        return listBeans;
    }
}
