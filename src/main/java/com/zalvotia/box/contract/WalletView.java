/*
 * Receives user data, and also the pay type and balance once a cash-out completes.
 */
package com.zalvotia.box.contract;

import com.zalvotia.box.base.PageView;
import com.zalvotia.box.model.bean.DataUserBean;

public interface WalletView extends PageView {
    void showUserInfo(DataUserBean data);
    void showCashOutResult(int payType, double balance);
}
