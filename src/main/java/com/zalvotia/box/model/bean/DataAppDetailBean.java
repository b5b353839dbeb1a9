/*
 * Holds one app's detail response: the app itself in info, plus a list of recommended apps, each a
 * DataAppBean. Both are reached through plain getters and setters.
 */
package com.zalvotia.box.model.bean;

import com.zalvotia.box.api.bean.data.BaseData;

import java.util.List;

/**
 * @Description: app详情
 */
public class DataAppDetailBean implements BaseData {

    private DataAppBean info;
    private List<DataAppBean> recommend;

    public DataAppBean getInfo() {
        return info;
    }

    public List<DataAppBean> getRecommend() {
        return recommend;
    }

    public void setInfo(DataAppBean info) {
        this.info = info;
    }

    public void setRecommend(List<DataAppBean> recommend) {
        this.recommend = recommend;
    }
}
