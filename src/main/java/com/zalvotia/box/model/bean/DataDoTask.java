/*
 * Carries the reply to doing a task: a coin total, the task's current progress, a reward count and
 * a status code.
 */
package com.zalvotia.box.model.bean;

import com.zalvotia.box.api.bean.data.BaseData;

/**
 * 做任务返回的参数
 */
public class DataDoTask implements BaseData {

    /**
     * coin : 1000
     * current_progress : 1
     * reward_num : 10
     * status : 1
     */

    private long coin;
    private int current_progress;
    private long reward_num;
    private int status;

    /**
     * Long-typed like reward_num, so large coin totals do not overflow an int.
     */
    public long getCoin() {
        return coin;
    }

    public int getCurrent_progress() {
        return current_progress;
    }

    public long getReward_num() {
        return reward_num;
    }

    /**
     * Status is a bare int; its codes are not defined in this class.
     */
    public int getStatus() {
        return status;
    }

    public void setCoin(long coin) {
        this.coin = coin;
    }

    public void setCurrent_progress(int current_progress) {
        this.current_progress = current_progress;
    }

    public void setReward_num(long reward_num) {
        this.reward_num = reward_num;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}
