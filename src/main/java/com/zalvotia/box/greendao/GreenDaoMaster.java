/*
 * Opens the named database through the generated development helper and sends schema upgrades to
 * MigrationHelper.
 */
package com.zalvotia.box.greendao;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import org.greenrobot.greendao.database.Database;

public class GreenDaoMaster extends DaoMaster.DevOpenHelper {

    public GreenDaoMaster(Context context, String name, SQLiteDatabase.CursorFactory factory) {
        super(context, name);
    }


    /**
     * 用作数据库升级
     */
    @Override
    public void onUpgrade(Database db, int oldVersion, int newVersion) {
        // The listener lets the migration create and drop all tables through DaoMaster.
        // DataSearchRecordDao is the only DAO class passed in to migrate.
        MigrationHelper.migrate(db, new MigrationHelper.ReCreateAllTableListener() {
            @Override
            public void onCreateAllTables(Database db, boolean ifNotExists) {
                DaoMaster.createAllTables(db, ifNotExists);
            }

            @Override
            public void onDropAllTables(Database db, boolean ifExists) {
                DaoMaster.dropAllTables(db, ifExists);
            }
        }, DataSearchRecordDao.class);
    }
}
