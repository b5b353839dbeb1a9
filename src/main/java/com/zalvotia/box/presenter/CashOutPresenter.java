/*
 * Drives the withdraw screen: it lists cash goods, submits a cash-out and reloads the user's data.
 * A completed cash-out triggers loadUserInfo, so one submission gives the view both refreshed user
 * data and the withdraw status. Each request shows loading first and hides it when a reply
 * arrives, but only while the view is still attached.
 */
package com.zalvotia.box.presenter;

import com.zalvotia.box.common.UserManager;
import com.zalvotia.box.api.HttpCallbackAdapter;
import com.zalvotia.box.api.RequestModel;
import com.zalvotia.box.api.ServerErrorCode;
import com.zalvotia.box.contract.WithdrawView;
import com.zalvotia.box.model.bean.DataUserBean;
import com.zalvotia.box.model.response.ResponseCash;
import com.zalvotia.box.model.response.ResponseNoData;
import com.zalvotia.box.model.response.ResponseUserData;
import com.zalvotia.box.view.base.BasePresenter;

public class CashOutPresenter extends BasePresenter<WithdrawView> {

    public void cashOut(int payType, long cashGoodsId) {
        // The body is a query-style string with a whole-second timestamp: payType 2, goods 7 and a
        // clock of 12,345 ms give pay_type=2&goods_id=7&timestamp=12.
        long timeStamp = System.currentTimeMillis() / 1000;
        StringBuilder builder = new StringBuilder();
        builder.append("pay_type=").append(payType)
                .append("&goods_id=").append(cashGoodsId)
                .append("&timestamp=").append(timeStamp);
        getView().showLoading();
        RequestModel.getDefault().cashOut(builder.toString(), new HttpCallbackAdapter<ResponseNoData>() {
            @Override
            public void completed(ResponseNoData response) {
                if (!isViewAttached()) {
                    return;
                }
                // Runs on any completed response without checking success. loadUserInfo shows
                // loading again right after it is hidden here, and then the status view is shown
                // with the submitted values.
                getView().hideLoading();
                loadUserInfo();
                getView().showWithdrawStatus(payType, cashGoodsId);

            }

            @Override
            public void failure(Throwable e) {
                if (!isViewAttached()) {
                    return;
                }
                getView().hideLoading();
            }
        });
    }

    public void loadCashGoods() {
        getView().showLoading();
        RequestModel.getDefault().getCashGoodsList(new HttpCallbackAdapter<ResponseCash>() {
            @Override
            public void completed(ResponseCash response) {
                if (!isViewAttached()) {
                    return;
                }
                getView().hideLoading();
                // Null or unsuccessful replies hide loading and leave the cash info as it was; the
                // response data is passed on without a null check.
                if (null == response || !response.isSuccess()) {
                    return;
                }
                getView().showCashInfo(response.getData());

            }

            @Override
            public void failure(Throwable e) {
                if (!isViewAttached()) {
                    return;
                }
                getView().hideLoading();
            }
        });
    }

    public void loadUserInfo() {
        getView().showLoading();
        RequestModel.getDefault().getUserInfo(new HttpCallbackAdapter<ResponseUserData>() {
            @Override
            public void completed(ResponseUserData response) {
                if (!isViewAttached()) {
                    return;
                }
                getView().hideLoading();

                if (null == response) {
                    return;
                }
                // Success with a user bean saves and shows it, 401 logs the user out without any
                // view call, and any other code only hides loading.
                int code = response.getCode();
                if (code == ServerErrorCode.SUCCESS) {
                    DataUserBean userBean = response.getData();
                    if (null != userBean) {
                        // The bean's token is taken from the Authorization entry of headers before
                        // saving, so the stored user carries it.
                        userBean.setToken(headers.get("Authorization"));
                        UserManager.getInstance().saveUser(userBean);
                        getView().showUserInfo(userBean);
                    }
                } else if (code == ServerErrorCode.ERROR_CODE_401) {
                    UserManager.getInstance().logout();
                }
            }

            @Override
            public void failure(Throwable e) {
                if (!isViewAttached()) {
                    return;
                }
                getView().hideLoading();
            }
        });
    }
}
