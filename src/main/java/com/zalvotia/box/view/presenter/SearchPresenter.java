/*
 * Builds the search screen's list before a query is typed: saved search history from the local
 * database, then a titled block of recommended games fetched from the server. It also saves new
 * search terms and clears the history. Rows are typed for the view as 0 section title, 1 history
 * block and 2 recommended game.
 */
package com.zalvotia.box.view.presenter;

import android.text.TextUtils;

import com.zalvotia.box.R;
import com.zalvotia.box.api.HttpCallbackAdapter;
import com.zalvotia.box.api.RequestModel;
import com.zalvotia.box.app.App;
import com.zalvotia.box.greendao.DBService;
import com.zalvotia.box.model.bean.DataAppBean;
import com.zalvotia.box.model.bean.DataSearchRecommend;
import com.zalvotia.box.model.bean.DataSearchRecord;
import com.zalvotia.box.model.response.ResponseGameList;
import com.zalvotia.box.view.base.BasePresenter;
import com.zalvotia.box.view.ui.ISearchView;

import java.util.ArrayList;
import java.util.List;

public class SearchPresenter extends BasePresenter<ISearchView> {

    /**
     * Requests are fixed at the first page of 20 recommendations; neither value changes here.
     */
    int size = 20;
    int page = 1;

    public void getRecommendList() {
        getUI().showWaitingDialog();
        RequestModel.getDefault().getRecommendList(size, page, new HttpCallbackAdapter<ResponseGameList>() {
            @Override
            public void completed(ResponseGameList response) {
                if (isActivityExist()) {
                    getUI().dismissWaitingDialogIfShowing();
                    if (response == null || !response.isSuccess() || response.getData() == null) {
                        return;
                    }
                    getUI().serRecommendData(filterData(response.getData().getRecords()));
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
     * History comes first as one row holding the whole record list, followed by the title row and
     * one row per game. An empty history or an empty server list drops that part, and with both
     * empty the result is an empty list.
     */
    private List<DataSearchRecommend> filterData(List<DataAppBean> list) {
        List<DataSearchRecord> searchList =
                DBService.getInstance(App.getContext()).getSearchHistory();

        List<DataSearchRecommend> hotList = new ArrayList<>();

        if (searchList != null && searchList.size() > 0) {
            DataSearchRecommend record = new DataSearchRecommend();
            record.setItemType(1);
            record.setSearchRecordList(searchList);
            hotList.add(record);
        }

        if (list != null && list.size() > 0) {
            DataSearchRecommend hotRecommend = new DataSearchRecommend();
            hotRecommend.setItemType(0);
            hotRecommend.setItemName(getString(R.string.search_hot));
            hotList.add(hotRecommend);
            for (DataAppBean app : list) {
                DataSearchRecommend search = new DataSearchRecommend();
                search.setItemType(2);
                search.setAppBean(app);
                hotList.add(search);
            }
        }
        return hotList;
    }


    public void saveSearchContent(String content) {
        // Null or empty text is ignored, so no blank entry is added to the history.
        if (TextUtils.isEmpty(content)) {
            return;
        }
        DBService.getInstance(App.getContext()).addHistory(content);

    }

    // 加载数据库内容
    public void loadHistorySearchKeywords() {
        List<DataSearchRecord> searchList =
                DBService.getInstance(App.getContext()).getSearchHistory();
        // When no history exists, the view receives an empty list.
        List<DataSearchRecommend> contents = new ArrayList<>();

        if (searchList != null && searchList.size() > 0) {
            DataSearchRecommend recommend = new DataSearchRecommend();
            recommend.setItemType(1);
            recommend.setSearchRecordList(searchList);
            contents.add(recommend);
        }
        getUI().updateSearchHistory(contents);
    }

    public void clearHistorySearch() {
        DBService.getInstance(App.getContext()).clearSearchHistory();
        // Here the view is passed null, whereas loadHistorySearchKeywords passes an empty list.
        // The view's update therefore receives both forms for "no history".
        getUI().updateSearchHistory(null);
    }

}
