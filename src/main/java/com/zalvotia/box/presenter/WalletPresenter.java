/*
 * Drives a WalletView through two server calls: loading the signed-in user's data and requesting a
 * cash-out. withdraw later reads the user data that loadUserInfo saves through UserManager to
 * report a balance. The cash-out result therefore reflects the last saved user, not anything in
 * the cash-out reply. Each call shows the view's loading dialog before sending and dismisses it in
 * either callback while the view is still attached.
 */
package com.zalvotia.box.presenter;

import com.zalvotia.box.api.HttpCallbackAdapter;
import com.zalvotia.box.api.RequestModel;
import com.zalvotia.box.api.ServerErrorCode;
import com.zalvotia.box.model.bean.DataUserBean;
import com.zalvotia.box.model.response.ResponseNoData;
import com.zalvotia.box.model.response.ResponseUserData;
import com.zalvotia.box.common.UserManager;
import com.zalvotia.box.contract.WalletView;
import com.zalvotia.box.view.base.BasePresenter;

public class WalletPresenter extends BasePresenter<WalletView> {

    /**
     * Asks the view to show its loading dialog before the request is sent. Both callbacks return early if the
     * view has detached while the request was pending.
     */
    public void loadUserInfo() {
        getView().showDefaultLoadingDialog();
        RequestModel.getDefault().getUserInfo(new HttpCallbackAdapter<ResponseUserData>() {
            @Override
            public void completed(ResponseUserData responseUserData) {
                if (!isViewAttached()) return;
                getView().dismissLoadingDialog();
                // A null reply, or a code that is neither success nor 401, only dismisses the
                // dialog.
                if (responseUserData != null) {
                    int code = responseUserData.getCode();
                    if (code == ServerErrorCode.SUCCESS) {
                        DataUserBean data = responseUserData.getData();
                        if (data != null) {
                            // The token comes from the reply's Authorization header and is set
                            // before saveUser stores the user, so the saved copy carries it.
                            data.setToken(headers.get("Authorization"));
                            UserManager.getInstance().saveUser(data);
                            getView().showUserInfo(data);
                        }
                    } else if (code == ServerErrorCode.ERROR_CODE_401) {
                        // On 401 the local user is logged out and the view is told nothing
                        // further.
                        UserManager.getInstance().logout();
                    }
                }
            }

            @Override
            public void failure(Throwable t) {
                if (!isViewAttached()) return;
                getView().dismissLoadingDialog();
            }
        });
    }

    public void withdraw(final int payType) {
        // Seconds, not milliseconds. Example: pay type 2 at 1234567 ms gives
        // "pay_type=2&timestamp=1234".
        long timestamp = System.currentTimeMillis() / 1000;
        String params = "pay_type=" + payType + "&timestamp=" + timestamp;
        getView().showDefaultLoadingDialog();
        RequestModel.getDefault().cashOut(params, new HttpCallbackAdapter<ResponseNoData>() {
            @Override
            public void completed(ResponseNoData responseNoData) {
                if (!isViewAttached()) return;
                getView().dismissLoadingDialog();

                // The reply body is not read. The balance is the saved user's, or 0 when no user
                // is saved.
                DataUserBean userBean = UserManager.getInstance().getUser();
                double balance = userBean != null? userBean.getBalance() : 0;
                getView().showCashOutResult(payType, balance);
            }

            @Override
            public void failure(Throwable t) {
                if (!isViewAttached()) return;
                getView().dismissLoadingDialog();
            }
        });
    }

}
