/*
 * Receives the DataMineList entries to display and controls a loading indicator.
 */
package com.zalvotia.box.contract;

import com.zalvotia.box.base.PageView;
import com.zalvotia.box.model.bean.DataMineList;

import java.util.List;

/**
 * 我的
 */
public interface MineView extends PageView {
    void showMineList(List<DataMineList> dataMineLists);

    void hideLoading();

    void showLoading();
}
