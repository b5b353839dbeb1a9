package com.zalvotia.box.presenter;

import com.zalvotia.box.api.HttpCallbackAdapter;
import com.zalvotia.box.api.RequestModel;
import com.zalvotia.box.contract.BadgeView;
import com.zalvotia.box.model.response.ResponseInviteCode;
import com.zalvotia.box.utils.UrlParamBuilder;
import com.zalvotia.box.view.base.BasePresenter;

import java.util.Map;

public class InviteCodePresenter extends BasePresenter<BadgeView> {

    /**
     * Params are sent as a query-string body built by UrlParamBuilder.
     */
    public void submitInviteCode(Map<String, String> params) {
        String postData = UrlParamBuilder.buildQueryString(params);
        getView().showProgress();
        RequestModel.getDefault().updateInviteCode(postData, new HttpCallbackAdapter<ResponseInviteCode>() {
            @Override
            public void completed(ResponseInviteCode result) {
                if (isViewAttached()) {
                    getView().hideProgress();
                    // A missing data object is treated like a failed response: progress is hidden
                    // and showInviteCodeAccepted is not called.
                    if (result == null || !result.isSuccess() || result.getData() == null) {
                        return;
                    }
                    // The view gets the inviter's member id returned by the server.
                    getView().showInviteCodeAccepted(result.getData().getInviter_member_id());
                }
            }

            @Override
            public void failure(Throwable error) {
                if (isViewAttached()) {
                    getView().hideProgress();
                }
            }
        });
    }
}
