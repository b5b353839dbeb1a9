/*
 * Reads the stored game accounts from the local database through DBService and passes the returned
 * list straight to the view, with no network step and no null or empty handling.
 */
package com.zalvotia.box.view.presenter;

import com.zalvotia.box.app.App;
import com.zalvotia.box.greendao.DBService;
import com.zalvotia.box.model.bean.DataGameAccount;
import com.zalvotia.box.view.base.BasePresenter;
import com.zalvotia.box.view.ui.IGameAccountView;

import java.util.List;

public class GameAccountManagerPresenter extends BasePresenter<IGameAccountView> {
    public void getGameAccountList() {
        List<DataGameAccount> gameAccountList = DBService.getInstance(App.getContext()).getGameAccountList();
        getUI().setGameAccount(gameAccountList);
    }
}
