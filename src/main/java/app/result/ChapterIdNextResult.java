/*
 * Carries an integer id and an integer isNextChapter value, along with a success flag and a
 * message. pullSuccess passes all four through, and pullFale sets the id to -1, isNextChapter to 0
 * and the flag to false.
 */
package app.result;

import base.BaseResult;

public class ChapterIdNextResult extends BaseResult {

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

    /**
     * Only the id has a setter, so a failed result can later be given a real id while its flag
     * stays false.
     */
    public void setId(int id) {
        this.id = id;
    }

    public ChapterIdNextResult(int id,int isNextChapter,boolean isSuccess, String message) {
        this.isSuccess = isSuccess;
        this.message = message;
        this.id = id;
        this.isNextChapter = isNextChapter;
    }
    public static ChapterIdNextResult pullSuccess(int id,int isNextChapter,boolean isSuccess, String message) {
        return new ChapterIdNextResult(id,isNextChapter,isSuccess,message);
    }

    public static ChapterIdNextResult pullFale(String message) {
        return new ChapterIdNextResult(-1,0,false,message);
    }

    public boolean isSuccess() {
        return isSuccess;
    }

    public String getMessage() {
        return message;
    }

}
