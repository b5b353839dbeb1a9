/*
 * Submits member profile changes for an ActionView: the parameter map becomes one query string
 * sent in a single update request, with a loading state around it.
 */
package com.zalvotia.box.presenter;

import com.zalvotia.box.api.HttpCallbackAdapter;
import com.zalvotia.box.api.RequestModel;
import com.zalvotia.box.contract.ActionView;
import com.zalvotia.box.model.response.ResponseNoData;
import com.zalvotia.box.utils.UrlParamBuilder;
import com.zalvotia.box.view.base.BasePresenter;

import java.util.Map;

public class MemberInfoPresenter extends BasePresenter<ActionView> {

    public void updateMemberInfo(Map<String, String> parameters) {
        // Encoding of keys and values is left to UrlParamBuilder.
        String param = UrlParamBuilder.buildQueryString(parameters);
        getView().showLoading();
        RequestModel.getDefault().updateMemberInfo(param, new HttpCallbackAdapter<ResponseNoData>() {
            @Override
            public void completed(ResponseNoData response) {
                if (!isViewAttached()) {
                    return;
                }
                getView().hideLoading();
                // showMemberInfoSaved runs on any completed response, without checking the
                // response's success flag.
                getView().showMemberInfoSaved();
            }

            @Override
            public void failure(Throwable e) {
                if (!isViewAttached()) {
                    return;
                }
                // A failed request only hides loading; no error reaches the view.
                getView().hideLoading();
            }
        });
    }
}
