/*
 * Stores an integer isNextChapter value with a success flag and a message. Both factories go
 * through the one constructor: pullSuccess copies its arguments, and pullFale uses 0, false and
 * the given message.
 */
package app.result;

import base.BaseResult;

public class NextChapterStateResult extends BaseResult {

    private boolean isSuccess;
    private String message;
    private int isNextChapter;

    public NextChapterStateResult(int isNextChapter,boolean isSuccess, String message) {
        this.isSuccess = isSuccess;
        this.message = message;
        this.isNextChapter = isNextChapter;
    }
    /**
     * The flag is not forced true here, so a caller may build a failed result this way while
     * keeping a nonzero isNextChapter.
     */
    public static NextChapterStateResult pullSuccess(int isNextChapter,boolean isSuccess, String message) {
        return new NextChapterStateResult(isNextChapter,isSuccess,message);
    }

    public static NextChapterStateResult pullFale(String message) {
        return new NextChapterStateResult(0,false,message);
    }

    public boolean isSuccess() {
        return isSuccess;
    }

    public String getMessage() {
        return message;
    }

    public int getIsNextChapter() {
        return isNextChapter;
    }

    public void setIsNextChapter(int isNextChapter) {
        this.isNextChapter = isNextChapter;
    }
}
