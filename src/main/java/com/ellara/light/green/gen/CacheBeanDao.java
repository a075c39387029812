/*
 * Maps TimedKeyValue objects to rows of the CACHE_BEAN table for greenDAO: a nullable Long id, a
 * unique text key, and text value, time and past time. DaoMaster drives the static createTable and
 * dropTable. AbstractDao calls the instance methods as it inserts, loads and updates rows.
 * bindValues turns an entity into statement parameters, readEntity and readKey turn cursor columns
 * back into fields, and updateKeyAfterInsert writes SQLite's new row id into the entity.
 */
package com.ellara.light.green.gen;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.ellara.light.mainpage.bean.TimedKeyValue;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.database.StandardDatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "CACHE_BEAN" (cache rows: one per key).
 */
public class CacheBeanDao extends AbstractDao<TimedKeyValue, Long> {

    public static final String TABLENAME = "CACHE_BEAN";

    /**
     * Properties of entity TimedKeyValue.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinals match the column order in createTable and are one less than the bind index; for
         * example, Value is ordinal 2, bound at 3 and read at offset + 2.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Key = new Property(1, String.class, "key", false, "KEY");
        public final static Property Value = new Property(2, String.class, "value", false, "VALUE");
        public final static Property Time = new Property(3, String.class, "time", false, "TIME");
        public final static Property Past_time = new Property(4, String.class, "past_time", false, "PAST_TIME");
    }

    public CacheBeanDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // KEY is UNIQUE, so a plain insert of a key that is already stored fails, although SQLite
        // still lets several rows hold a NULL key.
        db.execSQL("CREATE TABLE " + constraint + "\"CACHE_BEAN\" (" +
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," +
                "\"KEY\" TEXT UNIQUE," +
                "\"VALUE\" TEXT," +
                "\"TIME\" TEXT," +
                "\"PAST_TIME\" TEXT);");
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"CACHE_BEAN\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, TimedKeyValue entity) {
        // Statements are reused and null fields are skipped below, so clearing is what turns a
        // skipped field into NULL instead of the previous entity's value.
        stmt.clearBindings();

        Long id = entity.getId();
        // A null id leaves column 1 NULL, which lets AUTOINCREMENT pick the next id.
        if (id != null) {
            stmt.bindLong(1, id);
        }

        String key = entity.getKey();
        if (key != null) {
            stmt.bindString(2, key);
        }

        String value = entity.getValue();
        if (value != null) {
            stmt.bindString(3, value);
        }

        String time = entity.getTime();
        if (time != null) {
            stmt.bindString(4, time);
        }

        String past_time = entity.getPast_time();
        if (past_time != null) {
            stmt.bindString(5, past_time);
        }
    }

    /** The platform statement goes through the same binding as above. */
    @Override
    protected final void bindValues(SQLiteStatement stmt, TimedKeyValue entity) {
        bindValues(new StandardDatabaseStatement(stmt), entity);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset is where this entity's columns start in the cursor row, 0 for a plain query on
        // this table.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public TimedKeyValue readEntity(Cursor cursor, int offset) {
        TimedKeyValue entity = new TimedKeyValue();
        readEntity(cursor, entity, offset);
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, TimedKeyValue entity, int offset) {
        // Each column is checked with isNull first so that NULL becomes a null field instead of a
        // value such as 0.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setKey(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setValue(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setTime(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setPast_time(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
    }

    @Override
    protected final Long updateKeyAfterInsert(TimedKeyValue entity, long rowId) {
        // After an insert with a null id, the id SQLite chose, for example 7, is copied back so
        // that later updates and deletes find the row.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(TimedKeyValue entity) {
        if (entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(TimedKeyValue entity) {
        // An entity with a null id counts as not yet stored.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
}
