/*
 * Holds one DAO for each of two entities, game accounts and search records, built from this
 * session's own copies of the shared DAO configs. The constructor copies each config and gives the
 * copy an identity scope of the requested type. It then builds a DAO over that copy and registers
 * the DAO under its entity class. The getters return those same instances, and clear empties both
 * identity scopes.
 */
package com.zalvotia.box.greendao;

import com.zalvotia.box.model.bean.DataGameAccount;
import com.zalvotia.box.model.bean.DataSearchRecord;

import java.util.Map;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

public class DaoSession extends AbstractDaoSession {

    private final DaoConfig dataGameAccountDaoConfig;
    private final DaoConfig dataSearchRecordDaoConfig;

    private final DataGameAccountDao dataGameAccountDao;
    private final DataSearchRecordDao dataSearchRecordDao;

    public DaoSession(Database db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig>
            daoConfigMap) {
        super(db);

        // Cloning keeps this session's identity scope out of the shared config in the map. A
        // missing map entry makes this line throw a NullPointerException.
        dataGameAccountDaoConfig = daoConfigMap.get(DataGameAccountDao.class).clone();
        dataGameAccountDaoConfig.initIdentityScope(type);

        dataSearchRecordDaoConfig = daoConfigMap.get(DataSearchRecordDao.class).clone();
        dataSearchRecordDaoConfig.initIdentityScope(type);

        dataGameAccountDao = new DataGameAccountDao(dataGameAccountDaoConfig, this);
        dataSearchRecordDao = new DataSearchRecordDao(dataSearchRecordDaoConfig, this);

        registerDao(DataGameAccount.class, dataGameAccountDao);
        registerDao(DataSearchRecord.class, dataSearchRecordDao);
    }
    
    /**
     * Only the cached entity instances are dropped; the DAOs and database rows are left as they
     * are.
     */
    public void clear() {
        dataGameAccountDaoConfig.clearIdentityScope();
        dataSearchRecordDaoConfig.clearIdentityScope();
    }

    public DataGameAccountDao getDataGameAccountDao() {
        return dataGameAccountDao;
    }

    public DataSearchRecordDao getDataSearchRecordDao() {
        return dataSearchRecordDao;
    }

}
