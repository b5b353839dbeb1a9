/*
 * Read-only list entry carrying just an id and a title, with no body text.
 */
package com.zalvotia.box.model.bean;

/**
 * @Description:单个课程
 */
public class DataCourseBean {

    /**
     * Id for /newsDetails.
     */
    private int id;
    private String title;

    public int getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }
}
