/*
 * Models one row of a composite list page: a type code chooses whether the row carries a single
 * app, a banner, a title name or a list of apps. The is-methods each compare the code with one of
 * the five constants, so exactly one of them is true when the type is 1 to 5.
 */
package com.zalvotia.box.model.bean;

import java.util.List;

/**
 * @Description:综合页面实体
 */
public class DataCompositeBean {
    public static final int TODAY_ITEM = 1;
    public static final int TITLE_ITEM = 2;
    public static final int HOT_ITEM = 3;
    public static final int NEW_ITEM = 4;
    public static final int BANNER_ITEM = 5;

    private String itemName;

    private int itemType;

    private DataAppBean appBean;

    private DataBannerBean bannerBean;

    private List<DataAppBean> appDataList;

    public DataAppBean getAppBean() {
        return appBean;
    }

    public List<DataAppBean> getAppDataList() {
        return appDataList;
    }

    public DataBannerBean getBannerBean() {
        return bannerBean;
    }

    public String getItemName() {
        return itemName;
    }

    public int getItemType() {
        return itemType;
    }

    /**
     * An unset type stays 0, which matches no constant, so every is-method returns false; a row
     * given type 5 answers true only here.
     */
    public boolean isBanner() {
        return getItemType() == BANNER_ITEM;
    }

    public boolean isHot() {
        return getItemType() == HOT_ITEM;
    }

    public boolean isNew() {
        return getItemType() == NEW_ITEM;
    }

    public boolean isTitle() {
        return getItemType() == TITLE_ITEM;
    }

    public boolean isTodayRecommend() {
        return getItemType() == TODAY_ITEM;
    }

    public void setAppBean(DataAppBean appBean) {
        this.appBean = appBean;
    }

    public void setAppDataList(List<DataAppBean> appDataList) {
        this.appDataList = appDataList;
    }

    public void setBannerBean(DataBannerBean bannerBean) {
        this.bannerBean = bannerBean;
    }

    public void setItemName(String itemName) {
        this.itemName = itemName;
    }

    public void setItemType(int itemType) {
        this.itemType = itemType;
    }
}
