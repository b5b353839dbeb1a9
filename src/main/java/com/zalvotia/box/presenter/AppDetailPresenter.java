/*
 * Fetches one app's detail for an AppDetailView, showing a loading state during the request and
 * passing the detail bean to the view only when the response is non-null, successful and carries
 * data.
 */
package com.zalvotia.box.presenter;

import com.zalvotia.box.api.HttpCallbackAdapter;
import com.zalvotia.box.api.RequestModel;
import com.zalvotia.box.contract.AppDetailView;
import com.zalvotia.box.model.bean.DataAppDetailBean;
import com.zalvotia.box.model.response.ResponseAppDetail;
import com.zalvotia.box.view.base.BasePresenter;

public class AppDetailPresenter extends BasePresenter<AppDetailView> {

    public void loadAppDetail(long appId) {
        getView().showLoading();
        RequestModel.getDefault().getAppDetail(appId, new HttpCallbackAdapter<ResponseAppDetail>() {
            @Override
            public void completed(ResponseAppDetail response) {
                // The reply can arrive after the view has detached; returning first skips every
                // view call, hideLoading included.
                if (!isViewAttached()) {
                    return;
                }
                getView().hideLoading();
                // A null or unsuccessful response hides loading and shows nothing else, not even
                // an error.
                if (null == response || !response.isSuccess()) {
                    return;
                }

                DataAppDetailBean detail = response.getData();
                if (null != detail) {
                    getView().showAppDetail(detail);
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
