/*
 * Wraps a list of DataCategoryBean categories in a single response object; the list is null until
 * setData is called.
 */
package com.zalvotia.box.model.bean;

import com.zalvotia.box.api.bean.data.BaseData;

import java.util.List;

/**
 * @Description:分类
 */
public class DataCategoryListBean implements BaseData {


    private List<DataCategoryBean> data;

    public List<DataCategoryBean> getData() {
        return data;
    }

    public void setData(List<DataCategoryBean> data) {
        this.data = data;
    }
}
