/*
 * Holds one float rate: the amount that one coin is exchanged for. It is stored and returned
 * exactly as set.
 */
package com.zalvotia.box.model.bean;

import com.zalvotia.box.api.bean.data.BaseData;

/**
 * @Description:兑换1金币换多少金额
 */
public class DataCoinExchange implements BaseData {
    private float coin_to_amount;

    public float getCoin_to_amount() {
        return coin_to_amount;
    }

    public void setCoin_to_amount(float coin_to_amount) {
        this.coin_to_amount = coin_to_amount;
    }
}
