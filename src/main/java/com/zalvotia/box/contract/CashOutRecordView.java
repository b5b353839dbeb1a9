/*
 * A paged list of cash-out records, with calls to replace or append pages, show an empty state and
 * flag more pages, plus loading control and a notice that a repeated cash-out succeeded.
 */
package com.zalvotia.box.contract;

import com.zalvotia.box.base.PageView;
import com.zalvotia.box.model.bean.DataCashOutRecord;

import java.util.List;

public interface CashOutRecordView extends PageView {
    void showRecords(List<DataCashOutRecord> data);
    void appendRecords(List<DataCashOutRecord> data);
    void showCashOutAgainSuccess();
    void hideLoading();
    void showLoading();
    void setHasMore(boolean hasMore);
    void showEmptyRecords();
}
