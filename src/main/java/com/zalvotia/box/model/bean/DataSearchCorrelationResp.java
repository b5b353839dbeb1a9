/*
 * Holds one string, wordBar, for a search suggestion response; it is null until set.
 */
package com.zalvotia.box.model.bean;

import com.zalvotia.box.api.bean.data.BaseData;

public class DataSearchCorrelationResp implements BaseData {
    private String wordBar;

    public String getWordBar() {
        return wordBar;
    }

    public void setWordBar(String wordBar) {
        this.wordBar = wordBar;
    }
}
