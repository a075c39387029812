package app.result;

import base.BaseResult;

/**
 * Fixed pair of a show flag and a name; pullSuccess only wraps the constructor.
 */
public class ShowResult2 extends BaseResult {
    private final boolean isShow;
    private final String name;

    public ShowResult2(boolean isShow, String name) {
        this.isShow = isShow;
        this.name = name;
    }

    public static ShowResult2 pullSuccess(boolean isShow, String name) {
        return new ShowResult2(isShow, name);
    }

    public boolean isShow() {
        return isShow;
    }

    public String getName() {
        return name;
    }
}
