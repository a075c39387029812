/*
 * Maps SearchKeywordBean objects to rows of SEARCH_KEY_WORD for greenDAO's AbstractDao. bindValues
 * writes an entity into an insert or update statement, readEntity builds one back from a cursor
 * row, and the key methods keep the Long _id in step with the entity. Columns run _id, KEYWORD,
 * TYPE, SEARCH_TIME, matching the Properties ordinals 0 to 3 and bind positions 1 to 4.
 */
package com.ellara.light.green.gen;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.ellara.light.mainpage.bean.SearchKeywordBean;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.database.StandardDatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "SEARCH_KEY_WORD" (search history: one per keyword).
 */
public class SearchKeyWordDao extends AbstractDao<SearchKeywordBean, Long> {

    public static final String TABLENAME = "SEARCH_KEY_WORD";

    /**
     * Properties of entity SearchKeywordBean.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Keyword = new Property(1, String.class, "keyword", false, "KEYWORD");
        /**
         * Type and SearchTime are primitives, so they can never be null and map to NOT NULL
         * columns.
         */
        public final static Property Type = new Property(2, int.class, "type", false, "TYPE");
        public final static Property SearchTime = new Property(3, long.class, "searchTime", false, "SEARCH_TIME");
    }

    public SearchKeyWordDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // KEYWORD is UNIQUE, so a second insert of the same keyword fails rather than adding a
        // row. SQLite still accepts several NULL keywords.
        db.execSQL("CREATE TABLE " + constraint + "\"SEARCH_KEY_WORD\" (" +
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," +
                "\"KEYWORD\" TEXT UNIQUE," +
                "\"TYPE\" INTEGER NOT NULL," +
                "\"SEARCH_TIME\" INTEGER NOT NULL);");
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"SEARCH_KEY_WORD\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, SearchKeywordBean entity) {
        // Resets all four parameters to NULL, so a field skipped below cannot carry over a value
        // from an earlier bind.
        stmt.clearBindings();

        Long id = entity.getId();
        // With no id, _id stays NULL and SQLite picks the next AUTOINCREMENT value, which
        // updateKeyAfterInsert then stores.
        if (id != null) {
            stmt.bindLong(1, id);
        }

        String keyword = entity.getKeyword();
        if (keyword != null) {
            stmt.bindString(2, keyword);
        }
        // Both primitives are bound without a null check, which keeps the NOT NULL constraints
        // satisfied; for example type 2 and searchTime 1700000000 go to positions 3 and 4.
        stmt.bindLong(3, entity.getType());
        stmt.bindLong(4, entity.getSearchTime());
    }

    /** The platform statement goes through the same binding as above. */
    @Override
    protected final void bindValues(SQLiteStatement stmt, SearchKeywordBean entity) {
        bindValues(new StandardDatabaseStatement(stmt), entity);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public SearchKeywordBean readEntity(Cursor cursor, int offset) {
        SearchKeywordBean entity = new SearchKeywordBean();
        readEntity(cursor, entity, offset);
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, SearchKeywordBean entity, int offset) {
        // Each column is read at offset plus its ordinal, so the same code works for a joined row
        // whose columns do not start at 0.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setKeyword(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setType(cursor.getInt(offset + 2));
        entity.setSearchTime(cursor.getLong(offset + 3));
    }

    @Override
    protected final Long updateKeyAfterInsert(SearchKeywordBean entity, long rowId) {
        // Gives the entity its generated key, so a later update or delete finds this row.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(SearchKeywordBean entity) {
        if (entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(SearchKeywordBean entity) {
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
}
