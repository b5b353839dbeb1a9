/*
 * A paged app list. showApps replaces the items, appendApps adds a later page, and setHasMore
 * reports whether more pages follow; the view also controls a loading indicator.
 */
package com.zalvotia.box.contract;

import com.zalvotia.box.base.PageView;
import com.zalvotia.box.model.bean.DataAppBean;

import java.util.List;

public interface AppListView extends PageView {

    void showApps(List<DataAppBean> items);

    void hideLoading();

    void showLoading();

    void setHasMore(boolean hasMore);

    void appendApps(List<DataAppBean> items);
}
