/*
 * Holds a refreshed token string and its expire value exactly as received; no expiry time is
 * computed here.
 */
package com.zalvotia.box.model.bean;

import com.zalvotia.box.api.bean.data.BaseData;

/**
 * @Description:刷新的token
 */
public class DataToken implements BaseData {


    /**
     * expire : 864000
     * token : 1111
     */

    private long expire;
    private String token;

    /**
     * Long-typed; the unit of expire is not defined in this class.
     */
    public long getExpire() {
        return expire;
    }

    public String getToken() {
        return token;
    }

    public void setExpire(long expire) {
        this.expire = expire;
    }

    public void setToken(String token) {
        this.token = token;
    }
}
