/*
 * Loads the games of one category in pages and feeds them to an AppListView. Page 1 replaces the
 * list and later pages are appended. The page field advances inside the callback until it equals
 * the page count reported by the server, and then hasMore is turned off.
 */
package com.zalvotia.box.presenter;

import com.zalvotia.box.api.HttpCallbackAdapter;
import com.zalvotia.box.api.RequestModel;
import com.zalvotia.box.contract.AppListView;
import com.zalvotia.box.model.response.ResponseGameList;
import com.zalvotia.box.utils.NetworkUtils;
import com.zalvotia.box.view.base.BasePresenter;

/**
 * Description : 游戏列表
 */
public class GameListPresenter extends BasePresenter<AppListView> {

    /**
     * The 1-based page to request next. It is shared between calls and is advanced only by the
     * callback.
     */
    private int page = 1;
    private int pageSize = 20;

    /**
     * 根据分类获取游戏列表
     */
    public void loadGamesByCategory(int category, boolean refresh) {
        if (refresh) {
            // A refresh restarts paging, so the next response replaces the list.
            page = 1;
        }
        if (!NetworkUtils.isNetworkAvailable(getContext())) {
            getView().showNoNetwork();
            return;
        }
        RequestModel.getDefault().getGameListByCategory(category, page, pageSize, new HttpCallbackAdapter<ResponseGameList>() {
            @Override
            public void completed(ResponseGameList result) {
                if (isViewAttached()) {
                    getView().hideLoading();
                    // A missing data object is treated as a failure: loading is hidden and the
                    // paging state is not changed.
                    if (result == null || !result.isSuccess() || result.getData() == null) {
                        return;
                    }
                    // Page 1 uses showApps and reopens hasMore; later pages use appendApps.
                    if (page == 1) {
                        getView().setHasMore(true);
                        getView().showApps(result.getData().getRecords());
                    } else {
                        getView().appendApps(result.getData().getRecords());
                    }
                    // Example: with getPages() equal to 3, pages 1 and 2 each increment page. Page
                    // 3 turns hasMore off and leaves page at 3, so another non-refresh load
                    // requests page 3 again.
                    if (result.getData().getPages() == page) {
                        getView().setHasMore(false);
                    } else {
                        page++;
                    }
                }
            }

            @Override
            public void failure(Throwable error) {
                // Transport failures only hide loading, so page and hasMore keep their values.
                if(isViewAttached()) {
                    getView().hideLoading();
                }
            }
        });
    }

}
