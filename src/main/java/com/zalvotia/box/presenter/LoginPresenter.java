/*
 * Submits the login parameters, stores the returned user with the response's Authorization header
 * as its token, and tells the RefreshView whether the login succeeded. When the user's
 * registration time is less than 50 seconds before now, it also sends an invite_success analytics
 * event. That event carries the inviter's id and the user's own invite code.
 */
package com.zalvotia.box.presenter;

import com.zalvotia.box.common.UserManager;
import com.zalvotia.box.api.HttpCallbackAdapter;
import com.zalvotia.box.api.RequestModel;
import com.zalvotia.box.contract.RefreshView;
import com.zalvotia.box.model.bean.DataUserBean;
import com.zalvotia.box.model.response.ResponseUserData;
import com.zalvotia.box.stat.UmengAnalyticsUtil;
import com.zalvotia.box.utils.UrlParamBuilder;
import com.zalvotia.box.view.base.BasePresenter;

import java.util.HashMap;
import java.util.Map;

/**
 * Description : 登录模块-登录功能
 */
public class LoginPresenter extends BasePresenter<RefreshView> {

    /**
     * 上报邀请码统计数据
     */
    private void reportInvite(int headId,String userId){
        // An inviter id of 0 means there is no inviter, so no event is sent.
        if(headId==0){
            return;
        }
        Map<String,Object> map = new HashMap<>(2);
        // The inviter id is converted to a string so that both map values are text.
        map.put("head_invite_code",String.valueOf(headId));
        map.put("user_invite_code",userId);
        UmengAnalyticsUtil.onEventWithMap("invite_success",map);
    }

    public void login(Map<String, String> reqMap) {
        // The parameter map is encoded into a single query string before it is posted.
        String params = UrlParamBuilder.buildQueryString(reqMap);
        RequestModel.getDefault().login(params, new HttpCallbackAdapter<ResponseUserData>() {
            @Override
            public void completed(ResponseUserData result) {
                if (isViewAttached()) {
                    getView().hideProgress();
                    // Any failure, including a missing data object, ends with showLoginFailure.
                    // Success ends with showLoginSuccess.
                    if (result == null || !result.isSuccess() || result.getData() == null) {
                        getView().showLoginFailure();
                        return;
                    }
                    DataUserBean bean = result.getData();
                    // headers belongs to the callback adapter. The token is set before saveUser so
                    // that the stored user carries the header value.
                    bean.setToken(headers.get("Authorization"));
                    UserManager.getInstance().saveUser(bean);
                    getView().showLoginSuccess();
                    //如果注册时间小于50秒,则为新用户,上报邀请码数据
                    if((System.currentTimeMillis()/1000)-bean.getReg_time()<50){
                        // The registration time is compared in seconds. Example: with now at 1000
                        // and reg_time at 960, the difference of 40 is under 50 and the event is
                        // sent; with reg_time at 940 it is not sent.
                        reportInvite(bean.getInviter_member_id(),bean.getInvite_code());
                    }

                }
            }

            @Override
            public void failure(Throwable error) {
                if (isViewAttached()) {
                    getView().hideProgress();
                    // A transport failure ends the same way as a rejected login, with progress
                    // hidden and showLoginFailure called.
                    getView().showLoginFailure();
                }
            }
        });
    }

}
