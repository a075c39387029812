/*
 * Persists ReadRecord2 reading records in READ_HISTORY. An auto-assigned Long id is the key, and
 * the book id is UNIQUE, so each book has at most one row. bindValues fills parameters 1 to 14 and
 * readEntity reads cursor offsets 0 to 13 in the same column order. String fields may be NULL,
 * while int and long fields are always bound and read without null checks. A new record's id is
 * left null so that SQLite picks it, and updateKeyAfterInsert copies it back.
 */
package com.ellara.light.green.gen;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.ellara.light.mainpage.bean.ReadRecord2;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.database.StandardDatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "READ_HISTORY" (local read records: one per comic (Bookid)).
 */
public class ReadHistoryDao extends AbstractDao<ReadRecord2, Long> {

    public static final String TABLENAME = "READ_HISTORY";

    /**
     * Properties of entity ReadRecord2.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinal n is read at offset + n and bound at n + 1; for example, Show_time is ordinal 7
         * and bound at 8.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Bookid = new Property(1, int.class, "bookid", false, "BOOKID");
        public final static Property Read_ime = new Property(2, String.class, "read_ime", false, "READ_IME");
        public final static Property Chapter_id = new Property(3, int.class, "chapter_id", false, "CHAPTER_ID");
        public final static Property Chapter_name = new Property(4, String.class, "chapter_name", false, "CHAPTER_NAME");
        public final static Property Cover = new Property(5, String.class, "cover", false, "COVER");
        public final static Property Last_update_chapter_name = new Property(6, String.class, "last_update_chapter_name", false, "LAST_UPDATE_CHAPTER_NAME");
        /**
         * Show_time is the only long property; it is bound and read at full 64-bit width, while
         * the other number fields are int.
         */
        public final static Property Show_time = new Property(7, long.class, "show_time", false, "SHOW_TIME");
        public final static Property Book_name = new Property(8, String.class, "book_name", false, "BOOK_NAME");
        public final static Property Read_page = new Property(9, int.class, "read_page", false, "READ_PAGE");
        public final static Property Sequence = new Property(10, int.class, "sequence", false, "SEQUENCE");
        public final static Property Uid = new Property(11, String.class, "uid", false, "UID");
        public final static Property Token = new Property(12, String.class, "token", false, "TOKEN");
        public final static Property Online = new Property(13, int.class, "online", false, "ONLINE");
    }

    public ReadHistoryDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // BOOKID UNIQUE makes a plain insert fail for a book that is already in history, so the
        // existing row has to be updated or replaced instead. Every non-text column other than _id
        // is NOT NULL to match the primitives that are always bound.
        db.execSQL("CREATE TABLE " + constraint + "\"READ_HISTORY\" (" +
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," +
                "\"BOOKID\" INTEGER NOT NULL UNIQUE," +
                "\"READ_IME\" TEXT," +
                "\"CHAPTER_ID\" INTEGER NOT NULL," +
                "\"CHAPTER_NAME\" TEXT," +
                "\"COVER\" TEXT," +
                "\"LAST_UPDATE_CHAPTER_NAME\" TEXT," +
                "\"SHOW_TIME\" INTEGER NOT NULL," +
                "\"BOOK_NAME\" TEXT," +
                "\"READ_PAGE\" INTEGER NOT NULL," +
                "\"SEQUENCE\" INTEGER NOT NULL," +
                "\"UID\" TEXT," +
                "\"TOKEN\" TEXT," +
                "\"ONLINE\" INTEGER NOT NULL);");
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"READ_HISTORY\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, ReadRecord2 entity) {
        // Clearing is needed because the statement is reused and null Strings below are skipped
        // rather than bound.
        stmt.clearBindings();

        Long id = entity.getId();
        // New records keep id null so that column 1 stays NULL and AUTOINCREMENT assigns the next
        // id.
        if (id != null) {
            stmt.bindLong(1, id);
        }
        // bookid is an int and is always bound; two records with the same bookid collide on the
        // UNIQUE column.
        stmt.bindLong(2, entity.getBookid());

        String read_ime = entity.getRead_ime();
        if (read_ime != null) {
            stmt.bindString(3, read_ime);
        }
        stmt.bindLong(4, entity.getChapter_id());

        String chapter_name = entity.getChapter_name();
        if (chapter_name != null) {
            stmt.bindString(5, chapter_name);
        }

        String cover = entity.getCover();
        if (cover != null) {
            stmt.bindString(6, cover);
        }

        String last_update_chapter_name = entity.getLast_update_chapter_name();
        if (last_update_chapter_name != null) {
            stmt.bindString(7, last_update_chapter_name);
        }
        // show_time is bound as a full long, while the int fields are widened to long by bindLong.
        stmt.bindLong(8, entity.getShow_time());

        String book_name = entity.getBook_name();
        if (book_name != null) {
            stmt.bindString(9, book_name);
        }
        stmt.bindLong(10, entity.getRead_page());
        stmt.bindLong(11, entity.getSequence());

        String uid = entity.getUid();
        if (uid != null) {
            stmt.bindString(12, uid);
        }

        String token = entity.getToken();
        if (token != null) {
            stmt.bindString(13, token);
        }
        // online is an int column like the others, and bindLong widens it.
        stmt.bindLong(14, entity.getOnline());
    }

    /** The platform statement goes through the same binding as above. */
    @Override
    protected final void bindValues(SQLiteStatement stmt, ReadRecord2 entity) {
        bindValues(new StandardDatabaseStatement(stmt), entity);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset is where this table's columns start in the cursor row; the id is a Long and may
        // be NULL, so it is checked first.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public ReadRecord2 readEntity(Cursor cursor, int offset) {
        ReadRecord2 entity = new ReadRecord2();
        readEntity(cursor, entity, offset);
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, ReadRecord2 entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        // Primitive columns are read directly because their columns are NOT NULL.
        entity.setBookid(cursor.getInt(offset + 1));
        entity.setRead_ime(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setChapter_id(cursor.getInt(offset + 3));
        entity.setChapter_name(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setCover(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setLast_update_chapter_name(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        // getLong keeps all 64 bits of show_time.
        entity.setShow_time(cursor.getLong(offset + 7));
        entity.setBook_name(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setRead_page(cursor.getInt(offset + 9));
        entity.setSequence(cursor.getInt(offset + 10));
        // uid and token go through isNull like the other text columns, so an unset value comes
        // back as null rather than an empty string.
        entity.setUid(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
        entity.setToken(cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12));
        entity.setOnline(cursor.getInt(offset + 13));
    }

    @Override
    protected final Long updateKeyAfterInsert(ReadRecord2 entity, long rowId) {
        // After an insert, for example with row id 42, the entity's id becomes 42 so that later
        // updates and deletes use it.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(ReadRecord2 entity) {
        if (entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(ReadRecord2 entity) {
        // A null id means the record has not been inserted, so it has no row to update yet.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
}
