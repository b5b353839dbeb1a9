package com.zalvotia.box.api.bean.data;

/**
 * Marker for the beans that arrive as the data part of a server response.
 */
public interface BaseData {
}
