/*
 * Models one row of a personal page list. Its itemType selects a header, title, app or empty row,
 * and the row holds a title, a DataMineBean and a downloaded app.
 */
package com.zalvotia.box.model.bean;

/**
 * @Description:我的页面列表
 */
public class DataMineList {
    /**
     * HEADER_TYPE equals the int default 0, so a row whose type is never set reads as the header
     * type.
     */
    public static final int HEADER_TYPE = 0;
    public static final int TITLE_TYPE = 1;
    public static final int APP_TYPE = 2;
    public static final int EMPTY_TYPE = 3;

    private int itemType;
    private String title;

    /**
     * 我的操作实体
     */
    private DataMineBean mineBean;
    /**
     * 用户下载应用
     */
    private DataAppBean appBean;

    public DataAppBean getAppBean() {
        return appBean;
    }

    public int getItemType() {
        return itemType;
    }

    public DataMineBean getMineBean() {
        return mineBean;
    }

    public String getTitle() {
        return title;
    }

    public void setAppBean(DataAppBean appBean) {
        this.appBean = appBean;
    }

    public void setItemType(int itemType) {
        this.itemType = itemType;
    }

    public void setMineBean(DataMineBean mineBean) {
        this.mineBean = mineBean;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
