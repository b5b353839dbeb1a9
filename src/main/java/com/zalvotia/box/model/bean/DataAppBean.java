/*
 * Plain data holder with a getter for each field. Only download_url and type can be changed
 * afterwards, so a resolved link and how to open it can be copied onto the same bean.
 */
package com.zalvotia.box.model.bean;

import com.zalvotia.box.api.bean.data.BaseData;

import java.util.List;

/**
 * @Description:应用信息
 */
public class DataAppBean implements BaseData {

    /**
     * Primitive, so an id that was never set reads as 0.
     */
    private long id;
    private String title;
    private String icon;
    private String package_name;
    /**
     * Size in MB as text; may be empty.
     */
    private String size;
    private String category_name;
    private double score;
    private List<String> tags;
    private String date;
    /**
     * HTML text.
     */
    private String detail;
    private String download_url;
    /**
     * Key for /downloadUrl, which returns the real url and type.
     */
    private String download_key;
    /**
     * 1: download_url is opened in the browser.
     */
    private int type;
    private boolean istoday;

    public String getCategory_name() {
        return category_name;
    }

    public String getDate() {
        return date;
    }

    public String getDetail() {
        return detail;
    }

    public String getDownload_key() {
        return download_key;
    }

    public String getDownload_url() {
        return download_url;
    }

    public String getIcon() {
        return icon;
    }

    public long getId() {
        return id;
    }

    public String getPackage_name() {
        return package_name;
    }

    public double getScore() {
        return score;
    }

    public String getSize() {
        return size;
    }

    public List<String> getTags() {
        return tags;
    }

    public String getTitle() {
        return title;
    }

    public int getType() {
        return type;
    }

    public boolean isIstoday() {
        return istoday;
    }

    /**
     * Replaces the stored link, for example with the url returned for download_key.
     */
    public void setDownload_url(String download_url) {
        this.download_url = download_url;
    }

    /**
     * Set together with setDownload_url, so that the open mode matches the new link.
     */
    public void setType(int type) {
        this.type = type;
    }
}
