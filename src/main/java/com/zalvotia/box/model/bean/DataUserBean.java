/*
 * Holds a user's account data as delivered in a server response, with a plain getter and setter
 * per field, and lets an instance already held be refreshed in place from a newer one through
 * updateUserInfo. It implements BaseData so it can be the payload type of a BaseResponse, as
 * ResponseUserData does.
 */
package com.zalvotia.box.model.bean;

import android.text.TextUtils;

import com.zalvotia.box.api.bean.data.BaseData;

public class DataUserBean implements BaseData {

    private long id;
    /**
     * updateUserInfo replaces the token only when the incoming one is non-empty, so a response
     * without a token keeps the current one; invite_url follows the same rule.
     */
    private String token;
    /**
     * Balance and the income fields are held as double and copied as they are, with no rounding
     * anywhere in this class.
     */
    private double balance;
    private String avatar;
    private String invite_code;
    private int inviter_member_id;
    private String nickname;
    private String sex;
    private int is_head;
    private String invite_url;
    private int invite_count;//	邀请用户数量
    private double total_income;//	总收益
    private double yesterday_income;//	昨日收益
    private int is_today_cashout;//	是否可以提现
    private int invite_income_status;//	是否领取了邀请奖励
    /**
     * reg_time is the one field updateUserInfo never copies, so a refreshed instance keeps
     * whatever value it already had.
     */
    private long reg_time;

    private String real_name;
    private String alipay_account;
    private double invite_income;

    public String getAlipay_account() {
        return alipay_account;
    }

    public String getAvatar() {
        return avatar;
    }

    public double getBalance() {
        return balance;
    }

    public long getId() {
        return id;
    }

    public String getInvite_code() {
        return invite_code;
    }

    public int getInvite_count() {
        return invite_count;
    }

    public double getInvite_income() {
        return invite_income;
    }

    public int getInvite_income_status() {
        return invite_income_status;
    }

    public String getInvite_url() {
        return invite_url;
    }

    public int getInviter_member_id() {
        return inviter_member_id;
    }

    public int getIs_head() {
        return is_head;
    }

    public int getIs_today_cashout() {
        return is_today_cashout;
    }

    public String getNickname() {
        return nickname;
    }

    public String getReal_name() {
        return real_name;
    }

    public long getReg_time() {
        return reg_time;
    }

    public String getSex() {
        return sex;
    }

    public String getToken() {
        return token;
    }

    public double getTotal_income() {
        return total_income;
    }

    public double getYesterday_income() {
        return yesterday_income;
    }

    public void setAlipay_account(String alipay_account) {
        this.alipay_account = alipay_account;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public void setBalance(double balance) {
        this.balance = balance;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setInvite_code(String invite_code) {
        this.invite_code = invite_code;
    }

    public void setInvite_count(int invite_count) {
        this.invite_count = invite_count;
    }

    public void setInvite_income(double invite_income) {
        this.invite_income = invite_income;
    }

    public void setInvite_income_status(int invite_income_status) {
        this.invite_income_status = invite_income_status;
    }

    public void setInvite_url(String invite_url) {
        this.invite_url = invite_url;
    }

    public void setInviter_member_id(int inviter_member_id) {
        this.inviter_member_id = inviter_member_id;
    }

    public void setIs_head(int is_head) {
        this.is_head = is_head;
    }

    public void setIs_today_cashout(int is_today_cashout) {
        this.is_today_cashout = is_today_cashout;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public void setReal_name(String real_name) {
        this.real_name = real_name;
    }

    public void setReg_time(long reg_time) {
        this.reg_time = reg_time;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public void setTotal_income(double total_income) {
        this.total_income = total_income;
    }

    public void setYesterday_income(double yesterday_income) {
        this.yesterday_income = yesterday_income;
    }

    /**
     * Copies every field from info except reg_time, overwriting values even when info holds
     * defaults such as 0, 0.0 or null. info must not be null, since its getters are called
     * directly and would throw a NullPointerException.
     */
    public void updateUserInfo(DataUserBean info) {
        this.setId(info.getId());
        this.setBalance(info.getBalance());
        this.setAvatar(info.getAvatar());
        this.setInvite_code(info.getInvite_code());
        this.setInviter_member_id(info.getInviter_member_id());
        this.setNickname(info.getNickname());
        this.setSex(info.getSex());
        this.setIs_head(info.getIs_head());
        //防止后台不返回字段造成覆盖值
        if (!TextUtils.isEmpty(info.getInvite_url())) {
            this.setInvite_url(info.getInvite_url());
        }
        if (!TextUtils.isEmpty(info.getToken())) {
            this.setToken(info.getToken());
        }
        // Counts, incomes and flags from here on are copied unconditionally, so a zero in info
        // resets the held value to zero.
        this.setInvite_count(info.getInvite_count());
        this.setTotal_income(info.getTotal_income());
        this.setYesterday_income(info.getYesterday_income());
        this.setIs_today_cashout(info.getIs_today_cashout());
        this.setInvite_income_status(info.getInvite_income_status());
        this.setReal_name(info.getReal_name());
        this.setAlipay_account(info.getAlipay_account());
        this.setInvite_income(info.getInvite_income());
    }


}
