/*
 * Persists LikeBean entries in LIKE_BEAN: an auto-assigned Long id, a unique text key, a text
 * value and a required int type. bindValues fills parameters 1 to 4 and readEntity reads offsets 0
 * to 3 in the same order. On insert a null id lets SQLite choose one, which updateKeyAfterInsert
 * copies back into the entity.
 */
package com.ellara.light.green.gen;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.ellara.light.mainpage.bean.LikeBean;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.database.StandardDatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "LIKE_BEAN" (praised chapters and comments: one per key).
 */
public class LikeBeanDao extends AbstractDao<LikeBean, Long> {

    public static final String TABLENAME = "LIKE_BEAN";

    /**
     * Properties of entity LikeBean.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinal n is read at offset + n and bound at n + 1; for example, Type is ordinal 3 and
         * bound at 4.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Key = new Property(1, String.class, "key", false, "KEY");
        public final static Property Value = new Property(2, String.class, "value", false, "VALUE");
        public final static Property Type = new Property(3, int.class, "type", false, "TYPE");
    }

    public LikeBeanDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // KEY UNIQUE allows one row per key text, so a plain insert of an existing key fails. TYPE
        // is NOT NULL because it is a primitive int that is always bound.
        db.execSQL("CREATE TABLE " + constraint + "\"LIKE_BEAN\" (" +
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," +
                "\"KEY\" TEXT UNIQUE," +
                "\"VALUE\" TEXT," +
                "\"TYPE\" INTEGER NOT NULL);");
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"LIKE_BEAN\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, LikeBean entity) {
        // Clearing matters because id, key and value are skipped when null and the statement is
        // reused.
        stmt.clearBindings();

        Long id = entity.getId();
        // Leaving id unbound on a new entity lets AUTOINCREMENT assign it.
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
        // type is bound unconditionally because an int is never null.
        stmt.bindLong(4, entity.getType());
    }

    /** The platform statement goes through the same binding as above. */
    @Override
    protected final void bindValues(SQLiteStatement stmt, LikeBean entity) {
        bindValues(new StandardDatabaseStatement(stmt), entity);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public LikeBean readEntity(Cursor cursor, int offset) {
        LikeBean entity = new LikeBean();
        readEntity(cursor, entity, offset);
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, LikeBean entity, int offset) {
        // Nullable columns go through isNull so that NULL becomes a null field instead of a value
        // such as 0.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setKey(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setValue(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        // type has no null check because its column is NOT NULL.
        entity.setType(cursor.getInt(offset + 3));
    }

    @Override
    protected final Long updateKeyAfterInsert(LikeBean entity, long rowId) {
        // Copies the SQLite row id into the entity, for example 15, so that a later update targets
        // that row.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(LikeBean entity) {
        if (entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(LikeBean entity) {
        // A null id marks an entity that has never been inserted.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
}
