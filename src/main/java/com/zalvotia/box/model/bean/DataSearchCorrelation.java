/*
 * Wraps the list of DataSearchWord entries suggested for a search; the list stays null until
 * setWordList is called.
 */
package com.zalvotia.box.model.bean;

import com.zalvotia.box.api.bean.data.BaseData;

import java.util.List;

/**
 * @Description:搜索关联词列表
 */
public class DataSearchCorrelation implements BaseData {

    private List<DataSearchWord> wordList;

    public List<DataSearchWord> getWordList() {
        return wordList;
    }

    public void setWordList(List<DataSearchWord> wordList) {
        this.wordList = wordList;
    }


}
