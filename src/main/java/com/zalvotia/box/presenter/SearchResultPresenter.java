/*
 * Runs paged keyword searches for a SearchResultView and falls back to a recommendation list when
 * a search returns no apps. search keeps the next page number in a field. A refresh resets it to
 * 1, page 1 replaces the view's list while later pages append, and the field advances until it
 * equals the server's page count. Either kind of successful result also posts
 * CloseSearchCorrelationLayerEvent on the default EventBus. Results are wrapped as DataSearchEmpty
 * items whose type tells the view how to render them.
 */
package com.zalvotia.box.presenter;

import com.zalvotia.box.R;
import com.zalvotia.box.api.HttpCallbackAdapter;
import com.zalvotia.box.api.RequestModel;
import com.zalvotia.box.eventbus.CloseSearchCorrelationLayerEvent;
import com.zalvotia.box.model.bean.DataAppBean;
import com.zalvotia.box.model.bean.DataGameListBean;
import com.zalvotia.box.model.bean.DataSearchEmpty;
import com.zalvotia.box.model.response.ResponseGameList;
import com.zalvotia.box.contract.SearchResultView;
import com.zalvotia.box.view.base.BasePresenter;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class SearchResultPresenter extends BasePresenter<SearchResultView> {

    /**
     * Fixed at 20, while pageNum is the page the next search call asks for.
     */
    private int pageSize = 20;
    private int pageNum = 1;

    /**
     * Wraps every record as a type 3 item and keeps their order; the caller has already ruled out
     * a null or empty list.
     */
    private List<DataSearchEmpty> buildAppItems(List<DataAppBean> records) {
        List<DataSearchEmpty> list  = new ArrayList<>();
        for (DataAppBean record : records) {
            DataSearchEmpty searchEmpty = new DataSearchEmpty();
            searchEmpty.setItemType(3);
            searchEmpty.setRecommend(record);
            list.add(searchEmpty);
        }
        return list;
    }

    /**
     * Returns null for a null list. Otherwise a type 1 entry always comes first, then, only if
     * apps exist, a type 2 heading with the hot-search string and one type 3 entry per app.
     * Example: 2 apps give types 1, 2, 3, 3, and an empty list gives only the type 1 entry.
     */
    private List<DataSearchEmpty> buildRecommendSection(List<DataAppBean> records) {
        if(records == null) return null;
        List<DataSearchEmpty> list = new ArrayList<>();
        DataSearchEmpty searchEmpty = new DataSearchEmpty();
        searchEmpty.setItemType(1);
        list.add(searchEmpty);
        if(records.size() > 0) {
            searchEmpty = new DataSearchEmpty();
            searchEmpty.setItemType(2);
            searchEmpty.setItemName(getStringById(R.string.search_hot));
            list.add(searchEmpty);
            for (DataAppBean record : records) {
                DataSearchEmpty searchEmptyInner = new DataSearchEmpty();
                searchEmptyInner.setItemType(3);
                searchEmptyInner.setRecommend(record);
                list.add(searchEmptyInner);
            }
        }
        return list;
    }

    /**
     * 结果为空时,加载默认条目
     * 获取推荐
     */
    private void loadDefaultRecommend() {
        getView().showDefaultLoadingDialog();
        // Always asks for page 1 of 20, independent of the search paging fields, and marks the
        // list as having no more pages once it is shown.
        RequestModel.getDefault().getRecommendList(20, 1, new HttpCallbackAdapter<ResponseGameList>() {
            @Override
            public void completed(ResponseGameList responseGameList) {
                if (!isViewAttached()) return;
                getView().dismissLoadingDialog();
                if(responseGameList != null && responseGameList.isSuccess()) {
                    DataGameListBean gameListBean = responseGameList.getData();
                    if(gameListBean != null) {
                        getView().showRecommends(buildRecommendSection(gameListBean.getRecords()));
                        getView().setHasMore(false);
                        EventBus.getDefault().post(new CloseSearchCorrelationLayerEvent());
                    }
                }
            }

            @Override
            public void failure(Throwable t) {
                if (!isViewAttached()) return;
                getView().dismissLoadingDialog();
            }
        });
    }

    public void search(String searchWord, boolean refresh) {
        // Without a refresh, the request uses pageNum as the previous reply left it.
        if(refresh) {
            pageNum = 1;
        }
        RequestModel.getDefault().search(searchWord, pageSize, pageNum, new HttpCallbackAdapter<ResponseGameList>() {
            @Override
            public void completed(ResponseGameList responseGameList) {
                if (!isViewAttached()) return;
                getView().hideLoading();
                if(responseGameList == null || !responseGameList.isSuccess()) return;
                DataGameListBean data = responseGameList.getData();
                if(data == null) {
                    return;
                }
                // An empty result on any page, not only the first, switches to the recommendation
                // fallback and leaves pageNum unchanged.
                if(data.getRecords() == null || data.getRecords().size() == 0) {
                    loadDefaultRecommend();
                    return;
                }
                if(pageNum == 1) {
                    getView().setHasMore(true);
                    getView().showSearchResults(buildAppItems(data.getRecords()));
                } else {
                    getView().appendSearchResults(buildAppItems(data.getRecords()));
                }
                EventBus.getDefault().post(new CloseSearchCorrelationLayerEvent());
                // Example with 3 pages: the replies for pages 1 and 2 move pageNum to 2 and then
                // 3. The page 3 reply equals getPages, so hasMore goes false and pageNum stays at
                // 3.
                if(pageNum == data.getPages()) {
                    getView().setHasMore(false);
                } else {
                    pageNum ++;
                }
            }

            @Override
            public void failure(Throwable t) {
                if (!isViewAttached()) return;
                getView().hideLoading();
            }
        });
    }
}
