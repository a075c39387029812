/*
 * Wraps the greenDAO DownCartoonBeanDao, taken from the application's DAO session, in static calls
 * that save, update, delete and query downloaded chapter rows. String ids and states go through
 * toInt first. Text that is not a number gives null from the single-chapter lookup and an empty
 * list from the list queries, and in those cases no query is run.
 */
package com.ellara.light.mainpage.down;

import com.ellara.light.BaseYZKApplication;
import com.ellara.light.green.gen.DownCartoonBeanDao;

import java.util.ArrayList;
import java.util.List;

/**
 * 下载章节的本地记录(greenDAO 表 DOWN_CARTOON_BEAN，每个章节一行)
 */
public class DownCartoonDao {

    /**
     * Fetched anew on each call; nothing is cached in this class.
     */
    private static DownCartoonBeanDao dao() {
        return BaseYZKApplication.getDaoInstant().getDownCartoonBeanDao();
    }

    public static void insertDownCartoonBean(DownCartoonBean bean) {
        dao().insertOrReplace(bean);
    }

    /**
     * 已有的章节被替换
     */
    public static void insertBatch(List<DownCartoonBean> beans) {
        // The whole list is written in one transaction.
        dao().insertOrReplaceInTx(beans);
    }

    public static void updateDownCartoonBean(DownCartoonBean bean) {
        // greenDAO update matches the stored row by the bean's key, so the bean must correspond to
        // a row already in the table.
        dao().update(bean);
    }

    public static void updateDownCartoonBean(List<DownCartoonBean> beans) {
        dao().updateInTx(beans);
    }

    public static void deleteDownBean(DownCartoonBean bean) {
        dao().delete(bean);
    }

    public static void deleteBatchs(List<DownCartoonBean> beans) {
        dao().deleteInTx(beans);
    }

    public static List<DownCartoonBean> queryDownCartoonBean() {
        return dao().loadAll();
    }

    /**
     * 这个用户下载的章节
     */
    public static List<DownCartoonBean> queryDownCartoonBean(String uid) {
        return dao().queryBuilder().where(DownCartoonBeanDao.Properties.Uid.eq(uid)).list();
    }

    public static DownCartoonBean queryForChapterIdIdDownCartoonOneBean(String chapterId) {
        Integer id = toInt(chapterId);
        // The int is cast to long so it boxes to a Long key for load; a key with no row gives
        // null.
        return id == null ? null : dao().load((long) id);
    }

    /**
     * 一本书的全部章节；书的id不是数字时为空
     */
    public static List<DownCartoonBean> queryForBookIdDownCartoonBean(String bookId) {
        Integer id = toInt(bookId);
        if (id == null) {
            return new ArrayList<>();
        }
        return dao().queryBuilder().where(DownCartoonBeanDao.Properties.Bookid.eq(id)).list();
    }

    /**
     * 一本书处于这个下载状态的章节
     */
    public static List<DownCartoonBean> queryForBookIdDownCartoonBean(String bookId, int state) {
        Integer id = toInt(bookId);
        if (id == null) {
            return new ArrayList<>();
        }
        return dao().queryBuilder().where(DownCartoonBeanDao.Properties.Bookid.eq(id),
                DownCartoonBeanDao.Properties.DownloadState.eq(state)).list();
    }

    /**
     * 所有书中处于这个下载状态的章节
     */
    public static List<DownCartoonBean> queryForStatusDownCartoonAllBean(String state) {
        Integer value = toInt(state);
        if (value == null) {
            return new ArrayList<>();
        }
        return dao().queryBuilder().where(DownCartoonBeanDao.Properties.DownloadState.eq(value)).list();
    }

    /**
     * Integer.valueOf throws NumberFormatException for null, for text such as "12a" and for values
     * past the int range such as "3000000000", so each of these becomes null here.
     */
    private static Integer toInt(String number) {
        try {
            return Integer.valueOf(number);
        } catch (NumberFormatException e) {
            return null;
        }
    }
}
