/*
 * Lazily built singleton that holds the app's DaoSession and caches two DAOs from it: one for
 * keyword search history and one for saved game accounts. Both save methods first look for an
 * existing row, by keyword or by account name, and then write through insertOrReplace, so a repeat
 * updates that row instead of adding another. Each read builds a new query and returns a new list.
 */
package com.zalvotia.box.greendao;

import android.content.Context;

import com.zalvotia.box.app.App;
import com.zalvotia.box.model.bean.DataGameAccount;
import com.zalvotia.box.model.bean.DataSearchRecord;

import java.util.List;

public class GreenDaoManager {
    /**
     * Set once by getInstance and never reset.
     */
    private static GreenDaoManager instance;
    private DaoSession mDaoSession;
    private final static String TAG = "GreenDaoManager";

    private DataSearchRecordDao searchRecordDao;
    private DataGameAccountDao gameAccountDao;

    private GreenDaoManager() {

    }

    /**
     * Built on the first call only; later calls return the same instance and ignore context.
     */
    public static GreenDaoManager getInstance(Context context) {
        if (instance == null) {
            instance = new GreenDaoManager();
            // The session comes from App, and both DAO fields are taken from it once and then
            // shared by every caller.
            instance.mDaoSession = App.getDaoSession(context);
            instance.searchRecordDao = instance.mDaoSession.getDataSearchRecordDao();
            instance.gameAccountDao = instance.mDaoSession.getDataGameAccountDao();
        }
        return instance;
    }

    /**
     * 添加搜索记录
     *
     * @param key_word 关键字
     */
    public void saveSearchRecord(String key_word) {

        // This is an exact match, so keywords that differ only in letter case are kept as separate
        // records.
        List<DataSearchRecord> list = searchRecordDao.queryBuilder()
                .where(DataSearchRecordDao.Properties.Key_word.eq(key_word))
                .build()
                .list();
        DataSearchRecord record;
        // An existing row for the keyword is reused, so each keyword is stored once and a repeat
        // search only refreshes its createTime.
        if (list != null && list.size() > 0) {
            // Only the first match is reused. This method never adds a second row for a keyword,
            // so there is at most one.
            record = list.get(0);
        } else {
            record = new DataSearchRecord();
        }

        record.setKey_word(key_word);
        // Wall-clock milliseconds, used only for ordering.
        record.createTime = System.currentTimeMillis();
        // insertOrReplace updates the reused row by its key and inserts a new record.
        searchRecordDao.insertOrReplace(record);


    }

    /**
     * 获取搜索历史数据
     */
    public List<DataSearchRecord> getSearchRecords() {
        // Newest first; a repeated keyword moves to the top because saveSearchRecord refreshes its time.
        return searchRecordDao.queryBuilder().orderDesc(DataSearchRecordDao.Properties.CreateTime).build().list();
    }

    /**
     * 清空搜索历史
     */
    public void clearSearchRecords() {
        // Removes every search record in one call.
        searchRecordDao.deleteAll();
    }


    /**
     * 添加账号信息
     */
    public void saveGameAccount(DataGameAccount account) {
        // The match is on the account name alone, so the same name saved for a different game
        // still updates that one stored row.
        List<DataGameAccount> list = gameAccountDao.queryBuilder().
                where(DataGameAccountDao.Properties.GameAccount.eq(account.getGameAccount()))
                .build().list();
        DataGameAccount stored;
        // A stored row with the same account name is overwritten with the new name, game and
        // password. Its id is kept, so no duplicate row is added.
        if (list != null && list.size() > 0) {
            stored = list.get(0);
            stored.setGameAccount(account.getGameAccount());
            stored.setGameName(account.getGameName());
            stored.setGamePass(account.getGamePass());
            account = stored;
        }
        // An unmatched account with a null id is inserted, and its new rowid is written back into
        // the object that was passed in.
        gameAccountDao.insertOrReplace(account);

    }

    public List<DataGameAccount> getGameAccounts() {
        // Highest id first.
        return gameAccountDao.queryBuilder()
                .orderDesc(DataGameAccountDao.Properties.Id).build().list();
    }

    public void deleteGameAccount(long id) {

        // The id is the _id primary key, so at most one row matches; the row is loaded and then
        // deleted as an entity.
        List<DataGameAccount> list = gameAccountDao.queryBuilder()
                .where(DataGameAccountDao.Properties.Id.eq(id))
                .build().list();
        // An unknown id deletes nothing.
        if (list != null && list.size() > 0) {
            DataGameAccount account;
            account = list.get(0);
            gameAccountDao.delete(account);
        }

    }


}
