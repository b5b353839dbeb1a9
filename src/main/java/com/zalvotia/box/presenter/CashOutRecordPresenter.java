/*
 * Pages through the user's cash-out records for a CashOutRecordView and resubmits a single
 * cash-out. loadCashOutRecords keeps the next page number in pageIndex. Page 1 replaces the list
 * and later pages are appended, and the page count from the server decides when setHasMore(false)
 * ends the paging. Each record reply ends loading through finishLoading, while cashOutAgain uses
 * showLoading and hideLoading.
 */
package com.zalvotia.box.presenter;

import com.zalvotia.box.api.HttpCallbackAdapter;
import com.zalvotia.box.api.RequestModel;
import com.zalvotia.box.contract.CashOutRecordView;
import com.zalvotia.box.model.bean.DataCashOutRecord;
import com.zalvotia.box.model.response.ResponseCashOutRecordList;
import com.zalvotia.box.model.response.ResponseNoData;
import com.zalvotia.box.utils.NetworkUtils;
import com.zalvotia.box.view.base.BasePresenter;

import java.util.List;

public class CashOutRecordPresenter extends BasePresenter<CashOutRecordView> {
    /**
     * Next 1-based page to request. It advances only after a page that is not the last and is
     * reset by dropCache.
     */
    private int pageIndex = 1;
    private static final int PAGE_SIZE = 20;

    /**
     * Sends the id with a timestamp in whole seconds. Completion calls showCashOutAgainSuccess.
     */
    public void cashOutAgain(long id) {
        // For id 9 at a clock of 12,345 ms the body is id=9&timestamp=12.
        long timeStamp = System.currentTimeMillis() / 1000;
        StringBuilder builder = new StringBuilder();
        builder.append("id=")
                .append(id)
                .append("&timestamp=")
                .append(timeStamp);

        getView().showLoading();
        RequestModel.getDefault().cashOutAgain(builder.toString(), new HttpCallbackAdapter<ResponseNoData>() {
            @Override
            public void completed(ResponseNoData response) {
                if (!isViewAttached()) {
                    return;
                }
                getView().hideLoading();
                getView().showCashOutAgainSuccess();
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

    public void loadCashOutRecords(boolean dropCache) {
        // The reset happens before the network check, so it takes effect even when offline, where
        // only showNetworkError runs and finishLoading does not.
        if (dropCache) {
            pageIndex = 1;
        }
        if (!NetworkUtils.isNetworkAvailable(getContext())) {
            getView().showNetworkError();
            return;
        }
        RequestModel.getDefault().getCashOutList(pageIndex, PAGE_SIZE, new HttpCallbackAdapter<ResponseCashOutRecordList>() {

            @Override
            public void completed(ResponseCashOutRecordList response) {
                if (!isViewAttached()) {
                    return;
                }
                getView().finishLoading();

                if (null == response || !response.isSuccess() || response.getData() == null) {
                    return;
                }
                // Page 1 replaces the list and later pages are appended. An empty first page shows
                // the empty-records state and leaves pageIndex at 1.
                if (pageIndex == 1) {
                    List<DataCashOutRecord> records = response.getData().getRecords();
                    if (null == records || records.size() == 0) {
                        getView().showEmptyRecords();
                        return;
                    }
                    // setHasMore(true) comes before the last-page check below, so a single-page
                    // result ends with hasMore false.
                    getView().setHasMore(true);
                    getView().showRecords(records);
                } else {
                    getView().appendRecords(response.getData().getRecords());
                }

                // With pages 3, page 1 shows and pageIndex goes to 2, page 2 appends and goes to
                // 3, and page 3 appends and stops paging. pageIndex stays at 3, so a later call
                // without dropCache requests page 3 again.
                if (response.getData().getPages() == pageIndex) {
                    getView().setHasMore(false);
                } else {
                    pageIndex++;
                }
            }

            @Override
            public void failure(Throwable e) {
                if (!isViewAttached()) {
                    return;
                }
                getView().finishLoading();
            }
        });
    }
}
