/*
 * Keeps reading-history records (ReadRecord2) in the greenDAO ReadHistory table, with plain
 * inserts, updates, deletes and queries. It also has merge inserts, which convert a record's
 * Read_ime to seconds with TimeUtils.getSecondNumber and compare it with the Show_time already
 * stored for the same book. The merge methods and deleteBatch find each book through
 * queryReadHistoryOneBean(String), so they depend on bookid matching a single row. Most methods
 * catch exceptions and report them through AppUiHelper.getException. The queries that catch then
 * return null, so callers must handle null as well as empty lists.
 */
package x;

import com.ellara.light.BaseYZKApplication;
import com.ellara.light.green.gen.ReadHistoryDao;
import com.ellara.light.mainpage.bean.ReadRecord2;
import com.ellara.light.publicutils.AppUiHelper;

import java.util.LinkedList;
import java.util.List;

import app.input.TimeUtils;

public class ReadHistoryStore {


    /**
     * Null is ignored. Otherwise the record goes through insertBatch, so an existing row with the
     * same primary key is replaced without any time comparison.
     */
    public static void insertReadHistoryBean(ReadRecord2 readRecord) {
        if (readRecord == null)
            return;
        List<ReadRecord2> list2 = new LinkedList<>();
        list2.add(readRecord);
        insertBatch(list2);
    }

    public static void deleteReadHistoryBean(ReadRecord2 readRecord) {
        BaseYZKApplication.getDaoInstant().getReadHistoryDao().delete(readRecord);
    }

    public static void deleteAllReadHistoryBean() {
        BaseYZKApplication.getDaoInstant().getReadHistoryDao().deleteAll();
    }

    public static void updateReadHistoryBean(ReadRecord2 readHistory) {
        try {
            BaseYZKApplication.getDaoInstant().getReadHistoryDao().update(readHistory);
        } catch (Exception e) {
            AppUiHelper.getException(e);
        }
    }

    /**
     *更新数据
     */
    public static void updateReadHistoryList(List<ReadRecord2> HistoryList) {
        try {
            BaseYZKApplication.getDaoInstant().getReadHistoryDao().updateInTx(HistoryList);
        } catch (Exception e) {
            AppUiHelper.getException(e);
        }
    }

    public static List<ReadRecord2> queryReadHistoryBean() {
        return BaseYZKApplication.getDaoInstant().getReadHistoryDao().queryBuilder()
                .list();
    }

    /**排序查询，按阅读时间倒序
     * @param isonline Online 字段的值
     */
    public static List<ReadRecord2> queryReadHistoryOneBean(int  isonline) {
        // Filters on the Online column and sorts by Read_ime, newest first. On a database error it
        // returns null rather than an empty list.
        try {
            return BaseYZKApplication.getDaoInstant().getReadHistoryDao().queryBuilder()
                    .where(ReadHistoryDao.Properties.Online.eq(isonline)).orderDesc(ReadHistoryDao.Properties.Read_ime).list();
        } catch (Exception e) {
            AppUiHelper.getException(e);
        }
        return null;
    }

    /**查找一个
     * @param bookId 查询出保存的一个
     */
    public static ReadRecord2 queryReadHistoryOneBean(String bookId) {
        try {
            // unique() returns null for no match. If more than one row has this bookid it throws,
            // which is caught and also ends in null, so duplicates look the same to callers as a
            // missing book.
            return BaseYZKApplication.getDaoInstant().getReadHistoryDao().queryBuilder()
                    .where(ReadHistoryDao.Properties.Bookid.eq(bookId)).unique();
        } catch (Exception e) {
            AppUiHelper.getException(e);
        }
        return null;
    }

    /**查最新的一条记录
     */
    public static ReadRecord2 queryReadHistoryOneBean() {
        try {
            // Sorting by Show_time in descending order and limiting to one row makes unique()
            // return the record with the latest Show_time, or null when the table is empty.
            return BaseYZKApplication.getDaoInstant().getReadHistoryDao().queryBuilder()
                    .orderDesc(ReadHistoryDao.Properties.Show_time).limit(1).unique();
        } catch (Exception e) {
            AppUiHelper.getException(e);
        }
        return null;
    }

    /**
     * 批量插入，已有的记录会被替换
     */
    public static void insertBatch(List<ReadRecord2> readRecordList) {
        // There is no try block here, so a failure propagates to callers such as
        // insertReadHistoryBean.
        BaseYZKApplication.getDaoInstant().getReadHistoryDao().insertOrReplaceInTx(readRecordList, true);
    }

    /**
     * 批量插入，已有记录且显示时间不早于新记录时保留已有记录
     */
    public static void insertAllBatch(List<ReadRecord2> readRecordList) {
        try {
            List<ReadRecord2> list = new LinkedList<>();
            // A null or empty list skips the database entirely.
            if (readRecordList != null && readRecordList.size() > 0) {
                for (int i = 0; i < readRecordList.size(); i++) {
                    ReadRecord2 record = readRecordList.get(i);
                    if (record != null) {
                        // Each entry triggers its own lookup by bookid, so n records cost n
                        // queries before the single transactional write.
                        ReadRecord2 readRecord = queryReadHistoryOneBean("" + record.getBookid());
                        // Read_ime is converted to seconds so it can be compared with the numeric
                        // Show_time of the stored row.
                        long time = TimeUtils.getSecondNumber(record.getRead_ime());
                        if (readRecord != null) {
                            // The stored row wins a tie. With a stored Show_time of 1000 and an
                            // incoming 1000, the stored row is kept and only gets the new book
                            // name copied onto it. An incoming 1001 would put the new record in
                            // its place.
                            if (readRecord.getShow_time() >=time) {
                                readRecord.setBook_name(record.getBook_name());
                                list.add(readRecord);
                            } else {
                                // The newer record takes its own converted time as Show_time,
                                // which is the column queryReadHistoryOneBean() sorts on.
                                record.setShow_time(time);
                                list.add(record);
                            }
                        } else {
                            record.setShow_time(time);
                            list.add(record);
                        }
                    }
                }

                // All kept or replaced rows are written together. If an exception occurs in the
                // loop above, the catch skips this write and nothing from the call is stored.
                BaseYZKApplication.getDaoInstant().getReadHistoryDao().insertOrReplaceInTx(list, true);
            }
        } catch (Exception e) {
            AppUiHelper.getException(e);
        }
    }
    /**
     * 插入one
     */
    public static void insertOneBatch(ReadRecord2 record,String bookid) {
        try {
            List<ReadRecord2> list = new LinkedList<>();
            if (record != null ) {
                // The lookup uses the bookid argument, not record.getBookid(), so the caller must
                // pass the id that belongs to the record.
                ReadRecord2 readRecord = queryReadHistoryOneBean(bookid);
                long time = TimeUtils.getSecondNumber(record.getRead_ime());
                if (readRecord != null) {//有记录
                    // Unlike insertAllBatch, the comparison here is strict and the stored row is
                    // kept unchanged. A stored 1000 against an incoming 1000 takes the else branch
                    // and writes the incoming record.
                    if (readRecord.getShow_time() >time) {
                      list.add(readRecord);
                    } else {
                        record.setShow_time(time);
                        list.add(record);
                    }
                } else {
                    record.setShow_time(time);
                    list.add(record);
                }

                BaseYZKApplication.getDaoInstant().getReadHistoryDao().insertOrReplaceInTx(list, true);
            }
        } catch (Exception e) {
            AppUiHelper.getException(e);
        }
    }

    /**
     * 按 bookid 批量删除
     */
    public static void deleteBatch(List<Integer> list) {
        try {
            if (list != null && list.size() > 0) {
                List<ReadRecord2> list2 = new LinkedList<>();
                for (int i = 0; list.size() > i; i++) {
                    // Each Integer id is turned into a string so the bookid lookup can be reused.
                    // Ids with no stored row are skipped, and all rows found are deleted in one
                    // transaction.
                    ReadRecord2 readRecord = queryReadHistoryOneBean("" + String.valueOf(list.get(i)));
                    if (readRecord != null) {
                        list2.add(readRecord);
                    }
                }
                if (list2 != null && list2.size() > 0) {
                    BaseYZKApplication.getDaoInstant().getReadHistoryDao().deleteInTx(list2);
                }
            }
        } catch (Exception e) {
            AppUiHelper.getException(e);
        }
    }

    public static void deleteBatchs(List<ReadRecord2> list) {
        try {
            if (list != null && list.size() > 0) {
                // Deletes the given entities directly, without looking them up first.
                BaseYZKApplication.getDaoInstant().getReadHistoryDao().deleteInTx(list);
            }
        } catch (Exception e) {
            AppUiHelper.getException(e);
        }
    }

}
