/*
 * Checks that rows written through the generated DAOs of the shared DaoSession can be read back by
 * a second session opened on the same database. A setting is written twice under one title and a
 * read record once, and the new session then finds them by title, by book id and by online type.
 */
package com.ellara.light.green.gen;

import com.ellara.light.BaseYZKApplication;
import com.ellara.light.mainpage.bean.Announcement;
import com.ellara.light.mainpage.bean.ReadRecord2;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Collections;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

/**
 * Writes as x.SaveSettingStore and x.ReadHistoryStore do, reads as they query, through a new session.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = BaseYZKApplication.class)
public class DaoSessionTest {

    @Test
    public void keepsASettingAndAReadRecordAcrossANewSession() {
        DaoSession session = BaseYZKApplication.getDaoInstant();
        session.getSaveSettingBeanDao().insertOrReplaceInTx(Collections.singletonList(new Announcement(null, "setting_mobile_net", "", true)), true);
        // The second write reuses the title with a null key. The query below expects to find only
        // the later content and flag, and greenDAO's unique() expects at most one matching row.
        session.getSaveSettingBeanDao().insertOrReplaceInTx(Collections.singletonList(new Announcement(null, "setting_mobile_net", "off", false)), true);
        ReadRecord2 record = new ReadRecord2();
        record.setBookid(12);
        record.setChapter_id(34);
        record.setRead_ime("1700000000");
        record.setOnline(ReadRecord2.TYPE_ONLINE_TWO);
        session.getReadHistoryDao().insertOrReplaceInTx(Collections.singletonList(record), true);

        // A new DaoMaster over the same database gives a session with its own identity scope. Its
        // reads therefore come from the database, not from entities the first session still holds.
        DaoSession fresh = new DaoMaster(session.getDatabase()).newSession();
        Announcement setting = fresh.getSaveSettingBeanDao().queryBuilder()
                .where(SaveSettingBeanDao.Properties.Title.eq("setting_mobile_net")).unique();
        assertEquals("off", setting.getContent());
        assertFalse(setting.getIsOpen());
        // The book id set as the int 12 is matched here through the string "12".
        assertEquals(34, fresh.getReadHistoryDao().queryBuilder()
                .where(ReadHistoryDao.Properties.Bookid.eq("12")).unique().getChapter_id());
        List<ReadRecord2> online = fresh.getReadHistoryDao().queryBuilder()
                .where(ReadHistoryDao.Properties.Online.eq(ReadRecord2.TYPE_ONLINE_TWO))
                .orderDesc(ReadHistoryDao.Properties.Read_ime).list();
        assertEquals(1, online.size());
    }
}
