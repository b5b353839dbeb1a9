/*
 * Reads the stored game accounts from the local GreenDao database on the calling thread and passes
 * the list directly to the view.
 */
package com.zalvotia.box.presenter;

import com.zalvotia.box.app.base.BaseApp;
import com.zalvotia.box.contract.GameAccountView;
import com.zalvotia.box.greendao.GreenDaoManager;
import com.zalvotia.box.model.bean.DataGameAccount;
import com.zalvotia.box.view.base.BasePresenter;

import java.util.List;

public class GameAccountPresenter extends BasePresenter<GameAccountView> {

    public void loadAccounts() {
        GreenDaoManager manager = GreenDaoManager.getInstance(BaseApp.getContext());
        List<DataGameAccount> accounts =  manager.getGameAccounts();
        // The list is passed on as it is, with no null or empty check here.
        getView().showGameAccounts(accounts);
    }
}
