/*
 * Typed BaseResponse whose payload is DataCourseListBean, giving the parser a concrete class.
 */
package com.zalvotia.box.model.response;

import com.zalvotia.box.api.response.BaseResponse;
import com.zalvotia.box.model.bean.DataCourseListBean;

public class ResponseCourseList extends BaseResponse<DataCourseListBean> {
}
