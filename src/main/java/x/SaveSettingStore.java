/*
 * Stores simple settings as Announcement rows in the SaveSettingBean table: the title holds the
 * setting key, the content holds its value and isOpen holds a flag. setSettingBean builds such a
 * row and sends it through insertSettingBean and insertBatch, and querySetting reads it back by
 * title.
 */
package x;

import com.ellara.light.BaseYZKApplication;
import com.ellara.light.green.gen.SaveSettingBeanDao;
import com.ellara.light.mainpage.bean.Announcement;
import com.ellara.light.publicutils.AppUiHelper;

import java.util.LinkedList;
import java.util.List;

public class SaveSettingStore {

    public static void insertSettingBean(Announcement setting) {
        if (setting == null)
            return;
        // Errors from the insert are caught and reported, so the caller cannot tell whether the
        // write succeeded.
        try {
            List<Announcement> list2 = new LinkedList<>();
            list2.add(setting);
            insertBatch(list2);
        } catch (Exception e) {
            AppUiHelper.getException(e);
        }
    }

    /**
     * Builds a new Announcement each time with only title, content and isOpen filled in, and
     * writes it with insert-or-replace. querySetting reads it back by title with unique(), which
     * throws if a title ends up on more than one row; that exception is caught and null is
     * returned.
     */
    public static void setSettingBean(String key, String value,boolean isSave) {
        Announcement record = new Announcement();
        record.setTitle(key);
        record.setContent(value);
        record.setIsOpen(isSave);
        insertSettingBean(record);
    }

    public static void updateBean(Announcement announcement) {
        try {
            BaseYZKApplication.getDaoInstant().getSaveSettingBeanDao().update(announcement);
        } catch (Exception e) {
            AppUiHelper.getException(e);
        }
    }

    /**查找一个
     * @param key 查询出保存的一个
     */
    public static Announcement querySetting(String key) {
        try {
            return BaseYZKApplication.getDaoInstant().getSaveSettingBeanDao().queryBuilder()
                    .where(SaveSettingBeanDao.Properties.Title.eq(key)).unique();
        } catch (Exception e) {
            AppUiHelper.getException(e);
        }
        return null;
    }


    /**
     * 批量插入，已有的记录会被替换
     */
    public static void insertBatch(List<Announcement> settings) {
        // There is no catch here. Exceptions are only swallowed when this is reached through
        // insertSettingBean.
        BaseYZKApplication.getDaoInstant().getSaveSettingBeanDao().insertOrReplaceInTx(settings, true);
    }

}
