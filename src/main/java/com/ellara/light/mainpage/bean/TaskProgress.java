/*
 * Tracks a Task together with a complete_count and a take_bonus flag.
 */
package com.ellara.light.mainpage.bean;

import com.ellara.light.base.BaseBean;

public class TaskProgress extends BaseBean{
    /**
     * These fields have package access. complete_count starts at 0, take_bonus at false, and task
     * at null.
     */
    int complete_count;
    boolean take_bonus;
    Task task;

    public boolean isTake_bonus() {
        return take_bonus;
    }

    public void setTake_bonus(boolean take_bonus) {
        this.take_bonus = take_bonus;
    }

    public int getComplete_count() {
        return complete_count;
    }

    public void setComplete_count(int complete_count) {
        this.complete_count = complete_count;
    }

    public Task getTask() {
        return task;
    }

    public void setTask(Task task) {
        this.task = task;
    }
}
