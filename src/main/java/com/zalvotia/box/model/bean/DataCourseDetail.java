/*
 * Read-only reply wrapping one string field; getContent returns null when it was not filled in.
 */
package com.zalvotia.box.model.bean;

import com.zalvotia.box.api.bean.data.BaseData;

/**
 * @Description:课程详情
 */
public class DataCourseDetail implements BaseData {

    /**
     * HTML text.
     */
    private String content;

    public String getContent() {
        return content;
    }
}
