/*
 * Read-only reply giving a resolved link and how it should be opened.
 */
package com.zalvotia.box.model.bean;

import com.zalvotia.box.api.bean.data.BaseData;

/**
 * @Description:下载地址
 */
public class DataDownloadUrl implements BaseData {

    private String url;
    /**
     * Same meaning as DataAppBean.type.
     */
    private int type;

    public int getType() {
        return type;
    }

    public String getUrl() {
        return url;
    }
}
