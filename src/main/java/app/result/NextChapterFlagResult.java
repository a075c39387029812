/*
 * Holds an integer isNextChapter value with a success flag and a message, and only isNextChapter
 * can be changed after construction. pullSuccess passes all three through, while pullFale sets
 * isNextChapter to 0 and the flag to false.
 */
package app.result;

import base.BaseResult;

public class NextChapterFlagResult extends BaseResult {

    private boolean isSuccess;
    private String message;
    private int isNextChapter;

    /**
     * The int comes first, ahead of the flag and the message, in both the constructor and
     * pullSuccess.
     */
    public NextChapterFlagResult(int isNextChapter,boolean isSuccess, String message) {
        this.isSuccess = isSuccess;
        this.message = message;
        this.isNextChapter = isNextChapter;
    }
    public static NextChapterFlagResult pullSuccess(int isNextChapter,boolean isSuccess, String message) {
        return new NextChapterFlagResult(isNextChapter,isSuccess,message);
    }

    public static NextChapterFlagResult pullFale(String message) {
        return new NextChapterFlagResult(0,false,message);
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
