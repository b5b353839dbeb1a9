/*
 * Read-only holder of a title, cover, date, a view count and the HTML content; getView returns 0
 * when no count was set.
 */
package com.zalvotia.box.model.bean;

/**
 * @Description:单个攻略
 */
public class DataIntroBean {

    private String title;
    private String cover;
    private String date;
    /**
     * View count.
     */
    private int view;
    /**
     * HTML text.
     */
    private String content;

    public String getContent() {
        return content;
    }

    public String getCover() {
        return cover;
    }

    public String getDate() {
        return date;
    }

    public String getTitle() {
        return title;
    }

    public int getView() {
        return view;
    }
}
