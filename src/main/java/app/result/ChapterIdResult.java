/*
 * Holds an integer id, an integer isNextChapter value, a success flag and a message, all filled
 * through its two factories. pullSuccess copies every argument, and pullFale fixes the id at -1,
 * isNextChapter at 0 and the flag at false.
 */
package app.result;

import base.BaseResult;

public class ChapterIdResult extends BaseResult {

    private boolean isSuccess;
    private String message;
    private int id;
    private int isNextChapter;

    public int getIsNextChapter() {
        return isNextChapter;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    /**
     * The argument order is id, isNextChapter, flag, message; the two ints sit next to each other
     * and are easy to swap by mistake.
     */
    public ChapterIdResult(int id,int isNextChapter,boolean isSuccess, String message) {
        this.isSuccess = isSuccess;
        this.message = message;
        this.id = id;
        this.isNextChapter = isNextChapter;
    }
    public static ChapterIdResult pullSuccess(int id,int isNextChapter,boolean isSuccess, String message) {
        return new ChapterIdResult(id,isNextChapter,isSuccess,message);
    }

    public static ChapterIdResult pullFale(String message) {
        return new ChapterIdResult(-1,0,false,message);
    }

    public boolean isSuccess() {
        return isSuccess;
    }

    public String getMessage() {
        return message;
    }

}
