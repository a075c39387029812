/*
 * Carries an integer isNextChapter value, a success flag and a message. pullSuccess stores its
 * arguments unchanged, while pullFale fixes isNextChapter at 0 and the flag at false. Afterwards,
 * only isNextChapter has a setter.
 */
package app.result;

import base.BaseResult;

public class NextChapterResult extends BaseResult {

    private boolean isSuccess;
    private String message;
    private int isNextChapter;

    public NextChapterResult(int isNextChapter,boolean isSuccess, String message) {
        this.isSuccess = isSuccess;
        this.message = message;
        this.isNextChapter = isNextChapter;
    }
    public static NextChapterResult pullSuccess(int isNextChapter,boolean isSuccess, String message) {
        return new NextChapterResult(isNextChapter,isSuccess,message);
    }

    /**
     * A failed result reads 0 for isNextChapter, the same as a success built with 0, so check
     * isSuccess to tell the two apart.
     */
    public static NextChapterResult pullFale(String message) {
        return new NextChapterResult(0,false,message);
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
