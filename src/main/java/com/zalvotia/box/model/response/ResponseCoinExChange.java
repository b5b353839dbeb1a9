/*
 * Typed BaseResponse whose payload is DataCoinExchange, giving the parser a concrete class.
 */
package com.zalvotia.box.model.response;

import com.zalvotia.box.api.response.BaseResponse;
import com.zalvotia.box.model.bean.DataCoinExchange;

public class ResponseCoinExChange extends BaseResponse<DataCoinExchange> {
}
