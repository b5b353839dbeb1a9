/*
 * Typed BaseResponse whose payload is DataDoTask, giving the parser a concrete class.
 */
package com.zalvotia.box.model.response;

import com.zalvotia.box.api.response.BaseResponse;
import com.zalvotia.box.model.bean.DataDoTask;

public class ResponseTask extends BaseResponse<DataDoTask> {
}
