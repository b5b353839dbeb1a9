/*
 * Typed BaseResponse whose payload is DataAppDetailBean, giving the parser a concrete class.
 */
package com.zalvotia.box.model.response;

import com.zalvotia.box.api.response.BaseResponse;
import com.zalvotia.box.model.bean.DataAppDetailBean;

public class ResponseAppDetail extends BaseResponse<DataAppDetailBean> {
}
