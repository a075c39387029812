/*
 * Registers the seven DAO classes against schema version 1 and creates their tables. A DaoMaster
 * built on an open Database hands out DaoSessions that all draw on its per-DAO configuration map.
 * OpenHelper creates every table when the database file is first made.
 */
package com.ellara.light.green.gen;

import android.content.Context;

import org.greenrobot.greendao.AbstractDaoMaster;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseOpenHelper;
import org.greenrobot.greendao.identityscope.IdentityScopeType;

/**
 * Master of DAO (schema version 1): knows all DAOs.
 */
public class DaoMaster extends AbstractDaoMaster {
    public static final int SCHEMA_VERSION = 1;

    /** Creates underlying database table using DAOs. */
    public static void createAllTables(Database db, boolean ifNotExists) {
        // Each call runs one CREATE TABLE; with ifNotExists false, a table that already exists
        // makes execSQL throw.
        CacheBeanDao.createTable(db, ifNotExists);
        LikeBeanDao.createTable(db, ifNotExists);
        ReadHistoryDao.createTable(db, ifNotExists);
        SaveSettingBeanDao.createTable(db, ifNotExists);
        SearchKeyWordDao.createTable(db, ifNotExists);
        WelcomeBeanDao.createTable(db, ifNotExists);
        DownCartoonBeanDao.createTable(db, ifNotExists);
    }

    public DaoMaster(Database db) {
        super(db, SCHEMA_VERSION);
        // Registering builds the config entry that DaoSession later looks up by class.
        registerDaoClass(CacheBeanDao.class);
        registerDaoClass(LikeBeanDao.class);
        registerDaoClass(ReadHistoryDao.class);
        registerDaoClass(SaveSettingBeanDao.class);
        registerDaoClass(SearchKeyWordDao.class);
        registerDaoClass(WelcomeBeanDao.class);
        registerDaoClass(DownCartoonBeanDao.class);
    }

    public DaoSession newSession() {
        // The no-argument form uses Session scope, so one session returns the same object for the
        // same row.
        return new DaoSession(db, IdentityScopeType.Session, daoConfigMap);
    }

    public DaoSession newSession(IdentityScopeType type) {
        return new DaoSession(db, type, daoConfigMap);
    }

    /**
     * Calls {@link #createAllTables(Database, boolean)} in {@link #onCreate(Database)} -
     */
    public static abstract class OpenHelper extends DatabaseOpenHelper {
        public OpenHelper(Context context, String name) {
            super(context, name, SCHEMA_VERSION);
        }

        @Override
        public void onCreate(Database db) {
            // onCreate runs only for a new database, where no table exists yet, so false is
            // passed.
            createAllTables(db, false);
        }
    }
}
