/*
 * Two-string holder that pairs an image with a link, with setters so it can be built locally.
 */
package com.zalvotia.box.model.bean;

/**
 * @Description:推广位
 */
public class DataBannerBean {

    private String icon;
    private String url;

    public String getIcon() {
        return icon;
    }

    public String getUrl() {
        return url;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
