/*
 * Receives one app's detail data for the view to display.
 */
package com.zalvotia.box.contract;

import com.zalvotia.box.base.PageView;
import com.zalvotia.box.model.bean.DataAppDetailBean;

public interface AppDetailView extends PageView {
    void showAppDetail(DataAppDetailBean dataAppDetailBean);
}
