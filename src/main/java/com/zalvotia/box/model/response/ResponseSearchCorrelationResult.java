/*
 * Typed BaseResponse whose payload is DataSearchCorrelation, giving the parser a concrete class.
 */
package com.zalvotia.box.model.response;

import com.zalvotia.box.api.response.BaseResponse;
import com.zalvotia.box.model.bean.DataSearchCorrelation;

public class ResponseSearchCorrelationResult extends BaseResponse<DataSearchCorrelation> {
}
