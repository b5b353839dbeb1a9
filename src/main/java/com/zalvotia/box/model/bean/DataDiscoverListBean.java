/*
 * Groups three app lists for a discover page: hot, new and recommended, each a list of
 * DataAppBean. The lists are independent, and each stays null until its setter runs, so a page may
 * receive some lists and not others.
 */
package com.zalvotia.box.model.bean;

import com.zalvotia.box.api.bean.data.BaseData;

import java.util.List;

/**
 * @Description:app发现页列表
 */
public class DataDiscoverListBean implements BaseData {

    /**
     * 热门游戏
     */
    private List<DataAppBean> hot_list;
    /**
     * 新作推荐
     */
    private List<DataAppBean> new_data_list;
    /**
     * 游戏推荐
     */
    private List<DataAppBean> recommended_list;

    /**
     * Null until set; check before iterating.
     */
    public List<DataAppBean> getHot_list() {
        return hot_list;
    }

    public List<DataAppBean> getNew_data_list() {
        return new_data_list;
    }

    public List<DataAppBean> getRecommended_list() {
        return recommended_list;
    }

    public void setHot_list(List<DataAppBean> hot_list) {
        this.hot_list = hot_list;
    }

    public void setNew_data_list(List<DataAppBean> new_data_list) {
        this.new_data_list = new_data_list;
    }

    public void setRecommended_list(List<DataAppBean> recommended_list) {
        this.recommended_list = recommended_list;
    }

}
