package event;

import base.BaseResult;
import com.ellara.light.mainpage.bean.ComicUpdate;
import java.util.List;

/**
 * 收藏列表 返回结果
 */
public class MainCollectEvent extends BaseResult {

    private final boolean isSuccess;
    private final int code;
    private final boolean loadmore;
    private final List<ComicUpdate> mainCollectBaseBeanList;

    public MainCollectEvent(boolean isSuccess, int code, boolean loadmore, List<ComicUpdate> mainCollectBaseBeanList) {
        this.isSuccess = isSuccess;
        this.code = code;
        this.loadmore = loadmore;
        this.mainCollectBaseBeanList = mainCollectBaseBeanList;
    }

    public boolean isSuccess() {
        return isSuccess;
    }

    public int getCode() {
        return code;
    }

    public boolean isLoadmore() {
        return loadmore;
    }

    public List<ComicUpdate> getMainCollectBaseBeanList() {
        return mainCollectBaseBeanList;
    }
}
