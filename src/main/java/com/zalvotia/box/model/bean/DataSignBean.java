/*
 * Reports sign-in state: total coins, consecutive and total signed days, a reward count and
 * whether today is already signed. It is also nested inside the task-centre response as its
 * sign_info.
 */
package com.zalvotia.box.model.bean;

import com.zalvotia.box.api.bean.data.BaseData;

/**
 * @Description:签到
 */
public class DataSignBean implements BaseData {


    /**
     * coin : 1000
     * consecutive_days : 5
     * is_sign_in_today : true
     * reward_num : 10
     * total_days : 10
     */

    private long coin;
    /**
     * Consecutive days can be lower than the total, as in the sample with 5 consecutive out of 10
     * total.
     */
    private int consecutive_days;
    private boolean is_sign_in_today;
    private long reward_num;
    private int total_days;

    public long getCoin() {
        return coin;
    }

    public int getConsecutive_days() {
        return consecutive_days;
    }

    public long getReward_num() {
        return reward_num;
    }

    public int getTotal_days() {
        return total_days;
    }

    /**
     * The doubled is prefix follows from the is_ field name.
     */
    public boolean isIs_sign_in_today() {
        return is_sign_in_today;
    }

    public void setCoin(long coin) {
        this.coin = coin;
    }

    public void setConsecutive_days(int consecutive_days) {
        this.consecutive_days = consecutive_days;
    }

    public void setIs_sign_in_today(boolean is_sign_in_today) {
        this.is_sign_in_today = is_sign_in_today;
    }

    public void setReward_num(long reward_num) {
        this.reward_num = reward_num;
    }

    public void setTotal_days(int total_days) {
        this.total_days = total_days;
    }
}
