package com.zalvotia.box.contract;

import com.zalvotia.box.base.PageView;
import com.zalvotia.box.model.bean.DataCashBean;
import com.zalvotia.box.model.bean.DataUserBean;

/**
 * showWithdrawStatus gets the pay type and goods id that a completed cash-out was made with.
 */
public interface WithdrawView extends PageView {
    void showWithdrawStatus(int payType, long goodsId);
    void showUserInfo(DataUserBean data);
    void showCashInfo(DataCashBean dataCashBean);
}
