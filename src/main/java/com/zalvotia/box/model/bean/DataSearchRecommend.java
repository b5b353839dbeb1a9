/*
 * One row of a mixed list put together through setters, where itemType says which kind of row it
 * is. Besides a name and an app, a row can hold a whole list of DataSearchRecord, so several
 * history entries can sit in a single row. Fields left unset for a row stay null.
 */
package com.zalvotia.box.model.bean;

import java.util.List;

/**
 * @Description:搜索推荐列表项（0 热门标题, 1 搜索历史, 2 应用）
 */
public class DataSearchRecommend {

    private int itemType;
    private String itemName;
    private List<DataSearchRecord> searchRecordList;
    private DataAppBean appBean;

    public DataAppBean getAppBean() {
        return appBean;
    }

    public String getItemName() {
        return itemName;
    }

    public int getItemType() {
        return itemType;
    }

    public List<DataSearchRecord> getSearchRecordList() {
        return searchRecordList;
    }

    public void setAppBean(DataAppBean appBean) {
        this.appBean = appBean;
    }

    public void setItemName(String itemName) {
        this.itemName = itemName;
    }

    public void setItemType(int itemType) {
        this.itemType = itemType;
    }

    public void setSearchRecordList(List<DataSearchRecord> searchRecordList) {
        this.searchRecordList = searchRecordList;
    }
}
