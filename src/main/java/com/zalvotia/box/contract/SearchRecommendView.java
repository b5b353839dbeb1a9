/*
 * Receives search history entries and recommended entries through separate calls, both as
 * DataSearchRecommend lists.
 */
package com.zalvotia.box.contract;

import com.zalvotia.box.base.PageView;
import com.zalvotia.box.model.bean.DataSearchRecommend;

import java.util.List;

public interface SearchRecommendView extends PageView {

    void showHistory(List<DataSearchRecommend> data);
    void showRecommendItems(List<DataSearchRecommend> data);
}
