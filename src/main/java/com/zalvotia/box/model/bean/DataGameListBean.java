/*
 * One page of DataAppBean records plus the page count; these read null and 0 when not filled in.
 */
package com.zalvotia.box.model.bean;

import com.zalvotia.box.api.bean.data.BaseData;

import java.util.List;

/**
 * @Description:游戏列表分页
 */
public class DataGameListBean implements BaseData {

    private List<DataAppBean> records;
    private int pages;

    public int getPages() {
        return pages;
    }

    public List<DataAppBean> getRecords() {
        return records;
    }
}
