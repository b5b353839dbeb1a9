/*
 * Fetches the current user's info, saves it with the response's Authorization header as its token,
 * and shows it on the UserInfoView. A 401 code logs the user out instead. Other codes and
 * transport failures are ignored.
 */
package com.zalvotia.box.presenter;

import com.zalvotia.box.common.UserManager;
import com.zalvotia.box.api.HttpCallbackAdapter;
import com.zalvotia.box.api.RequestModel;
import com.zalvotia.box.api.ServerErrorCode;
import com.zalvotia.box.contract.UserInfoView;
import com.zalvotia.box.model.bean.DataUserBean;
import com.zalvotia.box.model.response.ResponseUserData;
import com.zalvotia.box.view.base.BasePresenter;

public class UserInfoPresenter extends BasePresenter<UserInfoView> {

    public void loadUserInfo() {
        RequestModel.getDefault().getUserInfo(new HttpCallbackAdapter<ResponseUserData>() {
            @Override
            public void completed(ResponseUserData result) {
                if (isViewAttached()) {
                    if (result == null) {
                        return;
                    }
                    // The raw code is checked instead of isSuccess so that an unauthorized
                    // response can be told apart from other errors.
                    int code = result.getCode();
                    if (code == ServerErrorCode.SUCCESS) {
                        DataUserBean bean = result.getData();
                        if (bean == null) {
                            return;
                        }
                        // The token is set before saveUser so that the stored user carries the
                        // header value.
                        bean.setToken(headers.get("Authorization"));
                        UserManager.getInstance().saveUser(bean);
                        getView().showUserInfo(bean);
                    } else if (code == ServerErrorCode.ERROR_CODE_401) {//未授权，退出登录
                        // The logout happens only while a view is attached, and the view itself is
                        // not notified.
                        UserManager.getInstance().logout();
                    }

                }

            }

            @Override
            public void failure(Throwable error) {

            }
        });
    }
}
