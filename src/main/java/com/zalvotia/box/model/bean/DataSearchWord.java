/*
 * Holds one search suggestion's title; the field is only read, through getTitle.
 */
package com.zalvotia.box.model.bean;

/**
 * @Description:搜索关联词
 */
public class DataSearchWord {

    private String title;

    public String getTitle() {
        return title;
    }
}
