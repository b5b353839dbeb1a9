/*
 * Builds the search landing list for a SearchRecommendView from two sources: search records stored
 * locally through GreenDaoManager and a page of recommended apps fetched from the server. Local
 * history can be saved, cleared and shown on its own without any request. loadRecommends merges
 * the stored history with the fetched apps into one list of typed items. The item types are: 1
 * holds the whole history list in a single entry, 0 is a heading carrying the hot-search string,
 * and 2 wraps one app.
 */
package com.zalvotia.box.presenter;

import android.text.TextUtils;

import com.zalvotia.box.R;
import com.zalvotia.box.api.HttpCallbackAdapter;
import com.zalvotia.box.api.RequestModel;
import com.zalvotia.box.app.base.BaseApp;
import com.zalvotia.box.greendao.GreenDaoManager;
import com.zalvotia.box.model.bean.DataAppBean;
import com.zalvotia.box.model.bean.DataGameListBean;
import com.zalvotia.box.model.bean.DataSearchRecommend;
import com.zalvotia.box.model.bean.DataSearchRecord;
import com.zalvotia.box.model.response.ResponseGameList;
import com.zalvotia.box.contract.SearchRecommendView;
import com.zalvotia.box.view.base.BasePresenter;

import java.util.ArrayList;
import java.util.List;

public class SearchHistoryPresenter extends BasePresenter<SearchRecommendView> {

    /**
     * Request size and page for loadRecommends. This class only reads them, so every call asks for
     * page 1 of 20.
     */
    int pageSize = 20;
    int pageNum = 1;

    /**
     * The order is fixed: the history entry comes first when any record exists, then the heading
     * and one entry per app when the app list is non-empty. Example: 3 stored records and 2 apps
     * give four items typed 1, 0, 2, 2, while no records and no apps give an empty list.
     */
    private List<DataSearchRecommend> buildRecommendItems(List<DataAppBean> data) {
        GreenDaoManager greenDaoManager = GreenDaoManager.getInstance(BaseApp.getContext());
        List<DataSearchRecord> searchRecords = greenDaoManager.getSearchRecords();
        List<DataSearchRecommend> dataSearchRecommends = new ArrayList<>();
        if(searchRecords != null && searchRecords.size() > 0) {
            DataSearchRecommend recommend = new DataSearchRecommend();
            recommend.setItemType(1);
            recommend.setSearchRecordList(searchRecords);
            dataSearchRecommends.add(recommend);
        }
        if(data != null && data.size() > 0) {
            DataSearchRecommend recommend = new DataSearchRecommend();
            recommend.setItemType(0);
            recommend.setItemName(getStringById(R.string.search_hot));
            dataSearchRecommends.add(recommend);
            for (DataAppBean item : data) {
                recommend = new DataSearchRecommend();
                recommend.setItemType(2);
                recommend.setAppBean(item);
                dataSearchRecommends.add(recommend);
            }
        }
        return dataSearchRecommends;
    }

    /**
     * 存储搜索记录
     */
    public void saveHistory(String keyword) {
        // TextUtils.isEmpty treats null and "" alike, so neither is written to the database.
        if(TextUtils.isEmpty(keyword)) {
            return;
        }
        GreenDaoManager greenDaoManager = GreenDaoManager.getInstance(BaseApp.getContext());
        greenDaoManager.saveSearchRecord(keyword);
    }

    public void clearHistory() {
        GreenDaoManager greenDaoManager = GreenDaoManager.getInstance(BaseApp.getContext());
        greenDaoManager.clearSearchRecords();

        // Passes null rather than an empty list, unlike loadHistory when there are no records.
        getView().showHistory(null);
    }

    /**
     * 加载搜索推荐列表
     */
    public void loadRecommends() {
        getView().showDefaultLoadingDialog();
        RequestModel.getDefault().getRecommendList(pageSize, pageNum, new HttpCallbackAdapter<ResponseGameList>() {
            @Override
            public void completed(ResponseGameList responseGameList) {
                if(!isViewAttached()) return;
                getView().dismissLoadingDialog();
                if(responseGameList != null && responseGameList.isSuccess()) {
                    DataGameListBean gameInfo = responseGameList.getData();
                    if(gameInfo != null) {
                        // History is read again inside the callback, so records saved while the
                        // request was pending are included at the top.
                        getView().showRecommendItems(buildRecommendItems(gameInfo.getRecords()));
                    }
                }
            }

            @Override
            public void failure(Throwable t) {
                if(!isViewAttached()) return;
                getView().dismissLoadingDialog();
            }
        });
    }

    /**
     * 加载搜索历史
     */
    public void loadHistory() {
        GreenDaoManager greenDaoManager = GreenDaoManager.getInstance(BaseApp.getContext());
        List<DataSearchRecord> searchRecords = greenDaoManager.getSearchRecords();
        List<DataSearchRecommend> dataSearchRecommends = new ArrayList<>();
        if(searchRecords != null && searchRecords.size() > 0) {
            DataSearchRecommend recommend = new DataSearchRecommend();
            recommend.setItemType(1);
            recommend.setSearchRecordList(searchRecords);
            dataSearchRecommends.add(recommend);
        }
        // With no stored records the view still gets a list, just an empty one.
        getView().showHistory(dataSearchRecommends);
    }
}
