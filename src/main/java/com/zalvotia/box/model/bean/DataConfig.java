/*
 * Keeps the configuration delivered after login: several on/off switches, paired oicq and
 * invite_oicq values with their keys, and a post image with its URL. Fields are plain storage, and
 * no flag here affects another.
 */
package com.zalvotia.box.model.bean;

/**
 * @Description:登陆后的配置数据
 */
public class DataConfig {

    /**
     * Boolean fields default to false, so any switch that was never set reads as off.
     */
    private boolean device_status;
    private boolean gold;
    private boolean introduction;
    private boolean invite;
    /**
     * Paired with invite_oicq_key below; the two are set separately and nothing keeps them in
     * step.
     */
    private String invite_oicq;
    private String invite_oicq_key;
    /**
     * Paired with oicq_key; like the invite pair, each one is set on its own.
     */
    private String oicq;
    private String oicq_key;
    private boolean online;
    /**
     * The post image and its target link are separate strings, and either may be null if it was
     * never set.
     */
    private String post_image;
    private String post_url;
    private boolean t_p;

    public String getInvite_oicq() {
        return invite_oicq;
    }

    public String getInvite_oicq_key() {
        return invite_oicq_key;
    }

    public String getOicq() {
        return oicq;
    }

    public String getOicq_key() {
        return oicq_key;
    }

    public String getPost_image() {
        return post_image;
    }

    public String getPost_url() {
        return post_url;
    }

    public boolean isDevice_status() {
        return device_status;
    }

    public boolean isGold() {
        return gold;
    }

    public boolean isIntroduction() {
        return introduction;
    }

    public boolean isInvite() {
        return invite;
    }

    public boolean isOnline() {
        return online;
    }

    public boolean isT_p() {
        return t_p;
    }

    public void setDevice_status(boolean device_status) {
        this.device_status = device_status;
    }

    public void setGold(boolean gold) {
        this.gold = gold;
    }

    public void setIntroduction(boolean introduction) {
        this.introduction = introduction;
    }

    public void setInvite(boolean invite) {
        this.invite = invite;
    }

    public void setInvite_oicq(String invite_oicq) {
        this.invite_oicq = invite_oicq;
    }

    public void setInvite_oicq_key(String invite_oicq_key) {
        this.invite_oicq_key = invite_oicq_key;
    }

    public void setOicq(String oicq) {
        this.oicq = oicq;
    }

    public void setOicq_key(String oicq_key) {
        this.oicq_key = oicq_key;
    }

    public void setOnline(boolean online) {
        this.online = online;
    }

    public void setPost_image(String post_image) {
        this.post_image = post_image;
    }

    public void setPost_url(String post_url) {
        this.post_url = post_url;
    }

    public void setT_p(boolean t_p) {
        this.t_p = t_p;
    }
}
