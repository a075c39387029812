/*
 * Maps Announcement objects to rows of SAVE_SETTING_BEAN for greenDAO's AbstractDao, which calls
 * these hooks. bindValues fills a statement from an entity, readKey and readEntity rebuild
 * entities from cursor rows, and updateKeyAfterInsert, getKey and hasKey handle the Long row key.
 * Every method uses the same column order: _id, TITLE, CONTENT, IS_OPEN. That order matches the
 * Properties ordinals 0 to 3, statement positions 1 to 4 and cursor offsets +0 to +3.
 */
package com.ellara.light.green.gen;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.ellara.light.mainpage.bean.Announcement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.database.StandardDatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "SAVE_SETTING_BEAN" (settings: one per key (Title)).
 */
public class SaveSettingBeanDao extends AbstractDao<Announcement, Long> {

    public static final String TABLENAME = "SAVE_SETTING_BEAN";

    /**
     * Properties of entity Announcement.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The first argument is the column ordinal, true marks the primary key, and the last
         * argument is the SQL column name that queries use.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Title = new Property(1, String.class, "title", false, "TITLE");
        public final static Property Content = new Property(2, String.class, "content", false, "CONTENT");
        public final static Property IsOpen = new Property(3, boolean.class, "isOpen", false, "IS_OPEN");
    }

    public SaveSettingBeanDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // TITLE is UNIQUE, so inserting a title that already exists fails with a constraint error,
        // while SQLite still allows many rows whose TITLE is NULL. IS_OPEN is NOT NULL, and
        // bindValues always binds 0 or 1 for it.
        db.execSQL("CREATE TABLE " + constraint + "\"SAVE_SETTING_BEAN\" (" +
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," +
                "\"TITLE\" TEXT UNIQUE," +
                "\"CONTENT\" TEXT," +
                "\"IS_OPEN\" INTEGER NOT NULL);");
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"SAVE_SETTING_BEAN\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, Announcement entity) {
        // Clearing first leaves every parameter NULL unless it is bound below; if a statement is
        // reused, a null field would otherwise keep the previous entity's value.
        stmt.clearBindings();

        Long id = entity.getId();
        // A null id leaves _id NULL, and SQLite then assigns a fresh row id under AUTOINCREMENT.
        if (id != null) {
            stmt.bindLong(1, id);
        }

        String title = entity.getTitle();
        if (title != null) {
            stmt.bindString(2, title);
        }

        String content = entity.getContent();
        if (content != null) {
            stmt.bindString(3, content);
        }
        // The boolean is stored as 1 or 0, and readEntity turns any non-zero value back into true.
        stmt.bindLong(4, entity.getIsOpen() ? 1L : 0L);
    }

    /** The platform statement goes through the same binding as above. */
    @Override
    protected final void bindValues(SQLiteStatement stmt, Announcement entity) {
        bindValues(new StandardDatabaseStatement(stmt), entity);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public Announcement readEntity(Cursor cursor, int offset) {
        Announcement entity = new Announcement();
        readEntity(cursor, entity, offset);
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, Announcement entity, int offset) {
        // Offsets are relative: a joined row whose columns start at 4 is read from columns 4 to 7.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setTitle(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setContent(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setIsOpen(cursor.getShort(offset + 3) != 0);
    }

    @Override
    protected final Long updateKeyAfterInsert(Announcement entity, long rowId) {
        // Writes the new row id into the entity, so hasKey then returns true and later updates
        // reach this row.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(Announcement entity) {
        if (entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(Announcement entity) {
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Tells the base class this entity can take its key back after insert, through
        // updateKeyAfterInsert.
        return true;
    }
}
