/*
 * Receives the list of game account records for the view to display.
 */
package com.zalvotia.box.contract;

import com.zalvotia.box.base.PageView;
import com.zalvotia.box.model.bean.DataGameAccount;

import java.util.List;

public interface GameAccountView extends PageView {
    void showGameAccounts(List<DataGameAccount> records);
}
