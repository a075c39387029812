/*
 * Static helpers that store, read and remove TimedKeyValue records through the greenDAO session
 * returned by BaseYZKApplication.getDaoInstant(). A single insert is wrapped in a one-element list
 * and passed to insertBatch, so both paths share the same insert-or-replace call.
 */
package x;

import com.ellara.light.BaseYZKApplication;
import com.ellara.light.green.gen.CacheBeanDao;
import com.ellara.light.mainpage.bean.TimedKeyValue;
import com.ellara.light.publicutils.AppUiHelper;

import java.util.LinkedList;
import java.util.List;

public class CacheBeanStore {

    /**
     * A null record is ignored rather than passed on to the DAO.
     */
    public static void insertCacheBeanBean(TimedKeyValue cacheBean) {
        if (cacheBean == null)
            return;
        List<TimedKeyValue> list = new LinkedList<>();
        list.add(cacheBean);
        insertBatch(list);
    }

    public static void insertBatch(List<TimedKeyValue> cacheBeanList) {
        // insertOrReplaceInTx writes the whole list in one transaction and replaces any row with
        // the same primary key. The true flag has greenDAO set generated keys back on the
        // entities.
        BaseYZKApplication.getDaoInstant().getCacheBeanDao().insertOrReplaceInTx(cacheBeanList, true);
    }

    public static void deleteCacheBeanBean(TimedKeyValue cacheBean) {
        BaseYZKApplication.getDaoInstant().getCacheBeanDao().delete(cacheBean);
    }

    public static void deleteAll() {
        try {
            // Within this class, only this call is guarded: a failure here goes to
            // AppUiHelper.getException, while errors from the other methods reach the caller.
            BaseYZKApplication.getDaoInstant().getCacheBeanDao().deleteAll();
        } catch (Exception e) {
            AppUiHelper.getException(e);
        }
    }

    public static void updateCacheBeanBean(TimedKeyValue cacheBean) {
        BaseYZKApplication.getDaoInstant().getCacheBeanDao().update(cacheBean);
    }

    public static List<TimedKeyValue> queryCacheBeanBean() {
        return BaseYZKApplication.getDaoInstant().getCacheBeanDao().queryBuilder()
                .list();
    }

    /**
     * @param key 查询出保存的一个
     */
    public static TimedKeyValue queryCacheBeanOneBean(String key) {
        // unique() returns null when no row matches and throws when more than one row has this
        // key.
        return BaseYZKApplication.getDaoInstant().getCacheBeanDao().queryBuilder()
                .where(CacheBeanDao.Properties.Key.eq(key)).unique();
    }

}
