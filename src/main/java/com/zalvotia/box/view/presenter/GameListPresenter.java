/*
 * Pages through the games of one category. Each call requests the current page, replaces the
 * view's list on page 1 or appends on later pages, and advances page. When page equals the page
 * count the server reports, it turns off load-more instead of advancing. The network check and the
 * loading animation follow the same pattern as the other list presenters.
 */
package com.zalvotia.box.view.presenter;

import com.zalvotia.box.api.HttpCallbackAdapter;
import com.zalvotia.box.api.RequestModel;
import com.zalvotia.box.model.bean.DataGameListBean;
import com.zalvotia.box.model.response.ResponseGameList;
import com.zalvotia.box.utils.NetWorkUtils;
import com.zalvotia.box.view.base.BasePresenter;
import com.zalvotia.box.view.ui.IGameListView;

public class GameListPresenter extends BasePresenter<IGameListView> {

    /**
     * Current page and page size; size is fixed at 20.
     */
    private int page = 1;
    private int size = 20;

    public void getGameListByCategoryId(int categoryId, boolean isRefresh) {
        if (isRefresh) {
            // Reset before the network check, so it takes effect even when the device is offline.
            page = 1;
        }
        if (!NetWorkUtils.isNetworkAvailable(getContext())) {
            getUI().showNetErrorView();
            return;
        }

        RequestModel.getDefault().getGameListByCategory(categoryId, page, size, new HttpCallbackAdapter<ResponseGameList>() {
            @Override
            public void completed(ResponseGameList responseGameList) {
                if (!isActivityExist()) {
                    return;
                }
                getUI().hideLoadAnim();

                if (responseGameList != null && responseGameList.isSuccess()) {
                    if (responseGameList.getData() != null) {
                        if (page == 1) {
                            // Page 1 turns load-more back on, so a refresh after reaching the last
                            // page can page again.
                            getUI().setEnableLoadMore(true);
                            getUI().setGameList(((DataGameListBean) responseGameList.getData()).getRecords());
                        } else {
                            getUI().addGameList(((DataGameListBean) responseGameList.getData()).getRecords());
                        }
                        // Example: with getPages() equal to 3, loading pages 1 and 2 moves page to
                        // 2 and then 3; loading page 3 turns off load-more and leaves page at 3.
                        if (responseGameList.getData().getPages() == page) {
                            getUI().setEnableLoadMore(false);
                            return;
                        }
                        page++;
                    }
                }
            }

            @Override
            public void failure(Throwable e) {
                if (!isActivityExist()) {
                    return;
                }
                getUI().hideLoadAnim();
            }
        });
    }
}
