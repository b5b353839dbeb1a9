/*
 * Fetches the category list for a CategoryView, checking connectivity first and passing the list
 * inside the response bean to the view.
 */
package com.zalvotia.box.presenter;

import com.zalvotia.box.api.HttpCallbackAdapter;
import com.zalvotia.box.api.RequestModel;
import com.zalvotia.box.contract.CategoryView;
import com.zalvotia.box.model.bean.DataCategoryListBean;
import com.zalvotia.box.model.response.ResponseCategoryList;
import com.zalvotia.box.utils.NetworkUtils;
import com.zalvotia.box.view.base.BasePresenter;

public class CategoryPresenter extends BasePresenter<CategoryView> {

    /**
     * Shows no loading state. A failure shows the network error; unsuccessful responses and empty
     * data leave the view unchanged.
     */
    public void loadCategories() {
        // Offline, the request is never sent and the view gets showNetworkError at once.
        if (!NetworkUtils.isNetworkAvailable(getContext())) {
            getView().showNetworkError();
            return;
        }
        RequestModel.getDefault().getCategoryList(new HttpCallbackAdapter<ResponseCategoryList>() {
            @Override
            public void completed(ResponseCategoryList response) {

                if (!isViewAttached()) {
                    return;
                }
                if (null == response || !response.isSuccess()) {
                    return;
                }

                DataCategoryListBean listBean = response.getData();
                if (null != listBean) {
                    // The inner list from listBean.getData() goes to the view as is, including
                    // null or empty.
                    getView().showCategories(listBean.getData());
                }
            }

            @Override
            public void failure(Throwable e) {
                // The attached check wraps the call here instead of returning early, with the same
                // effect.
                if (isViewAttached()) {
                    getView().showNetworkError();
                }
            }
        });
    }
}
