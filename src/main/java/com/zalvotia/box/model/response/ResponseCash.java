/*
 * Typed BaseResponse whose payload is DataCashBean, giving the parser a concrete class.
 */
package com.zalvotia.box.model.response;

import com.zalvotia.box.api.response.BaseResponse;
import com.zalvotia.box.model.bean.DataCashBean;

public class ResponseCash extends BaseResponse<DataCashBean> {
}
