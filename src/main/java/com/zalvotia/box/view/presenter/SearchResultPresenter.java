/*
 * Runs a paged keyword search and feeds the results to the view, appending later pages and
 * disabling load-more at the last page. A search with no records falls back to a recommendation
 * list shown as an empty-result screen. The page field is shared state: a refresh resets it to 1,
 * and each successful page advances it until it equals the server's page count. A search that
 * yields records also posts an event on the default EventBus.
 */
package com.zalvotia.box.view.presenter;

import com.zalvotia.box.R;
import com.zalvotia.box.api.HttpCallbackAdapter;
import com.zalvotia.box.api.RequestModel;
import com.zalvotia.box.eventbus.CloseSearchCorrelationLayerEvent;
import com.zalvotia.box.model.bean.DataAppBean;
import com.zalvotia.box.model.bean.DataSearchEmpty;
import com.zalvotia.box.model.response.ResponseGameList;
import com.zalvotia.box.view.base.BasePresenter;
import com.zalvotia.box.view.ui.ISearchResultView;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class SearchResultPresenter extends BasePresenter<ISearchResultView> {

    private int size = 20;
    private int page = 1;


    public void search(String keyword, boolean refresh) {
        if (refresh) {
            // Without refresh, the request uses the page left by the previous successful reply, so
            // calls continue from where the last one stopped.
            page = 1;
        }
        RequestModel.getDefault().search(keyword, size, page, new HttpCallbackAdapter<ResponseGameList>() {
            @Override
            public void completed(ResponseGameList response) {
                if (!isActivityExist()) {
                    return;
                }
                getUI().hideLoadAnim();
                if (response == null || !response.isSuccess() || response.getData() == null) {
                    return;
                }
                // An empty or missing record list switches to recommendations and leaves page
                // unchanged.
                if (response.getData().getRecords() == null ||
                        response.getData().getRecords().size() == 0) {
                    getRecommendList();
                    return;
                }

                // Page 1 replaces the list and re-enables load-more, undoing a disable left by an
                // earlier final page. Later pages append to the list.
                if (page == 1) {
                    getUI().setEnableLoadMore(true);
                    getUI().setSearchResult(dataConversion(response.getData().getRecords()));
                } else {
                    getUI().addSearchResult(dataConversion(response.getData().getRecords()));
                }
                //发送搜索后关闭联想词界面的广播
                EventBus.getDefault().post(new CloseSearchCorrelationLayerEvent());

                // Example with 3 pages: the replies for pages 1 and 2 advance page to 2 and then
                // 3. The reply for page 3 matches the count, so load-more turns off and page stays
                // at 3 until a refresh.
                if (page == response.getData().getPages()) {
                    getUI().setEnableLoadMore(false);
                } else {
                    page++;
                }
            }

            @Override
            public void failure(Throwable throwable) {
                if (isActivityExist()) {
                    getUI().hideLoadAnim();
                }
            }
        });
    }

    // 游戏列表数据转换
    private List<DataSearchEmpty> dataConversion(List<DataAppBean> gameList) {
        // Every result becomes a type 3 row, the same type filterData gives recommended games.
        List<DataSearchEmpty> list = new ArrayList<>();
        for (DataAppBean bean : gameList) {
            DataSearchEmpty empty = new DataSearchEmpty();
            empty.setItemType(3);
            empty.setRecommend(bean);
            list.add(empty);
        }
        return list;
    }


    // 如果搜索列表为空，获取推荐列表
    private void getRecommendList() {
        getUI().showWaitingDialog();
        // Always asks for the first 20 recommendations, independent of the search's page and size
        // fields.
        RequestModel.getDefault().getRecommendList(20, 1, new HttpCallbackAdapter<ResponseGameList>() {
            @Override
            public void completed(ResponseGameList response) {
                if (isActivityExist()) {
                    getUI().dismissWaitingDialogIfShowing();
                    if (response == null || !response.isSuccess() || response.getData() == null) {
                        return;
                    }
                    getUI().setSearchEmpty(filterData(response.getData().getRecords()));
                    // Load-more is turned off because the recommendation list is not paged
                    // further.
                    getUI().setEnableLoadMore(false);

                }
            }

            @Override
            public void failure(Throwable throwable) {
                if (isActivityExist()) {
                    getUI().dismissWaitingDialogIfShowing();
                }
            }
        });
    }

    /**
     * Rows are a type 1 empty-result marker, then, if any games came back, a type 2 title row and
     * one type 3 row per game. A null input gives null, while an empty one gives only the marker.
     */
    private List<DataSearchEmpty> filterData(List<DataAppBean> dataAppBeans) {
        if (dataAppBeans == null) {
            return null;
        }
        List<DataSearchEmpty> empties = new ArrayList<>();

        DataSearchEmpty searchResult = new DataSearchEmpty();
        searchResult.setItemType(1);
        empties.add(searchResult);

        //热门推荐
        if (dataAppBeans.size() > 0) {
            DataSearchEmpty hot = new DataSearchEmpty();
            hot.setItemType(2);
            hot.setItemName(getString(R.string.search_hot));
            empties.add(hot);

            for (DataAppBean bean : dataAppBeans) {
                DataSearchEmpty hotRecommend = new DataSearchEmpty();
                hotRecommend.setItemType(3);
                hotRecommend.setRecommend(bean);
                empties.add(hotRecommend);
            }
        }

        return empties;
    }
}
