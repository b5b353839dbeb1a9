/*
 * Loads the category list for an ICategoryListView. It checks connectivity, requests the list
 * through RequestModel and hands the inner list to the view on a successful reply. A missing
 * network and a failed request both show the net-error view.
 */
package com.zalvotia.box.view.presenter;

import com.zalvotia.box.api.HttpCallbackAdapter;
import com.zalvotia.box.api.RequestModel;
import com.zalvotia.box.model.bean.DataCategoryListBean;
import com.zalvotia.box.model.response.ResponseCategoryList;
import com.zalvotia.box.utils.NetWorkUtils;
import com.zalvotia.box.view.base.BasePresenter;
import com.zalvotia.box.view.ui.ICategoryListView;

public class CategoryPresenter extends BasePresenter<ICategoryListView> {
    public void getCategoryList() {
        if (!NetWorkUtils.isNetworkAvailable(getContext())) {
            getUI().showNetErrorView();
            return;
        }

        RequestModel.getDefault().getCategoryList(new HttpCallbackAdapter<ResponseCategoryList>() {
            @Override
            public void completed(ResponseCategoryList responseCategoryList) {
                // Drops the reply if the screen is gone, so getUI() is not used on a destroyed
                // view.
                if (!isActivityExist()) {
                    return;
                }

                // An unsuccessful reply or null data updates nothing and shows no error view.
                if (responseCategoryList != null && responseCategoryList.isSuccess()) {
                    if (responseCategoryList.getData() != null) {
                        getUI().setCategoryList(((DataCategoryListBean) responseCategoryList.getData()).getData());
                    }
                }
            }

            @Override
            public void failure(Throwable e) {
                if (isActivityExist()) {
                    getUI().showNetErrorView();
                }
            }
        });
    }
}
