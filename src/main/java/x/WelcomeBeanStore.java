/*
 * Stores BannerItem entries in the WelcomeBean table through the shared greenDAO session, with
 * single and batch insert-or-replace, deletion and listing.
 */
package x;

import com.ellara.light.BaseYZKApplication;
import com.ellara.light.mainpage.bean.BannerItem;
import com.ellara.light.publicutils.AppUiHelper;

import java.util.List;

public class WelcomeBeanStore {

    public static void insertWelcomeBean(BannerItem item) {
        // The single insert and delete have no try block, so their errors reach the caller.
        // deleteAllBean, queryWelcomeBeans and insertBatch catch and report theirs instead.
        BaseYZKApplication.getDaoInstant().getWelcomeBeanDao().insertOrReplaceInTx(item);
    }

    public static void deleteWelcomeBean(BannerItem item) {
        BaseYZKApplication.getDaoInstant().getWelcomeBeanDao().delete(item);
    }


    public static void deleteAllBean() {
        try {
            BaseYZKApplication.getDaoInstant().getWelcomeBeanDao().deleteAll();
        } catch (Exception e) {
            AppUiHelper.getException(e);
        }
    }

    public static List<BannerItem> queryWelcomeBeans() {
        try {
            // Returns null, not an empty list, when the query fails, so callers must check for
            // null.
            return BaseYZKApplication.getDaoInstant().getWelcomeBeanDao().queryBuilder()
                    .list();
        } catch (Exception e1) {
            AppUiHelper.getException(e1);
        }
        return null;
    }
    public static void insertBatch(List<BannerItem> list) {
        try {
            // The list is written in one transaction, replacing rows with matching primary keys
            // and setting generated keys back on the items.
            BaseYZKApplication.getDaoInstant().getWelcomeBeanDao().insertOrReplaceInTx(list, true);
        } catch (Exception e) {
            AppUiHelper.getException(e);
        }
    }

}
