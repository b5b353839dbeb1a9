/*
 * Read-only holder of one item's id, name, description and price, with price_sign kept as separate
 * text.
 */
package com.zalvotia.box.model.bean;

/**
 * @Description:提现商品
 */
public class DataCashGoodsBean {

    private long id;
    private String name;
    private String desc;
    /**
     * A double, so amounts such as 0.1 are not stored exactly.
     */
    private double price;
    private String price_sign;

    public String getDesc() {
        return desc;
    }

    public long getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public double getPrice() {
        return price;
    }

    public String getPrice_sign() {
        return price_sign;
    }
}
