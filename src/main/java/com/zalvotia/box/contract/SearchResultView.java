/*
 * Paged search results. show replaces the list, append adds a page, and setHasMore reports whether
 * more follow; showRecommends delivers the fallback list, and the view also controls loading.
 */
package com.zalvotia.box.contract;

import com.zalvotia.box.base.PageView;
import com.zalvotia.box.model.bean.DataSearchEmpty;

import java.util.List;

public interface SearchResultView extends PageView {
    void appendSearchResults(List<DataSearchEmpty> items);

    void hideLoading();

    void showSearchResults(List<DataSearchEmpty> searchResults);

    void showLoading();

    void setHasMore(boolean hasMore);

    void showRecommends(List<DataSearchEmpty> items);
}
