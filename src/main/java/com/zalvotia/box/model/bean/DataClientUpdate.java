/*
 * Read-only holder for update info: a numeric version_code, a display version_name, the download
 * link, description text and the is_force flag.
 */
package com.zalvotia.box.model.bean;

import com.zalvotia.box.api.bean.data.BaseData;

/**
 * @Description:版本更新
 */
public class DataClientUpdate implements BaseData {

    /**
     * An int, so it can be compared numerically, unlike version_name.
     */
    private int version_code;
    private String version_name;
    private String download_url;
    private String description;
    private boolean is_force;

    public String getDescription() {
        return description;
    }

    public String getDownload_url() {
        return download_url;
    }

    public int getVersion_code() {
        return version_code;
    }

    public String getVersion_name() {
        return version_name;
    }

    public boolean isIs_force() {
        return is_force;
    }
}
