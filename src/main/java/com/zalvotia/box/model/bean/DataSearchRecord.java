/*
 * Entity persisted through DataSearchRecordDao. key_word and createTime are public as well as
 * having accessors, which is why GreenDaoManager can assign createTime directly.
 */
package com.zalvotia.box.model.bean;

/**
 * @Description:搜索记录（数据库实体，见 DataSearchRecordDao）
 */
public class DataSearchRecord {

    /**
     * Null until the first insert gives the record a rowid.
     */
    private Long id;
    public String key_word;
    public long createTime;

    public long getCreateTime() {
        return createTime;
    }

    public Long getId() {
        return id;
    }

    public String getKey_word() {
        return key_word;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public void setKey_word(String key_word) {
        this.key_word = key_word;
    }
}
