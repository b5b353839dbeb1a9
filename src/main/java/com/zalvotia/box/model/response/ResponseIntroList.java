/*
 * Typed BaseResponse whose payload is DataIntroListBean, giving the parser a concrete class.
 */
package com.zalvotia.box.model.response;

import com.zalvotia.box.api.response.BaseResponse;
import com.zalvotia.box.model.bean.DataIntroListBean;

public class ResponseIntroList extends BaseResponse<DataIntroListBean> {
}
