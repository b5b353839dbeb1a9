/*
 * Typed BaseResponse carrying DataClientUpdate; its toString override only delegates to
 * BaseResponse and adds nothing.
 */
package com.zalvotia.box.model.response;

import com.zalvotia.box.api.response.BaseResponse;
import com.zalvotia.box.model.bean.DataClientUpdate;

public class ResponseClientUpdate extends BaseResponse<DataClientUpdate> {

    @Override
    public String toString() {
        return super.toString();
    }
}
