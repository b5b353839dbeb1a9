/*
 * Holds app-wide settings for cash-out and income: notice texts, a coin-to-money figure, an invite
 * count target, and the lowest and highest cash-out amounts. Values are stored exactly as set. No
 * range, and no ordering between minimum and maximum, is enforced here, so any check of an amount
 * against them falls to the caller.
 */
package com.zalvotia.box.model.bean;

/**
 * @Description:全局配置
 */
public class DataConfigGlobal {


    /**
     * cashout_notice : "1.您可以用金币换取现金或任意商品\n2.仅在每周五零点后开放提现\n3.钱包金额未达到最低提现金额时，统一都显示未达到\n4.提现需要绑定手机号"
     * cashout_notice2 :
     * coin_to_money : 100
     * head_invite_count : 3
     * income_channels_text : 广告红包收益、好友贡献收益、金币兑换收益
     * income_notice : 1111
     * max_cashout_money : 50000
     * min_cashout_money : 100
     */

    private String cashout_notice;
    /**
     * Second notice text, held separately from cashout_notice and set on its own.
     */
    private String cashout_notice2;
    /**
     * 金币兑换
     */
    private long coin_to_money;
    /**
     * 邀请新用户拿满红包数量
     */
    private int head_invite_count;
    /**
     * 收益渠道
     */
    private String income_channels_text;
    /**
     * Income notice text; no format is imposed on it here.
     */
    private String income_notice;
    /**
     * 最高提现金额
     */
    private int max_cashout_money;
    /**
     * 最低提现金额
     */
    private int min_cashout_money;

    /**
     * The sample notice puts newline escapes between its numbered points, so the parsed text spans
     * several lines.
     */
    public String getCashout_notice() {
        return cashout_notice;
    }

    public String getCashout_notice2() {
        return cashout_notice2;
    }

    public long getCoin_to_money() {
        return coin_to_money;
    }

    public int getHead_invite_count() {
        return head_invite_count;
    }

    public String getIncome_channels_text() {
        return income_channels_text;
    }

    public String getIncome_notice() {
        return income_notice;
    }

    /**
     * Int-typed bounds, unlike the long coin_to_money; the sample gives 100 for the minimum and
     * 50000 for the maximum.
     */
    public int getMax_cashout_money() {
        return max_cashout_money;
    }

    public int getMin_cashout_money() {
        return min_cashout_money;
    }

    public void setCashout_notice(String cashout_notice) {
        this.cashout_notice = cashout_notice;
    }

    public void setCashout_notice2(String cashout_notice2) {
        this.cashout_notice2 = cashout_notice2;
    }

    public void setCoin_to_money(long coin_to_money) {
        this.coin_to_money = coin_to_money;
    }

    public void setHead_invite_count(int head_invite_count) {
        this.head_invite_count = head_invite_count;
    }

    public void setIncome_channels_text(String income_channels_text) {
        this.income_channels_text = income_channels_text;
    }

    public void setIncome_notice(String income_notice) {
        this.income_notice = income_notice;
    }

    public void setMax_cashout_money(int max_cashout_money) {
        this.max_cashout_money = max_cashout_money;
    }

    public void setMin_cashout_money(int min_cashout_money) {
        this.min_cashout_money = min_cashout_money;
    }
}
