/*
 * Wraps two lists of TaskProgress entries, newTaskList and dayTaskList, with a success flag, a
 * message and a name string. pullSuccess passes every argument through, while pullFale forces the
 * flag false and sets both lists to null. Both lists can be replaced afterwards.
 */
package app.result;

import base.BaseResult;
import com.ellara.light.mainpage.bean.TaskProgress;

import java.util.List;

public class TaskListResult extends BaseResult {

    private final boolean isSuccess;
    private final String message;
    private List<TaskProgress> newTaskList;
    private List<TaskProgress> dayTaskList;
    private final String nameStr;

    /**
     * The two lists come after the name string, with newTaskList first. Because both lists share
     * one type, passing them in the wrong order swaps them silently.
     */
    public TaskListResult(boolean isSuccess, String message, String nameStr, List<TaskProgress> newTaskList, List<TaskProgress> dayTaskList) {
        this.isSuccess = isSuccess;
        this.message = message;
        this.nameStr = nameStr;
        this.newTaskList = newTaskList;
        this.dayTaskList = dayTaskList;
    }

    public static TaskListResult pullSuccess(boolean isSuccess, String message, String nameStr, List<TaskProgress> newTaskList, List<TaskProgress> dayTaskList) {
        return new TaskListResult(isSuccess,message,nameStr,newTaskList,dayTaskList);
    }

    public static TaskListResult pullFale(String message, String nameStr) {
        return new TaskListResult(false,message,nameStr,null,null);
    }

    public boolean isSuccess() {
        return isSuccess;
    }

    public String getMessage() {
        return message;
    }

    public List<TaskProgress> getNewTaskList() {
        return newTaskList;
    }

    public void setNewTaskList(List<TaskProgress> newTaskList) {
        this.newTaskList = newTaskList;
    }

    public List<TaskProgress> getDayTaskList() {
        return dayTaskList;
    }

    public void setDayTaskList(List<TaskProgress> dayTaskList) {
        this.dayTaskList = dayTaskList;
    }

    public String getNameStr() {
        return nameStr;
    }

}
