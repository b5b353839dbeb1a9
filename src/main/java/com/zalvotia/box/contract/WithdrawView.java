package com.zalvotia.box.contract;

import com.zalvotia.box.base.PageView;
import com.zalvotia.box.model.bean.DataCashBean;
import com.zalvotia.box.model.bean.DataUserBean;

/**
 * Status and withdraw time always arrive together in a single showWithdrawStatus call.
 */
public interface WithdrawView extends PageView {
    void showWithdrawStatus(int status, long withdrawTime);
    void showUserInfo(DataUserBean data);
    void showCashInfo(DataCashBean dataCashBean);
}
