/*
 * An immutable bookshelf edit-state signal: whether editing is shown, plus a name string;
 * pullSuccess simply calls the constructor.
 */
package event;

import base.BaseResult;

/**
 * 书架编辑状态
 */
public class EditShowEvent extends BaseResult {

    private final boolean show;
    private final String name;

    public EditShowEvent(boolean show, String name) {
        this.show = show;
        this.name = name;
    }

    public static EditShowEvent pullSuccess(boolean show, String name) {
        return new EditShowEvent(show, name);
    }

    public boolean isShow() {
        return show;
    }

    public String getName() {
        return name;
    }
}
