/*
 * Carries a user's asset snapshot: a balance, coin and task income figures, a prompt text and the
 * list of goods that can be cashed out. Values are only stored and returned; nothing here converts
 * coins to money or checks amounts.
 */
package com.zalvotia.box.model.bean;

import com.zalvotia.box.api.bean.data.BaseData;

import java.util.List;

/**
 * @Description:用户资产
 */
public class DataCashBean implements BaseData {


    /**
     * balance : 2
     * coin_income : 222
     * coin_to_money_text : 121
     * list : [{"name":"2222","desc":"123456","price":2.0,"price_sign":"¥"}]
     * task_income : 0
     */
    /**
     * 余额
     */
    private double balance;

    /**
     * 金币收益
     */
    private long coin_income;
    /**
     * 提示
     */
    private String coin_to_money_text;
    /**
     * 提现商品列表
     */
    private List<DataCashGoodsBean> list;
    /**
     * 广告收益
     */
    private double task_income;

    /**
     * Double-valued, so the sample balance of 2 reads back as 2.0.
     */
    public double getBalance() {
        return balance;
    }

    public long getCoin_income() {
        return coin_income;
    }

    public String getCoin_to_money_text() {
        return coin_to_money_text;
    }

    /**
     * Null until setList is called; callers should check before iterating.
     */
    public List<DataCashGoodsBean> getList() {
        return list;
    }

    public double getTask_income() {
        return task_income;
    }

    public void setBalance(double balance) {
        this.balance = balance;
    }

    public void setCoin_income(long coin_income) {
        this.coin_income = coin_income;
    }

    public void setCoin_to_money_text(String coin_to_money_text) {
        this.coin_to_money_text = coin_to_money_text;
    }

    public void setList(List<DataCashGoodsBean> list) {
        this.list = list;
    }

    public void setTask_income(double task_income) {
        this.task_income = task_income;
    }
}
