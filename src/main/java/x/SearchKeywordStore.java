/*
 * Keeps a history of search keywords in the SearchKeyWord table. An insert through
 * insertSearchBean first removes any stored row with the same keyword, so a repeated search is
 * stored as a fresh row. The queries return null when the database call fails.
 */
package x;

import com.ellara.light.BaseYZKApplication;
import com.ellara.light.green.gen.SearchKeyWordDao;
import com.ellara.light.mainpage.bean.SearchKeywordBean;
import com.ellara.light.publicutils.AppUiHelper;

import java.util.List;

public class SearchKeywordStore {

    public static void insertSearchBean(SearchKeywordBean searchBean) {
        if (searchBean == null)
            return;
        try {
            // The old row is deleted before the insert, and the two run as separate operations. If
            // the insert fails after the delete, the keyword is left removed.
            SearchKeywordBean searchKeywordBean = queryKeyword(searchBean.getKeyword());
            if (searchKeywordBean != null) {
                deleteSearchBean(searchKeywordBean);
            }
            BaseYZKApplication.getDaoInstant().getSearchKeyWordDao().insertOrReplaceInTx(searchBean);
        } catch (Exception e) {
            AppUiHelper.getException(e);
        }
    }

    public static void deleteSearchBean(SearchKeywordBean search) {
        BaseYZKApplication.getDaoInstant().getSearchKeyWordDao().delete(search);
    }

    public static void deleteSearchAllBean() {
        BaseYZKApplication.getDaoInstant().getSearchKeyWordDao().deleteAll();
    }

    public static List<SearchKeywordBean> querySearchBean() {
        try {
            return BaseYZKApplication.getDaoInstant().getSearchKeyWordDao().queryBuilder()
                    .list();

        } catch (Exception e) {
            // This query prints the stack trace rather than calling AppUiHelper.getException like
            // the other catches in this file, and then returns null.
            e.printStackTrace();
        }
        return null;
    }
    /**查找一个
     * @param keyword 查询出保存的一个
     */
    public static SearchKeywordBean queryKeyword(String keyword) {
        try {
            // unique() throws when a keyword has more than one row. That is caught and null is
            // returned, so insertSearchBean then deletes nothing before inserting.
            return BaseYZKApplication.getDaoInstant().getSearchKeyWordDao().queryBuilder()
                    .where(SearchKeyWordDao.Properties.Keyword.eq(keyword)).unique();
        } catch (Exception e) {
            AppUiHelper.getException(e);
        }
        return null;
    }

}
