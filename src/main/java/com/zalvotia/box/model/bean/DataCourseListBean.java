/*
 * Read-only reply wrapping a list of DataCourseBean entries; unlike the game list it carries no
 * page count.
 */
package com.zalvotia.box.model.bean;

import com.zalvotia.box.api.bean.data.BaseData;

import java.util.List;

/**
 * @Description:课程列表
 */
public class DataCourseListBean implements BaseData {

    private List<DataCourseBean> records;

    public List<DataCourseBean> getRecords() {
        return records;
    }
}
