/*
 * Read-only reply wrapping a list of DataIntroBean entries, with no page count.
 */
package com.zalvotia.box.model.bean;

import com.zalvotia.box.api.bean.data.BaseData;

import java.util.List;

/**
 * @Description:攻略列表
 */
public class DataIntroListBean implements BaseData {

    private List<DataIntroBean> records;

    public List<DataIntroBean> getRecords() {
        return records;
    }
}
