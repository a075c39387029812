/*
 * Persists DownCartoonBean download records in DOWN_CARTOON_BEAN, one row per chapter id, and that
 * chapter id serves directly as the SQLite row id. bindValues writes the 25 fields into statement
 * parameters 1 to 25, and readEntity reads them back from cursor offsets 0 to 24 in the same
 * order. Booleans are stored as 0 or 1, and the five string lists pass through StringListConverter
 * as JSON array text. Because the key comes from the entity rather than from SQLite, the key hooks
 * never assign an id and always report one present.
 */
package com.ellara.light.green.gen;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.ellara.light.mainpage.down.DownCartoonBean;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.converter.PropertyConverter;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.database.StandardDatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;
import org.json.JSONArray;
import org.json.JSONException;

import java.util.ArrayList;
import java.util.List;

/**
 * DAO for table "DOWN_CARTOON_BEAN" (downloaded chapters: one per chapter id).
 */
public class DownCartoonBeanDao extends AbstractDao<DownCartoonBean, Long> {

    public static final String TABLENAME = "DOWN_CARTOON_BEAN";

    /**
     * Properties of entity DownCartoonBean.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinal n is read at offset + n and bound at n + 1; for example, Down_page is ordinal 13
         * and bound at 14. Chapter_id maps to _id, so it is the primary key.
         */
        public final static Property Chapter_id = new Property(0, int.class, "chapter_id", true, "_id");
        public final static Property Bookid = new Property(1, int.class, "bookid", false, "BOOKID");
        public final static Property Book_name = new Property(2, String.class, "book_name", false, "BOOK_NAME");
        public final static Property Book_img = new Property(3, String.class, "book_img", false, "BOOK_IMG");
        public final static Property Book_size = new Property(4, int.class, "book_size", false, "BOOK_SIZE");
        public final static Property Chapter_name = new Property(5, String.class, "chapter_name", false, "CHAPTER_NAME");
        public final static Property Sequence = new Property(6, int.class, "sequence", false, "SEQUENCE");
        public final static Property Prev_chapterid = new Property(7, int.class, "prev_chapterid", false, "PREV_CHAPTERID");
        public final static Property Next_chapterid = new Property(8, int.class, "next_chapterid", false, "NEXT_CHAPTERID");
        /**
         * Boolean properties are stored as INTEGER 0 or 1.
         */
        public final static Property Is_long = new Property(9, boolean.class, "is_long", false, "IS_LONG");
        public final static Property DownloadState = new Property(10, int.class, "downloadState", false, "DOWNLOAD_STATE");
        public final static Property DownloadBookState = new Property(11, int.class, "downloadBookState", false, "DOWNLOAD_BOOK_STATE");
        public final static Property All_down_page = new Property(12, int.class, "all_down_page", false, "ALL_DOWN_PAGE");
        public final static Property Down_page = new Property(13, int.class, "down_page", false, "DOWN_PAGE");
        public final static Property All_book_down_number = new Property(14, int.class, "all_book_down_number", false, "ALL_BOOK_DOWN_NUMBER");
        public final static Property Book_down_number = new Property(15, int.class, "book_down_number", false, "BOOK_DOWN_NUMBER");
        public final static Property Size = new Property(16, int.class, "size", false, "SIZE");
        /**
         * Net_urls through H hold List<String> on the entity; String here is the column type after
         * StringListConverter.
         */
        public final static Property Net_urls = new Property(17, String.class, "net_urls", false, "NET_URLS");
        public final static Property Urls = new Property(18, String.class, "urls", false, "URLS");
        public final static Property Indexs = new Property(19, String.class, "indexs", false, "INDEXS");
        public final static Property W = new Property(20, String.class, "w", false, "W");
        public final static Property H = new Property(21, String.class, "h", false, "H");
        public final static Property Is_licked = new Property(22, boolean.class, "is_licked", false, "IS_LICKED");
        public final static Property Token = new Property(23, String.class, "token", false, "TOKEN");
        public final static Property Uid = new Property(24, String.class, "uid", false, "UID");
    }

    /**
     * One converter instance serves the five list columns in both directions.
     */
    private final StringListConverter listConverter = new StringListConverter();

    public DownCartoonBeanDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // _id is INTEGER PRIMARY KEY without AUTOINCREMENT, so the chapter id itself becomes the
        // row id, and a plain second insert of the same chapter id fails the key constraint.
        // Columns of primitive fields are NOT NULL because bindValues always binds them; only
        // String and list columns may be NULL.
        db.execSQL("CREATE TABLE " + constraint + "\"DOWN_CARTOON_BEAN\" (" +
                "\"_id\" INTEGER PRIMARY KEY NOT NULL ," +
                "\"BOOKID\" INTEGER NOT NULL ," +
                "\"BOOK_NAME\" TEXT ," +
                "\"BOOK_IMG\" TEXT ," +
                "\"BOOK_SIZE\" INTEGER NOT NULL ," +
                "\"CHAPTER_NAME\" TEXT ," +
                "\"SEQUENCE\" INTEGER NOT NULL ," +
                "\"PREV_CHAPTERID\" INTEGER NOT NULL ," +
                "\"NEXT_CHAPTERID\" INTEGER NOT NULL ," +
                "\"IS_LONG\" INTEGER NOT NULL ," +
                "\"DOWNLOAD_STATE\" INTEGER NOT NULL ," +
                "\"DOWNLOAD_BOOK_STATE\" INTEGER NOT NULL ," +
                "\"ALL_DOWN_PAGE\" INTEGER NOT NULL ," +
                "\"DOWN_PAGE\" INTEGER NOT NULL ," +
                "\"ALL_BOOK_DOWN_NUMBER\" INTEGER NOT NULL ," +
                "\"BOOK_DOWN_NUMBER\" INTEGER NOT NULL ," +
                "\"SIZE\" INTEGER NOT NULL ," +
                "\"NET_URLS\" TEXT ," +
                "\"URLS\" TEXT ," +
                "\"INDEXS\" TEXT ," +
                "\"W\" TEXT ," +
                "\"H\" TEXT ," +
                "\"IS_LICKED\" INTEGER NOT NULL ," +
                "\"TOKEN\" TEXT ," +
                "\"UID\" TEXT);");
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"DOWN_CARTOON_BEAN\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, DownCartoonBean entity) {
        // The statement is reused, so clearing leaves any null String or list field NULL instead
        // of the last entity's value.
        stmt.clearBindings();
        // Primitive fields are bound unconditionally because they cannot be null.
        stmt.bindLong(1, entity.getChapter_id());
        stmt.bindLong(2, entity.getBookid());

        String book_name = entity.getBook_name();
        if (book_name != null) {
            stmt.bindString(3, book_name);
        }

        String book_img = entity.getBook_img();
        if (book_img != null) {
            stmt.bindString(4, book_img);
        }
        stmt.bindLong(5, entity.getBook_size());

        String chapter_name = entity.getChapter_name();
        if (chapter_name != null) {
            stmt.bindString(6, chapter_name);
        }
        stmt.bindLong(7, entity.getSequence());
        stmt.bindLong(8, entity.getPrev_chapterid());
        stmt.bindLong(9, entity.getNext_chapterid());
        // true is bound as 1 and false as 0; readEntity treats any non-zero value as true.
        stmt.bindLong(10, entity.getIs_long() ? 1L : 0L);
        stmt.bindLong(11, entity.getDownloadState());
        stmt.bindLong(12, entity.getDownloadBookState());
        stmt.bindLong(13, entity.getAll_down_page());
        stmt.bindLong(14, entity.getDown_page());
        stmt.bindLong(15, entity.getAll_book_down_number());
        stmt.bindLong(16, entity.getBook_down_number());
        stmt.bindLong(17, entity.getSize());

        List<String> net_urls = entity.getNet_urls();
        if (net_urls != null) {
            // Lists are stored as JSON text; for example, the list a.jpg, b.jpg becomes
            // ["a.jpg","b.jpg"], and an empty list is stored as [] rather than NULL.
            stmt.bindString(18, listConverter.convertToDatabaseValue(net_urls));
        }

        List<String> urls = entity.getUrls();
        if (urls != null) {
            stmt.bindString(19, listConverter.convertToDatabaseValue(urls));
        }

        List<String> indexs = entity.getIndexs();
        if (indexs != null) {
            stmt.bindString(20, listConverter.convertToDatabaseValue(indexs));
        }

        List<String> w = entity.getW();
        if (w != null) {
            stmt.bindString(21, listConverter.convertToDatabaseValue(w));
        }

        List<String> h = entity.getH();
        if (h != null) {
            stmt.bindString(22, listConverter.convertToDatabaseValue(h));
        }
        // Same 1 or 0 encoding as is_long.
        stmt.bindLong(23, entity.getIs_licked() ? 1L : 0L);

        String token = entity.getToken();
        if (token != null) {
            stmt.bindString(24, token);
        }

        String uid = entity.getUid();
        if (uid != null) {
            stmt.bindString(25, uid);
        }
    }

    /** The platform statement goes through the same binding as above. */
    @Override
    protected final void bindValues(SQLiteStatement stmt, DownCartoonBean entity) {
        bindValues(new StandardDatabaseStatement(stmt), entity);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // There is no null check because _id is NOT NULL in this table, unlike the nullable ids of
        // the other DAOs.
        return cursor.getLong(offset + 0);
    }

    @Override
    public DownCartoonBean readEntity(Cursor cursor, int offset) {
        DownCartoonBean entity = new DownCartoonBean();
        readEntity(cursor, entity, offset);
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, DownCartoonBean entity, int offset) {
        // getInt reads each stored integer into the entity's int fields.
        entity.setChapter_id(cursor.getInt(offset + 0));
        entity.setBookid(cursor.getInt(offset + 1));
        entity.setBook_name(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setBook_img(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setBook_size(cursor.getInt(offset + 4));
        entity.setChapter_name(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setSequence(cursor.getInt(offset + 6));
        entity.setPrev_chapterid(cursor.getInt(offset + 7));
        entity.setNext_chapterid(cursor.getInt(offset + 8));
        // getShort followed by != 0 turns the stored 0 or 1 back into a boolean.
        entity.setIs_long(cursor.getShort(offset + 9) != 0);
        entity.setDownloadState(cursor.getInt(offset + 10));
        entity.setDownloadBookState(cursor.getInt(offset + 11));
        entity.setAll_down_page(cursor.getInt(offset + 12));
        entity.setDown_page(cursor.getInt(offset + 13));
        entity.setAll_book_down_number(cursor.getInt(offset + 14));
        entity.setBook_down_number(cursor.getInt(offset + 15));
        entity.setSize(cursor.getInt(offset + 16));
        // A NULL column gives a null list, text that is not a JSON array also gives null through
        // the converter, and [] gives an empty list.
        entity.setNet_urls(cursor.isNull(offset + 17) ? null : listConverter.convertToEntityProperty(cursor.getString(offset + 17)));
        entity.setUrls(cursor.isNull(offset + 18) ? null : listConverter.convertToEntityProperty(cursor.getString(offset + 18)));
        entity.setIndexs(cursor.isNull(offset + 19) ? null : listConverter.convertToEntityProperty(cursor.getString(offset + 19)));
        entity.setW(cursor.isNull(offset + 20) ? null : listConverter.convertToEntityProperty(cursor.getString(offset + 20)));
        entity.setH(cursor.isNull(offset + 21) ? null : listConverter.convertToEntityProperty(cursor.getString(offset + 21)));
        entity.setIs_licked(cursor.getShort(offset + 22) != 0);
        entity.setToken(cursor.isNull(offset + 23) ? null : cursor.getString(offset + 23));
        entity.setUid(cursor.isNull(offset + 24) ? null : cursor.getString(offset + 24));
    }

    @Override
    protected final Long updateKeyAfterInsert(DownCartoonBean entity, long rowId) {
        // For an INTEGER PRIMARY KEY the new row id equals the chapter id already on the entity,
        // so nothing is written back.
        return rowId;
    }

    @Override
    public Long getKey(DownCartoonBean entity) {
        if (entity != null) {
            // The int chapter id widens to Long, for example 1024 becomes 1024L, and that is the
            // key used for loads and deletes.
            return (long) entity.getChapter_id();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(DownCartoonBean entity) {
        // The chapter id is a primitive int and is always present, so every entity counts as
        // keyed; a chapter id of 0 is a key like any other.
        return true;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

    /**
     * The page lists are kept as JSON arrays of strings.
     */
    public static class StringListConverter implements PropertyConverter<List<String>, String> {
        @Override
        public List<String> convertToEntityProperty(String databaseValue) {
            List<String> list = new ArrayList<>();
            try {
                // Malformed text makes this constructor throw JSONException, which is caught
                // below.
                JSONArray array = new JSONArray(databaseValue);
                for (int i = 0; i < array.length(); i++) {
                    list.add(array.getString(i));
                }
            } catch (JSONException e) {
                // Unparseable text yields null rather than a partly filled list, the same result
                // as a NULL column.
                return null;
            }
            return list;
        }

        @Override
        public String convertToDatabaseValue(List<String> entityProperty) {
            // Each element becomes one entry of the array, in list order.
            return new JSONArray(entityProperty).toString();
        }
    }
}
