/*
 * Holds three final booleans, isShow, isContinue and isFrom, plus a string id and an int isFromId,
 * all fixed at construction. pullSuccess forwards its five arguments in the same order as the
 * constructor.
 */
package app.result;

import base.BaseResult;

public class ShowContinueResult extends BaseResult {

    private final boolean isShow;
    private final String id;
    private final boolean isContinue;
    private final int isFromId;
    private final boolean isFrom;

    public ShowContinueResult(boolean isShow, String id, boolean isContinue, int isFromId, boolean isFrom) {
        this.isShow = isShow;
        this.id = id;
        this.isContinue = isContinue;
        this.isFromId = isFromId;
        this.isFrom = isFrom;
    }
    public static ShowContinueResult pullSuccess(boolean isShow,String id, boolean isContinue, int isFromId, boolean isFrom) {
        return new ShowContinueResult(isShow,id, isContinue, isFromId, isFrom);
    }

    public boolean isShow() {
        return isShow;
    }
    public String getId() {
        return id;
    }

    public boolean isContinue() {
        return isContinue;
    }

    /**
     * Returns the int field, not a boolean, even though it sits beside the isFrom flag.
     */
    public int getIsFromId() {
        return isFromId;
    }

    public boolean isFrom() {
        return isFrom;
    }



}
