/*
 * Describes one task in the task list: progress toward a target, a reward, a status code and a
 * type string. It can also carry a TTFeedAd, so an ad row can sit among the tasks. The status
 * constants name three states, and itemType separates rows by kind, though its values are not
 * defined here.
 */
package com.zalvotia.box.model.bean;

import com.bytedance.sdk.openadsdk.TTFeedAd;
import com.zalvotia.box.api.bean.data.BaseData;

/**
 * @Description:单个任务
 */
public class DataTaskBean implements BaseData {


    /**
     * STATUS_INCOMPLETE is 0, the int default, so a task whose status was never set counts as
     * incomplete.
     */
    public static final int STATUS_INCOMPLETE = 0;//未完成
    public static final int STATUS_RECEIVE = 1;//未领取
    public static final int STATUS_COMPLETE = 2;//已完成

    /**
     * current_progress : 1
     * desc : 每日签到，累计福利更好呀
     * icon : ./uploads
     * id : 1
     * name : 每日签到
     * reward_num : 2
     * status : 0
     * target_progress : 1
     * type : sign_daily
     */


    private int current_progress;
    private String desc;
    private String icon;
    private int id;
    private String name;
    private long reward_num;
    private int status;
    /**
     * Progress values are plain ints; in the sample both are 1, so current equals target, but
     * nothing here ties them to status.
     */
    private int target_progress;
    /**
     * 任务类型
     */
    private String type;

    /**
     * Row kind, kept separate from status; no constants for it exist in this class.
     */
    private int itemType;
    /**
     * 如果是广告，则是广告实体
     */
    private TTFeedAd nativeAd;


    public int getCurrent_progress() {
        return current_progress;
    }

    public String getDesc() {
        return desc;
    }

    public String getIcon() {
        return icon;
    }

    public int getId() {
        return id;
    }

    public int getItemType() {
        return itemType;
    }

    public String getName() {
        return name;
    }

    /**
     * Null for ordinary tasks unless setNativeAd was called.
     */
    public TTFeedAd getNativeAd() {
        return nativeAd;
    }

    public long getReward_num() {
        return reward_num;
    }

    public int getStatus() {
        return status;
    }

    public int getTarget_progress() {
        return target_progress;
    }

    public String getType() {
        return type;
    }

    public void setCurrent_progress(int current_progress) {
        this.current_progress = current_progress;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setItemType(int itemType) {
        this.itemType = itemType;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setNativeAd(TTFeedAd nativeAd) {
        this.nativeAd = nativeAd;
    }

    public void setReward_num(long reward_num) {
        this.reward_num = reward_num;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setTarget_progress(int target_progress) {
        this.target_progress = target_progress;
    }

    public void setType(String type) {
        this.type = type;
    }
}
