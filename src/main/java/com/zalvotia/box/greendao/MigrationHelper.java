/*
 * Only tables that already exist are snapshotted, so a DAO that is new in this version is simply
 * created by the listener. Columns are matched by name. A property whose column is missing from
 * the old table is left out of the copy unless its type is primitive, and an old column with no
 * property is lost. The DaoMaster static drop and create methods fit the listener's two callbacks
 * directly.
 */
package com.zalvotia.box.greendao;

import android.database.Cursor;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.internal.DaoConfig;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Schema upgrade that keeps the rows of the given DAOs' tables: each table is copied to a
 * temporary table, all tables are dropped and created again through the listener, and the
 * columns both versions share are copied back. Tables not given lose their rows.
 */
public final class MigrationHelper {

    public interface ReCreateAllTableListener {
        void onCreateAllTables(Database db, boolean ifNotExists);

        void onDropAllTables(Database db, boolean ifExists);
    }

    private MigrationHelper() {
    }

    @SafeVarargs
    public static void migrate(Database db, ReCreateAllTableListener listener,
                               Class<? extends AbstractDao<?, ?>>... daoClasses) {
        List<DaoConfig> copied = new ArrayList<>();
        for (Class<? extends AbstractDao<?, ?>> daoClass : daoClasses) {
            // DaoConfig takes table and column names from the DAO class, so the new schema's names
            // are used throughout.
            DaoConfig config = new DaoConfig(db, daoClass);
            if (!tableExists(db, config.tablename)) {
                continue;
            }
            String temp = quote(config.tablename + "_TEMP");
            // A temp table of the same name from an earlier call on this connection would make
            // CREATE fail, so it is dropped first.
            db.execSQL("DROP TABLE IF EXISTS " + temp);
            // CREATE ... AS SELECT copies only data and column names, not keys or constraints,
            // which is enough for a snapshot. A TEMPORARY table exists only on this connection.
            db.execSQL("CREATE TEMPORARY TABLE " + temp + " AS SELECT * FROM " + quote(config.tablename));
            copied.add(config);
        }

        // Dropping with IF EXISTS and then creating without IF NOT EXISTS brings each table back
        // empty, with the new schema.
        listener.onDropAllTables(db, true);
        listener.onCreateAllTables(db, false);

        for (DaoConfig config : copied) {
            String temp = quote(config.tablename + "_TEMP");
            // These names come from the snapshot, so they are the columns from before the upgrade.
            List<String> oldColumns = Arrays.asList(columnsOf(db, temp));
            StringBuilder columns = new StringBuilder();
            StringBuilder values = new StringBuilder();
            // Example: old columns _id and KEY_WORD, with a new long property CREATE_TIME, give
            // INSERT INTO "DATA_SEARCH_RECORD" ("_id","KEY_WORD","CREATE_TIME") SELECT
            // "_id","KEY_WORD",0 FROM the snapshot.
            for (Property property : config.properties) {
                // A new primitive column is NOT NULL, so old rows get 0 there.
                boolean kept = oldColumns.contains(property.columnName);
                if (kept || property.type.isPrimitive()) {
                    String separator = columns.length() == 0 ? "" : ",";
                    columns.append(separator).append(quote(property.columnName));
                    values.append(separator).append(kept ? quote(property.columnName) : "0");
                }
            }
            // With no shared or primitive column the INSERT would have an empty column list, so
            // the old rows are dropped instead.
            if (columns.length() > 0) {
                db.execSQL("INSERT INTO " + quote(config.tablename) + " (" + columns + ") SELECT "
                        + values + " FROM " + temp);
            }
            // The snapshot is removed in every case, even when nothing was copied back.
            db.execSQL("DROP TABLE " + temp);
        }
    }

    private static boolean tableExists(Database db, String table) {
        try (Cursor cursor = db.rawQuery("SELECT COUNT(*) FROM sqlite_master WHERE type = 'table' AND name = ?",
                new String[]{table})) {
            // COUNT(*) always returns one row, and a count above zero means the table exists.
            return cursor.moveToFirst() && cursor.getInt(0) > 0;
        }
    }

    private static String[] columnsOf(Database db, String quotedTable) {
        // LIMIT 0 returns no rows, but the cursor still carries the column names.
        try (Cursor cursor = db.rawQuery("SELECT * FROM " + quotedTable + " LIMIT 0", null)) {
            return cursor.getColumnNames();
        }
    }

    private static String quote(String identifier) {
        // Double quotes make SQLite read the name as an identifier, the same way the DAO CREATE
        // statements quote their names.
        return "\"" + identifier + "\"";
    }
}
