/*
 * One row of a mixed search results list. itemType says which kind of row it is, and itemName and
 * recommend are set separately through setters, so any left unset stay null.
 */
package com.zalvotia.box.model.bean;

/**
 * @Description:搜索结果列表项（1 空结果, 2 标题, 3 应用）
 */
public class DataSearchEmpty {

    private int itemType;
    private String itemName;
    private DataAppBean recommend;

    public String getItemName() {
        return itemName;
    }

    public int getItemType() {
        return itemType;
    }

    public DataAppBean getRecommend() {
        return recommend;
    }

    public void setItemName(String itemName) {
        this.itemName = itemName;
    }

    public void setItemType(int itemType) {
        this.itemType = itemType;
    }

    public void setRecommend(DataAppBean recommend) {
        this.recommend = recommend;
    }
}
