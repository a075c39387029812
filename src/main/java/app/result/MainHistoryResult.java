/*
 * Carries a list of ReadHistory entries plus two optional detail beans, an AlbumBean and an
 * AuthorBean, alongside a success flag, message, isLoadmore, numeric code and nameStr. pullSuccess
 * sets code 200 and stores the list and both beans as supplied, so either bean may be null if the
 * caller passes null. pullFale sets the flag to false and clears all three payloads to null,
 * keeping only isLoadmore, message, nameStr and the caller's code. The list, code and both beans
 * have setters, while the flags, message and nameStr are final.
 */
package app.result;

import base.BaseResult;
import com.ellara.light.mainpage.bean.AlbumBean;
import com.ellara.light.mainpage.bean.AuthorBean;
import com.ellara.light.mainpage.bean.ReadHistory;
import java.util.List;

public class MainHistoryResult extends BaseResult {
    private final boolean isSuccess; //是否成功
    private final String message; //信息
    private final boolean isLoadmore;//是否加载更多
    private int code; //信息编码
    private final String nameStr;
    private List<ReadHistory> mainHistoryBaseBeanList; //数据对象
    /**
     * Stays null on every failure result, and on a success result whenever the caller passes null.
     */
    private AlbumBean album; //专辑详情信息
    private AuthorBean authorBean;

    /**
     * Eight parameters with code sixth and the two beans last; the album comes before the author,
     * so keep that order when adding fields.
     */
    public MainHistoryResult(boolean isLoadmore, boolean isSuccess, String message, List<ReadHistory> mainHistoryBaseBeanList, String nameStr, int code, AlbumBean album, AuthorBean authorBean) {
        this.isSuccess = isSuccess;
        this.message = message;
        this.isLoadmore = isLoadmore;
        this.mainHistoryBaseBeanList = mainHistoryBaseBeanList;
        this.nameStr = nameStr;
        this.code = code;
        this.album = album;
        this.authorBean = authorBean;
    }

    public static MainHistoryResult pullSuccess(boolean isLoadmore, boolean isSuccess, String message, List<ReadHistory> mainHistoryBaseBeanList, String nameStr, AlbumBean album, AuthorBean authorBean) {
        return new MainHistoryResult(isLoadmore, isSuccess, message, mainHistoryBaseBeanList, nameStr, 200, album, authorBean);
    }

    /**
     * All three payloads are null here, e.g. pullFale(true, msg, name, 500) yields isLoadmore
     * true, flag false, code 500 and null list, album and author.
     */
    public static MainHistoryResult pullFale(boolean isLoadmore, String message,String nameStr,int code) {
        return new MainHistoryResult(isLoadmore, false, message, null,nameStr,code, null, null);
    }


    public boolean isSuccess() {
        return isSuccess;
    }

    public String getMessage() {
        return message;
    }

    public boolean isLoadmore() {
        return isLoadmore;
    }

    public List<ReadHistory> getMainHistoryBaseBeanList() {
        return mainHistoryBaseBeanList;
    }

    public void setMainHistoryBaseBeanList(List<ReadHistory> mainHistoryBaseBeanList) {
        this.mainHistoryBaseBeanList = mainHistoryBaseBeanList;
    }

    public String getNameStr() {
        return nameStr;
    }

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public AlbumBean getAlbum() {
        return album;
    }

    public void setAlbum(AlbumBean album) {
        this.album = album;
    }

    public AuthorBean getAuthorBean() {
        return authorBean;
    }

    public void setAuthorBean(AuthorBean authorBean) {
        this.authorBean = authorBean;
    }
}
