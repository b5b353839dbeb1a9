/*
 * Wraps one page of DataCashOutRecord items with pages, the page count, which reads 0 when not
 * filled in.
 */
package com.zalvotia.box.model.bean;

import com.zalvotia.box.api.bean.data.BaseData;

import java.util.List;

/**
 * @Description:提现记录分页
 */
public class DataCashOutRecordList implements BaseData {

    private List<DataCashOutRecord> records;
    private int pages;

    public int getPages() {
        return pages;
    }

    public List<DataCashOutRecord> getRecords() {
        return records;
    }
}
