/*
 * An immutable task list result carrying a success flag, a name string and the daily TaskProgress
 * list. The list reference is kept as given, so the poster and every subscriber share one list
 * object.
 */
package event;

import base.BaseResult;
import com.ellara.light.mainpage.bean.TaskProgress;
import java.util.List;

/**
 * 任务列表 返回结果
 */
public class TaskEvent extends BaseResult {

    private final boolean isSuccess;
    private final String nameStr;
    private final List<TaskProgress> dayTaskList;

    public TaskEvent(boolean isSuccess, String nameStr, List<TaskProgress> dayTaskList) {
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

    public List<TaskProgress> getDayTaskList() {
        return dayTaskList;
    }
}
