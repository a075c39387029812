package event;

import base.BaseResult;
import com.ellara.light.mainpage.bean.DayTaskBean;
import java.util.List;

/**
 * 任务列表 返回结果
 */
public class TaskEvent extends BaseResult {

    private final boolean isSuccess;
    private final String nameStr;
    private final List<DayTaskBean> dayTaskList;

    public TaskEvent(boolean isSuccess, String nameStr, List<DayTaskBean> dayTaskList) {
        this.isSuccess = isSuccess;
        this.nameStr = nameStr;
        this.dayTaskList = dayTaskList;
    }

    public boolean isSuccess() {
        return isSuccess;
    }

    public String getNameStr() {
        return nameStr;
    }

    public List<DayTaskBean> getDayTaskList() {
        return dayTaskList;
    }
}
