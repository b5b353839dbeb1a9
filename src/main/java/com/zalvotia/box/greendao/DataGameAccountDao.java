/*
 * Maps DataGameAccount objects to rows of one SQLite table for greenDAO. createTable and dropTable
 * manage the table, bindValues writes an entity into a prepared statement, and readEntity fills an
 * entity from a cursor. The Properties ordinals 0 to 3 fix the column order, and the CREATE
 * statement, the bind positions and the read offsets must all keep that same order. The row id is
 * the SQLite rowid, assigned on insert and written back to the entity.
 */
package com.zalvotia.box.greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.zalvotia.box.model.bean.DataGameAccount;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.database.StandardDatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "DATA_GAME_ACCOUNT". The status flag is not stored.
 */
public class DataGameAccountDao extends AbstractDao<DataGameAccount, Long> {

    public static final String TABLENAME = "DATA_GAME_ACCOUNT";

    /**
     * Properties of entity DataGameAccount.
     */
    public static class Properties {
        /**
         * Ordinal 0 and the true flag mark id as the primary key, stored in the _id column.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property GameName = new Property(1, String.class, "gameName", false, "GAME_NAME");
        public final static Property GameAccount = new Property(2, String.class, "gameAccount", false, "GAME_ACCOUNT");
        public final static Property GamePass = new Property(3, String.class, "gamePass", false, "GAME_PASS");
    }

    public DataGameAccountDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    public static void createTable(Database db, boolean ifNotExists) {
        // INTEGER PRIMARY KEY makes _id an alias of the rowid, so a row inserted with no id bound
        // gets a new unique value.
        db.execSQL("CREATE TABLE " + (ifNotExists ? "IF NOT EXISTS " : "") + "\"DATA_GAME_ACCOUNT\" (" +
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"GAME_NAME\" TEXT," + // 1: gameName
                "\"GAME_ACCOUNT\" TEXT," + // 2: gameAccount
                "\"GAME_PASS\" TEXT);"); // 3: gamePass
    }

    public static void dropTable(Database db, boolean ifExists) {
        db.execSQL("DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"DATA_GAME_ACCOUNT\"");
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, DataGameAccount entity) {
        // Statements are reused, so the old bindings must be cleared. Without this, a null field
        // skips its bind and keeps the previous entity's value instead of becoming NULL.
        stmt.clearBindings();
        Long id = entity.getId();
        if (id != null) {
            // Bind indexes are 1-based, so the property with ordinal n binds at n + 1.
            stmt.bindLong(1, id);
        }
        String gameName = entity.getGameName();
        if (gameName != null) {
            stmt.bindString(2, gameName);
        }
        String gameAccount = entity.getGameAccount();
        if (gameAccount != null) {
            stmt.bindString(3, gameAccount);
        }
        String gamePass = entity.getGamePass();
        if (gamePass != null) {
            stmt.bindString(4, gamePass);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, DataGameAccount entity) {
        bindValues(new StandardDatabaseStatement(stmt), entity);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset lets the columns start partway through a row; the key is the first column after
        // it.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public DataGameAccount readEntity(Cursor cursor, int offset) {
        DataGameAccount entity = new DataGameAccount();
        readEntity(cursor, entity, offset);
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, DataGameAccount entity, int offset) {
        // Every column is nullable, so isNull is checked before each get, and a NULL comes back as
        // a Java null.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setGameName(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setGameAccount(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setGamePass(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
    }

    @Override
    protected final Long updateKeyAfterInsert(DataGameAccount entity, long rowId) {
        // Copies the new rowid into the entity, so later updates or deletes of this same object
        // reach this row. For example, the first insert into an empty table sets id to 1.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(DataGameAccount entity) {
        return entity != null ? entity.getId() : null;
    }

    @Override
    public boolean hasKey(DataGameAccount entity) {
        // An entity with a null id is treated as not yet stored.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
}
