/*
 * Groups two config sections in one reply; each getter returns null when its section was not
 * filled in.
 */
package com.zalvotia.box.model.bean;

import com.zalvotia.box.api.bean.data.BaseData;

/**
 * @Description:应用配置（config: 登陆后的配置数据, global: 全局配置）
 */
public class DataAppConfig implements BaseData {

    private DataConfig config;
    private DataConfigGlobal global;

    public DataConfig getConfig() {
        return config;
    }

    public DataConfigGlobal getGlobal() {
        return global;
    }
}
