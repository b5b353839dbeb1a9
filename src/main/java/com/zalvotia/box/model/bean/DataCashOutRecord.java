/*
 * Describes one cash-out record: its id, order number, creation time, paid amount, payment method
 * and review status, each code with a display text. Numeric codes and their text labels are held
 * side by side. Nothing here derives one from the other, so both must be set together to stay
 * consistent.
 */
package com.zalvotia.box.model.bean;

/**
 * @Description:1.等待审核，2.审核通过，打款中，3.审核不通过，4.打款完成
 */
public class DataCashOutRecord {


    /**
     * id : 1
     * order_sn : 11111
     * pay_money : 100
     * pay_type : 1
     * pay_type_text : 微信
     * reason : 拒绝原因
     * status : 1
     * status_text : 待审核
     */

    private String create_time;
    private long id;
    private String order_sn;
    /**
     * Stored as a double, so the sample amount 100 reads back as 100.0.
     */
    private double pay_money;
    private int pay_type;
    private String pay_type_text;
    private String reason;
    /**
     * Status code whose meanings 1 to 4 are listed in the class comment; no label for any other
     * value is defined here.
     */
    private int status;
    private String status_text;

    /**
     * Creation time is kept as a raw string and is not parsed here.
     */
    public String getCreate_time() {
        return create_time;
    }

    public long getId() {
        return id;
    }

    public String getOrder_sn() {
        return order_sn;
    }

    public double getPay_money() {
        return pay_money;
    }

    public int getPay_type() {
        return pay_type;
    }

    public String getPay_type_text() {
        return pay_type_text;
    }

    public String getReason() {
        return reason;
    }

    public int getStatus() {
        return status;
    }

    public String getStatus_text() {
        return status_text;
    }

    public void setCreate_time(String create_time) {
        this.create_time = create_time;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setOrder_sn(String order_sn) {
        this.order_sn = order_sn;
    }

    public void setPay_money(double pay_money) {
        this.pay_money = pay_money;
    }

    public void setPay_type(int pay_type) {
        this.pay_type = pay_type;
    }

    public void setPay_type_text(String pay_type_text) {
        this.pay_type_text = pay_type_text;
    }

    public void setReason(String reason) {
        this.reason = reason;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setStatus_text(String status_text) {
        this.status_text = status_text;
    }
}
