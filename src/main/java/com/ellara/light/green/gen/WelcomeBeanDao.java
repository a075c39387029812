/*
 * Maps BannerItem objects to rows of WELCOME_BEAN for greenDAO's AbstractDao. The row key is the
 * Long field ids in _id, while id is a separate String stored in the ID column. bindValues,
 * readEntity and the key methods all use the order _id, IMG_URL, ID, TYPE, which matches the
 * Properties ordinals.
 */
package com.ellara.light.green.gen;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.ellara.light.mainpage.bean.BannerItem;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.database.StandardDatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "WELCOME_BEAN" (welcome images kept for the next start).
 */
public class WelcomeBeanDao extends AbstractDao<BannerItem, Long> {

    public static final String TABLENAME = "WELCOME_BEAN";

    /**
     * Properties of entity BannerItem.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ids is the primary key in _id; Id further down is an ordinary text column named ID, not
         * the key.
         */
        public final static Property Ids = new Property(0, Long.class, "ids", true, "_id");
        public final static Property Img_url = new Property(1, String.class, "img_url", false, "IMG_URL");
        public final static Property Id = new Property(2, String.class, "id", false, "ID");
        public final static Property Type = new Property(3, String.class, "type", false, "TYPE");
    }

    public WelcomeBeanDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // There is no UNIQUE or NOT NULL constraint here, so duplicate items are stored as
        // separate rows and any text column may be NULL.
        db.execSQL("CREATE TABLE " + constraint + "\"WELCOME_BEAN\" (" +
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," +
                "\"IMG_URL\" TEXT," +
                "\"ID\" TEXT," +
                "\"TYPE\" TEXT);");
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"WELCOME_BEAN\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, BannerItem entity) {
        // Every field below is optional, so clearing first makes each one that is skipped NULL.
        stmt.clearBindings();

        Long ids = entity.getIds();
        // A null ids leaves _id NULL, so SQLite assigns a new key on insert.
        if (ids != null) {
            stmt.bindLong(1, ids);
        }

        String img_url = entity.getImg_url();
        if (img_url != null) {
            stmt.bindString(2, img_url);
        }

        // The String id goes to position 3, the ID column, separate from the numeric key bound at
        // position 1.
        String id = entity.getId();
        if (id != null) {
            stmt.bindString(3, id);
        }

        String type = entity.getType();
        if (type != null) {
            stmt.bindString(4, type);
        }
    }

    /** The platform statement goes through the same binding as above. */
    @Override
    protected final void bindValues(SQLiteStatement stmt, BannerItem entity) {
        bindValues(new StandardDatabaseStatement(stmt), entity);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public BannerItem readEntity(Cursor cursor, int offset) {
        BannerItem entity = new BannerItem();
        readEntity(cursor, entity, offset);
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, BannerItem entity, int offset) {
        // Every column is null-checked, so NULL values come back as null fields.
        entity.setIds(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setImg_url(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setId(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setType(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
    }

    @Override
    protected final Long updateKeyAfterInsert(BannerItem entity, long rowId) {
        // The new row id goes into ids, not id, because ids holds the key.
        entity.setIds(rowId);
        return rowId;
    }

    @Override
    public Long getKey(BannerItem entity) {
        if (entity != null) {
            return entity.getIds();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(BannerItem entity) {
        // Only ids counts as the key; an item whose String id is set but whose ids is null has no
        // key.
        return entity.getIds() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
}
