/*
 * Represents one row of a course page list that is either a banner or a course, chosen by
 * itemType. The row holds a DataCourseBean alongside that type.
 */
package com.zalvotia.box.model.bean;

import com.zalvotia.box.api.bean.data.BaseData;

/**
 * @Description:攻略页面实体
 */
public class DataCoursePage implements BaseData {
    public static final int BANNER_TYPE = 1;
    public static final int COURSE_TYPE = 2;

    private int itemType;//1代表广告item，2代表课程item

    private DataCourseBean courseBean;

    public DataCourseBean getCourseBean() {
        return courseBean;
    }

    public int getItemType() {
        return itemType;
    }

    /**
     * An unset type is 0, so both isBanner and isCourse return false until setItemType is called.
     */
    public boolean isBanner() {
        return getItemType() == BANNER_TYPE;
    }

    public boolean isCourse() {
        return getItemType() == COURSE_TYPE;
    }


    public void setCourseBean(DataCourseBean courseBean) {
        this.courseBean = courseBean;
    }

    public void setItemType(int itemType) {
        this.itemType = itemType;
    }
}
