/*
 * Gathers the task-centre response: a coin total, the sign-in summary as a DataSignBean, and the
 * list of DataTaskBean tasks.
 */
package com.zalvotia.box.model.bean;

import com.zalvotia.box.api.bean.data.BaseData;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * @Description:任务中心获取数据
 */
public class DataTaskInfoBean implements BaseData {


    /**
     * coin : 1000
     * sign_info : {"coin":1000,"consecutive_days":1,"is_sign_in_today":true,"reward_num":10,"total_days":1}
     * task_list : [{"current_progress":1,"desc":"每日签到，累计福利更好呀","icon":"./uploads","id":1,"name":"每日签到","reward_num":2,"status":0,"target_progress":1,"type":"sign_daily"}]
     */

    private long coin;
    /**
     * Gson maps the JSON key sign_info onto the field sign_Info. Without this annotation Gson
     * would look for the differently cased field name, and the field would stay null.
     */
    @SerializedName("sign_info")
    private DataSignBean sign_Info;
    /**
     * Null if the response carries no task list.
     */
    private List<DataTaskBean> task_list;

    public long getCoin() {
        return coin;
    }

    public DataSignBean getSign_info() {
        return sign_Info;
    }

    public List<DataTaskBean> getTask_list() {
        return task_list;
    }

    public void setCoin(long coin) {
        this.coin = coin;
    }

    public void setSign_info(DataSignBean sign_info) {
        this.sign_Info = sign_info;
    }

    public void setTask_list(List<DataTaskBean> task_list) {
        this.task_list = task_list;
    }
}
