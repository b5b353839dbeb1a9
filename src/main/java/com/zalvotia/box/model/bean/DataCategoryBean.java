/*
 * Read-only category entry; it has no setters, so its three fields stay as they were filled in.
 */
package com.zalvotia.box.model.bean;

/**
 * @Description:单个分类
 */
public class DataCategoryBean {

    private String name;
    /**
     * Category code for /categoryDetailList.
     */
    private int scode;
    /**
     * Number of apps; a red dot shows while it exceeds the stored count.
     */
    private int total;

    public String getName() {
        return name;
    }

    public int getScode() {
        return scode;
    }

    public int getTotal() {
        return total;
    }
}
