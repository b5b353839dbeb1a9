/*
 * A paged composite list. showComposites replaces the items, appendComposites adds a later page,
 * and setHasMore reports whether more follow; the view also controls loading.
 */
package com.zalvotia.box.contract;

import com.zalvotia.box.base.PageView;
import com.zalvotia.box.model.bean.DataCompositeBean;

import java.util.List;

public interface CompositeView extends PageView {
    void showComposites(List<DataCompositeBean> dataCompositeBeanList);
    void appendComposites(List<DataCompositeBean> dataCompositeBeanList);

    void hideLoading();
    void showLoading();
    void setHasMore(boolean hasMore);
}
