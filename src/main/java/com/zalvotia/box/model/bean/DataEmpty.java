package com.zalvotia.box.model.bean;

import com.zalvotia.box.api.bean.data.BaseData;

/**
 * @Description:无内容的返回数据
 */
public class DataEmpty implements BaseData {
}
