/*
 * Maps DataSearchRecord objects to a three-column table: a nullable rowid key, nullable keyword
 * text and a required creation time. bindValues and readEntity use the Properties ordinals as
 * column positions, so the CREATE statement, the binds and the reads must keep the same order. New
 * rows get their id from SQLite, and it is written back to the entity after insert.
 */
package com.zalvotia.box.greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.zalvotia.box.model.bean.DataSearchRecord;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.database.StandardDatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "DATA_SEARCH_RECORD".
 */
public class DataSearchRecordDao extends AbstractDao<DataSearchRecord, Long> {

    public static final String TABLENAME = "DATA_SEARCH_RECORD";

    /**
     * Properties of entity DataSearchRecord.
     */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Key_word = new Property(1, String.class, "key_word", false, "KEY_WORD");
        /**
         * The type is a primitive long, so the column is NOT NULL and is always bound; a record
         * whose time was never set stores 0.
         */
        public final static Property CreateTime = new Property(2, long.class, "createTime", false, "CREATE_TIME");
    }

    public DataSearchRecordDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    public static void createTable(Database db, boolean ifNotExists) {
        db.execSQL("CREATE TABLE " + (ifNotExists ? "IF NOT EXISTS " : "") + "\"DATA_SEARCH_RECORD\" (" +
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"KEY_WORD\" TEXT," + // 1: key_word
                "\"CREATE_TIME\" INTEGER NOT NULL );"); // 2: createTime
    }

    public static void dropTable(Database db, boolean ifExists) {
        db.execSQL("DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"DATA_SEARCH_RECORD\"");
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, DataSearchRecord entity) {
        // Statements are reused, so without clearing, a null keyword would keep the keyword bound
        // last time.
        stmt.clearBindings();
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        String key_word = entity.getKey_word();
        if (key_word != null) {
            stmt.bindString(2, key_word);
        }
        // Index 3 is ordinal 2 plus one; a primitive value is never null, so there is no check.
        stmt.bindLong(3, entity.getCreateTime());
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, DataSearchRecord entity) {
        bindValues(new StandardDatabaseStatement(stmt), entity);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key is read relative to offset, so this also works when the record's columns start
        // later in the row.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public DataSearchRecord readEntity(Cursor cursor, int offset) {
        DataSearchRecord entity = new DataSearchRecord();
        readEntity(cursor, entity, offset);
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, DataSearchRecord entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setKey_word(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        // No isNull check is needed because the column is NOT NULL.
        entity.setCreateTime(cursor.getLong(offset + 2));
    }

    @Override
    protected final Long updateKeyAfterInsert(DataSearchRecord entity, long rowId) {
        // With the rowid written back, a later insertOrReplace of this same object replaces this
        // row instead of adding a copy.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(DataSearchRecord entity) {
        return entity != null ? entity.getId() : null;
    }

    @Override
    public boolean hasKey(DataSearchRecord entity) {
        // A record with no id is treated as not yet stored.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
}
