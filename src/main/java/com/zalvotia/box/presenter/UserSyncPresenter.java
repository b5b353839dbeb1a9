/*
 * Refreshes the stored user from the server without ever calling its DialogView. A success code
 * saves the user with the Authorization header as its token, and a 401 code logs out. Any other
 * code, and any transport failure, leaves the stored state untouched.
 */
package com.zalvotia.box.presenter;

import com.zalvotia.box.common.UserManager;
import com.zalvotia.box.api.HttpCallbackAdapter;
import com.zalvotia.box.api.RequestModel;
import com.zalvotia.box.api.ServerErrorCode;
import com.zalvotia.box.contract.DialogView;
import com.zalvotia.box.model.bean.DataUserBean;
import com.zalvotia.box.model.response.ResponseUserData;
import com.zalvotia.box.view.base.BasePresenter;

public class UserSyncPresenter extends BasePresenter<DialogView> {

    public void syncUserInfo() {
        RequestModel.getDefault().getUserInfo(new HttpCallbackAdapter<ResponseUserData>() {
            @Override
            public void completed(ResponseUserData result) {
                // No isViewAttached check is made because no view method is called, so the save or
                // the logout still happens after the view detaches.
                if (result == null) {
                    return;
                }
                int code = result.getCode();
                if (code == ServerErrorCode.SUCCESS) {
                    DataUserBean bean = result.getData();
                    if (bean == null) {
                        return;
                    }
                    // The token is set before saveUser so that the stored user carries the header
                    // value.
                    bean.setToken(headers.get("Authorization"));
                    UserManager.getInstance().saveUser(bean);
                } else if (code == ServerErrorCode.ERROR_CODE_401) {//未授权，退出登录
                    UserManager.getInstance().logout();
                }
            }

            // Transport failures leave the stored user unchanged.
            @Override
            public void failure(Throwable error) {

            }
        });
    }
}
