/*
 * Typed BaseResponse carrying DataDownloadUrl; its toString override only delegates to
 * BaseResponse and adds nothing.
 */
package com.zalvotia.box.model.response;

import com.zalvotia.box.api.response.BaseResponse;
import com.zalvotia.box.model.bean.DataDownloadUrl;

public class ResponseDownloadUrl extends BaseResponse<DataDownloadUrl> {

    @Override
    public String toString() {
        return super.toString();
    }
}
