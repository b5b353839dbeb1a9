/*
 * Typed BaseResponse whose payload is DataTaskInfoBean, giving the parser a concrete class.
 */
package com.zalvotia.box.model.response;

import com.zalvotia.box.api.response.BaseResponse;
import com.zalvotia.box.model.bean.DataTaskInfoBean;

public class ResponseTaskInfo extends BaseResponse<DataTaskInfoBean> {
}
