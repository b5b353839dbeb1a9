/*
 * Typed BaseResponse whose payload is DataGameListBean, giving the parser a concrete class.
 */
package com.zalvotia.box.model.response;

import com.zalvotia.box.api.response.BaseResponse;
import com.zalvotia.box.model.bean.DataGameListBean;

public class ResponseGameList extends BaseResponse<DataGameListBean> {
}
